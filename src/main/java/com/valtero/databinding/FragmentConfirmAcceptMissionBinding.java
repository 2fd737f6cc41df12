/*
 * Holds typed references to the views of the fragment_confirm_accept_mission layout: two buttons,
 * a RecyclerView, a ScrollView and five text views, all required. An inflate overload builds the
 * view tree, and bind checks each id in a fixed order. bind either throws on the first missing one
 * or passes all nine views with the root to the private constructor. The resulting object is
 * read-only: callers use its final fields and getRoot.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class FragmentConfirmAcceptMissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final RecyclerView rcvJobOption;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvJobOption;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitleRemark;

  @NonNull
  public final TextView tvWarning;

  private FragmentConfirmAcceptMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull RecyclerView rcvJobOption, @NonNull ScrollView scrollView,
      @NonNull TextView tvAlert, @NonNull TextView tvJobOption, @NonNull TextView tvRemark,
      @NonNull TextView tvTitleRemark, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rcvJobOption = rcvJobOption;
    this.scrollView = scrollView;
    this.tvAlert = tvAlert;
    this.tvJobOption = tvJobOption;
    this.tvRemark = tvRemark;
    this.tvTitleRemark = tvTitleRemark;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmAcceptMissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so no parent is used to
    // build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmAcceptMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attaching, if asked for, happens through addView afterwards, so
    // the root is created the same way in both cases.
    View root = inflater.inflate(R.layout.fragment_confirm_accept_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmAcceptMissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookups run in field order. If, say, btn_confirm and tv_warning were both absent, the
    // break at btn_confirm fires first, id keeps R.id.btn_confirm, and tv_warning is never
    // searched.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rcv_job_option;
      // The assignment casts the found view to RecyclerView, so a view of another class under
      // rcv_job_option throws ClassCastException rather than breaking out.
      RecyclerView rcvJobOption = ViewBindings.findChildViewById(rootView, id);
      if (rcvJobOption == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tv_job_option;
      TextView tvJobOption = ViewBindings.findChildViewById(rootView, id);
      if (tvJobOption == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_title_remark;
      TextView tvTitleRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemark == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, which is what lets every field be
      // marked NonNull.
      return new FragmentConfirmAcceptMissionBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, rcvJobOption, scrollView, tvAlert, tvJobOption, tvRemark, tvTitleRemark,
          tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, for example Missing required
    // view with ID: package:id/tv_alert.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
