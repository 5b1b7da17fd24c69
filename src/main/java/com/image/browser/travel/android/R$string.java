package com.image.browser.travel.android;

/**
 * Resource IDs for text: the app name plus the update-check, download, pause, network-break and
 * install prompts used by the umeng update and notification screens. These are IDs to resolve into
 * text at run time; the numbers are not the text and are consecutive only within this type's
 * block, so adding or removing a string shifts the IDs after it.
 */
public final class R$string {

    public static final int UMAppUpdate = 2131034112;
    public static final int UMBreak_Network = 2131034113;
    public static final int UMDialog_InstallAPK = 2131034114;
    public static final int UMGprsCondition = 2131034115;
    public static final int UMIgnore = 2131034116;
    public static final int UMNewVersion = 2131034117;
    public static final int UMNotNow = 2131034118;
    public static final int UMTargetSize = 2131034119;
    public static final int UMToast_IsUpdating = 2131034120;
    public static final int UMUpdateCheck = 2131034121;
    public static final int UMUpdateContent = 2131034122;
    public static final int UMUpdateNow = 2131034123;
    public static final int UMUpdateSize = 2131034124;
    public static final int UMUpdateTitle = 2131034125;
    public static final int app_name = 2131034126;
    public static final int umeng_common_action_cancel = 2131034127;
    public static final int umeng_common_action_continue = 2131034128;
    public static final int umeng_common_action_info_exist = 2131034129;
    public static final int umeng_common_action_pause = 2131034130;
    public static final int umeng_common_download_failed = 2131034131;
    public static final int umeng_common_download_finish = 2131034132;
    public static final int umeng_common_download_notification_prefix = 2131034133;
    public static final int umeng_common_icon = 2131034134;
    public static final int umeng_common_info_interrupt = 2131034135;
    public static final int umeng_common_network_break_alert = 2131034136;
    public static final int umeng_common_patch_finish = 2131034137;
    public static final int umeng_common_pause_notification_prefix = 2131034138;
    public static final int umeng_common_silent_download_finish = 2131034139;
    public static final int umeng_common_start_download_notification = 2131034140;
    public static final int umeng_common_start_patch_notification = 2131034141;
}
