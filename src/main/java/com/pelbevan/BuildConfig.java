package com.pelbevan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.albedor.fp.ste.epaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "N";
  public static final int VERSION_CODE = 495;
  public static final String VERSION_NAME = "4.4.0";
}
