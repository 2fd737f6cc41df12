/*
 * Lets the user pick a cancellation reason and sends it as an edit-job request built from a cached
 * template through callCreateTicket. A customer cancel needs only a confirm dialog. A cancel at
 * the first point shows CurrentLocationFragment and needs the shared view model's location. A
 * driver cancel shows EditJobDriverCancelFragment and runs the same CHECK_VALID to
 * SEND_API/INVALID handshake on the activity-scoped view model as the fee screen. It then builds
 * the request from the reason and deduction choice carried by the resulting sender.
 */
package com.valtero.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.CacheUtil;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.MissionTabs;
import com.valtero.view.MissionView;
import com.valtero.viewmodel.MenuEditJobViewModel;

public class EditJobCancelJobFragment extends EditJobBaseFragment {

    private static final String TAG = EditJobCancelJobFragment.class.getSimpleName();
    private RadioGroup rdgTitle;
    private MaterialButton btnSubmit;
    private ScrollView scrollView;

    /**
     * Activity-scoped, the same way as in the fee screen; location, isCalledCustomer and
     * getDeductByVehicle are read from it when requests are built.
     */
    private MenuEditJobViewModel sharedViewModel;
    private SubmitEditJobSender jobSender;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_cancel_job, container, false);

        if (getActivity() != null){
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            sharedViewModel.setTitle(getString(R.string.cancel_mission));
        }

        initView(view);
        return view;
    }

    private void initView(View view) {

        rdgTitle = view.findViewById(R.id.rdg_title);
        btnSubmit = view.findViewById(R.id.btn_submit);
        scrollView = view.findViewById(R.id.scrollView);

        MissionView missionView = view.findViewById(R.id.view_mission);

        // getValue() must already hold a value; when getDetail() is null, the mission card is
        // simply left empty.
        MissionNewListItem mission = editJobPreference.getValue().getDetail();
        if (mission != null) {
            missionView.setData(mission, MissionTabs.ACCEPT.name());
        }

        // Each option swaps the child below the group. A customer cancel needs no extra input, so
        // it removes whatever child is showing instead of adding one.
        rdgTitle.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_customer_cancel:
                    removeFragment();
                    break;
                case R.id.btn_customer_cancel_at_first_point:
                    addFragment(new CurrentLocationFragment());
                    break;
                case R.id.btn_driver_cancel:
                    addFragment(new EditJobDriverCancelFragment());
                    break;
            }
        });

        btnSubmit.setOnClickListener(this::onClickSubmit);
    }

    private void onClickSubmit(View v) {
        int checkedRadioButtonId = rdgTitle.getCheckedRadioButtonId();
        // The default branch also covers -1, returned when no option is selected.
        switch (checkedRadioButtonId) {
            case R.id.btn_customer_cancel:
                // Alert Dialog
                DialogBuilder.createConfirmEditJobDialog(getActivity(), this::onCustomerCancel).show();
                break;
            case R.id.btn_customer_cancel_at_first_point:
                // Alert Dialog
                DialogBuilder.createConfirmEditJobDialog(getActivity(), this::onCustomerCancelAtFirstPoint).show();
                break;
            case R.id.btn_driver_cancel:
                onDriverCancel();
                break;
            default:
                DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
                break;
        }
    }

    /**
     * Requires a known location because the coordinates are part of the request. Without one, an
     * error dialog is shown and nothing is sent. No image is attached.
     */
    private void onCustomerCancelAtFirstPoint(View ok, Dialog dialog) {
        if (sharedViewModel.location != null) {
            ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_arrival_cancelled_m");

            String latLng = sharedViewModel.location.getLatitude() + ", " + sharedViewModel.location.getLongitude();
            String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));
            dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.cancel_at_first_point)));
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), latLng));

            callCreateTicket(this, sharedViewModel, dto, null);
        }else {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_get_location)).show();
        }
    }

    /**
     * The handshake matches the fee screen: post CHECK_VALID, keep loading shown, and act only on
     * SEND_API or INVALID. The driver's reason and deduction answer come back on the SEND_API
     * sender.
     */
    private void onDriverCancel() {
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.CHECK_VALID);
        sharedViewModel.submit(jobSender);
        showLoading();
        final LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender status) {
                if (status != null) {

                    // Detaching and resetting to null on either end state stops a stale SEND_API
                    // from opening the confirm dialog again on a later submit.
                    if (status.getStatus() == SubmitEditJobSender.SEND_API || status.getStatus() == SubmitEditJobSender.INVALID) {
                        if (status.getStatus() == SubmitEditJobSender.INVALID)
                            dismissLoading();
                        liveData.removeObservers(EditJobCancelJobFragment.this);
                        sharedViewModel.submit(null);
                    }
                    if (status.getStatus() == SubmitEditJobSender.SEND_API) {
                        dismissLoading();
                        DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog) -> {
                            prepareDriverCancel(status);
                        }).show();
                    }
                }
            }
        };
        // Clearing earlier observers before attaching keeps repeated taps from running
        // prepareDriverCancel more than once.
        liveData.removeObservers(EditJobCancelJobFragment.this);
        liveData.observe(EditJobCancelJobFragment.this, observer);

    }

    private void prepareDriverCancel(SubmitEditJobSender status) {

        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_driver_cancelled_m");

        String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));

        dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.driver_cancel)));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_reason_driver_cancel_job), status.getReasonDriverCancel()));

        // deduct is a nullable Boolean with three outcomes: null adds no row, true adds the accept
        // text and false adds the ignore text. The row label is formatted with the deduction that
        // getDeductByVehicle returns for the template's vehicleType.
        if(status.deduct!=null) {
            String stringDeduct = getString(status.deduct ? R.string.accept_deduct: R.string.ignore_deduct);
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.remark_deduct_cancel_job, sharedViewModel.getDeductByVehicle(dto.vehicleType)), stringDeduct));
        }

        // TextUtils.isEmpty treats both null and "" as empty, so the row is added only when a
        // reason was actually given.
        if(!TextUtils.isEmpty(status.reasonIgnoreDeduct)) {
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.reason_not_accept_deduct), status.reasonIgnoreDeduct));
        }
        callCreateTicket(this, sharedViewModel, dto, null);
    }

    /**
     * Sends only the customer-called flag and the category. Location and image are not included.
     */
    private void onCustomerCancel(View ok, Dialog dialog) {
        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_cust_cancelled_m");

        String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));

        dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.customer_cancel)));

        callCreateTicket(this, sharedViewModel, dto, null);
    }

    /**
     * findFragmentById returns null when the container is already empty, and in that case no
     * transaction is committed.
     */
    private void removeFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentById(R.id.container_cancel_job);
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * Uses the same replace-then-delayed-scroll pattern as the fee screen, scrolling to the bottom
     * of the reason group. getView() is checked in case the view is gone when the 500 ms task
     * runs.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_cancel_job, fragment);
        fragmentTransaction.commit();
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View root = getView();
                if (root == null) return;
                scrollView.smoothScrollTo(0, root.findViewById(R.id.rdg_title).getBottom());
            }
        }, 500);
    }
}
