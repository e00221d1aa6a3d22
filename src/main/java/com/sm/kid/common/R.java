package com.sm.kid.common;

public final class R {
    public static final class anim {
        public static final int twinkle = 2130968627;
    }

    public static final class attr {
        public static final int actionSheetBackground = 2130772008;
        public static final int actionSheetPadding = 2130772017;
        public static final int actionSheetStyle = 2130772021;
        public static final int actionSheetTextSize = 2130772020;
        public static final int border_color = 2130772307;
        public static final int border_width = 2130772306;
        public static final int bottomItemBackground = 2130772012;
        public static final int cancelButtonBackground = 2130772009;
        public static final int cancelButtonMarginTop = 2130772019;
        public static final int cancelButtonTextColor = 2130772014;


        public static final int layoutDirection = 2130772219;
        public static final int debugDraw = 2130772220;
        public static final int weightDefault = 2130772221;
        public static final int layout_newLine = 2130772222;
        public static final int layout_weight = 2130772223;


        public static final int itemSpacing = 2130772018;
        public static final int itemTextColorT = 2130772016;
        public static final int middleItemBackground = 2130772011;
        public static final int ptrAdapterViewBackground = 2130772291;
        public static final int ptrHeaderBackground = 2130772276;
        public static final int ptrHeaderTextColor = 2130772277;
        public static final int ptrMode = 2130772279;


        public static final int ratio = 2130772301;
        public static final int singleItemBackground = 2130772013;
        public static final int titleColor = 2130772015;
        public static final int topItemBackground = 2130772010;
        public static final int direction = 2130772418;


        public static final int refresh_enabled = 2130772349;
        public static final int load_more_enabled = 2130772350;
        public static final int swipe_style = 2130772351;
        public static final int drag_ratio = 2130772352;
        public static final int refresh_trigger_offset = 2130772353;
        public static final int load_more_trigger_offset = 2130772354;
        public static final int refresh_final_drag_offset = 2130772355;
        public static final int load_more_final_drag_offset = 2130772356;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 2130772357;
        public static final int release_to_refreshing_scrolling_duration = 2130772358;
        public static final int refresh_complete_delay_duration = 2130772359;
        public static final int refresh_complete_to_default_scrolling_duration = 2130772360;
        public static final int default_to_refreshing_scrolling_duration = 2130772361;
        public static final int swiping_to_load_more_to_default_scrolling_duration = 2130772362;
        public static final int release_to_loading_more_scrolling_duration = 2130772363;
        public static final int load_more_complete_delay_duration = 2130772364;
        public static final int load_more_complete_to_default_scrolling_duration = 2130772365;
        public static final int default_to_loading_more_scrolling_duration = 2130772366;
    }

    public static final class id {
        public static final int above = 2131558527;
        public static final int action_sheet_container = 2131558405;
        public static final int blew = 2131558528;
        public static final int classic = 2131558529;
        public static final int downtoup = 2131558531;
        public static final int ivRefresh = 2131559412;
        public static final int ivSpeed = 2131559411;
        public static final int ivSuccess = 2131559277;
        public static final int ltr = 2131558494;
        public static final int lefttoright = 2131558532;
        public static final int progressbar = 2131559275;
        public static final int pull_to_refresh_image = 2131559915;
        public static final int pull_to_refresh_progress = 2131559914;
        public static final int pull_to_refresh_text = 2131559913;
        public static final int pullDownFromTop = 2131558514;
        public static final int pullUpFromBottom = 2131558517;
        public static final int righttoleft = 2131558533;
        public static final int rtl = 2131558495;
        public static final int scale = 2131558530;
        public static final int swipe_load_more_footer = 2131558449;
        public static final int swipe_refresh_header = 2131558450;
        public static final int swipe_target = 2131558451;
        public static final int tvLoadMore = 2131559276;
        public static final int uptodown = 2131558534;
        public static final int both = 2131558511;

