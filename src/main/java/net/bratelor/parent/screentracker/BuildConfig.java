package net.bratelor.parent.screentracker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "net.bratelor.parent.screentracker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bratelor";
  public static final String ANALYTICS_EVENT_PREFIX = "Parent";
  public static final boolean RELEASE_MODE = true;
  public static final boolean DEBUG_MODE = false;
}
