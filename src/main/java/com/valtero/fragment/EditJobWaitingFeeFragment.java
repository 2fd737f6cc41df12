/*
 * Collects a waiting-fee claim: a stop picked from a spinner, start and end times picked with a
 * 24-hour picker, and a fee text worked out from the time between them. The spinner's first entry
 * is a placeholder, so spinner index i refers to task i - 1. Any time change recomputes the fee
 * into tvDescWaitingTime, whose text is later sent as the description. On a CHECK_VALID event from
 * the shared view model, onValidate checks the stop, the photo stored in the view model and the
 * location, and posts either a SEND_API sender or an INVALID one. A photo-evidence fragment and a
 * location fragment are embedded as children.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.valtero.R;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.EditJobHeaderData;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.CacheUtil;
import com.valtero.utils.DateUtils;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.util.TimeZone;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EditJobWaitingFeeFragment extends EditJobBaseFragment {

    private MenuEditJobViewModel sharedViewModel;
    private SubmitEditJobSender jobSender;
    private Spinner spnPoint;
    private EditText edtStartTime;
    private EditText edtEndTime;
    private TextView tvDescWaitingTime;

    /**
     * Used both as the free-waiting limit in minutes and as the bike's base fee.
     */
    private static final int START_WAITING_PRICE = 30;
    private static final int WAITING_PRICE = 50;
    /**
     * The car uses this one value for both its base fee and each 30-minute step.
     */
    private static final int WAITING_PRICE_CAR = 100;

    /**
     * Time state shared by initTime, the picker and calWaitingFee; hours are 0–23.
     */
    private int hourStart;
    private int minuteStart;
    private int hourEnd;
    private int minuteEnd;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_job_waiting_fee, container, false);
        if (getActivity() != null) {
            sharedViewModel =
                    new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            // Cleared on creation so onValidate rejects the claim until an image has been stored
            // in the view model again.
            sharedViewModel.image = null;
        }

        initView(v);
        return v;
    }

    private void initView(View v) {
        spnPoint = v.findViewById(R.id.spn_point);
        edtStartTime = v.findViewById(R.id.edt_start_time);
        edtEndTime = v.findViewById(R.id.edt_end_time);
        tvDescWaitingTime = v.findViewById(R.id.tv_desc_waiting_time);

        if (getContext() != null) {
            List<String> points = initData();

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, points);
            spnPoint.setAdapter(dataAdapter);
        }

        initFragment();
        // Needs the time fields and tvDescWaitingTime found above, since it writes to them through
        // calWaitingFee.
        initTime();

        edtStartTime.setOnClickListener(view -> showTimePicker(true));
        edtEndTime.setOnClickListener(view -> showTimePicker(false));
        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> submit = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                if (sender != null) {
                    if (sender.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                        onValidate();
                    }
                }
            }
        };

        // Removes observers tied to the fragment as owner before observing with the view lifecycle
        // owner, so only one observer here is tied to the current view.
        submit.removeObservers(this);
        submit.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        // Index 0 is the "please specify" placeholder, so no stop has been chosen.
        if (spnPoint.getSelectedItemPosition() == 0) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        } else {

            int position = spnPoint.getSelectedItemPosition();
            // Rebuilds the same label as initData: spinner position 2 gives "2. " plus the name of
            // task 1.
            String point = MessageFormat.format("{0}. {1}", position, getTasks().get(position - 1).getName());
            if (sharedViewModel.image == null) {
                // The message is a fixed prefix followed by the evidence prompt string.
                String errImage = "กรุณา" + getString(R.string.take_picture_evidence);
                DialogBuilder.createAlertDialog(getActivity(), errImage).show();
                jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
                sharedViewModel.submit(jobSender);
                return;
            }

            if (sharedViewModel.location != null) {
                jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
                jobSender.point = point;
                // The description sent is the fee text shown on screen, as last computed by
                // calWaitingFee.
                jobSender.desc = tvDescWaitingTime.getText().toString().trim();
                jobSender.startTime = edtStartTime.getText().toString().trim();
                jobSender.endTime = edtEndTime.getText().toString().trim();
            } else {
                DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location)).show();
                jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            }

            // One submit covers both outcomes, SEND_API with the filled fields or INVALID after
            // the location alert.
            sharedViewModel.submit(jobSender);
        }
    }

    private void showTimePicker(boolean isStart) {

        // The picker opens at the time last stored for the field being edited.
        int initHour, initMinute;
        if (isStart) {
            initHour = hourStart;
            initMinute = minuteStart;
        } else {
            initHour = hourEnd;
            initMinute = minuteEnd;
        }
        if (getContext() != null) {
            MaterialTimePicker picker = new MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_24H)
                    .setHour(initHour)
                    .setMinute(initMinute)
                    .build();

            picker.addOnPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the picked time as zero-padded HH:mm in the field, stores it for the
                    // next picker and the fee, then recomputes the fee.
                    if (isStart) {
                        edtStartTime.setText(String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute()));
                        hourStart = picker.getHour();
                        minuteStart = picker.getMinute();
                    } else {
                        edtEndTime.setText(String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute()));
                        hourEnd = picker.getHour();
                        minuteEnd = picker.getMinute();
                    }
                    calWaitingFee();
                }
            });
            picker.show(getChildFragmentManager(), "time dialog");
        }
    }

    private void initTime() {
        // Starts at the current time in Asia/Bangkok, with the end 30 minutes later. Working on a
        // Calendar carries the hour over, so 23:45 gives an end of 00:15, and the first fee shown
        // is 0.
        Calendar calendarStart = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        hourStart = calendarStart.get(Calendar.HOUR_OF_DAY);
        minuteStart = calendarStart.get(Calendar.MINUTE);

        Calendar calendarEnd = (Calendar) calendarStart.clone();
        calendarEnd.add(Calendar.MINUTE, 30);
        hourEnd = calendarEnd.get(Calendar.HOUR_OF_DAY);
        minuteEnd = calendarEnd.get(Calendar.MINUTE);

        String startTime = DateUtils.formatTime(hourStart, minuteStart);
        String endTime = DateUtils.formatTime(hourEnd, minuteEnd);
        edtStartTime.setText(startTime);
        edtEndTime.setText(endTime);
        calWaitingFee();
    }

    /**
     * Works out the fee from the minutes between the two chosen times. Both are set on today's
     * Bangkok date, and an end before the start is taken as the next day. Bike: nothing up
     * to 30 minutes, then 30 plus 50 for each started 30 minutes past the first hour, e.g. 45 min
     * gives 30, 75 gives 80, 91 gives 130. Car uses 100 for both base and step, e.g. 45 gives 100,
     * 75 gives 200.
     */
    private void calWaitingFee() {
        Calendar calendarStart = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        calendarStart.set(Calendar.HOUR_OF_DAY, hourStart);
        calendarStart.set(Calendar.MINUTE, minuteStart);

        // The clone keeps the start's date, seconds and milliseconds, so the difference below is a
        // whole number of minutes.
        Calendar calendarEnd = (Calendar) calendarStart.clone();
        calendarEnd.set(Calendar.HOUR_OF_DAY, hourEnd);
        calendarEnd.set(Calendar.MINUTE, minuteEnd);
        // Only an end strictly before the start moves to the next day; equal times give 0 minutes
        // and a fee of 0.
        if (calendarEnd.before(calendarStart)) {
            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
        }

        long milliseconds = calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);

        // Check bybike and bycar
        int startToMinus = 0;
        int waitingBikeOrCar = 0;

        CacheUtil.getMissionDetail();
        EditJobHeaderData data = CacheUtil.getMissionHeader();

        // Treated as a bike when the header or its vehicle is missing, or when the vehicle id is
        // "Motorcycle".
        final boolean isBike = data == null || data.getVehicle() == null || "Motorcycle".equals(data.getVehicle().getId());
        if (isBike) {
            startToMinus = (int) (minutes - START_WAITING_PRICE);
            if (startToMinus > 0) {
                startToMinus = startToMinus - START_WAITING_PRICE;
                // From 31 to 60 minutes the second subtraction leaves a value from -29 to 0, which
                // rounds up to 0 steps, so only the base fee applies.
                double halfHourSteps = Math.ceil((startToMinus * 1.0) / 30);
                double budget = WAITING_PRICE * halfHourSteps;
                waitingBikeOrCar = (int) budget + START_WAITING_PRICE;
            }

            // The resource text takes the minutes and the fee and is rendered as HTML.
            String descResult = getString(R.string.desc_waiting_time, minutes, waitingBikeOrCar);
            tvDescWaitingTime.setText(Html.fromHtml(descResult));
        } else {
            startToMinus = (int) (minutes - START_WAITING_PRICE);
            if (startToMinus > 0) {
                startToMinus = startToMinus - START_WAITING_PRICE;
                double halfHourSteps = Math.ceil((startToMinus * 1.0) / 30);
                double budget = WAITING_PRICE_CAR * halfHourSteps;
                waitingBikeOrCar = (int) budget + WAITING_PRICE_CAR;
            }

            String descResult = getString(R.string.desc_waiting_time, minutes, waitingBikeOrCar);
            tvDescWaitingTime.setText(Html.fromHtml(descResult));
        }
    }

    private void initFragment() {
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Both child fragments go into their containers in a single transaction.
        Fragment cameraFragment = EditJobPhotoEvidenceFragment.newInstance(getString(R.string.image_evidence_waiting_fee), getString(R.string.note_evidence));
        mFragmentTransaction.replace(R.id.container_add_waiting_fee_1, cameraFragment);
        mFragmentTransaction.replace(R.id.container_add_waiting_fee_2, new CurrentLocationFragment());
        mFragmentTransaction.commit();
    }

    private List<String> initData() {
        List<String> points = new ArrayList<>();
        int size = getTasks().size();
        // Placeholder at index 0 so that onValidate can tell when no stop has been chosen.
        points.add(getString(R.string.please_specify));

        for (int i = 0; i < size; i++) {
            // Labels are numbered from 1 in the "N. name" format that onValidate rebuilds.
            points.add(MessageFormat.format("{0}. {1}", (i + 1), getTasks().get(i).getName()));
        }
        return points;
    }
}
