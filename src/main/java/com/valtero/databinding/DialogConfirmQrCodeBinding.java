/*
 * Binds dialog_confirm_qr_code: a LinearLayout root with two MaterialButtons and an EditText,
 * edt_qr_code. Both inflate overloads finish in bind, which checks the three IDs and then builds
 * the binding. bind throws a NullPointerException naming the first ID it cannot find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Binding for dialog_confirm_qr_code with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogConfirmQrCodeBinding implements ViewBinding {
  /**
   * The root LinearLayout, returned as-is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final EditText edtQrCode;

  /**
   * Private; bind passes it only non-null views.
   */
  private DialogConfirmQrCodeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk, @NonNull EditText edtQrCode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edtQrCode = edtQrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the root parent-based layout params without adding it.
    // The addView below does any attaching, once.
    View root = inflater.inflate(R.layout.dialog_confirm_qr_code, parent, false);
    // Setting this true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmQrCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Checks btn_cancel, btn_ok, then edt_qr_code. The first null stops the block and is the one
    // reported.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edt_qr_code;
      // A view with this ID that is not an EditText makes the assignment throw ClassCastException.
      EditText edtQrCode = ViewBindings.findChildViewById(rootView, id);
      if (edtQrCode == null) {
        break missingId;
      }

      // Reached with all three views found. The cast throws if the root is not a LinearLayout.
      return new DialogConfirmQrCodeBinding((LinearLayout) rootView, btnCancel, btnOk, edtQrCode);
    }
    // id is the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
