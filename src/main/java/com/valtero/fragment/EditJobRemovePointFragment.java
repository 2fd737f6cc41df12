/*
 * Lets the user choose one task point to remove from a spinner and answers the activity-scoped
 * view model's validation request. The spinner's first entry is a placeholder, followed by "n.
 * name" for each task from getTasks(). When the view model emits CHECK_VALID, the selection
 * becomes either an INVALID submission with an alert or a SEND_API submission carrying the chosen
 * point's text.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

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

public class EditJobRemovePointFragment extends EditJobBaseFragment {

    private SubmitEditJobSender jobSender;
    private MenuEditJobViewModel sharedViewModel;
    private Spinner spnPoint;

    public EditJobRemovePointFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_job_remove_point, container, false);
        if (getActivity() != null) {
            // Activity-scoped, so submissions posted here reach whatever observes the same view
            // model.
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        spnPoint = view.findViewById(R.id.spn_point);
        if (getContext() != null) {
            List<String> pointLists = initData();
            ArrayAdapter<String> adapterPoint = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, pointLists);
            spnPoint.setAdapter(adapterPoint);
        }
        // Subscribes only after the spinner has its entries, so validation always reads a filled
        // spinner.
        onSubmit();
    }


    private void onSubmit() {
        LiveData<SubmitEditJobSender> status = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender submitEditJobSender) {
                // Null values and any status other than CHECK_VALID are ignored.
                if (submitEditJobSender != null) {
                    if (submitEditJobSender.getStatus() == SubmitEditJobSender.CHECK_VALID)
                        onValidate();
                }
            }
        };
        status.removeObservers(this);
        // Tied to the view lifecycle, so this observer stops when the view is destroyed, and each
        // onCreateView adds a new one.
        status.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        String pointToRemove;
        // Position 0 is the placeholder, so it counts as no selection.
        if (spnPoint.getSelectedItemPosition() == 0) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
        } else {
            int pos = spnPoint.getSelectedItemPosition();
            // Spinner position p maps to task p - 1; for example, position 2 gives "2. " plus the
            // second task's name, the same text initData built for that entry.
            pointToRemove = MessageFormat.format("{0}. {1}", pos, getTasks().get(pos - 1).getName());

            jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
            jobSender.point = pointToRemove;
            sharedViewModel.submit(jobSender);
        }
    }

    private List<String> initData() {
        List<String> pointList = new ArrayList<>();

        int mSize = getTasks().size();

        // The placeholder goes first, so real entries start at position 1 and each entry's number
        // equals its position.
        pointList.add(getString(R.string.please_specify));
        for (int i = 0; i < mSize; i++) {
            pointList.add(MessageFormat.format("{0}. {1}", i + 1, getTasks().get(i).getName()));
        }

        return pointList;
    }
}
