/*
 * Keeps two values in a private SharedPreferences file named after the class: whether the user has
 * rated the app, and when the rating prompt was last shown. Call setTimeShow after showing the
 * prompt so isRequireShow stays false for the rest of that Bangkok day, and setIsRated to stop it
 * for good.
 */
package com.valtero.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppRatingPref {
	public static final String TAG = AppRatingPref.class.getSimpleName();

	private SharedPreferences sp;
	private Context mContext;

	private static final String PREF_IS_RATED = "is_rated";
	private static final String PREF_TIME_SHOW = "time_show";

	private AppRatingPref() {
	}

	public AppRatingPref(Context context) {
		this.mContext = context;
		sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public void setIsRated() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(PREF_IS_RATED, true);
		editor.apply();
	}

	public void setTimeShow() {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(PREF_TIME_SHOW, now.getTimeInMillis());
		editor.apply();
	}

	private boolean getIsRated() {
		return sp.getBoolean(PREF_IS_RATED, false);
	}

	// Shown on the last day of the month, at most once that day, until the app is rated.
	public boolean isRequireShow() {
		if (getIsRated()) {
			return false;
		}
		// Default 0 is the epoch, whose date string never matches today's, so a prompt that was
		// never shown counts as not shown today.
		long timeShow = sp.getLong(PREF_TIME_SHOW, 0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
		Calendar nowTimeShow = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
		nowTimeShow.setTimeInMillis(timeShow);
		// The last-day test uses the month's real length: on 28 February of a non-leap year,
		// DAY_OF_MONTH 28 equals the maximum 28.
		return (now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH))
				&& !sdf.format(now.getTime()).equals(sdf.format(nowTimeShow.getTime()));
	}
}
