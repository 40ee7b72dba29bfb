package com.torvalia.adsdk.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torvalia.adsdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final int SDK_IS_SUPPORT = 0;
  public static final String SDK_VERSION_CODE = "200800082";
  public static final String SDK_VERSION_NAME = "2.8.82";
}
