/*
 * Wraps the view tree of activity_transaction_log_v2, exposing its root ConstraintLayout and five
 * child views as final fields. Both inflate overloads inflate the layout and pass the result to
 * bind. bind looks up each child by ID and either builds the binding through the private
 * constructor or throws. Each call returns a new binding over the root it was given.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in activity_transaction_log_v2. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ActivityTransactionLogV2Binding implements ViewBinding {
  /**
   * The object passed to bind, held as a ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView atvDate;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rcvTransactionLog;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvNoTransactionLog;

  /**
   * Private, so instances come only from bind, which has already rejected every null view.
   */
  private ActivityTransactionLogV2Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialAutoCompleteTextView atvDate, @NonNull ProgressBar loading, @NonNull RecyclerView rcvTransactionLog, @NonNull MaterialToolbar toolbar, @NonNull TextView tvNoTransactionLog) {
    this.rootView = rootView;
    this.atvDate = atvDate;
    this.loading = loading;
    this.rcvTransactionLog = rcvTransactionLog;
    this.toolbar = toolbar;
    this.tvNoTransactionLog = tvNoTransactionLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionLogV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is added nowhere, so the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionLogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without adding it, so the add below happens at most once.
    View root = inflater.inflate(R.layout.activity_transaction_log_v2, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionLogV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.atv_date;
      MaterialAutoCompleteTextView atvDate = ViewBindings.findChildViewById(rootView, id);
      if (atvDate == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rcv_transaction_log;
      RecyclerView rcvTransactionLog = ViewBindings.findChildViewById(rootView, id);
      if (rcvTransactionLog == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_transaction_log;
      TextView tvNoTransactionLog = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTransactionLog == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new ActivityTransactionLogV2Binding((ConstraintLayout) rootView, atvDate, loading, rcvTransactionLog, toolbar, tvNoTransactionLog);
    }
    // id still holds the lookup that failed. For example, if atv_date and loading exist but
    // rcv_transaction_log does not, rcv_transaction_log is named and toolbar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
