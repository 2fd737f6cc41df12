/*
 * Static helpers shared by screens: reformatting server dates for display, checking location
 * providers and prompting for location settings, showing info and confirm dialogs, opening a map
 * at coordinates, calling support after a runtime permission check, and styling a badge TextView.
 * None of the methods hold state. showDialogGPSorNetworkAvailable does the same provider check as
 * isGpsOrNetworkAvailable and then calls showAlertSetting, which sends the settings result back to
 * the calling activity.
 */
package com.valtero.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.valtero.R;
import com.valtero.ValteroApp;
import com.valtero.constant.ActivityConstants;
import com.valtero.utils.extensions.ActivityExtension;
import com.valtero.utils.extensions.DialogBuilderKt;

import java.util.Date;
import java.util.Locale;

public class Utils {

  /**
   * Converts a server-format date string into the display format. Any exception from parsing or
   * formatting returns the input unchanged, so callers always get a string to show.
   */
  public static String toDateFormat(String stringDate) {
    String result;

    try {
      Date date = com.valtero.constant.Constants.FORMAT_MISSION_SERVER_DATE.parse(stringDate);
      result = com.valtero.constant.Constants.FORMAT_THAI_DATE.format(date);
    } catch (Exception e) {
      result = stringDate;
    }

    return result;
  }

  public static void showDialogGPSorNetworkAvailable(Activity mActivity) {

    LocationManager lm = (LocationManager) mActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    if (lm == null) {
      Toast.makeText(mActivity, "Your device isn't support location access", Toast.LENGTH_LONG).show();
      return;
    }
    boolean isNetwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    boolean isGps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

    // The prompt appears only when both providers are off; one enabled provider is enough to skip
    // it.
    if (!isNetwork && !isGps) {
      // The settings screen result comes back to this activity under this request code.
      showAlertSetting(mActivity, ActivityConstants.REQ_CODE_LOCATION_SETTING);
    }
  }

  /**
   * Returns true when either the network or the GPS provider is enabled. Returns false, after
   * showing a toast, when the system gives no location service.
   */
  public static boolean isGpsOrNetworkAvailable(Context context) {

    LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

    if (lm == null) {
      Toast.makeText(context, "Your device isn't support location access", Toast.LENGTH_LONG).show();
      return false;
    }
    boolean isNetwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    boolean isGps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

    return isNetwork || isGps;
  }

  public static void showAlertSetting(final Activity activity, final int requestCode) {
    // The confirm action opens the system location settings for a result under requestCode. The
    // lambda returns null because the dialog callback is a Kotlin function that returns Unit.
    DialogBuilderKt.createConfirmDialog(activity, activity.getString(R.string.dialog_gps), () -> {
      activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
      return null;
    }).show();
  }

  public static void showInfoIcon(Context context, String title, Drawable background, int textColor, String message) {
    Dialog mAlertDialog = DialogBuilder.createInfoIconDialog(context, title, background, textColor, message);
    // Both the back button and a tap outside the dialog dismiss it.
    mAlertDialog.setCancelable(true);
    mAlertDialog.setCanceledOnTouchOutside(true);
    mAlertDialog.show();
  }

  public static void openGoogleMap(Activity activity, double latitude, double longitude) {
    // Locale.ENGLISH keeps a dot as the decimal separator, and %f writes six decimals. For 13.75,
    // 100.5 this gives geo:13.750000,100.500000?z=17&q=13.750000,100.500000, which is zoom 17 with
    // a pin at the same point.
    String uri = String.format(Locale.ENGLISH, "geo:%f,%f?z=17&q=%f,%f", latitude, longitude, latitude, longitude);
    Uri gmmIntentUri = Uri.parse(uri);
    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    mapIntent.setPackage("com.google.android.apps.maps");
    // Nothing starts when the activity is null or no installed app handles the intent for that
    // package, so a missing map app leaves the call doing nothing.
    if (activity != null && mapIntent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(mapIntent);
    }
  }

  public static void callAdmin(final Activity activity) {
    // Dials at once with ACTION_CALL after CALL_PHONE is granted. onSameThread delivers the
    // listener callbacks on the calling thread.
    Dexter.withContext(activity).withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
      @Override
      public void onPermissionGranted(PermissionGrantedResponse response) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ValteroApp.app.getCsPhone()));
        activity.startActivity(intent);
      }

      @Override
      public void onPermissionDenied(PermissionDeniedResponse response) {
        // A one-time denial does nothing. Only a permanent denial opens the app settings dialog,
        // because the system no longer shows the permission prompt.
        if (response.isPermanentlyDenied()) {
          ActivityExtension.showAppSettingDialog(activity, activity.getString(R.string.need_phone_permission));
        }
      }

      @Override
      public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues the request without showing an explanation first.
        token.continuePermissionRequest();
      }
    }).onSameThread().check();
  }

  public static void setBadge(TextView textView) {
    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setTypeface(null, Typeface.BOLD);
    textView.setBackgroundResource(R.drawable.shape_bg_red_badge);
    // Converts 5dp to pixels with rounding: density 2.0 gives 10.5, which truncates to 10, and
    // density 1.5 gives 8.
    int sidePadding = (int) (5 * textView.getContext().getResources().getDisplayMetrics().density + 0.5f);
    textView.setPadding(sidePadding, 0, sidePadding, 0);
    // Sizes the badge to fit its text and centres it vertically in its parent.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
    textView.setLayoutParams(layoutParams);
  }
}
