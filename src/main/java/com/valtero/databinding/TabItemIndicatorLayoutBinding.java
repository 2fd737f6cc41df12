/*
 * Binds the tab_item_indicator_layout layout: a LinearLayout root holding a tab_indicator view and
 * a tab_title text view. inflate builds the tree and passes the root to bind. bind checks both IDs
 * in order, stops at the first missing one and throws with its resource name.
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

import com.valtero.R;

public final class TabItemIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class under tab_indicator satisfies the lookup.
   */
  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tabTitle;

  private TabItemIndicatorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View tabIndicator, @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.tabIndicator = tabIndicator;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the LinearLayout root. When attachToParent
    // is true, addView runs on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.tab_item_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemIndicatorLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // id holds the ID of the lookup in progress. If tab_indicator is missing, id stays
    // R.id.tab_indicator and tab_title is never looked up.
    missingId: {
      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new TabItemIndicatorLayoutBinding((LinearLayout) rootView, tabIndicator, tabTitle);
    }
    // The failed int ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
