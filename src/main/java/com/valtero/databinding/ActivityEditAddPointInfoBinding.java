/*
 * Binds the views of the edit-add-point-info layout to typed, final public fields, so callers
 * reach them without doing their own lookups. Both inflate overloads create the layout and pass
 * its root to bind. bind looks up fifteen child views by id in a fixed order and hands them, with
 * the root, to the private constructor. A binding exists only when every required view was found;
 * the first missing one ends the lookup with a NullPointerException that names its resource. The
 * binding holds no state beyond these view references, which never change after construction.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtero.R;

public final class ActivityEditAddPointInfoBinding implements ViewBinding {
  /**
   * This is the same view bind received, cast to ConstraintLayout; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etContactName;

  @NonNull
  public final TextInputEditText etContactPhone;

  @NonNull
  public final TextInputEditText etLocationName;

  @NonNull
  public final TextInputEditText etNote;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final TextInputLayout tlAddress;

  @NonNull
  public final TextInputLayout tlContactName;

  @NonNull
  public final TextInputLayout tlContactPhone;

  @NonNull
  public final TextInputLayout tlLocationName;

  @NonNull
  public final TextInputLayout tlNote;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityEditAddPointInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText etAddress,
      @NonNull TextInputEditText etContactName, @NonNull TextInputEditText etContactPhone,
      @NonNull TextInputEditText etLocationName, @NonNull TextInputEditText etNote,
      @NonNull ConstraintLayout layoutContent, @NonNull FrameLayout layoutLoading,
      @NonNull ProgressBar loadProgress, @NonNull TextInputLayout tlAddress,
      @NonNull TextInputLayout tlContactName, @NonNull TextInputLayout tlContactPhone,
      @NonNull TextInputLayout tlLocationName, @NonNull TextInputLayout tlNote,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etAddress = etAddress;
    this.etContactName = etContactName;
    this.etContactPhone = etContactPhone;
    this.etLocationName = etLocationName;
    this.etNote = etNote;
    this.layoutContent = layoutContent;
    this.layoutLoading = layoutLoading;
    this.loadProgress = loadProgress;
    this.tlAddress = tlAddress;
    this.tlContactName = tlContactName;
    this.tlContactPhone = tlContactPhone;
    this.tlLocationName = tlLocationName;
    this.tlNote = tlNote;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, so a caller that needs the whole layout tree, for example to
    // set an activity's content view, gets it from here.
    return rootView;
  }

  @NonNull
  public static ActivityEditAddPointInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAddPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent only supplies
    // LayoutParams here, and addView below does the attaching, so the inflater returns the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_edit_add_point_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditAddPointInfoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in this order
      // is reported.
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById yields null when no child of rootView carries the id, and that is the
      // only way to leave the block early.
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_contact_name;
      TextInputEditText etContactName = ViewBindings.findChildViewById(rootView, id);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.et_contact_phone;
      TextInputEditText etContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (etContactPhone == null) {
        break missingId;
      }

      id = R.id.et_location_name;
      TextInputEditText etLocationName = ViewBindings.findChildViewById(rootView, id);
      if (etLocationName == null) {
        break missingId;
      }

      id = R.id.et_note;
      TextInputEditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.load_progress;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.tl_address;
      TextInputLayout tlAddress = ViewBindings.findChildViewById(rootView, id);
      if (tlAddress == null) {
        break missingId;
      }

      id = R.id.tl_contact_name;
      TextInputLayout tlContactName = ViewBindings.findChildViewById(rootView, id);
      if (tlContactName == null) {
        break missingId;
      }

      id = R.id.tl_contact_phone;
      TextInputLayout tlContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tlContactPhone == null) {
        break missingId;
      }

      id = R.id.tl_location_name;
      TextInputLayout tlLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tlLocationName == null) {
        break missingId;
      }

      id = R.id.tl_note;
      TextInputLayout tlNote = ViewBindings.findChildViewById(rootView, id);
      if (tlNote == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityEditAddPointInfoBinding((ConstraintLayout) rootView, btnSave, etAddress,
          etContactName, etContactPhone, etLocationName, etNote, layoutContent, layoutLoading,
          loadProgress, tlAddress, tlContactName, tlContactPhone, tlLocationName, tlNote, toolbar);
    }
    // Reached only by break, when id holds the last id tried. For example, if btn_save and
    // et_address exist but et_contact_name does not, id is R.id.et_contact_name, and its full
    // resource name in package:type/entry form goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
