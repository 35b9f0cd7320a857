/*
 * Gathers integer resource handles into one final holder, split by kind into nested classes for
 * view ids, layouts and strings, so callers name a value as AreaPickerRes.IdRes.lv_city. Each
 * nested class holds only public static final int fields, with no methods or mutable state, so
 * nothing here depends on call order. The values come from two sources. Most fields are integer
 * literals fixed in this file. A smaller set copies a field of the same name from R; these are
 * grouped after the literals in IdRes and placed in name order in LayoutRes and StringRes.
 */
package com.chenenyu.areapicker;

/**
 * Only nested classes are declared here; the outer class has no fields of its own, and because it
 * is final it cannot be subclassed.
 */
public final class AreaPickerRes {

    /**
     * View id constants, listed alphabetically rather than by value. For example, action0 is
     * 2131559563 while the next field, action_bar, is 2131558546, so no code should assume the
     * values rise with field order.
     */
    public static final class IdRes {

        /**
         * A static final int with a literal initializer is a compile-time constant, so code that
         * reads it has the number compiled in directly; changing a value here takes effect in
         * callers only after they are recompiled.
         */
        public static final int action0 = 2131559563;
        public static final int action_bar = 2131558546;
        public static final int action_bar_activity_content = 2131558401;
        public static final int action_bar_container = 2131558545;
        public static final int action_bar_root = 2131558541;
        public static final int action_bar_spinner = 2131558402;
        public static final int action_bar_subtitle = 2131558518;
        public static final int action_bar_title = 2131558517;
        public static final int action_context_bar = 2131558547;
        public static final int action_divider = 2131559567;
        public static final int action_menu_divider = 2131558403;
        public static final int action_menu_presenter = 2131558404;
        public static final int action_mode_bar = 2131558543;
        public static final int action_mode_bar_stub = 2131558542;
        public static final int action_mode_close_button = 2131558519;
        public static final int activity_chooser_view_content = 2131558520;
        public static final int alertTitle = 2131558530;
        public static final int always = 2131558461;
        public static final int beginning = 2131558459;
        public static final int buttonPanel = 2131558536;
        public static final int cancel_action = 2131559564;
        public static final int checkbox = 2131558538;
        public static final int chronometer = 2131559307;
        public static final int collapseActionView = 2131558462;
        public static final int contentPanel = 2131558531;
        public static final int custom = 2131558535;
        public static final int customPanel = 2131558534;
        public static final int decor_content_parent = 2131558544;
        public static final int default_activity_button = 2131558523;
        public static final int dialog = 2131558497;
        public static final int disableHome = 2131558431;
        public static final int dropdown = 2131558498;
        public static final int edit_query = 2131558548;
        public static final int end = 2131558450;
        public static final int end_padder = 2131559572;
        public static final int expand_activities_button = 2131558521;
        public static final int expanded_menu = 2131558537;
        public static final int home = 2131558412;
        public static final int homeAsUp = 2131558432;
        public static final int icon = 2131558525;
        public static final int ifRoom = 2131558463;
        public static final int image = 2131558522;
        public static final int info = 2131559571;
        public static final int line1 = 2131559568;
        public static final int line3 = 2131559570;
        public static final int listMode = 2131558428;
        public static final int list_item = 2131558524;
        public static final int media_actions = 2131559566;
        public static final int middle = 2131558460;
        public static final int multiply = 2131558508;
        public static final int never = 2131558464;
        public static final int none = 2131558433;
        public static final int normal = 2131558429;
        public static final int parentPanel = 2131558527;
        public static final int progress_circular = 2131558415;
        public static final int progress_horizontal = 2131558416;
        public static final int radio = 2131558540;
        public static final int screen = 2131558509;
        public static final int scrollView = 2131558532;
        public static final int search_badge = 2131558550;
        public static final int search_bar = 2131558549;
        public static final int search_button = 2131558551;
        public static final int search_close_btn = 2131558556;
        public static final int search_edit_frame = 2131558552;
        public static final int search_go_btn = 2131558558;
        public static final int search_mag_icon = 2131558553;
        public static final int search_plate = 2131558554;
        public static final int search_src_text = 2131558555;
        public static final int search_voice_btn = 2131558559;
        public static final int select_dialog_listview = 2131558560;
        public static final int shortcut = 2131558539;
        public static final int showCustom = 2131558434;
        public static final int showHome = 2131558435;
        public static final int showTitle = 2131558436;
        public static final int split_action_bar = 2131558424;
        public static final int src_atop = 2131558510;
        public static final int src_in = 2131558511;
        public static final int src_over = 2131558512;
        public static final int status_bar_latest_event_content = 2131559565;
        public static final int submit_area = 2131558557;
        public static final int tabMode = 2131558430;
        public static final int text = 2131558722;
        public static final int text2 = 2131559569;
        public static final int textSpacerNoButtons = 2131558533;
        public static final int time = 2131558713;
        public static final int title = 2131558526;
        public static final int title_template = 2131558529;
        public static final int topPanel = 2131558528;
        public static final int up = 2131558425;
        public static final int useLogo = 2131558437;
        public static final int withText = 2131558465;
        public static final int wrap_content = 2131558501;

