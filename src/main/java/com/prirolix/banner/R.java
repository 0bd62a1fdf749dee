package com.prirolix.banner;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int banner_orientation = 2130968677;
        public static final int delay_time = 2130968955;
        public static final int indicator_gravity = 2130969177;
        public static final int indicator_height = 2130969178;
        public static final int indicator_margin = 2130969179;
        public static final int indicator_marginBottom = 2130969180;
        public static final int indicator_marginLeft = 2130969181;
        public static final int indicator_marginRight = 2130969182;
        public static final int indicator_marginTop = 2130969183;
        public static final int indicator_normal_color = 2130969184;
        public static final int indicator_normal_width = 2130969185;
        public static final int indicator_radius = 2130969186;
        public static final int indicator_selected_color = 2130969187;
        public static final int indicator_selected_width = 2130969188;
        public static final int indicator_space = 2130969189;
        public static final int is_auto_loop = 2130969198;
        public static final int is_infinite_loop = 2130969199;
    }

    public static final class id {
        private id() {
        }

        public static final int center = 2131361974;
        public static final int horizontal = 2131362190;
        public static final int left = 2131362300;
        public static final int right = 2131362498;
        public static final int vertical = 2131362789;
    }

    public static final class string {
        private string() {
        }

        public static final int banner_adapter_null_error = 2131820645;
        public static final int banner_adapter_use_error = 2131820646;
        public static final int indicator_null_error = 2131820943;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] Banner = {
                R.attr.banner_orientation,
                R.attr.delay_time,
                R.attr.indicator_gravity,
                R.attr.indicator_height,
                R.attr.indicator_margin,
                R.attr.indicator_marginBottom,
                R.attr.indicator_marginLeft,
                R.attr.indicator_marginRight,
                R.attr.indicator_marginTop,
                R.attr.indicator_normal_color,
                R.attr.indicator_normal_width,
                R.attr.indicator_radius,
                R.attr.indicator_selected_color,
                R.attr.indicator_selected_width,
                R.attr.indicator_space,
                R.attr.is_auto_loop,
                R.attr.is_infinite_loop
        };
        public static final int Banner_banner_orientation = 0;
        public static final int Banner_delay_time = 1;
        public static final int Banner_indicator_gravity = 2;
        public static final int Banner_indicator_height = 3;
        public static final int Banner_indicator_margin = 4;
        public static final int Banner_indicator_marginBottom = 5;
        public static final int Banner_indicator_marginLeft = 6;
        public static final int Banner_indicator_marginRight = 7;
        public static final int Banner_indicator_marginTop = 8;
        public static final int Banner_indicator_normal_color = 9;
        public static final int Banner_indicator_normal_width = 10;
        public static final int Banner_indicator_radius = 11;
        public static final int Banner_indicator_selected_color = 12;
        public static final int Banner_indicator_selected_width = 13;
        public static final int Banner_indicator_space = 14;
        public static final int Banner_is_auto_loop = 15;
        public static final int Banner_is_infinite_loop = 16;
    }
}
