/*
 * Runs a four-step COVID-19 self-check before work: the answers to photo, illness and promise are
 * kept in Covid19ViewModel, a location-tagged multipart request is posted, and the outcome is
 * stored in Covid19Pref. Button listeners from initView drive the flow: onStep1 may go through the
 * camera and onActivityResult before nextStep1 shows step 2, onStep2 shows step 3, and
 * onPrepareStep3 gets location permission and the last known location before onStep3 sends the
 * request. Answers and the photo path live in the view model, so they outlast recreation of the
 * activity. The back key is swallowed, so the screen closes only through finish on success or the
 * final OK button.
 */
package com.valtero.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valtero.R;
import com.valtero.api.NetworkResponse;
import com.valtero.base.BaseActivity;
import com.valtero.model.User;
import com.valtero.preferences.UserPreference;
import com.valtero.utils.Covid19Pref;
import com.valtero.utils.ImageUtils;
import com.valtero.utils.ValteroLog;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.viewmodel.Covid19ViewModel;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class Covid19Activity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Each answer is 0 or 1, and the answer that lets the courier work is 1 for all three
     * questions, so onCovid19Success can sum them and compare with 3.
     */
    private static final int SICK = 0;
    private static final int NO_ILLNESS = 1;
    private static final int NO_PROMISE = 0;
    private static final int PROMISE = 1;
    private static final int NO_TAKE_PHOTO = 0;
    private static final int TAKE_PHOTO = 1;

    private Button btnTakePhoto;
    private Button btnNoTakePhoto;
    private Button btnSick;
    private Button btnNoIllness;
    private Button btnPromise;
    private Button btnNoPromise;
    private Button btnOk;
    private TextView tvDesc;
    /**
     * Step containers; each step method makes exactly one of the four visible and hides the rest.
     */
    private View layoutStep1;
    private View layoutStep2;
    private View layoutStep3;
    private View layoutStep4;

    private Covid19ViewModel viewModel;
    /**
     * Resolved lazily through Koin, only when onStep3 first calls getValue.
     */
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);

    private FusedLocationProviderClient fusedLocationClient;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid19);

        // Only Android 8.0 exactly gets an unspecified orientation; every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {

            }
        });

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Enabled and bound to this activity's lifecycle, so every back press is consumed and the
        // questionnaire cannot be left with the back key.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //back press is ignored
            }
        });

        // Scoped to this activity, so the step answers and imagePath survive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(Covid19ViewModel.class);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The capture intent wrote the photo straight to viewModel.imagePath, so no data is read
        // from the intent; a cancelled capture leaves the screen on step 1.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The photo is resized in place before moving on; if resizing throws, the error is
            // logged and reported, and the user stays on step 1.
            try {
                ImageUtils.resizeImage(this, viewModel.imagePath);
                nextStep1();
            } catch (NullPointerException | IOException e) {
                Timber.e(e);
                ValteroLog.crash(e, null);
            }
        }
    }

    private void initView() {
        tvDesc = findViewById(R.id.tv_desc);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        btnNoTakePhoto = findViewById(R.id.btn_no_take_photo);
        btnSick = findViewById(R.id.btn_sick);
        btnNoIllness = findViewById(R.id.btn_no_illness);
        btnPromise = findViewById(R.id.btn_promise);
        btnNoPromise = findViewById(R.id.btn_no_promise);
        btnOk = findViewById(R.id.btn_ok);
        layoutStep1 = findViewById(R.id.layout_step1);
        layoutStep2 = findViewById(R.id.layout_step2);
        layoutStep3 = findViewById(R.id.layout_step3);
        layoutStep4 = findViewById(R.id.layout_step4);

        // Each button passes its 0/1 constant to the step handler for its question; OK on step 4
        // simply closes the screen.
        btnTakePhoto.setOnClickListener(v -> onStep1(TAKE_PHOTO));
        btnNoTakePhoto.setOnClickListener(v -> onStep1(NO_TAKE_PHOTO));
        btnNoIllness.setOnClickListener(v -> onStep2(NO_ILLNESS));
        btnSick.setOnClickListener(v -> onStep2(SICK));
        btnPromise.setOnClickListener(v -> onPrepareStep3(PROMISE));
        btnNoPromise.setOnClickListener(v -> onPrepareStep3(NO_PROMISE));
        btnOk.setOnClickListener(v -> finish());
    }

    /**
     * Taking a photo needs camera permission first and advances only after the capture returns;
     * declining goes straight to step 2.
     */
    private void onStep1(@TakePhoto int step1) {
        if (step1 == TAKE_PHOTO) {
            List<String> listPermission = new ArrayList<>();
            listPermission.add(Manifest.permission.CAMERA);
            // Storage write permission is only requested on Android 9 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            MultiplePermissionsListener dialogMultiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // A permanent denial cannot be re-requested, so the user is sent to app
                    // settings instead; a plain denial does nothing and leaves step 1 showing.
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        String titleSetting = getString(R.string.need_camera_permission);
                        ActivityExtension.showAppSettingDialog(Covid19Activity.this, titleSetting);
                        return;
                    }

                    if (report.areAllPermissionsGranted()) {
                        dispatchTakePictureIntent();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // The request goes ahead at once without showing any rationale.
                    token.continuePermissionRequest();
                }
            };

            Dexter.withContext(this)
                    .withPermissions(listPermission)
                    .withListener(dialogMultiplePermissionsListener)
                    .onSameThread()
                    .check();
        } else {
            nextStep1();
        }
        // The answer is recorded on both branches; onStep3 uses it to decide whether to upload or
        // delete the photo.
        viewModel.step1 = step1;
    }

    private void nextStep1() {
        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.VISIBLE);
        layoutStep3.setVisibility(View.GONE);
        layoutStep4.setVisibility(View.GONE);
        tvDesc.setText(R.string.covid19_desc_step2);
    }

    private void onStep2(@Sick int step2) {
        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.GONE);
        layoutStep3.setVisibility(View.VISIBLE);
        layoutStep4.setVisibility(View.GONE);
        tvDesc.setText(R.string.covid19_desc_step3);
        viewModel.step2 = step2;
    }

    private void onStep4() {
        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.GONE);
        layoutStep3.setVisibility(View.GONE);
        layoutStep4.setVisibility(View.VISIBLE);
        tvDesc.setText(R.string.covid19_can_not_accept_job);
    }

    /**
     * Location is asked for after the promise answer; the chosen answer is carried through the
     * permission callback into onStep3.
     */
    private void onPrepareStep3(@Promise int step3) {
        List<String> permissions = List.of(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );

        MultiplePermissionsListener listener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    String titleSetting = getString(R.string.login_need_permission);
                    ActivityExtension.showAppSettingDialog(Covid19Activity.this, titleSetting);
                    return;
                }

                // Proceeds if at least one of fine or coarse location is granted, and stops
                // silently only when both are refused.
                if (ContextCompat.checkSelfPermission(Covid19Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Covid19Activity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                // Only the success listener is attached; the location it delivers may be null,
                // which onStep3 turns into 0,0.
                fusedLocationClient.getLastLocation().addOnSuccessListener(location -> onStep3(step3, location));
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        };

        Dexter.withContext(Covid19Activity.this)
                .withPermissions(permissions)
                .withListener(listener)
                .onSameThread()
                .check();
    }

    private void onStep3(@Promise int step3, Location location) {
        viewModel.step3 = step3;
        showLoading();
        MultipartBody.Part partBody = null;
        // The photo is attached only when the user chose to take one; a leftover file from an
        // earlier capture is deleted when they chose not to.
        if (viewModel.imagePath != null) {
            File file = new File(viewModel.imagePath);
            if (file.exists()) {
                if (viewModel.step1 == TAKE_PHOTO) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    partBody = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                } else {
                    file.delete();
                }
            }
        }
        User user = userPreference.getValue().forceLoad();
        // Coordinates default to 0,0 when no last known location exists.
        double lat = 0;
        double lng = 0;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        LiveData<NetworkResponse> liveData = viewModel.postCovid19(partBody, user.getValteroId(), lat, lng);
        // Clears any observers this activity already had on the returned LiveData before adding a
        // new one.
        liveData.removeObservers(this);
        liveData.observe(this, new Observer<NetworkResponse>() {
            @Override
            public void onChanged(NetworkResponse response) {
                // Null values are ignored and keep the loading dialog up; the first real response
                // removes the observer, so it is handled once.
                if (response != null) {
                    liveData.removeObservers(Covid19Activity.this);
                    dismissLoading();
                    if (NetworkResponse.SUCCESS == response.status) {
                        onCovid19Success();
                    } else {
                        onCovid19Fail(response.errorMessage);
                    }
                }
            }
        });
    }

    private void onCovid19Success() {
        // For example, photo taken (1), not sick (1) and promise given (1) gives 3 and the screen
        // closes; photo taken (1), sick (0) and promise (1) gives 2 and step 4 is shown.
        int result = viewModel.step1 + viewModel.step2 + viewModel.step3;
        Covid19Pref pref = new Covid19Pref(this);
        // The stored flag is true only for the all-clear result and false otherwise.
        pref.setCovid19(result == 3);

        if (result == 3) {
            finish();
        } else {
            onStep4();
        }
    }

    private void onCovid19Fail(String errorMessage) {
        // Falls back to the generic error text when the server gives no message.
        Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? getString(R.string.error) : errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * If no camera app can handle the intent, nothing starts and the screen stays on step 1.
     */
    private void dispatchTakePictureIntent() {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // A fixed name in app-private storage, so each capture overwrites the previous photo.
            File file = new File(getFilesDir(), "IMG_COVID19.jpg");
            viewModel.imagePath = file.getAbsolutePath();
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri photoUri = FileProvider.getUriForFile(this, "com.valtero.provider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every activity that may receive the intent gets read and write access to the content
            // Uri, so the camera app can write the photo into private storage.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * The dialog is created once and reused; it cannot be cancelled, so it stays up until a
     * response arrives.
     */
    protected void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
            loading.setCanceledOnTouchOutside(false);
            loading.setIndeterminate(true);
            loading.setInverseBackgroundForced(false);
            loading.setMessage(getResources().getString(R.string.loading));
        }
        if (!loading.isShowing()) {
            try {
                // Any exception from show is ignored, and the request goes ahead without a visible
                // dialog.
                loading.show();
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    protected void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog window is not left attached to a finished
        // activity.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Source-only IntDefs, checked by lint, that limit each step argument to its two constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SICK, NO_ILLNESS})
    @interface Sick {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NO_PROMISE, PROMISE})
    @interface Promise {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NO_TAKE_PHOTO, TAKE_PHOTO})
    @interface TakePhoto {
    }
}
