/*
 * Collects a driver's cancellation reasons and, for a mission dated today, a choice on whether the
 * cancellation deduction applies. The outcome is reported through the activity-scoped view model
 * as part of a shared submit exchange. An observer on the view model's submit LiveData runs
 * validation whenever the posted sender has CHECK_VALID status. Validation answers by posting a
 * new sender marked INVALID or SEND_API, the latter carrying the joined reason text, the deduct
 * flag and an optional reason for refusing the deduction. Whether the deduction controls are shown
 * is decided once, in initDeduct, from the mission date.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.constant.Constants;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.CacheUtil;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.text.ParseException;
import java.util.Date;

import timber.log.Timber;

public class EditJobDriverCancelFragment extends EditJobBaseFragment {

    private static final String TAG = "EditJobDriverCancelFragment";
    private MenuEditJobViewModel sharedViewModel;

    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    private CheckBox cb6;
    private CheckBox cb7;
    private EditText edt7;
    private RadioGroup rgDeductCancelJob;
    private TextView tvDeductCancelJob;
    private EditText edtIgnoreDeduct;
    /**
     * True only when the mission date is today, and it stays false if the date cannot be parsed.
     * It decides whether the deduct radio group is read at all.
     */
    private boolean isShowDeduct;
    /**
     * Latest sender built by onValidate; it is replaced on every validation.
     */
    private SubmitEditJobSender jobSender;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_driver_cancel, container, false);
        if (getActivity() != null) {
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {

        rgDeductCancelJob = view.findViewById(R.id.rg_deduct_cancel_job);
        tvDeductCancelJob = view.findViewById(R.id.tv_deduct_cancel_job);
        edtIgnoreDeduct = view.findViewById(R.id.edt_ignore_deduct);

        cb1 = view.findViewById(R.id.cb_1);
        cb2 = view.findViewById(R.id.cb_2);
        cb3 = view.findViewById(R.id.cb_3);
        cb4 = view.findViewById(R.id.cb_4);
        cb5 = view.findViewById(R.id.cb_5);
        cb6 = view.findViewById(R.id.cb_6);
        cb7 = view.findViewById(R.id.cb_7);
        edt7 = view.findViewById(R.id.edt_7);

        final ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_arrival_cancelled_m");
        // Shows the deduction amount the view model gives for the cached request's vehicle type.
        // sharedViewModel is read here without a null check.
        tvDeductCancelJob.setText(getString(R.string.remark_deduct_cancel_job, sharedViewModel.getDeductByVehicle(dto.vehicleType)));

        rgDeductCancelJob.setOnCheckedChangeListener((radioGroup, id) -> {
            // The refusal-reason field is visible only while the "ignore deduct" button is
            // selected.
            edtIgnoreDeduct.setVisibility(id == R.id.btn_ignore_deduct ? View.VISIBLE : View.GONE);
        });

        // initDeduct runs before the observer is registered, so isShowDeduct is settled before any
        // validation can read it.
        initDeduct();
        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                // Only CHECK_VALID triggers validation, so the INVALID or SEND_API senders this
                // fragment posts back do not start it again.
                if (sender != null && sender.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                    onValidate();
                }
            }
        };
        liveData.removeObservers(this);
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and is
        // added afresh each time initView runs.
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        boolean isValid = false;

        String reason = "";
        // Every ticked label is appended with a trailing ", ", and isValid becomes true once at
        // least one reason is given.
        if (cb1.isChecked()) {
            reason = cb1.getText().toString() + ", ";
            isValid = true;
        }
        if (cb2.isChecked()) {
            reason = reason + cb2.getText().toString() + ", ";
            isValid = true;
        }
        if (cb3.isChecked()) {
            reason = reason + cb3.getText().toString() + ", ";
            isValid = true;
        }
        if (cb4.isChecked()) {
            reason = reason + cb4.getText().toString() + ", ";
            isValid = true;
        }
        if (cb5.isChecked()) {
            reason = reason + cb5.getText().toString() + ", ";
            isValid = true;
        }
        if (cb6.isChecked()) {
            reason = reason + cb6.getText().toString() + ", ";
            isValid = true;
        }
        if (cb7.isChecked()) {
            // A ticked "other" with blank text rejects the whole form at once, even when other
            // reasons are ticked.
            if (TextUtils.isEmpty(edt7.getText().toString().trim())) {
                DialogBuilder.createAlertDialog(getActivity(), getString(R.string.other_please_specify)).show();
                jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
                sharedViewModel.submit(jobSender);
                return;
            } else {
                reason = reason + edt7.getText().toString().trim() + ", ";
                isValid = true;
            }
        }

        if (isValid) {
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
            if (isShowDeduct) {

                // Any selection other than the ignore button, including no selection (id -1),
                // counts as accepting the deduction.
                if (rgDeductCancelJob.getCheckedRadioButtonId() == R.id.btn_ignore_deduct) {

                    if (TextUtils.isEmpty(edtIgnoreDeduct.getText().toString().trim())) {
                        // A fixed prefix is joined to the reason label to form the alert text.
                        String message = "โปรดกรอก " + getString(R.string.reason_not_accept_deduct);
                        DialogBuilder.createAlertDialog(getActivity(), message).show();
                        jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
                        sharedViewModel.submit(jobSender);
                        return;
                    }

                    jobSender.reasonIgnoreDeduct = edtIgnoreDeduct.getText().toString().trim();
                    jobSender.deduct = false;
                } else {
                    jobSender.deduct = true;
                }
            } else {
                // Null, not false, marks that the deduction question was never asked because the
                // mission is not today.
                jobSender.deduct = null;
            }
            jobSender.setReasonDriverCancel(reason);
        } else {
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
        }
        // Every path through this method posts exactly one sender, since the early returns post
        // theirs before leaving.
        sharedViewModel.submit(jobSender);
    }

    private void initDeduct() {
        try {
            final MissionNewListItem missionItem = editJobPreference.getValue().getDetail();
            // Parsed with the server mission-date format. A ParseException skips the visibility
            // changes and leaves isShowDeduct false.
            Date dateMission = Constants.FORMAT_MISSION_SERVER_DATE.parse(missionItem.getMissionDate());
            // android.text.format.DateUtils.isToday compares against today in the device's default
            // time zone.
            isShowDeduct = DateUtils.isToday(dateMission.getTime());
            rgDeductCancelJob.setVisibility(isShowDeduct ? View.VISIBLE : View.GONE);
            tvDeductCancelJob.setVisibility(isShowDeduct ? View.VISIBLE : View.GONE);
        } catch (ParseException e) {
            Timber.e(e);
        }
    }
}
