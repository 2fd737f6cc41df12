/*
 * Binds one row of the item_transaction_log_v2 layout to typed fields, so callers can reach its
 * twelve child views without repeated id lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind can also be called directly on a view inflated elsewhere. It
 * resolves every child by id in a fixed order and hands them all to the private constructor. Each
 * instance holds only final references to one inflated row.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

/**
 * Instances come only from bind, since the constructor is private. Every non-null field is
 * guaranteed because bind throws before construction if any view is absent.
 */
public final class ItemTransactionLogV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ConstraintLayout layoutDetail;

  @NonNull
  public final TextView tvAdjustPrice;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvDeposit;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvMissionId;

  @NonNull
  public final TextView tvPayDriver;

  @NonNull
  public final TextView tvTitleDeposit;

  @NonNull
  public final TextView tvTitlePayDriver;

  @NonNull
  public final TextView tvTransName;

  private ItemTransactionLogV2Binding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivArrow, @NonNull ConstraintLayout layoutDetail,
      @NonNull TextView tvAdjustPrice, @NonNull TextView tvDateTime, @NonNull TextView tvDeposit,
      @NonNull TextView tvId, @NonNull TextView tvMissionId, @NonNull TextView tvPayDriver,
      @NonNull TextView tvTitleDeposit, @NonNull TextView tvTitlePayDriver,
      @NonNull TextView tvTransName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivArrow = ivArrow;
    this.layoutDetail = layoutDetail;
    this.tvAdjustPrice = tvAdjustPrice;
    this.tvDateTime = tvDateTime;
    this.tvDeposit = tvDeposit;
    this.tvId = tvId;
    this.tvMissionId = tvMissionId;
    this.tvPayDriver = tvPayDriver;
    this.tvTitleDeposit = tvTitleDeposit;
    this.tvTitlePayDriver = tvTitlePayDriver;
    this.tvTransName = tvTransName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionLogV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and stays
    // detached, so the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionLogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params, and the returned
    // view is the row's own root rather than the parent. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_transaction_log_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a row with a missing child can already sit in parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ItemTransactionLogV2Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      // Lookups run in declaration order, so the exception names the first missing id. For
      // example, if divider and iv_arrow resolve but layout_detail does not, id still holds
      // R.id.layout_detail when the block is left.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      // The generic lookup is cast at this assignment. A view under this id that is not an
      // ImageView throws ClassCastException instead of taking the null branch.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      ConstraintLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.tv_adjust_price;
      TextView tvAdjustPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustPrice == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_deposit;
      TextView tvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_mission_id;
      TextView tvMissionId = ViewBindings.findChildViewById(rootView, id);
      if (tvMissionId == null) {
        break missingId;
      }

      id = R.id.tv_pay_driver;
      TextView tvPayDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDriver == null) {
        break missingId;
      }

      id = R.id.tv_title_deposit;
      TextView tvTitleDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeposit == null) {
        break missingId;
      }

      id = R.id.tv_title_pay_driver;
      TextView tvTitlePayDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePayDriver == null) {
        break missingId;
      }

      id = R.id.tv_trans_name;
      TextView tvTransName = ViewBindings.findChildViewById(rootView, id);
      if (tvTransName == null) {
        break missingId;
      }

      // Reached only after all twelve ids resolve. The root cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new ItemTransactionLogV2Binding((LinearLayout) rootView, divider, ivArrow,
          layoutDetail, tvAdjustPrice, tvDateTime, tvDeposit, tvId, tvMissionId, tvPayDriver,
          tvTitleDeposit, tvTitlePayDriver, tvTransName);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name such
    // as package:id/layout_detail, and throws if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
