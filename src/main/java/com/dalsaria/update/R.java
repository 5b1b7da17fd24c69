package com.dalsaria.update;

public final class R {
    public static final class color {
        public static final int colorAccent = 2131034113;
        public static final int colorPrimary = 2131034114;
        public static final int colorPrimaryDark = 2131034115;
        public static final int translucent_background = 2131034118;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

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
        public static final int progress_color_horizontal = 2130837520;
        public static final int pull_down_bg = 2130837521;
        public static final int scrollbar = 2130837522;
    }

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
        public static final int update_progress_bar = 2131230734;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int dialog_update = 2130903041;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int Dialog = 2131165186;
        public static final int MyDialogStyle = 2131165188;
        public static final int progressBarHorizontal_color = 2131165189;
    }
}
