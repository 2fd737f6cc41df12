/*
 * Binds the remove-point layout's spinner and title to final fields. The inflate overloads create
 * the view tree and hand its root to bind. bind needs both children and builds the binding only
 * when both are found; otherwise it throws a NullPointerException that names the id it could not
 * find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobRemovePointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner spnPoint;

  @NonNull
  public final TextView tvTitle;

  private FragmentEditJobRemovePointBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner spnPoint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.spnPoint = spnPoint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobRemovePointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobRemovePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root; if the flag is set,
    // attaching by hand follows, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.fragment_edit_job_remove_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobRemovePointBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // If spn_point is missing, the break happens with id still R.id.spn_point, and tv_title is
    // never searched, so the message always names the first child not found.
    missingId: {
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

      // Runs only after both lookups succeed; a root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new FragmentEditJobRemovePointBinding((ConstraintLayout) rootView, spnPoint, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
