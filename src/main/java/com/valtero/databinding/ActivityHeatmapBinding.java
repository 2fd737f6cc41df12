/*
 * Binds the heatmap layout's views to typed fields: a fragment container, a radio group with two
 * buttons, an hour spinner and a toolbar. Both inflate overloads pass the inflated root to bind.
 * bind finds six child views in order and either builds the binding or throws a
 * NullPointerException naming the first id not found.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtero.R;

public final class ActivityHeatmapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds only the FragmentContainerView; whatever fragment it hosts is not reached
   * through this binding.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final RadioButton rbAllDay;

  @NonNull
  public final RadioButton rbHours;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public final Spinner spnHour;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so only bind, after finding every view, creates instances.
   */
  private ActivityHeatmapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView map, @NonNull RadioButton rbAllDay,
      @NonNull RadioButton rbHours, @NonNull RadioGroup rgType, @NonNull Spinner spnHour,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.map = map;
    this.rbAllDay = rbAllDay;
    this.rbHours = rbHours;
    this.rgType = rgType;
    this.spnHour = spnHour;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a supplied parent only provides LayoutParams and the returned view
    // is the layout's own root.
    View root = inflater.inflate(R.layout.activity_heatmap, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeatmapBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The map is checked first, so if it and later views are all absent, the error names map.
      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.rb_all_day;
      RadioButton rbAllDay = ViewBindings.findChildViewById(rootView, id);
      if (rbAllDay == null) {
        break missingId;
      }

      id = R.id.rb_hours;
      RadioButton rbHours = ViewBindings.findChildViewById(rootView, id);
      if (rbHours == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.spn_hour;
      Spinner spnHour = ViewBindings.findChildViewById(rootView, id);
      if (spnHour == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ActivityHeatmapBinding((ConstraintLayout) rootView, map, rbAllDay, rbHours, rgType,
          spnHour, toolbar);
    }
    // id still holds the last id assigned before the break, and its full resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
