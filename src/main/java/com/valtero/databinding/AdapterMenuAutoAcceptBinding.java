/*
 * Binds adapter_menu_auto_accept: a LinearLayout root with seven child views, including a button,
 * an image, a plain divider view and four TextViews. Inflation routes through bind, which checks
 * each ID in turn before calling the private constructor. A missing ID ends in a
 * NullPointerException that names it, so a returned binding never holds a null view.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in adapter_menu_auto_accept. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class AdapterMenuAutoAcceptBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; its type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSeat;

  /**
   * Typed as plain View, so any view with ID divider satisfies this lookup whatever its class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAvailableSeat;

  @NonNull
  public final TextView tvCheckInName;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvLocationName;

  /**
   * Receives the seven views already checked by bind; nothing here can be null.
   */
  private AdapterMenuAutoAcceptBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSeat, @NonNull View divider, @NonNull ImageView ivLogo, @NonNull TextView tvAvailableSeat, @NonNull TextView tvCheckInName, @NonNull TextView tvDateTime, @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.btnSeat = btnSeat;
    this.divider = divider;
    this.ivLogo = ivLogo;
    this.tvAvailableSeat = tvAvailableSeat;
    this.tvCheckInName = tvCheckInName;
    this.tvDateTime = tvDateTime;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMenuAutoAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMenuAutoAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToParent is honoured by the explicit
    // addView, not by the inflater.
    View root = inflater.inflate(R.layout.adapter_menu_auto_accept, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMenuAutoAcceptBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Seven lookups in field order. With btn_seat and divider present but iv_logo absent, iv_logo
    // is reported and the four TextViews are never looked up.
    missingId: {
      id = R.id.btn_seat;
      MaterialButton btnSeat = ViewBindings.findChildViewById(rootView, id);
      if (btnSeat == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      // Assigning to ImageView throws ClassCastException if the view with this ID has another
      // class, rather than breaking out.
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_available_seat;
      TextView tvAvailableSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableSeat == null) {
        break missingId;
      }

      id = R.id.tv_check_in_name;
      TextView tvCheckInName = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInName == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_location_name;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. A root that is not a LinearLayout throws
      // here.
      return new AdapterMenuAutoAcceptBinding((LinearLayout) rootView, btnSeat, divider, ivLogo, tvAvailableSeat, tvCheckInName, tvDateTime, tvLocationName);
    }
    // Uses the ID left in id by the failed check to build a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
