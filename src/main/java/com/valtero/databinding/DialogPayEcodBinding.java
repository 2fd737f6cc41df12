/*
 * Binds the dialog_pay_ecod layout, which holds two buttons, an ImageView and a price TextView, to
 * final public fields. inflate creates the view tree and delegates to bind. bind looks each ID up
 * in declaration order and throws a NullPointerException naming the first one missing, so a
 * returned binding always has all four views.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Binding for dialog_pay_ecod with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogPayEcodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvPrice;

  private DialogPayEcodBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRefresh, @NonNull MaterialButton btnSave, @NonNull ImageView ivQrCode, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.btnSave = btnSave;
    this.ivQrCode = ivQrCode;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayEcodBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result has no parent and no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayEcodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params;
    // attachment is then done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_ecod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayEcodBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported: with btn_save and tv_price both
      // missing, the message names btn_save, since btn_refresh passes first.
      id = R.id.btn_refresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root must be a LinearLayout for
      // this cast.
      return new DialogPayEcodBinding((LinearLayout) rootView, btnRefresh, btnSave, ivQrCode, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
