/*
 * Gives typed access to the views of the activity_confirm_offline_mode layout. inflate creates the
 * hierarchy and forwards its root to bind. bind finds the two buttons, the inner layout, the
 * toolbar and two text views by ID, in a fixed order. It returns a binding only when all six
 * exist; otherwise it throws an exception naming the first ID that was missing.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivityConfirmOfflineModeBinding implements ViewBinding {
  /**
   * This is the view passed to bind; it must be a ConstraintLayout or the cast in bind throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOfflineMode;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ActivityConfirmOfflineModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOfflineMode, @NonNull MaterialButton btnRetry,
      @NonNull ConstraintLayout layoutMain, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOfflineMode = btnOfflineMode;
    this.btnRetry = btnRetry;
    this.layoutMain = layoutMain;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmOfflineModeBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the result is detached and its root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmOfflineModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached here, because LayoutInflater would then return parent instead
    // of the inflated root. Attaching is done afterwards with addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_confirm_offline_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmOfflineModeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's ID, which skips
    // the return and reaches the throw.
    missingId: {
      id = R.id.btn_offline_mode;
      MaterialButton btnOfflineMode = ViewBindings.findChildViewById(rootView, id);
      if (btnOfflineMode == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below rootView, so layoutMain is a descendant and
      // never the root itself, even though both are ConstraintLayouts.
      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only if all six lookups returned views; the order of arguments must match
      // the constructor's parameters.
      return new ActivityConfirmOfflineModeBinding((ConstraintLayout) rootView, btnOfflineMode,
          btnRetry, layoutMain, toolbar, tvDesc, tvTitle);
    }
    // For example, a missing tv_desc gives a message ending in its package:id/tv_desc name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
