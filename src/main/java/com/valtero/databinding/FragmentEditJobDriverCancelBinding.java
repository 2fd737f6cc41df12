/*
 * Binds the views of the fragment_edit_job_driver_cancel layout into one object with a
 * ConstraintLayout root. inflate builds the view tree from the layout resource and hands it to
 * bind. bind looks up each required child by id and calls the private constructor only after every
 * lookup has returned a view. Callers then read the public final fields directly and use getRoot
 * for the top view.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

/**
 * Instances come only from bind, so every field refers to a view that existed under rootView when
 * bind ran. The references are final and are not refreshed if that tree changes later.
 */
public final class FragmentEditJobDriverCancelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton btnAcceptDeduct;

  @NonNull
  public final RadioButton btnIgnoreDeduct;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final CheckBox cb5;

  @NonNull
  public final CheckBox cb6;

  @NonNull
  public final CheckBox cb7;

  @NonNull
  public final EditText edt7;

  @NonNull
  public final EditText edtIgnoreDeduct;

  @NonNull
  public final RadioGroup rgDeductCancelJob;

  @NonNull
  public final TextView tvDeductCancelJob;

  @NonNull
  public final TextView tvTitleDriverCancel;

  /**
   * Private, so no instance can hold a null or missing view; bind passes the views positionally in
   * field order.
   */
  private FragmentEditJobDriverCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnAcceptDeduct, @NonNull RadioButton btnIgnoreDeduct,
      @NonNull CheckBox cb1, @NonNull CheckBox cb2, @NonNull CheckBox cb3, @NonNull CheckBox cb4,
      @NonNull CheckBox cb5, @NonNull CheckBox cb6, @NonNull CheckBox cb7, @NonNull EditText edt7,
      @NonNull EditText edtIgnoreDeduct, @NonNull RadioGroup rgDeductCancelJob,
      @NonNull TextView tvDeductCancelJob, @NonNull TextView tvTitleDriverCancel) {
    this.rootView = rootView;
    this.btnAcceptDeduct = btnAcceptDeduct;
    this.btnIgnoreDeduct = btnIgnoreDeduct;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cb6 = cb6;
    this.cb7 = cb7;
    this.edt7 = edt7;
    this.edtIgnoreDeduct = edtIgnoreDeduct;
    this.rgDeductCancelJob = rgDeductCancelJob;
    this.tvDeductCancelJob = tvDeductCancelJob;
    this.tvTitleDriverCancel = tvTitleDriverCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no parent-derived LayoutParams, so the root's
   * layout_width and layout_height are not applied until a container adds it.
   */
  @NonNull
  public static FragmentEditJobDriverCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static FragmentEditJobDriverCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and the view is added manually below, so that root stays the layout's
    // own top view; inflating with true would return the parent, which bind could not use.
    View root = inflater.inflate(R.layout.fragment_edit_job_driver_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree inflated from this layout. The lookups run in a fixed order, so when several
   * views are absent, only the first one in that order is named.
   */
  @NonNull
  public static FragmentEditJobDriverCancelBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block, and the last tried id is reported.
    int id;
    missingId: {
      id = R.id.btn_accept_deduct;
      // findChildViewById searches below rootView and returns null when the id is absent. The
      // result is cast to the local's type, so a view of another class under this id throws
      // ClassCastException here.
      RadioButton btnAcceptDeduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptDeduct == null) {
        break missingId;
      }

      id = R.id.btn_ignore_deduct;
      RadioButton btnIgnoreDeduct = ViewBindings.findChildViewById(rootView, id);
      if (btnIgnoreDeduct == null) {
        break missingId;
      }

      id = R.id.cb_1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb_3;
      CheckBox cb3 = ViewBindings.findChildViewById(rootView, id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb_4;
      CheckBox cb4 = ViewBindings.findChildViewById(rootView, id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb_5;
      CheckBox cb5 = ViewBindings.findChildViewById(rootView, id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cb_6;
      CheckBox cb6 = ViewBindings.findChildViewById(rootView, id);
      if (cb6 == null) {
        break missingId;
      }

      id = R.id.cb_7;
      CheckBox cb7 = ViewBindings.findChildViewById(rootView, id);
      if (cb7 == null) {
        break missingId;
      }

      id = R.id.edt_7;
      EditText edt7 = ViewBindings.findChildViewById(rootView, id);
      if (edt7 == null) {
        break missingId;
      }

      id = R.id.edt_ignore_deduct;
      EditText edtIgnoreDeduct = ViewBindings.findChildViewById(rootView, id);
      if (edtIgnoreDeduct == null) {
        break missingId;
      }

      id = R.id.rg_deduct_cancel_job;
      RadioGroup rgDeductCancelJob = ViewBindings.findChildViewById(rootView, id);
      if (rgDeductCancelJob == null) {
        break missingId;
      }

      id = R.id.tv_deduct_cancel_job;
      TextView tvDeductCancelJob = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductCancelJob == null) {
        break missingId;
      }

      id = R.id.tv_title_driver_cancel;
      TextView tvTitleDriverCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDriverCancel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentEditJobDriverCancelBinding((ConstraintLayout) rootView, btnAcceptDeduct,
          btnIgnoreDeduct, cb1, cb2, cb3, cb4, cb5, cb6, cb7, edt7, edtIgnoreDeduct,
          rgDeductCancelJob, tvDeductCancelJob, tvTitleDriverCancel);
    }
    // Example: if cb_3 is absent, id still holds R.id.cb_3, and getResourceName gives a name of
    // the form package:id/cb_3, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
