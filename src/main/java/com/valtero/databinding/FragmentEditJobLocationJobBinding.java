/*
 * Wraps the views of the fragment_edit_job_location_job layout, whose root is a LinearLayout.
 * inflate turns the layout resource into a tree and passes it to bind. bind looks up a
 * MaterialButton, a FrameLayout, a RecyclerView, a NestedScrollView, a TextView, a plain View and
 * a MissionView by id. It builds the binding only when all seven are found and otherwise throws a
 * NullPointerException naming the first absent id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.view.MissionView;

/**
 * Each instance holds final references captured at bind time; getRoot returns the LinearLayout
 * that bind received.
 */
public final class FragmentEditJobLocationJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final FrameLayout containerEditJobLocation;

  @NonNull
  public final RecyclerView rcvMenu;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view3;

  /**
   * The lookup checks only that a view with id view_mission exists and can be cast to MissionView.
   */
  @NonNull
  public final MissionView viewMission;

  private FragmentEditJobLocationJobBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull FrameLayout containerEditJobLocation,
      @NonNull RecyclerView rcvMenu, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvTitle, @NonNull View view3, @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.containerEditJobLocation = containerEditJobLocation;
    this.rcvMenu = rcvMenu;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
    this.view3 = view3;
    this.viewMission = viewMission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobLocationJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so the root's layout parameters from the XML are not applied
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobLocationJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added manually, so root is always the layout's own top
    // view, which bind requires.
    View root = inflater.inflate(R.layout.fragment_edit_job_location_job, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobLocationJobBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block, and the last tried id is reported.
    int id;
    missingId: {
      // btn_submit, tv_title and view_mission also appear in other layouts. Each search is limited
      // to this rootView, so the shared ids do not pick up views from another screen.
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container_edit_job_location;
      FrameLayout containerEditJobLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerEditJobLocation == null) {
        break missingId;
      }

      id = R.id.rcv_menu;
      RecyclerView rcvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rcvMenu == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_mission;
      MissionView viewMission = ViewBindings.findChildViewById(rootView, id);
      if (viewMission == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentEditJobLocationJobBinding((LinearLayout) rootView, btnSubmit,
          containerEditJobLocation, rcvMenu, scrollView, tvTitle, view3, viewMission);
    }
    // Example: if only tv_title is absent, the earlier four lookups pass, id holds R.id.tv_title,
    // and the message ends with a name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
