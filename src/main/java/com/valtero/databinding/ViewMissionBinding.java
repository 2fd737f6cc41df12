/*
 * Binds the mission card layout, whose CardView root holds eighteen child views: a nested
 * CardView, an AppCompatTextView, a JobTypeExtraView, an ImageView and fourteen TextViews. inflate
 * and bind both end in bind, which resolves each id in a fixed order inside a labelled block. The
 * first null lookup breaks out, and the id variable, still holding that lookup's id, is turned
 * into a resource name for the exception. The binding is built only when all eighteen views are
 * found, so every public field is non-null afterwards.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;
import com.valtero.view.JobTypeExtraView;

public final class ViewMissionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A second CardView nested inside the root card; it is a different object from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final CardView cashLayout;

  @NonNull
  public final AppCompatTextView cashPay;

  /**
   * An app-defined view type. The lookup in bind casts to it, so the layout must declare this
   * exact class, or a subclass, under custom_job_type_extra_view.
   */
  @NonNull
  public final JobTypeExtraView customJobTypeExtraView;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBanner;

  @NonNull
  public final TextView tvBannerConfirm;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvDistanceFrom;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFixDriver;

  @NonNull
  public final TextView tvMissionId;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final TextView tvPrices;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleDistanceFrom;

  /**
   * Arguments are positional and fourteen of them share the TextView type, so swapping two in a
   * call would still compile but wire the wrong views. bind is the only caller, and it passes them
   * in field order.
   */
  private ViewMissionBinding(@NonNull CardView rootView, @NonNull CardView cashLayout,
      @NonNull AppCompatTextView cashPay, @NonNull JobTypeExtraView customJobTypeExtraView,
      @NonNull ImageView ivTips, @NonNull TextView textView22, @NonNull TextView tvAddress,
      @NonNull TextView tvBanner, @NonNull TextView tvBannerConfirm, @NonNull TextView tvBonus,
      @NonNull TextView tvDistanceFrom, @NonNull TextView tvFavorite, @NonNull TextView tvFixDriver,
      @NonNull TextView tvMissionId, @NonNull TextView tvPrefix, @NonNull TextView tvPrices,
      @NonNull TextView tvRating, @NonNull TextView tvTime, @NonNull TextView tvTitleDistanceFrom) {
    this.rootView = rootView;
    this.cashLayout = cashLayout;
    this.cashPay = cashPay;
    this.customJobTypeExtraView = customJobTypeExtraView;
    this.ivTips = ivTips;
    this.textView22 = textView22;
    this.tvAddress = tvAddress;
    this.tvBanner = tvBanner;
    this.tvBannerConfirm = tvBannerConfirm;
    this.tvBonus = tvBonus;
    this.tvDistanceFrom = tvDistanceFrom;
    this.tvFavorite = tvFavorite;
    this.tvFixDriver = tvFixDriver;
    this.tvMissionId = tvMissionId;
    this.tvPrefix = tvPrefix;
    this.tvPrices = tvPrices;
    this.tvRating = tvRating;
    this.tvTime = tvTime;
    this.tvTitleDistanceFrom = tvTitleDistanceFrom;
  }

  /**
   * Returns the root CardView rather than cashLayout; callers attach this view to their own
   * hierarchy.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the card itself; adding it to parent by
    // hand afterwards gives the same tree as attaching during inflation.
    View root = inflater.inflate(R.layout.view_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMissionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // Lookups run in this order, so when several views are absent the message names the earliest
    // one, for example cash_layout before tv_time.
    missingId: {
      id = R.id.cash_layout;
      CardView cashLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashLayout == null) {
        break missingId;
      }

      id = R.id.cash_pay;
      // findChildViewById is generic, so the cast to AppCompatTextView happens at this assignment.
      // A view of another class under this id throws ClassCastException here instead of reaching
      // the null check.
      AppCompatTextView cashPay = ViewBindings.findChildViewById(rootView, id);
      if (cashPay == null) {
        break missingId;
      }

      id = R.id.custom_job_type_extra_view;
      JobTypeExtraView customJobTypeExtraView = ViewBindings.findChildViewById(rootView, id);
      if (customJobTypeExtraView == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_banner;
      TextView tvBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvBanner == null) {
        break missingId;
      }

      id = R.id.tv_banner_confirm;
      TextView tvBannerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerConfirm == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_distance_from;
      TextView tvDistanceFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceFrom == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_fix_driver;
      TextView tvFixDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvFixDriver == null) {
        break missingId;
      }

      id = R.id.tv_mission_id;
      TextView tvMissionId = ViewBindings.findChildViewById(rootView, id);
      if (tvMissionId == null) {
        break missingId;
      }

      id = R.id.tv_prefix;
      TextView tvPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tv_prices;
      TextView tvPrices = ViewBindings.findChildViewById(rootView, id);
      if (tvPrices == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_distance_from;
      TextView tvTitleDistanceFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDistanceFrom == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root that is not a CardView
      // fails here with a ClassCastException.
      return new ViewMissionBinding((CardView) rootView, cashLayout, cashPay,
          customJobTypeExtraView, ivTips, textView22, tvAddress, tvBanner, tvBannerConfirm, tvBonus,
          tvDistanceFrom, tvFavorite, tvFixDriver, tvMissionId, tvPrefix, tvPrices, tvRating, tvTime,
          tvTitleDistanceFrom);
    }
    // The label and this local both use the name missingId, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
