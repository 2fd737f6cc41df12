/*
 * Wraps the dialog_customer_rating layout, a ScrollView holding a save button, a ChipGroup with
 * three Chips, a comment field, three image-and-label pairs, a nested ConstraintLayout and three
 * more text views. inflate creates the tree and hands its root to bind. bind then resolves all
 * sixteen children by id, in a fixed order, before it builds the instance. The Chips are kept as
 * fields separate from chipGroup, so callers can reach each chip directly as well as through the
 * group. Once built, the instance never changes which views it points to.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valtero.R;

public final class DialogCustomerRatingBinding implements ViewBinding {
  /**
   * The ScrollView returned by getRoot. It is the view bind received, cast, and not a child found
   * by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final Chip chipAdmin;

  @NonNull
  public final Chip chipCustomer;

  /**
   * Held with the three Chip fields. Lookups search the whole tree under the root, so the chips
   * are found by their own ids whether or not they sit inside this group.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipPrice;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final ImageView ivFeelBad;

  @NonNull
  public final ImageView ivFeelGood;

  @NonNull
  public final ImageView ivFeelNormal;

  /**
   * A nested ConstraintLayout kept as its own field, so callers can act on that whole section of
   * the dialog at once.
   */
  @NonNull
  public final ConstraintLayout layoutQuestion;

  @NonNull
  public final TextView tvFeelBad;

  @NonNull
  public final TextView tvFeelGood;

  @NonNull
  public final TextView tvFeelNormal;

  @NonNull
  public final TextView tvMissionDetail;

  @NonNull
  public final TextView tvMissionId;

  @NonNull
  public final TextView tvTitle;

  /**
   * Sixteen positional arguments, eight of them TextViews. The order must match the call in bind
   * exactly, because two same-typed arguments swapped would compile and silently wire the wrong
   * views.
   */
  private DialogCustomerRatingBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSave, @NonNull Chip chipAdmin, @NonNull Chip chipCustomer,
      @NonNull ChipGroup chipGroup, @NonNull Chip chipPrice, @NonNull EditText edtComment,
      @NonNull ImageView ivFeelBad, @NonNull ImageView ivFeelGood, @NonNull ImageView ivFeelNormal,
      @NonNull ConstraintLayout layoutQuestion, @NonNull TextView tvFeelBad,
      @NonNull TextView tvFeelGood, @NonNull TextView tvFeelNormal,
      @NonNull TextView tvMissionDetail, @NonNull TextView tvMissionId, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.chipAdmin = chipAdmin;
    this.chipCustomer = chipCustomer;
    this.chipGroup = chipGroup;
    this.chipPrice = chipPrice;
    this.edtComment = edtComment;
    this.ivFeelBad = ivFeelBad;
    this.ivFeelGood = ivFeelGood;
    this.ivFeelNormal = ivFeelNormal;
    this.layoutQuestion = layoutQuestion;
    this.tvFeelBad = tvFeelBad;
    this.tvFeelGood = tvFeelGood;
    this.tvFeelNormal = tvFeelNormal;
    this.tvMissionDetail = tvMissionDetail;
    this.tvMissionId = tvMissionId;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomerRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomerRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the ScrollView root that bind casts.
    // Attaching to the parent is done separately below.
    View root = inflater.inflate(R.layout.dialog_customer_rating, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomerRatingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first null, so later views are not checked. For example, if chip_price
    // is missing, btn_save, chip_admin, chip_customer and chipGroup are found first, and id is
    // R.id.chip_price when the block exits.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.chip_admin;
      Chip chipAdmin = ViewBindings.findChildViewById(rootView, id);
      if (chipAdmin == null) {
        break missingId;
      }

      id = R.id.chip_customer;
      Chip chipCustomer = ViewBindings.findChildViewById(rootView, id);
      if (chipCustomer == null) {
        break missingId;
      }

      // This id is named chipGroup, unlike the underscored names around it, and it has to match
      // the id in the layout exactly.
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_price;
      Chip chipPrice = ViewBindings.findChildViewById(rootView, id);
      if (chipPrice == null) {
        break missingId;
      }

      id = R.id.edt_comment;
      EditText edtComment = ViewBindings.findChildViewById(rootView, id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.iv_feel_bad;
      ImageView ivFeelBad = ViewBindings.findChildViewById(rootView, id);
      if (ivFeelBad == null) {
        break missingId;
      }

      id = R.id.iv_feel_good;
      ImageView ivFeelGood = ViewBindings.findChildViewById(rootView, id);
      if (ivFeelGood == null) {
        break missingId;
      }

      id = R.id.iv_feel_normal;
      ImageView ivFeelNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivFeelNormal == null) {
        break missingId;
      }

      // The nested ConstraintLayout is looked up like any leaf view. Its own children, such as the
      // feel icons, are still found with separate lookups from rootView.
      id = R.id.layout_question;
      ConstraintLayout layoutQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestion == null) {
        break missingId;
      }

      id = R.id.tv_feel_bad;
      TextView tvFeelBad = ViewBindings.findChildViewById(rootView, id);
      if (tvFeelBad == null) {
        break missingId;
      }

      id = R.id.tv_feel_good;
      TextView tvFeelGood = ViewBindings.findChildViewById(rootView, id);
      if (tvFeelGood == null) {
        break missingId;
      }

      id = R.id.tv_feel_normal;
      TextView tvFeelNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvFeelNormal == null) {
        break missingId;
      }

      id = R.id.tv_mission_detail;
      TextView tvMissionDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvMissionDetail == null) {
        break missingId;
      }

      id = R.id.tv_mission_id;
      TextView tvMissionId = ViewBindings.findChildViewById(rootView, id);
      if (tvMissionId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null. The cast needs the layout's top
      // element to be a ScrollView, or a ClassCastException is thrown.
      return new DialogCustomerRatingBinding((ScrollView) rootView, btnSave, chipAdmin, chipCustomer,
          chipGroup, chipPrice, edtComment, ivFeelBad, ivFeelGood, ivFeelNormal, layoutQuestion,
          tvFeelBad, tvFeelGood, tvFeelNormal, tvMissionDetail, tvMissionId, tvTitle);
    }
    // The name includes package and type, e.g. "com.valtero:id/edt_comment" if the comment field
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
