package uni.UNIED93F0A;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.UNIED93F0A";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "2.2.5";
}
