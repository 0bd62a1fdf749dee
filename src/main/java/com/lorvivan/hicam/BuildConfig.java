package com.lorvivan.hicam;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvivan.hicam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "waycam";
  public static final int VERSION_CODE = 163;
  public static final String VERSION_NAME = "20230516_v2.5.0";
}
