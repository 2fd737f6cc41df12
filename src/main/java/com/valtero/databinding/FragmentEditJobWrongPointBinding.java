/*
 * Binds the views of the fragment_edit_job_wrong_point layout to typed fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up eight ids under that root
 * in a fixed order and hands the views, with the root, to the private constructor. The first id
 * that finds nothing ends the lookups and throws a NullPointerException naming it, so a binding
 * exists only when every view was found.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobWrongPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton btnCorrectPoint;

  @NonNull
  public final RadioButton btnWrongPoint;

  @NonNull
  public final FrameLayout containerEditJobWrongPoint;

  @NonNull
  public final RadioGroup rgCurrentLocation;

  @NonNull
  public final Spinner spnPoint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCurrentPoint;

  /**
   * Typed as a plain View, so any widget class placed under id view2 binds without a cast.
   */
  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentEditJobWrongPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnCorrectPoint, @NonNull RadioButton btnWrongPoint,
      @NonNull FrameLayout containerEditJobWrongPoint, @NonNull RadioGroup rgCurrentLocation,
      @NonNull Spinner spnPoint, @NonNull TextView tvTitle, @NonNull TextView tvTitleCurrentPoint,
      @NonNull View view2) {
    this.rootView = rootView;
    this.btnCorrectPoint = btnCorrectPoint;
    this.btnWrongPoint = btnWrongPoint;
    this.containerEditJobWrongPoint = containerEditJobWrongPoint;
    this.rgCurrentLocation = rgCurrentLocation;
    this.spnPoint = spnPoint;
    this.tvTitle = tvTitle;
    this.tvTitleCurrentPoint = tvTitleCurrentPoint;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobWrongPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobWrongPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with false lets the parent supply layout params for the root without
    // adding it; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_edit_job_wrong_point, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobWrongPointBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Example: if rg_current_location is absent, id holds R.id.rg_current_location when the break
    // runs, and spn_point and the later ids are never looked up.
    missingId: {
      id = R.id.btn_correct_point;
      RadioButton btnCorrectPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrectPoint == null) {
        break missingId;
      }

      id = R.id.btn_wrong_point;
      RadioButton btnWrongPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnWrongPoint == null) {
        break missingId;
      }

      id = R.id.container_edit_job_wrong_point;
      FrameLayout containerEditJobWrongPoint = ViewBindings.findChildViewById(rootView, id);
      if (containerEditJobWrongPoint == null) {
        break missingId;
      }

      id = R.id.rg_current_location;
      RadioGroup rgCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (rgCurrentLocation == null) {
        break missingId;
      }

      id = R.id.spn_point;
      Spinner spnPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_current_point;
      TextView tvTitleCurrentPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCurrentPoint == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // after all eight children were found.
      return new FragmentEditJobWrongPointBinding((ConstraintLayout) rootView, btnCorrectPoint,
          btnWrongPoint, containerEditJobWrongPoint, rgCurrentLocation, spnPoint, tvTitle,
          tvTitleCurrentPoint, view2);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // id's name, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
