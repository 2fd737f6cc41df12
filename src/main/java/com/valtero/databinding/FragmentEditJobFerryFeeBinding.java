/*
 * Gathers the views of the fragment_edit_job_ferry_fee layout behind one object with a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which finds two
 * FrameLayouts, an EditText, two TextViews and two plain Views by id. Only after all seven lookups
 * succeed does bind call the private constructor. A missing view ends binding with a
 * NullPointerException that names its resource.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentEditJobFerryFeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAddFerryFee1;

  @NonNull
  public final FrameLayout containerAddFerryFee2;

  @NonNull
  public final EditText edtFerryFee;

  @NonNull
  public final TextView tvBath;

  @NonNull
  public final TextView tvTitle;

  /**
   * view1 and view2 are typed as plain View, so their lookups accept a view of any class under
   * those ids.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Arguments are positional; the two FrameLayouts and the two TextViews share types, so swapping
   * either pair still compiles.
   */
  private FragmentEditJobFerryFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAddFerryFee1, @NonNull FrameLayout containerAddFerryFee2,
      @NonNull EditText edtFerryFee, @NonNull TextView tvBath, @NonNull TextView tvTitle,
      @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.containerAddFerryFee1 = containerAddFerryFee1;
    this.containerAddFerryFee2 = containerAddFerryFee2;
    this.edtFerryFee = edtFerryFee;
    this.tvBath = tvBath;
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
  public static FragmentEditJobFerryFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobFerryFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's top view even when attachToParent is true,
    // because the view is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_edit_job_ferry_fee, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobFerryFeeBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block, and the last tried id is reported.
    int id;
    missingId: {
      // Example: with container_add_ferry_fee_1 present but container_add_ferry_fee_2 absent, id
      // holds the second id when the block exits, and that name appears in the exception.
      id = R.id.container_add_ferry_fee_1;
      FrameLayout containerAddFerryFee1 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddFerryFee1 == null) {
        break missingId;
      }

      id = R.id.container_add_ferry_fee_2;
      FrameLayout containerAddFerryFee2 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddFerryFee2 == null) {
        break missingId;
      }

      id = R.id.edt_ferry_fee;
      EditText edtFerryFee = ViewBindings.findChildViewById(rootView, id);
      if (edtFerryFee == null) {
        break missingId;
      }

      id = R.id.tv_bath;
      TextView tvBath = ViewBindings.findChildViewById(rootView, id);
      if (tvBath == null) {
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

      // The cast to ConstraintLayout runs only after every view is found; a different root type
      // throws ClassCastException.
      return new FragmentEditJobFerryFeeBinding((ConstraintLayout) rootView,
          containerAddFerryFee1, containerAddFerryFee2, edtFerryFee, tvBath, tvTitle, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
