/*
 * Holds 156 int constants, one for each dimension name, which act as lookup keys for the Android
 * resource system. The class has no methods and no instance state. Every member is a public static
 * final int with a literal initializer. Fields appear in strictly ascending order of value, so no
 * two names share a key and each key maps back to one name. Because each initializer is a
 * compile-time constant, javac copies the number into any class that reads it instead of loading
 * it from this class at run time, and the fields can serve directly as switch case labels.
 */
package android.support.design;

public final class R$dimen {

    /**
     * Starts a run of 75 keys that rises by exactly one per field, from 2131165185 up to
     * 2131165259 at abc_text_size_title_material_toolbar. Each reading site holds its own inlined
     * copy of the number, so a changed value reaches a caller only after that caller is
     * recompiled.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;

    public static final int abc_action_bar_content_inset_with_nav = 2131165186;

    public static final int abc_action_bar_default_height_material = 2131165187;

    public static final int abc_action_bar_default_padding_end_material = 2131165188;

    public static final int abc_action_bar_default_padding_start_material = 2131165189;

    public static final int abc_action_bar_elevation_material = 2131165190;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;

    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;

    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;

    public static final int abc_action_bar_progress_bar_size = 2131165194;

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

    public static final int abc_cascading_menus_min_smallest_width = 2131165208;

    public static final int abc_config_prefDialogWidth = 2131165209;

    public static final int abc_control_corner_material = 2131165210;

    public static final int abc_control_inset_material = 2131165211;

    public static final int abc_control_padding_material = 2131165212;

    public static final int abc_dialog_fixed_height_major = 2131165213;

    public static final int abc_dialog_fixed_height_minor = 2131165214;

    public static final int abc_dialog_fixed_width_major = 2131165215;

    public static final int abc_dialog_fixed_width_minor = 2131165216;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;

    public static final int abc_dialog_list_padding_top_no_title = 2131165218;

    public static final int abc_dialog_min_width_major = 2131165219;

    public static final int abc_dialog_min_width_minor = 2131165220;

    public static final int abc_dialog_padding_material = 2131165221;

    public static final int abc_dialog_padding_top_material = 2131165222;

    public static final int abc_dialog_title_divider_material = 2131165223;

    public static final int abc_disabled_alpha_material_dark = 2131165224;

    public static final int abc_disabled_alpha_material_light = 2131165225;

    public static final int abc_dropdownitem_icon_width = 2131165226;

    public static final int abc_dropdownitem_text_padding_left = 2131165227;

    public static final int abc_dropdownitem_text_padding_right = 2131165228;

    public static final int abc_edit_text_inset_bottom_material = 2131165229;

    public static final int abc_edit_text_inset_horizontal_material = 2131165230;

    public static final int abc_edit_text_inset_top_material = 2131165231;

    public static final int abc_floating_window_z = 2131165232;

    public static final int abc_list_item_padding_horizontal_material = 2131165233;

    public static final int abc_panel_menu_list_width = 2131165234;

    public static final int abc_progress_bar_height_material = 2131165235;

    public static final int abc_search_view_preferred_height = 2131165236;

    public static final int abc_search_view_preferred_width = 2131165237;

    public static final int abc_seekbar_track_background_height_material = 2131165238;

    public static final int abc_seekbar_track_progress_height_material = 2131165239;

    public static final int abc_select_dialog_padding_start_material = 2131165240;

    public static final int abc_switch_padding = 2131165241;

    public static final int abc_text_size_body_1_material = 2131165242;

    public static final int abc_text_size_body_2_material = 2131165243;

    public static final int abc_text_size_button_material = 2131165244;

    public static final int abc_text_size_caption_material = 2131165245;

    public static final int abc_text_size_display_1_material = 2131165246;

    public static final int abc_text_size_display_2_material = 2131165247;

    public static final int abc_text_size_display_3_material = 2131165248;

    public static final int abc_text_size_display_4_material = 2131165249;

    public static final int abc_text_size_headline_material = 2131165250;

    public static final int abc_text_size_large_material = 2131165251;

    public static final int abc_text_size_medium_material = 2131165252;

    public static final int abc_text_size_menu_header_material = 2131165253;

    public static final int abc_text_size_menu_material = 2131165254;

    public static final int abc_text_size_small_material = 2131165255;

    public static final int abc_text_size_subhead_material = 2131165256;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165257;

    public static final int abc_text_size_title_material = 2131165258;

    /**
     * This ends the first unbroken run. The next field jumps from 2131165259 to 2131165317, so the
     * 57 values from 2131165260 through 2131165316 belong to no field in this class.
     */
    public static final int abc_text_size_title_material_toolbar = 2131165259;

