package com.calretix.Memo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.calretix.Memo";
    public final static String BUILD_TYPE = "release";
    public final static int VERSION_CODE = 201;
    public final static String VERSION_NAME = "2.0.1";
}
