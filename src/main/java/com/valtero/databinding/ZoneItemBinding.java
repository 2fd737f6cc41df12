/*
 * Binds a zone item layout, a ConstraintLayout root with two Material Chips and two TextViews,
 * exposing each as a non-null final field. Callers reach bind either directly on an existing view
 * or through inflate. bind resolves the two chips first, then the two text views. It either
 * returns a complete binding or throws a NullPointerException naming the first id that is absent.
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

import com.google.android.material.chip.Chip;
import com.valtero.R;

public final class ZoneItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Chip here is the Material Components chip, so the layout must use that class, or a subclass,
   * under chip_navigation.
   */
  @NonNull
  public final Chip chipNavigation;

  @NonNull
  public final Chip chipSearch;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvZoneName;

  private ZoneItemBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipNavigation,
      @NonNull Chip chipSearch, @NonNull TextView tvDate, @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.chipNavigation = chipNavigation;
    this.chipSearch = chipSearch;
    this.tvDate = tvDate;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attachment, when requested,
    // happens on the next line through addView.
    View root = inflater.inflate(R.layout.zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // If, for example, chip_search and tv_zone_name are both missing, the break at chip_search
    // fires first and that is the only name in the message.
    missingId: {
      id = R.id.chip_navigation;
      Chip chipNavigation = ViewBindings.findChildViewById(rootView, id);
      if (chipNavigation == null) {
        break missingId;
      }

      id = R.id.chip_search;
      Chip chipSearch = ViewBindings.findChildViewById(rootView, id);
      if (chipSearch == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_zone_name;
      TextView tvZoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneName == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, after all four lookups succeed.
      return new ZoneItemBinding((ConstraintLayout) rootView, chipNavigation, chipSearch, tvDate,
          tvZoneName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
