/*
 * Resolves the views of activity_location_service under a LinearLayout root, and wraps the
 * included toolbar layout in a nested ToolbarBinding. inflate creates the tree and passes it to
 * bind, which resolves six IDs in order and builds the instance only when all are found. Callers
 * reach the toolbar's own views through layoutToolbar rather than through this class.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in activity_location_service. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ActivityLocationServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRestartLocation;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Wraps the included toolbar layout rather than exposing it as a bare View; it is built inside
   * bind from the view found at layout_toolbar.
   */
  @NonNull
  public final ToolbarBinding layoutToolbar;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final TextView tvLocationProblem;

  @NonNull
  public final TextView tvText;

  private ActivityLocationServiceBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRestartLocation, @NonNull LinearLayout layoutContent, @NonNull ToolbarBinding layoutToolbar, @NonNull FragmentContainerView map, @NonNull TextView tvLocationProblem, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnRestartLocation = btnRestartLocation;
    this.layoutContent = layoutContent;
    this.layoutToolbar = layoutToolbar;
    this.map = map;
    this.tvLocationProblem = tvLocationProblem;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no LayoutParams from a parent and must be
    // attached by the caller, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root for bind; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_location_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationServiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_restart_location;
      MaterialButton btnRestartLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartLocation == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // Looked up as a plain View, since typed access comes from ToolbarBinding.bind in the next
      // step.
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Only the presence of layout_toolbar is checked here; anything ToolbarBinding.bind throws
      // passes straight out without the missing-ID message below.
      ToolbarBinding binding_layoutToolbar = ToolbarBinding.bind(layoutToolbar);

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tv_location_problem;
      TextView tvLocationProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationProblem == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a different root type throws ClassCastException.
      return new ActivityLocationServiceBinding((LinearLayout) rootView, btnRestartLocation, layoutContent, binding_layoutToolbar, map, tvLocationProblem, tvText);
    }
    // id still holds the ID whose lookup failed; for a missing map it names R.id.map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
