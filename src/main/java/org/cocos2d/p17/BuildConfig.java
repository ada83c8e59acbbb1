package org.cocos2d.p17;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hzmf.hjzj.super";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hjzjBtzs";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
}
