/*
 * Holds fixed integer IDs under readable names, one public static final int per name, for code
 * that refers to dimension entries by ID, as Android code does when it passes such an ID to a
 * Resources lookup. Most fields are initialised where they are declared. A smaller set is declared
 * blank and assigned in the static initializer at the bottom. The two forms behave differently for
 * callers, so check which form a field uses before moving a value between them. The class has no
 * behaviour, holds no mutable state and needs no call order; class initialization runs the static
 * block once, before any blank field is read.
 */
package com.google.android.material;

/**
 * Final and given only a private constructor, so it can be neither subclassed nor instantiated;
 * every member is reached statically. The values rise strictly in declaration order and never
 * repeat, including those set in the static block. Two names therefore never share an ID, and an
 * ID found at run time maps back to at most one field.
 */
public final class R$dimen {

    /**
     * Each field that has an initializer here is a constant variable in Java's sense. Code that
     * reads it has the integer fixed into its own class when it is compiled and never touches this
     * class at run time. If a value here changes, callers built against the old value keep the old
     * integer until they are rebuilt.
     */
    public static final int abc_action_bar_content_inset_material = 2131165186;
    public static final int abc_action_bar_content_inset_with_nav = 2131165187;
    public static final int abc_action_bar_default_height_material = 2131165188;
    public static final int abc_action_bar_default_padding_end_material = 2131165189;
    public static final int abc_action_bar_default_padding_start_material = 2131165190;
    public static final int abc_action_bar_elevation_material = 2131165191;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165193;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165194;
    public static final int abc_action_bar_stacked_max_height = 2131165195;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165196;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165197;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165198;
    public static final int abc_action_button_min_height_material = 2131165199;
    public static final int abc_action_button_min_width_material = 2131165200;
    public static final int abc_action_button_min_width_overflow_material = 2131165201;
    public static final int abc_alert_dialog_button_bar_height = 2131165202;
    public static final int abc_alert_dialog_button_dimen = 2131165203;
    public static final int abc_button_inset_horizontal_material = 2131165204;
    public static final int abc_button_inset_vertical_material = 2131165205;
    public static final int abc_button_padding_horizontal_material = 2131165206;
    public static final int abc_button_padding_vertical_material = 2131165207;
    /**
     * Values step by one across most neighbouring names, for example
     * abc_cascading_menus_min_smallest_width is 2131165208 and abc_config_prefDialogWidth is
     * 2131165209. That spacing is not a rule the class keeps, so never derive one ID by adding an
     * offset to another.
     */
    public static final int abc_cascading_menus_min_smallest_width = 2131165208;
    public static final int abc_config_prefDialogWidth = 2131165209;
    public static final int abc_control_corner_material = 2131165210;
    public static final int abc_control_inset_material = 2131165211;
    public static final int abc_control_padding_material = 2131165212;
    public static final int abc_dialog_corner_radius_material = 2131165213;
    public static final int abc_dialog_fixed_height_major = 2131165214;
    public static final int abc_dialog_fixed_height_minor = 2131165215;
    public static final int abc_dialog_fixed_width_major = 2131165216;
    public static final int abc_dialog_fixed_width_minor = 2131165217;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165218;
    public static final int abc_dialog_list_padding_top_no_title = 2131165219;
    public static final int abc_dialog_min_width_major = 2131165220;
    public static final int abc_dialog_min_width_minor = 2131165221;
    public static final int abc_dialog_padding_material = 2131165222;
    public static final int abc_dialog_padding_top_material = 2131165223;
    public static final int abc_dialog_title_divider_material = 2131165224;
    public static final int abc_disabled_alpha_material_dark = 2131165225;
    public static final int abc_disabled_alpha_material_light = 2131165226;
    public static final int abc_dropdownitem_icon_width = 2131165227;
    public static final int abc_dropdownitem_text_padding_left = 2131165228;
    public static final int abc_dropdownitem_text_padding_right = 2131165229;
    public static final int abc_edit_text_inset_bottom_material = 2131165230;
    public static final int abc_edit_text_inset_horizontal_material = 2131165231;
    public static final int abc_edit_text_inset_top_material = 2131165232;
    public static final int abc_floating_window_z = 2131165233;
    public static final int abc_list_item_height_large_material = 2131165234;
    public static final int abc_list_item_height_material = 2131165235;
    public static final int abc_list_item_height_small_material = 2131165236;
    public static final int abc_list_item_padding_horizontal_material = 2131165237;
    public static final int abc_panel_menu_list_width = 2131165238;
    public static final int abc_progress_bar_height_material = 2131165239;
    public static final int abc_search_view_preferred_height = 2131165240;
    public static final int abc_search_view_preferred_width = 2131165241;
    public static final int abc_seekbar_track_background_height_material = 2131165242;
    public static final int abc_seekbar_track_progress_height_material = 2131165243;
    public static final int abc_select_dialog_padding_start_material = 2131165244;
    /**
     * Here the sequence skips. abc_select_dialog_padding_start_material is 2131165244 and
     * abc_switch_padding is 2131165248, a gap of 4. This is why code must look up each ID by its
     * own field instead of counting from a neighbour.
     */
    public static final int abc_switch_padding = 2131165248;
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165264;
    public static final int abc_text_size_title_material = 2131165265;
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * Another jump follows. abc_text_size_title_material_toolbar is 2131165266 and action_bar_size
     * is 2131165274, a gap of 8. Values keep rising, so ordering comparisons between IDs still
     * follow declaration order, but the distance between two IDs carries no meaning.
     */
    public static final int action_bar_size = 2131165274;
    public static final int appcompat_dialog_background_inset = 2131165275;
    /**
     * The jump from 2131165275 to 2131165336 is the largest in this stretch. Any code that
     * iterates over a numeric range of IDs would hit many integers that no field here names.
     */
    public static final int cardview_compat_inset_shadow = 2131165336;
    public static final int cardview_default_elevation = 2131165337;
    public static final int cardview_default_radius = 2131165338;
    public static final int compat_button_inset_horizontal_material = 2131165357;
    public static final int compat_button_inset_vertical_material = 2131165358;
    public static final int compat_button_padding_horizontal_material = 2131165359;
    public static final int compat_button_padding_vertical_material = 2131165360;
    public static final int compat_control_corner_material = 2131165361;
    public static final int compat_notification_large_icon_max_height = 2131165362;
    public static final int compat_notification_large_icon_max_width = 2131165363;
    /**
     * default_dimension is the last constant before the first blank field; its value 2131165407 is
     * immediately followed by design_appbar_elevation at 2131165408, set in the static block.
     */
    public static final int default_dimension = 2131165407;
    /**
     * Declared without an initializer, so it is a blank final and not a constant variable. Readers
     * load it from this class at run time, which triggers class initialization. It cannot serve as
     * a switch case label or an annotation element value, both of which Java requires to be
     * constant expressions.
     */
    public static final int design_appbar_elevation;
    public static final int design_bottom_navigation_active_item_max_width;
    public static final int design_bottom_navigation_active_item_min_width;
    /**
     * Constant fields and blank ones are interleaved within the same name group. Whether a given
     * name can be used in a case label depends on which form it has, not on its group.
     * design_bottom_navigation_active_text_size (2131165411) can be;
     * design_bottom_navigation_height (2131165413) cannot.
     */
    public static final int design_bottom_navigation_active_text_size = 2131165411;
    public static final int design_bottom_navigation_elevation = 2131165412;
    /**
     * Four blank fields in a row follow. Their values, 2131165413 to 2131165417, come from the
     * static block and continue the sequence between the constants 2131165412 and 2131165418, so
     * the overall ascending order holds.
     */
    public static final int design_bottom_navigation_height;
    public static final int design_bottom_navigation_icon_size;
    public static final int design_bottom_navigation_item_max_width;
    public static final int design_bottom_navigation_item_min_width;
    public static final int design_bottom_navigation_margin;
    public static final int design_bottom_navigation_shadow_height = 2131165418;
    public static final int design_bottom_navigation_text_size = 2131165419;
    public static final int design_bottom_sheet_elevation = 2131165420;
    public static final int design_bottom_sheet_modal_elevation = 2131165421;
    /**
     * Blank, assigned 2131165422 in the static block, which sits between the constants
     * design_bottom_sheet_modal_elevation (2131165421) and design_fab_border_width (2131165423).
     */
    public static final int design_bottom_sheet_peek_height_min;
    public static final int design_fab_border_width = 2131165423;
    public static final int design_fab_elevation = 2131165424;
    public static final int design_fab_image_size = 2131165425;
    /**
     * Both fab size fields are blank; they get 2131165426 and 2131165427 in the static block,
     * directly after design_fab_image_size at 2131165425.
     */
    public static final int design_fab_size_mini;
    public static final int design_fab_size_normal;
    public static final int design_fab_translation_z_hovered_focused = 2131165428;
    public static final int design_fab_translation_z_pressed = 2131165429;
    public static final int design_navigation_elevation = 2131165430;
    public static final int design_navigation_icon_padding = 2131165431;
    /**
     * Blank, set to 2131165432 in the static block, between design_navigation_icon_padding
     * (2131165431) and design_navigation_item_horizontal_padding (2131165433).
     */
    public static final int design_navigation_icon_size;
    public static final int design_navigation_item_horizontal_padding = 2131165433;
    public static final int design_navigation_item_icon_padding = 2131165434;
    public static final int design_navigation_max_width = 2131165435;
    public static final int design_navigation_padding_bottom = 2131165436;
    /**
     * Blank, assigned 2131165437. Adding an initializer here would make it a constant, but that is
     * a compile error unless the static-block assignment is also removed: a blank final must be
     * assigned exactly once.
     */
    public static final int design_navigation_separator_vertical_padding;
    public static final int design_snackbar_action_inline_max_width = 2131165438;
    public static final int design_snackbar_action_text_color_alpha = 2131165439;
    public static final int design_snackbar_background_corner_radius = 2131165440;
    public static final int design_snackbar_elevation = 2131165441;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165442;
    public static final int design_snackbar_max_width = 2131165443;
    public static final int design_snackbar_min_width = 2131165444;
    public static final int design_snackbar_padding_horizontal = 2131165445;
    /**
     * The two vertical-padding fields are blank and receive consecutive values 2131165446 and
     * 2131165447, placed between design_snackbar_padding_horizontal (2131165445) and
     * design_snackbar_text_size (2131165448).
     */
    public static final int design_snackbar_padding_vertical;
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 2131165448;
    public static final int design_tab_max_width = 2131165449;
    /**
     * Blank, assigned 2131165450; the neighbouring tab fields at 2131165449 and 2131165451 are
     * constants.
     */
    public static final int design_tab_scrollable_min_width;
    public static final int design_tab_text_size = 2131165451;
    /**
     * These two blank fields close the design group with 2131165452 and 2131165453. The next
     * constant, disabled_alpha_material_dark, jumps to 2131165468.
     */
    public static final int design_tab_text_size_2line;
    public static final int design_textinput_caption_translate_y;
    /**
     * From here to the next blank field every name has an initializer, so all of these are
     * constant variables and can be used wherever Java demands a constant expression.
     */
    public static final int disabled_alpha_material_dark = 2131165468;
    public static final int disabled_alpha_material_light = 2131165469;
    public static final int fastscroll_default_thickness = 2131165476;
    public static final int fastscroll_margin = 2131165477;
    public static final int fastscroll_minimum_range = 2131165478;
    public static final int highlight_alpha_material_colored = 2131165486;
    public static final int highlight_alpha_material_dark = 2131165487;
    public static final int highlight_alpha_material_light = 2131165488;
    public static final int hint_alpha_material_dark = 2131165489;
    public static final int hint_alpha_material_light = 2131165490;
    public static final int hint_pressed_alpha_material_dark = 2131165491;
    public static final int hint_pressed_alpha_material_light = 2131165492;
    /**
     * The three item_touch_helper fields hold 2131165525 through 2131165527, a run of consecutive
     * values after a gap from 2131165492.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165525;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165526;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165527;
    /**
     * A large jump, from 2131165527 to 2131165846, separates this group from the previous one. As
     * elsewhere, the gap names nothing in this class.
     */
    public static final int material_emphasis_disabled = 2131165846;
    public static final int material_emphasis_high_type = 2131165847;
    public static final int material_emphasis_medium = 2131165848;
    public static final int material_text_view_test_line_height = 2131165849;
    public static final int material_text_view_test_line_height_override = 2131165850;
    /**
     * Five consecutive constants, 2131165904 to 2131165908, with no blank fields among them.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165904;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165905;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165906;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165907;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165908;
    /**
     * The badge group mixes forms. Four blank fields take 2131165909 to 2131165912 from the static
     * block, mtrl_badge_text_size is the constant 2131165913, and mtrl_badge_with_text_radius is
     * blank again with 2131165914.
     */
    public static final int mtrl_badge_horizontal_edge_offset;
    public static final int mtrl_badge_long_text_horizontal_padding;
    public static final int mtrl_badge_radius;
    public static final int mtrl_badge_text_horizontal_edge_offset;
    public static final int mtrl_badge_text_size = 2131165913;
    public static final int mtrl_badge_with_text_radius;
    /**
     * Both fields are blank, assigned 2131165915 and 2131165916. The next three cradle fields are
     * constants from 2131165917 upward, so the sequence continues without a gap across the two
     * forms.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode;
    public static final int mtrl_bottomappbar_fab_bottom_margin;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165917;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165918;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165919;
    public static final int mtrl_bottomappbar_height = 2131165920;
    /**
     * A long run of constants from 2131165921 to 2131165942, each one greater than the last by
     * exactly one.
     */
    public static final int mtrl_btn_corner_radius = 2131165921;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165922;
    public static final int mtrl_btn_disabled_elevation = 2131165923;
    public static final int mtrl_btn_disabled_z = 2131165924;
    public static final int mtrl_btn_elevation = 2131165925;
    public static final int mtrl_btn_focused_z = 2131165926;
    public static final int mtrl_btn_hovered_z = 2131165927;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165928;
    public static final int mtrl_btn_icon_padding = 2131165929;
    public static final int mtrl_btn_inset = 2131165930;
    public static final int mtrl_btn_letter_spacing = 2131165931;
    public static final int mtrl_btn_padding_bottom = 2131165932;
    public static final int mtrl_btn_padding_left = 2131165933;
    public static final int mtrl_btn_padding_right = 2131165934;
    public static final int mtrl_btn_padding_top = 2131165935;
    public static final int mtrl_btn_pressed_z = 2131165936;
    public static final int mtrl_btn_stroke_size = 2131165937;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165938;
    public static final int mtrl_btn_text_btn_padding_left = 2131165939;
    public static final int mtrl_btn_text_btn_padding_right = 2131165940;
    public static final int mtrl_btn_text_size = 2131165941;
    public static final int mtrl_btn_z = 2131165942;
    /**
     * The calendar group is the most mixed in the class. Constants and blank fields alternate, and
     * the static block fills each blank one with the value that keeps the sequence continuous. For
     * example, mtrl_calendar_day_corner is 2131165947, blank mtrl_calendar_day_height gets
     * 2131165948, and mtrl_calendar_day_horizontal_padding is 2131165949.
     */
    public static final int mtrl_calendar_action_height = 2131165943;
    public static final int mtrl_calendar_action_padding = 2131165944;
    public static final int mtrl_calendar_bottom_padding;
    public static final int mtrl_calendar_content_padding;
    public static final int mtrl_calendar_day_corner = 2131165947;
    public static final int mtrl_calendar_day_height;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165949;
    public static final int mtrl_calendar_day_today_stroke = 2131165950;
    public static final int mtrl_calendar_day_vertical_padding = 2131165951;
    /**
     * Three blank fields, assigned 2131165952, 2131165953 and 2131165954, directly follow the
     * constant mtrl_calendar_day_vertical_padding at 2131165951.
     */
    public static final int mtrl_calendar_day_width;
    public static final int mtrl_calendar_days_of_week_height;
    public static final int mtrl_calendar_dialog_background_inset;
    public static final int mtrl_calendar_header_content_padding = 2131165955;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165956;
    public static final int mtrl_calendar_header_divider_thickness = 2131165957;
    public static final int mtrl_calendar_header_height = 2131165958;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165959;
    public static final int mtrl_calendar_header_selection_line_height = 2131165960;
    public static final int mtrl_calendar_header_text_padding = 2131165961;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165962;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165963;
    public static final int mtrl_calendar_landscape_header_width = 2131165964;
    /**
     * Six blank fields in a row, given 2131165965 to 2131165970 in the static block. They sit
     * between the constant mtrl_calendar_landscape_header_width (2131165964) and
     * mtrl_calendar_pre_l_text_clip_padding (2131165971).
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis;
    public static final int mtrl_calendar_month_horizontal_padding;
    public static final int mtrl_calendar_month_vertical_padding;
    public static final int mtrl_calendar_navigation_bottom_padding;
    public static final int mtrl_calendar_navigation_height;
    public static final int mtrl_calendar_navigation_top_padding;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165971;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165972;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165973;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165974;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165975;
    public static final int mtrl_calendar_text_input_padding_top = 2131165976;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165977;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165978;
    public static final int mtrl_calendar_year_corner = 2131165979;
    public static final int mtrl_calendar_year_height = 2131165980;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165981;
    public static final int mtrl_calendar_year_vertical_padding = 2131165982;
    public static final int mtrl_calendar_year_width = 2131165983;
    /**
     * Blank pair, assigned 2131165984 and 2131165985, after mtrl_calendar_year_width at
     * 2131165983.
     */
    public static final int mtrl_card_checked_icon_margin;
    public static final int mtrl_card_checked_icon_size;
    public static final int mtrl_card_corner_radius = 2131165986;
    public static final int mtrl_card_dragged_z = 2131165987;
    public static final int mtrl_card_elevation = 2131165988;
    public static final int mtrl_card_spacing = 2131165989;
    public static final int mtrl_chip_pressed_translation_z = 2131165990;
    public static final int mtrl_chip_text_size = 2131165991;
    /**
     * The popup elevation and vertical padding fields are blank (2131165992 and 2131165994) while
     * the vertical offset between them is the constant 2131165993.
     */
    public static final int mtrl_exposed_dropdown_menu_popup_elevation;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165993;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
    /**
     * The extended fab group is all constants, 2131165995 through 2131166011.
     */
    public static final int mtrl_extended_fab_bottom_padding = 2131165995;
    public static final int mtrl_extended_fab_corner_radius = 2131165996;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165997;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165998;
    public static final int mtrl_extended_fab_elevation = 2131165999;
    public static final int mtrl_extended_fab_end_padding = 2131166000;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166001;
    public static final int mtrl_extended_fab_icon_size = 2131166002;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166003;
    public static final int mtrl_extended_fab_min_height = 2131166004;
    public static final int mtrl_extended_fab_min_width = 2131166005;
    public static final int mtrl_extended_fab_start_padding = 2131166006;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166007;
    public static final int mtrl_extended_fab_top_padding = 2131166008;
    public static final int mtrl_extended_fab_translation_z_base = 2131166009;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166010;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166011;
    public static final int mtrl_fab_elevation = 2131166012;
    /**
     * Blank, assigned 2131166013; both neighbouring fab fields are constants, 2131166012 and
     * 2131166014.
     */
    public static final int mtrl_fab_min_touch_target;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166014;
    public static final int mtrl_fab_translation_z_pressed = 2131166015;
    /**
     * Ripple alpha fields, all constants, run from 2131166016 to 2131166024, interrupted only by
     * mtrl_large_touch_target at 2131166020.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131166016;
    public static final int mtrl_high_ripple_focused_alpha = 2131166017;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166018;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166019;
    public static final int mtrl_large_touch_target = 2131166020;
    public static final int mtrl_low_ripple_default_alpha = 2131166021;
    public static final int mtrl_low_ripple_focused_alpha = 2131166022;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166023;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166024;
    public static final int mtrl_min_touch_target_size = 2131166025;
    public static final int mtrl_navigation_elevation = 2131166026;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166027;
    public static final int mtrl_navigation_item_icon_padding = 2131166028;
    public static final int mtrl_navigation_item_icon_size = 2131166029;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166030;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166031;
    public static final int mtrl_shape_corner_size_large_component = 2131166032;
    public static final int mtrl_shape_corner_size_medium_component = 2131166033;
    /**
     * Blank, assigned 2131166034, between the constant medium component field (2131166033) and
     * mtrl_snackbar_action_text_color_alpha (2131166035).
     */
    public static final int mtrl_shape_corner_size_small_component;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166035;
    public static final int mtrl_snackbar_background_corner_radius = 2131166036;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166037;
    public static final int mtrl_snackbar_margin = 2131166038;
    /**
     * Blank, assigned 2131166039, directly after mtrl_snackbar_margin at 2131166038.
     */
    public static final int mtrl_switch_thumb_elevation;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166040;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166041;
    /**
     * Three consecutive blank fields, given 2131166042 to 2131166044 in the static block, followed
     * by constants from 2131166045.
     */
    public static final int mtrl_textinput_box_label_cutout_padding;
    public static final int mtrl_textinput_box_stroke_width_default;
    public static final int mtrl_textinput_box_stroke_width_focused;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166045;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166046;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166047;
    public static final int mtrl_toolbar_default_height = 2131166048;
    /**
     * The sequence skips one value here: mtrl_toolbar_default_height is 2131166048 and
     * notification_action_icon_size is 2131166050, so 2131166049 is named by no field in this
     * class.
     */
    public static final int notification_action_icon_size = 2131166050;
    public static final int notification_action_text_size = 2131166051;
    public static final int notification_big_circle_margin = 2131166052;
    public static final int notification_content_margin_start = 2131166053;
    public static final int notification_large_icon_height = 2131166054;
    public static final int notification_large_icon_width = 2131166055;
    public static final int notification_main_column_padding_top = 2131166056;
    public static final int notification_media_narrow_margin = 2131166057;
    public static final int notification_right_icon_size = 2131166058;
    public static final int notification_right_side_padding_top = 2131166059;
    public static final int notification_small_icon_background_padding = 2131166060;
    public static final int notification_small_icon_size_as_large = 2131166061;
    public static final int notification_subtext_size = 2131166062;
    public static final int notification_top_pad = 2131166063;
    public static final int notification_top_pad_large_text = 2131166064;
    /**
     * After the notification run ends at 2131166064, this field jumps to 2131166182.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166182;
    /**
     * The tooltip fields close the list with eight consecutive constants, 2131166187 to
     * 2131166194. Every value in the class is positive and nonzero, so none equals 0, which
     * Android treats as meaning no resource.
     */
    public static final int tooltip_corner_radius = 2131166187;
    public static final int tooltip_horizontal_padding = 2131166188;
    public static final int tooltip_margin = 2131166189;
    public static final int tooltip_precise_anchor_extra_offset = 2131166190;
    public static final int tooltip_precise_anchor_threshold = 2131166191;
    public static final int tooltip_vertical_padding = 2131166192;
    public static final int tooltip_y_offset_non_touch = 2131166193;
    public static final int tooltip_y_offset_touch = 2131166194;

