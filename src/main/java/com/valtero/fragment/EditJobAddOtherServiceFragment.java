/*
 * Lets the user pick one extra fee type from a radio group, shows the matching input fragment
 * below it, and sends the chosen fee as an edit-job request. Choosing an option replaces the child
 * fragment in the container and clears the image held by the activity-scoped MenuEditJobViewModel.
 * Submitting posts a CHECK_VALID sender to that view model and observes its submit LiveData until
 * the value turns SEND_API or INVALID. On SEND_API a confirm dialog runs onCallApi, which fills a
 * cached request template from the sender's fields and passes it to callCreateTicket.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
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

public class EditJobAddOtherServiceFragment extends EditJobBaseFragment {

    private MaterialButton btnSubmit;
    private RadioGroup rgAddOtherService;
    private ScrollView scrollView;

    /**
     * Taken from the activity's ViewModelProvider, so any fragment of the same activity that asks
     * for MenuEditJobViewModel gets this instance; the prepare methods read its location,
     * isCalledCustomer and image.
     */
    private MenuEditJobViewModel sharedViewModel;
    /**
     * Holds the CHECK_VALID sender posted by the most recent submit.
     */
    private SubmitEditJobSender jobSender;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_job_add_other_service, container, false);
        if (getActivity() != null){
            // Scoping to the activity rather than this fragment keeps the title, image and submit
            // state alive across child fragment swaps.
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            sharedViewModel.setTitle(getString(R.string.add_other_fee));

        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        MissionView missionView = view.findViewById(R.id.view_mission);
        rgAddOtherService = view.findViewById(R.id.rg_add_other_service);
        btnSubmit = view.findViewById(R.id.btn_submit);
        scrollView = view.findViewById(R.id.scrollView);

        RadioButton btnWaitingFee = view.findViewById(R.id.btn_waiting_fee);
        RadioButton btnParcelFee = view.findViewById(R.id.btn_parcel_fee);

        // editJobPreference must already hold a value. If getDetail() is null, the mission view
        // stays empty and every fee option stays visible.
        MissionNewListItem mission = editJobPreference.getValue().getDetail();
        if (mission != null) {
            missionView.setData(mission, MissionTabs.ACCEPT.name());
            // A mission whose delivery type is exactly the string "4" offers only the parking,
            // ferry and toll options.
            if(mission.getDeliveryType().equals("4")){
                btnWaitingFee.setVisibility(View.GONE);
                btnParcelFee.setVisibility(View.GONE);
            }
        }

        initMenu();

        // The free-minutes count is passed as a string format argument, so 30 fills the label as
        // "30"; prepareWaitingFee formats the same string the same way, so the label and the sent
        // category match.
        btnWaitingFee.setText(getString(R.string.waiting_fee,  getWaitingTimeFree() + ""));

        btnSubmit.setOnClickListener(this::onClickSubmit);

    }

    private void initMenu() {
        rgAddOtherService.setOnCheckedChangeListener(this::selectMenu);
    }

    /**
     * Fixed at 30 and read in two places, the button label and the waiting-fee request body, so
     * changing it here changes both.
     */
    private int getWaitingTimeFree() {
        return 30;
    }

    /**
     * Maps the checked radio id to a new fee-input fragment. An id outside the five options, such
     * as -1 after the group is cleared, leaves the current child in place.
     */
    private void selectMenu(RadioGroup group, int checkedId) {
        Fragment fragment = null;
        if (checkedId == R.id.btn_waiting_fee){
            fragment = new EditJobWaitingFeeFragment();
        } else if (checkedId == R.id.btn_parcel_fee){
            fragment = new EditJobParcelFeeFragment();
        } else if (checkedId == R.id.btn_parking_fee){
            fragment = new EditJobParkingFeeFragment();
        } else if (checkedId == R.id.btn_ferry_fee){
            fragment = new EditJobFerryFeeFragment();
        } else if (checkedId == R.id.btn_toll_fee){
            fragment = new EditJobTollFeeFragment();
        }

        if (fragment != null) {
            // The prepare methods send sharedViewModel.image, so clearing it on every switch keeps
            // a photo picked under one fee from being sent with another.
            if(sharedViewModel!=null)
                sharedViewModel.image = null;
            addFragment(fragment);
        }
    }

    private void addFragment(Fragment fragment) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // replace rather than add keeps at most one fee fragment in the container at a time.
        fragmentTransaction.replace(R.id.container_add_other_service, fragment);
        fragmentTransaction.commit();
        // The 500 ms delay gives the new child time to lay out before scrolling. The scroll target
        // is the bottom of the radio group, which brings the area just below the options into
        // view. getView() is checked because the view may be destroyed before the delayed task
        // runs.
        scrollView.postDelayed(() -> {
            View root = getView();
            if (root == null) return;
            scrollView.smoothScrollTo(0, root.findViewById(R.id.rg_add_other_service).getBottom());
        }, 500);
    }

    private void onClickSubmit(View v) {
        int checkedId = rgAddOtherService.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is selected, which fails every
        // comparison and shows the warning instead of submitting.
        if (checkedId != R.id.btn_waiting_fee
                && checkedId != R.id.btn_parcel_fee
                && checkedId != R.id.btn_ferry_fee
                && checkedId != R.id.btn_parking_fee
                && checkedId != R.id.btn_toll_fee) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
            return;
        }

        onSubmit(checkedId);
    }

    /**
     * Posting CHECK_VALID and then waiting on the same LiveData forms a handshake. This method
     * only reacts once the value becomes SEND_API or INVALID, and the loading indicator stays up
     * until then.
     */
    private void onSubmit(int checkedId) {
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.CHECK_VALID);
        sharedViewModel.submit(jobSender);
        showLoading();
        final LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender status) {
                if (status != null) {

                    // Both end states detach the observer and reset the submit value to null, so a
                    // later submit starts from a clean state and an old SEND_API is never
                    // replayed. Null values and CHECK_VALID pass through without action.
                    if (status.getStatus() == SubmitEditJobSender.SEND_API || status.getStatus() == SubmitEditJobSender.INVALID) {
                        if (status.getStatus() == SubmitEditJobSender.INVALID)
                            dismissLoading();
                        liveData.removeObservers(EditJobAddOtherServiceFragment.this);
                        sharedViewModel.submit(null);
                    }
                    if (status.getStatus() == SubmitEditJobSender.SEND_API) {
                        dismissLoading();
                        // checkedId is captured when submit is pressed, so the fee type sent is
                        // the one selected at that moment even if the radio group changes while
                        // the dialog is open.
                        DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog) -> {
                            onCallApi(checkedId, status);
                        }).show();
                    }
                }
            }
        };
        // LiveData delivers its current value to a newly attached observer. Removing observers
        // first keeps repeated taps from stacking handlers, and the CHECK_VALID value delivered on
        // attach is ignored by the checks above.
        liveData.removeObservers(this);
        liveData.observe(this, observer);
    }

    /**
     * Routes to the prepare method for the fee type. Each one fetches its own cached template by
     * key and appends label/value bodies in the order they should appear.
     */
    private void onCallApi(int checkedId, SubmitEditJobSender status) {
        if (checkedId == R.id.btn_waiting_fee){
            prepareWaitingFee(status);
        }else if (checkedId == R.id.btn_parcel_fee){
            prepareParcelFee(status);
        }else if (checkedId == R.id.btn_parking_fee){
            prepareParkingFee(status);
        }else if (checkedId == R.id.btn_ferry_fee){
            prepareFerryFee(status);
        }else if (checkedId == R.id.btn_toll_fee){
            prepareTollFee(status);
        }
    }

    /**
     * The "issue_category" body uses a literal key while other bodies use localized labels. The
     * point, description and start/end times come from the SEND_API sender, not from this
     * fragment's views.
     */
    private void prepareWaitingFee(SubmitEditJobSender status) {
        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_add_waiting_fee_m");

        String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        int waitingTimeFree = getWaitingTimeFree();
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));
        dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.waiting_fee, waitingTimeFree + "")));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.waiting_fee_of_point), status.point));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.desc_waiting_fee), status.desc));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.start_waiting_time), status.startTime));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.end_waiting_time), status.endTime));
        // The coordinates are joined with a comma and a space; for example, latitude 13.75 and
        // longitude 100.5 become "13.75, 100.5".
        String latLng = sharedViewModel.location.getLatitude() +", "+ sharedViewModel.location.getLongitude();
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), latLng));
        callCreateTicket(this, sharedViewModel, dto, sharedViewModel.image);
    }

    /**
     * Unlike the other fee types, no current-location body is added here. Size and weight are
     * taken from the sender as they are.
     */
    private void prepareParcelFee(SubmitEditJobSender status) {
        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_add_overweighted_oversized_fee_m");

        String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));
        dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.parcel_fee)));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.parcel_size_desc), status.size));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.weight), status.weight));

        callCreateTicket(this, sharedViewModel, dto, sharedViewModel.image);
    }

    private void prepareParkingFee(SubmitEditJobSender status) {
        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_add_parking_fee_m");
        // When no template is cached under this key, nothing is sent and no dialog is shown.
        if (dto != null) {
            String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));
            dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.parking_fee)));
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.parking_fee_of_point), status.point));
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.price_bath), status.parkingFee));
            String latLng = sharedViewModel.location.getLatitude() + ", " + sharedViewModel.location.getLongitude();
            dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), latLng));

            callCreateTicket(this, sharedViewModel, dto, sharedViewModel.image);
        }
    }

    /**
     * The amount sent is status.ferryFee, under the same price label that the parking and toll
     * fees use.
     */
    private void prepareFerryFee(SubmitEditJobSender status) {
        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_add_ferry_fee_m");

        String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));
        dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.ferry_fee)));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.price_bath), status.ferryFee));

        String latLng = sharedViewModel.location.getLatitude() +", "+ sharedViewModel.location.getLongitude();
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), latLng));

        callCreateTicket(this, sharedViewModel, dto, sharedViewModel.image);
    }

    /**
     * The toll point and amount both come from the SEND_API sender, followed by the current
     * coordinates in the same format as the waiting and parking fees.
     */
    private void prepareTollFee(SubmitEditJobSender status) {
        ReqEditJobDto dto = CacheUtil.getReqEditJob("editjob_add_toll_fee_m");

        String calledCustomer = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), calledCustomer));
        dto.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.toll_fee)));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.toll_fee_of_point), status.point));
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.price_bath), status.tollFee));
        String latLng = sharedViewModel.location.getLatitude() +", "+ sharedViewModel.location.getLongitude();
        dto.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), latLng));

        callCreateTicket(this, sharedViewModel, dto, sharedViewModel.image);
    }

}
