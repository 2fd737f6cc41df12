/*
 * Binds dialog_alert: a LinearLayout root with nine child views, among them three MaterialButtons,
 * two ImageViews, an inner LinearLayout and three TextViews. Inflation always ends in bind. bind
 * checks the IDs one by one in field order and builds the binding only when all nine are present.
 * Otherwise it throws a NullPointerException naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Binding for dialog_alert with a LinearLayout root. Every view field is set in bind and is never null.
 */
public final class DialogAlertBinding implements ViewBinding {
  /**
   * The dialog's root LinearLayout, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnClose is an ImageView, not a MaterialButton; bind assigns the found view to this type.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton btnMain2;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonOK;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Not the root: a LinearLayout nested under it, found by ID layout_title.
   */
  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Takes ten views already checked by bind; no null reaches here.
   */
  private DialogAlertBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull MaterialButton btnMain2, @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonOK, @NonNull ImageView ivIcon, @NonNull LinearLayout layoutTitle, @NonNull TextView textMessage, @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMain2 = btnMain2;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.ivIcon = ivIcon;
    this.layoutTitle = layoutTitle;
    this.textMessage = textMessage;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither given parent layout params nor attached. The caller
    // must add or show getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params but defers attaching to the addView
    // below.
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    // Requires parent to be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order matters only for reporting. If btn_close and btn_main2 exist but buttonCancel does
    // not, buttonCancel is named and the six later IDs are skipped.
    missingId: {
      id = R.id.btn_close;
      // A view with ID btn_close whose class is not ImageView causes ClassCastException here, not
      // the missing-view path.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_main2;
      MaterialButton btnMain2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMain2 == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOK;
      MaterialButton buttonOK = ViewBindings.findChildViewById(rootView, id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all nine views exist. The root must really be a LinearLayout or this
      // cast throws.
      return new DialogAlertBinding((LinearLayout) rootView, btnClose, btnMain2, buttonCancel, buttonOK, ivIcon, layoutTitle, textMessage, textSubtitle, textTitle);
    }
    // Converts the failed int ID into its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
