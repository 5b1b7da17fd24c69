/*
 * Stand-in for the market downloader library's settings, written from its callers
 * (com.dalsaria.update.util.DownloadManagers, UpdateDialog): where a download's file goes.
 */
package com.dangbeimarket.downloader;

import android.content.Context;

import java.io.File;

public class DownloadConfig {
    private static final DownloadConfig config = new DownloadConfig();

    public static DownloadConfig getConfig() {
        return config;
    }

    /** The app's external files folder (readable by the installer), named as the url's last part. */
    public File getDownloadFile(String url, Context context) {
        return new File(context.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
    }
}
