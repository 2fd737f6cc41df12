/*
 * Inflates or wraps the dialog_heatmap_info layout and gives typed references to its OK button and
 * four plain views. Both inflate overloads end in bind, which finds each required child by ID.
 * bind stops at the first child that is absent and throws a NullPointerException naming it;
 * otherwise it builds an immutable holder whose root is the LinearLayout passed in.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Binding for dialog_heatmap_info with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogHeatmapInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final View vLvFour;

  @NonNull
  public final View vLvOne;

  @NonNull
  public final View vLvThree;

  @NonNull
  public final View vLvTwo;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument was found.
   */
  private DialogHeatmapInfoBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnOk, @NonNull View vLvFour, @NonNull View vLvOne, @NonNull View vLvThree, @NonNull View vLvTwo) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.vLvFour = vLvFour;
    this.vLvOne = vLvOne;
    this.vLvThree = vLvThree;
    this.vLvTwo = vLvTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeatmapInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeatmapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself afterwards; the parent is
    // still used for layout params. When attachToParent is true, the parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_heatmap_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeatmapInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.v_lv_four;
      View vLvFour = ViewBindings.findChildViewById(rootView, id);
      if (vLvFour == null) {
        break missingId;
      }

      id = R.id.v_lv_one;
      View vLvOne = ViewBindings.findChildViewById(rootView, id);
      if (vLvOne == null) {
        break missingId;
      }

      id = R.id.v_lv_three;
      View vLvThree = ViewBindings.findChildViewById(rootView, id);
      if (vLvThree == null) {
        break missingId;
      }

      id = R.id.v_lv_two;
      View vLvTwo = ViewBindings.findChildViewById(rootView, id);
      if (vLvTwo == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogHeatmapInfoBinding((LinearLayout) rootView, btnOk, vLvFour, vLvOne, vLvThree, vLvTwo);
    }
    // Reached only by a break, so id still holds the failed lookup; for example, if btn_ok is
    // found but v_lv_four is not, the message ends in id/v_lv_four.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
