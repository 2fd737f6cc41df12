/*
 * Binds activity_web_view, a layout whose root is a LinearLayout, to five typed fields, including
 * a WebView and the FrameLayout that holds it. inflate always ends in bind, and bind is the only
 * caller of the private constructor. A binding exists only when every listed ID was found under
 * the root.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in activity_web_view. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  /**
   * Held as a LinearLayout and returned by getRoot; bind's cast sets this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutWebView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final WebView webView;

  /**
   * Stores the views exactly as bind found them; it does no checks of its own.
   */
  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutWebView, @NonNull ProgressBar loading, @NonNull MaterialToolbar toolbar, @NonNull TextView tvError, @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutWebView = layoutWebView;
    this.loading = loading;
    this.toolbar = toolbar;
    this.tvError = tvError;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must insert getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. Attaching is done separately
    // below, so the root is never added twice.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    // True here with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run in field order: layout_web_view, loading, toolbar, tv_error, then web_view. The
    // first ID not found is the one reported.
    missingId: {
      id = R.id.layout_web_view;
      FrameLayout layoutWebView = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      return new ActivityWebViewBinding((LinearLayout) rootView, layoutWebView, loading, toolbar, tvError, webView);
    }
    // getResourceName turns the int ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
