/*
 * Holds the views of the fragment_edit_job_parcel_fee layout behind one object with a
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes it to bind.
 * bind looks up fourteen children: one FrameLayout, four EditTexts, eight TextViews and one plain
 * View. It calls the private constructor only when all of them exist, and otherwise throws a
 * NullPointerException naming the first id it could not find.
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

/**
 * Each field is final and points at a view found under rootView when bind ran; nothing here reads
 * or writes the views' contents.
 */
public final class FragmentEditJobParcelFeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAddParcelFee;

  @NonNull
  public final EditText edtParcelHeight;

  @NonNull
  public final EditText edtParcelLength;

  @NonNull
  public final EditText edtParcelWeight;

  @NonNull
  public final EditText edtParcelWidth;

  /**
   * textView2 through textView5 are required like every other field: removing any of them from the
   * layout makes bind throw, even though nothing here uses them beyond storing them.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvParcelHeight;

  @NonNull
  public final TextView tvParcelLength;

  @NonNull
  public final TextView tvParcelWeight;

  @NonNull
  public final TextView tvParcelWidth;

  /**
   * Typed as plain View, so any view class with id view1 is accepted.
   */
  @NonNull
  public final View view1;

  /**
   * All arguments are positional, with four EditTexts and eight TextViews in a row. Swapping two
   * of the same type still compiles and silently binds the wrong view, so the order must match the
   * call in bind.
   */
  private FragmentEditJobParcelFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAddParcelFee, @NonNull EditText edtParcelHeight,
      @NonNull EditText edtParcelLength, @NonNull EditText edtParcelWeight,
      @NonNull EditText edtParcelWidth, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView tvParcelHeight,
      @NonNull TextView tvParcelLength, @NonNull TextView tvParcelWeight,
      @NonNull TextView tvParcelWidth, @NonNull View view1) {
    this.rootView = rootView;
    this.containerAddParcelFee = containerAddParcelFee;
    this.edtParcelHeight = edtParcelHeight;
    this.edtParcelLength = edtParcelLength;
    this.edtParcelWeight = edtParcelWeight;
    this.edtParcelWidth = edtParcelWidth;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvParcelHeight = tvParcelHeight;
    this.tvParcelLength = tvParcelLength;
    this.tvParcelWeight = tvParcelWeight;
    this.tvParcelWidth = tvParcelWidth;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobParcelFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root carries no parent-derived LayoutParams until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobParcelFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below, so root is the layout's own top view whichever way
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_edit_job_parcel_fee, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobParcelFeeBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block, and the last tried id is reported.
    int id;
    // The lookups do not run in screen order: each height, length, weight and width field comes
    // before the labels. Example: if both edt_parcel_width and tv_parcel_height are absent, id
    // holds R.id.edt_parcel_width when the block exits, so that view is named.
    missingId: {
      id = R.id.container_add_parcel_fee;
      FrameLayout containerAddParcelFee = ViewBindings.findChildViewById(rootView, id);
      if (containerAddParcelFee == null) {
        break missingId;
      }

      id = R.id.edt_parcel_height;
      EditText edtParcelHeight = ViewBindings.findChildViewById(rootView, id);
      if (edtParcelHeight == null) {
        break missingId;
      }

      id = R.id.edt_parcel_length;
      EditText edtParcelLength = ViewBindings.findChildViewById(rootView, id);
      if (edtParcelLength == null) {
        break missingId;
      }

      id = R.id.edt_parcel_weight;
      EditText edtParcelWeight = ViewBindings.findChildViewById(rootView, id);
      if (edtParcelWeight == null) {
        break missingId;
      }

      id = R.id.edt_parcel_width;
      EditText edtParcelWidth = ViewBindings.findChildViewById(rootView, id);
      if (edtParcelWidth == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_parcel_height;
      TextView tvParcelHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelHeight == null) {
        break missingId;
      }

      id = R.id.tv_parcel_length;
      TextView tvParcelLength = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelLength == null) {
        break missingId;
      }

      id = R.id.tv_parcel_weight;
      TextView tvParcelWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelWeight == null) {
        break missingId;
      }

      id = R.id.tv_parcel_width;
      TextView tvParcelWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelWidth == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new FragmentEditJobParcelFeeBinding((ConstraintLayout) rootView, containerAddParcelFee,
          edtParcelHeight, edtParcelLength, edtParcelWeight, edtParcelWidth, textView2, textView3,
          textView4, textView5, tvParcelHeight, tvParcelLength, tvParcelWeight, tvParcelWidth,
          view1);
    }
    // The resolved name has the form package:id/name, for example ending in id/textView4 when that
    // view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
