/*
 * Edit-job menu screen. It sets the activity-scoped MenuEditJobViewModel title, shows the stored
 * job detail in a MissionView, and lists menu labels from a string array. Tapping a label replaces
 * the parent's container with the matching edit fragment and adds it to the back stack. Without a
 * stored detail the host activity is finished and no list is built.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtero.R;
import com.valtero.adapter.MenuEditJobAdapter;
import com.valtero.base.EditJobBaseFragment;
import com.valtero.model.MissionNewListItem;
import com.valtero.utils.MissionTabs;
import com.valtero.view.MissionView;
import com.valtero.viewmodel.MenuEditJobViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class MenuEditJobFragment extends EditJobBaseFragment {

    private static final String TAG = "MenuEditJobFragment";

    public static MenuEditJobFragment newInstance() {
        return new MenuEditJobFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_edit_job, container, false);
        if (getActivity() != null) {
            MenuEditJobViewModel menuEditJobViewModel = new ViewModelProvider(getActivity()).get(MenuEditJobViewModel.class);
            menuEditJobViewModel.setTitle(getString(R.string.skt_app_name));
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        RecyclerView rcvEditJob = view.findViewById(R.id.rcv_edit_job);
        MissionView missionView = view.findViewById(R.id.view_mission);
        // editJobPreference comes from EditJobBaseFragment; the detail it holds drives both the
        // header view and which labels are offered.
        MissionNewListItem detail = this.editJobPreference.getValue().getDetail();
        if (detail == null) {
            //หากไม่มี detail ให้ปิดหน้านี้
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // The detail is displayed with the ACCEPT tab's name as its tab.
        missionView.setData(detail, MissionTabs.ACCEPT.name());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvEditJob.setLayoutManager(mLayoutManager);
        rcvEditJob.setItemAnimator(new DefaultItemAnimator());
        List<String> dataList = null;
        if (getContext() != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            rcvEditJob.addItemDecoration(dividerItemDecoration);
            // The labels are copied into an ArrayList because the list from Arrays.asList is
            // fixed-size, and remove below would throw on it.
            dataList = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.menu_edit_job)));
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            // For delivery type "4", two labels are removed by exact text. They must match the
            // array entries exactly, or nothing is removed.
            if (detail.getDeliveryType().equals("4")) {
                dataList.remove("เปลี่ยนวันที่ เวลาวิ่งงาน");
                dataList.remove("เปลี่ยนประเภทบริการหลัก");
            }
        }

        // The adapter passes the tapped label text to onSelectMenu.
        MenuEditJobAdapter adapter = new MenuEditJobAdapter(dataList, this::onSelectMenu);
        rcvEditJob.setAdapter(adapter);
    }

    /**
     * Dispatches on the exact label text, so these cases must match the string array entries. An
     * unmatched label leaves fragment null and the tap does nothing. Returns null to satisfy the
     * adapter's Kotlin callback, which returns Unit.
     */
    private Unit onSelectMenu(String string) {
        EditJobBaseFragment fragment = null;
        switch (string) {
            case "เปลี่ยนประเภทบริการหลัก":
                fragment = EditJobDeliveryTypeFragment.newInstance();
                break;
            case "เปลี่ยนวันที่ เวลาวิ่งงาน":
                fragment = new EditJobChangeDateTimeFragment();
                break;
            case "ยกเลิกงาน":
                fragment = new EditJobCancelJobFragment();
                break;
            case "เพิ่ม/ลด/แก้ไขสถานที่ หรือ แก้ไขบริการเสริม":
                fragment = new EditJobLocationJobFragment();
                break;
            case "เพิ่มค่าบริการอื่นๆ":
                fragment = new EditJobAddOtherServiceFragment();
                break;
            case "แจ้งแก้ไข หรือแจ้งปัญหาอื่นๆ":
                fragment = new EditJobOtherProblemFragment();
                break;
        }
        if (fragment != null) {
            // Uses the parent's manager so the chosen fragment replaces this menu in the shared
            // container. The back-stack entry lets back return to the menu.
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        return null;
    }
}
