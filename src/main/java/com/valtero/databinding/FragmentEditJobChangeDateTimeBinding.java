/*
 * Binds the change-date-time screen: inflate loads the layout and bind resolves its twelve child
 * views in turn. Those views are four check boxes, three text inputs, two labels, a separator, the
 * mission view and the submit button. The binding is built only after all of them are found.
 * Otherwise bind stops at the first absent id and throws with its resource name.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.view.MissionView;

public final class FragmentEditJobChangeDateTimeBinding implements ViewBinding {
  /**
   * The root itself; callers attach or display it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final EditText edtDate;

  @NonNull
  public final EditText edtRemarkChangeDateTime;

  @NonNull
  public final EditText edtTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRemark;

  @NonNull
  public final View view2;

  @NonNull
  public final MissionView viewMission;

  /**
   * Unreachable from outside; bind is the single entry point, so no field here can be null.
   */
  private FragmentEditJobChangeDateTimeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull CheckBox cb1, @NonNull CheckBox cb2,
      @NonNull CheckBox cb3, @NonNull CheckBox cb4, @NonNull EditText edtDate,
      @NonNull EditText edtRemarkChangeDateTime, @NonNull EditText edtTime,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleRemark, @NonNull View view2,
      @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.edtDate = edtDate;
    this.edtRemarkChangeDateTime = edtRemarkChangeDateTime;
    this.edtTime = edtTime;
    this.tvTitle = tvTitle;
    this.tvTitleRemark = tvTitleRemark;
    this.view2 = view2;
    this.viewMission = viewMission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobChangeDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobChangeDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params while
    // keeping the return value the root itself.
    View root = inflater.inflate(R.layout.fragment_edit_job_change_date_time, parent, false);
    if (attachToParent) {
      // Attaching manually means the root is added to parent before bind runs; a null parent here
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobChangeDateTimeBinding bind(@NonNull View rootView) {
    // Carries the last id tried, which the error path reads after a break.
    int id;
    missingId: {
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The four check boxes are each required; losing any one from the layout makes bind throw
      // rather than return a partial binding.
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

      id = R.id.edt_date;
      EditText edtDate = ViewBindings.findChildViewById(rootView, id);
      if (edtDate == null) {
        break missingId;
      }

      id = R.id.edt_remark_change_date_time;
      EditText edtRemarkChangeDateTime = ViewBindings.findChildViewById(rootView, id);
      if (edtRemarkChangeDateTime == null) {
        break missingId;
      }

      id = R.id.edt_time;
      EditText edtTime = ViewBindings.findChildViewById(rootView, id);
      if (edtTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_remark;
      TextView tvTitleRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemark == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_mission;
      MissionView viewMission = ViewBindings.findChildViewById(rootView, id);
      if (viewMission == null) {
        break missingId;
      }

      // The untyped rootView is cast here; a root of any other type throws ClassCastException.
      return new FragmentEditJobChangeDateTimeBinding((LinearLayout) rootView, btnSubmit, cb1, cb2,
          cb3, cb4, edtDate, edtRemarkChangeDateTime, edtTime, tvTitle, tvTitleRemark, view2,
          viewMission);
    }
    // Example: if cb_3 is absent, the break leaves id at R.id.cb_3, so the message names that id
    // and not cb_4 or a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
