/*
 * Wraps the dialog_contract_admin layout, whose root is a ConstraintLayout, and exposes three
 * MaterialButtons and four TextViews found under it. inflate creates the view tree and bind looks
 * up every child, so a caller can also bind a tree that was already inflated. The seven lookups
 * are all required. If any one fails, bind throws instead of returning a partly filled binding.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class DialogContractAdminBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCallAdmin;

  @NonNull
  public final MaterialButton btnChat;

  @NonNull
  public final MaterialButton btnLine;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCall;

  @NonNull
  public final TextView tvTitleChat;

  @NonNull
  public final TextView tvTitleLine;

  private DialogContractAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCallAdmin, @NonNull MaterialButton btnChat,
      @NonNull MaterialButton btnLine, @NonNull TextView tvTitle, @NonNull TextView tvTitleCall,
      @NonNull TextView tvTitleChat, @NonNull TextView tvTitleLine) {
    this.rootView = rootView;
    this.btnCallAdmin = btnCallAdmin;
    this.btnChat = btnChat;
    this.btnLine = btnLine;
    this.tvTitle = tvTitle;
    this.tvTitleCall = tvTitleCall;
    this.tvTitleChat = tvTitleChat;
    this.tvTitleLine = tvTitleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContractAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root. A caller who shows it in a dialog or container must add getRoot()
    // there itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContractAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params, while
    // the method still returns the layout root for bind to work on.
    View root = inflater.inflate(R.layout.dialog_contract_admin, parent, false);
    // Attaching happens only after inflation and before binding. A null parent with attachToParent
    // true would throw here, before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContractAdminBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Seven lookups, checked in field order. Each is a required view, so one missing id ends the
    // whole bind.
    missingId: {
      id = R.id.btn_call_admin;
      MaterialButton btnCallAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnCallAdmin == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      MaterialButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_line;
      MaterialButton btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      // R.id.tv_title is also used by the other dialog bindings, but the search is limited to the
      // views under rootView, so a tv_title in another layout cannot be picked up here.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_call;
      TextView tvTitleCall = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCall == null) {
        break missingId;
      }

      id = R.id.tv_title_chat;
      TextView tvTitleChat = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleChat == null) {
        break missingId;
      }

      id = R.id.tv_title_line;
      TextView tvTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLine == null) {
        break missingId;
      }

      // Arguments are positional and four of them are TextViews. Swapping two of them would still
      // compile but would wire the wrong views to tvTitleCall, tvTitleChat and tvTitleLine.
      return new DialogContractAdminBinding((ConstraintLayout) rootView, btnCallAdmin, btnChat,
          btnLine, tvTitle, tvTitleCall, tvTitleChat, tvTitleLine);
    }
    // Example message: "Missing required view with ID: com.valtero:id/tv_title_call".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
