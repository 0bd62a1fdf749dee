package com.selnelor.cameralib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int background = 2130968660;
        public static final int pheight = 2130969501;
        public static final int tips = 2130969886;
        public static final int width = 2130969976;

        private attr() {
        }
    }

    public static final class color {
        public static final int cameralib_selector_dialog_button = 2131099698;
        public static final int yz_dialog_item_pressed = 2131100326;
        public static final int yz_dialog_item_text = 2131100327;
        public static final int yz_line_bg = 2131100328;

        private color() {
        }
    }

    public static final class id {
        public static final int fill_parent = 2131362139;
        public static final int match_parent = 2131362344;
        public static final int play_icon_id = 2131362454;

        public static final int select_mask_layer_id = 2131362535;
        public static final int select_status_img_id = 2131362536;
        public static final int show_picture_img_id = 2131362560;
        public static final int video_time_text_id = 2131362798;
        public static final int wrap_content = 2131362819;

        private id() {
        }
    }

    public static final class raw {
        public static final int sound_camera_click = 2131755018;
        public static final int sound_video_record = 2131755019;

        private raw() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886089;
        public static final int AppTheme = 2131886091;
        public static final int Dialog = 2131886362;

        public static final int dialog_button = 2131887182;
        public static final int dialog_button_left = 2131887183;
        public static final int dialog_button_right = 2131887184;
        public static final int dialog_file_info_text = 2131887185;
        public static final int dialog_item = 2131887186;
        public static final int dialog_item_icon = 2131887187;
        public static final int dialog_item_line = 2131887188;
        public static final int dialog_item_text = 2131887189;
        public static final int dialog_title = 2131887190;
        public static final int dialog_title_line = 2131887191;
        public static final int ott_process_dialog = 2131887196;

        private style() {
        }
    }

    public static final class styleable {
        public static final int HiCheckBoxPreference_background = 0;

        public static final int[] HiCheckBoxPreference = new int[]{R.attr.background};
        public static final int HiListPreference_background = 0;

        public static final int HiListPreference_tips = 1;

        public static final int[] HiListPreference = new int[]{2130968660, 2130969886};
        public static final int HiPreference_background = 0;

        public static final int HiPreference_tips = 1;
        public static final int[] HiPreference = new int[]{R.attr.background, R.attr.tips};
        public static final int HiPreferenceSpace_background = 0;

        public static final int HiPreferenceSpace_pheight = 1;

        public static final int HiPreferenceSpace_width = 2;

        public static final int[] HiPreferenceSpace = new int[]{2130968660, 2130969501, 2130969976};

        private styleable() {
        }
    }

}
