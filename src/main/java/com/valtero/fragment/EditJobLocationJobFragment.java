/*
 * Shows the mission summary and a menu of location edits, plus add and cancel entries for each
 * extra service option fetched from the server. Tapping a menu entry swaps a matching child form
 * into the location container, and Submit reads the adapter's selected text to pick a handler. The
 * point handlers post a CHECK_VALID sender to the activity-scoped MenuEditJobViewModel and observe
 * its submit LiveData until the status becomes SEND_API or INVALID. After the user confirms, they
 * build a ReqEditJobDto from a cached template and pass it to callCreateTicket. sharedViewModel
 * must be set in onCreateView before initView runs, because apiPriceOption uses it straight away.
 */
package com.valtero.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.valtero.R;
import com.valtero.adapter.EditJobOptionAdapter;
import com.valtero.api.NetworkResponse;
import com.valtero.api.request.ReqEditJobDto;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.BaseResponseMessage;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.SubmitEditJobSender;
import com.valtero.utils.CacheUtil;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.MissionTabs;
import com.valtero.view.MissionView;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditJobLocationJobFragment extends EditJobBaseFragment {

    private RecyclerView rcvMenu;
    private EditJobOptionAdapter menuAdapter;
    private NestedScrollView scrollView;
    /**
     * Fixed list of location-edit labels for this mission. Arrays.asList makes it fixed-size, so
     * updateMenu copies it before appending service entries.
     */
    private List<String> defaultData;
    private MenuEditJobViewModel sharedViewModel;
    /**
     * Holds the most recent CHECK_VALID sender posted by a point handler; each Submit of a
     * location edit replaces it.
     */
    private SubmitEditJobSender jobSender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_job_location_job, container, false);
        // The view model is scoped to the activity, so this screen shares one instance with the
        // child forms and the host. Without an activity it stays null, and initView still relies
        // on it.
        if (getActivity() != null) {
            sharedViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            sharedViewModel.setTitle(getString(R.string.edit_location_and_extra_service));
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        MissionView viewMission = view.findViewById(R.id.view_mission);
        // editJobPreference is inherited from the base fragment. A null mission leaves the summary
        // view unfilled and falls through to the six-entry menu.
        MissionNewListItem mission = editJobPreference.getValue().getDetail();
        if (mission != null) {
            viewMission.setData(mission, MissionTabs.ACCEPT.name());
        }
        MaterialButton btnSubmit = view.findViewById(R.id.btn_submit);
        scrollView = view.findViewById(R.id.scrollView);
        rcvMenu = view.findViewById(R.id.rcv_menu);

        // Delivery type "4" drops the add-point label, so the menu starts with five entries
        // instead of six.
        if(mission != null && "4".equals(mission.getDeliveryType())) {
            defaultData = Arrays.asList(
                getString(R.string.remove_point),
                getString(R.string.wrong_point_no_arrive),
                getString(R.string.wrong_point_arrived),
                getString(R.string.change_point),
                getString(R.string.switch_point)
            );
        }
        else {
            defaultData = Arrays.asList(
                getString(R.string.add_point),
                getString(R.string.remove_point),
                getString(R.string.wrong_point_no_arrive),
                getString(R.string.wrong_point_arrived),
                getString(R.string.change_point),
                getString(R.string.switch_point)
            );
        }

        // The adapter must exist before apiPriceOption runs, because its result replaces the
        // adapter's data.
        initMenu();
        btnSubmit.setOnClickListener(this::onClickSubmit);
        apiPriceOption();
    }

    private void initMenu() {
        // Scrolling is left to the enclosing NestedScrollView. The list size is not fixed, since
        // service entries are appended later.
        rcvMenu.setNestedScrollingEnabled(false);
        rcvMenu.setHasFixedSize(false);
        // The adapter gets its own copy of the labels. The callback compares the tapped text with
        // each label: a match puts the matching form into the container, and any other text, such
        // as a service entry, clears the container. It always returns null.
        menuAdapter = new EditJobOptionAdapter(new ArrayList<>(defaultData), input -> {
            EditJobBaseFragment fragment = null;
            if (getString(R.string.add_point).equals(input)) {
                // Add and change share one form class, told apart by the mode constant passed to
                // newInstance.
                fragment = EditJobAddOrChangePointFragment.newInstance(EditJobAddOrChangePointFragment.ADD_POINT);
            } else if (getString(R.string.remove_point).equals(input)) {
                fragment = new EditJobRemovePointFragment();
            } else if (getString(R.string.wrong_point_no_arrive).equals(input)) {
                fragment = EditJobWrongPointFragment.newInstance(EditJobWrongPointFragment.NOT_GO_YET);
            } else if (getString(R.string.wrong_point_arrived).equals(input)) {
                fragment = EditJobWrongPointFragment.newInstance(EditJobWrongPointFragment.GO);
            } else if (getString(R.string.change_point).equals(input)) {
                fragment = EditJobAddOrChangePointFragment.newInstance(EditJobAddOrChangePointFragment.CHANGE_POINT);
            } else if (getString(R.string.switch_point).equals(input)) {
                fragment = new EditJobSwitchPointFragment();
            }
            if (fragment != null) {
                addFragment(fragment);
            } else {
                removeFragment();
            }
            return null;
        });
        rcvMenu.setAdapter(menuAdapter);
    }

    /**
     * Dispatches on the adapter's current text. Location labels start a validate-then-confirm
     * flow, and the branch matching the escaped literal shows the please-select warning. Any other
     * text, meaning a service entry, goes straight to a confirm dialog that files that text as the
     * issue category.
     */
    private void onClickSubmit(View v) {
        String input = menuAdapter.getText();
        if (getString(R.string.add_point).equals(input) || getString(R.string.change_point).equals(input)) {
            onAddOrChangePoint();
        } else if (getString(R.string.remove_point).equals(input)) {
            onRemovePoint();
        } else if (getString(R.string.wrong_point_no_arrive).equals(input) || getString(R.string.wrong_point_arrived).equals(input)) {
            onWrongPoint();
        } else if (getString(R.string.switch_point).equals(input)) {
            onSwitchPoint();
        } else if ("\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e40\u0e25\u0e37\u0e2d\u0e01".equals(input)) {
            DialogBuilder.createAlertDialog(getActivity(), getString(R.string.warn_please_select_one)).show();
        } else {
            Dialog dialog = DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog1) -> onAddOrRemoveOption(input));
            dialog.show();
        }
    }

    /**
     * Requests the extra service options for the mission, vehicle type and job type held in the
     * cached extraservices template. Loading is dismissed on any non-null response. A failed
     * status shows a server error, and a null or empty item list keeps the default menu.
     */
    private void apiPriceOption() {
        showLoading();
        ReqEditJobDto req = CacheUtil.getReqEditJob("editjob_extraservices_m");
        LiveData<NetworkResponse<BaseResponseMessage<List<String>>>> liveData = sharedViewModel.apiPriceOption(req.missionID, req.vehicleType, req.jobType);
        liveData.removeObservers(this);
        liveData.observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                if (NetworkResponse.SUCCESS == response.status) {
                    BaseResponseMessage<List<String>> data = response.data;
                    List<String> body = data.getItem();
                    if (body != null && !body.isEmpty()) {
                        updateMenu(body);
                    }
                } else {
                    DialogBuilder.createAlertDialog(getActivity(), getString(R.string.error_server)).show();
                }
                dismissLoading();
            }
        });
    }

    /**
     * Each option adds two entries, each prefixed with one of two escaped literal words. For
     * example, six default labels and options [A, B] give 6 + 4 = 10 entries, with the defaults
     * first.
     */
    private void updateMenu(List<String> body) {
        List<String> newData = new ArrayList<>(defaultData);
        for (String input : body) {
            newData.add("\u0e40\u0e1e\u0e34\u0e48\u0e21 " + input);
            newData.add("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01 " + input);
        }
        menuAdapter.setNewData(newData);
    }

    /**
     * Files the chosen service entry text unchanged as the issue category, together with the
     * customer-called flag, under the extraservices template.
     */
    private void onAddOrRemoveOption(String input) {
        ReqEditJobDto req = CacheUtil.getReqEditJob("editjob_extraservices_m");
        String called = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), called));
        req.bodies.add(new ReqEditJobDto.Body("issue_category", input));
        callCreateTicket(this, sharedViewModel, req, null);
    }

    /**
     * Posts a CHECK_VALID sender, then watches the shared submit LiveData. On INVALID it only ends
     * loading. On SEND_API it also opens a confirm dialog whose accept action builds the switch
     * ticket from the returned sender. Any other status, such as the CHECK_VALID just posted,
     * leaves the observer attached.
     */
    private void onSwitchPoint() {
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.CHECK_VALID);
        sharedViewModel.submit(jobSender);

        showLoading();
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                if (sender != null) {
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API || sender.getStatus() == SubmitEditJobSender.INVALID) {
                        // SEND_API is dismissed in the branch below, so only INVALID needs
                        // dismissing here.
                        if (sender.getStatus() == SubmitEditJobSender.INVALID) dismissLoading();
                        liveData.removeObservers(EditJobLocationJobFragment.this);
                        // Resetting the value to null keeps this finished result from being
                        // delivered to the next observer that a later Submit registers.
                        sharedViewModel.submit(null);
                    }
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API) {
                        dismissLoading();
                        Dialog dialog = DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog1) -> prepareSwitchPoint(sender));
                        dialog.show();
                    }
                }
            }
        };
        // Submit can be pressed again while a check is pending. Removing this fragment's earlier
        // observers first keeps only one observer attached.
        liveData.removeObservers(this);
        liveData.observe(this, observer);
    }

    /**
     * Follows the same check-then-confirm flow as onSwitchPoint, but confirming leads to
     * prepareWrongPoint.
     */
    private void onWrongPoint() {
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.CHECK_VALID);
        sharedViewModel.submit(jobSender);

        showLoading();
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                if (sender != null) {
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API || sender.getStatus() == SubmitEditJobSender.INVALID) {
                        if (sender.getStatus() == SubmitEditJobSender.INVALID) dismissLoading();
                        liveData.removeObservers(EditJobLocationJobFragment.this);
                        sharedViewModel.submit(null);
                    }
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API) {
                        dismissLoading();
                        Dialog dialog = DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog1) -> prepareWrongPoint(sender));
                        dialog.show();
                    }
                }
            }
        };
        liveData.removeObservers(this);
        liveData.observe(this, observer);
    }

    /**
     * Follows the same check-then-confirm flow as onSwitchPoint, but confirming leads to
     * prepareRemovePoint.
     */
    private void onRemovePoint() {
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.CHECK_VALID);
        sharedViewModel.submit(jobSender);

        showLoading();
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                if (sender != null) {
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API || sender.getStatus() == SubmitEditJobSender.INVALID) {
                        if (sender.getStatus() == SubmitEditJobSender.INVALID) dismissLoading();
                        liveData.removeObservers(EditJobLocationJobFragment.this);
                        sharedViewModel.submit(null);
                    }
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API) {
                        dismissLoading();
                        Dialog dialog = DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog1) -> prepareRemovePoint(sender));
                        dialog.show();
                    }
                }
            }
        };
        liveData.removeObservers(this);
        liveData.observe(this, observer);
    }

    /**
     * Follows the same check-then-confirm flow as onSwitchPoint for both add and change, but
     * confirming leads to prepareAddOrChangePoint.
     */
    private void onAddOrChangePoint() {
        jobSender = new SubmitEditJobSender(SubmitEditJobSender.CHECK_VALID);
        sharedViewModel.submit(jobSender);

        showLoading();
        LiveData<SubmitEditJobSender> liveData = sharedViewModel.getSubmit();
        Observer<SubmitEditJobSender> observer = new Observer<SubmitEditJobSender>() {
            @Override
            public void onChanged(SubmitEditJobSender sender) {
                if (sender != null) {
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API || sender.getStatus() == SubmitEditJobSender.INVALID) {
                        if (sender.getStatus() == SubmitEditJobSender.INVALID) dismissLoading();
                        liveData.removeObservers(EditJobLocationJobFragment.this);
                        sharedViewModel.submit(null);
                    }
                    if (sender.getStatus() == SubmitEditJobSender.SEND_API) {
                        dismissLoading();
                        Dialog dialog = DialogBuilder.createConfirmEditJobDialog(getActivity(), (view, dialog1) -> prepareAddOrChangePoint(sender));
                        dialog.show();
                    }
                }
            }
        };
        liveData.removeObservers(this);
        liveData.observe(this, observer);
    }

    /**
     * Builds the swap-waypoint ticket from the called flag, the category, the sender's point and
     * the current location. The location is written as "latitude, longitude", for example "13.7,
     * 100.5".
     */
    private void prepareSwitchPoint(SubmitEditJobSender sender) {
        ReqEditJobDto req = CacheUtil.getReqEditJob("editjob_swap_waypoint_m");
        String called = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), called));
        req.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.switch_point)));
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.edit_switch_point), sender.point));
        String location = sharedViewModel.location.getLatitude() + ", " + sharedViewModel.location.getLongitude();
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), location));
        callCreateTicket(this, sharedViewModel, req, null);
    }

    private void prepareWrongPoint(SubmitEditJobSender sender) {
        ReqEditJobDto req = CacheUtil.getReqEditJob("editjob_edit_location_m");
        String called = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), called));
        // The category comes from the sender, not from the menu label. An empty currentPoint
        // selects the not-arrived category, and the current-point row is added only when
        // currentPoint has text.
        boolean isEmpty = TextUtils.isEmpty(sender.currentPoint);
        String category = isEmpty ? getString(R.string.wrong_point_no_arrive) : getString(R.string.wrong_point_arrived);
        req.bodies.add(new ReqEditJobDto.Body("issue_category", category));
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.wrong_point), sender.point));
        if (!isEmpty) {
            req.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_point), sender.currentPoint));
        }
        String location = sharedViewModel.location.getLatitude() + ", " + sharedViewModel.location.getLongitude();
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), location));
        callCreateTicket(this, sharedViewModel, req, null);
    }

    /**
     * Builds the remove-waypoint ticket from the called flag, the category and the point chosen in
     * the child form; no location row is added.
     */
    private void prepareRemovePoint(SubmitEditJobSender sender) {
        ReqEditJobDto req = CacheUtil.getReqEditJob("editjob_remove_waypoint_m");
        String called = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), called));
        req.bodies.add(new ReqEditJobDto.Body("issue_category", getString(R.string.remove_point)));
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.point_want_to_remove), sender.point));
        callCreateTicket(this, sharedViewModel, req, null);
    }

    private void prepareAddOrChangePoint(SubmitEditJobSender sender) {
        // A null arrivedPoint marks an add. A non-null value marks a change, which selects the
        // change-location template, the change titles and the extra arrived-or-not row.
        boolean isAdd = sender.arrivedPoint == null;
        ReqEditJobDto req = CacheUtil.getReqEditJob(isAdd ? "editjob_add_waypoint_m" : "editjob_change_location_m");
        String called = getString(sharedViewModel.isCalledCustomer ? R.string.called_edit_job : R.string.not_calling_edit_job);
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_confirm_customer_edit_job), called));
        String category = isAdd
            ? getString(R.string.add_point)
            : getString(R.string.change_point);
        String title_point = isAdd
            ? getString(R.string.title_add_point_from)
            : getString(R.string.title_change_point);
        String title_desc = isAdd
            ? getString(R.string.title_add_point_desc)
            : getString(R.string.title_change_point_dec);
        req.bodies.add(new ReqEditJobDto.Body("issue_category", category));
        req.bodies.add(new ReqEditJobDto.Body(title_point, sender.point));
        req.bodies.add(new ReqEditJobDto.Body(title_desc, sender.locationDetail));
        if (!isAdd) {
            // arrivedPoint is unboxed only on the change path, where it is known to be non-null.
            String arrived = getString(sender.arrivedPoint ? R.string.arrive_old_point : R.string.not_arrive_point);
            req.bodies.add(new ReqEditJobDto.Body(getString(R.string.title_arrived_point), arrived));
        }
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.customer_name), sender.customerName));
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.customer_phone), sender.customerPhone));
        String location = sharedViewModel.location.getLatitude() + ", " + sharedViewModel.location.getLongitude();
        req.bodies.add(new ReqEditJobDto.Body(getString(R.string.current_location), location));
        callCreateTicket(this, sharedViewModel, req, null);
    }

    /**
     * Clears whichever form is in the location container, and does nothing when the container is
     * empty.
     */
    private void removeFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container_edit_job_location);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * replace keeps at most one form in the container, and nothing goes on the back stack. The 500
     * ms delay lets the new form lay out before the view scrolls to the bottom of the menu.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_edit_job_location, fragment);
        fragmentTransaction.commit();
        scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, rcvMenu.getBottom()), 500);
    }
}
