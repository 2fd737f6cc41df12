/*
 * Binds adapter_full_time_calendar: a LinearLayout root with one MaterialButton and two TextViews
 * as typed fields. Callers either inflate the layout or pass an existing root to bind. Either way,
 * bind checks all three IDs before building the object.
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
 * Typed handles to every view with an ID in adapter_full_time_calendar. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class AdapterFullTimeCalendarBinding implements ViewBinding {
  /**
   * The inflated or supplied root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnMap;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private AdapterFullTimeCalendarBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnMap, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnMap = btnMap;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFullTimeCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToParent false, so the root is detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFullTimeCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent. The
    // next step alone decides whether it is added.
    View root = inflater.inflate(R.layout.adapter_full_time_calendar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFullTimeCalendarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Looks up btn_map, tv_desc, then tv_title. If several are absent, only the first in this
    // order is reported.
    missingId: {
      id = R.id.btn_map;
      MaterialButton btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All three views were found. The cast throws ClassCastException if the root is some other
      // view type.
      return new AdapterFullTimeCalendarBinding((LinearLayout) rootView, btnMap, tvDesc, tvTitle);
    }
    // id is the last value assigned, which is the ID that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
