/*
 * Holds typed references to the views of the activity_shift layout: a nested loading binding, two
 * RecyclerViews, a toolbar and a date TextView. inflate creates the root detached, adds it to the
 * parent only on request, and passes it to bind. bind checks each id in a fixed order and stops at
 * the first absent one, reporting its resource name in a NullPointerException. The loading child
 * is wrapped by LoadingBinding, so its own views are reached through that nested binding.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtero.R;

public final class ActivityShiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the child found under R.id.loading rather than exposing it as a bare View.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final RecyclerView rcvDays;

  @NonNull
  public final RecyclerView rcvShifts;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDate;

  private ActivityShiftBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingBinding loading,
      @NonNull RecyclerView rcvDays, @NonNull RecyclerView rcvShifts,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.loading = loading;
    this.rcvDays = rcvDays;
    this.rcvShifts = rcvShifts;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shift, parent, false);
    // Needs a non-null parent when true, since the root is added here by hand rather than by the
    // inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Runs at once, before rcv_days is looked up, so anything LoadingBinding.bind throws
      // propagates ahead of the checks for later ids.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.rcv_days;
      RecyclerView rcvDays = ViewBindings.findChildViewById(rootView, id);
      if (rcvDays == null) {
        break missingId;
      }

      id = R.id.rcv_shifts;
      RecyclerView rcvShifts = ViewBindings.findChildViewById(rootView, id);
      if (rcvShifts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; the stored loading field is the nested binding,
      // not the raw view.
      return new ActivityShiftBinding((ConstraintLayout) rootView, binding_loading, rcvDays,
          rcvShifts, toolbar, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
