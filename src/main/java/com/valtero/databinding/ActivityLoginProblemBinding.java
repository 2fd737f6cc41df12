/*
 * Resolves the seven ID'd views of activity_login_problem under a LinearLayout root: two buttons,
 * two TextInputEditText fields, two TextInputLayout views and a toolbar. inflate produces the view
 * tree and bind checks the IDs one by one, so an instance exists only when every view was found.
 * The edit fields and the TextInputLayout views are held as separate references.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in activity_login_problem. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ActivityLoginProblemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangeDevice;

  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final TextInputEditText edtCardId;

  @NonNull
  public final TextInputEditText edtPhone;

  @NonNull
  public final TextInputLayout layoutCardId;

  @NonNull
  public final TextInputLayout layoutPhone;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that only bind can create an instance, which keeps the non-null guarantee on every
   * field.
   */
  private ActivityLoginProblemBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnChangeDevice, @NonNull MaterialButton btnForgotPassword, @NonNull TextInputEditText edtCardId, @NonNull TextInputEditText edtPhone, @NonNull TextInputLayout layoutCardId, @NonNull TextInputLayout layoutPhone, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnChangeDevice = btnChangeDevice;
    this.btnForgotPassword = btnForgotPassword;
    this.edtCardId = edtCardId;
    this.edtPhone = edtPhone;
    this.layoutCardId = layoutCardId;
    this.layoutPhone = layoutPhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because inflate with true would return
    // parent and bind would then cast parent to LinearLayout.
    View root = inflater.inflate(R.layout.activity_login_problem, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginProblemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first null wins; if both edt_card_id and edt_phone
      // are absent, only edt_card_id is reported.
      id = R.id.btn_change_device;
      MaterialButton btnChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeDevice == null) {
        break missingId;
      }

      id = R.id.btn_forgot_password;
      MaterialButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.edt_card_id;
      TextInputEditText edtCardId = ViewBindings.findChildViewById(rootView, id);
      if (edtCardId == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      TextInputEditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      // The TextInputLayout views are checked after both edit fields, so a missing edt_phone is
      // reported before a missing layout_card_id.
      id = R.id.layout_card_id;
      TextInputLayout layoutCardId = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardId == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      TextInputLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires a LinearLayout root.
      return new ActivityLoginProblemBinding((LinearLayout) rootView, btnChangeDevice, btnForgotPassword, edtCardId, edtPhone, layoutCardId, layoutPhone, toolbar);
    }
    // Builds the message from the ID's name, for example package:id/toolbar when the toolbar was
    // missing, and throws it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
