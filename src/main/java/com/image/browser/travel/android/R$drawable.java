package com.image.browser.travel.android;

/**
 * Resource IDs for drawables, including launcher icons, popup and button backgrounds, progress and
 * pull-down images, and the umeng update and notification graphics. The values are resource IDs,
 * not image data, and run consecutively in one block, so adding or removing a drawable reassigns
 * the IDs that follow it.
 */
public final class R$drawable {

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
