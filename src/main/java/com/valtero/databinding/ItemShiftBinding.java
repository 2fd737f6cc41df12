/*
 * Inflates the item_shift layout, or takes an already inflated root, and wraps its LinearLayout
 * root with two text views, three chips and their chip group. Both inflate methods end in bind,
 * which finds each view by ID and only then calls the private constructor, so a half-filled
 * binding cannot exist. The fields are final, so a binding points at the same views for its whole
 * life.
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

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in item_shift. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ItemShiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip chipFood;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipNeedBox;

  @NonNull
  public final Chip chipParcel;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private ItemShiftBinding(@NonNull LinearLayout rootView, @NonNull Chip chipFood, @NonNull ChipGroup chipGroup, @NonNull Chip chipNeedBox, @NonNull Chip chipParcel, @NonNull TextView tvDate, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.chipFood = chipFood;
    this.chipGroup = chipGroup;
    this.chipNeedBox = chipNeedBox;
    this.chipParcel = chipParcel;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so
    // they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when the caller asks to attach, because inflating with true
    // would return the parent, and bind needs the layout's own root. The parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.item_shift, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup leaves this block with id still holding the ID that was being looked up. For
    // example, with no tv_date the block exits with id = R.id.tv_date, and the message names that
    // view.
    missingId: {
      id = R.id.chip_food;
      Chip chipFood = ViewBindings.findChildViewById(rootView, id);
      if (chipFood == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_need_box;
      Chip chipNeedBox = ViewBindings.findChildViewById(rootView, id);
      if (chipNeedBox == null) {
        break missingId;
      }

      id = R.id.chip_parcel;
      Chip chipParcel = ViewBindings.findChildViewById(rootView, id);
      if (chipParcel == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing view is reported before a root of the
      // wrong type can throw ClassCastException.
      return new ItemShiftBinding((LinearLayout) rootView, chipFood, chipGroup, chipNeedBox, chipParcel, tvDate, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
