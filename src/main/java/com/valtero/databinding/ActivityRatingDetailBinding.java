/*
 * Binds the activity_rating_detail layout, giving typed access to a loading indicator, a rating
 * bar, a toolbar and fourteen text views under a RelativeLayout root. inflate creates the tree,
 * and bind resolves all seventeen child ids in declaration order before the constructor runs, so
 * every public field is non-null. A single missing id aborts the whole bind with a
 * NullPointerException naming that id, and no partially filled binding is returned.
 */
package com.valtero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.R;

public final class ActivityRatingDetailBinding implements ViewBinding {
  /**
   * This is a RelativeLayout, not a ConstraintLayout; getRoot returns that type and bind casts to
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The id must resolve to a ContentLoadingProgressBar. The generic lookup assigns without
   * checking the class, so a view of another class fails with ClassCastException at the assignment
   * in bind.
   */
  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RatingBar rbRating;

  /**
   * This is the androidx.appcompat Toolbar, so the view under the toolbar id must be that class or
   * a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCalRating1;

  @NonNull
  public final TextView tvCalRating2;

  @NonNull
  public final TextView tvCalRating3;

  @NonNull
  public final TextView tvCommentBad;

  @NonNull
  public final TextView tvCommentGood;

  @NonNull
  public final TextView tvCountJob;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvRating1;

  @NonNull
  public final TextView tvRating2;

  @NonNull
  public final TextView tvRating3;

  @NonNull
  public final TextView tvRating4;

  @NonNull
  public final TextView tvRating5;

  @NonNull
  public final TextView tvRatingDefault;

  /**
   * Only bind calls this, after every lookup has succeeded. The parameters follow the same order
   * as the lookups, and fourteen of them are TextViews, so swapping two arguments would compile
   * and silently exchange fields.
   */
  private ActivityRatingDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentLoadingProgressBar loading, @NonNull RatingBar rbRating,
      @NonNull Toolbar toolbar, @NonNull TextView tvCalRating1, @NonNull TextView tvCalRating2,
      @NonNull TextView tvCalRating3, @NonNull TextView tvCommentBad,
      @NonNull TextView tvCommentGood, @NonNull TextView tvCountJob, @NonNull TextView tvDateTime,
      @NonNull TextView tvRating, @NonNull TextView tvRating1, @NonNull TextView tvRating2,
      @NonNull TextView tvRating3, @NonNull TextView tvRating4, @NonNull TextView tvRating5,
      @NonNull TextView tvRatingDefault) {
    this.rootView = rootView;
    this.loading = loading;
    this.rbRating = rbRating;
    this.toolbar = toolbar;
    this.tvCalRating1 = tvCalRating1;
    this.tvCalRating2 = tvCalRating2;
    this.tvCalRating3 = tvCalRating3;
    this.tvCommentBad = tvCommentBad;
    this.tvCommentGood = tvCommentGood;
    this.tvCountJob = tvCountJob;
    this.tvDateTime = tvDateTime;
    this.tvRating = tvRating;
    this.tvRating1 = tvRating1;
    this.tvRating2 = tvRating2;
    this.tvRating3 = tvRating3;
    this.tvRating4 = tvRating4;
    this.tvRating5 = tvRating5;
    this.tvRatingDefault = tvRatingDefault;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root is the RelativeLayout itself. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_rating_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first null, so when several ids are absent only the earliest is
      // reported. For example, if both tv_comment_bad and tv_rating_2 are missing, the exception
      // names tv_comment_bad.
      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rb_rating;
      RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cal_rating_1;
      TextView tvCalRating1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalRating1 == null) {
        break missingId;
      }

      id = R.id.tv_cal_rating_2;
      TextView tvCalRating2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalRating2 == null) {
        break missingId;
      }

      id = R.id.tv_cal_rating_3;
      TextView tvCalRating3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalRating3 == null) {
        break missingId;
      }

      id = R.id.tv_comment_bad;
      TextView tvCommentBad = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentBad == null) {
        break missingId;
      }

      id = R.id.tv_comment_good;
      TextView tvCommentGood = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentGood == null) {
        break missingId;
      }

      id = R.id.tv_count_job;
      TextView tvCountJob = ViewBindings.findChildViewById(rootView, id);
      if (tvCountJob == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      // tv_rating_1 to tv_rating_5 are five separate ids, each checked on its own. A layout that
      // drops any one of them fails bind even if the other four exist.
      id = R.id.tv_rating_1;
      TextView tvRating1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRating1 == null) {
        break missingId;
      }

      id = R.id.tv_rating_2;
      TextView tvRating2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRating2 == null) {
        break missingId;
      }

      id = R.id.tv_rating_3;
      TextView tvRating3 = ViewBindings.findChildViewById(rootView, id);
      if (tvRating3 == null) {
        break missingId;
      }

      id = R.id.tv_rating_4;
      TextView tvRating4 = ViewBindings.findChildViewById(rootView, id);
      if (tvRating4 == null) {
        break missingId;
      }

      id = R.id.tv_rating_5;
      TextView tvRating5 = ViewBindings.findChildViewById(rootView, id);
      if (tvRating5 == null) {
        break missingId;
      }

      id = R.id.tv_rating_default;
      TextView tvRatingDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingDefault == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last, so a wrong root type surfaces only after all
      // seventeen children are found.
      return new ActivityRatingDetailBinding((RelativeLayout) rootView, loading, rbRating, toolbar,
          tvCalRating1, tvCalRating2, tvCalRating3, tvCommentBad, tvCommentGood, tvCountJob,
          tvDateTime, tvRating, tvRating1, tvRating2, tvRating3, tvRating4, tvRating5,
          tvRatingDefault);
    }
    // Resolves id to its full resource name, for example one ending in id/tv_rating_default when
    // that is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
