/*
 * Binds the waiting-fee layout's views to final fields: two FrameLayout containers, end- and
 * start-time inputs, a point spinner, four labels and two plain views. The inflate overloads build
 * the tree and pass its root to bind, which looks up all eleven children by id in a fixed order.
 * The binding is constructed only after every lookup returns non-null; the first absent child
 * aborts with a NullPointerException that names its resource. The private constructor sets each
 * field once, and none of them changes afterwards.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobWaitingFeeBinding implements ViewBinding {
  /**
   * The root that bind received, cast to ConstraintLayout; getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAddWaitingFee1;

  @NonNull
  public final FrameLayout containerAddWaitingFee2;

  @NonNull
  public final EditText edtEndTime;

  @NonNull
  public final EditText edtStartTime;

  @NonNull
  public final Spinner spnPoint;

  @NonNull
  public final TextView tvDescWaitingTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleWaitingTime;

  @NonNull
  public final TextView tvToTime;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private FragmentEditJobWaitingFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAddWaitingFee1, @NonNull FrameLayout containerAddWaitingFee2,
      @NonNull EditText edtEndTime, @NonNull EditText edtStartTime, @NonNull Spinner spnPoint,
      @NonNull TextView tvDescWaitingTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleWaitingTime, @NonNull TextView tvToTime, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.containerAddWaitingFee1 = containerAddWaitingFee1;
    this.containerAddWaitingFee2 = containerAddWaitingFee2;
    this.edtEndTime = edtEndTime;
    this.edtStartTime = edtStartTime;
    this.spnPoint = spnPoint;
    this.tvDescWaitingTime = tvDescWaitingTime;
    this.tvTitle = tvTitle;
    this.tvTitleWaitingTime = tvTitleWaitingTime;
    this.tvToTime = tvToTime;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobWaitingFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root stays detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobWaitingFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root, which bind requires;
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_job_waiting_fee, parent, false);
    // Manual attach; if attachToParent is true and parent is null, addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobWaitingFeeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Lookups follow field order, so edt_end_time is searched before edt_start_time; e.g. with
    // both missing, id is R.id.edt_end_time when the block breaks, and only that id is reported.
    missingId: {
      id = R.id.container_add_waiting_fee_1;
      FrameLayout containerAddWaitingFee1 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddWaitingFee1 == null) {
        break missingId;
      }

      id = R.id.container_add_waiting_fee_2;
      FrameLayout containerAddWaitingFee2 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddWaitingFee2 == null) {
        break missingId;
      }

      id = R.id.edt_end_time;
      EditText edtEndTime = ViewBindings.findChildViewById(rootView, id);
      if (edtEndTime == null) {
        break missingId;
      }

      id = R.id.edt_start_time;
      EditText edtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (edtStartTime == null) {
        break missingId;
      }

      id = R.id.spn_point;
      Spinner spnPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnPoint == null) {
        break missingId;
      }

      id = R.id.tv_desc_waiting_time;
      TextView tvDescWaitingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDescWaitingTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_waiting_time;
      TextView tvTitleWaitingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWaitingTime == null) {
        break missingId;
      }

      id = R.id.tv_to_time;
      TextView tvToTime = ViewBindings.findChildViewById(rootView, id);
      if (tvToTime == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Runs only when all eleven children were found; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentEditJobWaitingFeeBinding((ConstraintLayout) rootView,
          containerAddWaitingFee1, containerAddWaitingFee2, edtEndTime, edtStartTime, spnPoint,
          tvDescWaitingTime, tvTitle, tvTitleWaitingTime, tvToTime, view1, view2);
    }
    // getResourceName turns the failed numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
