/*
 * View binding for the activity_menu_auto_accept layout with a LinearLayout root, holding a
 * RecyclerView, a SwipeRefreshLayout, a MaterialToolbar and a TextView. inflate creates the tree
 * and passes the root to bind, which resolves all four children by id before building the object
 * and throws if any one is missing.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.valtero.R;

public final class ActivityMenuAutoAcceptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvAutoAccept;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvNoData;

  private ActivityMenuAutoAcceptBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvAutoAccept, @NonNull SwipeRefreshLayout refresh,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.rcvAutoAccept = rcvAutoAccept;
    this.refresh = refresh;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuAutoAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuAutoAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that the view passed to bind is the layout root
    // and not the parent; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_menu_auto_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuAutoAcceptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in a fixed order and stop at the first null; for example, if refresh is
    // absent, id still holds R.id.refresh and toolbar is never searched.
    missingId: {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // This cast succeeds only when the layout root is a LinearLayout.
      return new ActivityMenuAutoAcceptBinding((LinearLayout) rootView, rcvAutoAccept, refresh,
          toolbar, tvNoData);
    }
    // Resolves the id to its "package:id/name" form, for example "com.valtero:id/refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
