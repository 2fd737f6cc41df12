/*
 * Wraps the wallet layout's LinearLayout root in a binding with no child fields, using the same
 * inflate-then-bind path as the other bindings.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtero.R;

/**
 * Binds R.layout.wallet_valtero and exposes no child views, only the LinearLayout root.
 */
public final class WalletValteroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WalletValteroBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletValteroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletValteroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_valtero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletValteroBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is reported here by the
    // parameter's name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with a ClassCastException.
    return new WalletValteroBinding((LinearLayout) rootView);
  }
}
