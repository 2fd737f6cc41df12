/*
 * Floating-window service tied to an outgoing call. onCreate registers a receiver that maps custom
 * call broadcasts to the IPhoneCall callbacks, and onStartCommand stores the title, number,
 * mission id and point from the intent. An outgoing call shows the window when the number is a
 * mobile number, and an ended call stops the service after two seconds. Static helpers turn phone
 * strings into digit-only numbers and check them; callOutSafe opens the dialer and saves the
 * number in a static field that onEndCall reads.
 */
package com.valtero.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.valtero.R;
import com.valtero.base.FloatingWindow;
import com.valtero.listener.IPhoneCall;
import com.valtero.utils.ValteroLog;

import java.lang.reflect.Method;

public class PhoneCallFloating extends FloatingWindow implements IPhoneCall {

    private static final String TAG = PhoneCallFloating.class.getSimpleName();

    public static PhoneCallFloating build(Activity activity) {
        return new PhoneCallFloating(activity);
    }

    /**
     * Opens the dialer only when the SIM is ready; the not-ready states show a toast, and any
     * other state does nothing. A null number becomes "-", which trimNumber reduces to null, so
     * the dialer opens with an empty tel: URI.
     */
    public static void callOutSafe(Activity activity, String mobileNumber) {
        mobileNumber = mobileNumber == null ? "-" : mobileNumber;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getSimState()) {
            // SIM card not ready
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Toast.makeText(activity, R.string.sim_state_not_ready, Toast.LENGTH_SHORT).show();
                break;
            case TelephonyManager.SIM_STATE_READY: {
                reformNum = reformMobileNumber(mobileNumber);
                activity.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + (reformNum == null ? "" : reformNum))));
                break;
            }
        }
    }

    /**
     * Returns true only when the trimmed number has exactly 10 digits and starts with 06, 08 or
     * 09. For example, "081-234-5678" trims to 0812345678 and passes, while the 9-digit 021234567
     * fails.
     */
    public static boolean isMobileNumber(String mobileNumber) {
        String mobileNumberTrimmed = trimNumber(mobileNumber);
        if (mobileNumberTrimmed == null || mobileNumberTrimmed.isEmpty())
            return false;

        if (mobileNumberTrimmed.length() < 2)
            return false;

        boolean isMobileAcceptorNetworkHead =
                mobileNumberTrimmed.startsWith("06")
                        || mobileNumberTrimmed.startsWith("08")
                        || mobileNumberTrimmed.startsWith("09");

        return mobileNumberTrimmed.length() == 10 && isMobileAcceptorNetworkHead;
    }

    /**
     * Returns digits only, or null for null, empty or digit-free input. Thai digits are turned
     * into ASCII first so they survive the \D strip. A 10-digit number starting 06, 08 or 09, or a
     * 9-digit number with another prefix, is returned as is.
     */
    public static String trimNumber(String mobileNumber) {
        String mobileNumberOnlyNumber;
        if (mobileNumber == null || mobileNumber.isEmpty())
            return null;
        else
            mobileNumberOnlyNumber = thaiToEngNum(mobileNumber).replaceAll("\\D", "");

        if (mobileNumberOnlyNumber.isEmpty())
            return null;
        else
            mobileNumberOnlyNumber = thaiToEngNum(mobileNumberOnlyNumber);


        if (mobileNumberOnlyNumber.length() < 2)
            return mobileNumberOnlyNumber;

        boolean isMobileAcceptorNetworkHead =
                mobileNumberOnlyNumber.startsWith("06")
                        || mobileNumberOnlyNumber.startsWith("08")
                        || mobileNumberOnlyNumber.startsWith("09");

        // Mobile numbers have 10 digits, landline numbers 9
        if ((mobileNumberOnlyNumber.length() == 10 && isMobileAcceptorNetworkHead)
                || (mobileNumberOnlyNumber.length() == 9 && !isMobileAcceptorNetworkHead))
            return mobileNumberOnlyNumber;

        String mobileNumberTrimmed;
        // A number that does not start with 0 has its first digits, up to two, replaced by 0. For
        // example, "+66 81 234 5678" becomes 66812345678, then +66812345678, then 0812345678. A
        // number that starts with 0 but has another length, such as 081234567, passes through
        // unchanged.
        if (!mobileNumberOnlyNumber.startsWith("0"))
            mobileNumberTrimmed = ("+" + mobileNumberOnlyNumber).replaceAll("[+]\\d{0,2}", "0");
        else
            mobileNumberTrimmed = mobileNumberOnlyNumber;

        return mobileNumberTrimmed.replaceAll("\\D", "");
    }

    /**
     * Cuts the trimmed number to 10 digits when it starts with 06, 08 or 09 and has at least 10,
     * and otherwise to 9 digits when it has at least 9. Shorter results and null come back as they
     * are. For example, 02123456789 becomes 021234567, and 08123456789 becomes 0812345678.
     */
    public static String reformMobileNumber(String mobileNumber) {

        String mobileNumberTrimmed = trimNumber(mobileNumber);

        if (mobileNumberTrimmed == null || mobileNumberTrimmed.isEmpty())
            return mobileNumberTrimmed;

        if (mobileNumberTrimmed.length() < 2)
            return mobileNumberTrimmed;

        boolean isMobileAcceptorNetworkHead =
                mobileNumberTrimmed.startsWith("06")
                        || mobileNumberTrimmed.startsWith("08")
                        || mobileNumberTrimmed.startsWith("09");

        if (mobileNumberTrimmed.length() >= 9) {
            if (isMobileAcceptorNetworkHead
                    && mobileNumberTrimmed.length() >= 10) {
                return mobileNumberTrimmed.substring(0, 10);
            } else {
                return mobileNumberTrimmed.substring(0, 9);
            }
        } else {
            return mobileNumberTrimmed;
        }

    }


    /**
     * Maps each Thai digit from U+0E50 to U+0E59 onto ASCII 0 to 9, and leaves all other
     * characters unchanged.
     */
    public static String thaiToEngNum(String mobileNumber) {
        return mobileNumber
                .replace('\u0e50', '0')
                .replace('\u0e51', '1')
                .replace('\u0e52', '2')
                .replace('\u0e53', '3')
                .replace('\u0e54', '4')
                .replace('\u0e55', '5')
                .replace('\u0e56', '6')
                .replace('\u0e57', '7')
                .replace('\u0e58', '8')
                .replace('\u0e59', '9');
    }

    /**
     * Shared by all instances: callOutSafe sets it, and it is read when a call ends.
     */
    private static String reformNum;
    private static final String NUMBER = "number";
    private static final String MISSION_ID = "missionId";
    private static final String USER_POINT = "userPoint";
    private static final String TITLE = "title";
    private final boolean isCallHook = false;

    private String title;
    private String number;
    private String missionId;
    private String userPoint;
    private Animation blink;

    private View btnClose;
    private boolean flagIsCallOut = false;
    /**
     * self and window both point at this service once onCreate has run. The receiver and the
     * callbacks use them, so they are null before onCreate.
     */
    private PhoneCallFloating self;
    private BroadcastReceiver phoneCallHandlerReceiver;
    private Activity activity;
    private PhoneCallFloating window;
    private TextView tvCalling;
    private TextView tvTitle;

    public PhoneCallFloating() {
        // Required empty public constructor
    }

    private PhoneCallFloating(Activity activity) {
        this();
        this.activity = activity;
    }

    /**
     * Unregisters the receiver from onCreate before the base teardown, so no call broadcast
     * reaches a destroyed service.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(phoneCallHandlerReceiver);
        super.onDestroy();
    }

    /**
     * A null intent keeps the extras stored earlier; only title falls back to "-" when it is
     * missing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            title = intent.getStringExtra(TITLE);
            number = intent.getStringExtra(NUMBER);
            missionId = intent.getStringExtra(MISSION_ID);
            userPoint = intent.getStringExtra(USER_POINT);
        } else {
            ValteroLog.e(TAG, "onStartCommand with null intent -> return 0");
        }
        title = title == null ? "-" : title;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The receiver listens for the three custom call actions and is registered before the base
     * onCreate; those action strings must match what the broadcaster sends.
     */
    @Override
    public void onCreate() {
        phoneCallHandlerReceiver = createHandlerPhoneCallReceiver();
        IntentFilter filterCallOut = new IntentFilter("ACTION_PHONE_CALL_OUTGOING");
        filterCallOut.addAction("ACTION_PHONE_CALL_END");
        filterCallOut.addAction("ACTION_PHONE_CALL_HOOK");
        registerReceiver(phoneCallHandlerReceiver, filterCallOut);
        super.onCreate();
        self = this;
        window = this;
    }

    /**
     * Ends the current call through reflection: it calls TelephonyManager's hidden getITelephony,
     * then endCall on the returned object. Any exception, including a missing method or denied
     * access, is logged and yields false instead of propagating.
     */
    public boolean endCall() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) self.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressWarnings("rawtypes")
            Class c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(telephonyManager); // Get the internal ITelephony object
            telephonyService.getClass().getMethod("endCall").invoke(telephonyService); // End call using the ITelephony object
            return true;
        } catch (Exception ex) {
            ValteroLog.e(TAG, "PhoneStateReceiver **" + ex.toString(), ex);
            return false;
        }
    }

    /**
     * Matches each action to a callback, ignoring case. A null action becomes "empty" and matches
     * nothing, and the hook action is received but ignored.
     */
    private BroadcastReceiver createHandlerPhoneCallReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String stateStr = intent.getAction() == null ? "empty" : intent.getAction();
                ValteroLog.d(TAG, "Call Action: " + stateStr);
                if (stateStr.equalsIgnoreCase("ACTION_PHONE_CALL_OUTGOING")) {
                    self.onNewOutgoingCall();
                } else if (stateStr.equalsIgnoreCase("ACTION_PHONE_CALL_END")) {
                    self.onEndCall();
                } else if (stateStr.equalsIgnoreCase("ACTION_PHONE_CALL_HOOK")) {
                    // call hook event is not handled
                }
            }
        };
    }

    @Override
    public void onEndCall() {
        if (blink != null) {
            blink.cancel();
            tvCalling.setText(R.string.call_disconnect);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf(startId);
                deleteCallLog(reformNum);
            }
        }, 2000);
    }


    @Override
    public void onNewOutgoingCall() {
        flagIsCallOut = true;
        if (isMobileNumber(number)) {
            window.show();
        }
    }

    private void deleteCallLog(String number) {
    }

    @Override
    protected View initViewDisplay(int id, LayoutInflater inflater) {
        return null;
    }
}
