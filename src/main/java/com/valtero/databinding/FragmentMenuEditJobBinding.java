/*
 * Binds three views of the fragment_menu_edit_job layout under a NestedScrollView root. These are
 * a RecyclerView, a TextView and a MissionView. inflate passes the new root to bind, which looks
 * up the ids in order. A missing id stops it with a NullPointerException naming that id; otherwise
 * it stores the views in final fields through the private constructor.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;
import com.valtero.view.MissionView;

public final class FragmentMenuEditJobBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rcvEditJob;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MissionView viewMission;

  private FragmentMenuEditJobBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rcvEditJob, @NonNull TextView tvTitle,
      @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.rcvEditJob = rcvEditJob;
    this.tvTitle = tvTitle;
    this.viewMission = viewMission;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuEditJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root unattached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuEditJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu_edit_job, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuEditJobBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Example: if view_mission is absent, rcv_edit_job and tv_title are found first, then the
    // break leaves id as R.id.view_mission for the message.
    missingId: {
      id = R.id.rcv_edit_job;
      RecyclerView rcvEditJob = ViewBindings.findChildViewById(rootView, id);
      if (rcvEditJob == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_mission;
      MissionView viewMission = ViewBindings.findChildViewById(rootView, id);
      if (viewMission == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a NestedScrollView.
      return new FragmentMenuEditJobBinding((NestedScrollView) rootView, rcvEditJob, tvTitle,
          viewMission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
