/*
 * Binds the fragment_register_auto layout, a FrameLayout root holding a RecyclerView, a
 * SwipeRefreshLayout and a TextView, to non-null fields. Both inflate overloads inflate the layout
 * detached and pass its root to bind. bind checks the three IDs in order and builds the binding
 * only when all are present. Otherwise it throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentRegisterAutoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rcvAutoAccept;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvNoData;

  private FragmentRegisterAutoBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rcvAutoAccept, @NonNull SwipeRefreshLayout refresh,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.rcvAutoAccept = rcvAutoAccept;
    this.refresh = refresh;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params at this step. Attaching happens below, so bind
    // receives the inflated FrameLayout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_register_auto, parent, false);
    // Passing true with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterAutoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are absent: rcv_auto_accept, then
      // refresh, then tv_no_data.
      id = R.id.rcv_auto_accept;
      RecyclerView rcvAutoAccept = ViewBindings.findChildViewById(rootView, id);
      if (rcvAutoAccept == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or a ClassCastException is thrown.
      return new FragmentRegisterAutoBinding((FrameLayout) rootView, rcvAutoAccept, refresh,
          tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