    /**
     * The only constructor is private and empty, so no instance can be made from outside; all
     * access goes through the static fields.
     */
    private R$dimen() {}

    static {
        // Class initialization runs this block once, and it assigns every blank final declared
        // above. Java requires each to be assigned exactly once, so a field removed here without
        // adding an initializer, or assigned in both places, fails to compile. The assignment
        // order does not matter because no field is read inside the block.
        design_appbar_elevation = 2131165408;
        design_bottom_navigation_active_item_max_width = 2131165409;
        design_bottom_navigation_active_item_min_width = 2131165410;
        design_bottom_navigation_height = 2131165413;
        design_bottom_navigation_icon_size = 2131165414;
        design_bottom_navigation_item_max_width = 2131165415;
        design_bottom_navigation_item_min_width = 2131165416;
        design_bottom_navigation_margin = 2131165417;
        design_bottom_sheet_peek_height_min = 2131165422;
        design_fab_size_mini = 2131165426;
        design_fab_size_normal = 2131165427;
        design_navigation_icon_size = 2131165432;
        design_navigation_separator_vertical_padding = 2131165437;
        design_snackbar_padding_vertical = 2131165446;
        design_snackbar_padding_vertical_2lines = 2131165447;
        design_tab_scrollable_min_width = 2131165450;
        design_tab_text_size_2line = 2131165452;
        design_textinput_caption_translate_y = 2131165453;
        // The badge assignments skip 2131165913, the value the constant mtrl_badge_text_size
        // already holds, which keeps each ID unique across both forms.
        mtrl_badge_horizontal_edge_offset = 2131165909;
        mtrl_badge_long_text_horizontal_padding = 2131165910;
        mtrl_badge_radius = 2131165911;
        mtrl_badge_text_horizontal_edge_offset = 2131165912;
        mtrl_badge_with_text_radius = 2131165914;
        mtrl_bottomappbar_fabOffsetEndMode = 2131165915;
        mtrl_bottomappbar_fab_bottom_margin = 2131165916;
        // Calendar assignments fill only the holes left by the constant calendar fields, for
        // example 2131165945 and 2131165946 before the constant mtrl_calendar_day_corner at
        // 2131165947.
        mtrl_calendar_bottom_padding = 2131165945;
        mtrl_calendar_content_padding = 2131165946;
        mtrl_calendar_day_height = 2131165948;
        mtrl_calendar_day_width = 2131165952;
        mtrl_calendar_days_of_week_height = 2131165953;
        mtrl_calendar_dialog_background_inset = 2131165954;
        mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165965;
        mtrl_calendar_month_horizontal_padding = 2131165966;
        mtrl_calendar_month_vertical_padding = 2131165967;
        mtrl_calendar_navigation_bottom_padding = 2131165968;
        mtrl_calendar_navigation_height = 2131165969;
        mtrl_calendar_navigation_top_padding = 2131165970;
        // From here the block assigns the remaining card, dropdown, fab, shape, switch and text
        // input blank fields. Each value falls between the constants of its neighbours above, so
        // the ascending order of the whole class is preserved.
        mtrl_card_checked_icon_margin = 2131165984;
        mtrl_card_checked_icon_size = 2131165985;
        mtrl_exposed_dropdown_menu_popup_elevation = 2131165992;
        mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165994;
        mtrl_fab_min_touch_target = 2131166013;
        mtrl_shape_corner_size_small_component = 2131166034;
        mtrl_switch_thumb_elevation = 2131166039;
        // The last three assignments give 2131166042 to 2131166044; once they run, no field in the
        // class is left at its default of 0.
        mtrl_textinput_box_label_cutout_padding = 2131166042;
        mtrl_textinput_box_stroke_width_default = 2131166043;
        mtrl_textinput_box_stroke_width_focused = 2131166044;
    }
}
