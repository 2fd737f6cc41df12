/*
 * Gives typed access to the news list layout: a RecyclerView for the entries and a TextView for
 * the no-news message, under a RelativeLayout root. Both inflate methods inflate
 * R.layout.fragment_news_list and hand the view to bind. bind finds the two children in order and
 * throws a NullPointerException naming the first missing id, so a returned binding has both fields
 * set.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rcvNewsList;

  @NonNull
  public final TextView tvNoNewsMsg;

  private FragmentNewsListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rcvNewsList, @NonNull TextView tvNoNewsMsg) {
    this.rootView = rootView;
    this.rcvNewsList = rcvNewsList;
    this.tvNoNewsMsg = tvNoNewsMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent, when given, only supplies layout params until
    // addView attaches the root below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // rcv_news_list is checked first, so if both views are missing the error names
      // rcv_news_list, not tv_no_news_msg.
      id = R.id.rcv_news_list;
      RecyclerView rcvNewsList = ViewBindings.findChildViewById(rootView, id);
      if (rcvNewsList == null) {
        break missingId;
      }

      id = R.id.tv_no_news_msg;
      TextView tvNoNewsMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNewsMsg == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new FragmentNewsListBinding((RelativeLayout) rootView, rcvNewsList, tvNoNewsMsg);
    }
    // For example "com.valtero:id/tv_no_news_msg" when the empty-state text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
