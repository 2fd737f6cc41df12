package com.facebook.appevents;

/*
 * Stand-in for Facebook's app-events logger, which doesn't run without the app's Facebook id and
 * would send to Facebook. It keeps what the app logs, in memory.
 */

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
  /** Every event logged: its name and its parameters. */
  public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();

  public static AppEventsLogger newLogger(Context context) {
    return new AppEventsLogger();
  }

  public void logEvent(String eventName, Bundle parameters) {
    EVENTS.add(new Pair<>(eventName, parameters));
  }
}
