/*
 * Binds the photo-evidence layout's views to final fields: five SquareImageView slots, a remove
 * button inside its RelativeLayout, a TableLayout and two labels. The inflate overloads build the
 * view tree and pass its root to bind, which looks up each child by id in declaration order. It
 * constructs the binding only after every lookup succeeds. layoutMain is not searched for at all,
 * because it is the root itself, so layoutMain and getRoot return the same ConstraintLayout. A
 * missing child aborts with a NullPointerException that names its resource.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valtero.R;
import com.valtero.widget.SquareImageView;

public final class FragmentEditJobPhotoEvidenceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same cast root in layoutMain as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabRemove;

  @NonNull
  public final SquareImageView ivImage1;

  @NonNull
  public final SquareImageView ivImage2;

  @NonNull
  public final SquareImageView ivImage3;

  @NonNull
  public final SquareImageView ivImage4;

  @NonNull
  public final SquareImageView ivImage5;

  /**
   * Same object as rootView: bind assigns the cast root here and does not search for a child.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final RelativeLayout layoutRemove;

  @NonNull
  public final TableLayout tableRow;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, and only with every argument already found.
   */
  private FragmentEditJobPhotoEvidenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabRemove, @NonNull SquareImageView ivImage1,
      @NonNull SquareImageView ivImage2, @NonNull SquareImageView ivImage3,
      @NonNull SquareImageView ivImage4, @NonNull SquareImageView ivImage5,
      @NonNull ConstraintLayout layoutMain, @NonNull RelativeLayout layoutRemove,
      @NonNull TableLayout tableRow, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fabRemove = fabRemove;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivImage4 = ivImage4;
    this.ivImage5 = ivImage5;
    this.layoutMain = layoutMain;
    this.layoutRemove = layoutRemove;
    this.tableRow = tableRow;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJobPhotoEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is left detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJobPhotoEvidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning parent, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_edit_job_photo_evidence, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJobPhotoEvidenceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // A failed lookup breaks out with id holding the id that was not found; e.g. with iv_image3
    // missing, fab_remove, iv_image1 and iv_image2 are found, id is set to R.id.iv_image3, and the
    // constructor is skipped.
    missingId: {
      id = R.id.fab_remove;
      FloatingActionButton fabRemove = ViewBindings.findChildViewById(rootView, id);
      if (fabRemove == null) {
        break missingId;
      }

      id = R.id.iv_image1;
      SquareImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.iv_image2;
      SquareImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.iv_image3;
      SquareImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      id = R.id.iv_image4;
      SquareImageView ivImage4 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage4 == null) {
        break missingId;
      }

      id = R.id.iv_image5;
      SquareImageView ivImage5 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage5 == null) {
        break missingId;
      }

      // No lookup and no null check, so this step never breaks out of the block; if the root is
      // not a ConstraintLayout, the ClassCastException is raised here, after the first six lookups
      // have already succeeded.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.layout_remove;
      RelativeLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      id = R.id.table_row;
      TableLayout tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again and passed beside layoutMain, so both the rootView and layoutMain
      // fields hold the same view.
      return new FragmentEditJobPhotoEvidenceBinding((ConstraintLayout) rootView, fabRemove,
          ivImage1, ivImage2, ivImage3, ivImage4, ivImage5, layoutMain, layoutRemove, tableRow,
          tvDesc, tvTitle);
    }
    // Only the first absent view is named; its numeric id is turned into a full resource name
    // before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
