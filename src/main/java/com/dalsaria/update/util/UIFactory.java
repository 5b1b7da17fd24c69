/*
 * Builds RelativeLayout parameters from offsets and sizes given in 1920x1080 design units,
 * converting them through Axis, so Axis.init must already have run. x and y become the left and
 * top margins; the right and bottom margins are always zero.
 */
package com.dalsaria.update.util;

import android.widget.RelativeLayout;

public class UIFactory {
    public static RelativeLayout.LayoutParams createRelativeLayoutParams( int x,
                                                                         int y, int width,
                                                                         int height) {
        // Defaults to per-axis scaling, so width follows screen width and height follows screen
        // height.
        return createRelativeLayoutParams(x, y, width, height, false);
    }

    public static RelativeLayout.LayoutParams createRelativeLayoutParams( int x,
                                                                         int y, int width,
                                                                         int height,
                                                                         boolean forceMin) {
        int leftMargin = Axis.scaleX(x);
        int topMargin = Axis.scaleY(y);
        int wrapContent = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int matchParent = RelativeLayout.LayoutParams.MATCH_PARENT;
        int widthPx;
        // MATCH_PARENT and WRAP_CONTENT pass through unscaled, so these two negative constants can
        // never be used as design sizes.
        if (width == matchParent) {
            widthPx = matchParent;
        } else if (width == wrapContent) {
            widthPx = wrapContent;
        } else {
            // forceMin scales by the smaller screen side instead: width 200 on a 1280x800 screen
            // gives 148 rather than scaleX's 133. Width and height then share one factor, so a
            // square design box stays square.
            if (forceMin) {
                widthPx = Axis.scale(width);
            } else {
                widthPx = Axis.scaleX(width);
            }
        }

        int heightPx;
        if (height == matchParent) {
            heightPx = matchParent;
        } else if (height == wrapContent) {
            heightPx = wrapContent;
        } else {
            if (forceMin) {
                heightPx = Axis.scale(height);
            } else {
                heightPx = Axis.scaleY(height);
            }
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(widthPx, heightPx);
        param.setMargins(leftMargin, topMargin, 0, 0);
        return param;
    }


}
