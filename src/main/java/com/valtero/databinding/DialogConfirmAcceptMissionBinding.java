/*
 * Binds dialog_confirm_accept_mission: a LinearLayout root holding two MaterialButtons and a
 * TextView. The inflate overloads produce the root and defer to bind. bind confirms btn_cancel,
 * btn_confirm and tv_desc exist, then constructs the binding, or throws naming the first absent
 * ID.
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

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Binding for dialog_confirm_accept_mission with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogConfirmAcceptMissionBinding implements ViewBinding {
  /**
   * The LinearLayout at the top of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextView tvDesc;

  /**
   * Only bind calls this, after each view has passed its null check.
   */
  private DialogConfirmAcceptMissionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmAcceptMissionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmAcceptMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to size the root. Attaching is done by the explicit addView,
    // so the root is never added twice.
    View root = inflater.inflate(R.layout.dialog_confirm_accept_mission, parent, false);
    // With true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmAcceptMissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Looks up btn_cancel, btn_confirm, then tv_desc. With btn_cancel missing, the other two are
    // never searched.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // All three found; a root of any class other than LinearLayout throws ClassCastException at
      // this cast.
      return new DialogConfirmAcceptMissionBinding((LinearLayout) rootView, btnCancel, btnConfirm, tvDesc);
    }
    // id holds whichever of the three IDs came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
