/*
 * Binds item_mission_detail_header1, a LinearLayout holding a JobTypeExtraView from this app, a
 * RecyclerView and four TextViews, to public final fields. inflate creates the tree and passes its
 * root to bind. bind resolves the six IDs in order and stops at the first missing one with a
 * NullPointerException that names it, so a returned binding has all six views.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;
import com.valtero.view.JobTypeExtraView;

/**
 * Typed handles to every view with an ID in item_mission_detail_header1. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ItemMissionDetailHeader1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JobTypeExtraView customJobTypeView;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set here, so the caller
   * must supply them.
   */
  @NonNull
  public final RecyclerView rcvMissionPhoto;

  @NonNull
  public final TextView titleDistance;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvPrices;

  private ItemMissionDetailHeader1Binding(@NonNull LinearLayout rootView, @NonNull JobTypeExtraView customJobTypeView, @NonNull RecyclerView rcvMissionPhoto, @NonNull TextView titleDistance, @NonNull TextView tvDate, @NonNull TextView tvDistance, @NonNull TextView tvPrices) {
    this.rootView = rootView;
    this.customJobTypeView = customJobTypeView;
    this.rcvMissionPhoto = rcvMissionPhoto;
    this.titleDistance = titleDistance;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvPrices = tvPrices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionDetailHeader1Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMissionDetailHeader1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below instead of by the inflater; with attachToParent true and a
    // null parent, addView throws.
    View root = inflater.inflate(R.layout.item_mission_detail_header1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMissionDetailHeader1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The custom view is looked up first, so if it and any later view are missing,
      // custom_job_type_view is the one reported.
      id = R.id.custom_job_type_view;
      JobTypeExtraView customJobTypeView = ViewBindings.findChildViewById(rootView, id);
      if (customJobTypeView == null) {
        break missingId;
      }

      id = R.id.rcv_mission_photo;
      // The assignment casts to RecyclerView; a different view type carrying rcv_mission_photo
      // would throw ClassCastException here, not the NullPointerException below.
      RecyclerView rcvMissionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rcvMissionPhoto == null) {
        break missingId;
      }

      id = R.id.title_distance;
      TextView titleDistance = ViewBindings.findChildViewById(rootView, id);
      if (titleDistance == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_prices;
      TextView tvPrices = ViewBindings.findChildViewById(rootView, id);
      if (tvPrices == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast.
      return new ItemMissionDetailHeader1Binding((LinearLayout) rootView, customJobTypeView, rcvMissionPhoto, titleDistance, tvDate, tvDistance, tvPrices);
    }
    // id is the lookup that failed; for example, if only tv_prices is absent, the message ends in
    // id/tv_prices.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
