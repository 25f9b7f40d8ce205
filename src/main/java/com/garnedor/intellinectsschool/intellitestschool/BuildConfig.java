package com.garnedor.intellinectsschool.intellitestschool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garnedor.intellinectsschool.shardamandir";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shardamandir";
  public static final int VERSION_CODE = 38;
  public static final String VERSION_NAME = "11.6";
}
