/*
 * Lets the user pick a new start date and time for a job, tick one or more reasons for the change,
 * and send the result as an edit-job ticket. The date and time fields start at the current
 * Asia/Bangkok time and are changed through Material pickers. The hour and minute fields carry the
 * last chosen time between picker openings. Submitting first runs a validation that either shows
 * an alert or opens a confirmation dialog, and only confirming reaches onSubmit. onSubmit fills a
 * cached request with four label/value bodies and passes it to the base class's callCreateTicket
 * together with the activity-scoped view model.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.valtero.R;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.MissionNewListItem;
import com.valtero.utils.CacheUtil;
import com.valtero.utils.DateUtils;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.MissionTabs;
import com.valtero.view.MissionView;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EditJobChangeDateTimeFragment extends EditJobBaseFragment {

    private EditText edtDate;
    private EditText edtTime;
    private MaterialButton btnSubmit;
    /**
     * Last chosen time of day in 24-hour form. It is seeded by initDateTime and updated only when
     * the time picker is confirmed, so the picker reopens at the previous choice.
     */
    private int hour, minute;
    /**
     * Scoped to the host activity, so it is shared with the other edit-job screens. It is only
     * assigned when getActivity() is non-null, yet onSubmit dereferences it without a check.
     */
    private MenuEditJobViewModel sharedViewModel;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private EditText edtOther;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_change_date_time, container, false);
        if (getActivity() != null) {
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            sharedViewModel.setTitle(getString(R.string.change_date_time));
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        edtDate = view.findViewById(R.id.edt_date);
        edtTime = view.findViewById(R.id.edt_time);
        btnSubmit = view.findViewById(R.id.btn_submit);

        checkBox1 = view.findViewById(R.id.cb_1);
        checkBox2 = view.findViewById(R.id.cb_2);
        checkBox3 = view.findViewById(R.id.cb_3);
        checkBox4 = view.findViewById(R.id.cb_4);
        edtOther = view.findViewById(R.id.edt_remark_change_date_time);

        //mission
        MissionView missionView = view.findViewById(R.id.view_mission);
        // The mission card is filled only when the detail is present; otherwise it keeps its layout
        // default.
        MissionNewListItem missionItem = editJobPreference.getValue().getDetail();
        if (missionItem != null) {
            missionView.setData(missionItem, MissionTabs.ACCEPT.name());
        }

        // Must run after the EditTexts are bound, since it writes into them and seeds hour and
        // minute before any picker can open.
        initDateTime();

        edtDate.setOnClickListener(this::showDatePicker);
        edtTime.setOnClickListener(this::showTimePicker);
        btnSubmit.setOnClickListener(this::onValidateSubmit);
    }

    private void onValidateSubmit(View view) {
        // Boxes 1 to 3 are fixed reason labels; box 4 is the "other" choice that needs the
        // free-text remark.
        boolean checkRadioButton = checkBox1.isChecked() || checkBox2.isChecked() || checkBox3.isChecked();
        boolean checkEdt = TextUtils.isEmpty(edtOther.getText().toString().trim());

        // Confirm when "other" has text, or when a fixed reason is ticked and "other" is either
        // off or filled. Example: boxes 2 and 4 ticked with an empty remark fail both parts and
        // land on the next branch, asking to specify; nothing ticked lands on the final branch.
        if ((checkBox4.isChecked() && !checkEdt) || (checkRadioButton && (!checkBox4.isChecked() || !checkEdt))) {
            // Only the confirm action of this dialog calls onSubmit; dismissing it sends nothing.
            DialogBuilder.createConfirmEditJobDialog(getActivity(), (dialogView, dialog) -> onSubmit()).show();
        } else if (checkBox4.isChecked() && checkEdt) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.other_please_specify)).show();
        } else {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
        }
    }

    private void onSubmit() {
        String adjust_time = "";

        // Each ticked label is appended followed by ", ", and the trimmed remark is appended last
        // with no separator. For example, ticking boxes 1 and 4 with remark R gives "<label1>, R".
        if (checkBox1.isChecked()) {
            adjust_time = checkBox1.getText().toString() + ", ";
        }
        if (checkBox2.isChecked()) {
            adjust_time = adjust_time + checkBox2.getText().toString() + ", ";
        }
        if (checkBox3.isChecked()) {
            adjust_time = adjust_time + checkBox3.getText().toString() + ", ";
        }
        if (checkBox4.isChecked()) {
            adjust_time = adjust_time + edtOther.getText().toString().trim();
        }

        // The four bodies below are appended, in this fixed order, to the request cached under
        // this key.
        final ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_change_time_m");
        // Sends the field texts as shown, date then time separated by one space. The date is
        // dd/MM/yyyy, whether it comes from initDateTime or from the date picker.
        String adjust_at = edtDate.getText().toString() + " " + edtTime.getText().toString();
        // The title depends on whether the shared view model records that the customer was called.
        String title1 = sharedViewModel.isCalledCustomer ? getString(R.string.called_edit_job) : getString(R.string.not_calling_edit_job);

        ReqEditJobDto.Body body1 = new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), title1);
        ReqEditJobDto.Body body2 = new ReqEditJobDto.Body("issue_category", getString(R.string.change_start_date_time));
        ReqEditJobDto.Body body3 = new ReqEditJobDto.Body(getString(R.string.date_time), adjust_at);
        ReqEditJobDto.Body body4 = new ReqEditJobDto.Body(getString(R.string.title_remark_change_date_time), adjust_time);
        dto.bodies.add(body1);
        dto.bodies.add(body2);
        dto.bodies.add(body3);
        dto.bodies.add(body4);
        callCreateTicket(this, sharedViewModel, dto, null);
    }

    private void showTimePicker(View view) {
        int sHour = hour;
        int sMinute = minute;

        // The picker is shown only while the fragment has a context; otherwise the click does
        // nothing.
        if (getContext() != null) {

            MaterialTimePicker picker = new MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_24H)
                    .setHour(sHour)
                    .setMinute(sMinute)
                    .build();

            picker.addOnPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Written as zero-padded HH:mm, so hour 9 and minute 5 become "09:05". The
                    // fields are updated so the next opening starts from this time.
                    edtTime.setText(String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute()));
                    hour = picker.getHour();
                    minute = picker.getMinute();
                }
            });

            picker.show(getChildFragmentManager(), "time dialog");
        }
    }

    private void showDatePicker(final View view) {
        if (getActivity() != null) {
            // Days before today are disabled, so the date can only move to today or later.
            CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now());

            // Opens on today regardless of the date already in the field.
            MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .setCalendarConstraints(constraintsBuilderRange.build())
                    .build();

            picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                @Override
                public void onPositiveButtonClick(Long selection) {
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    // The UTC-midnight selection is read back in UTC.
                    // Calendar.MONTH is zero-based, hence the +1, and the output is dd/MM/yyyy.
                    calendar.setTimeInMillis(selection);
                    String formatDate = String.format(Locale.US, "%02d/%02d/%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                    // Only the date field is wired to this picker, and the id check guards the
                    // cast to EditText.
                    if (view.getId() == R.id.edt_date) {
                        ((EditText) view).setText(formatDate);
                    }
                }
            });
            picker.show(getChildFragmentManager(), "date picker");
        }
    }

    private void initDateTime() {
        // Current time in the Asia/Bangkok zone, independent of the device zone, formatted
        // dd/MM/yyyy the same way as the date picker's result.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        String formatDate = String.format(Locale.US, "%02d/%02d/%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        edtDate.setText(formatDate);
        // Seeds the time picker's start values. The field text here comes from
        // DateUtils.formatTime rather than the picker's own HH:mm pattern.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        String formatTime = DateUtils.formatTime(hour, minute);
        edtTime.setText(formatTime);
    }
}
