/*
 * Binds the views of the fragment_choose_location_on_map layout to typed fields, so callers reach
 * them without repeated lookups. The inflate overloads create the view tree and hand it to bind.
 * bind finds each required child by id and throws at the first one that is absent; otherwise it
 * builds the instance through the private constructor. Callers then read the final fields and
 * getRoot.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentChooseLocationOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerHorizontalLine;

  @NonNull
  public final ImageView ivCenterMarker;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final FragmentContainerView map;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so one
   * call shows or hides those views together.
   */
  @NonNull
  public final Group mapGroup;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once one
   * exists.
   */
  private FragmentChooseLocationOnMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerHorizontalLine, @NonNull ImageView ivCenterMarker,
      @NonNull FrameLayout layoutLoading, @NonNull ProgressBar loadProgress,
      @NonNull FragmentContainerView map, @NonNull Group mapGroup) {
    this.rootView = rootView;
    this.centerHorizontalLine = centerHorizontalLine;
    this.ivCenterMarker = ivCenterMarker;
    this.layoutLoading = layoutLoading;
    this.loadProgress = loadProgress;
    this.map = map;
    this.mapGroup = mapGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseLocationOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseLocationOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // done by addView below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_location_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseLocationOnMapBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.center_horizontal_line;
      Guideline centerHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (centerHorizontalLine == null) {
        break missingId;
      }

      id = R.id.iv_center_marker;
      ImageView ivCenterMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterMarker == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_group;
      Group mapGroup = ViewBindings.findChildViewById(rootView, id);
      if (mapGroup == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentChooseLocationOnMapBinding((ConstraintLayout) rootView,
          centerHorizontalLine, ivCenterMarker, layoutLoading, loadProgress, map, mapGroup);
    }
    // getResourceName turns the stored int into the full name, for example
    // package:id/iv_center_marker when that was the first lookup to fail, so the error names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
