package com.talvalia.lib.base;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.talvalia.lib.base";
  public static final String BUILD_TYPE = "debug";
}
