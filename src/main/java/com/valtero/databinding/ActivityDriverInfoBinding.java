/*
 * Gives typed access to the views of the activity_driver_info layout. bind finds a button, a
 * RecyclerView and an included toolbar view. The toolbar view is wrapped in its own
 * ToolbarBinding, so layoutToolbar exposes a binding instead of a raw view. inflate creates the
 * LinearLayout hierarchy and forwards it to bind. bind throws an exception naming the first
 * missing ID if any lookup fails.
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

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivityDriverInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEditInfo;

  /**
   * This field stores the ToolbarBinding built from the layout_toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rcvDriverInfo;

  private ActivityDriverInfoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEditInfo, @NonNull ToolbarBinding layoutToolbar,
      @NonNull RecyclerView rcvDriverInfo) {
    this.rootView = rootView;
    this.btnEditInfo = btnEditInfo;
    this.layoutToolbar = layoutToolbar;
    this.rcvDriverInfo = rcvDriverInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated LinearLayout rather than parent.
    // Attaching through addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_driver_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leads to the throw with the ID that failed.
    missingId: {
      id = R.id.btn_edit_info;
      MaterialButton btnEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditInfo == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // This is looked up as a plain View because only ToolbarBinding.bind below turns it into
      // typed toolbar references.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // This runs only after the null check, so the toolbar view passed to ToolbarBinding.bind is
      // never null.
      ToolbarBinding binding_layoutToolbar = ToolbarBinding.bind(layoutToolbar);

      id = R.id.rcv_driver_info;
      RecyclerView rcvDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (rcvDriverInfo == null) {
        break missingId;
      }

      // All three lookups succeeded; the root is cast to LinearLayout here.
      return new ActivityDriverInfoBinding((LinearLayout) rootView, btnEditInfo,
          binding_layoutToolbar, rcvDriverInfo);
    }
    // For example, a missing rcv_driver_info yields a message ending in its
    // package:id/rcv_driver_info name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
