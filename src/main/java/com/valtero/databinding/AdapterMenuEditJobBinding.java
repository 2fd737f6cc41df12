/*
 * Binds adapter_menu_edit_job, a LinearLayout root with one TextView, tv_name. inflate produces
 * the root and bind confirms that tv_name exists beneath it before the private constructor wraps
 * both.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

/**
 * Typed handles to every view with an ID in adapter_menu_edit_job. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class AdapterMenuEditJobBinding implements ViewBinding {
  /**
   * The LinearLayout root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  private AdapterMenuEditJobBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMenuEditJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMenuEditJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root takes layout params from parent; the
    // addView below is the only place it is attached.
    View root = inflater.inflate(R.layout.adapter_menu_edit_job, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMenuEditJobBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Only tv_name is checked. A layout without it throws and never reaches the constructor.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new AdapterMenuEditJobBinding((LinearLayout) rootView, tvName);
    }
    // id here is always tv_name's ID, the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
