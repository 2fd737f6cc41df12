/*
 * Binds the views of the parking-fee layout to typed final fields so callers can use them without
 * their own lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * searches for each of the nine required children by id in a fixed order and calls the constructor
 * only after every one is found. A missing child stops the search at that point and throws a
 * NullPointerException that names its resource, so a partly filled binding is never returned. The
 * private constructor sets every field once, and none of them changes afterwards.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobParkingFeeBinding implements ViewBinding {
  /**
   * The layout's own root, cast to ConstraintLayout in bind; getRoot returns this same object, not
   * a copy or a wrapper.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAddParkingFee1;

  @NonNull
  public final FrameLayout containerAddParkingFee2;

  @NonNull
  public final EditText edtParkingFee;

  @NonNull
  public final Spinner spnPoint;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvParkingFee;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind, which passes an argument only after its lookup
   * returned non-null.
   */
  private FragmentEditJobParkingFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAddParkingFee1, @NonNull FrameLayout containerAddParkingFee2,
      @NonNull EditText edtParkingFee, @NonNull Spinner spnPoint, @NonNull TextView textView2,
      @NonNull TextView tvParkingFee, @NonNull TextView tvTitle, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.containerAddParkingFee1 = containerAddParkingFee1;
    this.containerAddParkingFee2 = containerAddParkingFee2;
    this.edtParkingFee = edtParkingFee;
    this.spnPoint = spnPoint;
    this.textView2 = textView2;
    this.tvParkingFee = tvParkingFee;
    this.tvTitle = tvTitle;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobParkingFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobParkingFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout's own root and not
    // parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_edit_job_parking_fee, parent, false);
    // Attaching by hand afterwards keeps the returned root the layout root; with attachToParent
    // true and a null parent, parent.addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobParkingFeeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id that failed,
    // which skips the constructor; e.g. if edt_parking_fee is absent, both containers are found,
    // id becomes R.id.edt_parking_fee, and the break lands on the error path below.
    missingId: {
      id = R.id.container_add_parking_fee_1;
      FrameLayout containerAddParkingFee1 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddParkingFee1 == null) {
        break missingId;
      }

      id = R.id.container_add_parking_fee_2;
      FrameLayout containerAddParkingFee2 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddParkingFee2 == null) {
        break missingId;
      }

      id = R.id.edt_parking_fee;
      EditText edtParkingFee = ViewBindings.findChildViewById(rootView, id);
      if (edtParkingFee == null) {
        break missingId;
      }

      id = R.id.spn_point;
      Spinner spnPoint = ViewBindings.findChildViewById(rootView, id);
      if (spnPoint == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_parking_fee;
      TextView tvParkingFee = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingFee == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentEditJobParkingFeeBinding((ConstraintLayout) rootView,
          containerAddParkingFee1, containerAddParkingFee2, edtParkingFee, spnPoint, textView2,
          tvParkingFee, tvTitle, view1, view2);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
