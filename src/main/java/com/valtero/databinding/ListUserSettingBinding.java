/*
 * Binds the list_user_setting layout, a ConstraintLayout row with a circular progress indicator, a
 * material switch and a label. Either inflate overload creates the tree and passes its root to
 * bind. bind resolves loading, sw_value and tv_text in that order and returns a binding only if
 * all three are present. Otherwise it throws with the resource name of the first one missing.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valtero.R;

public final class ListUserSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the material CircularProgressIndicator, so the view with R.id.loading must be that
   * class or a subclass.
   */
  @NonNull
  public final CircularProgressIndicator loading;

  @NonNull
  public final SwitchMaterial swValue;

  @NonNull
  public final TextView tvText;

  private ListUserSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator loading, @NonNull SwitchMaterial swValue,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.loading = loading;
    this.swValue = swValue;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a non-null parent supplies layout params only. Attaching is
    // done by hand below and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_user_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.loading;
      // The generic lookup is cast at this assignment. A view with this id of another class throws
      // ClassCastException rather than breaking out of the block.
      CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sw_value;
      SwitchMaterial swValue = ViewBindings.findChildViewById(rootView, id);
      if (swValue == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a
      // ConstraintLayout.
      return new ListUserSettingBinding((ConstraintLayout) rootView, loading, swValue, tvText);
    }
    // Reached only after a break, with id holding the first unresolved id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