        /**
         * The eight fields from here through tv_title hold no literals; each takes the value of
         * the R.id field with the same name, so the two always hold the same number.
         */
        public static final int iv_back = R.id.iv_back;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_indicator = R.id.iv_indicator;
        public static final int lv_city = R.id.lv_city;
        public static final int lv_county = R.id.lv_county;
        public static final int lv_province = R.id.lv_province;
        /**
         * Like the entries around it, rl_top reads R.id, so it follows whatever id the resource
         * build assigns the layout's view.
         */
        public static final int rl_top = R.id.rl_top;
        /**
         * tv_title closes the R.id group. If any of these names is renamed or removed in R, the
         * matching line here stops compiling until it is changed to match.
         */
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * Layout constants, also sorted by name. Only area_picker_layout and item_area_picker read
     * from R; every other field is a literal.
     */
    public static final class LayoutRes {

        /**
         * The 25 abc_ entries run consecutively, one apart, from 2130968576 here to 2130968600 at
         * abc_simple_dropdown_hint.
         */
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        /**
         * These two fields copy R.layout entries. They sit in name order among literal neighbours
         * but carry R's values rather than numbers that continue the sequence around them.
         */
        public static final int area_picker_layout = R.layout.area_picker_layout;
        public static final int item_area_picker = R.layout.item_area_picker;
        /**
         * The eight notification_ entries are consecutive again, 2130968820 through 2130968827.
         * After them the values jump to 2130968851 at the first select_dialog entry.
         */
        public static final int notification_media_action = 2130968820;
        public static final int notification_media_cancel_action = 2130968821;
        public static final int notification_template_big_media = 2130968822;
        public static final int notification_template_big_media_narrow = 2130968823;
        public static final int notification_template_lines = 2130968824;
        public static final int notification_template_media = 2130968825;
        public static final int notification_template_part_chronometer = 2130968826;
        public static final int notification_template_part_time = 2130968827;
        public static final int select_dialog_item_material = 2130968851;
        public static final int select_dialog_multichoice_material = 2130968852;
        public static final int select_dialog_singlechoice_material = 2130968853;
        public static final int support_simple_spinner_dropdown_item = 2130968857;
    }

    /**
     * String constants. choose_city, choose_county and choose_province read from R.string;
     * everything else is a literal.
     */
    public static final class StringRes {

        /**
         * Values in this class do not follow field order: abc_action_bar_home_description is
         * 2131165184, while the next field is 2131165285.
         */
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165285;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165286;
        public static final int abc_action_bar_up_description = 2131165185;
        public static final int abc_action_menu_overflow_description = 2131165186;
        public static final int abc_action_mode_done = 2131165187;
        public static final int abc_activity_chooser_view_see_all = 2131165188;
        public static final int abc_activitychooserview_choose_application = 2131165189;
        public static final int abc_search_hint = 2131165287;
        public static final int abc_searchview_description_clear = 2131165190;
        public static final int abc_searchview_description_query = 2131165191;
        public static final int abc_searchview_description_search = 2131165192;
        public static final int abc_searchview_description_submit = 2131165193;
        public static final int abc_searchview_description_voice = 2131165194;
        public static final int abc_shareactionprovider_share_with = 2131165195;
        public static final int abc_shareactionprovider_share_with_application = 2131165196;
        public static final int abc_toolbar_collapse_description = 2131165288;
        public static final int app_name = 2131165199;

        /**
         * The three choose_ strings copy the R.string fields of the same name. They are ordered
         * city, county, province by name, like every other group in this file.
         */
        public static final int choose_city = R.string.choose_city;
        public static final int choose_county = R.string.choose_county;
        public static final int choose_province = R.string.choose_province;
        /**
         * The class returns to a literal after the R-backed block, keeping the alphabetical field
         * order used throughout.
         */
        public static final int status_bar_notification_info_overflow = 2131165302;
    }
}
