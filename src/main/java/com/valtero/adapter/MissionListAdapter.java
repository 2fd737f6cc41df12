/*
 * Binds mission list items to MissionView rows and decides what a row tap does based on the list's
 * tab. In the history tab a tap does nothing. In every other tab the mission is first saved to
 * EditJobPreference. In the accept and active tabs the detail screen then opens. In the new tab, a
 * mission that requests a box the user lacks, and whose fixed driver level is not BYPASS, shows a
 * confirm dialog instead. Its callback checks location permissions, reads the last known location
 * and sends an ignore-mission request behind a blocking progress dialog. A successful ignore
 * resets the stored new-list call value and posts a sticky refresh event.
 */
package com.valtero.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valtero.R;
import com.valtero.activity.MissionDetailActivity;
import com.valtero.api.NetworkResponse;
import com.valtero.api.repository.IgnoreMissionRepository;
import com.valtero.api.request.ReqIgnoreMission;
import com.valtero.api.response.Response;
import com.valtero.constant.FixedDriverLevel;
import com.valtero.eventbus.RefreshEvent;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.User;
import com.valtero.preferences.CommonPreference;
import com.valtero.preferences.EditJobPreference;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.MissionTabs;
import com.valtero.utils.ValteroLog;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.view.MissionView;

import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.MissionViewHolder> {
    /**
     * Koin resolves each of these preferences lazily, on the first getValue call.
     */
    private final Lazy<CommonPreference> commonPreference = KoinJavaComponent.inject(CommonPreference.class);
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);
    private final Lazy<EditJobPreference> editJobPreference = KoinJavaComponent.inject(EditJobPreference.class);

    /**
     * One dialog is created per adapter and made non-cancelable, so the user cannot dismiss it
     * while the ignore request runs.
     */
    private final ProgressDialog loadDialog;
    private final FusedLocationProviderClient fusedLocationClient;

    private final List<MissionNewListItem> mMissionList;
    /**
     * Compared against MissionTabs constant names. It decides both whether a row is enabled and
     * what a tap does.
     */
    private final String missionType;
    private final Activity activity;

    public MissionListAdapter(Activity activity, List<MissionNewListItem> missionList, String missionType) {
        this.activity = activity;
        this.mMissionList = missionList;
        this.missionType = missionType;

        loadDialog = new ProgressDialog(activity);
        loadDialog.setMessage(activity.getString(R.string.loading));
        loadDialog.setCancelable(false);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so onBindViewHolder is never reached with a null list.
        if (mMissionList != null) {
            return mMissionList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MissionViewHolder holder, int position) {
        if (mMissionList.isEmpty()) {
            ValteroLog.d("MissionListAdapter", "mMisstionList is null -> return");
            return;
        }

        final MissionNewListItem mission = this.mMissionList.get(position);

        // rated history items are disabled
        final boolean isEnabled = !MissionTabs.HISTORY.name().equals(this.missionType) || !mission.isRating();
        // For example, a rated mission in HISTORY is disabled, while the same mission in any other
        // tab stays enabled whatever its rating.
        holder.itemView.setEnabled(isEnabled);
        holder.missionView.setData(mission, this.missionType);

        // The listener is set again on every bind, so a recycled row always captures the mission
        // for its current position.
        holder.layoutMain.setOnClickListener((View view) -> {
            if (!MissionTabs.HISTORY.name().equals(this.missionType)) {
                // save mission detail preference
                editJobPreference.getValue().setDetail(mission);

                if (MissionTabs.NEW.name().equals(this.missionType)) {
                    // Only pizza missions read this value; other missions check hasBox3 alone.
                    boolean hasBox2Or3 = true;
                    final User user = userPreference.getValue().forceLoad();
                    final boolean hasBox3 = user.getAttribute().isBox3();
                    final boolean isPizza = "pizza".equals(mission.getChannel());
                    if (isPizza) {
                        hasBox2Or3 = user.getAttribute().isBox2() || user.getAttribute().isBox3();
                    }
                    // Enum valueOf needs the mission's level string to match a constant name
                    // exactly; a null or unknown value throws. A BYPASS level skips the box check
                    // entirely.
                    boolean matchFixDriverLevel = FixedDriverLevel.valueOf(mission.getFixedDriverLevel()) == FixedDriverLevel.BYPASS;

                    // Example: a non-pizza mission with a box request, a non-BYPASS level and no
                    // box3 shows the dialog. A pizza mission whose user has box2 opens the detail
                    // screen instead.
                    if (mission.isRequestBox() && !matchFixDriverLevel && (isPizza ? !hasBox2Or3 : !hasBox3)) {
                        DialogBuilder.createConfirmDialog(
                                activity,
                                "",
                                activity.getString(R.string.alert_request_box),
                                activity.getString(R.string.Ignore),
                                activity.getString(R.string.close),
                                (confirmView, dialog) -> {
                                    final List<String> listPermissionNeeded = List.of(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                    );
                                    Dexter.withContext(activity)
                                        .withPermissions(listPermissionNeeded)
                                        .withListener(new MultiplePermissionsListener() {

                                            @Override
                                            public void onPermissionsChecked(
                                                    MultiplePermissionsReport multiplePermissionsReport
                                            ) {
                                                // A permanent denial cannot be re-prompted, so the
                                                // user is sent toward the app settings instead.
                                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                                    ActivityExtension.showAppSettingDialog(
                                                            activity,
                                                            activity.getString(
                                                                    R.string.login_need_permission
                                                            )
                                                    );
                                                } else {
                                                    // The report may still contain plain denials, so the
                                                    // permissions are checked again. Either fine or
                                                    // coarse is enough for getLastLocation.
                                                    if (
                                                        ContextCompat.checkSelfPermission(activity,
                                                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                                        && ContextCompat.checkSelfPermission(activity,
                                                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                                    ) {
                                                        return;
                                                    }
                                                    // The last location may be null, and then the
                                                    // request carries 0 for the driver's coordinates.
                                                    // Only success is handled, so a failed lookup sends
                                                    // no request.
                                                    fusedLocationClient.getLastLocation()
                                                            .addOnSuccessListener((Location location) -> callApiIgnoreMission(mission, location));
                                                }
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(
                                                    List<PermissionRequest> list,
                                                    PermissionToken permissionToken
                                            ) {
                                                // Continues to the system permission prompt without
                                                // showing any custom rationale first.
                                                permissionToken.continuePermissionRequest();
                                            }
                                    })
                                    .onSameThread().check();
                                }
                        , null).show();
                    } else {
                        // Request code 102 marks the new tab. The cast truncates the distance, so
                        // 2.9 becomes 2.
                        MissionDetailActivity.startForResult(
                                activity,
                                102,
                                mission.getMissionId(),
                                (int) mission.getDistanceMyLocation()
                        );
                    }
                } else if (MissionTabs.ACCEPT.name().equals(this.missionType)) {
                    // Each tab opens the detail screen with its own request code: 103 for accept
                    // and 104 for active.
                    MissionDetailActivity.startForResult(activity, 103, mission.getMissionId());
                } else if (MissionTabs.ACTIVE.name().equals(this.missionType)) {
                    MissionDetailActivity.startForResult(activity, 104, mission.getMissionId());
                }
            }
        });
    }

    @Override
    public MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_list, parent, false);
        return new MissionViewHolder(view);
    }

    private void callApiIgnoreMission(final MissionNewListItem mission, @Nullable final Location location) {
        // The dialog is shown before the request starts and dismissed first thing in its callback.
        showLoading();

        new IgnoreMissionRepository().ignoreMission(
                buildRequestApiIgnoreMission(mission, location),
                response -> {
                    // Only status 1 is handled here. The loading dialog is dismissed on every path.
                    dismissLoading();
                    // Other statuses produce no message; the dialog is simply dismissed.
                    if (response.status == NetworkResponse.SUCCESS) {
                        final Response data = (Response) response.data;

                        ValteroLog.d("Api ignoreMission response : ", data.responseDesc);

                        // An empty description, or "Fail" in any letter case, counts as a server
                        // error even though the status was success.
                        if (TextUtils.isEmpty(data.responseDesc) || "Fail".equalsIgnoreCase(data.responseDesc)) {
                            // The alert is posted to the UI thread. A BadTokenException, thrown
                            // when the activity's window is no longer valid, is caught and
                            // ignored.
                            this.activity.runOnUiThread(() -> {
                                try {
                                    DialogBuilder.createAlertDialog(
                                            this.activity, activity.getString(R.string.error_server)
                                    ).show();
                                } catch (WindowManager.BadTokenException ignored) {
                                }
                            });
                        } else {
                            // Resets the stored last-call value for the new mission list to 0
                            // before posting the refresh.
                            commonPreference.getValue().setLastCallMissionNewList(0L);
                            // A sticky post stays held by EventBus, so a subscriber that registers
                            // later still receives this refresh.
                            EventBus.getDefault().postSticky(RefreshEvent.refresh(RefreshEvent.REFRESH_NEW, null));
                        }
                    }
                }
        );
    }

    private ReqIgnoreMission buildRequestApiIgnoreMission(final MissionNewListItem mission, @Nullable final Location location) {
        final User user = userPreference.getValue().load();
        final ReqIgnoreMission request = new ReqIgnoreMission();
        request.setValteroId(user.getValteroId());
        request.setMissionId(mission.getMissionId());
        // With no location, the driver's latitude and longitude are sent as 0.
        request.setValteroLat(location != null ? location.getLatitude() : 0);
        request.setValteroLng(location != null ? location.getLongitude() : 0);
        request.setMissionLat(mission.getLat());
        request.setMissionLng(mission.getLng());
        request.setFixedLevel(mission.getFixedDriverLevel());

        return request;
    }

    /**
     * Holds the row's MissionView and clickable root, looked up once per inflated row rather than
     * on every bind.
     */
    static class MissionViewHolder extends RecyclerView.ViewHolder {
        private final MissionView missionView;
        private final View layoutMain;

        MissionViewHolder(View itemView) {
            super(itemView);
            this.missionView = itemView.findViewById(R.id.mission_view);
            this.layoutMain = itemView.findViewById(R.id.layout_main);
        }
    }

    private void showLoading() {
        // The isShowing checks keep a repeated show or dismiss from acting twice on the same
        // dialog.
        if (loadDialog != null && !loadDialog.isShowing())
            loadDialog.show();
    }

    private void dismissLoading() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }
}
