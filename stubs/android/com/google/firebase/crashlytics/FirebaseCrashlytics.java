package com.google.firebase.crashlytics;

/*
 * Stand-in for Firebase Crashlytics, which doesn't start without the project's keys and would send
 * reports to Google. It keeps what the app records, in memory.
 */

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
  public final List<String> logs = new ArrayList<>();
  public final List<Throwable> exceptions = new ArrayList<>();
  public String userId;

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void log(String message) {
    logs.add(message);
  }

  public void recordException(Throwable e) {
    exceptions.add(e);
  }
}
