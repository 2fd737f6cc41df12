/*
 * Lets the user choose one of the job's tasks from a spinner, enter a parking fee, and attach a
 * photo and a current location through two child fragments. Task names come from getTasks in
 * EditJobBaseFragment. As in the parcel screen, an observer on the activity-scoped
 * MenuEditJobViewModel's submit LiveData runs onValidate when a CHECK_VALID sender arrives.
 * Validation answers with exactly one new sender: INVALID after an alert dialog for the first
 * failing check, or SEND_API with the formatted point and the fee.
 */
package com.valtero.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class EditJobParkingFeeFragment extends EditJobBaseFragment {
    private MenuEditJobViewModel sharedViewModel;
    private SubmitEditJobSender jobSender;
    private Spinner spnPoint;
    private EditText edtParkingFee;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_parking_fee, container, false);
        if (getActivity() != null) {
            this.sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            // Clearing the shared image when the view is created means a photo still held in the
            // view model does not satisfy the evidence check on this screen.
            sharedViewModel.image = null;
        }
        initView(view);

        return view;
    }

    private void initView(View view) {

        spnPoint = view.findViewById(R.id.spn_point);
        edtParkingFee = view.findViewById(R.id.edt_parking_fee);

        initFragment();

        if (getContext() != null) {
            List<String> data = initData();
            // The adapter is only attached when a context exists; without it the spinner has no
            // items, and validation then fails at the placeholder check.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, data);
            spnPoint.setAdapter(adapter);
        }

        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<? super SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(@Nullable SubmitEditJobSender status) {
                if (status != null && status.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                    onValidate();
                }
            }
        };
        liveData.removeObservers(this);
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        // Position 0 is the "please specify" placeholder that initData adds first, so it counts as
        // no selection.
        if (spnPoint.getSelectedItemPosition() == 0) {
            Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one));
            dialog.show();
            this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        }

        int position = spnPoint.getSelectedItemPosition();
        // Spinner positions are offset by one from the task list because of that placeholder; with
        // tasks A and B, position 2 reads index 1 and yields "2. B", the same label the spinner
        // shows.
        String point = MessageFormat.format("{0}. {1}", position, getTasks().get(position - 1).getName());

        if (edtParkingFee.getText().toString().trim().isEmpty()) {
            Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), getString(R.string.please_specify));
            dialog.show();
            this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        }

        // The checks run in a fixed order (point, fee, photo, location) and each failure returns
        // at once, so the user sees one dialog per attempt.
        if (sharedViewModel.image == null) {
            String msg = "กรุณา" +  getString(R.string.take_picture_evidence);
            Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), msg);
            dialog.show();
            this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        }

        // Location is checked last, so a missing location is reported only after the selection,
        // fee and photo are all present.
        if (sharedViewModel.location == null) {
            Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location));
            dialog.show();
            this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        }

        this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
        jobSender.point = point;
        jobSender.parkingFee = edtParkingFee.getText().toString().trim();
        sharedViewModel.submit(jobSender);
    }

    private void initFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        EditJobPhotoEvidenceFragment photoEvidence =
                EditJobPhotoEvidenceFragment.newInstance(getString(R.string.image_receipt_parking_fee), getString(R.string.note_evidence));
        // The photo-evidence fragment and the CurrentLocationFragment go into separate containers
        // within one transaction, so both appear together.
        transaction.replace(R.id.container_add_parking_fee_1, photoEvidence);
        transaction.replace(R.id.container_add_parking_fee_2, new CurrentLocationFragment());

        transaction.commit();
    }

    /**
     * Returns the placeholder followed by one "n. name" entry per task, numbered from 1, so the
     * list is always one longer than getTasks().
     */
    private List<String> initData() {
        List<String> data = new ArrayList<>();
        int size = getTasks().size();
        data.add(getString(R.string.please_specify));
        for (int i = 0; i < size; i++) {
            data.add(MessageFormat.format("{0}. {1}", (i + 1), getTasks().get(i).getName()));
        }
        return data;
    }
}
