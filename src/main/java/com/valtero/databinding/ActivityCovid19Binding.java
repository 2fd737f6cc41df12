/*
 * Gives typed access to the twelve required views of the activity_covid19 layout: seven buttons,
 * four LinearLayout containers and one text view. inflate builds the hierarchy and calls bind on
 * its root. bind resolves each ID in a fixed order and builds the binding only when all twelve are
 * present. The first missing ID stops the search and is reported in a NullPointerException. The
 * root is cast to FrameLayout.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivityCovid19Binding implements ViewBinding {
  /**
   * This is the view given to bind; getRoot returns it with the FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNoIllness;

  @NonNull
  public final Button btnNoPromise;

  @NonNull
  public final Button btnNoTakePhoto;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnPromise;

  /**
   * btnSick is the only MaterialButton here; the others are typed as plain Button.
   */
  @NonNull
  public final MaterialButton btnSick;

  @NonNull
  public final Button btnTakePhoto;

  /**
   * layoutStep1 to layoutStep4 are four separate containers, each of which must exist under the
   * root.
   */
  @NonNull
  public final LinearLayout layoutStep1;

  @NonNull
  public final LinearLayout layoutStep2;

  @NonNull
  public final LinearLayout layoutStep3;

  @NonNull
  public final LinearLayout layoutStep4;

  @NonNull
  public final TextView tvDesc;

  /**
   * The constructor takes the views in the same order that bind looks them up; it does no checks
   * of its own.
   */
  private ActivityCovid19Binding(@NonNull FrameLayout rootView, @NonNull Button btnNoIllness,
      @NonNull Button btnNoPromise, @NonNull Button btnNoTakePhoto, @NonNull Button btnOk,
      @NonNull Button btnPromise, @NonNull MaterialButton btnSick, @NonNull Button btnTakePhoto,
      @NonNull LinearLayout layoutStep1, @NonNull LinearLayout layoutStep2,
      @NonNull LinearLayout layoutStep3, @NonNull LinearLayout layoutStep4,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnNoIllness = btnNoIllness;
    this.btnNoPromise = btnNoPromise;
    this.btnNoTakePhoto = btnNoTakePhoto;
    this.btnOk = btnOk;
    this.btnPromise = btnPromise;
    this.btnSick = btnSick;
    this.btnTakePhoto = btnTakePhoto;
    this.layoutStep1 = layoutStep1;
    this.layoutStep2 = layoutStep2;
    this.layoutStep3 = layoutStep3;
    this.layoutStep4 = layoutStep4;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCovid19Binding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCovid19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated FrameLayout and not parent,
    // which is what bind expects. parent still supplies layout params, and it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_covid19, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCovid19Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the ID of the view that
    // was not found.
    missingId: {
      id = R.id.btn_no_illness;
      // The result type is inferred from the variable. A view that has this ID but is not a Button
      // throws ClassCastException here, before the null check runs.
      Button btnNoIllness = ViewBindings.findChildViewById(rootView, id);
      if (btnNoIllness == null) {
        break missingId;
      }

      id = R.id.btn_no_promise;
      Button btnNoPromise = ViewBindings.findChildViewById(rootView, id);
      if (btnNoPromise == null) {
        break missingId;
      }

      id = R.id.btn_no_take_photo;
      Button btnNoTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnNoTakePhoto == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_promise;
      Button btnPromise = ViewBindings.findChildViewById(rootView, id);
      if (btnPromise == null) {
        break missingId;
      }

      id = R.id.btn_sick;
      MaterialButton btnSick = ViewBindings.findChildViewById(rootView, id);
      if (btnSick == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      Button btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      // The four step layouts are checked one after another. If layout_step2 and layout_step4 are
      // both absent, the search stops at layout_step2.
      id = R.id.layout_step1;
      LinearLayout layoutStep1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep1 == null) {
        break missingId;
      }

      id = R.id.layout_step2;
      LinearLayout layoutStep2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep2 == null) {
        break missingId;
      }

      id = R.id.layout_step3;
      LinearLayout layoutStep3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep3 == null) {
        break missingId;
      }

      id = R.id.layout_step4;
      LinearLayout layoutStep4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStep4 == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all twelve views were found.
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // If rootView is not a FrameLayout, this cast fails even though every child was found.
      return new ActivityCovid19Binding((FrameLayout) rootView, btnNoIllness, btnNoPromise,
          btnNoTakePhoto, btnOk, btnPromise, btnSick, btnTakePhoto, layoutStep1, layoutStep2,
          layoutStep3, layoutStep4, tvDesc);
    }
    // Reached only by a break from the block; getResourceName turns id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
