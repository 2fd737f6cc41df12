/*
 * Binds the delivery-type screen by inflating its layout and resolving seven child views in bind.
 * One of them is a FragmentContainerView host. Lookups run in order and stop at the first missing
 * id, which becomes a NullPointerException naming it. A successful call returns a binding whose
 * fields are all non-null.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.view.MissionView;

public final class FragmentEditJobDeliveryTypeBinding implements ViewBinding {
  /**
   * The LinearLayout root, exposed via getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final RadioGroup rdgTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view3;

  @NonNull
  public final MissionView viewMission;

  /**
   * Called only from bind once all seven lookups have succeeded.
   */
  private FragmentEditJobDeliveryTypeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull FragmentContainerView container,
      @NonNull RadioGroup rdgTitle, @NonNull ScrollView scrollView, @NonNull TextView tvTitle,
      @NonNull View view3, @NonNull MissionView viewMission) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.rdgTitle = rdgTitle;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
    this.view3 = view3;
    this.viewMission = viewMission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobDeliveryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobDeliveryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the return is the layout root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_job_delivery_type, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobDeliveryTypeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can name the first missing view.
    int id;
    missingId: {
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The fragment container is required like every other view; a layout without it fails here
      // and not when a fragment is later placed.
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rdg_title;
      RadioGroup rdgTitle = ViewBindings.findChildViewById(rootView, id);
      if (rdgTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_mission;
      MissionView viewMission = ViewBindings.findChildViewById(rootView, id);
      if (viewMission == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new FragmentEditJobDeliveryTypeBinding((LinearLayout) rootView, btnSubmit, container,
          rdgTitle, scrollView, tvTitle, view3, viewMission);
    }
    // Example: if view3 is missing, id holds R.id.view3 at the break, so the exception message
    // names view3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
