/*
 * Resolves four views of activity_main_setting under a LinearLayout root: two row layouts, a
 * toolbar and the dark-mode value text. inflate builds the tree, bind resolves each ID in order,
 * and the private constructor stores the results as final fields.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in activity_main_setting. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ActivityMainSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAppTheme;

  @NonNull
  public final LinearLayout layoutVisibilityJobSetting;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDarkModeValue;

  private ActivityMainSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutAppTheme, @NonNull LinearLayout layoutVisibilityJobSetting, @NonNull MaterialToolbar toolbar, @NonNull TextView tvDarkModeValue) {
    this.rootView = rootView;
    this.layoutAppTheme = layoutAppTheme;
    this.layoutVisibilityJobSetting = layoutVisibilityJobSetting;
    this.toolbar = toolbar;
    this.tvDarkModeValue = tvDarkModeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent LayoutParams until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root rather than parent, which bind needs for its
    // search and cast.
    View root = inflater.inflate(R.layout.activity_main_setting, parent, false);
    if (attachToParent) {
      // Fails if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Views are checked in the order layout_app_theme, layout_visibility_job_setting, toolbar,
      // tv_dark_mode_value; the first absent one stops the search.
      id = R.id.layout_app_theme;
      LinearLayout layoutAppTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppTheme == null) {
        break missingId;
      }

      id = R.id.layout_visibility_job_setting;
      LinearLayout layoutVisibilityJobSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutVisibilityJobSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dark_mode_value;
      TextView tvDarkModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkModeValue == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityMainSettingBinding((LinearLayout) rootView, layoutAppTheme, layoutVisibilityJobSetting, toolbar, tvDarkModeValue);
    }
    // id holds the ID of the failed lookup; if tv_dark_mode_value were the only absent view, the
    // message names it after three successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
