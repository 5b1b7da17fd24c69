package com.image.browser.travel.android;

/**
 * Resource IDs for views in the layouts, such as the title, content, size and version text views,
 * the left and right buttons, and the umeng notification and update dialog controls. Each is
 * unique, and code looks views up by these constants rather than by the raw numbers.
 */
public final class R$id {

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
