/*
 * Wraps the new-job main layout, whose root is a FrameLayout and whose children the binding does
 * not track. bind performs no lookups: it checks rootView for null and casts it, so mainContent
 * and getRoot both return the root itself.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtero.R;

public final class FragmentMissionNewJobMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContent;

  private FragmentMissionNewJobMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissionNewJobMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissionNewJobMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mission_new_job_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissionNewJobMainBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only check; a null root throws here with
    // the message "rootView" instead of producing a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainContent is the root, not a child; a root of another class throws ClassCastException.
    FrameLayout mainContent = (FrameLayout) rootView;

    return new FragmentMissionNewJobMainBinding((FrameLayout) rootView, mainContent);
  }
}
