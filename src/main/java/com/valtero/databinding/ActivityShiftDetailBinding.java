/*
 * Holds typed references to the views of the activity_shift_detail layout: an AppBarLayout, a
 * CollapsingToolbarLayout and a MaterialToolbar, a fragment container for the map, a ChipGroup and
 * three Chips, four TextViews, a reserve button and a nested loading binding. inflate creates the
 * root detached, attaches it only on request and hands it to bind. bind resolves fourteen ids one
 * after another, takes one more field straight from the root, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valtero.R;

public final class ActivityShiftDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnReserve;

  @NonNull
  public final Chip chipFood;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipNeedBox;

  @NonNull
  public final Chip chipParcel;

  /**
   * Same object as the root: bind assigns it from the cast root instead of looking it up, so
   * layout and getRoot() return one CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout layout;

  /**
   * Nested binding wrapping the child found under R.id.loading.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final CollapsingToolbarLayout mainToolbar;

  /**
   * Only the container view is held; whatever fragment it hosts is not reachable through this
   * binding.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPromotion;

  private ActivityShiftDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnReserve, @NonNull Chip chipFood,
      @NonNull ChipGroup chipGroup, @NonNull Chip chipNeedBox, @NonNull Chip chipParcel,
      @NonNull CoordinatorLayout layout, @NonNull LoadingBinding loading,
      @NonNull CollapsingToolbarLayout mainToolbar, @NonNull FragmentContainerView map,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCondition, @NonNull TextView tvDate,
      @NonNull TextView tvName, @NonNull TextView tvPromotion) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnReserve = btnReserve;
    this.chipFood = chipFood;
    this.chipGroup = chipGroup;
    this.chipNeedBox = chipNeedBox;
    this.chipParcel = chipParcel;
    this.layout = layout;
    this.loading = loading;
    this.mainToolbar = mainToolbar;
    this.map = map;
    this.toolbar = toolbar;
    this.tvCondition = tvCondition;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvPromotion = tvPromotion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShiftDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShiftDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout's own root, which bind
    // then searches; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_shift_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; the one-argument overload always passes
      // null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShiftDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_reserve;
      MaterialButton btnReserve = ViewBindings.findChildViewById(rootView, id);
      if (btnReserve == null) {
        break missingId;
      }

      id = R.id.chip_food;
      Chip chipFood = ViewBindings.findChildViewById(rootView, id);
      if (chipFood == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_need_box;
      Chip chipNeedBox = ViewBindings.findChildViewById(rootView, id);
      if (chipNeedBox == null) {
        break missingId;
      }

      id = R.id.chip_parcel;
      Chip chipParcel = ViewBindings.findChildViewById(rootView, id);
      if (chipParcel == null) {
        break missingId;
      }

      // Needs no lookup, so it cannot be missing, but the cast throws ClassCastException when the
      // root is not a CoordinatorLayout; because it runs after the chip lookups, a missing chip id
      // is reported before a wrong root type is.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Bound straight away, before main_toolbar is checked, so an exception from
      // LoadingBinding.bind surfaces ahead of the checks for later ids.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.main_toolbar;
      CollapsingToolbarLayout mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // Checked apart from main_toolbar: the collapsing layout and the MaterialToolbar carry
      // different ids and both are required.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_promotion;
      TextView tvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotion == null) {
        break missingId;
      }

      return new ActivityShiftDetailBinding((CoordinatorLayout) rootView, appBar, btnReserve,
          chipFood, chipGroup, chipNeedBox, chipParcel, layout, binding_loading, mainToolbar, map,
          toolbar, tvCondition, tvDate, tvName, tvPromotion);
    }
    // Example: if every lookup up to chip_parcel succeeds but loading is absent, id still holds
    // R.id.loading at the break, so the message ends with that id's resource name, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
