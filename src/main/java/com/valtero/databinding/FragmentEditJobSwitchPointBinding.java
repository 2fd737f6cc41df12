/*
 * Binds four child views of the switch-point layout to final fields. Both inflate overloads go
 * through bind, which looks up each child by id in a fixed order. It constructs the binding only
 * after all four are found and otherwise throws a NullPointerException with the resource name of
 * the first one missing. Here the view with id spn_point is read as a RecyclerView, not as a
 * Spinner.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobSwitchPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerEditJobWrongPoint;

  /**
   * Declared as RecyclerView despite the spn prefix; the generic lookup in bind is assigned to
   * this type, so if that id names a view of another type, the assignment throws
   * ClassCastException and not the missing-view error.
   */
  @NonNull
  public final RecyclerView spnPoint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view2;

  private FragmentEditJobSwitchPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerEditJobWrongPoint, @NonNull RecyclerView spnPoint,
      @NonNull TextView tvTitle, @NonNull View view2) {
    this.rootView = rootView;
    this.containerEditJobWrongPoint = containerEditJobWrongPoint;
    this.spnPoint = spnPoint;
    this.tvTitle = tvTitle;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobSwitchPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobSwitchPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the returned view is the layout root that bind expects;
    // parent, if given, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.fragment_edit_job_switch_point, parent, false);
    // Manual attach afterwards; a true flag with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobSwitchPointBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Lookups run in field order and each break leaves id on the failed one; e.g. if tv_title is
    // absent, the container and list are found, id becomes R.id.tv_title, and view2 is never
    // searched.
    missingId: {
      id = R.id.container_edit_job_wrong_point;
      FrameLayout containerEditJobWrongPoint = ViewBindings.findChildViewById(rootView, id);
      if (containerEditJobWrongPoint == null) {
        break missingId;
      }

      id = R.id.spn_point;
      RecyclerView spnPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only after all four children are found; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentEditJobSwitchPointBinding((ConstraintLayout) rootView,
          containerEditJobWrongPoint, spnPoint, tvTitle, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
