package com.talvalia.lib.core;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.talvalia.lib.core";
  public static final String BUILD_TYPE = "debug";
}
