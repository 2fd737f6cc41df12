/*
 * Shows a month calendar limited to six months either side of today, with a list of the selected
 * day's entries below it. The entries are loaded through the activity-scoped
 * FullTimeCalendarViewModel for the user read from UserPreference. Selecting a date sets the view
 * model's title and reloads the list. Showing a month reloads the dates that get a red event
 * decorator. Each request's LiveData is kept in a field so the previous request's observers are
 * removed before the new one is observed. One text view serves as the loading, empty and error
 * message and is shown in place of the list.
 */
package com.valtero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.valtero.R;
import com.valtero.adapter.FullTimeCalendarAdapter;
import com.valtero.api.NetworkResponse;
import com.valtero.model.FullTimeCalendar;
import com.valtero.model.User;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.Utils;
import com.valtero.viewmodel.FullTimeCalendarViewModel;
import com.valtero.widget.EventDecorator;
import com.valtero.widget.HighlightWeekendsDecorator;
import com.valtero.widget.OneDayDecorator;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FullTimeCalendarFragment extends Fragment {

    private RecyclerView rcvCalendar;
    private MaterialCalendarView calendarView;
    private TextView tvAlert;
    private FullTimeCalendarViewModel sharedViewModel;
    /**
     * Backing list handed to the adapter once. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<FullTimeCalendar> calendarList;
    private FullTimeCalendarAdapter adapter;
    /**
     * Kept so the current month's badges can be removed before a new decorator replaces them.
     */
    private EventDecorator eventBadge;
    /**
     * Latest request for each kind of data, used to detach its observers when a newer request
     * starts.
     */
    private LiveData<NetworkResponse<List<FullTimeCalendar>>> tasksLiveData;
    private LiveData<NetworkResponse<List<LocalDate>>> badgeLiveData;
    /**
     * Pattern gives abbreviated weekday, day without padding, abbreviated month and four-digit
     * year, using the default locale.
     */
    private final DateTimeFormatter FORMAT_DATE_TITLE = DateTimeFormatter.ofPattern("EEE, d MMM yyyy");
    /**
     * Resolved lazily through Koin; getValue() is called on each request.
     */
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);

    public static FullTimeCalendarFragment newInstance() {
        return new FullTimeCalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Must be set before bindView, because initView immediately calls onDateChange and
            // getBadge, which use it.
            sharedViewModel = new ViewModelProvider(getActivity()).get(FullTimeCalendarViewModel.class);
        }
        View view = inflater.inflate(R.layout.fragment_full_time_calendar, container, false);
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        calendarView = view.findViewById(R.id.calendar_view);
        rcvCalendar = view.findViewById(R.id.rcv_full_time_calendar);
        tvAlert = view.findViewById(R.id.tv_title_alert);
        initView();
    }

    private void initView() {
        LocalDate currentDate = LocalDate.now();
        LocalDate minDate = currentDate.minusMonths(6);
        // CalendarDay months run 0 to 11 (material-calendarview 1.x); convertToCalendarDay and
        // convertToLocalDate convert both ways.
        CalendarDay calendarMinDate = convertToCalendarDay(minDate);
        LocalDate maxDate = currentDate.plusMonths(6);
        CalendarDay calendarMaxDate = convertToCalendarDay(maxDate);
        // Restricts navigation to the six months before and after today.
        calendarView.state().edit()
                .setMinimumDate(calendarMinDate)
                .setMaximumDate(calendarMaxDate)
                .commit();
        CalendarDay calendarCurrentDate = convertToCalendarDay(currentDate);
        calendarView.setSelectedDate(calendarCurrentDate);
        calendarView.setDynamicHeightEnabled(true);
        calendarView.addDecorators(new HighlightWeekendsDecorator(), new OneDayDecorator());
        // Both listeners are attached after setSelectedDate, so the initial day's list and badges
        // are requested directly at the end of this method.
        calendarView.setOnDateChangedListener(this::onDateChange);
        calendarView.setOnMonthChangedListener((widget, date) -> getBadge(date));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvCalendar.setLayoutManager(mLayoutManager);
        rcvCalendar.setItemAnimator(new DefaultItemAnimator());
        if (getContext() != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            rcvCalendar.addItemDecoration(dividerItemDecoration);
        }
        // The field outlives the view, so after view recreation the existing list is reused
        // instead of replaced.
        if (calendarList == null) {
            calendarList = new ArrayList<>();
        }
        // A tap on an entry opens its coordinates in Google Maps. The lambda returns null because
        // the adapter takes a Kotlin function returning Unit.
        adapter = new FullTimeCalendarAdapter(calendarList, calendar -> {
            Utils.openGoogleMap(getActivity(), calendar.getLat(), calendar.getLng());
            return null;
        });
        rcvCalendar.setAdapter(adapter);
        onDateChange(null, calendarCurrentDate, true);
        getBadge(calendarCurrentDate);

    }

    /**
     * Called with a null widget for the initial load; widget and selected are not used.
     */
    private void onDateChange(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        sharedViewModel.setTitle(convertToLocalDate(date).format(FORMAT_DATE_TITLE));
        getTasks(date);
    }

    private void getTasks(CalendarDay calendarDay) {
        User user = userPreference.getValue().forceLoad();
        // The loading message hides the list until the response arrives.
        showLoading();
        LiveData<NetworkResponse<List<FullTimeCalendar>>> liveData = sharedViewModel.getTasks(user.getValteroId(), convertToLocalDate(calendarDay));
        Observer<NetworkResponse<List<FullTimeCalendar>>> observer = new Observer<NetworkResponse<List<FullTimeCalendar>>>() {
            @Override
            public void onChanged(NetworkResponse<List<FullTimeCalendar>> networkResponse) {
                if (networkResponse == null) {
                    return;
                }
                // Detaches after the first non-null response, so later emissions from this
                // LiveData do not touch the list again.
                liveData.removeObserver(this);
                if (NetworkResponse.SUCCESS == networkResponse.status) {
                    List<FullTimeCalendar> data = networkResponse.data;
                    if (data != null) {
                        // Cleared only on a successful response. On failure the previous items
                        // stay in the list, which showError hides.
                        calendarList.clear();
                        if (!data.isEmpty()) {
                            showListTasks(data);
                        } else {
                            showDataEmpty();
                        }
                    } else {
                        showDataEmpty();
                    }
                } else {
                    showError();
                }
            }
        };
        // Detaching the previous request first means a slow response for an earlier date cannot
        // overwrite the list for the newly selected date.
        if (tasksLiveData != null) {
            tasksLiveData.removeObservers(getViewLifecycleOwner());
        }
        tasksLiveData = liveData;
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    private void getBadge(CalendarDay date) {
        User user = userPreference.getValue().forceLoad();
        LiveData<NetworkResponse<List<LocalDate>>> liveData = sharedViewModel.getBadge(user.getValteroId(), convertToLocalDate(date));
        Observer<NetworkResponse<List<LocalDate>>> observer = new Observer<NetworkResponse<List<LocalDate>>>() {
            @Override
            public void onChanged(NetworkResponse<List<LocalDate>> networkResponse) {
                if (networkResponse == null) {
                    return;
                }
                liveData.removeObserver(this);
                if (NetworkResponse.SUCCESS == networkResponse.status) {
                    List<LocalDate> data = networkResponse.data;
                    // The old decorator is removed on every successful response, so an empty or
                    // null result clears all badges. A failed response leaves the previous badges
                    // in place.
                    if (eventBadge != null) {
                        calendarView.removeDecorator(eventBadge);
                    }
                    if (data != null && !data.isEmpty()) {
                        List<CalendarDay> eventList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            eventList.add(convertToCalendarDay(data.get(i)));
                        }
                        eventBadge = new EventDecorator(Color.RED, eventList);
                        calendarView.addDecorator(eventBadge);
                    }
                }
            }
        };
        if (badgeLiveData != null) {
            badgeLiveData.removeObservers(getViewLifecycleOwner());
        }
        badgeLiveData = liveData;
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    private CalendarDay convertToCalendarDay(LocalDate localDate) {
        // CalendarDay months start at 0, so March (month value 3) becomes month 2.
        return CalendarDay.from(localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth());
    }

    private LocalDate convertToLocalDate(CalendarDay date) {
        // Inverse of convertToCalendarDay: month 2 becomes month value 3.
        return LocalDate.of(date.getYear(), date.getMonth() + 1, date.getDay());
    }

    /**
     * Appends to the list cleared in getTasks, refreshes the adapter, then swaps the message view
     * for the list.
     */
    private void showListTasks(List<FullTimeCalendar> list) {
        calendarList.addAll(list);
        adapter.notifyDataSetChanged();
        hideLoading();
    }

    private void showError() {
        showAlert(R.string.error);
    }

    private void showDataEmpty() {
        showAlert(R.string.data_empty);
    }

    private void showLoading() {
        showAlert(R.string.waiting_for_reload);
    }

    private void hideLoading() {
        tvAlert.setVisibility(View.GONE);
        rcvCalendar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message in place of the list; hideLoading is the reverse.
     */
    private void showAlert(int string) {
        tvAlert.setVisibility(View.VISIBLE);
        tvAlert.setText(string);
        rcvCalendar.setVisibility(View.GONE);
    }
}
