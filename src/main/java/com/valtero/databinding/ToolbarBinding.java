/*
 * Wraps the toolbar layout, whose FrameLayout root holds a back ImageView and a title TextView,
 * and exposes these views as final fields. Callers either inflate the layout through one of the
 * two inflate methods or bind a view they already have. Both paths end in bind, which looks up
 * each child by id once. It either returns a binding with every field filled or throws, naming the
 * first id it could not find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final TextView tvTitle;

  private ToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout3,
      @NonNull ImageView navBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    // frameLayout3 receives the same object as rootView, because bind passes the root twice.
    this.frameLayout3 = frameLayout3;
    this.navBack = navBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take its layout params from parent,
    // while the inflater still returns the inflated view rather than parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as frameLayout3, so a root that is not a FrameLayout fails here with a
      // ClassCastException before any lookup runs.
      FrameLayout frameLayout3 = (FrameLayout) rootView;

      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ToolbarBinding((FrameLayout) rootView, frameLayout3, navBack, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