        public static final int indicator_container = 2131559878;
        public static final int scroll_view = 2131559877;
        public static final int title_container = 2131559879;
    }


    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296277;
        public static final int activity_vertical_margin = 2131296333;
        public static final int load_more_footer_height_classic = 2131296401;
        public static final int refresh_header_height_jd = 2131296427;
    }


    public static final class drawable {
        public static final int action_sheet_button_cancel_click = 2130837591;
        public static final int action_sheet_button_cancel_normal = 2130837592;
        public static final int action_sheet_button_delete_click = 2130837593;
        public static final int action_sheet_button_delete_normal = 2130837594;
        public static final int actionsheet_black_btn = 2130837596;
        public static final int actionsheet_bottom_normal = 2130837597;
        public static final int actionsheet_bottom_pressed = 2130837598;
        public static final int actionsheet_button1 = 2130837599;
        public static final int actionsheet_button1_normal = 2130837600;
        public static final int actionsheet_button1_press = 2130837601;
        public static final int actionsheet_button_bottom = 2130837602;
        public static final int actionsheet_button_bottom_n = 2130837603;
        public static final int actionsheet_button_bottom_p = 2130837604;
        public static final int actionsheet_button_center = 2130837605;
        public static final int actionsheet_button_center_n = 2130837606;
        public static final int actionsheet_button_center_p = 2130837607;
        public static final int actionsheet_button_single = 2130837608;
        public static final int actionsheet_button_single_n = 2130837609;
        public static final int actionsheet_button_single_p = 2130837610;
        public static final int actionsheet_button_top = 2130837611;
        public static final int actionsheet_button_top_n = 2130837612;
        public static final int actionsheet_button_top_p = 2130837613;
        public static final int actionsheet_middle_normal = 2130837614;
        public static final int actionsheet_middle_pressed = 2130837615;
        public static final int actionsheet_red_btn = 2130837616;
        public static final int actionsheet_single_normal = 2130837617;
        public static final int actionsheet_single_pressed = 2130837618;
        public static final int actionsheet_top_normal = 2130837619;
        public static final int actionsheet_top_pressed = 2130837620;
        public static final int animation_list_refresh_jd = 2130837644;
        public static final int as_bg_ios6 = 2130837657;
        public static final int as_cancel_bt_bg = 2130837658;
        public static final int as_other_bt_bg = 2130837659;
        public static final int background = 2130837681;
        public static final int btn_more = 2130837749;
        public static final int foreground = 2130838059;
        public static final int header_action_1 = 2130838070;
        public static final int header_action_2 = 2130838071;
        public static final int header_action_3 = 2130838072;
        public static final int header_action_4 = 2130838073;
        public static final int ic_launcher = 2130838092;
        public static final int pulltorefresh_down_arrow = 2130838284;
        public static final int pulltorefresh_up_arrow = 2130838285;
        public static final int qq_refresh_success = 2130838294;
        public static final int slt_as_ios7_cancel_bt = 2130838428;
        public static final int slt_as_ios7_other_bt_bottom = 2130838429;
        public static final int slt_as_ios7_other_bt_middle = 2130838430;
        public static final int slt_as_ios7_other_bt_single = 2130838431;
        public static final int slt_as_ios7_other_bt_top = 2130838432;
        public static final int wheel_bg = 2130838612;
        public static final int wheel_val = 2130838613;
    }

    public static final class layout {
        public static final int footer_swipe2loadlayout = 2130903236;
        public static final int header_swipe2loadlayout = 2130903276;

        public static final int pager_navigator_layout = 2130903422;
        public static final int pager_navigator_layout_no_scroll = 2130903423;
        public static final int pull_to_refresh_header = 2130903436;
    }

    public static final class string {
        public static final int app_name = 2131165579;
        public static final int pull_to_refresh_footer_pull_label = 2131165827;
        public static final int pull_to_refresh_footer_refreshing_label = 2131165828;
        public static final int pull_to_refresh_footer_release_label = 2131165829;
        public static final int pull_to_refresh_pull_label = 2131165205;
        public static final int pull_to_refresh_refreshing_label = 2131165206;
        public static final int pull_to_refresh_release_label = 2131165207;
    }

    public static final class style {
        public static final int ActionSheetStyleIOS6 = 2131361945;
        public static final int ActionSheetStyleIOS7 = 2131361946;
    }

    public static final class styleable {
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_actionSheetPadding = 9;
        public static final int ActionSheet_actionSheetTextSize = 12;
        public static final int ActionSheet_bottomItemBackground = 4;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_cancelButtonMarginTop = 11;
        public static final int ActionSheet_cancelButtonTextColor = 6;

        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_android_orientation = 1;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_layoutDirection = 2;
        public static final int FlowLayout_weightDefault = 4;
        public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
        public static final int FlowLayout_LayoutParams_layout_newLine = 1;
        public static final int FlowLayout_LayoutParams_layout_weight = 2;


        public static final int ActionSheet_itemSpacing = 10;
        public static final int ActionSheet_itemTextColorT = 8;
        public static final int ActionSheet_middleItemBackground = 3;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrMode = 4;


        public static final int RatioImageView_ratio = 0;
        public static final int ActionSheet_singleItemBackground = 5;
        public static final int ActionSheet_titleColor = 7;
        public static final int ActionSheet_topItemBackground = 2;
        public static final int verticaltextview_direction = 0;

        public static final int RoundImageView_border_color = 1;
        public static final int RoundImageView_border_width = 0;

        public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 17;
        public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 12;
        public static final int SwipeToLoadLayout_drag_ratio = 3;
        public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 15;
        public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 16;
        public static final int SwipeToLoadLayout_load_more_enabled = 1;
        public static final int SwipeToLoadLayout_load_more_final_drag_offset = 7;
        public static final int SwipeToLoadLayout_load_more_trigger_offset = 5;
        public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 10;
        public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 11;
        public static final int SwipeToLoadLayout_refresh_enabled = 0;
        public static final int SwipeToLoadLayout_refresh_final_drag_offset = 6;
        public static final int SwipeToLoadLayout_refresh_trigger_offset = 4;
        public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 14;
        public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 9;
        public static final int SwipeToLoadLayout_swipe_style = 2;
        public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
        public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 8;

        public static final int[] FlowLayout = {android.R.attr.gravity, android.R.attr.orientation, R.attr.layoutDirection,
                R.attr.debugDraw, R.attr.weightDefault};

        public static final int[] FlowLayout_LayoutParams = {android.R.attr.layout_gravity, R.attr.layout_newLine, R.attr.layout_weight};

        public static final int[] PullToRefresh = {2130772275, R.attr.ptrHeaderBackground, R.attr.ptrHeaderTextColor,
                2130772278, R.attr.ptrMode, 2130772280, 2130772281, 2130772282,
                2130772283, 2130772284, 2130772285, 2130772286,
                2130772287, 2130772288, 2130772289, 2130772290,
                R.attr.ptrAdapterViewBackground, 2130772292, 2130772293};


        public static final int[] ActionSheet = {R.attr.actionSheetBackground, R.attr.cancelButtonBackground, R.attr.topItemBackground,
                R.attr.middleItemBackground, R.attr.bottomItemBackground, R.attr.singleItemBackground, R.attr.cancelButtonTextColor,
                R.attr.titleColor, R.attr.itemTextColorT, R.attr.actionSheetPadding, R.attr.itemSpacing, R.attr.cancelButtonMarginTop,
                R.attr.actionSheetTextSize};


        public static final int[] RatioImageView = {R.attr.ratio};

        public static final int[] ActionSheets = {R.attr.actionSheetStyle};


        public static final int[] RoundImageView = {R.attr.border_width, R.attr.border_color};

        public static final int[] SwipeToLoadLayout = {R.attr.refresh_enabled, R.attr.load_more_enabled, R.attr.swipe_style,
                R.attr.drag_ratio, R.attr.refresh_trigger_offset, R.attr.load_more_trigger_offset, R.attr.refresh_final_drag_offset,
                R.attr.load_more_final_drag_offset, R.attr.swiping_to_refresh_to_default_scrolling_duration, R.attr.release_to_refreshing_scrolling_duration,
                R.attr.refresh_complete_delay_duration, R.attr.refresh_complete_to_default_scrolling_duration, R.attr.default_to_refreshing_scrolling_duration,
                R.attr.swiping_to_load_more_to_default_scrolling_duration, R.attr.release_to_loading_more_scrolling_duration, R.attr.load_more_complete_delay_duration,
                R.attr.load_more_complete_to_default_scrolling_duration, R.attr.default_to_loading_more_scrolling_duration};

        public static final int[] verticaltextview = {R.attr.direction};
    }
}
