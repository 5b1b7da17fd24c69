package com.image.browser.travel.android;

/**
 * Resource IDs for the main activity, update dialog and umeng download notification layouts.
 */
public final class R$layout {

    public static final int activity_main = 2130903040;
    public static final int dialog_update = 2130903041;
    public static final int umeng_common_download_notification = 2130903042;
    public static final int umeng_update_dialog = 2130903043;
}
