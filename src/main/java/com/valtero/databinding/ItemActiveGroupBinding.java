/*
 * Binds the item_active_group layout to non-null fields for two buttons, a plain View, two
 * ConstraintLayout Groups and five TextViews. It also exposes the ConstraintLayout root under a
 * second name, itemLayout. Inflation goes through the inflate overloads into bind. bind checks ten
 * IDs in order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing ID. itemLayout is taken from the root itself, so
 * it never takes part in the missing-ID check.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ItemActiveGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCallCustomer;

  @NonNull
  public final MaterialButton btnChat;

  /**
   * Typed as plain View, so a view of any class under frameLayout4 passes the lookup.
   */
  @NonNull
  public final View frameLayout4;

  /**
   * The two Groups are views in their own right and are found by ID like any other child.
   */
  @NonNull
  public final Group groupMissionStart;

  @NonNull
  public final Group groupRemark;

  /**
   * The same object as rootView and getRoot(), reached through a second field.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvRefNo;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitleCustomer;

  @NonNull
  public final TextView tvTitleRemark;

  /**
   * itemLayout arrives here as the same reference passed in rootView.
   */
  private ItemActiveGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCallCustomer, @NonNull MaterialButton btnChat,
      @NonNull View frameLayout4, @NonNull Group groupMissionStart, @NonNull Group groupRemark,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView tvCustomer,
      @NonNull TextView tvRefNo, @NonNull TextView tvRemark, @NonNull TextView tvTitleCustomer,
      @NonNull TextView tvTitleRemark) {
    this.rootView = rootView;
    this.btnCallCustomer = btnCallCustomer;
    this.btnChat = btnChat;
    this.frameLayout4 = frameLayout4;
    this.groupMissionStart = groupMissionStart;
    this.groupRemark = groupRemark;
    this.itemLayout = itemLayout;
    this.tvCustomer = tvCustomer;
    this.tvRefNo = tvRefNo;
    this.tvRemark = tvRemark;
    this.tvTitleCustomer = tvTitleCustomer;
    this.tvTitleRemark = tvTitleRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the item's ConstraintLayout, not the parent.
    View root = inflater.inflate(R.layout.item_active_group, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Only the ten searched IDs can cause a break. A wrong root type fails on a cast instead.
    missingId: {
      id = R.id.btn_call_customer;
      MaterialButton btnCallCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnCallCustomer == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      MaterialButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      View frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.group_mission_start;
      Group groupMissionStart = ViewBindings.findChildViewById(rootView, id);
      if (groupMissionStart == null) {
        break missingId;
      }

      id = R.id.group_remark;
      Group groupRemark = ViewBindings.findChildViewById(rootView, id);
      if (groupRemark == null) {
        break missingId;
      }

      // itemLayout comes from casting rootView, not from a lookup, so it can never be missing. id
      // still holds R.id.group_remark here. A root that is not a ConstraintLayout throws
      // ClassCastException at this line, before any later ID is checked.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.tv_customer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_ref_no;
      TextView tvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRefNo == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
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

      // rootView is cast again here, giving the same object already stored in itemLayout.
      return new ItemActiveGroupBinding((ConstraintLayout) rootView, btnCallCustomer, btnChat,
          frameLayout4, groupMissionStart, groupRemark, itemLayout, tvCustomer, tvRefNo, tvRemark,
          tvTitleCustomer, tvTitleRemark);
    }
    // Example message when tv_ref_no is the first absent view: "Missing required view with ID:
    // com.valtero:id/tv_ref_no".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
