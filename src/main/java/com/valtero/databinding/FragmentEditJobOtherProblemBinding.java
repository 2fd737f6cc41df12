/*
 * Binds the views of the fragment_edit_job_other_problem layout, whose root is a LinearLayout.
 * inflate turns the layout into a tree and passes it to bind, which looks up six children by id in
 * a fixed order. The private constructor runs only after every lookup succeeds. A missing view
 * instead produces a NullPointerException carrying that view's resource name.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.view.MissionView;

public final class FragmentEditJobOtherProblemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * Only the container view itself is held; bind does nothing with any fragment placed inside it.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final EditText edtProblem;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class under v_line satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final MissionView viewMission;

  private FragmentEditJobOtherProblemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull FragmentContainerView container,
      @NonNull EditText edtProblem, @NonNull TextView tvTitle, @NonNull View vLine,
      @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.edtProblem = edtProblem;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
    this.viewMission = viewMission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobOtherProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving an unattached root without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobOtherProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the view keeps root as the layout's top view, which
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_edit_job_other_problem, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobOtherProblemBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block, and the last tried id is reported.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both container and edt_problem are absent,
      // the message names container, because the block exits at the first null.
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edt_problem;
      EditText edtProblem = ViewBindings.findChildViewById(rootView, id);
      if (edtProblem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.view_mission;
      MissionView viewMission = ViewBindings.findChildViewById(rootView, id);
      if (viewMission == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all six views are found and throws
      // ClassCastException for any other root type.
      return new FragmentEditJobOtherProblemBinding((LinearLayout) rootView, btnSubmit, container,
          edtProblem, tvTitle, vLine, viewMission);
    }
    // getResourceName returns a package:id/name form, for example one ending in id/v_line when
    // that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
