/*
 * Keeps the device's location flowing to the backend while a foreground notification shows the
 * current status, and lets the user switch themselves offline from that notification. onCreate
 * builds the location client, callback, request and channel, then enters the foreground; binding
 * with onBind starts fused location updates. Each fix goes through onNewLocation and
 * updateLocation to the repository, and the notification text is refreshed from the result. The
 * close action on the notification restarts this service with an extra flag. onStartCommand then
 * runs onCloseAcceptMission, whose status request stops updates and the service on a 200 code. The
 * latest fix in mLocation is shared by the upload, the status URL, the notification text and the
 * EventBus event.
 */
package com.valtero.services.background;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.activity.WelcomeActivity;
import com.valtero.api.API;
import com.valtero.api.HttpClient;
import com.valtero.api.ConnectionAPI;
import com.valtero.api.NetworkResponse;
import com.valtero.api.ResponseListener;
import com.valtero.api.ResponseMessage;
import com.valtero.api.repository.ValteroRepository;
import com.valtero.constant.NotificationConstants;
import com.valtero.eventbus.LocationEvent;
import com.valtero.eventbus.SwitchStatusEvent;
import com.valtero.model.User;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.MockLocationUtils;
import com.valtero.utils.Utils;

import java.time.LocalDateTime;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LocationUpdatesService extends Service {

    /**
     * Failure texts for the status request: the first goes into the notification with a timestamp
     * after a network failure, the second into a toast and the notification after a non-2xx reply.
     */
    private static final String NOT_CONNECTED_INTERNET = "Not Connected Internet";
    private static final String ERROR_SERVER = "Server's not got location.";
    public static final String URL_SOCKET_IO = HttpClient.url("http://203.0.113.10:40001");

    /**
     * Read when the class loads, so ValteroApp.app must already be set by then.
     */
    private static final String PACKAGE_NAME = ValteroApp.app.getPackageName();

    /**
     * Key set to true only on the close action's service intent, so onStartCommand can tell a tap
     * on that action from any other start.
     */
    private static final String EXTRA_STARTED_FROM_NOTIFICATION = PACKAGE_NAME + ".started_from_notification";

    private static final String NOTIFICATION_CHANNEL_ID = NotificationConstants.LOCATION_CHANNEL_ID;

    /**
     * Handed to every client in onBind; LocalBinder gives in-process clients this service instance
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();

    public static final int SMALLEST_DISPLACEMENT = 50;
    /**
     * Five seconds, used as both the desired and the minimum update interval in
     * createLocationRequest.
     */
    private static final long FASTEST_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(5);

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Latest known fix. onNewLocation and the getLastLocation listener write it; getNotification,
     * sendBroadcast, updateStatus and the error text in updateLocation read it. It stays null
     * until the first fix arrives.
     */
    private Location mLocation;
    private NotificationManager mNotificationManager;

    private final ValteroRepository valteroRepository = new ValteroRepository();
    private final Gson gson = new Gson();
    /**
     * Set through setLogout by a bound client; while true, taps on the close action are ignored in
     * onStartCommand.
     */
    private boolean isLogout = false;

    /**
     * Both dependencies are resolved from Koin only on the first getValue call, not when the
     * service is constructed.
     */
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);
    private final Lazy<MockLocationUtils> mockLocationUtils = KoinJavaComponent.inject(MockLocationUtils.class);

    public LocationUpdatesService() {}

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("Service created");

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Each batch is reduced to its last location, so only the newest fix in a batch is
        // uploaded.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }
        };
        // Order matters: createChannelNotification uses mNotificationManager, and the foreground
        // notification must have its channel on API 26 and above before startForeground posts it.
        createLocationRequest();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createChannelNotification();
        startForeground();
        // If neither GPS nor network positioning is on, the notification text is replaced with the
        // location-disabled message. This runs whether or not startForeground succeeded.
        if(!Utils.isGpsOrNetworkAvailable(this)) {
            mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, getString(R.string.location_disable)));
        }
    }

    private static final int NOTIFICATION_ID = NotificationConstants.LOCATION_NOTIFICATION_ID;

    /**
     * Returns false without entering the foreground while offline, or when the platform call
     * throws a RuntimeException, which is logged. Otherwise it returns true.
     */
    private boolean startForeground() {
        if(!ValteroApp.app.isOnline()) {
            return false;
        }
        // Joins the start text and the current local date-time in ISO-8601 form with one space
        // between them.
        String message = MessageFormat.format("{0} {1}",getString(R.string.start_location_service), getDateNow());
        try{
            startForeground(NOTIFICATION_ID, getNotification(false, message));
        } catch (RuntimeException e) {
            Timber.e(e, "Could not start foreground.");
            return false;
        }
        return true;
    }

    private void createChannelNotification() {
        // Notification channels exist only from API 26. The channel's visible name is its id, and
        // IMPORTANCE_MIN keeps it silent and collapsed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = NOTIFICATION_CHANNEL_ID;
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

            // Configure the notification channel.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("Service started");
        // The system can pass a null intent when it recreates a sticky service; that case counts
        // as not started from the notification.
        boolean startedFromNotification = intent != null ? intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false) : false;
        if (startedFromNotification && !this.isLogout) {
            onCloseAcceptMission();
        }
        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        // Removes the location callback and the foreground notification before the framework tears
        // the service down.
        stopLocationService();
        super.onDestroy();
    }

    /**
     * Shows the loading variant first, an indeterminate bar with no close action, while the status
     * request is prepared.
     */
    private void onCloseAcceptMission() {
        mNotificationManager.notify(NOTIFICATION_ID, getNotification(true, null));
        if(mLocation == null) {
            // getLastLocation only starts a Task; mLocation is set later in its listener, not
            // before this call returns.
            getLastLocation();
        }
        if(mLocation != null) {
            updateStatus();
        } else {
            mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, getString(R.string.error_get_location)));
        }
    }

    private void updateStatus() {
        // With no stored user there is nothing to report, so updates are removed and the service
        // stops.
        User user = userPreference.getValue().load();
        if (user == null) {
            removeLocationUpdates();
            return;
        }
        // Status 0 is saved locally before the server answers and stays saved even if the request
        // fails.
        user.setStatus(0);
        userPreference.getValue().save(user, true);
        // Path segments are id, token, the literal status 0, latitude and longitude, each followed
        // by a slash. For example, a fix at 13.75, 100.5 ends the path in "/0/13.75/100.5/".
        StringBuilder sb = new StringBuilder(API.getRealUrl("https://www.courier-app.example/ws_prod_v2/android_ws/updateStatus/"))
                .append(user.getValteroId())
                .append("/")
                .append(user.getTokenNo())
                .append("/0/")
                .append(mLocation.getLatitude())
                .append("/")
                .append(mLocation.getLongitude())
                .append("/");
        Timber.d("Service updateStatus Req : %s", user.getValteroId());

        // OkHttp runs these callbacks on a worker thread; notify works from any thread, while
        // toasts go through showToastError.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, MessageFormat.format("{0} {1}",NOT_CONNECTED_INTERNET, getDateNow())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is kept in res for logging and
                    // parsing.
                    String res = response.body().string();
                    Timber.d("Service updateStatus Res : %s", res);

                    final ResponseMessage responseMessage = gson.fromJson(res, ResponseMessage.class);
                    // Posted for every successful HTTP reply, before the body code is checked, so
                    // listeners see the switch-off even when the server reports an error code.
                    EventBus.getDefault().post(new SwitchStatusEvent(false));
                    // Only a body code of 200 ends tracking; any other code shows the server's
                    // description text and leaves updates running.
                    if (responseMessage.getCode() == 200) {
                        removeLocationUpdates();
                    } else {
                        mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, responseMessage.getDescTH()));
                    }
                } else {
                    response.close();
                    showToastError(ERROR_SERVER);
                    mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, ERROR_SERVER));
                }
            }
        };
        new ConnectionAPI(null).connectApiWithCallback(sb.toString(), callback);
    }

    private void showToastError(final String message) {
        // Toast needs a Looper thread, and callers such as the OkHttp callback run off the main
        // thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    Toast toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("in onBind()");
        // While offline the binder is still returned, but no updates are requested.
        if (ValteroApp.app.isOnline()) {
            requestLocationUpdates();
        }
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Timber.d("in onRebind()");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.d("in onUnbind");
        return super.onUnbind(intent); //Return true if you want onReBind to fire next
    }

    private void createLocationRequest() {
        // Balanced power accuracy at a five-second interval. Results may be batched and held for
        // up to 60 seconds before the callback fires.
        mLocationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, FASTEST_UPDATE_INTERVAL)
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL)
                .setMaxUpdateDelayMillis(60000) // สามารถเรียก LocationResult ได้ช้าสุดที่ 60 วินาที
                .build();
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        try {
            // The listener runs after the Task completes. A failed or empty result leaves
            // mLocation unchanged.
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                mLocation = task.getResult();
                            } else {
                                Timber.d("Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            Timber.e(unlikely, "Lost location permission.");
        }
    }

    public void requestLocationUpdates() {
        Timber.d("Requesting location updates");
        try {
            // Updates are requested only when startForeground reported being online. It returns
            // false if the platform call threw.
            if (startForeground()) {
                Intent intent = new Intent(getApplicationContext(), LocationUpdatesService.class);
                ContextCompat.startForegroundService(getApplicationContext(), intent);
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        } catch (SecurityException e) {
            Timber.e(e, "Lost location permission. Could not request updates.");
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void removeLocationUpdates() {
        Timber.d("Removing location updates");
        try {
            // stopSelf ends only the started state; a client that is still bound keeps the service
            // alive until it unbinds.
            stopLocationService();
            stopSelf();
        } catch (Exception e) {
            Timber.e(e, "Lost location permission. Could not remove updates.");
        }
    }

    private void stopLocationService() {
        // Both steps run on every stop, whether the stop comes from onDestroy or
        // removeLocationUpdates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
    }

    /**
     * Called when there is a change in location.
     */
    private void onNewLocation(Location location) {
        if (location == null) {
            return;
        }

        Timber.d("New location: %s", location.toString());

        mLocation = location;
        updateLocation();
    }

    private void updateLocation() {
        User user = userPreference.getValue().load();
        if (user == null) {
            removeLocationUpdates();
            return;
        }

        // A negative stored status means the user is offline, so the fix is kept in mLocation but
        // not uploaded.
        if (user.getStatus() < 0) {
            return;
        }
        // A fix flagged by MockLocationUtils ends tracking entirely, not just this upload.
        if(mockLocationUtils.getValue().check(mLocation)) {
            showToastError("App auto logout. don't fake location.");
            removeLocationUpdates();
            return;
        }
        valteroRepository.updateLocation(user, mLocation, new ResponseListener() {
            @Override
            public void onResponse(NetworkResponse networkResponse) {
                // A null response changes nothing; the notification keeps its previous text.
                if (networkResponse != null) {
                    // A null message makes getNotification fall back to the update-time text
                    // stamped with the current time.
                    if (networkResponse.status == NetworkResponse.SUCCESS) {
                        mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, null));
                    } else {
                        // The error text carries the repository's message plus the coordinates
                        // that were sent, for example "(13.75, 100.5)".
                        final String message = MessageFormat.format("เกิดข้อผิดพลาด : {0} ({1}, {2})", networkResponse.errorMessage, mLocation.getLatitude(), mLocation.getLongitude());
                        mNotificationManager.notify(NOTIFICATION_ID, getNotification(false, message));
                    }
                }
            }
        });
    }

    /**
     * Building a notification also posts a LocationEvent through sendBroadcast whenever a fix
     * exists, so each status change reaches EventBus subscribers.
     */
    private Notification getNotification(boolean isLoading, String message) {
        Intent intent = new Intent(this, LocationUpdatesService.class);
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the close action;
        // FLAG_IMMUTABLE is added from API 23.
        PendingIntent servicePendingIntent = PendingIntent.getService(this, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // Text fallback order: the given message, else the no-location error while mLocation is
        // null, else the update-time string with the current date-time.
        message = (message != null) ? message : mLocation == null ? getString(R.string.error_get_location) : getApplicationContext().getString(R.string.location_update_time, getDateNow());

        sendBroadcast(mLocation, message);

        // ถ้ากดอีก intent นึงไปฝั่ง WelcomeActivity
        Intent intentWelcome = new Intent(this, WelcomeActivity.class);

        // The tap-through PendingIntent to WelcomeActivity is cancelled and recreated on each
        // build through FLAG_CANCEL_CURRENT.
        int immutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        int piFlag = immutableFlag | PendingIntent.FLAG_CANCEL_CURRENT;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getApplicationContext().getString(R.string.valtero_online))
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(this, 0, intentWelcome, piFlag))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_background))
                .setTicker(message)
                .setWhen(System.currentTimeMillis());

        // The loading variant has no close action, so the user cannot tap close again while a
        // status request is in flight.
        if(isLoading) {
            builder.setProgress(0, 0, true);
        } else {
            builder.addAction(R.drawable.ic_close, "ปิดการรับงาน", servicePendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        return builder.build();
    }

    private void sendBroadcast(Location location, String message) {
        // The null check uses the argument, but the event carries the field; the only caller
        // passes mLocation, so the two are the same value.
        if (location == null) {
            return;
        }
        LocationEvent locationEvent = new LocationEvent(mLocation, message);
        EventBus.getDefault().post(locationEvent);
    }

    private String getDateNow() {
        // Local date-time in ISO-8601 form, with fractional seconds when they are nonzero.
        return LocalDateTime.now().toString();
    }



    /**
     * Only onStartCommand reads this flag.
     */
    public void setLogout(boolean logout) {
        this.isLogout = logout;
    }

    /**
     * Valid only for clients in the same process, because getService returns the service object
     * itself.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
