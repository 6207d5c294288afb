package com.quarilor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarilor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 405;
  public static final String VERSION_NAME = "4.5.0";
  public static final String AUTH_CLIENT_ID = "YOUR_AUTH_CLIENT_ID";
  public static final String AUTH_REDIRECT_URI = "exampleapp://oauth2";
  public static final String DEFAULT_SERVER = "server.example";
}
