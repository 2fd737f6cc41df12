/*
 * Binds four views of the fragment_main_history_job layout to typed fields. These are two
 * MaterialButtons, a FrameLayout and a MaterialButtonToggleGroup. Both inflate overloads pass the
 * root to bind. bind looks the ids up in order, throws a NullPointerException naming the first
 * missing one, and otherwise builds the binding with the ConstraintLayout root. Fields are final
 * and set once in the constructor.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.valtero.R;

public final class FragmentMainHistoryJobBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final MaterialButton btnSummary;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialButtonToggleGroup toggleMenu;

  private FragmentMainHistoryJobBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnReport, @NonNull MaterialButton btnSummary,
      @NonNull FrameLayout container, @NonNull MaterialButtonToggleGroup toggleMenu) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.btnSummary = btnSummary;
    this.container = container;
    this.toggleMenu = toggleMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHistoryJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the caller must attach the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHistoryJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; the root is added below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_history_job, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHistoryJobBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Example: if btn_summary is missing, btn_report is found, id is left as R.id.btn_summary, and
    // container and toggle_menu are not looked up.
    missingId: {
      id = R.id.btn_report;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btn_summary;
      MaterialButton btnSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnSummary == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toggle_menu;
      MaterialButtonToggleGroup toggleMenu = ViewBindings.findChildViewById(rootView, id);
      if (toggleMenu == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentMainHistoryJobBinding((ConstraintLayout) rootView, btnReport, btnSummary,
          container, toggleMenu);
    }
    // getResourceName gives the id's package:type/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
