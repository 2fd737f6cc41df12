/*
 * Gives typed access to three views of the fragment_full_time_calendar layout: a
 * MaterialCalendarView, a RecyclerView and a TextView. Both inflate overloads end in bind. bind
 * looks the three ids up under the root in order and stops at the first that finds nothing,
 * throwing a NullPointerException with that id's resource name. A binding is built only when all
 * three were found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.valtero.R;

public final class FragmentFullTimeCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCalendarView calendarView;

  @NonNull
  public final RecyclerView rcvFullTimeCalendar;

  @NonNull
  public final TextView tvTitleAlert;

  private FragmentFullTimeCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCalendarView calendarView, @NonNull RecyclerView rcvFullTimeCalendar,
      @NonNull TextView tvTitleAlert) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.rcvFullTimeCalendar = rcvFullTimeCalendar;
    this.tvTitleAlert = tvTitleAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullTimeCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullTimeCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_full_time_calendar, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullTimeCalendarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Example: a layout lacking tv_title_alert passes the calendar_view and rcv_full_time_calendar
    // checks, then breaks with id set to R.id.tv_title_alert.
    missingId: {
      id = R.id.calendar_view;
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.rcv_full_time_calendar;
      RecyclerView rcvFullTimeCalendar = ViewBindings.findChildViewById(rootView, id);
      if (rcvFullTimeCalendar == null) {
        break missingId;
      }

      id = R.id.tv_title_alert;
      TextView tvTitleAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAlert == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new FragmentFullTimeCalendarBinding((LinearLayout) rootView, calendarView,
          rcvFullTimeCalendar, tvTitleAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
