/*
 * Holds direct references to the ID'd views of the mission_location_item layout, so callers read
 * fields instead of searching the tree themselves. A binding comes either from inflate, which
 * builds the tree from R.layout.mission_location_item and hands its root to bind, or from bind
 * alone on a tree inflated elsewhere. bind looks up each required ID under the root in a fixed
 * order. It stops at the first one it cannot find and throws, so a binding that is returned has
 * every field set. The root view also fills itemLayout, and the iv_point view is wrapped in its
 * own nested MarkerPointBinding.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Instances never change: every field is final and is set only by the private constructor, which
 * is called only from bind after all lookups have succeeded.
 */
public final class MissionLocationItemBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind; the same object is stored in itemLayout and returned by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier only positions itself from the views it references and draws
   * nothing of its own.
   */
  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final MaterialButton btnAddPhoto;

  @NonNull
  public final MaterialButton btnArrive;

  @NonNull
  public final MaterialButton btnCallCustomer;

  @NonNull
  public final MaterialButton btnCheckQr;

  @NonNull
  public final MaterialButton btnCompletePoint;

  @NonNull
  public final MaterialButton btnEcod;

  /**
   * A ConstraintLayout Group holds no children; changing its visibility applies that visibility to
   * each view it references, and the same holds for groupStart.
   */
  @NonNull
  public final Group groupNew;

  @NonNull
  public final Group groupStart;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  /**
   * Not found by ID: bind stores the root view here, so itemLayout and getRoot() are the same
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivLocation;

  /**
   * A nested binding rather than a view: bind passes the iv_point view to MarkerPointBinding.bind,
   * so the marker's own views are reached through this field.
   */
  @NonNull
  public final MarkerPointBinding ivPoint;

  @NonNull
  public final ImageView ivRemark;

  @NonNull
  public final LinearLayout layoutArrive;

  @NonNull
  public final CardView layoutCash;

  @NonNull
  public final LinearLayout layoutCheckQr;

  @NonNull
  public final LinearLayout layoutCompletePoint;

  @NonNull
  public final CardView layoutEcod;

  @NonNull
  public final LinearLayout layoutEcodBtn;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressName;

  @NonNull
  public final TextView tvArriveTime;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvCollectPrice;

  @NonNull
  public final TextView tvCompletePointTime;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvECod;

  @NonNull
  public final TextView tvEcodDatetime;

  @NonNull
  public final TextView tvQrTime;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitleRemark;

  /**
   * Private so that bindings come only from bind, which has already checked that each argument was
   * found; the constructor only stores the references.
   */
  private MissionLocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier3, @NonNull MaterialButton btnAddPhoto,
      @NonNull MaterialButton btnArrive, @NonNull MaterialButton btnCallCustomer,
      @NonNull MaterialButton btnCheckQr, @NonNull MaterialButton btnCompletePoint,
      @NonNull MaterialButton btnEcod, @NonNull Group groupNew, @NonNull Group groupStart,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView ivLocation,
      @NonNull MarkerPointBinding ivPoint, @NonNull ImageView ivRemark,
      @NonNull LinearLayout layoutArrive, @NonNull CardView layoutCash,
      @NonNull LinearLayout layoutCheckQr, @NonNull LinearLayout layoutCompletePoint,
      @NonNull CardView layoutEcod, @NonNull LinearLayout layoutEcodBtn,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressName, @NonNull TextView tvArriveTime,
      @NonNull TextView tvCollect, @NonNull TextView tvCollectPrice,
      @NonNull TextView tvCompletePointTime, @NonNull TextView tvCustomer,
      @NonNull TextView tvECod, @NonNull TextView tvEcodDatetime, @NonNull TextView tvQrTime,
      @NonNull TextView tvRemark, @NonNull TextView tvTitleRemark) {
    this.rootView = rootView;
    this.barrier3 = barrier3;
    this.btnAddPhoto = btnAddPhoto;
    this.btnArrive = btnArrive;
    this.btnCallCustomer = btnCallCustomer;
    this.btnCheckQr = btnCheckQr;
    this.btnCompletePoint = btnCompletePoint;
    this.btnEcod = btnEcod;
    this.groupNew = groupNew;
    this.groupStart = groupStart;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.itemLayout = itemLayout;
    this.ivLocation = ivLocation;
    this.ivPoint = ivPoint;
    this.ivRemark = ivRemark;
    this.layoutArrive = layoutArrive;
    this.layoutCash = layoutCash;
    this.layoutCheckQr = layoutCheckQr;
    this.layoutCompletePoint = layoutCompletePoint;
    this.layoutEcod = layoutEcod;
    this.layoutEcodBtn = layoutEcodBtn;
    this.tvAddress = tvAddress;
    this.tvAddressName = tvAddressName;
    this.tvArriveTime = tvArriveTime;
    this.tvCollect = tvCollect;
    this.tvCollectPrice = tvCollectPrice;
    this.tvCompletePointTime = tvCompletePointTime;
    this.tvCustomer = tvCustomer;
    this.tvECod = tvECod;
    this.tvEcodDatetime = tvEcodDatetime;
    this.tvQrTime = tvQrTime;
    this.tvRemark = tvRemark;
    this.tvTitleRemark = tvTitleRemark;
  }

  /**
   * Satisfies ViewBinding by returning the layout's top view, which is the view a caller attaches
   * to a parent or shows on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add it.
   */
  @NonNull
  public static MissionLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With true, LayoutInflater.inflate
    // would return the parent instead of the item root, and bind needs the item root. A non-null
    // parent still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.mission_location_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an ID is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, as long as its root is a ConstraintLayout and every ID
   * below exists under it. Otherwise it throws, as traced in the steps below.
   */
  @NonNull
  public static MissionLocationItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // id is assigned before each lookup so that, after a break, it still holds the ID that failed.
    // For example, if btn_arrive is absent, id stays R.id.btn_arrive, and none of the later
    // lookups run.
    missingId: {
      id = R.id.barrier3;
      // findChildViewById returns null when nothing under rootView has the ID. Its result is cast
      // to the declared type by its generic return, so a view of another class under this ID fails
      // with ClassCastException at the assignment.
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.btn_add_photo;
      MaterialButton btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btn_arrive;
      MaterialButton btnArrive = ViewBindings.findChildViewById(rootView, id);
      if (btnArrive == null) {
        break missingId;
      }

      id = R.id.btn_call_customer;
      MaterialButton btnCallCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnCallCustomer == null) {
        break missingId;
      }

      id = R.id.btn_check_qr;
      MaterialButton btnCheckQr = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckQr == null) {
        break missingId;
      }

      id = R.id.btn_complete_point;
      MaterialButton btnCompletePoint = ViewBindings.findChildViewById(rootView, id);
      if (btnCompletePoint == null) {
        break missingId;
      }

      id = R.id.btn_ecod;
      MaterialButton btnEcod = ViewBindings.findChildViewById(rootView, id);
      if (btnEcod == null) {
        break missingId;
      }

      id = R.id.group_new;
      Group groupNew = ViewBindings.findChildViewById(rootView, id);
      if (groupNew == null) {
        break missingId;
      }

      id = R.id.group_start;
      Group groupStart = ViewBindings.findChildViewById(rootView, id);
      if (groupStart == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // The root itself serves as itemLayout and needs no lookup. This cast throws
      // ClassCastException when rootView is not a ConstraintLayout, before any of the lookups that
      // follow run.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_point;
      // Kept as a plain View because it is handed to the nested binding below rather than stored.
      View ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }
      // The nested bind does the marker's own lookups on this view; the resulting binding, not the
      // view, is what the constructor receives.
      MarkerPointBinding ivPointBinding = MarkerPointBinding.bind(ivPoint);

      id = R.id.iv_remark;
      ImageView ivRemark = ViewBindings.findChildViewById(rootView, id);
      if (ivRemark == null) {
        break missingId;
      }

      id = R.id.layout_arrive;
      LinearLayout layoutArrive = ViewBindings.findChildViewById(rootView, id);
      if (layoutArrive == null) {
        break missingId;
      }

      id = R.id.layout_cash;
      CardView layoutCash = ViewBindings.findChildViewById(rootView, id);
      if (layoutCash == null) {
        break missingId;
      }

      id = R.id.layout_check_qr;
      LinearLayout layoutCheckQr = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckQr == null) {
        break missingId;
      }

      id = R.id.layout_complete_point;
      LinearLayout layoutCompletePoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompletePoint == null) {
        break missingId;
      }

      id = R.id.layout_ecod;
      CardView layoutEcod = ViewBindings.findChildViewById(rootView, id);
      if (layoutEcod == null) {
        break missingId;
      }

      id = R.id.layout_ecod_btn;
      LinearLayout layoutEcodBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutEcodBtn == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_name;
      TextView tvAddressName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressName == null) {
        break missingId;
      }

      id = R.id.tv_arrive_time;
      TextView tvArriveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArriveTime == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_collect_price;
      TextView tvCollectPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectPrice == null) {
        break missingId;
      }

      id = R.id.tv_complete_point_time;
      TextView tvCompletePointTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletePointTime == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_e_cod;
      TextView tvECod = ViewBindings.findChildViewById(rootView, id);
      if (tvECod == null) {
        break missingId;
      }

      id = R.id.tv_ecod_datetime;
      TextView tvEcodDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvEcodDatetime == null) {
        break missingId;
      }

      id = R.id.tv_qr_time;
      TextView tvQrTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQrTime == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_title_remark;
      TextView tvTitleRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRemark == null) {
        break missingId;
      }

      // Reached only when all 32 ID lookups have found a view. rootView is passed once as the root
      // and once more through itemLayout, so both fields hold one object.
      return new MissionLocationItemBinding((ConstraintLayout) rootView, barrier3, btnAddPhoto,
          btnArrive, btnCallCustomer, btnCheckQr, btnCompletePoint, btnEcod, groupNew, groupStart,
          imageView6, imageView7, itemLayout, ivLocation, ivPointBinding, ivRemark, layoutArrive,
          layoutCash, layoutCheckQr, layoutCompletePoint, layoutEcod, layoutEcodBtn, tvAddress,
          tvAddressName, tvArriveTime, tvCollect, tvCollectPrice, tvCompletePointTime, tvCustomer,
          tvECod, tvEcodDatetime, tvQrTime, tvRemark, tvTitleRemark);
    }
    // Runs only after a break. getResourceName turns the failed int ID into its full
    // package:type/entry name, so the message names the view instead of showing a bare number. It
    // throws Resources.NotFoundException if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name; only the first missing view
    // is reported, even if others are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
