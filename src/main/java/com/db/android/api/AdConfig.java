/*
 * Holds static SDK settings: a debug flag, package name, log mode, channel, and SDK version name
 * and code, each given a default inline.
 */
package com.db.android.api;

/**
 *    description ：配置文件
 */

public final class AdConfig {
    private static boolean DEBUG;
    private static String packageName = "com.db.android.api";
    private static String logMode = "debug";
    private static String channel = "";
    private static int sdkVersionCode = 1;
    private static String sdkVersion = "1.0";

    static {
        Boolean.parseBoolean("true");
    }

}
