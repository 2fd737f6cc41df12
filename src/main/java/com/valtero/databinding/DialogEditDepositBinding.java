/*
 * Wraps the dialog_edit_deposit layout, whose root is a LinearLayout, and exposes seven child
 * views. Two of these are declared as plain TextViews and one as a plain Button rather than a
 * MaterialButton. inflate creates the tree and bind resolves the seven children by id in a fixed
 * order. An instance is returned only when all seven are found. Otherwise bind throws, naming the
 * first missing id.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class DialogEditDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so only TextView methods are available on it without a cast. If the
   * layout changes this view's type, the field type here has to follow.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final MaterialButton btnDecDeposit;

  /**
   * Typed as a plain Button, while btnDecDeposit is a MaterialButton, so MaterialButton-only
   * methods need a cast on this one.
   */
  @NonNull
  public final Button btnIncDeposit;

  /**
   * Also a TextView, like btnCancel, even though the name suggests a button.
   */
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView tvDeposit;

  @NonNull
  public final TextView tvPayDriver;

  @NonNull
  public final TextView tvRemark;

  private DialogEditDepositBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull MaterialButton btnDecDeposit, @NonNull Button btnIncDeposit,
      @NonNull TextView btnSave, @NonNull TextView tvDeposit, @NonNull TextView tvPayDriver,
      @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDecDeposit = btnDecDeposit;
    this.btnIncDeposit = btnIncDeposit;
    this.btnSave = btnSave;
    this.tvDeposit = tvDeposit;
    this.tvPayDriver = tvPayDriver;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditDepositBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the LinearLayout root itself is what bind receives and
    // casts.
    View root = inflater.inflate(R.layout.dialog_edit_deposit, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditDepositBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Seven lookups, each setting id first. If tv_deposit is missing, the four earlier views are
    // found, and the block exits with id set to R.id.tv_deposit.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_dec_deposit;
      MaterialButton btnDecDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnDecDeposit == null) {
        break missingId;
      }

      id = R.id.btn_inc_deposit;
      Button btnIncDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnIncDeposit == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tv_deposit;
      TextView tvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tv_pay_driver;
      TextView tvPayDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDriver == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      // Only reached after all seven views are found. The cast needs the layout's top element to
      // be a LinearLayout.
      return new DialogEditDepositBinding((LinearLayout) rootView, btnCancel, btnDecDeposit,
          btnIncDeposit, btnSave, tvDeposit, tvPayDriver, tvRemark);
    }
    // getResourceName gives the package:type/entry form, for example com.valtero:id/tv_pay_driver
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
