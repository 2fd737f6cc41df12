/*
 * View binding for its activity layout, rooted at a ConstraintLayout, exposing two buttons, a
 * Guideline, an image view, a ContentLoadingProgressBar and three text views. inflate produces the
 * layout root and passes it to bind, which requires all eight children to be present before it
 * wraps them, and keeps the root for getRoot.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivityQRRobinhoodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCheckPay;

  @NonNull
  public final MaterialButton btnNotPay;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRef3;

  @NonNull
  public final TextView tvTitle;

  private ActivityQRRobinhoodBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCheckPay, @NonNull MaterialButton btnNotPay,
      @NonNull Guideline guideline2, @NonNull ImageView ivQrCode,
      @NonNull ContentLoadingProgressBar loading, @NonNull TextView tvDesc,
      @NonNull TextView tvRef3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCheckPay = btnCheckPay;
    this.btnNotPay = btnNotPay;
    this.guideline2 = guideline2;
    this.ivQrCode = ivQrCode;
    this.loading = loading;
    this.tvDesc = tvDesc;
    this.tvRef3 = tvRef3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQRRobinhoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQRRobinhoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false so that bind receives the
    // layout root; a true value with a null parent fails when addView is called.
    View root = inflater.inflate(R.layout.activity_q_r_robinhood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQRRobinhoodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id records each lookup's id before the search, so a null result exits with id naming the
    // missing view, for example R.id.loading when the progress bar is absent, and later views are
    // never searched.
    missingId: {
      id = R.id.btn_check_pay;
      MaterialButton btnCheckPay = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPay == null) {
        break missingId;
      }

      id = R.id.btn_not_pay;
      MaterialButton btnNotPay = ViewBindings.findChildViewById(rootView, id);
      if (btnNotPay == null) {
        break missingId;
      }

      id = R.id.guideline2;
      // Guideline draws nothing, yet it is still a child view with an id, so a layout without
      // R.id.guideline2 makes bind throw like any other missing view.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.loading;
      // The progress bar is fetched like any other child; the binding neither shows nor hides it.
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_ref3;
      TextView tvRef3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRef3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ActivityQRRobinhoodBinding((ConstraintLayout) rootView, btnCheckPay, btnNotPay,
          guideline2, ivQrCode, loading, tvDesc, tvRef3, tvTitle);
    }
    // getResourceName yields a name such as "com.valtero:id/tv_ref3", which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