    /**
     * The compat_ group is a short run of five keys, 2131165317 through 2131165321, each one above
     * the last.
     */
    public static final int compat_button_inset_horizontal_material = 2131165317;

    public static final int compat_button_inset_vertical_material = 2131165318;

    public static final int compat_button_padding_horizontal_material = 2131165319;

    public static final int compat_button_padding_vertical_material = 2131165320;

    public static final int compat_control_corner_material = 2131165321;

    /**
     * After compat_control_corner_material at 2131165321, the sequence resumes here at 2131165333,
     * leaving 11 values without a field. From this field the design_ entries run without a break
     * for 38 keys, up to 2131165370.
     */
    public static final int design_appbar_elevation = 2131165333;

    /**
     * The bottom_navigation entries hold nine consecutive keys, 2131165334 through 2131165342. The
     * two bottom_sheet keys follow directly at 2131165343 and 2131165344.
     */
    public static final int design_bottom_navigation_active_item_max_width = 2131165334;

    public static final int design_bottom_navigation_active_text_size = 2131165335;

    public static final int design_bottom_navigation_elevation = 2131165336;

    public static final int design_bottom_navigation_height = 2131165337;

    public static final int design_bottom_navigation_item_max_width = 2131165338;

    public static final int design_bottom_navigation_item_min_width = 2131165339;

    public static final int design_bottom_navigation_margin = 2131165340;

    public static final int design_bottom_navigation_shadow_height = 2131165341;

    public static final int design_bottom_navigation_text_size = 2131165342;

    public static final int design_bottom_sheet_modal_elevation = 2131165343;

    public static final int design_bottom_sheet_peek_height_min = 2131165344;

    public static final int design_fab_border_width = 2131165345;

    public static final int design_fab_elevation = 2131165346;

    public static final int design_fab_image_size = 2131165347;

    public static final int design_fab_size_mini = 2131165348;

    public static final int design_fab_size_normal = 2131165349;

    public static final int design_fab_translation_z_pressed = 2131165350;

    public static final int design_navigation_elevation = 2131165351;

    public static final int design_navigation_icon_padding = 2131165352;

    public static final int design_navigation_icon_size = 2131165353;

    public static final int design_navigation_max_width = 2131165354;

    public static final int design_navigation_padding_bottom = 2131165355;

    public static final int design_navigation_separator_vertical_padding = 2131165356;

    /**
     * The snackbar entries take ten consecutive keys, 2131165357 through 2131165366. The four tab
     * keys that follow end the design_ run at 2131165370.
     */
    public static final int design_snackbar_action_inline_max_width = 2131165357;

    public static final int design_snackbar_background_corner_radius = 2131165358;

    public static final int design_snackbar_elevation = 2131165359;

    public static final int design_snackbar_extra_spacing_horizontal = 2131165360;

    public static final int design_snackbar_max_width = 2131165361;

    public static final int design_snackbar_min_width = 2131165362;

    public static final int design_snackbar_padding_horizontal = 2131165363;

    public static final int design_snackbar_padding_vertical = 2131165364;

