/*
 * Binds the views of the full-day add-point layout to typed fields. One of them, iv_ic_point, is
 * wrapped in its own MarkerPointBinding instead of being kept as a plain view. bind checks seven
 * child ids in order and throws a NullPointerException naming the first one missing. Both inflate
 * overloads lead into bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivityFullDayAddPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ConstraintLayout containerInfo;

  @NonNull
  public final FrameLayout containerMap;

  /**
   * Holds a nested binding built from the iv_ic_point view, not the view itself.
   */
  @NonNull
  public final MarkerPointBinding ivIcPoint;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvLocationName;

  /**
   * The constructor is private; bind is the only caller and supplies non-null views.
   */
  private ActivityFullDayAddPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ConstraintLayout containerInfo,
      @NonNull FrameLayout containerMap, @NonNull MarkerPointBinding ivIcPoint,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvAddress,
      @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.containerInfo = containerInfo;
    this.containerMap = containerMap;
    this.ivIcPoint = ivIcPoint;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullDayAddPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullDayAddPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only shapes LayoutParams; attaching is left to
    // addView.
    View root = inflater.inflate(R.layout.activity_full_day_add_point, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullDayAddPointBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.container_info;
      ConstraintLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.container_map;
      FrameLayout containerMap = ViewBindings.findChildViewById(rootView, id);
      if (containerMap == null) {
        break missingId;
      }

      id = R.id.iv_ic_point;
      // Looked up as a plain View, because it is handed to MarkerPointBinding.bind rather than
      // used directly.
      View ivIcPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivIcPoint == null) {
        break missingId;
      }
      // This runs before toolbar, tv_address and tv_location_name are checked, so anything it
      // throws surfaces before those lookups.
      MarkerPointBinding binding_ivIcPoint = MarkerPointBinding.bind(ivIcPoint);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityFullDayAddPointBinding((ConstraintLayout) rootView, btnNext, containerInfo,
          containerMap, binding_ivIcPoint, toolbar, tvAddress, tvLocationName);
    }
    // id holds the id whose lookup failed, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
