/*
 * Collects the 23 required views of the fragment_edit_job_add_or_change_point layout into one
 * object with a typed field for each: mostly radio buttons, plus two radio groups, text inputs, a
 * spinner and titles. Instances come only from bind, reached directly or through the inflate
 * overloads. bind looks up every id in declaration order and stops at the first that is absent.
 * The fields are final, so the object is a fixed set of references into the bound view tree;
 * getRoot returns its ConstraintLayout root.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobAddOrChangePointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each RadioButton is a field of its own; their checked state is neither read nor grouped by
   * this class.
   */
  @NonNull
  public final RadioButton btnArriveOldPoint;

  @NonNull
  public final RadioButton btnBank;

  @NonNull
  public final RadioButton btnCheque;

  @NonNull
  public final RadioButton btnCompany;

  @NonNull
  public final RadioButton btnHome;

  @NonNull
  public final RadioButton btnNotArrivePoint;

  @NonNull
  public final RadioButton btnPostOffice;

  @NonNull
  public final RadioButton btnShop;

  @NonNull
  public final FrameLayout containerEditJobAddPoint;

  @NonNull
  public final EditText edtBank;

  @NonNull
  public final EditText edtCompany;

  @NonNull
  public final EditText edtCustomerName;

  @NonNull
  public final EditText edtCustomerPhone;

  @NonNull
  public final EditText edtShop;

  /**
   * RadioGroup fields let callers read or react to the checked button through the group instead of
   * through each button.
   */
  @NonNull
  public final RadioGroup rgArrivedPoint;

  @NonNull
  public final RadioGroup rgLocationDetail;

  /**
   * Items for this Spinner come from whatever adapter callers attach, since this class sets none.
   */
  @NonNull
  public final Spinner spnPoint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleArrivedPoint;

  @NonNull
  public final TextView tvTitleContact;

  @NonNull
  public final TextView tvTitleLocationDetail;

  /**
   * Declared as plain View, so any view class under id view4 satisfies the lookup, unlike the
   * typed fields above.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Parameters follow the field order, which is also the lookup order in bind. Adding a view means
   * a field, a parameter, an assignment and a lookup step, all kept in line.
   */
  private FragmentEditJobAddOrChangePointBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnArriveOldPoint, @NonNull RadioButton btnBank,
      @NonNull RadioButton btnCheque, @NonNull RadioButton btnCompany,
      @NonNull RadioButton btnHome, @NonNull RadioButton btnNotArrivePoint,
      @NonNull RadioButton btnPostOffice, @NonNull RadioButton btnShop,
      @NonNull FrameLayout containerEditJobAddPoint, @NonNull EditText edtBank,
      @NonNull EditText edtCompany, @NonNull EditText edtCustomerName,
      @NonNull EditText edtCustomerPhone, @NonNull EditText edtShop,
      @NonNull RadioGroup rgArrivedPoint, @NonNull RadioGroup rgLocationDetail,
      @NonNull Spinner spnPoint, @NonNull TextView tvTitle, @NonNull TextView tvTitleArrivedPoint,
      @NonNull TextView tvTitleContact, @NonNull TextView tvTitleLocationDetail,
      @NonNull View view4, @NonNull View view5) {
    this.rootView = rootView;
    this.btnArriveOldPoint = btnArriveOldPoint;
    this.btnBank = btnBank;
    this.btnCheque = btnCheque;
    this.btnCompany = btnCompany;
    this.btnHome = btnHome;
    this.btnNotArrivePoint = btnNotArrivePoint;
    this.btnPostOffice = btnPostOffice;
    this.btnShop = btnShop;
    this.containerEditJobAddPoint = containerEditJobAddPoint;
    this.edtBank = edtBank;
    this.edtCompany = edtCompany;
    this.edtCustomerName = edtCustomerName;
    this.edtCustomerPhone = edtCustomerPhone;
    this.edtShop = edtShop;
    this.rgArrivedPoint = rgArrivedPoint;
    this.rgLocationDetail = rgLocationDetail;
    this.spnPoint = spnPoint;
    this.tvTitle = tvTitle;
    this.tvTitleArrivedPoint = tvTitleArrivedPoint;
    this.tvTitleContact = tvTitleContact;
    this.tvTitleLocationDetail = tvTitleLocationDetail;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobAddOrChangePointBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so no parent is used to build layout params
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobAddOrChangePointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot must stay false: if it were true, the inflater would return parent instead of
    // the layout's root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_edit_job_add_or_change_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobAddOrChangePointBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example with every view present except edt_shop: the first thirteen checks pass, the
    // fourteenth breaks with id equal to R.id.edt_shop, and the nine lookups after it never run.
    missingId: {
      id = R.id.btn_arrive_old_point;
      // Each lookup searches the views below rootView, so the root's own id is never matched by
      // any of these steps.
      RadioButton btnArriveOldPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnArriveOldPoint == null) {
        break missingId;
      }

      id = R.id.btn_bank;
      RadioButton btnBank = ViewBindings.findChildViewById(rootView, id);
      if (btnBank == null) {
        break missingId;
      }

      id = R.id.btn_cheque;
      RadioButton btnCheque = ViewBindings.findChildViewById(rootView, id);
      if (btnCheque == null) {
        break missingId;
      }

      id = R.id.btn_company;
      RadioButton btnCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnCompany == null) {
        break missingId;
      }

      id = R.id.btn_home;
      RadioButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_not_arrive_point;
      RadioButton btnNotArrivePoint = ViewBindings.findChildViewById(rootView, id);
      if (btnNotArrivePoint == null) {
        break missingId;
      }

      id = R.id.btn_post_office;
      RadioButton btnPostOffice = ViewBindings.findChildViewById(rootView, id);
      if (btnPostOffice == null) {
        break missingId;
      }

      id = R.id.btn_shop;
      RadioButton btnShop = ViewBindings.findChildViewById(rootView, id);
      if (btnShop == null) {
        break missingId;
      }

      id = R.id.container_edit_job_add_point;
      FrameLayout containerEditJobAddPoint = ViewBindings.findChildViewById(rootView, id);
      if (containerEditJobAddPoint == null) {
        break missingId;
      }

      id = R.id.edt_bank;
      // The assignment casts to EditText, so a view of another class with id edt_bank throws
      // ClassCastException here instead of reaching the missing-view error.
      EditText edtBank = ViewBindings.findChildViewById(rootView, id);
      if (edtBank == null) {
        break missingId;
      }

      id = R.id.edt_company;
      EditText edtCompany = ViewBindings.findChildViewById(rootView, id);
      if (edtCompany == null) {
        break missingId;
      }

      id = R.id.edt_customer_name;
      EditText edtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerName == null) {
        break missingId;
      }

      id = R.id.edt_customer_phone;
      EditText edtCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerPhone == null) {
        break missingId;
      }

      id = R.id.edt_shop;
      EditText edtShop = ViewBindings.findChildViewById(rootView, id);
      if (edtShop == null) {
        break missingId;
      }

      id = R.id.rg_arrived_point;
      RadioGroup rgArrivedPoint = ViewBindings.findChildViewById(rootView, id);
      if (rgArrivedPoint == null) {
        break missingId;
      }

      id = R.id.rg_location_detail;
      RadioGroup rgLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (rgLocationDetail == null) {
        break missingId;
      }

      id = R.id.spn_point;
      Spinner spnPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_arrived_point;
      TextView tvTitleArrivedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleArrivedPoint == null) {
        break missingId;
      }

      id = R.id.tv_title_contact;
      TextView tvTitleContact = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContact == null) {
        break missingId;
      }

      id = R.id.tv_title_location_detail;
      TextView tvTitleLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLocationDetail == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Only reached with all 23 lookups non-null. The cast then requires rootView to be a
      // ConstraintLayout, or a ClassCastException is thrown.
      return new FragmentEditJobAddOrChangePointBinding((ConstraintLayout) rootView,
          btnArriveOldPoint, btnBank, btnCheque, btnCompany, btnHome, btnNotArrivePoint,
          btnPostOffice, btnShop, containerEditJobAddPoint, edtBank, edtCompany, edtCustomerName,
          edtCustomerPhone, edtShop, rgArrivedPoint, rgLocationDetail, spnPoint, tvTitle,
          tvTitleArrivedPoint, tvTitleContact, tvTitleLocationDetail, view4, view5);
    }
    // Resolves the failing id to its full resource name, so the message reads, for example,
    // Missing required view with ID: package:id/edt_shop.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
