/*
 * Runs the driver's main screen. It holds an on/off service switch that confirms each change in a
 * dialog, reports the new status with the last known location to the server, and then starts or
 * stops updates in the bound location service. It also shows four mission tabs, a navigation
 * drawer with the profile and badges, an auto-scrolling promotion carousel, a document-expiry
 * banner and a server-warning strip. onCreate builds the views through initStartMain and then
 * fetches unread news and chat counts. Those results come back as EventBus events, and the
 * subscriber methods below update the badges from them. Sticky paging events and app events are
 * consumed and then removed.
 */
package com.valtero.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.carousel.CarouselSnapHelper;
import com.google.android.material.carousel.UncontainedCarouselStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.onesignal.OneSignal;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.adapter.PagerMainAdapter;
import com.valtero.adapter.PromotionPagerAdapter;
import com.valtero.analytic.AnalyticsEvent;
import com.valtero.api.API;
import com.valtero.api.ConnectionAPI;
import com.valtero.api.HttpManager;
import com.valtero.api.NetworkResponse;
import com.valtero.api.OnDataComplete;
import com.valtero.api.ResponseListener;
import com.valtero.api.ResponseMessage;
import com.valtero.api.repository.ChatRepository;
import com.valtero.api.repository.NewsRepository;
import com.valtero.base.BaseActivity;
import com.valtero.base.Page;
import com.valtero.compose.activity.AboutUsActivity;
import com.valtero.compose.activity.DashboardActivity;
import com.valtero.constant.ActivityConstants;
import com.valtero.database.repository.MissionDetailRepository;
import com.valtero.database.repository.MissionNewListItemRepository;
import com.valtero.eventbus.AcceptedMissionEvent;
import com.valtero.eventbus.AppEvent;
import com.valtero.eventbus.ChatBadgeEvent;
import com.valtero.eventbus.ChatUnreadEvent;
import com.valtero.eventbus.MissionPagerEvent;
import com.valtero.eventbus.MissionStateEvent;
import com.valtero.eventbus.NewsBadgeEvent;
import com.valtero.eventbus.NotificationEvent;
import com.valtero.eventbus.NotificationType;
import com.valtero.eventbus.RefreshEvent;
import com.valtero.eventbus.SwitchStatusEvent;
import com.valtero.model.DriverPromotion;
import com.valtero.model.NewsUnreadItem;
import com.valtero.model.ReqChatUnread;
import com.valtero.model.ResChatUnread;
import com.valtero.model.User;
import com.valtero.preferences.CommonPreference;
import com.valtero.preferences.UserPreference;
import com.valtero.services.background.LocationUpdatesService;
import com.valtero.utils.CheckAppInstalledUtil;
import com.valtero.utils.CommonUtils;
import com.valtero.utils.Covid19Pref;
import com.valtero.utils.DialogBuilder;
import com.valtero.utils.FirebaseRealtimeUtils;
import com.valtero.utils.ValteroLog;
import com.valtero.utils.Utils;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.utils.extensions.ContextExtension;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class MainActivityV2 extends BaseActivity {

  /**
   * Request code passed to Utils.showAlertSetting when the driver tries to go online with neither
   * GPS nor network available. onActivityResult checks it and re-checks the switch once a provider
   * is available.
   */
  private static final int REQ_CODE_CHECK_GPS = 153;
  private static final String TAG = "MainActivityV2";

  /**
   * Written into the status segment of the updateStatus path, so the server receives 0 for off and
   * 1 for on.
   */
  private static final short turnOff = 0;
  private static final short turnOn = 1;
  /**
   * Shared by initialPromotion, which attaches it to the carousel, and by scrollRunnable, which
   * asks it for the currently snapped child to work out the next position.
   */
  private final CarouselSnapHelper snapHelper = new CarouselSnapHelper();
  /**
   * Delay in milliseconds between carousel advances. It is also the first delay after onResume, so
   * the first slide moves five seconds after the screen appears.
   */
  private final int PROMOTION_SLIDE_TIME = 5000;
  /**
   * Koin lazies resolve the dependency on the first getValue call, so nothing is looked up until a
   * method actually needs it.
   */
  private final Lazy<CheckAppInstalledUtil> installedUtil =
      KoinJavaComponent.inject(CheckAppInstalledUtil.class);
  private final Lazy<CommonPreference> commonPreference =
      KoinJavaComponent.inject(CommonPreference.class);
  private final Lazy<UserPreference> userPreference =
      KoinJavaComponent.inject(UserPreference.class);
  private Toolbar toolbar;
  private NavigationView navigationView;
  private LinearLayout layout;
  private PagerMainAdapter adapter;
  private Snackbar snackBar;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private FusedLocationProviderClient fusedLocationClient;
  private TextView tvMenuBadge, tvNewsBadge, tvChatBadge;
  private ImageView ivSettingMenu;
  private SwitchMaterial switchOnOffStatus;
  private TextView switchTextOn, switchTextOff;
  /**
   * Set by the dialog's Cancel button just before it flips the switch back. The listener call that
   * the flip triggers then only restyles the labels, clears the flag and returns, with no second
   * dialog and no request.
   */
  private boolean preventOnCheckIfCancel = false;
  /**
   * Time of the last back press in milliseconds. A second press within 2000 ms of it finishes the
   * activity.
   */
  private long mBackPressed;
  private RecyclerView rcvPromotion;
  private PromotionPagerAdapter promotionAdapter;
  private View layoutSendDocMore;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * Makes the insets listener apply padding only once, on the first dispatch that reports a
   * non-zero bottom inset.
   */
  private boolean insetsApplied = false;

  // GPS tracking
  private LocationUpdatesService mLocationUpdatesService = null;
  /**
   * Gets a direct reference to the service by casting the binder to LocalBinder. The reference is
   * filled asynchronously after bindService, so every use elsewhere checks it for null first.
   */
  private final ServiceConnection mServiceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      LocationUpdatesService.LocalBinder binder =
          (LocationUpdatesService.LocalBinder) service;
      mLocationUpdatesService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      mLocationUpdatesService = null;
    }
  };

  /**
   * Handles every check change, whether from the user or from code. It restyles the On/Off labels,
   * then honours the cancel flag, then blocks going online without location providers, and only
   * then asks for confirmation. The server request is sent only from the dialog's OK button.
   */
  CompoundButton.OnCheckedChangeListener mOnCheckedStatusChange =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          String message;
          // Restyling comes before the cancel-flag check, so the labels also follow the
          // programmatic revert done by Cancel.
          if (switchOnOffStatus.isChecked()) {
            switchTextOn.setAlpha(1.0f);
            switchTextOff.setAlpha(.4f);
            switchOnOffStatus.setHighlightColor(MainActivityV2.this.getResources().getColor(R.color.green));
            message = getString(R.string.confirm_on_services);
          } else {
            switchTextOff.setAlpha(1.0f);
            switchTextOn.setAlpha(.4f);
            switchOnOffStatus.setHighlightColor(MainActivityV2.this.getResources().getColor(R.color.red));
            message = getString(R.string.confirm_stop_services);
          }

          if (preventOnCheckIfCancel) {
            preventOnCheckIfCancel = false;

            ValteroLog.d(TAG, "====== Prevent if cancel ======");
            return;
          }

          // Unchecking here calls this listener again synchronously with the switch off, before
          // this call returns.
          if (switchOnOffStatus.isChecked()) {
            if (!Utils.isGpsOrNetworkAvailable(MainActivityV2.this)) {

              Utils.showAlertSetting(MainActivityV2.this, REQ_CODE_CHECK_GPS);

              switchOnOffStatus.setChecked(false);

              return;
            }
          }

          new MaterialAlertDialogBuilder(MainActivityV2.this)
              .setTitle(R.string.alert)
              .setMessage(message)
              .setCancelable(false)
              .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                  // The flag must be set before setChecked. The inverted check fires this listener
                  // again at once, and the flag is what makes that call return without a dialog.
                  preventOnCheckIfCancel = true;

                  switchOnOffStatus.setChecked(!switchOnOffStatus.isChecked());

                  dialog.dismiss();
                }
              })
              .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // When neither fine nor coarse location permission is granted, OK stops here.
                  // The switch keeps its new position and no status request is sent.
                  if (ContextCompat.checkSelfPermission(MainActivityV2.this,
                      android.Manifest.permission.ACCESS_FINE_LOCATION)
                      != PackageManager.PERMISSION_GRANTED
                      && ContextCompat.checkSelfPermission(MainActivityV2.this,
                      android.Manifest.permission.ACCESS_COARSE_LOCATION)
                      != PackageManager.PERMISSION_GRANTED) {
                    return;
                  }

                  // getLastLocation can succeed with a null location when no fix is cached. The
                  // coordinates then stay 0.0 and are sent that way.
                  fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                    double latitude = 0.0;
                    double longitude = 0.0;

                    if (location != null) {
                      latitude = location.getLatitude();
                      longitude = location.getLongitude();
                    }

                    // The status comes from the switch at the moment the location arrives, not
                    // from the moment OK was pressed.
                    int status = (switchOnOffStatus.isChecked() ? turnOn : turnOff);

                    User user = userPreference.getValue().load();
                    // Path layout is base + valteroId/tokenNo/status/lat/lng/. For example, id
                    // 123, token abc, on, at 13.75,100.5 gives 123/abc/1/13.75/100.5/. Doubles
                    // print through Double.toString, so an unknown fix gives 0.0.
                    String requestUrl = API.getRealUrl("https://api.courier-app.example/ws_prod_v2/android_ws/updateStatus/") + user.getValteroId()
                        + "/" + user.getTokenNo() + "/" + status + "/" + latitude + "/" + longitude
                        + "/";
                    ValteroLog.d(TAG, "update status req : " + requestUrl);

                    // These copies exist because latitude and longitude are reassigned above, so
                    // they are not effectively final and cannot be captured by the anonymous
                    // callback.
                    double finalLatitude = latitude;
                    double finalLongitude = longitude;
                    // Saves the new status to preferences before the body is parsed. The stored
                    // status therefore follows the request even when the server answers 100 or
                    // sends a body Gson cannot parse. In those two cases onSwitchChangeError moves
                    // the switch back.
                    OnDataComplete callback = new OnDataComplete() {
                      @Override
                      public void onComplete(String res) {
                        ValteroLog.d(TAG,"update status response : " + res);
                        try {
                          user.setStatus(status != 0 ? 1 : 0);
                          userPreference.getValue().save(user, true);

                          ResponseMessage response = new Gson().fromJson(res, ResponseMessage.class);
                          // Code 100 is the only rejection. Any other code applies the change.
                          // When the switch is on, location updates start. When it is off, code
                          // 200 stops them and any other code shows the server's Thai description.
                          // UI work is posted with runOnUiThread because the callback's thread is
                          // not guaranteed to be the main one.
                          if (response.getCode() != 100) {
                            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                if (switchOnOffStatus.isChecked()) {
                                  if (mLocationUpdatesService != null) {
                                    mLocationUpdatesService.requestLocationUpdates();
                                  }
                                } else {
                                  if (response.getCode() == 200) {
                                    if (mLocationUpdatesService != null) {
                                      mLocationUpdatesService.removeLocationUpdates();
                                    }
                                  } else {
                                    try {
                                      // BadTokenException is caught because the activity window
                                      // may already be gone when the response arrives.
                                      DialogBuilder.createAlertDialog(MainActivityV2.this, response.getDescTH())
                                          .show();
                                    } catch (WindowManager.BadTokenException e) {
                                      Timber.e(e);
                                    }
                                  }
                                }
                              }
                            });

                            // The driver's position is pushed to Firebase for every accepted
                            // response, going on or off. It uses the captured coordinates, so it
                            // sends 0.0/0.0 when no fix was available.
                            Location myLocation = new Location("myLocation");
                            myLocation.setLatitude(finalLatitude);
                            myLocation.setLongitude(finalLongitude);
                            FirebaseRealtimeUtils.updateLocationDriver(user, myLocation);
                          } else {
                            onSwitchChangeError();
                          }

                        } catch (JsonSyntaxException e) {
                          onSwitchChangeError();
                        }
                      }
                    };

                    new ConnectionAPI(MainActivityV2.this).connectAPI(requestUrl, callback);
                  });
                }
              })
              .show();
        }
      };

  /**
   * Reverts the switch to the opposite of its current state through switchStatus. That method
   * detaches the listener, so the revert triggers no dialog or request. The method then shows a
   * generic server error. It posts to the UI thread because it is called from the network
   * callback.
   */
  private void onSwitchChangeError() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switchStatus(new SwitchStatusEvent(!switchOnOffStatus.isChecked()));

        DialogBuilder.createAlertDialog(MainActivityV2.this, getString(R.string.error_server)).show();
      }
    });
  }

  /**
   * Main-looper handler that drives only the carousel runnable. onPause removes its callbacks.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  protected void onStart() {
    super.onStart();

    // BIND_AUTO_CREATE creates the service if it is not running. mLocationUpdatesService stays
    // null until onServiceConnected fires.
    bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,
        Context.BIND_AUTO_CREATE);
  }

  @Override
  protected void onStop() {
    // Unbinding here pairs with the bind in onStart, so each visible period holds exactly one
    // binding.
    unbindService(mServiceConnection);

    super.onStop();
  }

  @Override
  protected void onDestroy() {

    if (mLocationUpdatesService != null) {
      mLocationUpdatesService = null;
    }

    // Clears the cache held by the application object before the activity is torn down.
    ValteroApp.app.clearCache();
    super.onDestroy();
  }

  /**
   * Reposts itself after PROMOTION_SLIDE_TIME on every branch. While views are missing or nothing
   * is snapped it just waits another period. Otherwise it advances one item and wraps to the
   * start.
   */
  private final Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (promotionAdapter != null && rcvPromotion != null) {
        View currentView = snapHelper.findSnapView(rcvPromotion.getLayoutManager());
        if (currentView == null) {
          handler.postDelayed(this, PROMOTION_SLIDE_TIME);
          return;
        }

        // With three promotions snapped at position 2, the target is 3, which is not less than 3,
        // so the carousel scrolls back to 0. If the snapped view has no adapter position,
        // getChildAdapterPosition returns -1 and the target becomes 0.
        int currentPos = rcvPromotion.getChildAdapterPosition(currentView);
        int targetPos = currentPos + 1;
        if (targetPos >= promotionAdapter.getItemCount()) {
          targetPos = 0;
        }

        rcvPromotion.smoothScrollToPosition(targetPos);
        handler.postDelayed(this, PROMOTION_SLIDE_TIME);
      } else {
        handler.postDelayed(this, PROMOTION_SLIDE_TIME);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_v2);
    // Edge-to-edge drawing is why the insets listener below has to pad the root layout by hand.
    EdgeToEdge.enable(this);

    // Loaded once and captured by the insets lambda, which runs later, on the first layout pass.
    var user = userPreference.getValue().load();
    layout = findViewById(R.id.layout_parent);
    rcvPromotion = findViewById(R.id.rcv_promotion);
    WindowInsetsControllerCompat windowInsetsController =
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    windowInsetsController.setAppearanceLightStatusBars(false);

    // Pads the root left, top and right, and passes the bottom inset to the promotion adapter
    // instead of padding the root. This works because the condition here matches
    // initialPromotion's. The adapter is created exactly when the user has a non-empty promotion
    // list, so it is non-null when used. Returning the insets unconsumed lets child views still
    // receive them.
    ViewCompat.setOnApplyWindowInsetsListener(layout, (v, windowInsets) -> {
      Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
      if (!insetsApplied && insets.bottom > 0) {
        // Apply system insets padding to the layout
        v.setPadding(insets.left, insets.top, insets.right, 0);

        // Add bottomPadding to RecyclerView
        if (user != null && user.getDriverPromotions() != null && !user.getDriverPromotions().isEmpty()) {
          promotionAdapter.setPaddingBottom(insets.bottom);
        }
        insetsApplied = true;
      }
      return windowInsets;
    });

    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        // Example: a press at 10000 ms followed by one at 11500 ms gives 12000 > 11500, so the
        // activity finishes. A second press at 12500 ms only shows the toast again and restarts
        // the window from 12500.
        if (mBackPressed + 2000 > System.currentTimeMillis()) {
          finish();
        } else {
          Toast.makeText(getApplicationContext(), R.string.press_back_again,
                  Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
      }
    });

    // Reset to 0 to match the ViewPager's first page. onResume and the page listener read this
    // shared value.
    Page.currentPage = 0;

    // Must run before the deep link is handled, because menu handling relies on the drawer and
    // toolbar views that initStartMain creates.
    initStartMain();

    installedUtil.getValue().run(user.getValteroId());
    apiDriverNews();
    apiChatUnread();

    initDeepLink();

    // PDPA Consent
    AnalyticsEvent.INSTANCE.setConsent(user.getPdpaQuestion2() == null || user.getPdpaQuestion2() > 0);
  }

  /**
   * Opens the COVID-19 screen only when its preference says it still needs to be shown.
   */
  private void showCovid19() {
    Covid19Pref covid19Pref = new Covid19Pref(this);
    if (covid19Pref.isRequireShow()) {
      Intent intent = new Intent();
      intent.setClass(this, Covid19Activity.class);
      startActivity(intent);
    }
  }

  /**
   * Routes a DEEP_LINK extra to the same actions as the drawer menu. A missing extra or an unknown
   * path does nothing. The auto-accept link is honoured only for a vehicle id of "Motorcycle",
   * which is the same rule that decides whether the drawer shows that item.
   */
  private void initDeepLink() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      String deepLink = extras.getString("DEEP_LINK");
      if ("/driver-manual".equals(deepLink)) {
        showHelp();
      } else if ("/driver-news".equals(deepLink)) {
        openMenuNews(extras);
      } else if ("/driver-profile".equals(deepLink)) {
        selectMenu(R.id.menu_driver_info);
      } else if ("/driver-location".equals(deepLink)) {
        selectMenu(R.id.menu_location_service);
      } else if ("/driver-about".equals(deepLink)) {
        selectMenu(R.id.menu_about_us);
      } else if ("/driver-heatmap".equals(deepLink)) {
        selectMenu(R.id.menu_heatmap);
      } else if ("/driver-chat".equals(deepLink)) {
        selectMenu(R.id.menu_chat);
      } else if ("/driver-auto-accept".equals(deepLink)) {
        User user = userPreference.getValue().load();
        boolean isMotobike = false;
        if (user != null && user.getVehicle() != null) {
          isMotobike = "Motorcycle".equals(user.getVehicle().getId());
        }
        if (isMotobike) selectMenu(R.id.menu_auto_accept);
      } else if ("/driver-contact-admin".equals(deepLink)) {
        selectMenu(R.id.menu_call_center);
      } else if ("/driver-settings".equals(deepLink)) {
        selectMenu(R.id.menu_setting);
      } else if ("/driver-feedback-us".equals(deepLink)) {
        selectMenu(R.id.menu_feedback_us);
      }
    }
  }

  /**
   * Passes the newsId extra through unchanged, so the news screen receives whatever id the
   * launching intent carried.
   */
  private void openMenuNews(Bundle extras) {
    String id = extras.getString("newsId");
    NewsActivity.startActivity(this, id);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Posts one fresh runnable each time the screen resumes. onPause removes it, so only one
    // carousel loop runs at a time.
    handler.postDelayed(scrollRunnable, PROMOTION_SLIDE_TIME);
    cancelAllNotification();
    // If the driver is on another tab and a notification arrived meanwhile, a dot appears on the
    // New tab. Being on the New tab counts as having seen it, so the pending flag is cleared.
    if (Page.currentPage != 0) {
      if (commonPreference.getValue().getHavePendingNotification()) {
        indicateTab(0, true);
      }
    } else {
      commonPreference.getValue().setHavePendingNotification(false);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    handler.removeCallbacks(scrollRunnable);
  }

  /**
   * The order matters. onSwitchStatus sets the switch fields used by the listener and by
   * switchStatus. initialToolBar sets drawerLayout before the drawer listener can use it.
   * initialTabLayout creates the tabLayout that onResume and indicateTab read. initialPromotion
   * creates the adapter before the first insets pass.
   */
  private void initStartMain() {
    onSwitchStatus();
    initialGPSTracking();
    initialToolBar();
    initialDrawerView();
    initialTabLayout();
    initialSendDocMoreBanner();
    initialPromotion();
    initialWarningCloseServer();
  }

  private void initialWarningCloseServer() {
    var config = commonPreference.getValue().getWarningCloseServer();
    var layoutWarningCloseServer = findViewById(R.id.layout_warning_close_server);
    var ivCloseWarningCloseServer = findViewById(R.id.iv_close_warning_close_server);
    var tvWarningCloseServer = findViewById(R.id.tv_warning_close_server);

    // The strip shows only for a non-empty message. setSelected(true) lets a marquee text scroll.
    // Closing it hides it only for this activity instance.
    if (!TextUtils.isEmpty(config)) {
      layoutWarningCloseServer.setVisibility(View.VISIBLE);
      ((TextView) tvWarningCloseServer).setText(config);
      ((TextView) tvWarningCloseServer).setSelected(true);
    }

    ivCloseWarningCloseServer.setOnClickListener(view -> {
      layoutWarningCloseServer.setVisibility(View.GONE);
    });
  }

  private void initialPromotion() {
    var user = userPreference.getValue().load();
    // With no stored user, the carousel is left untouched and promotionAdapter stays null.
    // scrollRunnable then just keeps waiting.
    if (user == null) return;

    List<DriverPromotion> driverPromotionList;
    if (user.getDriverPromotions() == null) {
      driverPromotionList = new ArrayList<>();
    } else {
      driverPromotionList = user.getDriverPromotions();
    }

    // A null promotion list is treated as empty, and an empty list hides the carousel.
    if (driverPromotionList.isEmpty()) {
      rcvPromotion.setVisibility(View.GONE);
      return;
    }

    rcvPromotion.setLayoutManager(new CarouselLayoutManager(new UncontainedCarouselStrategy()));

    snapHelper.attachToRecyclerView(rcvPromotion);

    // The click callback returns null because its function type expects a return value.
    promotionAdapter = new PromotionPagerAdapter(driverPromotionList, promotion -> {
      PromotionDetailActivity.startActivity(this,
          promotion.getPromoDesc(),
          promotion.getStartDateTime(),
          promotion.getEndDateTime(),
          promotion.getUrl());
      // Returns null to satisfy the callback type; the value is not used.
      return null;
    });
    rcvPromotion.setAdapter(promotionAdapter);
  }

  /**
   * The banner view is looked up before the early returns, so the launcher callback can always
   * hide it. Without an expiry count the banner keeps its layout visibility. When the count is
   * present, it is shown with colours picked by the days left.
   */
  private void initialSendDocMoreBanner() {
    layoutSendDocMore = findViewById(R.id.layout_send_doc_more);

    var user = userPreference.getValue().load();

    if (user == null) return;
    if (user.getSendDocDayLeftExpire() == null) return;

    ImageView ivSendDocMore = findViewById(R.id.iv_send_doc_more);
    TextView tvSendDocMore = findViewById(R.id.tv_send_doc_more);
    MaterialButton btnSendDocMore = findViewById(R.id.btn_send_doc_more);

    int colorContent;
    int colorBackground;
    // More than 10 days uses the first palette, 6 to 10 days the second, and 5 days or fewer,
    // including already expired, the third. For example, 7 days gives the second palette and -3
    // days the third.
    if (user.getSendDocDayLeftExpire() > 10) {
      colorContent = Color.parseColor("#FF00BB4F");
      colorBackground = Color.parseColor("#E9FFF1");
    } else if (user.getSendDocDayLeftExpire() > 5) {
      colorContent = Color.parseColor("#FFE49937");
      colorBackground = Color.parseColor("#FFEDD7");
    } else {
      colorContent = Color.parseColor("#FFAD423B");
      colorBackground = Color.parseColor("#FFF3F2");
    }

    layoutSendDocMore.setBackgroundColor(colorBackground);
    ivSendDocMore.setImageTintList(ColorStateList.valueOf(colorContent));
    tvSendDocMore.setTextColor(colorContent);
    btnSendDocMore.setBackgroundColor(colorContent);

    // A negative count means the documents have already expired. -3 prints as 3 in the expired
    // wording.
    if (user.getSendDocDayLeftExpire() < 0) {
      tvSendDocMore.setText(getString(R.string.more_doc_expired_in_app, Math.abs(user.getSendDocDayLeftExpire())));
    } else {
      tvSendDocMore.setText(getString(R.string.more_doc_expire_in_app, user.getSendDocDayLeftExpire()));
    }

    layoutSendDocMore.setVisibility(View.VISIBLE);

    btnSendDocMore.setOnClickListener(view -> {
      Intent intent = DashboardActivity.buildIntent(view.getContext(), true);
      signupDashboardLauncher.launch(intent);
    });
  }

  /**
   * Registered as a field initializer so registration happens before the activity is started, as
   * the Activity Result API requires. Any result, including cancel, hides the banner. An autoLogin
   * request then refreshes the stored user, and the banner is rebuilt from the new expiry count.
   */
  ActivityResultLauncher<Intent> signupDashboardLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      result -> {
        layoutSendDocMore.setVisibility(View.GONE);

        var user = userPreference.getValue().load();
        if (user == null) return;

        String url = API.getRealUrl("https://api.courier-app.example/ws_prod_v2/android_ws/autoLogin/");

        JSONObject json = new JSONObject();
        try {
          json.put("valteroId", user.getValteroId());
          json.put("tokenNo", user.getTokenNo());
          json.put("simcardId", ContextExtension.getAndroidId(MainActivityV2.this));
          json.put("appVersion", CommonUtils.getAppVersion());
          json.put("oneSignalId", ValteroApp.app.getOneSignalId());
          json.put("fcmToken", ValteroApp.fcmToken);
        } catch (JSONException e) {
          Timber.e(e);
          return;
        }

        // OkHttp delivers these callbacks on a background thread, so the banner rebuild is posted
        // to the UI thread. Network failure is ignored and the banner stays hidden.
        new ConnectionAPI(MainActivityV2.this).postApiWithCallback(url, json.toString(), new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {}

          @Override
          public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
              User user;
              try {
                // Reading body().string() consumes and closes the successful response. Only the
                // unsuccessful branch needs an explicit close.
                user = HttpManager.gson.fromJson(response.body().string(), User.class);
              } catch (IOException e) {
                return;
              }
              // The user is saved without the second save flag set, unlike the status save, which
              // passes true.
              if (200 == user.getResultCode()) {
                userPreference.getValue().save(user, false);
                runOnUiThread(() -> initialSendDocMoreBanner());
              }
            } else {
              response.close();
            }
          }
        });
      });

  /**
   * setupWithViewPager creates one tab per adapter page. Each tab then gets a custom view, and its
   * indicator view is stored as the tab tag, which indicateTab reads later. Only the first four
   * positions get labels; any further tab keeps an empty title.
   */
  private void initialTabLayout() {

    tabLayout = findViewById(R.id.tab_layout);
    viewPager = findViewById(R.id.view_pager);

    adapter = new PagerMainAdapter(getSupportFragmentManager(), this);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(onPageChange());
    tabLayout.setupWithViewPager(viewPager);

    LayoutInflater inflater = (LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    for (int i = 0; i < tabLayout.getTabCount(); i++) {

      View view = inflater.inflate(R.layout.tab_item_indicator_layout, null, false);
      TextView tvTab = view.findViewById(R.id.tab_title);
      View viewIndicator = view.findViewById(R.id.tab_indicator);
      viewIndicator.setVisibility(View.INVISIBLE);
      tabLayout.getTabAt(i).setTag(viewIndicator);
      tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

      SpannableString txtLabel = null;
      switch (i) {
        case 0:
          txtLabel = SpannableString.valueOf(getString(R.string.NEW));
          break;
        case 1:
          txtLabel = SpannableString.valueOf(getString(R.string.ACCEPT));
          break;
        case 2:
          txtLabel = SpannableString.valueOf(getString(R.string.ACTIVE));
          break;
        case 3:
          txtLabel = SpannableString.valueOf(getString(R.string.COMPLETE));
          break;
        default:
          break;
      }

      if (txtLabel != null) {
        // Bolds the whole label by spanning from 0 to its length.
        txtLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, txtLabel.length(), 0);

        tvTab.setText(txtLabel);
      }
      tabLayout.getTabAt(i).setCustomView(view);
    }
  }

  private ViewPager.OnPageChangeListener onPageChange() {
    return new ViewPager.OnPageChangeListener() {

      // Keeps Page.currentPage in step with the visible tab and clears that tab's dot. It then
      // posts a RefreshEvent naming the page, with a JSON payload holding currentPage. Positions 0
      // to 3 map to themselves and any other position maps to 0.
      @Override
      public void onPageSelected(int position) {
        Page.currentPage = position;
        indicateTab(position, false);
        JSONObject json = new JSONObject();
        try {
          json.putOpt("currentPage", position);
        } catch (JSONException e) {
          Timber.e(e);
        }
        int refreshTo = 0;
        switch (position) {
          case 0:
            refreshTo = 0;
            break;
          case 1:
            refreshTo = 1;
            break;
          case 2:
            refreshTo = 2;
            break;
          case 3:
            refreshTo = 3;
            break;
          default:
            refreshTo = 0;
        }
        EventBus.getDefault().post(RefreshEvent.refresh(refreshTo, json));
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
  }

  /**
   * Delegates to the Utils dialog that asks for GPS or network. onActivityResult calls it again
   * after the location settings screen returns.
   */
  private void initialGPSTracking() {
    Utils.showDialogGPSorNetworkAvailable(this);
  }

  /**
   * Builds the drawer header from the stored user. Without a user it returns before the navigation
   * view, its listener and the news and chat badge views are set up.
   */
  private void initialDrawerView() {
    View navView =
        LayoutInflater.from(this).inflate(R.layout.nav_header, null);
    TextView txtProfileValteroId = navView.findViewById(R.id.valtero_id);
    TextView txtProfileName = navView.findViewById(R.id.profile_name);
    TextView txtProfileVehicle = navView.findViewById(R.id.tv_vehicle_type);
    ImageView ivVip = navView.findViewById(R.id.iv_vip);
    final CircleImageView circleProfilePic = navView.findViewById(R.id.profile_image);

    var user = userPreference.getValue().load();
    if (user == null) return;

    txtProfileName.setText(user.getFirstName() + " " + user.getLastName());
    txtProfileValteroId.setText(user.getValteroId());
    boolean isMotobike = false;
    if (user.getVehicle() != null) {
      txtProfileVehicle.setText(user.getVehicle().getDesc());
      isMotobike = "Motorcycle".equals(user.getVehicle().getId());
    }

    navigationView = findViewById(R.id.navigation_view);
    navigationView.addHeaderView(navView);
    navigationView.setNavigationItemSelectedListener(onNavigationSelected());

    // The badges are the action views of the News and Chat menu items. The badge event handlers
    // write into these two TextViews.
    tvNewsBadge = (TextView) navigationView.getMenu().findItem(R.id.menu_news).getActionView();
    tvChatBadge = (TextView) navigationView.getMenu().findItem(R.id.menu_chat).getActionView();

    MenuItem checkIn = navigationView.getMenu().findItem(R.id.menu_check_in);
    MenuItem shift = navigationView.getMenu().findItem(R.id.menu_shift);
    MenuItem autoAccept = navigationView.getMenu().findItem(R.id.menu_auto_accept);
    // Auto-accept is visible only for motorcycles. Check-in and shift are always hidden, though
    // selectMenu still routes their ids.
    autoAccept.setVisible(isMotobike);
    checkIn.setVisible(false);
    shift.setVisible(false);

    int colorVip = R.color.white;

    if (isMotobike) {
      TextView actionView = (TextView) autoAccept.getActionView();
      if (actionView != null) {
        actionView.setTextColor(ContextCompat.getColor(navView.getContext(), R.color.white));
        actionView.setGravity(Gravity.CENTER_VERTICAL);
        actionView.setBackgroundResource(R.drawable.shape_bg_red_badge);
        actionView.setText("New");
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int paddingDpHorizontal = 4; // Horizontal padding in dp
        int paddingDpVertical = 2; // Vertical padding in dp
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to nearest. At density 2.75, 4 dp gives 11.5, stored as
        // 11, and 2 dp gives 6.
        int margin = (int) (paddingDpHorizontal * density + 0.5f);
        int marginVertical = (int) (paddingDpVertical * density + 0.5f);
        actionView.setPadding(margin, marginVertical, margin, marginVertical);

        // Wrap content, vertically centered
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL
        );

        // Apply the layout params to the TextView
        actionView.setLayoutParams(layoutParams);
      }
    }

    // The profile picture lives at <app dir>/valtero_image/<id>.jpg in Firebase Storage. The
    // download URL is fetched asynchronously and loaded with disk caching off, so a replaced
    // picture is downloaded again. Glide throws IllegalArgumentException when loading into a
    // destroyed activity, and that exception is swallowed here.
    StorageReference storageRef = FirebaseStorage.getInstance().getReference(ValteroApp.app.getDirFirebase() + "/valtero_image");
    storageRef.child(user.getValteroId() + ".jpg").getDownloadUrl()
        .addOnSuccessListener(new OnSuccessListener<Uri>() {
          @Override
          public void onSuccess(Uri uri) {
            try {
              RequestOptions requestOptions = new RequestOptions()
                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                  .placeholder(R.drawable.profile_default)
                  .error(R.drawable.profile_default)
                  .centerCrop()
                  .format(DecodeFormat.PREFER_ARGB_8888);

              Glide.with(MainActivityV2.this)
                  .load(uri.toString())
                  .apply(requestOptions)
                  .into(circleProfilePic);
            } catch (IllegalArgumentException ignore) {
            }
          }
        });

    // Levels 1 to 3 set the VIP icon and the border colour. Any other level keeps the white
    // border. The icon is visible for any level above 0, so level 4 shows the layout's default
    // image.
    if (user.getAttribute().getLevel() == 1) {
      ivVip.setImageResource(R.drawable.ic_vip1);
      colorVip = R.color.vip1;
    } else if (user.getAttribute().getLevel() == 2) {
      ivVip.setImageResource(R.drawable.ic_vip2);
      colorVip = R.color.vip2;
    } else if (user.getAttribute().getLevel() == 3) {
      ivVip.setImageResource(R.drawable.ic_vip3);
      colorVip = R.color.vip3;
    }

    circleProfilePic.setBorderColor(ContextCompat.getColor(this, colorVip));
    ivVip.setVisibility(user.getAttribute().getLevel() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * The custom layout_menu view opens the drawer because the toggle's own indicator is disabled.
   * The settings icon opens SettingActivity with a slide transition.
   */
  private void initialToolBar() {
    toolbar = this.findViewById(R.id.toolbar);
    toolbar.getMenu().clear();
    toolbar.setTitle("");
    drawerLayout = this.findViewById(R.id.drawer_layout);
    View view = this.findViewById(R.id.layout_menu);
    tvMenuBadge = findViewById(R.id.txt_badge);
    setSupportActionBar(toolbar);
    ivSettingMenu = this.findViewById(R.id.iv_setting_menu);
    ivSettingMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SettingActivity.startActivity(MainActivityV2.this);
        MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
      }
    });

    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
        R.string.menu, R.string.menu);
    drawerToggle.setDrawerIndicatorEnabled(false);
    drawerToggle.syncState();

    view.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
  }

  /**
   * Closes the drawer, then hands the id to selectMenu. Returning false keeps the tapped item from
   * being shown as selected.
   */
  private NavigationView.OnNavigationItemSelectedListener onNavigationSelected() {
    return new NavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        drawerLayout.closeDrawers();
        selectMenu(id);

        return false;
      }
    };
  }

  private void selectMenu(int id) {
    // Runs the action 200 ms later on the main thread, so the new screen opens after the drawer
    // has started closing. Deep links take the same delay. An id with no matching branch does
    // nothing.
    new Handler().postDelayed(() -> {
        Intent intent = new Intent();
        if (id == R.id.menu_driver_info) {
          DriverInfoActivity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_heatmap) {
          HeatMapActivity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_check_in) {
          intent.setClass(MainActivityV2.this, FullTimeActivity.class);
          MainActivityV2.this.startActivity(intent);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_chat) {
          // Chat and feedback use forceLoad rather than load for the user they pass on.
          ContextExtension.showChat(MainActivityV2.this, userPreference.getValue().forceLoad());
        } else if (id == R.id.menu_auto_accept) {
          RegisterAutoV2Activity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_shift) {
          ShiftActivity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_news) {
          NewsActivity.startActivity(MainActivityV2.this);
        } else if (id == R.id.menu_guide) {
          showHelp();
        } else if (id == R.id.menu_call_center) {
          ActivityExtension.showContactDialog(MainActivityV2.this, userPreference.getValue(), commonPreference.getValue());
        } else if (id == R.id.menu_about_us) {
          AboutUsActivity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_location_service) {
          LocationServiceActivity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_setting) {
          MainSettingActivity.startActivity(MainActivityV2.this);
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_feedback_us) {
          ContextExtension.showFeedbackUs(MainActivityV2.this, userPreference.getValue().forceLoad());
          MainActivityV2.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if (id == R.id.menu_logout) {
          logout();
        }

    }, 200);
  }

  /**
   * For a positive count, both the News item and the toolbar menu badge show the number, and
   * counts above 999 show as 999+. For zero, the News badge hides, and the menu badge hides only
   * if the chat badge is not also showing. The menu badge therefore stays visible while either
   * source is non-zero.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNewsBadgeEvent(NewsBadgeEvent badgeCount) {
    if (badgeCount.getCount() > 0) {
      Utils.setBadge(tvNewsBadge);
      tvNewsBadge.setVisibility(View.VISIBLE);

      float density = getResources().getDisplayMetrics().density;
      int margin = (int) (5 * density + 0.5f);
      tvMenuBadge.setVisibility(View.VISIBLE);
      tvMenuBadge.setPadding(margin, 0, margin, 0);

      FrameLayout.LayoutParams menuBadgeLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT,
          Gravity.END | Gravity.TOP
      );
      menuBadgeLayoutParams.setMargins(0, (int) (10 * density), 0, 0);
      tvMenuBadge.setLayoutParams(menuBadgeLayoutParams);

      if (badgeCount.getCount() > 999) {
        tvNewsBadge.setText("999+");
        tvMenuBadge.setText("999+");
      } else {
        tvNewsBadge.setText(String.valueOf(badgeCount.getCount()));
        tvMenuBadge.setText(String.valueOf(badgeCount.getCount()));
      }
    } else {
      tvNewsBadge.setVisibility(View.GONE);
      if (tvChatBadge.getVisibility() != View.VISIBLE) {
        tvMenuBadge.setVisibility(View.GONE);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChatBadgeEvent(ChatBadgeEvent badgeCount) {
    // Chat shows an unnumbered 30x30 px red dot. The menu badge becomes a blank dot only if it is
    // not already visible, so a news count already shown there keeps its number.
    if (badgeCount.getCount() > 0) {
      tvChatBadge.setTextColor(ContextCompat.getColor(this, R.color.white));
      tvChatBadge.setGravity(Gravity.CENTER_VERTICAL);
      tvChatBadge.setTypeface(null, Typeface.BOLD);
      tvChatBadge.setBackgroundResource(R.drawable.bg_oval_red);
      tvChatBadge.setPadding(0, 0, 0, 0);
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(30, 30, Gravity.CENTER_VERTICAL);
      tvChatBadge.setLayoutParams(layoutParams);
      tvChatBadge.setVisibility(View.VISIBLE);
      tvChatBadge.setText("");
      if (tvMenuBadge.getVisibility() != View.VISIBLE) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams menuBadgeLayoutParams =
            new FrameLayout.LayoutParams(30, 30, Gravity.END | Gravity.TOP);
        menuBadgeLayoutParams.setMargins(0, (int) (10 * density), 0, 0);
        tvMenuBadge.setLayoutParams(menuBadgeLayoutParams);
        tvMenuBadge.setVisibility(View.VISIBLE);
        tvMenuBadge.setText(" ");
      }
    } else {
      tvChatBadge.setVisibility(View.GONE);
      if (tvNewsBadge.getVisibility() != View.VISIBLE) {
        tvMenuBadge.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Any unread-chat signal triggers a fresh count request. The answer arrives later as a
   * ChatBadgeEvent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChatUnreadEvent(ChatUnreadEvent event) {
    apiChatUnread();
  }

  private void showHelp() {
    WebViewActivity.startActivity(this, getString(R.string.Help), "https://kb.courier-app.example/driver-kb/");
  }

  /**
   * Applies the stored status before the listener is attached, so restoring it opens no dialog. A
   * status above 0 shows on and 0 shows off. A negative status also shows off and disables the
   * switch.
   */
  private void onSwitchStatus() {
    switchOnOffStatus = findViewById(R.id.switchForActionBar);
    switchTextOn = findViewById(R.id.text_on);
    switchTextOff = findViewById(R.id.text_off);

    var user = userPreference.getValue().load();
    boolean onStatus = (user != null && user.getStatus() > 0);

    if (onStatus) {
      switchTextOn.setAlpha(1.0f);
      switchTextOff.setAlpha(0.4f);
    } else {
      switchTextOff.setAlpha(1.0f);
      switchTextOn.setAlpha(0.4f);
    }

    switchOnOffStatus.setChecked(onStatus);
    switchOnOffStatus.setOnCheckedChangeListener(mOnCheckedStatusChange);
    boolean isBlocked = user != null && user.getStatus() < 0;
    switchOnOffStatus.setEnabled(!isBlocked);
  }

  /**
   * Changes the switch with the listener detached, so an external status change triggers no dialog
   * and no request. The labels are restyled here because the listener that normally does it is
   * skipped.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void switchStatus(SwitchStatusEvent event) {
    switchOnOffStatus.setOnCheckedChangeListener(null);
    switchOnOffStatus.setChecked(event.isOnline());
    switchOnOffStatus.setOnCheckedChangeListener(mOnCheckedStatusChange);
    switchTextOff.setAlpha(event.isOnline() ? 0.4f : 1.0f);
    switchTextOn.setAlpha(event.isOnline() ? 1.0f : 0.4f);
  }

  /**
   * Reacts only to accepted-mission notifications that came from auto-accept. The mission details
   * are copied into JSON for the Accept tab. If a put fails, the error is logged and the dialog is
   * still shown with whatever fields were added. Confirming posts a sticky MissionPagerEvent for
   * the Accept page.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onAcceptJobNotificationEvent(
      NotificationEvent<AcceptedMissionEvent> notificationEvent) {
    NotificationType type = notificationEvent.getType();
    AcceptedMissionEvent item = notificationEvent.getItem();
    if (type == NotificationType.ACCEPTED_MISSION
        && item.getAutoAccept()) {
      JSONObject json = new JSONObject();
      try {
        json.putOpt("phone", item.getPhone());
        json.putOpt("customerName", item.getContactName());
        json.putOpt("missionId", item.getJobId());
        json.putOpt("taskName", item.getTaskName());
        json.putOpt("remark", item.getRemark());
        json.putOpt("createdPhoneRequired", item.getCreatedPhoneRequired());
      } catch (JSONException e) {
        Timber.e(e);
      }
      DialogBuilder.createResponseIconDialog(this,
          R.drawable.ic_success, 0xFF6FCF97,
          "", getString(R.string.auto_accept_mode), getString(R.string.accept_job_success),
          (view, dialogInterface) -> {
            MissionPagerEvent missionPagerEvent = MissionPagerEvent.goTo(MissionPagerEvent.PAGE_ACCEPT, json);
            EventBus.getDefault().postSticky(missionPagerEvent);
          }).show();
    }
  }

  /**
   * NO_INTERNET shows an indefinite snackbar whose OK asks every tab to refresh. INDICATE_TAB
   * needs data with indicate_tab and alert keys. A missing key throws JSONException, which is
   * logged, and no dot or snackbar is shown. The See action jumps to the New page.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onAppEvent(AppEvent ev) {
    if (ev.getEvent() == AppEvent.Event.NO_INTERNET) {
      snackBar = Snackbar.make(layout, R.string.error_timeout, Snackbar.LENGTH_INDEFINITE)
          .setAction(R.string.OK, onClickSnackBar());

      snackBar.show();
    } else if (ev.getEvent() == AppEvent.Event.INDICATE_TAB
        && ev.getData() != null) {
      try {
        int tabIndex = ev.getData().getInt("indicate_tab");
        String alert = ev.getData().getString("alert");

        indicateTab(tabIndex, true);

        snackBar =
            Snackbar.make(layout, alert, Snackbar.LENGTH_LONG);

        snackBar.setAction(R.string.btn_see, new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            EventBus.getDefault().post(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_NEW));

            snackBar.dismiss();
          }
        });

        snackBar.show();
      } catch (JSONException e) {
        Timber.e(e);
      }
    }

    // Removes the sticky copy after handling, so the same event is not delivered again the next
    // time a subscriber registers.
    AppEvent event = EventBus.getDefault().getStickyEvent(ev.getClass());
    if (event != null) {
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  /**
   * Reads the indicator view stored as the tab tag in initialTabLayout. An index with no tab
   * leaves everything unchanged.
   */
  private void indicateTab(int tabIndex, boolean isVisible) {
    TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
    View indicator = null;
    if (tab != null) {
      indicator = (View) tab.getTag();
    }
    if (indicator != null) {
      indicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMissionPagerEvent(MissionPagerEvent ev) {
    // Pages 1, 2 and 3 select their tab and post the matching mission state. Any other value
    // selects that tab if it exists and posts NEW. For example, a value of 7 finds no tab, so the
    // selection does not change, but NEW is still posted.
    switch (ev.getGoToPage()) {
      case 1:
        onSwitchTabLayout(ev.getGoToPage());
        MissionStateEvent.postState(MissionStateEvent.State.ACCEPT, ev.getData());
        break;
      case 2:
        onSwitchTabLayout(ev.getGoToPage());
        MissionStateEvent.postState(MissionStateEvent.State.ACTIVE, ev.getData());
        break;
      case 3:
        onSwitchTabLayout(ev.getGoToPage());
        MissionStateEvent.postState(MissionStateEvent.State.COMPLETE, ev.getData());
        break;
      default:
        onSwitchTabLayout(ev.getGoToPage());
        MissionStateEvent.postState(MissionStateEvent.State.NEW, ev.getData());
        break;
    }

    // Both the stored sticky instance and this event are removed, so a page jump is applied only
    // once.
    MissionPagerEvent event = EventBus.getDefault().getStickyEvent(ev.getClass());
    if (event != null) {
      EventBus.getDefault().removeStickyEvent(event);
    }
    EventBus.getDefault().removeStickyEvent(ev);
  }

  /**
   * OK on the no-internet snackbar asks every tab to refresh, then dismisses the snackbar.
   */
  private View.OnClickListener onClickSnackBar() {
    return view -> {
      EventBus.getDefault().post(RefreshEvent.refresh(RefreshEvent.REFRESH_ALL));
      snackBar.dismiss();
    };
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from the location settings screen re-runs the GPS/network dialog.
    if (requestCode == ActivityConstants.REQ_CODE_LOCATION_SETTING) {
      initialGPSTracking();
    } else if (requestCode == REQ_CODE_CHECK_GPS) {
      // Checking the switch here calls the status listener, which then shows the go-online
      // confirmation. Without a provider, the switch stays off.
      if (Utils.isGpsOrNetworkAvailable(this)) {
        switchOnOffStatus.setChecked(true);
      }
    }
  }

  /**
   * Reads user without a null check, so a stored user is required. The loading dialog stays up
   * until the offService reply. Only a body equal to "true", ignoring case, completes logout. That
   * path stops location updates after marking logout, empties both mission tables, clears the user
   * and notifications, opens the welcome screen and finishes. Any other body shows a server error
   * and keeps the driver logged in.
   */
  private void logout() {
    var user = userPreference.getValue().load();

    showLoadingDialog();

    // Logout calls offService as valteroId/tokenNo/0/0/.
    String workingUrl = String.format("%s%s/%s/0/0/",
            API.getRealUrl("https://api.courier-app.example/ws_prod_v2/android_ws/offService/"),
            user.getValteroId(),
            user.getTokenNo());

    OnDataComplete callback = new OnDataComplete() {
      @Override
      public void onComplete(String res) {
        runOnUiThread(() -> dismissLoadingDialog());

        if ("true".equalsIgnoreCase(res)) {
          if (mLocationUpdatesService != null) {
            mLocationUpdatesService.setLogout(true);
            mLocationUpdatesService.removeLocationUpdates();
          }

          new MissionNewListItemRepository(MainActivityV2.this).clearTable(MainActivityV2.this);
          new MissionDetailRepository(MainActivityV2.this).clearTable(MainActivityV2.this);

          ValteroApp.app.clearUser();

          cancelAllNotification();

          WelcomeActivity.startActivity(MainActivityV2.this);

          finish();
        } else {
          runOnUiThread(() -> {
            DialogBuilder.createAlertDialog(MainActivityV2.this, getString(R.string.error_server))
                    .show();
          });
        }
      }
    };

    new ConnectionAPI(this).connectAPI(workingUrl, callback);
  }

  /**
   * Clears every OneSignal notification currently shown. onResume and logout both call it.
   */
  private void cancelAllNotification() {
    OneSignal.getNotifications().clearAllNotifications();
  }

  private void onSwitchTabLayout(final int index) {
    // Posting to the TabLayout's queue runs the selection after pending layout work. An index with
    // no tab is ignored.
    tabLayout.post(new Runnable() {
      @Override
      public void run() {
        ValteroLog.d(TAG, "program select tab " + index);

        TabLayout.Tab tabAt = tabLayout.getTabAt(index);
        if (tabAt != null) {
          tabAt.select();
        }
      }
    });
  }

  /**
   * On a successful response with code 200, stores the unread news count and posts NewsBadgeEvent
   * for onNewsBadgeEvent. Other statuses and codes leave the badge unchanged.
   */
  private void apiDriverNews() {
    var user = userPreference.getValue().load();

    NewsRepository newsRepository = new NewsRepository();
    newsRepository.getNewsUnreadList(
        user.getValteroId(),
        networkResponse -> {
          if (networkResponse.status == NetworkResponse.SUCCESS) {
            com.valtero.api.response.Response response =
                (com.valtero.api.response.Response) networkResponse.data;

            if (response != null) {
              if (response.responseCode == 200) {
                NewsUnreadItem item = (NewsUnreadItem) response.result;
                commonPreference.getValue().setUnreadNewsCount(item.getCount());
                EventBus.getDefault().post(new NewsBadgeEvent(item.getCount()));
              }
            }
          }
        }
    );
  }

  /**
   * Asks for the driver role's unread chat total. A successful, non-null reply is stored and
   * posted as ChatBadgeEvent for onChatBadgeEvent. Anything else leaves the badge unchanged.
   */
  private void apiChatUnread() {
    var user = userPreference.getValue().load();

    ReqChatUnread request =
        new ReqChatUnread(user.getValteroId(), "driver");

    ChatRepository chatRepository = new ChatRepository();
    chatRepository.getChatUnread(
        request, new ResponseListener<ResChatUnread>() {
          @Override
          public void onResponse(NetworkResponse<ResChatUnread> networkResponse) {

            if (networkResponse.status == NetworkResponse.SUCCESS) {
              ResChatUnread response = networkResponse.data;

              if (response != null) {

                commonPreference.getValue().setUnreadChatCount(response.getSumUnreadCount());

                EventBus.getDefault().post(new ChatBadgeEvent(response.getSumUnreadCount()));
              }
            }
          }
        });
  }
}
