package com.lorlemex.uno;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorlemex.uno";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.1.9";
  // Fields from build type: release
  public static final int SHAREDCHAT_WHATSNEW = 1;
  public static final String SHAREDCHAT_WHATSNEW_KEY = "key:shared_chat_wn";
  public static final String UPDATE_IS_READY_KEY = "key:upd_ready";
  public static final boolean isTestingVersion = false;
}
