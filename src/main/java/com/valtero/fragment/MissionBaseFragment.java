/*
 * Loads one mission tab's list into a RecyclerView, with a pull-to-refresh layout and a no-data
 * view. Most refresh triggers (resume, swipe, the go-to-latest button, refresh and cancel-job
 * events) go through initCallMissionListAPI. That method debounces by 200 ms, and if the list is
 * scrolling it parks a refresh event per page, which the scroll listener re-posts once scrolling
 * stops. initRefreshMissionList then branches: the New tab makes a throttled, location-based
 * repository call backed by an app-wide cache, while other tabs fetch JSON from a URL built on
 * layoutApiPath and store it in the local database. Every route refills the shared mListItems list
 * the adapter renders, reformats times in setDateToday and notifies the adapter.
 */
package com.valtero.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.adapter.MissionListAdapter;
import com.valtero.api.ConnectionAPI;
import com.valtero.api.NetworkResponse;
import com.valtero.api.OnDataComplete;
import com.valtero.api.ResponseMessage;
import com.valtero.api.repository.MissionRepository;
import com.valtero.api.request.ReqNewListV3;
import com.valtero.base.Page;
import com.valtero.constant.Constants;
import com.valtero.database.entity.MissionNewListExtension;
import com.valtero.database.entity.MissionNewListItemEntity;
import com.valtero.database.repository.MissionNewListItemRepository;
import com.valtero.eventbus.AppEvent;
import com.valtero.eventbus.CancelJobEvent;
import com.valtero.eventbus.MissionStateEvent;
import com.valtero.eventbus.RefreshEvent;
import com.valtero.model.MissionNewListItem;
import com.valtero.model.User;
import com.valtero.preferences.CommonPreference;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.JobUtil;
import com.valtero.utils.MissionTabs;
import com.valtero.utils.ValteroLog;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.utils.extensions.ContextExtension;
import com.valtero.view.SwipeRefreshAdapter;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.ParseException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public abstract class MissionBaseFragment extends Page {
    private static final String TAG = "MissionBaseFragment";

    /**
     * Minimum gap between New-tab network calls: 3,000 ms. A call that comes sooner is served from
     * the ValteroApp cache.
     */
    private final static long MAX_DELAY = TimeUnit.SECONDS.toMillis(3);

    /**
     * Bundle keys read back from the saved state in onCreate and onCreateView.
     */
    final String LAYOUT_FRAGMENT = "layout_fragment";
    final String CURRENT_TAB_TYPE = "tab_type";
    final String LAYOUT_API_PATH = "layout_path";

    private View mLayoutNoData;
    private SwipeRefreshAdapter mSwipeRefresh;

    /**
     * Derived once in onCreate from mCurrentTab. At most one flag is true, and all three are false
     * when mCurrentTab is null.
     */
    private boolean isActiveTab;
    private boolean isAcceptTab;
    private boolean isNewMissionTab;
    private String mCurrentTab;

    /**
     * Final and only ever cleared and refilled, never replaced, because this instance is the list
     * handed to the adapter in onCreateView; each refill is followed by notifyDataSetChanged.
     */
    private final List<MissionNewListItem> mListItems = new ArrayList<>();
    private MissionListAdapter mAdapter;
    private String layoutApiPath;

    private Dialog alert;

    private final MissionRepository missionRepository = new MissionRepository();

    protected Lazy<CommonPreference> commonPreference = KoinJavaComponent.inject(CommonPreference.class);
    protected Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);

    /**
     * The latest debounced refresh. It is removed from refreshHandler whenever a newer one is
     * scheduled.
     */
    private Runnable refreshRunnable;
    private Handler refreshHandler;

    /**
     * Refreshes deferred because the list was scrolling, keyed by page index. put replaces, so
     * each page holds at most one.
     */
    private final Map<Integer, RefreshEvent> pendingRefreshEventMap = new HashMap<>();

    protected Handler handler;

    private View btnGoToLastMission;
    private RecyclerView recyclerView;

    protected FusedLocationProviderClient fusedLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Used only by the New tab, to read the last known location before requesting missions.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Registering here and unregistering in onDestroy scopes the subscriptions to the
        // fragment's lifetime. The sticky subscribers below receive the latest sticky event as
        // soon as registration happens.
        EventBus.getDefault().register(this);

        refreshHandler = new Handler();
        refreshRunnable = null;

        // Nothing else in this class assigns layoutApiPath or mCurrentTab. Without saved state
        // both stay null, so the tab flags are false and initRefreshMissionList returns at its
        // first guard.
        if (savedInstanceState != null) {
            layoutApiPath = savedInstanceState.getString(LAYOUT_API_PATH);
            mCurrentTab = savedInstanceState.getString(CURRENT_TAB_TYPE);
        }

        // Calling equals on the enum name keeps a null mCurrentTab from throwing; it simply yields
        // false.
        isNewMissionTab = MissionTabs.NEW.name().equals(mCurrentTab);
        isAcceptTab = MissionTabs.ACCEPT.name().equals(mCurrentTab);
        isActiveTab = MissionTabs.ACTIVE.name().equals(mCurrentTab);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed so it does not outlive the fragment.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent ev) {
        // Only the visible page acts. A non-offline event starts a refresh. An offline event for
        // page 0 instead reveals the go-to-latest button with a fade-in.
        if (getPageIndex() == currentPage) {
            if (ev.getRefreshTo() != RefreshEvent.REFRESH_OFFLINE) {
                initCallMissionListAPI();
            } else {
                if (ev.getData().optInt("page") == 0) {
                    // recyclerView is assigned in onCreateView together with btnGoToLastMission,
                    // so a non-null recyclerView means the button exists too.
                    if (recyclerView != null) {
                        btnGoToLastMission.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.FadeInDown)
                                .interpolate(new OvershootInterpolator())
                                .duration(300)
                                .playOn(btnGoToLastMission);
                    }
                }
            }
        }
        // Runs on every page, visible or not, so the sticky event is consumed and later
        // registrations do not receive it again.
        final RefreshEvent stickyEvent = EventBus.getDefault().getStickyEvent(ev.getClass());
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelJobEvent(CancelJobEvent event) {
        // Only the Accept and Active tabs reload on a cancelled job. initCallMissionListAPI still
        // limits the work to the visible page.
        if (isAcceptTab || isActiveTab) {
            initCallMissionListAPI();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMissionStateEvent(MissionStateEvent ev) {
        // This event is only consumed, removing the sticky copy so it is not redelivered; nothing
        // else reacts to it here.
        final MissionStateEvent stickyEvent = EventBus.getDefault().getStickyEvent(ev.getClass());
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource id is taken from the saved state under LAYOUT_FRAGMENT.
        View rootView = inflater.inflate(savedInstanceState != null ? savedInstanceState.getInt(LAYOUT_FRAGMENT) : 0, container, false);

        handler = new Handler();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a parked refresh for the current page is re-posted, which
                // comes back through onRefreshEvent. It is re-posted only if the list can still
                // scroll down; for example, a fling that ends mid-list re-posts, while one that
                // ends at the bottom drops the event. The entry is removed either way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (pendingRefreshEventMap.containsKey(currentPage)) {
                        final RefreshEvent event = pendingRefreshEventMap.get(currentPage);
                        if (recyclerView.canScrollVertically(1)) {
                            if (event != null) {
                                EventBus.getDefault().postSticky(event);
                                ValteroLog.d(TAG, "========> Refresh from pending of page: " + currentPage);
                            }
                        }
                        pendingRefreshEventMap.remove(currentPage);
                        ValteroLog.d(TAG, "========> Remove pending event of page: " + currentPage);
                    }
                }
            }
        });
        mLayoutNoData = rootView.findViewById(R.id.layout_no_data);
        btnGoToLastMission = rootView.findViewById(R.id.btn_go_latest_mission);
        // Hidden at first. It is shown only by an offline refresh event for page 0, and hidden
        // again after a click or when the New tab reloads.
        btnGoToLastMission.setVisibility(View.GONE);
        btnGoToLastMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility becomes GONE only in onAnimationEnd, so the fade-out stays visible
                // before the button disappears.
                initCallMissionListAPI();

                YoYo.with(Techniques.FadeOutUp)
                        .interpolate(new OvershootInterpolator())
                        .duration(300)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                btnGoToLastMission.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(btnGoToLastMission);
            }
        });

        // onCreateView runs on the main thread, so Activity.runOnUiThread executes this block
        // inline. That means mAdapter exists before onCreateView returns, which the later
        // notifyDataSetChanged calls depend on. The layout manager set here replaces the one set
        // above.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                mAdapter = new MissionListAdapter(getActivity(), mListItems, mCurrentTab);
                recyclerView.setAdapter(mAdapter);
            }
        });
        initSwipeRefresh(rootView);

        // Starts with the no-data view shown until a load fills the list. setShowNoData also ends
        // the refresh spinner.
        setShowNoData(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, no request is attempted. The no-data view is shown only if nothing has
        // been loaded yet, and a sticky noInternet event is posted.
        if (!ContextExtension.isNetworkConnected(getContext())) {
            if (mListItems.isEmpty()) {
                setShowNoData(true);
            }
            EventBus.getDefault().postSticky(AppEvent.noInternet());
            return;
        }

        // Only the visible page reloads on resume.
        if (getPageIndex() == currentPage) {
            initCallMissionListAPI();
        }
    }

    private void initSwipeRefresh(View rootView) {
        mSwipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefresh.setOnRefreshListener(this::initCallMissionListAPI);
    }

    /**
     * Debounced entry point for reloading. The spinner starts at once, but each call cancels the
     * previous pending runnable. For example, calls at 0, 50 and 120 ms lead to one load at about
     * 320 ms. If the list is scrolling when the runnable fires, the load is parked in
     * pendingRefreshEventMap instead.
     */
    void initCallMissionListAPI() {
        ValteroLog.d(TAG, MessageFormat.format("pageIndex = {0}, currentPage = {1}", getPageIndex(), currentPage));
        // mSwipeRefresh is null until onCreateView, so events that arrive before the view exists
        // do nothing.
        if (getPageIndex() == currentPage && mSwipeRefresh != null) {
            mSwipeRefresh.startRefresh();
            if (refreshRunnable != null) {
                refreshHandler.removeCallbacks(refreshRunnable);
            }
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        initRefreshMissionList();
                    } else {
                        pendingRefreshEventMap.put(currentPage, RefreshEvent.refresh(currentPage));
                        ValteroLog.d(TAG, "========> pending refresh event of page: " + currentPage);
                    }
                }
            };
            refreshHandler.postDelayed(refreshRunnable, 200);
        }
    }

    private void initRefreshMissionList() {
        // Guards run in order: a missing API path or user stops the load.
        if (this.layoutApiPath == null) {
            ValteroLog.d(this.getClass().getSimpleName(), "layoutApiPath is null");
            return;
        }

        final User user = userPreference.getValue().load();
        if (user == null) {
            ValteroLog.d(this.getClass().getSimpleName(), "User is null");
            return;
        }

        // The New tab does not use the URL request. It uses callGetNewListV3, and the go-to-latest
        // button is hidden.
        if (isNewMissionTab) {
            callGetNewListV3();
            btnGoToLastMission.setVisibility(View.GONE);
            return;
        }

        // The URL concatenates layoutApiPath, the user id, a slash, the token and the current
        // millis. For example, "list/", "A1", "T9" and 5000 give "list/A1/T95000". String.valueOf
        // passes the millis as text so MessageFormat does not insert grouping separators.
        final String url = MessageFormat.format("{0}{1}/{2}{3}", layoutApiPath, user.getValteroId(), user.getTokenNo(), String.valueOf(Calendar.getInstance().getTimeInMillis()));
        ValteroLog.d(TAG, url);

        OnDataComplete callback = new OnDataComplete() {
            @Override
            public void onComplete(String data) {
                // A reply counts as success only when it is non-null, non-empty and not "Fail"
                // (case-insensitive). It is then parsed by Gson as a JSON array of
                // MissionNewListItem.
                if (data != null && !"Fail".equalsIgnoreCase(data) && !data.isEmpty()) {
                    ValteroLog.d(TAG, data);

                    Type listType = new TypeToken<Collection<MissionNewListItem>>() {
                    }.getType();
                    List<MissionNewListItem> missions = new Gson().fromJson(data, listType);

                    mListItems.clear();
                    mListItems.addAll(missions);

                    // Caching and UI updates happen only while the fragment is attached and its
                    // activity is not finishing.
                    if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                        cacheInDB(missions);

                        if (getActivity() == null || getActivity().getMainLooper() == null) {
                            return;
                        }

                        // The UI work is posted to the main looper rather than assuming the
                        // callback's thread.
                        new Handler(getActivity().getMainLooper()).post(() -> {
                            setShowNoData(mListItems.isEmpty());

                            if (!mListItems.isEmpty()) {
                                try {
                                    // getString inside setDateToday throws IllegalStateException
                                    // once the fragment is detached. The list is then shown with
                                    // unformatted times.
                                    setDateToday();
                                } catch (java.lang.IllegalStateException ignored) {
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    if (getActivity() == null) {
                        return;
                    }

                    if (isAdded()) {
                        // Fall back to the missions cached in the local database
                        getActivity().runOnUiThread(() -> {
                            try {
                                // Other tabs keep their current list on failure. For these two
                                // tabs the list is rebuilt from database rows, selected by status
                                // codes that differ per tab.
                                if (isAcceptTab || isActiveTab) {
                                    MissionNewListItemRepository repository = new MissionNewListItemRepository(getContext());
                                    mListItems.clear();
                                    if (isAcceptTab) {
                                        getMissionNewListItemMissionStatus(repository.loadMissionByStatus(getViewLifecycleOwner(), Arrays.asList(0, 3)));
                                    } else {
                                        getMissionNewListItemMissionStatus(repository.loadMissionByStatus(getViewLifecycleOwner(), Arrays.asList(4, 6, 7)));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    setShowNoData(mListItems.isEmpty());
                                }
                            } catch (WindowManager.BadTokenException e) {
                                ValteroLog.e(TAG, e.getMessage(), e);
                            }
                        });
                    }
                }

                if (getActivity() == null) {
                    return;
                }

                // Stops the spinner after either branch. It is skipped only when the activity is
                // gone.
                mSwipeRefresh.refreshComplete(getActivity());
            }
        };
        // Checked after the callback is built and before the network call, so a detached fragment
        // sends no request.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        ConnectionAPI connection = new ConnectionAPI(getActivity());
        connection.connectAPI(url, callback);
    }

    /**
     * Each item is mapped to an entity and saved with isAcceptTab passed to saveAll. The mapping
     * happens before the context check, so a missing context drops the mapped list.
     */
    private void cacheInDB(List<MissionNewListItem> missions) {
        List<MissionNewListItemEntity> entities = missions
                .stream()
                .map(MissionNewListExtension::toEntity)
                .collect(Collectors.toList());
        if (getContext() == null) {
            return;
        }
        MissionNewListItemRepository repository = new MissionNewListItemRepository(getContext());
        repository.saveAll(getViewLifecycleOwner(), isAcceptTab, entities);
    }

    /**
     * Appends each database entity to mListItems as a MissionNewListItem. Callers clear the list
     * first, so the result holds only these rows, in the order given.
     */
    private void getMissionNewListItemMissionStatus(List<MissionNewListItemEntity> missionNewListItems) {
        for (MissionNewListItemEntity obj : missionNewListItems) {
            MissionNewListItem item = new MissionNewListItem(obj);
            mListItems.add(item);
        }
    }

    /**
     * The New tab is throttled: when the previous list call was under MAX_DELAY ago, the list
     * comes from the in-memory cache in ValteroApp and no location or network request is made. For
     * example, a last call at 10,000 ms and now at 11,500 ms gives a delay of 1,500, which is
     * below 3,000, so the cache is used.
     */
    private void callGetNewListV3() {
        final Calendar now = Calendar.getInstance();
        long delay = getDelayInMillis(now);

        // Delay less than maximum
        if (delay < MAX_DELAY) {
            // Get Cache data
            List<MissionNewListItem> list = ValteroApp.getNewListCache();

            // A missing or empty cache clears the list and shows the no-data view. A non-empty
            // cache replaces the list as stored.
            if (list == null || list.isEmpty()) {
                mListItems.clear();
                mAdapter.notifyDataSetChanged();
                setShowNoData(true);
            } else {
                setShowNoData(false);
                mListItems.clear();
                mListItems.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Everything below needs a context for the permission check and the repository call.
        if (getContext() == null) {
            setShowNoData(true);
            return;
        }

        List<String> permissions = Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
        // Requests both location permissions. onSameThread delivers the listener callbacks on the
        // calling thread.
        Dexter.withContext(getContext())
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A permanently denied permission cannot be asked for again, so the
                        // app-settings dialog is shown instead.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            setShowNoData(true);
                            ActivityExtension.showAppSettingDialog(getActivity(), getString(R.string.login_need_permission));
                            return;
                        }

                        // Either fine or coarse location is enough. The load stops only when both
                        // are missing.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            setShowNoData(true);
                            return;
                        }

                        // getLastLocation can succeed with a null location. A zero latitude or
                        // longitude is treated the same as null. showNoDataClearAll still records
                        // the call time, so the 3-second throttle applies after such a failure
                        // too.
                        fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                            if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                                showNoDataClearAll();
                                return;
                            }
                            // forceLoad is used here, while initRefreshMissionList used load, for
                            // the user whose id goes into the request.
                            User user = userPreference.getValue().forceLoad();

                            ReqNewListV3 req = new ReqNewListV3();
                            req.setValteroId(user.getValteroId());
                            req.setLat(location.getLatitude());
                            req.setLng(location.getLongitude());
                            missionRepository.getNewListV3(getContext(), req, response -> {
                                boolean canNotGetLocation = false;

                                if (response.status == NetworkResponse.SUCCESS) {
                                    ResponseMessage<List<MissionNewListItem>> res = response.data;
                                    // A null body is replaced with code 100. It then takes the
                                    // non-200 branch without the code-101 location error.
                                    if (res == null) {
                                        res = new ResponseMessage<>();
                                        res.setCode(100);
                                    }
                                    if (res.getCode() == 200) {
                                        List<MissionNewListItem> missionList = res.getItem();
                                        /* Save */
                                        ValteroApp.setNewListCache(missionList);
                                        mListItems.clear();
                                        mListItems.addAll(missionList);

                                        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setShowNoData(mListItems.isEmpty());

                                                    if (!mListItems.isEmpty()) {
                                                        try {
                                                            setDateToday();
                                                        } catch (java.lang.IllegalStateException ignored) {
                                                        }
                                                    }

                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    } else {
                                        // Code 101 shows the no-data view and a location error
                                        // dialog. Any other non-200 code just clears the list,
                                        // without a dialog and without changing the no-data view.
                                        if (res.getCode() == 101) {
                                            canNotGetLocation = true;
                                        }

                                        if (canNotGetLocation) {
                                            setShowNoData(true);
                                        }
                                        showNoMission(canNotGetLocation);
                                    }
                                } else {
                                    // On a transport failure the current list is kept, and a
                                    // dialog shows the error message followed by the HTTP code in
                                    // parentheses.
                                    if (isAdded()) {
                                        showDialogError(MessageFormat.format("{0} ({1})", response.errorMessage, response.httpCode));
                                    }
                                }

                                // Recorded after every response, success or failure, so the
                                // throttle counts from the latest completed call.
                                commonPreference.getValue().setLastCallMissionNewList(Calendar.getInstance().getTimeInMillis());

                                if (getActivity() == null) {
                                    return;
                                }

                                mSwipeRefresh.refreshComplete(getActivity());
                            });
                        });
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing without a custom rationale lets the system permission prompt
                        // appear directly.
                        permissionToken.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /**
     * Besides toggling the no-data view, this always ends the refresh spinner. It does nothing
     * when there is no activity.
     */
    private void setShowNoData(boolean show) {
        if (getActivity() == null) {
            return;
        }

        mLayoutNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        mSwipeRefresh.refreshComplete(getActivity());
    }

    private void showNoDataClearAll() {
        commonPreference.getValue().setLastCallMissionNewList(Calendar.getInstance().getTimeInMillis());
        setShowNoData(true);
        showNoMission(true);
    }

    /**
     * A stored time of 0 means no call was recorded, and it yields exactly MAX_DELAY so that the
     * check "delay < MAX_DELAY" fails and the network path runs. Otherwise it returns the elapsed
     * time; for example, 10,000 stored and 14,000 now give 4,000. The toMillis conversion leaves
     * the value unchanged.
     */
    private long getDelayInMillis(Calendar now) {
        long delay = 0;

        if (commonPreference.getValue().getLastCallMissionNewList() != 0) {
            delay = now.getTimeInMillis() - commonPreference.getValue().getLastCallMissionNewList();
            delay = TimeUnit.MILLISECONDS.toMillis(delay);
        } else {
            delay = MAX_DELAY;
        }
        return delay;
    }

    private void showNoMission(boolean canNotGetLocation) {
        try {
            // Clearing the list and showing the dialog can throw BadTokenException when the window
            // is gone, or IllegalStateException from getString when the fragment is detached; both
            // are logged.
            mListItems.clear();
            mAdapter.notifyDataSetChanged();

            if (canNotGetLocation) {
                showDialogError(getString(R.string.error_get_location));
            }
        } catch (WindowManager.BadTokenException | java.lang.IllegalStateException e) {
            ValteroLog.e(TAG, e.getMessage(), e);
        }
    }

    private void showDialogError(String msg) {
        // At most one error dialog is tracked at a time. A newer message replaces the one showing,
        // and onDestroy dismisses the last one.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        if (getActivity() != null) {
            try {
                alert = DialogBuilder.createAlertDialog(getActivity(), msg);
                alert.show();
            } catch (WindowManager.BadTokenException | java.lang.IllegalStateException ignored) {
            }
        }
    }

    /**
     * Rewrites each item's display time in place and sets its job options. An item whose date
     * fails to parse keeps its raw values. A time equal to the literal below is not parsed.
     */
    private void setDateToday() {
        if (mListItems.isEmpty()) return;

        for (MissionNewListItem info : mListItems) {
            Date mDate = null;
            try {
                mDate = Constants.FORMAT_MISSION_SERVER_DATE.parse(info.getMissionDate());
            } catch (ParseException e) {
                Timber.e(e);
            }
            if (mDate == null) continue;

            if (!"มาทันที".equals(info.getMissionTime())) {
                try {
                    LocalTime missionTime = LocalTime.parse(info.getMissionTime());
                    // For delivery type "4", an end time is appended from the object type: "4"
                    // adds four hours and is checked before "9", which adds nine. For example,
                    // "08:30" becomes "08:30-12:30". LocalTime wraps past midnight, so "22:00"
                    // plus four hours gives "02:00".
                    if ("4".equals(info.getDeliveryType())) {
                        LocalTime endTimeMission = null;
                        if (info.getObjectType().contains("4")) {
                            endTimeMission = missionTime.plusHours(4);
                        } else if (info.getObjectType().contains("9")) {
                            endTimeMission = missionTime.plusHours(9);
                        }
                        if (endTimeMission != null) {
                            info.setMissionTime(info.getMissionTime() + "-" + endTimeMission.format(DateTimeFormatter.ofPattern("HH:mm")));
                        }
                    }

                    // The label uses the parsed start time, not the range string. A date one day
                    // ahead (86,400,000 ms) is labelled "tonight" when the start is before 04:00
                    // and "tomorrow" otherwise; for example, tomorrow at 02:30 gets the tonight
                    // label. Dates further away keep their time unlabelled.
                    if (DateUtils.isToday(mDate.getTime())) {
                        info.setMissionTime(MessageFormat.format("{0} {1}", getString(R.string.today), info.getMissionTime()));
                    } else if (DateUtils.isToday(mDate.getTime() - 86400000L)) {
                        if (missionTime.isBefore(LocalTime.of(4, 0))) {
                            info.setMissionTime(getString(R.string.tonight) + " " + info.getMissionTime());
                        } else {
                            info.setMissionTime(getString(R.string.tomorrow) + " " + info.getMissionTime());
                        }
                    }
                } catch (DateTimeParseException ignored) {
                }
            }

            // Runs for every item whose date parsed, including those whose time failed to parse or
            // matched the literal.
            info.setJobOptions(JobUtil.getJobOptions(info.getJobExtra(), info.getJobOption()));
        }
    }
}
