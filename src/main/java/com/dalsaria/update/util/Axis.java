/*
 * Captures screen metrics in init and scales values laid out for a 1920x1080 design to the current
 * display. init must run first, because until then every scale method works with zero sizes.
 */
package com.dalsaria.update.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 界面适配
 *
 */
@SuppressWarnings("SuspiciousNameCombination")
public class Axis {

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scaledDensity = dm.scaledDensity;
        // Reported heights of 672 and 1008 are treated as 720 and 1080.
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenHeight == 1008) {
            screenHeight = 1080;
        }
    }

    public static int scaleX(int x) {
        // Integer math: x=100 on a 1280-wide screen gives 100*1280/1920 = 66.
        return x * screenWidth / 1920;
    }

    public static int scaleY(int y) {
        return y * screenHeight / 1080;
    }

    private static float scaledDensity = 0F;

    private static float getScaledDensity() {
        return scaledDensity;
    }

    private static int screenWidth = 0;

    private static int screenHeight = 0;

    /**
     * Scales by the smaller screen side against 1080, so both axes share one factor.
     */
    static int scale(int value) {
        return value * Math.min(screenWidth, screenHeight) / Math.min(1920, 1080);
    }

    public static int scaleSize(int size) {
        return (int) (scale(size) / getScaledDensity());
    }
}
