/*
 * Stores a yes/no answer and the moment it was given in a private SharedPreferences file named
 * after the class, then decides whether to ask again. setCovid19 writes both values in one editor;
 * isRequireShow reads them back and compares the answer time with the most recent 06:00 in Bangkok
 * time.
 */
package com.valtero.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

import java.util.Calendar;

public class Covid19Pref {
    public static final String TAG = Covid19Pref.class.getSimpleName();

    private SharedPreferences sp;
    private Context mContext;

    private static final String PREF_COVID19 = "covid19";
    private static final String PREF_TIME = "time";

    private Covid19Pref() {
    }

    public Covid19Pref(Context context) {
        this.mContext = context;
        sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public void setCovid19(boolean yesno) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(PREF_TIME, now.getTimeInMillis());
        editor.putBoolean(PREF_COVID19, yesno);
        editor.apply();
    }

    private Calendar getAnswerTime() {
        // -1 means no answer was ever saved, and getAnswerTime reports that as null.
        long answerTime = sp.getLong(PREF_TIME, -1);
        if (answerTime != -1) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
            c.setTimeInMillis(answerTime);
            return c;
        }
        return null;
    }

    private boolean isCovid19() {
        return sp.getBoolean(PREF_COVID19, false);
    }

    // Required when never answered or not yet confirmed; otherwise asked again once a 6 AM has passed since the answer.
    public boolean isRequireShow() {
        Calendar answerTime = getAnswerTime();
        boolean covid19Answer = isCovid19();
        // This is the most recent 06:00:00 in Bangkok time.
        Calendar six = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));

        six.set(Calendar.HOUR_OF_DAY, 6);
        six.set(Calendar.MINUTE, 0);
        six.set(Calendar.SECOND, 0);
        // Before 06:00, today's boundary is still ahead, so it steps back a day: at 05:30 on the
        // 10th the boundary becomes 06:00 on the 9th.
        if (now.before(six)) {
            six.add(Calendar.DAY_OF_YEAR, -1);
        }

        // A saved false answer forces the prompt no matter when it was given.
        if (answerTime == null || !covid19Answer) {
            return true;
        } else {
            // Example: answered at 22:00 on the 9th and now 07:00 on the 10th, so the boundary is
            // 06:00 on the 10th and the result is true. An answer at 06:30 on the 10th stays false
            // until after 06:00 on the 11th.
            if (answerTime.before(six) && now.after(six)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
