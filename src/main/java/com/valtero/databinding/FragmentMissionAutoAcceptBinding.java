/*
 * Holds typed references to the views of the mission auto-accept layout, so callers skip repeated
 * findViewById lookups. Instances come only from bind. bind can be called on a view that is
 * already inflated, or reached through either inflate method, which first inflates
 * R.layout.fragment_mission_auto_accept. bind looks up all twenty-three child views in a fixed
 * order. It throws a NullPointerException naming the first id it cannot find, so a returned
 * binding never holds a null view. The root must be a FrameLayout, because bind casts it.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class FragmentMissionAutoAcceptBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and handed out only through getRoot; it is the
   * same object bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageButton btnDirection;

  @NonNull
  public final MaterialButton btnStartJobSearch;

  /**
   * A ComposeView placed inside the XML layout; the binding only locates it, and whatever it shows
   * has to be set on it by the caller.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView ivInformation;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final LinearLayout layoutWarning;

  @NonNull
  public final ProgressBar loadProgress;

  /**
   * A FragmentContainerView, so this field holds the container only; the fragment placed inside it
   * is not reachable through the binding.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvBreakTime;

  @NonNull
  public final TextView tvCanStart;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleArea;

  @NonNull
  public final TextView tvTitleAutoAccept;

  @NonNull
  public final TextView tvTitleBreakTime;

  @NonNull
  public final TextView tvTitleCheckIn;

  @NonNull
  public final TextView tvTitleTime;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final TextView tvZoneStatus;

  /**
   * Private so that bind is the only way to build an instance; the views are assigned without
   * being checked again, which is why every lookup in bind must succeed before this runs.
   */
  private FragmentMissionAutoAcceptBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull ImageView btnClose,
      @NonNull ImageButton btnDirection, @NonNull MaterialButton btnStartJobSearch,
      @NonNull ComposeView composeView, @NonNull ImageView ivInformation,
      @NonNull FrameLayout layoutLoading, @NonNull ConstraintLayout layoutMain,
      @NonNull LinearLayout layoutWarning, @NonNull ProgressBar loadProgress,
      @NonNull FragmentContainerView map, @NonNull TextView tvArea, @NonNull TextView tvBreakTime,
      @NonNull TextView tvCanStart, @NonNull TextView tvCheckIn, @NonNull TextView tvTime,
      @NonNull TextView tvTitleArea, @NonNull TextView tvTitleAutoAccept,
      @NonNull TextView tvTitleBreakTime, @NonNull TextView tvTitleCheckIn,
      @NonNull TextView tvTitleTime, @NonNull TextView tvWarning, @NonNull TextView tvZoneStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnDirection = btnDirection;
    this.btnStartJobSearch = btnStartJobSearch;
    this.composeView = composeView;
    this.ivInformation = ivInformation;
    this.layoutLoading = layoutLoading;
    this.layoutMain = layoutMain;
    this.layoutWarning = layoutWarning;
    this.loadProgress = loadProgress;
    this.map = map;
    this.tvArea = tvArea;
    this.tvBreakTime = tvBreakTime;
    this.tvCanStart = tvCanStart;
    this.tvCheckIn = tvCheckIn;
    this.tvTime = tvTime;
    this.tvTitleArea = tvTitleArea;
    this.tvTitleAutoAccept = tvTitleAutoAccept;
    this.tvTitleBreakTime = tvTitleBreakTime;
    this.tvTitleCheckIn = tvTitleCheckIn;
    this.tvTitleTime = tvTitleTime;
    this.tvWarning = tvWarning;
    this.tvZoneStatus = tvZoneStatus;
  }

  /**
   * Narrows ViewBinding.getRoot to FrameLayout, so callers get the concrete root type without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root that need a parent's LayoutParams
   * are not applied; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentMissionAutoAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissionAutoAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added afterwards, so the value
    // kept is the inflated layout rather than the parent; parent still supplies LayoutParams. With
    // attachToParent true, parent must be non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.fragment_mission_auto_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, the root is already attached to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentMissionAutoAcceptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the failing one;
    // because the checks run in this order, with both btn_close and map missing, btn_close is the
    // id reported.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches; the result is cast to the local variable's type, so a view of another
      // class under this id throws ClassCastException instead.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_direction;
      ImageButton btnDirection = ViewBindings.findChildViewById(rootView, id);
      if (btnDirection == null) {
        break missingId;
      }

      id = R.id.btn_start_job_search;
      MaterialButton btnStartJobSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnStartJobSearch == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.iv_information;
      ImageView ivInformation = ViewBindings.findChildViewById(rootView, id);
      if (ivInformation == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layout_warning;
      LinearLayout layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }

      id = R.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_break_time;
      TextView tvBreakTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakTime == null) {
        break missingId;
      }

      id = R.id.tv_can_start;
      TextView tvCanStart = ViewBindings.findChildViewById(rootView, id);
      if (tvCanStart == null) {
        break missingId;
      }

      id = R.id.tv_check_in;
      TextView tvCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_area;
      TextView tvTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleArea == null) {
        break missingId;
      }

      id = R.id.tv_title_auto_accept;
      TextView tvTitleAutoAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAutoAccept == null) {
        break missingId;
      }

      id = R.id.tv_title_break_time;
      TextView tvTitleBreakTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBreakTime == null) {
        break missingId;
      }

      id = R.id.tv_title_check_in;
      TextView tvTitleCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      TextView tvTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTime == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.tv_zone_status;
      TextView tvZoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneStatus == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view; the cast throws
      // ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentMissionAutoAcceptBinding((FrameLayout) rootView, btnCancel, btnClose,
          btnDirection, btnStartJobSearch, composeView, ivInformation, layoutLoading, layoutMain,
          layoutWarning, loadProgress, map, tvArea, tvBreakTime, tvCanStart, tvCheckIn, tvTime,
          tvTitleArea, tvTitleAutoAccept, tvTitleBreakTime, tvTitleCheckIn, tvTitleTime, tvWarning,
          tvZoneStatus);
    }
    // This yields the full resource name, for example "com.valtero:id/btn_cancel", which is easier
    // to read than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
