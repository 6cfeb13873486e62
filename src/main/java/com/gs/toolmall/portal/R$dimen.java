/*
 * Holds 119 public compile-time int constants and nothing else, in the form Android's generated R
 * inner classes use to list resource identifiers, here the dimen group by its name. There is no
 * logic, shared state or call order: other code only reads these fields, usually through the
 * platform's Resources lookups. Every value is distinct, and together they fill the unbroken range
 * 2131427328 to 2131427446. Because each field is static final with a literal initializer, javac
 * copies the number into every class that reads it, so callers compiled against an older copy of
 * this class keep the old numbers until they are recompiled.
 */
package com.gs.toolmall.portal;

/**
 * Declared final with only static members, so it serves as a namespace. Nothing in the class
 * depends on an instance.
 */
public final class R$dimen
{

    /**
     * Empty public constructor. An instance can be created, but it carries no state, and every
     * field is reached through the class itself.
     */
    public R$dimen()
    {
    }

    /**
     * Fields are sorted by name, not by value. This one is 2131427339, while the next field is
     * 2131427329, so code must never assume that declaration order follows numeric order.
     */
    public static final int abc_action_bar_content_inset_material = 2131427339;
    public static final int abc_action_bar_default_height_material = 2131427329;
    public static final int abc_action_bar_default_padding_end_material = 2131427340;
    public static final int abc_action_bar_default_padding_start_material = 2131427341;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131427343;
    public static final int abc_action_bar_overflow_padding_end_material = 2131427344;
    public static final int abc_action_bar_overflow_padding_start_material = 2131427345;
    public static final int abc_action_bar_progress_bar_size = 2131427330;
    public static final int abc_action_bar_stacked_max_height = 2131427346;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427347;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131427348;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131427349;
    public static final int abc_action_button_min_height_material = 2131427350;
    public static final int abc_action_button_min_width_material = 2131427351;
    public static final int abc_action_button_min_width_overflow_material = 2131427352;
    /**
     * Holds the smallest value in the range, 2131427328, even though it sits in the middle of the
     * sorted list. The lowest numbers, 328 through 338 at the end, are spread across names
     * scattered through the file.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131427328;
    public static final int abc_button_inset_horizontal_material = 2131427353;
    public static final int abc_button_inset_vertical_material = 2131427354;
    public static final int abc_button_padding_horizontal_material = 2131427355;
    public static final int abc_button_padding_vertical_material = 2131427356;
    /**
     * The camel-case name is kept exactly as it stands. Code refers to it by this spelling, so
     * renaming the field breaks those references.
     */
    public static final int abc_config_prefDialogWidth = 2131427333;
    public static final int abc_control_corner_material = 2131427357;
    public static final int abc_control_inset_material = 2131427358;
    public static final int abc_control_padding_material = 2131427359;
    public static final int abc_dialog_list_padding_vertical_material = 2131427360;
    public static final int abc_dialog_min_width_major = 2131427361;
    public static final int abc_dialog_min_width_minor = 2131427362;
    public static final int abc_dialog_padding_material = 2131427363;
    public static final int abc_dialog_padding_top_material = 2131427364;
    public static final int abc_disabled_alpha_material_dark = 2131427365;
    public static final int abc_disabled_alpha_material_light = 2131427366;
    public static final int abc_dropdownitem_icon_width = 2131427367;
    public static final int abc_dropdownitem_text_padding_left = 2131427368;
    public static final int abc_dropdownitem_text_padding_right = 2131427369;
    public static final int abc_edit_text_inset_bottom_material = 2131427370;
    public static final int abc_edit_text_inset_horizontal_material = 2131427371;
    public static final int abc_edit_text_inset_top_material = 2131427372;
    public static final int abc_floating_window_z = 2131427373;
    public static final int abc_list_item_padding_horizontal_material = 2131427374;
    public static final int abc_panel_menu_list_width = 2131427375;
    public static final int abc_search_view_preferred_width = 2131427376;
    /**
     * Holds 2131427334, one of the scattered low values. It lies between
     * abc_config_prefDialogWidth (…333) and dialog_fixed_height_major (…335), although those names
     * are far apart in the listing.
     */
    public static final int abc_search_view_text_min_width = 2131427334;
    /**
     * Holds 2131427342, which fills the gap between abc_action_bar_default_padding_start_material
     * (…341) and abc_action_bar_icon_vertical_padding_material (…343). That makes it another value
     * out of line with its alphabetical position.
     */
    public static final int abc_switch_padding = 2131427342;
    public static final int abc_text_size_body_1_material = 2131427377;
    public static final int abc_text_size_body_2_material = 2131427378;
    public static final int abc_text_size_button_material = 2131427379;
    public static final int abc_text_size_caption_material = 2131427380;
    public static final int abc_text_size_display_1_material = 2131427381;
    public static final int abc_text_size_display_2_material = 2131427382;
    public static final int abc_text_size_display_3_material = 2131427383;
    public static final int abc_text_size_display_4_material = 2131427384;
    public static final int abc_text_size_headline_material = 2131427385;
    public static final int abc_text_size_large_material = 2131427386;
    public static final int abc_text_size_medium_material = 2131427387;
    public static final int abc_text_size_menu_material = 2131427388;
    public static final int abc_text_size_small_material = 2131427389;
    public static final int abc_text_size_subhead_material = 2131427390;
    /**
     * This toolbar subtitle size holds 2131427331 and the toolbar title size below holds
     * 2131427332. They are adjacent numbers even though abc_text_size_title_material (…391) is
     * declared between them.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131427331;
    public static final int abc_text_size_title_material = 2131427391;
    public static final int abc_text_size_title_material_toolbar = 2131427332;
    /**
     * Holds 2131427392, directly after the last abc_ value, …391. The dialog_fixed fields that
     * follow then drop back to …335 through …338.
     */
    public static final int alphabet_size = 2131427392;
    public static final int dialog_fixed_height_major = 2131427335;
    public static final int dialog_fixed_height_minor = 2131427336;
    public static final int dialog_fixed_width_major = 2131427337;
    public static final int dialog_fixed_width_minor = 2131427338;
    /**
     * From here to the end of the file, the values rise by exactly one per declared field. They
     * run from 2131427393 up to 2131427446.
     */
    public static final int disabled_alpha_material_dark = 2131427393;
    public static final int disabled_alpha_material_light = 2131427394;
    public static final int highlight_alpha_material_colored = 2131427395;
    public static final int highlight_alpha_material_dark = 2131427396;
    public static final int highlight_alpha_material_light = 2131427397;
    public static final int notification_large_icon_height = 2131427398;
    public static final int notification_large_icon_width = 2131427399;
    public static final int notification_subtext_size = 2131427400;
    /**
     * The values keep rising by one across this change of name prefix, …400 to …401. They run
     * straight on into the ysf_ group at …403.
     */
    public static final int umeng_socialize_pad_window_height = 2131427401;
    public static final int umeng_socialize_pad_window_width = 2131427402;
    public static final int ysf_action_bar_height = 2131427403;
    public static final int ysf_avatar_size = 2131427404;
    public static final int ysf_bottom_component_margin_horizontal = 2131427405;
    public static final int ysf_bottom_component_margin_vertical = 2131427406;
    public static final int ysf_bubble_content_max_width = 2131427407;
    public static final int ysf_bubble_head_margin_horizontal = 2131427408;
    public static final int ysf_bubble_layout_margin_side = 2131427409;
    public static final int ysf_bubble_margin_top = 2131427410;
    public static final int ysf_bubble_max_width = 2131427411;
    public static final int ysf_bubble_name_layout_margin_bottom = 2131427412;
    public static final int ysf_bubble_time_layout_margin_bottom = 2131427413;
    public static final int ysf_bubble_time_layout_margin_top = 2131427414;
    public static final int ysf_bubble_unread_tip_layout_margin_top = 2131427415;
    public static final int ysf_button_height = 2131427416;
    public static final int ysf_button_small_height = 2131427417;
    public static final int ysf_dialog_radius = 2131427418;
    public static final int ysf_divider_height = 2131427419;
    public static final int ysf_input_panel_image_margin_bottom = 2131427420;
    public static final int ysf_input_panel_image_margin_top = 2131427421;
    public static final int ysf_input_send_button_corner = 2131427422;
    public static final int ysf_input_send_button_padding_hor = 2131427423;
    public static final int ysf_input_send_button_padding_ver = 2131427424;
    public static final int ysf_message_action_list_height = 2131427425;
    public static final int ysf_message_input_height = 2131427426;
    public static final int ysf_message_thumb_corner = 2131427427;
    /**
     * The numbered text-size fields are sorted as strings, so the sizes 10 through 24 come first,
     * at …428 to …442.
     */
    public static final int ysf_text_size_10 = 2131427428;
    public static final int ysf_text_size_11 = 2131427429;
    public static final int ysf_text_size_12 = 2131427430;
    public static final int ysf_text_size_13 = 2131427431;
    public static final int ysf_text_size_14 = 2131427432;
    public static final int ysf_text_size_15 = 2131427433;
    public static final int ysf_text_size_16 = 2131427434;
    public static final int ysf_text_size_17 = 2131427435;
    public static final int ysf_text_size_18 = 2131427436;
    public static final int ysf_text_size_19 = 2131427437;
    public static final int ysf_text_size_20 = 2131427438;
    public static final int ysf_text_size_21 = 2131427439;
    public static final int ysf_text_size_22 = 2131427440;
    public static final int ysf_text_size_23 = 2131427441;
    public static final int ysf_text_size_24 = 2131427442;
    /**
     * As a string, "9" sorts after "24", so the size 9 field is declared last in the series. It
     * takes the next value, 2131427443, rather than one below ysf_text_size_10.
     */
    public static final int ysf_text_size_9 = 2131427443;
    public static final int ysf_title_bar_height = 2131427444;
    public static final int ysf_title_bar_icon_size = 2131427445;
    /**
     * Last and largest value, 2131427446, which equals 2131427328 + 118. This closes a run with no
     * gaps for all 119 fields.
     */
    public static final int ysf_title_bar_text_size = 2131427446;
}
