/*
 * Gives typed access to the dialog_password_accept_job layout: a pin entry view from the
 * otptextview library and a TextView. Inflation always goes through bind, which resolves both IDs
 * in order and either returns a holder with non-null fields or throws naming the missing ID.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.aabhasjindal.otptextview.OtpTextView;
import com.valtero.R;

/**
 * Binding for dialog_password_accept_job with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogPasswordAcceptJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OtpTextView pinView;

  @NonNull
  public final TextView tvPassCode;

  private DialogPasswordAcceptJobBinding(@NonNull LinearLayout rootView, @NonNull OtpTextView pinView, @NonNull TextView tvPassCode) {
    this.rootView = rootView;
    this.pinView = pinView;
    this.tvPassCode = tvPassCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordAcceptJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordAcceptJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater; a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_password_accept_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordAcceptJobBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // pin_view is checked before tv_pass_code, so when both are absent the exception names
      // pin_view.
      id = R.id.pin_view;
      OtpTextView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.tv_pass_code;
      TextView tvPassCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPassCode == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout.
      return new DialogPasswordAcceptJobBinding((LinearLayout) rootView, pinView, tvPassCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
