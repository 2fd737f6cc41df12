/*
 * Binds the views of the add-other-service fee screen: inflate loads the layout and hands its root
 * to bind, which looks up twelve child views by id and stores them in final public fields. Callers
 * reach the views through those fields and reach the root through getRoot. bind checks each id in
 * a fixed order and stops at the first one it cannot find. It then throws with that view's
 * resource name, so a returned binding never holds a null view.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.view.MissionView;

public final class FragmentEditJobAddOtherServiceBinding implements ViewBinding {
  /**
   * The root is the LinearLayout passed to bind itself, not a child found by id; it is reachable
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnFerryFee;

  @NonNull
  public final RadioButton btnParcelFee;

  @NonNull
  public final RadioButton btnParkingFee;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final RadioButton btnTollFee;

  @NonNull
  public final RadioButton btnWaitingFee;

  @NonNull
  public final FrameLayout containerAddOtherService;

  @NonNull
  public final RadioGroup rgAddOtherService;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view3;

  @NonNull
  public final MissionView viewMission;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private FragmentEditJobAddOtherServiceBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnFerryFee, @NonNull RadioButton btnParcelFee,
      @NonNull RadioButton btnParkingFee, @NonNull MaterialButton btnSubmit,
      @NonNull RadioButton btnTollFee, @NonNull RadioButton btnWaitingFee,
      @NonNull FrameLayout containerAddOtherService, @NonNull RadioGroup rgAddOtherService,
      @NonNull ScrollView scrollView, @NonNull TextView tvTitle, @NonNull View view3,
      @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.btnFerryFee = btnFerryFee;
    this.btnParcelFee = btnParcelFee;
    this.btnParkingFee = btnParkingFee;
    this.btnSubmit = btnSubmit;
    this.btnTollFee = btnTollFee;
    this.btnWaitingFee = btnWaitingFee;
    this.containerAddOtherService = containerAddOtherService;
    this.rgAddOtherService = rgAddOtherService;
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
  public static FragmentEditJobAddOtherServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no parent-derived layout params and stays detached, so
    // the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobAddOtherServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while still
    // returning the layout's own root; with true it would return parent, which bind cannot cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_edit_job_add_other_service, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobAddOtherServiceBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.btn_ferry_fee;
      // Each lookup searches below rootView; a missing id returns null and jumps straight past the
      // return to the error path.
      RadioButton btnFerryFee = ViewBindings.findChildViewById(rootView, id);
      if (btnFerryFee == null) {
        break missingId;
      }

      id = R.id.btn_parcel_fee;
      RadioButton btnParcelFee = ViewBindings.findChildViewById(rootView, id);
      if (btnParcelFee == null) {
        break missingId;
      }

      id = R.id.btn_parking_fee;
      RadioButton btnParkingFee = ViewBindings.findChildViewById(rootView, id);
      if (btnParkingFee == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_toll_fee;
      RadioButton btnTollFee = ViewBindings.findChildViewById(rootView, id);
      if (btnTollFee == null) {
        break missingId;
      }

      id = R.id.btn_waiting_fee;
      RadioButton btnWaitingFee = ViewBindings.findChildViewById(rootView, id);
      if (btnWaitingFee == null) {
        break missingId;
      }

      id = R.id.container_add_other_service;
      FrameLayout containerAddOtherService = ViewBindings.findChildViewById(rootView, id);
      if (containerAddOtherService == null) {
        break missingId;
      }

      id = R.id.rg_add_other_service;
      RadioGroup rgAddOtherService = ViewBindings.findChildViewById(rootView, id);
      if (rgAddOtherService == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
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

      // rootView must be a LinearLayout or this cast throws ClassCastException; the root is never
      // looked up by id.
      return new FragmentEditJobAddOtherServiceBinding((LinearLayout) rootView, btnFerryFee,
          btnParcelFee, btnParkingFee, btnSubmit, btnTollFee, btnWaitingFee,
          containerAddOtherService, rgAddOtherService, scrollView, tvTitle, view3, viewMission);
    }
    // For example, if btn_ferry_fee exists but btn_parcel_fee does not, id is R.id.btn_parcel_fee
    // at the break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
