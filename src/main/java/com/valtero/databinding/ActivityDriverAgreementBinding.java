/*
 * Gives typed access to the views of the activity_driver_agreement layout, including a card, two
 * inner LinearLayouts and an ObservableWebView. inflate produces the hierarchy and bind checks
 * each of the seven required IDs in a fixed order. If all exist, the private constructor stores
 * them in final public fields next to the ConstraintLayout root. Otherwise bind throws an
 * exception naming the first missing ID.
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

public final class ActivityDriverAgreementBinding implements ViewBinding {
  /**
   * This holds the root passed to bind, cast to ConstraintLayout, and is returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnInfo;

  @NonNull
  public final MaterialCardView cvConfirm;

  @NonNull
  public final LinearLayout layoutConfirm;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The type comes from com.valtero.view. A view with the web_view ID that is not an
   * ObservableWebView fails with ClassCastException in bind.
   */
  @NonNull
  public final ObservableWebView webView;

  private ActivityDriverAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnInfo,
      @NonNull MaterialCardView cvConfirm, @NonNull LinearLayout layoutConfirm,
      @NonNull LinearLayout layoutInfo, @NonNull MaterialToolbar toolbar,
      @NonNull ObservableWebView webView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnInfo = btnInfo;
    this.cvConfirm = cvConfirm;
    this.layoutConfirm = layoutConfirm;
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
  public static ActivityDriverAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout's root;
    // LayoutInflater would return parent if attachToRoot were true. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_driver_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverAgreementBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block. id is left at the failed ID and the
    // return is skipped.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_info;
      MaterialButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      // A descendant must carry exactly this ID; a view with the right type but another ID counts
      // as missing.
      id = R.id.cv_confirm;
      MaterialCardView cvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cvConfirm == null) {
        break missingId;
      }

      id = R.id.layout_confirm;
      LinearLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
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
      // findChildViewById searches only below rootView, so the root itself can never match
      // web_view.
      ObservableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Built only after all seven lookups return non-null views.
      return new ActivityDriverAgreementBinding((ConstraintLayout) rootView, btnConfirm, btnInfo,
          cvConfirm, layoutConfirm, layoutInfo, toolbar, webView);
    }
    // getResourceName gives the package:type/entry form, so a missing web_view is reported by that
    // name, not by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
