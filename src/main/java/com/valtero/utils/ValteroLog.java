/*
 * Sends debug and error logs to Timber and reports caught exceptions to Firebase Crashlytics.
 * crash can add a log message before it records the throwable.
 */
package com.valtero.utils;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class ValteroLog {
  public static void d(String tag, String msg) {
    Timber.d(msg);
  }

  public static void e(String tag, String msg) {
    Timber.e(msg);
  }

  public static void e(String tag, String msg, Throwable throwable) {
    Timber.e(throwable, msg);
  }

  public static void crash(Throwable e) {
    crash(e, null);
  }

  public static void crash(Throwable e, String msg) {
    // A null or empty message is skipped, so crash(e) records only the exception.
    if (!TextUtils.isEmpty(msg)) {
      FirebaseCrashlytics.getInstance().log(msg);
    }
    FirebaseCrashlytics.getInstance().recordException(e);
  }
}
