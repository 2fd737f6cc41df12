/*
 * Gives typed access to the views of the activity_change_device layout. Both inflate overloads
 * build the hierarchy and pass its root to bind. bind looks up seven required children by ID and
 * either returns a binding holding all of them or throws, naming the first ID it could not find.
 * The fields are final and set once by the private constructor, so a binding always refers to a
 * single hierarchy.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class ActivityChangeDeviceBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to LinearLayout; a layout whose top view has another
   * type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final ImageView ivCardId;

  @NonNull
  public final ImageView ivSelfie;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitleCardId;

  @NonNull
  public final TextView tvTitleSelfie;

  @NonNull
  public final TextView tvWarning;

  private ActivityChangeDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull ImageView ivCardId, @NonNull ImageView ivSelfie,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvTitleCardId,
      @NonNull TextView tvTitleSelfie, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivCardId = ivCardId;
    this.ivSelfie = ivSelfie;
    this.toolbar = toolbar;
    this.tvTitleCardId = tvTitleCardId;
    this.tvTitleSelfie = tvTitleSelfie;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because an attaching LayoutInflater call returns the parent, while
    // bind needs the layout's own root; passing parent still supplies layout params. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_change_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeDeviceBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID that failed, and the exception is built from it.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first absent view. If both iv_selfie and
      // tv_warning are missing, only iv_selfie is reported.
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_card_id;
      ImageView ivCardId = ViewBindings.findChildViewById(rootView, id);
      if (ivCardId == null) {
        break missingId;
      }

      id = R.id.iv_selfie;
      ImageView ivSelfie = ViewBindings.findChildViewById(rootView, id);
      if (ivSelfie == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title_card_id;
      TextView tvTitleCardId = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCardId == null) {
        break missingId;
      }

      id = R.id.tv_title_selfie;
      TextView tvTitleSelfie = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelfie == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Every lookup above succeeded, so each constructor argument is non-null.
      return new ActivityChangeDeviceBinding((LinearLayout) rootView, btnConfirm, ivCardId, ivSelfie,
          toolbar, tvTitleCardId, tvTitleSelfie, tvWarning);
    }
    // Converts the numeric ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
