/*
 * Binds the nav_header layout: a ConstraintLayout root with five required views, one of them a
 * CircleImageView from the hdodenhof circleimageview library. inflate builds the tree from
 * R.layout.nav_header and passes the root to bind. bind looks the IDs up in order, stops at the
 * first missing one and throws with that ID's resource name, so a returned binding has every field
 * set.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView valteroId;

  @NonNull
  public final TextView tvVehicleType;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVip,
      @NonNull CircleImageView profileImage, @NonNull TextView profileName,
      @NonNull TextView valteroId, @NonNull TextView tvVehicleType) {
    this.rootView = rootView;
    this.ivVip = ivVip;
    this.profileImage = profileImage;
    this.profileName = profileName;
    this.valteroId = valteroId;
    this.tvVehicleType = tvVehicleType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the header root rather than the parent; a non-null parent
    // still supplies layout params. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // id is updated before every lookup so that it names the failed view after a break. For
    // example, if profile_name is missing, id ends as R.id.profile_name, and valtero_id and
    // tv_vehicle_type are never looked up.
    missingId: {
      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.profile_image;
      // The generic lookup casts to CircleImageView, so a view of another class under
      // profile_image fails with ClassCastException here.
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.valtero_id;
      TextView valteroId = ViewBindings.findChildViewById(rootView, id);
      if (valteroId == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_type;
      TextView tvVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleType == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The cast requires the root to be a
      // ConstraintLayout.
      return new NavHeaderBinding((ConstraintLayout) rootView, ivVip, profileImage, profileName,
          valteroId, tvVehicleType);
    }
    // getResourceName converts the failed int ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
