/*
 * Holds 39 int constants named after text entries, used as lookup keys for the Android resource
 * system in the same way as the dimension keys beside it. Values ascend and are distinct, lying
 * between 2131820544 and 2131823506. All of them sit far above the largest dimension key,
 * 2131165708, so no string key equals a dimension key.
 */
package android.support.design;

public final class R$string {

    /**
     * The first 29 fields run one by one, from 2131820544 to 2131820572. From
     * appbar_scrolling_view_behavior onward, the values are spread out with wide gaps between
     * them.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_font_family_body_1_material = 2131820552;

    public static final int abc_font_family_body_2_material = 2131820553;

    public static final int abc_font_family_button_material = 2131820554;

    public static final int abc_font_family_caption_material = 2131820555;

    public static final int abc_font_family_display_1_material = 2131820556;

    public static final int abc_font_family_display_2_material = 2131820557;

    public static final int abc_font_family_display_3_material = 2131820558;

    public static final int abc_font_family_display_4_material = 2131820559;

    public static final int abc_font_family_headline_material = 2131820560;

    public static final int abc_font_family_menu_material = 2131820561;

    public static final int abc_font_family_subhead_material = 2131820562;

    public static final int abc_font_family_title_material = 2131820563;

    public static final int abc_search_hint = 2131820564;

    public static final int abc_searchview_description_clear = 2131820565;

    public static final int abc_searchview_description_query = 2131820566;

    public static final int abc_searchview_description_search = 2131820567;

    public static final int abc_searchview_description_submit = 2131820568;

    public static final int abc_searchview_description_voice = 2131820569;

    public static final int abc_shareactionprovider_share_with = 2131820570;

    public static final int abc_shareactionprovider_share_with_application = 2131820571;

    public static final int abc_toolbar_collapse_description = 2131820572;

    public static final int appbar_scrolling_view_behavior = 2131820673;

    public static final int bottom_sheet_behavior = 2131820803;

    public static final int character_counter_pattern = 2131820832;

    /**
     * The value jumps from 2131820832 straight to 2131822657 here. The one value between this
     * field and path_password_eye, 2131822658, has no field.
     */
    public static final int password_toggle_content_description = 2131822657;

    /**
     * The four path_password keys are consecutive, 2131822659 through 2131822662.
     */
    public static final int path_password_eye = 2131822659;

    public static final int path_password_eye_mask_strike_through = 2131822660;

    public static final int path_password_eye_mask_visible = 2131822661;

    public static final int path_password_strike_through = 2131822662;

    public static final int search_menu_title = 2131823167;

    /**
     * This is the largest string key, 2131823506. Like the dimension keys, it is inlined by javac,
     * so a changed number only reaches classes compiled after the change.
     */
    public static final int status_bar_notification_info_overflow = 2131823506;
}
