package com.galrilio.sketch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galrilio.eraseit.demo1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demoSketch";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "0.0.18";
  // Fields from default config.
  public static final String FLAVOR_channel = "demo";
  public static final String FLAVOR_game = "sketch";
  public static final boolean CLEAR_COCOS_CACHE = false;
  public static final boolean LOG_DEBUG = true;
}
