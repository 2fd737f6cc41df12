/*
 * Lets the user pick one of the base fragment's tasks as the point, and optionally mark the
 * current location as the wrong or correct point, then answers a validation request with the
 * result. When the activity-scoped MenuEditJobViewModel's submit LiveData emits a sender with
 * status CHECK_VALID, onValidate checks the inputs. It then passes either an INVALID sender (after
 * an alert) or a SEND_API sender carrying the chosen point text to sharedViewModel.submit. A
 * CurrentLocationFragment is embedded in a child container, and the radio group only matters when
 * the menu argument is GO.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class EditJobWrongPointFragment extends EditJobBaseFragment {

    /**
     * Key used for both the fragment arguments and the saved instance state.
     */
    private static final String ARG_MENU = "menu";

    /**
     * Menu values passed to newInstance. Only GO changes behaviour: it shows the current-location
     * radio group and makes a choice in it mandatory. Any other non-zero value leaves currentPoint
     * null.
     */
    static final int GO = 1;
    static final int NOT_GO_YET = 2;
    private TextView tvCurrentPoint;
    private int menu;
    private Spinner spnPoint;
    private RadioGroup rgCurrentLocation;
    private SubmitEditJobSender jobSender;
    private MenuEditJobViewModel sharedViewModel;

    public static EditJobWrongPointFragment newInstance(int menu) {
        EditJobWrongPointFragment fragment = new EditJobWrongPointFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU, menu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menu = getArguments().getInt(ARG_MENU);
        }

        // Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance, or
        // given menu 0, fails here rather than running with an unknown menu.
        if (menu == 0) {
            throw new RuntimeException("Can use newInstance instead of constructor.");
        }
        // Scoped to the activity so this fragment and the host see the same view model instance.
        // If there is no activity it stays null.
        if (getActivity() != null) {
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_MENU, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_edit_job_wrong_point, viewGroup, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        spnPoint = view.findViewById(R.id.spn_point);
        tvCurrentPoint = view.findViewById(R.id.tv_title_current_point);
        rgCurrentLocation = view.findViewById(R.id.rg_current_location);

        // Visibility is only ever switched on here. For other menu values the title and radio
        // group keep whatever the layout sets.
        if (menu == GO) {
            tvCurrentPoint.setVisibility(View.VISIBLE);
            rgCurrentLocation.setVisibility(View.VISIBLE);
        }
        if (getContext() != null) {
            // Spinner position 0 is the placeholder from initData, so positions 1 to n map to task
            // indexes 0 to n-1.
            List<String> data = initData();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, data);
            spnPoint.setAdapter(adapter);
        }
        addCurrentLocation();
        onSubmit();
    }

    private void onSubmit() {
        LiveData<SubmitEditJobSender> submit = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender status) {
                if (status == null) {
                    return;
                }
                if (status.getStatus() == SubmitEditJobSender.CHECK_VALID) {
                    onValidate();
                }
            }
        };
        // Removes observers registered with the fragment itself as owner. The new observer is tied
        // to the view lifecycle, so it is dropped when the view is destroyed.
        submit.removeObservers(this);
        submit.observe(getViewLifecycleOwner(), observer);
    }

    private void onValidate() {
        // Position 0 is the placeholder entry, meaning nothing was chosen.
        if (spnPoint.getSelectedItemPosition() == 0) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
            return;
        }
        int selectedIndex = spnPoint.getSelectedItemPosition();
        // Rebuilds the same text the spinner shows. For example, position 2 gives "2. " followed
        // by the name of task index 1.
        String point = MessageFormat.format("{0}. {1}", selectedIndex, this.getTasks().get(selectedIndex - 1).getName());
        String currentPoint = null;
        if (menu == GO) {
            if (rgCurrentLocation.getCheckedRadioButtonId() == R.id.btn_wrong_point) {
                currentPoint = getString(R.string.wrong_point);

            } else if (rgCurrentLocation.getCheckedRadioButtonId() == R.id.btn_correct_point) {
                currentPoint = getString(R.string.correct_point);

            } else {
                DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
                jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
                sharedViewModel.submit(jobSender);
                return;
            }
        }
        // Even with valid choices, the request is only sent when the view model already holds a
        // location; otherwise an error alert is shown and INVALID is reported.
        if (sharedViewModel.location != null) {
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.SEND_API);
            jobSender.point = point;
            jobSender.currentPoint = currentPoint;

            sharedViewModel.submit(jobSender);
        } else {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location)).show();
            jobSender = new SubmitEditJobSender(SubmitEditJobSender.INVALID);
            sharedViewModel.submit(jobSender);
        }

    }

    private void addCurrentLocation() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CurrentLocationFragment currentLocationFragment = new CurrentLocationFragment();
        transaction.replace(R.id.container_edit_job_wrong_point, currentLocationFragment);
        transaction.commit();
    }

    /**
     * The first entry is the placeholder, followed by each task numbered from 1 in list order.
     */
    private List<String> initData() {
        List<String> data = new ArrayList<>();
        int sizeTask = this.getTasks().size();
        data.add(getString(R.string.please_specify));
        for (int i = 0; i < sizeTask; i++) {
            data.add(MessageFormat.format("{0}. {1}", i + 1, this.getTasks().get(i).getName()));
        }
        return data;
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface Menu {
    }
}
