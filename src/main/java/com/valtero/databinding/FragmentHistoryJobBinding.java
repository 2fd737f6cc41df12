/*
 * Binds ten views of the fragment_history_job layout to typed fields. These are two
 * MaterialAutoCompleteTextViews inside TextInputLayout types, a LinearLayout, a
 * ContentLoadingProgressBar, a RecyclerView and three TextViews. inflate builds the tree and hands
 * its root to bind. bind resolves each id in turn and stops at the first that is missing,
 * reporting it by resource name in a NullPointerException. Otherwise it passes every view and the
 * root to the constructor, and the constructor only stores them in final fields.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.valtero.R;

public final class FragmentHistoryJobBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * atvDate and atvPaymentType are looked up as MaterialAutoCompleteTextView, so the views under
   * those ids must be that class or a subclass.
   */
  @NonNull
  public final MaterialAutoCompleteTextView atvDate;

  @NonNull
  public final MaterialAutoCompleteTextView atvPaymentType;

  @NonNull
  public final TextInputLayout layoutDate;

  @NonNull
  public final TextInputLayout layoutPaymentType;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * Typed as ContentLoadingProgressBar rather than a plain ProgressBar, so callers get its show
   * and hide methods.
   */
  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RecyclerView rcvJobHistory;

  @NonNull
  public final TextView tvTotalIncome;

  @NonNull
  public final TextView tvTotalJob;

  @NonNull
  public final TextView tvWarningCloseApi;

  /**
   * Private; bind is the only caller and has already rejected a null for every argument.
   */
  private FragmentHistoryJobBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView atvDate,
      @NonNull MaterialAutoCompleteTextView atvPaymentType, @NonNull TextInputLayout layoutDate,
      @NonNull TextInputLayout layoutPaymentType, @NonNull LinearLayout layoutTop,
      @NonNull ContentLoadingProgressBar loading, @NonNull RecyclerView rcvJobHistory,
      @NonNull TextView tvTotalIncome, @NonNull TextView tvTotalJob,
      @NonNull TextView tvWarningCloseApi) {
    this.rootView = rootView;
    this.atvDate = atvDate;
    this.atvPaymentType = atvPaymentType;
    this.layoutDate = layoutDate;
    this.layoutPaymentType = layoutPaymentType;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.rcvJobHistory = rcvJobHistory;
    this.tvTotalIncome = tvTotalIncome;
    this.tvTotalJob = tvTotalJob;
    this.tvWarningCloseApi = tvWarningCloseApi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it can supply layout params while the root stays
    // unattached until the check below.
    View root = inflater.inflate(R.layout.fragment_history_job, parent, false);
    if (attachToParent) {
      // Assumes parent is non-null when attachToParent is true; a null parent makes addView throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryJobBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run in field order. Example: if layout_top is missing, atv_date through
    // layout_payment_type are found, id is left as R.id.layout_top, and loading and the later ids
    // are skipped.
    missingId: {
      id = R.id.atv_date;
      MaterialAutoCompleteTextView atvDate = ViewBindings.findChildViewById(rootView, id);
      if (atvDate == null) {
        break missingId;
      }

      id = R.id.atv_payment_type;
      MaterialAutoCompleteTextView atvPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (atvPaymentType == null) {
        break missingId;
      }

      id = R.id.layout_date;
      TextInputLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_payment_type;
      TextInputLayout layoutPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentType == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rcv_job_history;
      RecyclerView rcvJobHistory = ViewBindings.findChildViewById(rootView, id);
      if (rcvJobHistory == null) {
        break missingId;
      }

      id = R.id.tv_total_income;
      TextView tvTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalIncome == null) {
        break missingId;
      }

      id = R.id.tv_total_job;
      TextView tvTotalJob = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalJob == null) {
        break missingId;
      }

      id = R.id.tv_warning_close_api;
      TextView tvWarningCloseApi = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningCloseApi == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentHistoryJobBinding((ConstraintLayout) rootView, atvDate, atvPaymentType,
          layoutDate, layoutPaymentType, layoutTop, loading, rcvJobHistory, tvTotalIncome,
          tvTotalJob, tvWarningCloseApi);
    }
    // Reached only through a break, so id is always the first id that was not found, not the last
    // one tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
