/*
 * Shows the accepted-jobs tab of the mission list by handing its layout, list endpoint and tab
 * type to the base fragment through the Bundles passed to onCreate and onCreateView. A
 * mission-state event with state ACCEPT can open a greeting dialog. It does so only when the event
 * data has createdPhoneRequired set and carries both a phone number and a mission id. The dialog's
 * call button requests location and phone permissions, reports a PHONE point with the last known
 * location, and then places the call. A result with request code 103 and RESULT_OK reloads the
 * list.
 */
package com.valtero.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.api.API;
import com.valtero.api.repository.MissionRepository;
import com.valtero.api.request.ReqPointDetailComplete;
import com.valtero.eventbus.MissionStateEvent;
import com.valtero.model.User;
import com.valtero.services.PhoneCallFloating;
import com.valtero.utils.MissionTabs;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.utils.extensions.DialogBuilderKt;
import com.valtero.utils.extensions.PrimitiveDataExtension;

import java.util.List;

import kotlin.Unit;

public class MissionAcceptJobFragment extends MissionBaseFragment {

    /**
     * Request code checked in onActivityResult; only this code together with RESULT_OK triggers a
     * list reload.
     */
    private static final int INTENT_REFRESH = 103;

    /**
     * The page index is set through the base-class setter, and the empty public constructor
     * remains so the system can recreate the fragment.
     */
    public static MissionAcceptJobFragment newInstance(int pageIndex) {
        MissionAcceptJobFragment fragment = new MissionAcceptJobFragment();
        fragment.setPageIndex(pageIndex);
        return fragment;
    }

    public MissionAcceptJobFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id reaches the base onCreateView under the key layout_fragment, so an empty
        // Bundle is created when there is no saved state to carry it.
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        savedInstanceState.putInt("layout_fragment", R.layout.fragment_mission_list_jobs);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) savedInstanceState = new Bundle();
        // The endpoint and tab type are written before super.onCreate so they are already present
        // when it runs; on recreation they overwrite any saved values under the same keys.
        savedInstanceState.putString("layout_path", API.getRealUrl("https://www.courier.example/ws_prod_v2/android_ws/getAcceptedList/"));
        savedInstanceState.putString("tab_type", MissionTabs.ACCEPT.name());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View recyclerView = view.findViewById(R.id.recycler_view);
        // Bottom padding is set to the system-bar inset plus getPx(16), but only when there is no
        // user or the user has no driver promotions. It replaces rather than adds to the old
        // value, so repeated inset dispatches don't accumulate. With a 48 px bar the padding
        // becomes 48 + getPx(16).
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets bar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                User user = userPreference.getValue().load();
                if (user == null || user.getDriverPromotions() == null || user.getDriverPromotions().isEmpty()) {
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bar.bottom + PrimitiveDataExtension.getPx(16));
                }
                // Returning CONSUMED stops the insets from reaching the list's children.
                return WindowInsetsCompat.CONSUMED;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled result, is ignored.
        if (requestCode == INTENT_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                initCallMissionListAPI();
            }
        }
    }

    @Override
    public void onMissionStateEvent(MissionStateEvent ev) {
        super.onMissionStateEvent(ev);
        if (ev.getData() != null && ev.getState() == MissionStateEvent.State.ACCEPT) {
            // optString yields an empty string for a missing key, so phone and missionId are
            // turned into null when empty. The other three fields stay as empty strings and still
            // go into the dialog.
            String phone = ev.getData().optString("phone").isEmpty() ? null : ev.getData().optString("phone");
            String customerName = ev.getData().optString("customerName");
            String missionId = ev.getData().optString("missionId").isEmpty() ? null : ev.getData().optString("missionId");
            String taskName = ev.getData().optString("taskName");
            String remark = ev.getData().optString("remark");
            // The dialog needs all three: the flag true, a phone number and a mission id.
            // Otherwise the event only gets the base handling.
            if (ev.getData().optBoolean("createdPhoneRequired", false)) {
                if (phone != null && missionId != null) {
                    showDialogSayHi(phone, customerName, missionId, taskName, remark);
                }
            }
        }
    }

    /**
     * The description is formatted from the stored user's first name and the task name. The call
     * button's lambda returns Unit.INSTANCE because the dialog builder expects a Kotlin function.
     */
    private void showDialogSayHi(final String phone, String customer, final String missionId, String title, String remark) {
        User user = ValteroApp.app.forceLoadUser();
        DialogBuilderKt.createSayHiDialog(requireContext(), getString(R.string.alert_call), getString(R.string.title_say_hi)
                , getString(R.string.desc_say_hi, user.getFirstName(), title), null, customer, remark, getString(R.string.tel), R.color.pastel_green, () -> {onCallCustomer(phone,missionId);return Unit.INSTANCE;}, false).show();
    }

    private void onCallCustomer(String phone, String missionId) {
        // Both location permissions and CALL_PHONE are requested in one check, so the user sees a
        // single permission flow.
        List<String> permissionAll = List.of(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);

        Dexter.withContext(getActivity())
                .withPermissions(permissionAll)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // The callback can arrive after the fragment is detached, when
                        // getActivity() is null; nothing is done then.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only a permanent denial stops the flow, with a dialog pointing to the
                        // app settings. An ordinary denial still goes on to the report and the
                        // call, and callApiPhone checks location access on its own.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            ActivityExtension.showAppSettingDialog(getActivity(), "อนุญาตให้เข้าถึง โทรศัพท์(Phone), ตำแหน่ง(Location) ที่เมนูตั้งค่า \"การอนุญาต(Permissions)\" บนอุปกรณ์ของคุณ");
                            return;
                        }
                        // The location report is started before the call is placed; the report
                        // completes asynchronously.
                        callApiPhone(missionId);
                        PhoneCallFloating.callOutSafe(getActivity(), phone);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // The request goes on without an explanation screen, so the system prompt
                        // appears directly.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();

    }

    private void callApiPhone(String missionId) {
        // Either fine or coarse location is enough. With neither granted, no point is sent at all.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                // The coordinates default to 0.0, so a null last location (no known fix) is still
                // reported, at 0.0, 0.0.
                double latitude = 0.0;
                double longitude = 0.0;
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                MissionRepository repository = new MissionRepository();
                // The point is tied to the mission id with an empty job-detail id and type PHONE.
                ReqPointDetailComplete complete = new ReqPointDetailComplete();
                complete.valteroId = userPreference.getValue().forceLoad().getValteroId();
                complete.latitude = latitude;
                complete.longitude = longitude;
                complete.jobId = missionId;
                complete.jobDetailId = "";
                complete.type = "PHONE";
                repository.savePointDetailComplete(complete, null);
            });
        }
    }

}
