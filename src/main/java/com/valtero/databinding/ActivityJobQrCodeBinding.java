/*
 * Exposes the six ID'd views of the activity_job_qr_code layout as final fields, along with its
 * ConstraintLayout root. Both inflate overloads end in bind, which looks the views up in a fixed
 * order and is the only caller of the private constructor, so every instance comes from a complete
 * view tree. The object keeps no state beyond these final references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.valtero.R;

/**
 * Typed handles to every view with an ID in activity_job_qr_code. Once bind returns, all of them
 * are non-null, so callers need no null checks.
 */
public final class ActivityJobQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmNotScan;

  @NonNull
  public final MaterialButton btnScanQr;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView rcvList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityJobQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnConfirmNotScan, @NonNull MaterialButton btnScanQr, @NonNull LinearLayout layoutContent, @NonNull RecyclerView rcvList, @NonNull MaterialToolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirmNotScan = btnConfirmNotScan;
    this.btnScanQr = btnScanQr;
    this.layoutContent = layoutContent;
    this.rcvList = rcvList;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJobQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true, inflate would return parent rather
    // than the layout's root, and bind would search and cast the wrong view. Parent is still
    // passed so that its LayoutParams apply.
    View root = inflater.inflate(R.layout.activity_job_qr_code, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobQrCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view not found; if
      // btn_scan_qr is absent, id ends as R.id.btn_scan_qr and that name is reported.
      id = R.id.btn_confirm_not_scan;
      MaterialButton btnConfirmNotScan = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNotScan == null) {
        break missingId;
      }

      id = R.id.btn_scan_qr;
      MaterialButton btnScanQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      RecyclerView rcvList = ViewBindings.findChildViewById(rootView, id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException
      // here instead of the missing-view error.
      return new ActivityJobQrCodeBinding((ConstraintLayout) rootView, btnConfirmNotScan, btnScanQr, layoutContent, rcvList, toolbar, tvTitle);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
