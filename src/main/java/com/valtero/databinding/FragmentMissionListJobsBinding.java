/*
 * Binds the mission job list layout to typed fields. The inflate methods inflate
 * R.layout.fragment_mission_list_jobs and pass the result to bind, which looks up ten child views
 * in order and builds the binding. One field, relativeLayout, is not looked up: it is the root
 * ConstraintLayout itself, so it and getRoot return the same object. A missing child aborts with a
 * NullPointerException naming its id, so no field of a returned binding is null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;
import com.valtero.view.SwipeRefreshAdapter;

public final class FragmentMissionListJobsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGoLatestMission;

  @NonNull
  public final FrameLayout layoutBlockScreen;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final LinearLayout layoutZone;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout relativeLayout;

  /**
   * Typed as the app's SwipeRefreshAdapter view class; the lookup casts to that type, so the
   * layout must hold that class under swipe_refresh_layout.
   */
  @NonNull
  public final SwipeRefreshAdapter swipeRefreshLayout;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView tvBlockScreen;

  @NonNull
  public final TextView tvZone;

  /**
   * Declared as plain View, so any view class under v_block_screen is accepted without a cast
   * failure.
   */
  @NonNull
  public final View vBlockScreen;

  private FragmentMissionListJobsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGoLatestMission, @NonNull FrameLayout layoutBlockScreen,
      @NonNull LinearLayout layoutNoData, @NonNull LinearLayout layoutZone,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout relativeLayout,
      @NonNull SwipeRefreshAdapter swipeRefreshLayout, @NonNull TextView textView31,
      @NonNull TextView tvBlockScreen, @NonNull TextView tvZone, @NonNull View vBlockScreen) {
    this.rootView = rootView;
    this.btnGoLatestMission = btnGoLatestMission;
    this.layoutBlockScreen = layoutBlockScreen;
    this.layoutNoData = layoutNoData;
    this.layoutZone = layoutZone;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView31 = textView31;
    this.tvBlockScreen = tvBlockScreen;
    this.tvZone = tvZone;
    this.vBlockScreen = vBlockScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissionListJobsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissionListJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView does that below when asked, and parent
    // must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_mission_list_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only reads the given tree: it neither inflates nor attaches anything, so it can also be called
   * on a view inflated elsewhere from this layout.
   */
  @NonNull
  public static FragmentMissionListJobsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_go_latest_mission;
      TextView btnGoLatestMission = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLatestMission == null) {
        break missingId;
      }

      id = R.id.layout_block_screen;
      FrameLayout layoutBlockScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlockScreen == null) {
        break missingId;
      }

      id = R.id.layout_no_data;
      LinearLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.layout_zone;
      LinearLayout layoutZone = ViewBindings.findChildViewById(rootView, id);
      if (layoutZone == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // relativeLayout is the root view itself, taken by cast because findChildViewById searches
      // only below the root; a root that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining lookups.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.swipe_refresh_layout;
      SwipeRefreshAdapter swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.tv_block_screen;
      TextView tvBlockScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockScreen == null) {
        break missingId;
      }

      id = R.id.tv_zone;
      TextView tvZone = ViewBindings.findChildViewById(rootView, id);
      if (tvZone == null) {
        break missingId;
      }

      id = R.id.v_block_screen;
      View vBlockScreen = ViewBindings.findChildViewById(rootView, id);
      if (vBlockScreen == null) {
        break missingId;
      }

      // rootView reaches the constructor both as the private root and as relativeLayout, so those
      // two fields point to one view.
      return new FragmentMissionListJobsBinding((ConstraintLayout) rootView, btnGoLatestMission,
          layoutBlockScreen, layoutNoData, layoutZone, recyclerView, relativeLayout,
          swipeRefreshLayout, textView31, tvBlockScreen, tvZone, vBlockScreen);
    }
    // Produces a name such as "com.valtero:id/tv_zone" for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
