package com.lanlevio.language.translator.free.speak.translate.ad_module;

import androidx.annotation.NonNull;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanlevio.language.translator.free.speak.translate.ad_module";
  public static final String BUILD_TYPE = "release";
  @NonNull
  public static final String BANNER_FULL = "YOUR_BANNER_FULL_AD_UNIT_ID";
  @NonNull
  public static final String BANNER_HEIGHT = "YOUR_BANNER_HEIGHT_AD_UNIT_ID";
  @NonNull
  public static final String BANNER_MEDIUM = "YOUR_BANNER_MEDIUM_AD_UNIT_ID";
  @NonNull
  public static final String INTER_FULL = "YOUR_INTER_FULL_AD_UNIT_ID";
  @NonNull
  public static final String INTER_FULL_PRE_SCREEN = "YOUR_INTER_FULL_PRE_SCREEN_AD_UNIT_ID";
  @NonNull
  public static final String INTER_FULL_SPLASH = "YOUR_INTER_FULL_SPLASH_AD_UNIT_ID";
  @NonNull
  public static final String INTER_HEIGHT = "YOUR_INTER_HEIGHT_AD_UNIT_ID";
  @NonNull
  public static final String INTER_HEIGHT_PRE_SCREEN = "YOUR_INTER_HEIGHT_PRE_SCREEN_AD_UNIT_ID";
  @NonNull
  public static final String INTER_HEIGHT_SPLASH = "YOUR_INTER_HEIGHT_SPLASH_AD_UNIT_ID";
  @NonNull
  public static final String INTER_MEDIUM = "YOUR_INTER_MEDIUM_AD_UNIT_ID";
  @NonNull
  public static final String INTER_MEDIUM_PRE_SCREEN = "YOUR_INTER_MEDIUM_PRE_SCREEN_AD_UNIT_ID";
  @NonNull
  public static final String INTER_MEDIUM_SPLASH = "YOUR_INTER_MEDIUM_SPLASH_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_FULL = "YOUR_NATIVE_FULL_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_FULL_PRE_SCREEN = "YOUR_NATIVE_FULL_PRE_SCREEN_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_HEIGHT = "YOUR_NATIVE_HEIGHT_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_HEIGHT_PRE_SCREEN = "YOUR_NATIVE_HEIGHT_PRE_SCREEN_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_MEDIUM = "YOUR_NATIVE_MEDIUM_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_MEDIUM_PRE_SCREEN = "YOUR_NATIVE_MEDIUM_PRE_SCREEN_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_TRANSLATOR_BIG = "YOUR_NATIVE_TRANSLATOR_BIG_AD_UNIT_ID";
  @NonNull
  public static final String NATIVE_TRANSLATOR_SMALL = "YOUR_NATIVE_TRANSLATOR_SMALL_AD_UNIT_ID";
  @NonNull
  public static final String OPEN_FULL = "YOUR_OPEN_FULL_AD_UNIT_ID";
  @NonNull
  public static final String OPEN_HEIGHT = "YOUR_OPEN_HEIGHT_AD_UNIT_ID";
  @NonNull
  public static final String OPEN_MEDIUM = "YOUR_OPEN_MEDIUM_AD_UNIT_ID";
  @NonNull
  public static final String REWARD_FULL = "YOUR_REWARD_FULL_AD_UNIT_ID";
  @NonNull
  public static final String REWARD_HEIGHT = "YOUR_REWARD_HEIGHT_AD_UNIT_ID";
  @NonNull
  public static final String REWARD_MEDIUM = "YOUR_REWARD_MEDIUM_AD_UNIT_ID";
}
