/*
 * Shows input fields for a parcel's width, length, height and weight, with a child photo-evidence
 * fragment below them, and validates them when asked to through an activity-scoped
 * MenuEditJobViewModel. The view setup registers an observer on the view model's submit LiveData;
 * a CHECK_VALID sender posted there runs onValidate. Validation posts one new sender back through
 * the same view model: INVALID after showing an alert dialog, or SEND_API carrying the size and
 * weight strings. The view model's image field is read as the photo-evidence check.
 */
package com.valtero.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valtero.R;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.DialogBuilder;
import com.valtero.viewmodel.MenuEditJobViewModel;

public class EditJobParcelFeeFragment extends Fragment {
    private MenuEditJobViewModel sharedViewModel;
    /**
     * Rebuilt on every validation pass, so it always holds the most recent sender this fragment
     * submitted.
     */
    private SubmitEditJobSender jobSender;

    private EditText edtParcelWidth;
    private EditText edtParcelLength;
    private EditText edtParcelHeight;
    private EditText edtParcelWeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_parcel_fee, container, false);
        // Scoping the view model to the activity makes it the same instance that posts CHECK_VALID
        // and receives this fragment's answer.
        if (getActivity() != null) {
            this.sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }
        initView(view);

        return view;
    }

    private void initView(View view) {
        edtParcelWidth = view.findViewById(R.id.edt_parcel_width);
        edtParcelLength = view.findViewById(R.id.edt_parcel_length);
        edtParcelHeight = view.findViewById(R.id.edt_parcel_height);
        edtParcelWeight = view.findViewById(R.id.edt_parcel_weight);

        // The child fragment is committed before the observer is attached, so the evidence
        // container is set up before the first validation request arrives.
        initFragment();

        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<? super SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(@Nullable SubmitEditJobSender status) {
                // Senders with any other status, including the INVALID and SEND_API ones this
                // fragment submits itself, are ignored, so submitting from onValidate does not
                // start another validation.
                if (status != null && status.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                    onValidate();
                }
            }
        };
        liveData.removeObservers(this);
        // Binding to the view lifecycle owner stops delivery once the view is destroyed, while the
        // fields read in onValidate still belong to that view.
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        // Built as width, length, height joined by " * ", for example 10, 20 and 5 give "10 * 20 *
        // 5"; the first empty field stops validation before anything is submitted.
        String size;
        if (!edtParcelWidth.getText().toString().trim().isEmpty()) {
            size = edtParcelWidth.getText().toString().trim() + " * ";
        } else {
            onValidateFail();
            return;
        }

        if (!edtParcelLength.getText().toString().trim().isEmpty()) {
            size += edtParcelLength.getText().toString().trim() + " * ";
        } else {
            onValidateFail();
            return;
        }

        if (!edtParcelHeight.getText().toString().trim().isEmpty()) {
            size += edtParcelHeight.getText().toString().trim();
        } else {
            onValidateFail();
            return;
        }

        // Weight is only checked for being non-empty here; it is sent as its own field rather than
        // appended to size.
        if (edtParcelWeight.getText().toString().trim().isEmpty()) {
            onValidateFail();
            return;
        }

        // The photo check runs after all text fields pass, so a missing photo is reported only
        // once the dimensions and weight are filled in.
        if (sharedViewModel.image == null) {
            String msg = "กรุณา" +  getString(R.string.take_picture_evidence);
            Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), msg);
            dialog.show();
            this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        }

        this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
        jobSender.size = size;
        jobSender.weight = edtParcelWeight.getText().toString().trim();
        sharedViewModel.submit(jobSender);
    }

    /**
     * Shared failure path for the four text fields; it uses one generic prompt dialog, not a
     * message per field.
     */
    private void onValidateFail() {
        Dialog dialog = DialogBuilder.createAlertDialog(getActivity(), getString(R.string.please_specify));
        dialog.show();
        this.jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
        sharedViewModel.submit(jobSender);
    }

    private void initFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        EditJobPhotoEvidenceFragment photoEvidence =
                EditJobPhotoEvidenceFragment.newInstance(getString(R.string.image_evidence), getString(R.string.note_evidence_parcel));
        // replace swaps out any fragment already in the container, so a rebuilt view ends up with
        // one evidence fragment.
        transaction.replace(R.id.container_add_parcel_fee, photoEvidence);

        transaction.commit();
    }
}
