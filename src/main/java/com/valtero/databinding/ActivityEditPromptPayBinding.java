/*
 * Binds the views of the edit-prompt-pay layout to typed, final fields. Both inflate overloads
 * create the layout and pass its root to bind. bind looks up eleven child views, including a radio
 * group with its two buttons, and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first id not found.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public final class ActivityEditPromptPayBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGen;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final TextInputEditText edtPromptPay;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextInputLayout layoutPromptPay;

  @NonNull
  public final RadioButton rbCitizenId;

  @NonNull
  public final RadioButton rbMobile;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvType;

  /**
   * The constructor is private, so every instance comes from bind with all of its views already
   * found.
   */
  private ActivityEditPromptPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGen, @NonNull MaterialButton btnRemove,
      @NonNull TextInputEditText edtPromptPay, @NonNull ConstraintLayout layoutContent,
      @NonNull TextInputLayout layoutPromptPay, @NonNull RadioButton rbCitizenId,
      @NonNull RadioButton rbMobile, @NonNull RadioGroup rgType, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvText, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnGen = btnGen;
    this.btnRemove = btnRemove;
    this.edtPromptPay = edtPromptPay;
    this.layoutContent = layoutContent;
    this.layoutPromptPay = layoutPromptPay;
    this.rbCitizenId = rbCitizenId;
    this.rbMobile = rbMobile;
    this.rgType = rgType;
    this.toolbar = toolbar;
    this.tvText = tvText;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPromptPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPromptPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams, because attachToRoot is false. Attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.activity_edit_prompt_pay, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws after the root may already have been attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditPromptPayBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one view is absent.
      id = R.id.btn_gen;
      MaterialButton btnGen = ViewBindings.findChildViewById(rootView, id);
      if (btnGen == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.edt_prompt_pay;
      TextInputEditText edtPromptPay = ViewBindings.findChildViewById(rootView, id);
      if (edtPromptPay == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_prompt_pay;
      TextInputLayout layoutPromptPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromptPay == null) {
        break missingId;
      }

      // rb_citizen_id and rb_mobile are each looked up from the root, and so is rg_type. They are
      // found even if the buttons sit inside the group.
      id = R.id.rb_citizen_id;
      RadioButton rbCitizenId = ViewBindings.findChildViewById(rootView, id);
      if (rbCitizenId == null) {
        break missingId;
      }

      id = R.id.rb_mobile;
      RadioButton rbMobile = ViewBindings.findChildViewById(rootView, id);
      if (rbMobile == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ActivityEditPromptPayBinding((ConstraintLayout) rootView, btnGen, btnRemove,
          edtPromptPay, layoutContent, layoutPromptPay, rbCitizenId, rbMobile, rgType, toolbar,
          tvText, tvType);
    }
    // Reached only through break. If, for example, rb_mobile were missing, id would equal
    // R.id.rb_mobile and the message would carry that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
