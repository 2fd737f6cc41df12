/*
 * Holds typed, non-null references to the views of the fragment_question_first_point layout, which
 * has a ConstraintLayout root. The two inflate overloads inflate that layout and hand its root to
 * bind. Callers that already have the inflated tree call bind directly. bind looks up every
 * required child by ID and calls the private constructor only after all ten are found. So a
 * binding exists only with a complete set of views, and its fields never change after
 * construction.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;

public final class FragmentQuestionFirstPointBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final ImageView ivFirstPoint;

  @NonNull
  public final RecyclerView rcvQuestion;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvFirstPoint;

  @NonNull
  public final TextView tvNumberPoint;

  @NonNull
  public final TextView tvTitleFirstPoint;

  @NonNull
  public final TextView tvTitleQuestion;

  @NonNull
  public final TextView tvWarning;

  /**
   * Private, so every instance comes from bind, which has already rejected any null view before
   * calling here.
   */
  private FragmentQuestionFirstPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull ImageView ivFirstPoint,
      @NonNull RecyclerView rcvQuestion, @NonNull ScrollView scrollView, @NonNull TextView tvAlert,
      @NonNull TextView tvFirstPoint, @NonNull TextView tvNumberPoint,
      @NonNull TextView tvTitleFirstPoint, @NonNull TextView tvTitleQuestion,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivFirstPoint = ivFirstPoint;
    this.rcvQuestion = rcvQuestion;
    this.scrollView = scrollView;
    this.tvAlert = tvAlert;
    this.tvFirstPoint = tvFirstPoint;
    this.tvNumberPoint = tvNumberPoint;
    this.tvTitleFirstPoint = tvTitleFirstPoint;
    this.tvTitleQuestion = tvTitleQuestion;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionFirstPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. Use the
    // three-argument overload when the view will live in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionFirstPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards lets a given parent still
    // supply layout params. It also means bind gets the inflated root itself, not the parent that
    // inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_question_first_point, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionFirstPointBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID that failed. The
    // code after the block uses that id to name the view.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_first_point;
      ImageView ivFirstPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstPoint == null) {
        break missingId;
      }

      id = R.id.rcv_question;
      RecyclerView rcvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rcvQuestion == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tv_first_point;
      TextView tvFirstPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstPoint == null) {
        break missingId;
      }

      id = R.id.tv_number_point;
      TextView tvNumberPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberPoint == null) {
        break missingId;
      }

      id = R.id.tv_title_first_point;
      TextView tvTitleFirstPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFirstPoint == null) {
        break missingId;
      }

      id = R.id.tv_title_question;
      TextView tvTitleQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleQuestion == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentQuestionFirstPointBinding((ConstraintLayout) rootView, btnConfirm,
          ivFirstPoint, rcvQuestion, scrollView, tvAlert, tvFirstPoint, tvNumberPoint,
          tvTitleFirstPoint, tvTitleQuestion, tvWarning);
    }
    // getResourceName gives package:type/entry, e.g. "com.valtero:id/tv_alert" when tv_alert is
    // the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Because both inflate overloads end in bind, a layout lacking any required ID fails when
    // binding, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
