package com.valtero;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valtero";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 254;
  public static final String VERSION_NAME = "3.19.8";
  public static final String VALTERO_URL = "https://www.courier.example/";
  public static final String API_URL_PREFIX = "https://www.courier.example/ws_prod_v2/android_ws/";
  public static final String API_DEMO = "https://www.courier.example/ws_demo/android_ws/";
  public static final String API_CHAT = "https://chat.courier.example/";
  public static final String API_CHAT_DEMO = "https://chatdev.courier.example/";
  public static final Boolean PRODUCTION = true;
}
