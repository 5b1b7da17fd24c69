package com.image.browser.travel.android;

/**
 * Resource IDs for colours; each value identifies a colour resource and is meant to be used only
 * as an ID.
 */
public final class R$color {

    public static final int button_solid = 2131099648;
    public static final int colorAccent = 2131099649;
    public static final int colorPrimary = 2131099650;
    public static final int colorPrimaryDark = 2131099651;
    public static final int font_white = 2131099652;
    public static final int message_bg = 2131099653;
    public static final int translucent_background = 2131099654;
}
