package com.image.browser.travel.android;

/**
 * Resource IDs for the horizontal and vertical activity margin dimensions.
 */
public final class R$dimen {

    public static final int activity_horizontal_margin = 2130968576;
    public static final int activity_vertical_margin = 2130968577;
}
