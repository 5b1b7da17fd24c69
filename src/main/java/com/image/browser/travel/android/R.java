package com.image.browser.travel.android;

public final class R {
    /**
     * Holds no attribute resource IDs for this package.
     */
    public static final class attr {
    }

    /**
     * Resource IDs for colours; each value identifies a colour resource and is meant to be used only
     * as an ID.
     */
    public static final class color {

        public static final int button_solid = 2131099648;
        public static final int colorAccent = 2131099649;
        public static final int colorPrimary = 2131099650;
        public static final int colorPrimaryDark = 2131099651;
        public static final int font_white = 2131099652;
        public static final int message_bg = 2131099653;
        public static final int translucent_background = 2131099654;
    }

    /**
     * Resource IDs for the horizontal and vertical activity margin dimensions.
     */
    public static final class dimen {

        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    /**
     * Resource IDs for drawables, including launcher icons, popup and button backgrounds, progress and
     * pull-down images, and the umeng update and notification graphics. The values are resource IDs,
     * not image data, and run consecutively in one block, so adding or removing a drawable reassigns
     * the IDs that follow it.
     */
    public static final class drawable {

        public static final int app_list_focus = 2130837504;
        public static final int app_popup_bg = 2130837505;
        public static final int app_popup_bt = 2130837506;
        public static final int app_popup_bt_focus = 2130837507;
        public static final int app_progress1 = 2130837508;
        public static final int app_progress2 = 2130837509;
        public static final int app_pulldown_1 = 2130837510;
        public static final int app_pulldown_2 = 2130837511;
        public static final int app_pulldown_3 = 2130837512;
        public static final int app_skip_bt = 2130837513;
        public static final int app_skip_bt_focus = 2130837514;
        public static final int bg_update_btn = 2130837515;
        public static final int bg_update_btn_gone = 2130837516;
        public static final int button_bg = 2130837517;
        public static final int ic_launcher = 2130837518;
        public static final int ic_lvyou_yunos = 2130837519;
        public static final int message_bg = 2130837520;
        public static final int progress_color_horizontal = 2130837521;
        public static final int pull_down_bg = 2130837522;
        public static final int scrollbar = 2130837523;
        public static final int umeng_common_gradient_green = 2130837524;
        public static final int umeng_common_gradient_orange = 2130837525;
        public static final int umeng_common_gradient_red = 2130837526;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837527;
        public static final int umeng_update_btn_check_off_holo_light = 2130837528;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837529;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837530;
        public static final int umeng_update_btn_check_on_holo_light = 2130837531;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837532;
        public static final int umeng_update_button_cancel_bg_focused = 2130837533;
        public static final int umeng_update_button_cancel_bg_normal = 2130837534;
        public static final int umeng_update_button_cancel_bg_selector = 2130837535;
        public static final int umeng_update_button_cancel_bg_tap = 2130837536;
        public static final int umeng_update_button_check_selector = 2130837537;
        public static final int umeng_update_button_close_bg_selector = 2130837538;
        public static final int umeng_update_button_ok_bg_focused = 2130837539;
        public static final int umeng_update_button_ok_bg_normal = 2130837540;
        public static final int umeng_update_button_ok_bg_selector = 2130837541;
        public static final int umeng_update_button_ok_bg_tap = 2130837542;
        public static final int umeng_update_close_bg_normal = 2130837543;
        public static final int umeng_update_close_bg_tap = 2130837544;
        public static final int umeng_update_dialog_bg = 2130837545;
        public static final int umeng_update_title_bg = 2130837546;
        public static final int umeng_update_wifi_disable = 2130837547;
    }

    /**
     * Resource IDs for views in the layouts, such as the title, content, size and version text views,
     * the left and right buttons, and the umeng notification and update dialog controls. Each is
     * unique, and code looks views up by these constants rather than by the raw numbers.
     */
    public static final class id {

        public static final int btn_gone = 2131230729;
        public static final int btn_left = 2131230732;
        public static final int btn_right = 2131230733;
        public static final int content_title = 2131230725;
        public static final int rl_bottom = 2131230731;
        public static final int rl_main = 2131230721;
        public static final int rl_top = 2131230722;
        public static final int rl_windo = 2131230720;
        public static final int tv_content = 2131230726;
        public static final int tv_divider = 2131230724;
        public static final int tv_size = 2131230728;
        public static final int tv_title = 2131230723;
        public static final int tv_ts = 2131230730;
        public static final int tv_version = 2131230727;
        public static final int umeng_common_icon_view = 2131230735;
        public static final int umeng_common_notification = 2131230739;
        public static final int umeng_common_notification_controller = 2131230736;
        public static final int umeng_common_progress_bar = 2131230742;
        public static final int umeng_common_progress_text = 2131230741;
        public static final int umeng_common_rich_notification_cancel = 2131230738;
        public static final int umeng_common_rich_notification_continue = 2131230737;
        public static final int umeng_common_title = 2131230740;
        public static final int umeng_update_content = 2131230745;
        public static final int umeng_update_id_cancel = 2131230748;
        public static final int umeng_update_id_check = 2131230746;
        public static final int umeng_update_id_close = 2131230744;
        public static final int umeng_update_id_ignore = 2131230749;
        public static final int umeng_update_id_ok = 2131230747;
        public static final int umeng_update_wifi_indicator = 2131230743;
        public static final int update_progress_bar = 2131230734;
    }

    /**
     * Resource IDs for the main activity, update dialog and umeng download notification layouts.
     */
    public static final class layout {

        public static final int activity_main = 2130903040;
        public static final int dialog_update = 2130903041;
        public static final int umeng_common_download_notification = 2130903042;
        public static final int umeng_update_dialog = 2130903043;
    }

    /**
     * Resource IDs for text: the app name plus the update-check, download, pause, network-break and
     * install prompts used by the umeng update and notification screens. These are IDs to resolve into
     * text at run time; the numbers are not the text and are consecutive only within this type's
     * block, so adding or removing a string shifts the IDs after it.
     */
    public static final class string {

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

    /**
     * Resource IDs for themes and styles, including the base app theme, the dialog styles and the
     * horizontal progress bar colour style.
     */
    public static final class style {

        public static final int AppBaseTheme = 2131165184;
        public static final int CustomDialogWithoutTitle = 2131165185;
        public static final int Dialog = 2131165186;
        public static final int GdxTheme = 2131165187;
        public static final int MyDialogStyle = 2131165188;
        public static final int progressBarHorizontal_color = 2131165189;
    }
}
