package com.galdavex.yiciyuan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galdavex.yiciyuan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "a1187";
  public static final int VERSION_CODE = 123;
  public static final String VERSION_NAME = "1.2.3";
  public static final String CHANNEL = "1187";
}
