/*
 * Binds the activity_register_auto_detail layout: a CoordinatorLayout root holding a bottom sheet,
 * an action button, a back button, two chips, a chip group, two images, a fragment container under
 * the map id, a scroll view and eight text views. The inflate overloads create the tree and pass
 * its root to bind. bind resolves all eighteen ids in the order shown and constructs the binding
 * only when none is missing. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valtero.R;

public final class ActivityRegisterAutoDetailBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout; bind casts the given root to this class only after all lookups
   * pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as a LinearLayout. If the layout puts this id on another view class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final Chip chipArea;

  @NonNull
  public final Chip chipCheckIn;

  @NonNull
  public final FloatingActionButton fabBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivOpen;

  @NonNull
  public final ChipGroup layoutChip;

  /**
   * The binding holds only this container view, not any fragment placed inside it.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCheckIn;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleArea;

  @NonNull
  public final TextView tvTitleCheckIn;

  @NonNull
  public final TextView tvTitleDetail;

  @NonNull
  public final TextView tvTitleTime;

  /**
   * The eighteen view parameters include eight TextViews, two Chips and two ImageViews. The
   * compiler cannot catch a swap among same-typed arguments, so the call in bind must keep this
   * order.
   */
  private ActivityRegisterAutoDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull MaterialButton btnAction,
      @NonNull Chip chipArea, @NonNull Chip chipCheckIn, @NonNull FloatingActionButton fabBack,
      @NonNull ImageView ivLogo, @NonNull ImageView ivOpen, @NonNull ChipGroup layoutChip,
      @NonNull FragmentContainerView map, @NonNull ScrollView scrollView, @NonNull TextView tvArea,
      @NonNull TextView tvCheckIn, @NonNull TextView tvDescription, @NonNull TextView tvTime,
      @NonNull TextView tvTitleArea, @NonNull TextView tvTitleCheckIn,
      @NonNull TextView tvTitleDetail, @NonNull TextView tvTitleTime) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnAction = btnAction;
    this.chipArea = chipArea;
    this.chipCheckIn = chipCheckIn;
    this.fabBack = fabBack;
    this.ivLogo = ivLogo;
    this.ivOpen = ivOpen;
    this.layoutChip = layoutChip;
    this.map = map;
    this.scrollView = scrollView;
    this.tvArea = tvArea;
    this.tvCheckIn = tvCheckIn;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitleArea = tvTitleArea;
    this.tvTitleCheckIn = tvTitleCheckIn;
    this.tvTitleDetail = tvTitleDetail;
    this.tvTitleTime = tvTitleTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterAutoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterAutoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the CoordinatorLayout itself is returned and bound; attaching it
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_auto_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterAutoDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // For example, with chip_area present but chip_check_in absent, id is left at
      // R.id.chip_check_in. The throw names that id, and the lookups from fab_back to
      // tv_title_time never run.
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.chip_area;
      Chip chipArea = ViewBindings.findChildViewById(rootView, id);
      if (chipArea == null) {
        break missingId;
      }

      id = R.id.chip_check_in;
      Chip chipCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (chipCheckIn == null) {
        break missingId;
      }

      id = R.id.fab_back;
      FloatingActionButton fabBack = ViewBindings.findChildViewById(rootView, id);
      if (fabBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_open;
      ImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      id = R.id.layout_chip;
      ChipGroup layoutChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutChip == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // This is the one camel-case id in the layout, so the field name and the lookup both follow
      // R.id.scrollView exactly.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_check_in;
      TextView tvCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      id = R.id.tv_title_check_in;
      TextView tvTitleCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCheckIn == null) {
        break missingId;
      }

      id = R.id.tv_title_detail;
      TextView tvTitleDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDetail == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      TextView tvTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTime == null) {
        break missingId;
      }

      // Constructed only when all eighteen lookups succeed; a root that is not a CoordinatorLayout
      // fails the cast here with ClassCastException.
      return new ActivityRegisterAutoDetailBinding((CoordinatorLayout) rootView, bottomSheet,
          btnAction, chipArea, chipCheckIn, fabBack, ivLogo, ivOpen, layoutChip, map, scrollView,
          tvArea, tvCheckIn, tvDescription, tvTime, tvTitleArea, tvTitleCheckIn, tvTitleDetail,
          tvTitleTime);
    }
    // Converts the id left at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
