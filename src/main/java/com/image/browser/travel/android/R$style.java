package com.image.browser.travel.android;

/**
 * Resource IDs for themes and styles, including the base app theme, the dialog styles and the
 * horizontal progress bar colour style.
 */
public final class R$style {

    public static final int AppBaseTheme = 2131165184;
    public static final int CustomDialogWithoutTitle = 2131165185;
    public static final int Dialog = 2131165186;
    public static final int GdxTheme = 2131165187;
    public static final int MyDialogStyle = 2131165188;
    public static final int progressBarHorizontal_color = 2131165189;
}
