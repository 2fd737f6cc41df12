/*
 * Wraps the dialog_edit_auto_transfer layout, whose root is a ConstraintLayout, and holds four
 * MaterialButtons and four TextViews. inflate produces the tree and passes its root to bind. bind
 * looks up the eight children by id, one after another, and returns an instance only if every one
 * is present. The increase and decrease buttons and tvAutoTransferMin are just stored here.
 * Nothing in this code links them or changes any value.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class DialogEditAutoTransferBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnDecrease;

  @NonNull
  public final MaterialButton btnIncrease;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView tvAutoTransferMin;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRemark;

  /**
   * The arguments are positional: four MaterialButtons followed by four TextViews. Reordering two
   * of the same type would compile but give fields the wrong views, so this order must stay in
   * step with the call in bind.
   */
  private DialogEditAutoTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDecrease,
      @NonNull MaterialButton btnIncrease, @NonNull MaterialButton btnOk,
      @NonNull TextView tvAutoTransferMin, @NonNull TextView tvRemark, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleRemark) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDecrease = btnDecrease;
    this.btnIncrease = btnIncrease;
    this.btnOk = btnOk;
    this.tvAutoTransferMin = tvAutoTransferMin;
    this.tvRemark = tvRemark;
    this.tvTitle = tvTitle;
    this.tvTitleRemark = tvTitleRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAutoTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and its layout params are
    // left to whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAutoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the result. Passing true would make LayoutInflater return
    // the parent, which bind would then search and cast as if it were the dialog root.
    View root = inflater.inflate(R.layout.dialog_edit_auto_transfer, parent, false);
    // A null parent combined with true would fail here, after inflation but before any view is
    // bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditAutoTransferBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order of lookups is btn_cancel, btn_decrease, btn_increase, btn_ok, then the four text
    // views. If btn_ok and tv_remark are both absent, the three earlier buttons are found, id
    // stops at R.id.btn_ok, and tv_remark is never searched.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_decrease;
      MaterialButton btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      id = R.id.btn_increase;
      MaterialButton btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_auto_transfer_min;
      TextView tvAutoTransferMin = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTransferMin == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_remark;
      TextView tvTitleRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemark == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. A root that is not a ConstraintLayout causes a
      // ClassCastException here instead of the missing-view exception.
      return new DialogEditAutoTransferBinding((ConstraintLayout) rootView, btnCancel, btnDecrease,
          btnIncrease, btnOk, tvAutoTransferMin, tvRemark, tvTitle, tvTitleRemark);
    }
    // Produces a message such as "Missing required view with ID: com.valtero:id/btn_increase",
    // naming only the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
