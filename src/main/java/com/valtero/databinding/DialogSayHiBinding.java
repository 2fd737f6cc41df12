/*
 * Binds dialog_say_hi, a LinearLayout containing one MaterialButton and seven TextViews, to public
 * final fields. Callers usually go through inflate, which builds the view tree and hands its root
 * to bind; bind can also wrap a tree inflated elsewhere. bind walks the eight IDs in a fixed order
 * and stops at the first absent one with a NullPointerException naming it, so any binding it
 * returns has every field filled.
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
 * Binding for dialog_say_hi with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogSayHiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitleCustomer;

  @NonNull
  public final TextView tvTitleRemark;

  /**
   * Private: instances come only from bind, after all eight views are found.
   */
  private DialogSayHiBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnOk, @NonNull TextView tvCustomerName, @NonNull TextView tvDesc, @NonNull TextView tvRemark, @NonNull TextView tvTitle, @NonNull TextView tvTitle2, @NonNull TextView tvTitleCustomer, @NonNull TextView tvTitleRemark) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvCustomerName = tvCustomerName;
    this.tvDesc = tvDesc;
    this.tvRemark = tvRemark;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTitleCustomer = tvTitleCustomer;
    this.tvTitleRemark = tvTitleRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, typed more narrowly than
    // ViewBinding's View.
    return rootView;
  }

  @NonNull
  public static DialogSayHiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSayHiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attach is false, so layout params come from the parent
    // while adding is left to the flag below. A true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_say_hi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSayHiBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The lookups run in field order. If tv_remark and tv_title are both missing, only tv_remark
      // appears in the exception, because the block breaks at the first null.
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title_customer;
      TextView tvTitleCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCustomer == null) {
        break missingId;
      }

      id = R.id.tv_title_remark;
      TextView tvTitleRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemark == null) {
        break missingId;
      }

      return new DialogSayHiBinding((LinearLayout) rootView, btnOk, tvCustomerName, tvDesc, tvRemark, tvTitle, tvTitle2, tvTitleCustomer, tvTitleRemark);
    }
    // Runs only after a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
