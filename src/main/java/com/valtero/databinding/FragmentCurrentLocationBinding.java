/*
 * Gives the fragment_current_location layout a typed holder for its restart button, fragment
 * container and title text. The inflate overloads create the view tree and pass it to bind. bind
 * looks up these three ids in turn and builds the instance only when all are found; otherwise it
 * throws with the name of the first absent one.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentCurrentLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRestartLocation;

  /**
   * A FragmentContainerView hosts a fragment placed inside it rather than drawing content of its
   * own.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final TextView tvTitle;

  private FragmentCurrentLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRestartLocation, @NonNull FragmentContainerView map,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRestartLocation = btnRestartLocation;
    this.map = map;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, parent.addView below throws, so a parent is
    // required in that case.
    View root = inflater.inflate(R.layout.fragment_current_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if btn_restart_location is present but map is not, the second check breaks with id
    // equal to R.id.map, and tv_title is never looked up.
    missingId: {
      id = R.id.btn_restart_location;
      Button btnRestartLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartLocation == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new FragmentCurrentLocationBinding((ConstraintLayout) rootView, btnRestartLocation,
          map, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
