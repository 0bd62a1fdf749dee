package com.prirolix.mapoper;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int gradient_arc_color = 2130903051;
        public static final int gradient_arc_color1 = 2130903052;

        private array() {
        }
    }

    public static final class attr {
        public static final int animTime = 2130968633;
        public static final int antiAlias = 2130968638;
        public static final int arcColor1 = 2130968641;
        public static final int arcColor2 = 2130968642;
        public static final int arcColor3 = 2130968643;
        public static final int arcColors = 2130968644;
        public static final int arcWidth = 2130968646;
        public static final int bgArcColor = 2130968695;
        public static final int bgArcWidth = 2130968696;
        public static final int bgCircleColor = 2130968697;
        public static final int circleColor = 2130968797;
        public static final int circleWidth = 2130968800;
        public static final int circle_fColor = 2130968801;
        public static final int circle_fScore = 2130968802;
        public static final int circle_fText = 2130968803;
        public static final int circle_sColor = 2130968804;
        public static final int circle_sScore = 2130968805;
        public static final int circle_sText = 2130968806;
        public static final int circle_startAngel = 2130968807;
        public static final int circle_tColor = 2130968808;
        public static final int circle_tScore = 2130968809;
        public static final int circle_tText = 2130968810;
        public static final int circle_textColor = 2130968811;
        public static final int circle_textSize = 2130968812;
        public static final int darkWaveAnimTime = 2130968944;
        public static final int darkWaveColor = 2130968945;
        public static final int dialColor = 2130968960;
        public static final int dialIntervalDegree = 2130968961;
        public static final int dialWidth = 2130968962;
        public static final int hint = 2130969128;
        public static final int hintColor = 2130969130;
        public static final int hintSize = 2130969132;
        public static final int histogram_lineColor = 2130969135;
        public static final int histogram_rectColor = 2130969136;
        public static final int histogram_rectWidth = 2130969137;
        public static final int histogram_scale = 2130969138;
        public static final int histogram_textColor = 2130969139;
        public static final int histogram_textSize = 2130969140;
        public static final int lightWaveAnimTime = 2130969321;
        public static final int lightWaveColor = 2130969322;
        public static final int lightWaveDirect = 2130969323;
        public static final int lockWave = 2130969344;
        public static final int loop_borderRadius = 2130969347;
        public static final int loop_inColor = 2130969348;
        public static final int loop_outColor = 2130969349;
        public static final int loop_score = 2130969350;
        public static final int loop_scoreColor = 2130969351;
        public static final int loop_textColor = 2130969352;
        public static final int loop_textSize = 2130969353;
        public static final int loop_textValue = 2130969354;
        public static final int max = 2130969395;
        public static final int maxValue = 2130969404;
        public static final int precision = 2130969517;
        public static final int roundColor = 2130969566;
        public static final int roundProgressColor = 2130969568;
        public static final int roundWidth = 2130969569;
        public static final int showLightWave = 2130969606;
        public static final int sinking_backImage = 2130969627;
        public static final int sinking_distance = 2130969628;
        public static final int sinking_flag = 2130969629;
        public static final int sinking_frontImage = 2130969630;
        public static final int sinking_numSize = 2130969631;
        public static final int sinking_score = 2130969632;
        public static final int sinking_speed = 2130969633;
        public static final int sinking_textColor = 2130969634;
        public static final int sinking_textSize = 2130969635;
        public static final int startAngle = 2130969716;
        public static final int style = 2130969733;
        public static final int sweepAngle = 2130969753;
        public static final int textColor = 2130969838;
        public static final int textIsDisplayable = 2130969851;
        public static final int textOffsetPercentInRadius = 2130969854;
        public static final int textSize = 2130969859;
        public static final int unit = 2130969941;
        public static final int unitColor = 2130969942;
        public static final int unitSize = 2130969943;
        public static final int value = 2130969953;
        public static final int valueColor = 2130969954;
        public static final int valueSize = 2130969955;
        public static final int waveHeight = 2130969968;
        public static final int waveNum = 2130969969;

        private attr() {
        }
    }

    public static final class color {
        public static final int acceleration_grey = 2131099673;
        public static final int bg_grey = 2131099683;
        public static final int black = 2131099684;
        public static final int blue = 2131099685;
        public static final int colorAccent = 2131099705;
        public static final int colorPrimary = 2131099706;
        public static final int colorPrimaryDark = 2131099707;
        public static final int colorPrimary_55 = 2131099708;
        public static final int colorPrimary_aa = 2131099709;
        public static final int color_blue = 2131099710;
        public static final int color_dark = 2131099711;
        public static final int color_dark_light = 2131099712;
        public static final int color_green = 2131099713;
        public static final int color_light = 2131099714;
        public static final int color_orange = 2131099715;
        public static final int color_red = 2131099716;
        public static final int color_yellow = 2131099717;
        public static final int dark = 2131099730;
        public static final int ddp_main_color = 2131099731;
        public static final int ddp_main_color_bb = 2131099732;
        public static final int gradient_1 = 2131099795;
        public static final int gradient_2 = 2131099796;
        public static final int gradient_3 = 2131099797;
        public static final int green = 2131099799;
        public static final int grey_333333 = 2131099800;
        public static final int grey_666666 = 2131099801;
        public static final int info_view_text_color = 2131099807;
        public static final int light = 2131099808;
        public static final int red = 2131100294;
        public static final int speed_color = 2131100304;
        public static final int transparent_grey = 2131100321;
        public static final int write = 2131100325;

        private color() {
        }
    }

    public static final class dimen {
        public static final int acceleration_size = 2131165265;
        public static final int acceleration_size_screen = 2131165266;
        public static final int accidentDashDistance = 2131165267;
        public static final int accidentWhiteWidthOffset = 2131165268;
        public static final int accidentXYLineWidth = 2131165269;
        public static final int accidentYTextXOffset = 2131165270;
        public static final int accidentYTextYOffset = 2131165271;
        public static final int accident_begin_x = 2131165272;
        public static final int accident_begin_y = 2131165273;
        public static final int accident_grid_height = 2131165274;
        public static final int accident_grid_width = 2131165275;
        public static final int accident_reck_height = 2131165276;
        public static final int accident_x_space = 2131165277;
        public static final int accident_y_space = 2131165278;
        public static final int altitude_size = 2131165282;
        public static final int altitude_size_screen = 2131165283;
        public static final int bottom_subtractor = 2131165285;
        public static final int bottom_text_subtractor = 2131165286;
        public static final int cb_padding_right = 2131165290;
        public static final int center_offset = 2131165291;
        public static final int chart_begin_x = 2131165292;
        public static final int chart_begin_y = 2131165293;
        public static final int chart_right_pading = 2131165294;
        public static final int chart_right_real_pading = 2131165295;
        public static final int circle_width = 2131165296;
        public static final int count_text_offset = 2131165315;
        public static final int count_text_size = 2131165316;
        public static final int dashboard_view_size = 2131165317;
        public static final int dashboard_view_size_screen = 2131165318;
        public static final int degree_y_width = 2131165321;
        public static final int gps_info_item_height = 2131165427;
        public static final int gps_size = 2131165428;
        public static final int gps_size_screen = 2131165429;
        public static final int histogram_width = 2131165437;
        public static final int info_view_text_size = 2131165438;
        public static final int innerLineWidth = 2131165439;
        public static final int large = 2131165443;
        public static final int left_count_y_offset = 2131165444;
        public static final int left_legend_reck_offset = 2131165445;
        public static final int left_right_text_padding = 2131165446;
        public static final int left_right_text_size = 2131165447;
        public static final int legend_center_offset = 2131165448;
        public static final int legend_reck_height = 2131165449;
        public static final int legend_reck_subtractor = 2131165450;
        public static final int legend_reck_width = 2131165451;
        public static final int legend_text_subtractor = 2131165452;
        public static final int lenged_length = 2131165453;
        public static final int line_space = 2131165454;
        public static final int medium = 2131165651;
        public static final int normal = 2131165849;
        public static final int padding = 2131165865;
        public static final int pile_no_textsize = 2131165866;
        public static final int reck_height = 2131165877;
        public static final int reck_subtractor = 2131165878;
        public static final int right_count_y_offset = 2131165879;
        public static final int right_legend_text_offset = 2131165880;
        public static final int road_state_text_size = 2131165881;
        public static final int small = 2131165892;
        public static final int speedometer_size = 2131165900;
        public static final int speedometer_size_screen = 2131165901;
        public static final int text_size_10 = 2131165915;
        public static final int text_size_11 = 2131165916;
        public static final int text_size_12 = 2131165917;
        public static final int text_size_13 = 2131165918;
        public static final int text_size_14 = 2131165919;
        public static final int text_size_15 = 2131165920;
        public static final int text_size_16 = 2131165921;
        public static final int text_size_17 = 2131165922;
        public static final int text_size_18 = 2131165923;
        public static final int text_size_19 = 2131165924;
        public static final int text_size_20 = 2131165925;
        public static final int text_size_21 = 2131165926;
        public static final int text_size_22 = 2131165927;
        public static final int text_size_23 = 2131165928;
        public static final int text_size_24 = 2131165929;
        public static final int text_size_25 = 2131165930;
        public static final int text_size_26 = 2131165931;
        public static final int text_size_28 = 2131165932;
        public static final int text_size_29 = 2131165933;
        public static final int text_size_30 = 2131165934;
        public static final int text_size_31 = 2131165935;
        public static final int text_size_32 = 2131165936;
        public static final int text_size_33 = 2131165937;
        public static final int text_size_34 = 2131165938;
        public static final int text_size_35 = 2131165939;
        public static final int text_size_7 = 2131165940;
        public static final int text_size_8 = 2131165941;
        public static final int text_size_9 = 2131165942;
        public static final int time_accident_y_textsize = 2131165943;
        public static final int vertical_line_x = 2131165953;
        public static final int xlarge = 2131165957;
        public static final int xxlarge = 2131165958;
        public static final int y_padding = 2131165959;

        private dimen() {
        }
    }

    public static final class id {
        public static final int FILL = 2131361796;
        public static final int L2R = 2131361801;
        public static final int R2L = 2131361807;
        public static final int START = 2131361813;
        public static final int STOP = 2131361814;
        public static final int STROKE = 2131361815;
        public static final int acceleration_progress_bar = 2131361825;
        public static final int altitudeView = 2131361892;
        public static final int dial_progress_bar = 2131362038;
        public static final int gpsRssiLayout = 2131362165;
        public static final int gpsView = 2131362166;
        public static final int histogramScrollView = 2131362181;
        public static final int histogramScrollView2 = 2131362182;
        public static final int histogram_chart_view = 2131362183;
        public static final int histogram_chart_view2 = 2131362184;
        public static final int histogram_text_ll = 2131362185;
        public static final int histogram_text_whole_ll = 2131362186;
        public static final int infoViewLayout = 2131362250;
        public static final int iv_left = 2131362268;
        public static final int iv_right = 2131362269;
        public static final int lableAcceleration = 2131362273;
        public static final int lableAltitude = 2131362274;
        public static final int lablePosition = 2131362275;
        public static final int lableRelativeAlt = 2131362276;
        public static final int map = 2131362336;
        public static final int mapToggle = 2131362337;
        public static final int mapViewGaud = 2131362339;
        public static final int mapViewGoogle = 2131362340;
        public static final int mapViewLayout = 2131362341;
        public static final int offlineMap = 2131362426;
        public static final int rssi = 2131362506;
        public static final int toggleContent = 2131362706;
        public static final int topBar = 2131362708;
        public static final int trackLocation = 2131362714;
        public static final int tvGpsRssi = 2131362733;
        public static final int tvRssi = 2131362743;
        public static final int tv_msg = 2131362758;
        public static final int valueAcceleration = 2131362784;
        public static final int valueAltitude = 2131362785;
        public static final int valuePosition = 2131362786;
        public static final int valueRelativeAlt = 2131362787;
        public static final int valueSpeed = 2131362788;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_offline_map_google = 2131558439;
        public static final int activity_trip_back_play = 2131558443;
        public static final int activity_trip_list = 2131558444;
        public static final int dashboard_view_layout = 2131558458;
        public static final int info_window_layout = 2131558529;
        public static final int map_view_layout = 2131558545;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int custtexture = 2131623936;
        public static final int dashboard_bg = 2131623937;
        public static final int end_car = 2131623938;
        public static final int gaud_map = 2131623939;
        public static final int google_map = 2131623940;
        public static final int gps_info = 2131623941;
        public static final int gps_location = 2131623942;
        public static final int gps_rssi = 2131623943;
        public static final int gps_rssi_0 = 2131623944;
        public static final int gps_rssi_1 = 2131623945;
        public static final int gps_rssi_2 = 2131623946;
        public static final int gps_rssi_3 = 2131623947;
        public static final int icon_car = 2131623950;
        public static final int infowindow_bg = 2131623951;
        public static final int offline_map = 2131623952;
        public static final int star_car = 2131623953;
        public static final int track_location_close = 2131623954;
        public static final int track_location_open = 2131623955;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int acceleration = 2131820596;
        public static final int altitude = 2131820619;
        public static final int altitude_unit = 2131820620;
        public static final int east = 2131820777;
        public static final int no_value = 2131821208;
        public static final int north = 2131821213;
        public static final int northeast = 2131821214;
        public static final int northwest = 2131821215;
        public static final int offline_map = 2131821225;
        public static final int offline_map_tips = 2131821227;
        public static final int position = 2131821264;
        public static final int relative_altitude = 2131821299;
        public static final int rssi = 2131821303;
        public static final int south = 2131821378;
        public static final int southeast = 2131821379;
        public static final int southwest = 2131821380;
        public static final int speed = 2131821387;
        public static final int toggle_content = 2131821440;
        public static final int west = 2131821488;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] CircleChart = {R.attr.circle_fColor, R.attr.circle_fScore, R.attr.circle_fText, R.attr.circle_sColor, R.attr.circle_sScore, R.attr.circle_sText, R.attr.circle_startAngel, R.attr.circle_tColor, R.attr.circle_tScore, R.attr.circle_tText, R.attr.circle_textColor, R.attr.circle_textSize};
        public static final int CircleChart_circle_fColor = 0;
        public static final int CircleChart_circle_fScore = 1;
        public static final int CircleChart_circle_fText = 2;
        public static final int CircleChart_circle_sColor = 3;
        public static final int CircleChart_circle_sScore = 4;
        public static final int CircleChart_circle_sText = 5;
        public static final int CircleChart_circle_startAngel = 6;
        public static final int CircleChart_circle_tColor = 7;
        public static final int CircleChart_circle_tScore = 8;
        public static final int CircleChart_circle_tText = 9;
        public static final int CircleChart_circle_textColor = 10;
        public static final int CircleChart_circle_textSize = 11;
        public static final int CircleProgressBar_animTime = 0;
        public static final int CircleProgressBar_antiAlias = 1;
        public static final int CircleProgressBar_arcColors = 2;
        public static final int CircleProgressBar_arcWidth = 3;
        public static final int CircleProgressBar_bgArcColor = 4;
        public static final int CircleProgressBar_bgArcWidth = 5;
        public static final int CircleProgressBar_hint = 6;
        public static final int CircleProgressBar_hintColor = 7;
        public static final int CircleProgressBar_hintSize = 8;
        public static final int CircleProgressBar_maxValue = 9;
        public static final int CircleProgressBar_precision = 10;
        public static final int CircleProgressBar_startAngle = 11;
        public static final int CircleProgressBar_sweepAngle = 12;
        public static final int CircleProgressBar_textOffsetPercentInRadius = 13;
        public static final int CircleProgressBar_unit = 14;
        public static final int CircleProgressBar_unitColor = 15;
        public static final int CircleProgressBar_unitSize = 16;
        public static final int CircleProgressBar_value = 17;
        public static final int CircleProgressBar_valueColor = 18;
        public static final int CircleProgressBar_valueSize = 19;
        public static final int[] CircleProgressBar = {R.attr.animTime, R.attr.antiAlias, R.attr.arcColors, R.attr.arcWidth, R.attr.bgArcColor, R.attr.bgArcWidth, R.attr.hint, R.attr.hintColor, R.attr.hintSize, R.attr.maxValue, R.attr.precision, R.attr.startAngle, R.attr.sweepAngle, R.attr.textOffsetPercentInRadius, R.attr.unit, R.attr.unitColor, R.attr.unitSize, R.attr.value, R.attr.valueColor, R.attr.valueSize};
        public static final int DialProgress_animTime = 0;
        public static final int DialProgress_antiAlias = 1;
        public static final int DialProgress_arcColors = 2;
        public static final int DialProgress_arcWidth = 3;
        public static final int DialProgress_bgArcColor = 4;
        public static final int DialProgress_dialColor = 5;
        public static final int DialProgress_dialIntervalDegree = 6;
        public static final int DialProgress_dialWidth = 7;
        public static final int DialProgress_hint = 8;
        public static final int DialProgress_hintColor = 9;
        public static final int DialProgress_hintSize = 10;
        public static final int DialProgress_maxValue = 11;
        public static final int DialProgress_precision = 12;
        public static final int DialProgress_startAngle = 13;
        public static final int DialProgress_sweepAngle = 14;
        public static final int DialProgress_textOffsetPercentInRadius = 15;
        public static final int DialProgress_unit = 16;
        public static final int DialProgress_unitColor = 17;
        public static final int DialProgress_unitSize = 18;
        public static final int DialProgress_value = 19;
        public static final int DialProgress_valueColor = 20;
        public static final int DialProgress_valueSize = 21;
        public static final int[] DialProgress = {R.attr.animTime, R.attr.antiAlias, R.attr.arcColors, R.attr.arcWidth, R.attr.bgArcColor, R.attr.dialColor, R.attr.dialIntervalDegree, R.attr.dialWidth, R.attr.hint, R.attr.hintColor, R.attr.hintSize, R.attr.maxValue, R.attr.precision, R.attr.startAngle, R.attr.sweepAngle, R.attr.textOffsetPercentInRadius, R.attr.unit, R.attr.unitColor, R.attr.unitSize, R.attr.value, R.attr.valueColor, R.attr.valueSize};
        public static final int[] HistogramChart = {R.attr.histogram_lineColor, R.attr.histogram_rectColor, R.attr.histogram_rectWidth, R.attr.histogram_scale, R.attr.histogram_textColor, R.attr.histogram_textSize};
        public static final int HistogramChart_histogram_lineColor = 0;
        public static final int HistogramChart_histogram_rectColor = 1;
        public static final int HistogramChart_histogram_rectWidth = 2;
        public static final int HistogramChart_histogram_scale = 3;
        public static final int HistogramChart_histogram_textColor = 4;
        public static final int HistogramChart_histogram_textSize = 5;
        public static final int[] LoopChat = {R.attr.loop_borderRadius, R.attr.loop_inColor, R.attr.loop_outColor, R.attr.loop_score, R.attr.loop_scoreColor, R.attr.loop_textColor, R.attr.loop_textSize, R.attr.loop_textValue};
        public static final int LoopChat_loop_borderRadius = 0;
        public static final int LoopChat_loop_inColor = 1;
        public static final int LoopChat_loop_outColor = 2;
        public static final int LoopChat_loop_score = 3;
        public static final int LoopChat_loop_scoreColor = 4;
        public static final int LoopChat_loop_textColor = 5;
        public static final int LoopChat_loop_textSize = 6;
        public static final int LoopChat_loop_textValue = 7;
        public static final int RoundProgressBar_max = 0;
        public static final int RoundProgressBar_roundColor = 1;
        public static final int RoundProgressBar_roundProgressColor = 2;
        public static final int RoundProgressBar_roundWidth = 3;
        public static final int RoundProgressBar_style = 4;
        public static final int RoundProgressBar_textColor = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 7;
        public static final int[] RoundProgressBar = {R.attr.max, R.attr.roundColor, R.attr.roundProgressColor, R.attr.roundWidth, R.attr.style, R.attr.textColor, R.attr.textIsDisplayable, R.attr.textSize};
        public static final int SinkingView_sinking_backImage = 0;
        public static final int SinkingView_sinking_distance = 1;
        public static final int SinkingView_sinking_flag = 2;
        public static final int SinkingView_sinking_frontImage = 3;
        public static final int SinkingView_sinking_numSize = 4;
        public static final int SinkingView_sinking_score = 5;
        public static final int SinkingView_sinking_speed = 6;
        public static final int SinkingView_sinking_textColor = 7;
        public static final int SinkingView_sinking_textSize = 8;
        public static final int[] SinkingView = {R.attr.sinking_backImage, R.attr.sinking_distance, R.attr.sinking_flag, R.attr.sinking_frontImage, R.attr.sinking_numSize, R.attr.sinking_score, R.attr.sinking_speed, R.attr.sinking_textColor, R.attr.sinking_textSize};
        public static final int WaveProgress_antiAlias = 0;
        public static final int WaveProgress_bgCircleColor = 1;
        public static final int WaveProgress_circleColor = 2;
        public static final int WaveProgress_circleWidth = 3;
        public static final int WaveProgress_darkWaveAnimTime = 4;
        public static final int WaveProgress_darkWaveColor = 5;
        public static final int WaveProgress_hint = 6;
        public static final int WaveProgress_hintColor = 7;
        public static final int WaveProgress_hintSize = 8;
        public static final int WaveProgress_lightWaveAnimTime = 9;
        public static final int WaveProgress_lightWaveColor = 10;
        public static final int WaveProgress_lightWaveDirect = 11;
        public static final int WaveProgress_lockWave = 12;
        public static final int WaveProgress_maxValue = 13;
        public static final int WaveProgress_showLightWave = 14;
        public static final int WaveProgress_value = 15;
        public static final int WaveProgress_valueColor = 16;
        public static final int WaveProgress_valueSize = 17;
        public static final int WaveProgress_waveHeight = 18;
        public static final int WaveProgress_waveNum = 19;
        public static final int[] WaveProgress = {R.attr.antiAlias, R.attr.bgCircleColor, R.attr.circleColor, R.attr.circleWidth, R.attr.darkWaveAnimTime, R.attr.darkWaveColor, R.attr.hint, R.attr.hintColor, R.attr.hintSize, R.attr.lightWaveAnimTime, R.attr.lightWaveColor, R.attr.lightWaveDirect, R.attr.lockWave, R.attr.maxValue, R.attr.showLightWave, R.attr.value, R.attr.valueColor, R.attr.valueSize, R.attr.waveHeight, R.attr.waveNum};

        private styleable() {
        }
    }
}
