/*
 * Binds the views of the cancel-job screen and follows the same inflate-then-bind path. bind
 * resolves ten views by id in a fixed order. It builds the binding only when every one of them is
 * found; otherwise the first missing id is reported.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.view.MissionView;

public final class FragmentEditJobCancelJobBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is not checked by id, only cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnCustomerCancel;

  @NonNull
  public final RadioButton btnCustomerCancelAtFirstPoint;

  @NonNull
  public final RadioButton btnDriverCancel;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final FrameLayout containerCancelJob;

  @NonNull
  public final RadioGroup rdgTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view3;

  @NonNull
  public final MissionView viewMission;

  /**
   * Only bind calls this, after each view has passed its null check.
   */
  private FragmentEditJobCancelJobBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnCustomerCancel, @NonNull RadioButton btnCustomerCancelAtFirstPoint,
      @NonNull RadioButton btnDriverCancel, @NonNull MaterialButton btnSubmit,
      @NonNull FrameLayout containerCancelJob, @NonNull RadioGroup rdgTitle,
      @NonNull ScrollView scrollView, @NonNull TextView tvTitle, @NonNull View view3,
      @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.btnCustomerCancel = btnCustomerCancel;
    this.btnCustomerCancelAtFirstPoint = btnCustomerCancelAtFirstPoint;
    this.btnDriverCancel = btnDriverCancel;
    this.btnSubmit = btnSubmit;
    this.containerCancelJob = containerCancelJob;
    this.rdgTitle = rdgTitle;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
    this.view3 = view3;
    this.viewMission = viewMission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobCancelJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobCancelJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, so the returned view is the layout
    // root and not parent.
    View root = inflater.inflate(R.layout.fragment_edit_job_cancel_job, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobCancelJobBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so on failure it names exactly the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_customer_cancel;
      RadioButton btnCustomerCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerCancel == null) {
        break missingId;
      }

      // Order matters only for the error: if several views are missing, the earliest in this
      // sequence is the one reported.
      id = R.id.btn_customer_cancel_at_first_point;
      RadioButton btnCustomerCancelAtFirstPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerCancelAtFirstPoint == null) {
        break missingId;
      }

      id = R.id.btn_driver_cancel;
      RadioButton btnDriverCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDriverCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container_cancel_job;
      FrameLayout containerCancelJob = ViewBindings.findChildViewById(rootView, id);
      if (containerCancelJob == null) {
        break missingId;
      }

      id = R.id.rdg_title;
      RadioGroup rdgTitle = ViewBindings.findChildViewById(rootView, id);
      if (rdgTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_mission;
      MissionView viewMission = ViewBindings.findChildViewById(rootView, id);
      if (viewMission == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new FragmentEditJobCancelJobBinding((LinearLayout) rootView, btnCustomerCancel,
          btnCustomerCancelAtFirstPoint, btnDriverCancel, btnSubmit, containerCancelJob, rdgTitle,
          scrollView, tvTitle, view3, viewMission);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a layout
    // lacking rdg_title yields a message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
