package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099778;
        public static final int notification_icon_bg_color = 2131099779;
        public static final int notification_material_background_media_default_color = 2131099780;
        public static final int primary_text_default_material_dark = 2131099787;
        public static final int ripple_material_light = 2131099795;
        public static final int secondary_text_default_material_dark = 2131099796;
        public static final int secondary_text_default_material_light = 2131099797;

        private color() {
        }
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131165340;
        public static final int notification_action_text_size = 2131165341;
        public static final int notification_big_circle_margin = 2131165342;
        public static final int notification_content_margin_start = 2131165343;
        public static final int notification_large_icon_height = 2131165344;
        public static final int notification_large_icon_width = 2131165345;
        public static final int notification_main_column_padding_top = 2131165346;
        public static final int notification_media_narrow_margin = 2131165347;
        public static final int notification_right_icon_size = 2131165348;
        public static final int notification_right_side_padding_top = 2131165349;
        public static final int notification_small_icon_background_padding = 2131165350;
        public static final int notification_small_icon_size_as_large = 2131165351;
        public static final int notification_subtext_size = 2131165352;
        public static final int notification_top_pad = 2131165353;
        public static final int notification_top_pad_large_text = 2131165354;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231068;
        public static final int notification_bg = 2131231069;
        public static final int notification_bg_low = 2131231070;
        public static final int notification_bg_low_normal = 2131231071;
        public static final int notification_bg_low_pressed = 2131231072;
        public static final int notification_bg_normal = 2131231073;
        public static final int notification_bg_normal_pressed = 2131231074;
        public static final int notification_icon_background = 2131231075;
        public static final int notification_template_icon_bg = 2131231076;
        public static final int notification_template_icon_low_bg = 2131231077;
        public static final int notification_tile_bg = 2131231078;
        public static final int notify_panel_notification_icon_bg = 2131231079;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361800;
        public static final int action_container = 2131361808;
        public static final int action_divider = 2131361810;
        public static final int action_image = 2131361811;
        public static final int action_text = 2131361818;
        public static final int actions = 2131361819;
        public static final int cancel_action = 2131362040;
        public static final int chronometer = 2131362113;
        public static final int end_padder = 2131362362;
        public static final int icon = 2131362512;
        public static final int icon_group = 2131362513;
        public static final int info = 2131362558;
        public static final int line1 = 2131362664;
        public static final int line3 = 2131362665;
        public static final int media_actions = 2131362879;
        public static final int normal = 2131363102;
        public static final int notification_background = 2131363106;
        public static final int notification_main_column = 2131363107;
        public static final int notification_main_column_container = 2131363108;
        public static final int right_icon = 2131363340;
        public static final int right_side = 2131363341;
        public static final int status_bar_latest_event_content = 2131363575;
        public static final int text = 2131363694;
        public static final int text2 = 2131363695;
        public static final int time = 2131363734;
        public static final int title = 2131363741;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427338;
        public static final int status_bar_notification_info_maxnum = 2131427347;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493100;
        public static final int notification_action_tombstone = 2131493101;
        public static final int notification_media_action = 2131493102;
        public static final int notification_media_cancel_action = 2131493103;
        public static final int notification_template_big_media = 2131493104;
        public static final int notification_template_big_media_custom = 2131493105;
        public static final int notification_template_big_media_narrow = 2131493106;
        public static final int notification_template_big_media_narrow_custom = 2131493107;
        public static final int notification_template_custom_big = 2131493108;
        public static final int notification_template_icon_group = 2131493109;
        public static final int notification_template_lines_media = 2131493110;
        public static final int notification_template_media = 2131493111;
        public static final int notification_template_media_custom = 2131493112;
        public static final int notification_template_part_chronometer = 2131493113;
        public static final int notification_template_part_time = 2131493114;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131689941;
        public static final int status_bar_notification_info_overflow = 2131690602;

        private string() {
        }
    }
}
