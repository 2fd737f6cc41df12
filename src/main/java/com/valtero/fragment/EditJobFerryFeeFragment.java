/*
 * Asks for a ferry fee amount and validates it together with a photo and a location held on the
 * activity-scoped view model, using the same submit exchange as the other edit-job screens. It
 * hosts two child fragments, a photo-evidence screen and a current-location screen. It also
 * observes the view model's submit LiveData so that a CHECK_VALID sender triggers validation.
 * Validation posts back either INVALID, after showing an alert, or SEND_API carrying the trimmed
 * fee text.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

public class EditJobFerryFeeFragment extends Fragment {

    private MenuEditJobViewModel sharedViewModel;
    private EditText edtFerryFee;
    private SubmitEditJobSender jobSender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_ferry_fee, container, false);
        if (getActivity() != null) {
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        edtFerryFee = view.findViewById(R.id.edt_ferry_fee);

        initFragment();
        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                // Reacts only to CHECK_VALID, so its own replies do not re-run validation.
                if (sender != null && sender.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                    onValidate();
                }
            }
        };
        liveData.removeObservers(this);
        // Tied to the view lifecycle, so the observer ends with the view.
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: fee text, then photo, then
     * location.
     */
    private void onValidate() {
        if (edtFerryFee.getText().toString().trim().isEmpty()) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.please_specify)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        } else if (sharedViewModel.image == null) {
            // A fixed prefix is joined to the evidence message to form the alert text.
            String message = "กรุณา".concat(getString(R.string.take_picture_evidence));
            DialogBuilder.createAlertDialog(getActivity(), message).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        } else if (sharedViewModel.location != null) {
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
            // The fee is sent as trimmed text with no numeric parsing here, so any non-blank input
            // passes.
            jobSender.ferryFee = edtFerryFee.getText().toString().trim();
        } else {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
        }
        sharedViewModel.submit(jobSender);
    }

    private void initFragment() {
        // Uses the child fragment manager so the two embedded screens live and die with this
        // fragment. Both replacements go in one transaction.
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.container_add_ferry_fee_1, EditJobPhotoEvidenceFragment.newInstance(getString(R.string.image_receipt_ferry_fee), getString(R.string.note_evidence)));
        tx.replace(R.id.container_add_ferry_fee_2, new CurrentLocationFragment());
        tx.commit();
    }
}
