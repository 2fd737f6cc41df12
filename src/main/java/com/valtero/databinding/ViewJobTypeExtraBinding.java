/*
 * Binds the job type extra layout: a LinearLayout root holding two included sections, each wrapped
 * in its own JobTypeExtraItemBinding, and a RecyclerView for job options. bind finds each include
 * root by id and hands it to JobTypeExtraItemBinding.bind, which makes the nested fields reachable
 * as layoutJobType and layoutVehicleType; it then finds the RecyclerView. Any missing id leaves
 * the labelled block and ends in a NullPointerException naming that id.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class ViewJobTypeExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and layoutVehicleType share the JobTypeExtraItemBinding type, so the same child
   * names are reached through either one. Which section each field refers to depends only on the
   * id it was found by.
   */
  @NonNull
  public final JobTypeExtraItemBinding layoutJobType;

  @NonNull
  public final JobTypeExtraItemBinding layoutVehicleType;

  @NonNull
  public final RecyclerView rcvJobOption;

  private ViewJobTypeExtraBinding(@NonNull LinearLayout rootView,
      @NonNull JobTypeExtraItemBinding layoutJobType,
      @NonNull JobTypeExtraItemBinding layoutVehicleType, @NonNull RecyclerView rcvJobOption) {
    this.rootView = rootView;
    this.layoutJobType = layoutJobType;
    this.layoutVehicleType = layoutVehicleType;
    this.rcvJobOption = rcvJobOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJobTypeExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJobTypeExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_job_type_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJobTypeExtraBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_job_type;
      // The view is found as a plain View because the include root is passed on to another binding
      // rather than stored directly.
      View layoutJobType = ViewBindings.findChildViewById(rootView, id);
      if (layoutJobType == null) {
        break missingId;
      }
      JobTypeExtraItemBinding binding_layoutJobType = JobTypeExtraItemBinding.bind(layoutJobType);

      id = R.id.layout_vehicle_type;
      View layoutVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (layoutVehicleType == null) {
        break missingId;
      }
      JobTypeExtraItemBinding binding_layoutVehicleType = JobTypeExtraItemBinding.bind(layoutVehicleType);

      id = R.id.rcv_job_option;
      RecyclerView rcvJobOption = ViewBindings.findChildViewById(rootView, id);
      if (rcvJobOption == null) {
        break missingId;
      }

      // The include root views themselves are not stored; only the nested bindings built from them
      // are kept.
      return new ViewJobTypeExtraBinding((LinearLayout) rootView, binding_layoutJobType,
          binding_layoutVehicleType, rcvJobOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
