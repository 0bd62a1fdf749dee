package com.sydalix.logic_canvas;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int dp_16 = 2131165372;
        public static final int dp_2 = 2131165373;
        public static final int dp_20 = 2131165374;
        public static final int dp_200 = 2131165375;
        public static final int dp_24 = 2131165376;
        public static final int dp_3 = 2131165377;
        public static final int dp_32 = 2131165378;
        public static final int dp_4 = 2131165379;
        public static final int dp_48 = 2131165380;
        public static final int dp_5 = 2131165381;
        public static final int dp_56 = 2131165382;
        public static final int dp_6 = 2131165383;
        public static final int dp_64 = 2131165384;
        public static final int dp_72 = 2131165385;
        public static final int dp_8 = 2131165386;
        public static final int dp_88 = 2131165387;
        public static final int px_1 = 2131165876;
        public static final int sp_10 = 2131165893;
        public static final int sp_12 = 2131165894;
        public static final int sp_14 = 2131165895;
        public static final int sp_16 = 2131165896;
        public static final int sp_18 = 2131165897;
        public static final int sp_20 = 2131165898;
        public static final int sp_24 = 2131165899;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820627;
    }
}
