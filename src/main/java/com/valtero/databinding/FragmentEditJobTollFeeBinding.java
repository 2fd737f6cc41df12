/*
 * Binds the toll-fee layout's views to typed final fields: two FrameLayout containers, a fee
 * input, a point spinner, three labels and two plain views. The inflate overloads create the view
 * tree and give its root to bind. bind searches for each of the nine children by id in a fixed
 * order and builds the binding only when all are present. The first child not found ends the
 * search, and bind throws a NullPointerException that names that resource, so no binding with a
 * null field is ever returned.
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

public final class FragmentEditJobTollFeeBinding implements ViewBinding {
  /**
   * Returned by getRoot unchanged; it is the same root view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAddTollFee1;

  @NonNull
  public final FrameLayout containerAddTollFee2;

  @NonNull
  public final EditText edtTollFee;

  @NonNull
  public final Spinner spnPoint;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTollFee;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views whose lookup
   * returned non-null.
   */
  private FragmentEditJobTollFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAddTollFee1, @NonNull FrameLayout containerAddTollFee2,
      @NonNull EditText edtTollFee, @NonNull Spinner spnPoint, @NonNull TextView textView2,
      @NonNull TextView tvTitle, @NonNull TextView tvTollFee, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.containerAddTollFee1 = containerAddTollFee1;
    this.containerAddTollFee2 = containerAddTollFee2;
    this.edtTollFee = edtTollFee;
    this.spnPoint = spnPoint;
    this.textView2 = textView2;
    this.tvTitle = tvTitle;
    this.tvTollFee = tvTollFee;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobTollFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobTollFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so inflate returns the layout's own root; a given parent is used only to
    // build that root's layout params.
    View root = inflater.inflate(R.layout.fragment_edit_job_toll_fee, parent, false);
    // Attaching afterwards keeps the layout root as the return value; a null parent with
    // attachToParent true fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobTollFeeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // A failed lookup breaks out of this labeled block with id holding the id that failed; e.g. if
    // spn_point is absent, the two containers and edt_toll_fee are found, id becomes
    // R.id.spn_point, and the constructor is never called.
    missingId: {
      id = R.id.container_add_toll_fee_1;
      FrameLayout containerAddTollFee1 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddTollFee1 == null) {
        break missingId;
      }

      id = R.id.container_add_toll_fee_2;
      FrameLayout containerAddTollFee2 = ViewBindings.findChildViewById(rootView, id);
      if (containerAddTollFee2 == null) {
        break missingId;
      }

      id = R.id.edt_toll_fee;
      EditText edtTollFee = ViewBindings.findChildViewById(rootView, id);
      if (edtTollFee == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_toll_fee;
      TextView tvTollFee = ViewBindings.findChildViewById(rootView, id);
      if (tvTollFee == null) {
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

      // Only reached once all nine lookups succeed; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new FragmentEditJobTollFeeBinding((ConstraintLayout) rootView, containerAddTollFee1,
          containerAddTollFee2, edtTollFee, spnPoint, textView2, tvTitle, tvTollFee, view1, view2);
    }
    // The message names the first missing view in lookup order, with its numeric id resolved to
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
