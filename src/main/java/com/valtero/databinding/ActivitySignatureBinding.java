/*
 * Holds typed references to the views of the activity_signature layout under a RelativeLayout
 * root: three MaterialButtons, four LinearLayouts, a FrameLayout for the toolbar and three
 * TextViews. inflate creates the root detached, attaches it only on request and passes it to bind.
 * bind resolves eleven ids in a fixed order and throws a NullPointerException naming the first one
 * absent. The root itself is stored twice, as rootView and as linearLayout1.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnSign;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton clear;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * Found by the id R.id.linearLayout; a different view from linearLayout1, which is the root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Is the root RelativeLayout itself, assigned in bind by a cast rather than an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final RelativeLayout linearLayout1;

  @NonNull
  public final TextView signNote1;

  @NonNull
  public final TextView signNote2;

  @NonNull
  public final FrameLayout toolbarFrame;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final LinearLayout txtNoticeArea;

  private ActivitySignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnSign, @NonNull MaterialButton cancel,
      @NonNull MaterialButton clear, @NonNull LinearLayout header,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout linearLayout1, @NonNull TextView signNote1,
      @NonNull TextView signNote2, @NonNull FrameLayout toolbarFrame,
      @NonNull TextView tvCustomerName, @NonNull LinearLayout txtNoticeArea) {
    this.rootView = rootView;
    this.btnSign = btnSign;
    this.cancel = cancel;
    this.clear = clear;
    this.header = header;
    this.layoutButtons = layoutButtons;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.signNote1 = signNote1;
    this.signNote2 = signNote2;
    this.toolbarFrame = toolbarFrame;
    this.tvCustomerName = tvCustomerName;
    this.txtNoticeArea = txtNoticeArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back detached; a non-null parent only lends it layout params until the
    // optional addView below.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null; the one-argument overload avoids this
      // by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_sign;
      MaterialButton btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      MaterialButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; it runs after the
      // linearLayout check, so a missing id among the first six is reported before a wrong root
      // type.
      RelativeLayout linearLayout1 = (RelativeLayout) rootView;

      id = R.id.sign_note1;
      TextView signNote1 = ViewBindings.findChildViewById(rootView, id);
      if (signNote1 == null) {
        break missingId;
      }

      id = R.id.sign_note2;
      TextView signNote2 = ViewBindings.findChildViewById(rootView, id);
      if (signNote2 == null) {
        break missingId;
      }

      id = R.id.toolbar_frame;
      FrameLayout toolbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFrame == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.txt_notice_area;
      LinearLayout txtNoticeArea = ViewBindings.findChildViewById(rootView, id);
      if (txtNoticeArea == null) {
        break missingId;
      }

      // The root appears twice in the arguments, filling both rootView and linearLayout1, so
      // getRoot() and linearLayout1 return the same object.
      return new ActivitySignatureBinding((RelativeLayout) rootView, btnSign, cancel, clear, header,
          layoutButtons, linearLayout, linearLayout1, signNote1, signNote2, toolbarFrame,
          tvCustomerName, txtNoticeArea);
    }
    // Example: if btn_sign, cancel and clear are found but header is not, id holds R.id.header
    // when the block is left, and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
