package net.bratelor.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_MODE = false;
  public static final boolean RELEASE_MODE = true;
  public static final String LIBRARY_PACKAGE_NAME = "net.bratelor.library";
  public static final String APP_VERSION_NAME = "4.6.104";
  public static final int APP_VERSION_CODE = 46104;
  public static final String FILE_PROVIDER_AUTHORITY = "net.bratelor.lagoon2.fileprovider";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bratelor";
}
