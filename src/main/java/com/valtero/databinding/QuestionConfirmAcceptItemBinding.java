/*
 * Binds the question_confirm_accept_item layout, whose ConstraintLayout root must contain one
 * MaterialCheckBox, cb_question. inflate builds the tree from
 * R.layout.question_confirm_accept_item and passes the root to bind, which returns the binding or
 * throws a NullPointerException naming the missing ID.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.valtero.R;

public final class QuestionConfirmAcceptItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbQuestion;

  private QuestionConfirmAcceptItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbQuestion) {
    this.rootView = rootView;
    this.cbQuestion = cbQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionConfirmAcceptItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionConfirmAcceptItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the item root rather than the parent. Attaching is done
    // separately with addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.question_confirm_accept_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionConfirmAcceptItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_question;
      // The generic lookup returns null when nothing has cb_question, and throws
      // ClassCastException if the view found there is not a MaterialCheckBox.
      MaterialCheckBox cbQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cbQuestion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new QuestionConfirmAcceptItemBinding((ConstraintLayout) rootView, cbQuestion);
    }
    // getResourceName turns the failed int ID into its full resource name, so the message reads as
    // the prefix plus package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
