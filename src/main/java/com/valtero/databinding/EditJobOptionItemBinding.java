/*
 * Wraps the edit_job_option_item layout, whose single required child is a RadioButton. inflate
 * creates the tree and forwards to bind. bind either finds btn_check under the LinearLayout root
 * and returns a holder, or throws a NullPointerException with the button's resource name.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

/**
 * Typed handles to every view with an ID in edit_job_option_item. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class EditJobOptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnCheck;

  private EditJobOptionItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton btnCheck) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditJobOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so no layout params from a container are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditJobOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.edit_job_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditJobOptionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_check;
      RadioButton btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new EditJobOptionItemBinding((LinearLayout) rootView, btnCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
