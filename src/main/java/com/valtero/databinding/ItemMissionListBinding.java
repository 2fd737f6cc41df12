/*
 * Binds item_mission_list, whose FrameLayout root also serves as layoutMain, together with its
 * MissionView child. inflate builds the tree and calls bind. bind casts the root, then looks up
 * mission_view and throws a NullPointerException naming it if it is absent.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;
import com.valtero.view.MissionView;

/**
 * Typed handles to every view with an ID in item_mission_list. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ItemMissionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself rather than looking up a child.
   */
  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final MissionView missionView;

  private ItemMissionListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutMain, @NonNull MissionView missionView) {
    this.rootView = rootView;
    this.layoutMain = layoutMain;
    this.missionView = missionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_mission_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMissionListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // layoutMain is the root itself, so no ID is looked up and id is not yet set; the root must
      // be a FrameLayout or this cast throws ClassCastException.
      FrameLayout layoutMain = (FrameLayout) rootView;

      // This is the one real lookup, so a failure always names mission_view.
      id = R.id.mission_view;
      MissionView missionView = ViewBindings.findChildViewById(rootView, id);
      if (missionView == null) {
        break missingId;
      }

      return new ItemMissionListBinding((FrameLayout) rootView, layoutMain, missionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
