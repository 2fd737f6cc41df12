/*
 * Gives typed access to the item_driver_info_detail layout: a MaterialButton, three TextViews and
 * one plain View. The inflate overloads produce the view tree and pass it to bind, which resolves
 * five IDs in a fixed order under the LinearLayout root. The first ID not found ends the lookup
 * with a NullPointerException naming it; otherwise the constructor stores all five views alongside
 * the root.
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
 * Typed handles to every view with an ID in item_driver_info_detail. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ItemDriverInfoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDetail;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDetail2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  /**
   * Private, so a binding can only be made by bind after every lookup has succeeded.
   */
  private ItemDriverInfoDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDetail, @NonNull TextView tvDetail, @NonNull TextView tvDetail2, @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.tvDetail = tvDetail;
    this.tvDetail2 = tvDetail2;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDriverInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent set to false, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDriverInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the flag is carried out by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_driver_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDriverInfoDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Order matters for the error message: with tv_detail2 and v_line both absent, the exception
      // names tv_detail2.
      id = R.id.btn_detail;
      MaterialButton btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_detail2;
      TextView tvDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // All five views are non-null here; the cast requires the root to be a LinearLayout.
      return new ItemDriverInfoDetailBinding((LinearLayout) rootView, btnDetail, tvDetail, tvDetail2, tvTitle, vLine);
    }
    // id still holds the lookup that failed, so getResourceName yields a name such as one ending
    // in id/v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
