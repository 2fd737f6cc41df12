/*
 * Binds item_promotion, a FrameLayout root containing a LinearLayout and two TextViews, to final
 * fields. inflate creates the tree and delegates to bind. bind looks up the three IDs in order and
 * throws a NullPointerException naming the first one missing; otherwise it returns a holder with
 * all views set.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

/**
 * Typed handles to every view with an ID in item_promotion. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ItemPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by the layout_main ID, not the root itself, which is a FrameLayout.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvDesc;

  private ItemPromotionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutMain, @NonNull TextView tvBadge, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.layoutMain = layoutMain;
    this.tvBadge = tvBadge;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachToParent is carried out by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromotionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // layout_main is checked first; if it and tv_badge are both missing, only layout_main is
      // named.
      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new ItemPromotionBinding((FrameLayout) rootView, layoutMain, tvBadge, tvDesc);
    }
    // Reached only by a break, with id holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
