/*
 * Binds the item_driver_info_header layout: a CircleImageView from the circleimageview library, an
 * ImageView and two TextViews under a LinearLayout root. inflate builds the views and calls bind.
 * bind checks the four IDs in order and throws a NullPointerException naming the first absent one,
 * so a returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed handles to every view with an ID in item_driver_info_header. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ItemDriverInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivValtero;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvValteroId;

  @NonNull
  public final TextView tvValteroName;

  private ItemDriverInfoHeaderBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivValtero, @NonNull ImageView ivVip, @NonNull TextView tvValteroId, @NonNull TextView tvValteroName) {
    this.rootView = rootView;
    this.ivValtero = ivValtero;
    this.ivVip = ivVip;
    this.tvValteroId = tvValteroId;
    this.tvValteroName = tvValteroName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDriverInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDriverInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; adding happens through addView
    // when attachToParent is true and fails if parent is null.
    View root = inflater.inflate(R.layout.item_driver_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDriverInfoHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The generic findChildViewById result is cast on assignment, so a view of another type
      // carrying iv_valtero throws ClassCastException here rather than the NullPointerException
      // below.
      id = R.id.iv_valtero;
      CircleImageView ivValtero = ViewBindings.findChildViewById(rootView, id);
      if (ivValtero == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_valtero_id;
      TextView tvValteroId = ViewBindings.findChildViewById(rootView, id);
      if (tvValteroId == null) {
        break missingId;
      }

      id = R.id.tv_valtero_name;
      TextView tvValteroName = ViewBindings.findChildViewById(rootView, id);
      if (tvValteroName == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root.
      return new ItemDriverInfoHeaderBinding((LinearLayout) rootView, ivValtero, ivVip, tvValteroId, tvValteroName);
    }
    // Example: with only tv_valtero_name missing, the first three lookups pass and the message
    // ends in id/tv_valtero_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
