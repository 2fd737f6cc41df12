/*
 * Holds typed references to the views of the activity_terms_and_conditions layout: three
 * MaterialButtons, a MaterialCardView, two LinearLayouts, a toolbar and an ObservableWebView under
 * a ConstraintLayout root. inflate creates the root detached, attaches it only on request and
 * passes it to bind. bind resolves all eight ids in sequence and either builds the holder or
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valtero.R;
import com.valtero.view.ObservableWebView;

public final class ActivityTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnDismiss;

  @NonNull
  public final MaterialButton btnInfo;

  @NonNull
  public final MaterialCardView cvConfirm;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as ObservableWebView, so the view under R.id.web_view must be that class or a subclass
   * of it.
   */
  @NonNull
  public final ObservableWebView webView;

  private ActivityTermsAndConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnDismiss,
      @NonNull MaterialButton btnInfo, @NonNull MaterialCardView cvConfirm,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutInfo,
      @NonNull MaterialToolbar toolbar, @NonNull ObservableWebView webView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnDismiss = btnDismiss;
    this.btnInfo = btnInfo;
    this.cvConfirm = cvConfirm;
    this.layoutBottom = layoutBottom;
    this.layoutInfo = layoutInfo;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the call returns the layout's own root for bind to search; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_terms_and_conditions, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; reached only when the caller asks to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_info;
      MaterialButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.cv_confirm;
      MaterialCardView cvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cvConfirm == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      // findChildViewById is generic, so the type check happens at this assignment: a view of
      // another class under this id throws ClassCastException here instead of being reported
      // missing.
      ObservableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; it is reached only after all eight lookups have
      // succeeded.
      return new ActivityTermsAndConditionsBinding((ConstraintLayout) rootView, btnConfirm,
          btnDismiss, btnInfo, cvConfirm, layoutBottom, layoutInfo, toolbar, webView);
    }
    // Example: if the three buttons, the card and layout_bottom are found but layout_info is not,
    // id holds R.id.layout_info at the break, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