    public static final int design_snackbar_padding_vertical_2lines = 2131165365;

    public static final int design_snackbar_text_size = 2131165366;

    public static final int design_tab_max_width = 2131165367;

    public static final int design_tab_scrollable_min_width = 2131165368;

    public static final int design_tab_text_size = 2131165369;

    public static final int design_tab_text_size_2line = 2131165370;

    /**
     * The value 2131165371 has no field. The pair disabled_alpha_material_dark and
     * disabled_alpha_material_light therefore sits by itself at 2131165372 and 2131165373.
     */
    public static final int disabled_alpha_material_dark = 2131165372;

    public static final int disabled_alpha_material_light = 2131165373;

    /**
     * Between the previous field and this one, the 18 values 2131165374 through 2131165391 are
     * skipped. The three fastscroll keys are consecutive, 2131165392 to 2131165394.
     */
    public static final int fastscroll_default_thickness = 2131165392;

    public static final int fastscroll_margin = 2131165393;

    public static final int fastscroll_minimum_range = 2131165394;

    /**
     * A gap of 27 values, 2131165395 through 2131165421, comes before this field. The run that
     * follows covers ten keys, 2131165422 through 2131165431, across the highlight, hint and
     * item_touch_helper names.
     */
    public static final int highlight_alpha_material_colored = 2131165422;

    public static final int highlight_alpha_material_dark = 2131165423;

    public static final int highlight_alpha_material_light = 2131165424;

    public static final int hint_alpha_material_dark = 2131165425;

    public static final int hint_alpha_material_light = 2131165426;

    public static final int hint_pressed_alpha_material_dark = 2131165427;

    public static final int hint_pressed_alpha_material_light = 2131165428;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165429;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165430;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165431;

    /**
     * This is the widest gap in the class. The 157 values from 2131165432 through 2131165588 have
     * no field. The notification entries then begin with four consecutive keys, 2131165589 to
     * 2131165592.
     */
    public static final int notification_action_icon_size = 2131165589;

    public static final int notification_action_text_size = 2131165590;

    public static final int notification_big_circle_margin = 2131165591;

    public static final int notification_content_margin_start = 2131165592;

    /**
     * Neither 2131165593 nor 2131165594 has a field, so the notification entries split into runs
     * of four and eleven. This second run ends at notification_top_pad_large_text, 2131165605.
     */
    public static final int notification_large_icon_height = 2131165595;

    public static final int notification_large_icon_width = 2131165596;

    public static final int notification_main_column_padding_top = 2131165597;

    public static final int notification_media_narrow_margin = 2131165598;

    public static final int notification_right_icon_size = 2131165599;

    public static final int notification_right_side_padding_top = 2131165600;

    public static final int notification_small_icon_background_padding = 2131165601;

    public static final int notification_small_icon_size_as_large = 2131165602;

    public static final int notification_subtext_size = 2131165603;

    public static final int notification_top_pad = 2131165604;

    public static final int notification_top_pad_large_text = 2131165605;

    /**
     * Ninety-five values, 2131165606 through 2131165700, are skipped before the tooltip entries.
     * Those entries fill the last eight consecutive keys, 2131165701 through 2131165708.
     */
    public static final int tooltip_corner_radius = 2131165701;

    public static final int tooltip_horizontal_padding = 2131165702;

    public static final int tooltip_margin = 2131165703;

    public static final int tooltip_precise_anchor_extra_offset = 2131165704;

    public static final int tooltip_precise_anchor_threshold = 2131165705;

    public static final int tooltip_vertical_padding = 2131165706;

    public static final int tooltip_y_offset_non_touch = 2131165707;

    /**
     * This is the highest key in the class, 2131165708. A field added after it needs a larger
     * value to keep the ascending order. Any new value must also differ from all 156 keys here, so
     * that a number still maps back to a single name.
     */
    public static final int tooltip_y_offset_touch = 2131165708;
}
