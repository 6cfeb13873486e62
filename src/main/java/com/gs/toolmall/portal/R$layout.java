/*
 * Maps each layout resource name to an int id through public static final fields. Callers hand
 * these ids to platform calls that inflate or set views, such as setContentView or
 * LayoutInflater.inflate. There are no methods and no mutable state, so no call order matters.
 * Each field is a compile-time constant, so Java copies the number into every class that reads it,
 * and a changed value reaches those classes only when they are recompiled too.
 */
package com.gs.toolmall.portal;

/**
 * Final and holding only constants: the 119 ids run from 2130903040 to 2130903158 with none
 * skipped or repeated. All of them sit below the lowest id in R$mipmap (2130968576), so a layout
 * id never equals a mipmap, raw or string id shown in R$mipmap, R$raw or R$string.
 */
public final class R$layout {
    /**
     * From here to the end of the ysf_ block, each field is one more than the field above it,
     * except for one jump of two at notification_media_action. The first value, 2130903041, sits
     * just above the 2130903040 of download_progress, which is declared at the end.
     */
    public static final int abc_action_bar_title_item = 2130903041;
    public static final int abc_action_bar_up_container = 2130903042;
    public static final int abc_action_bar_view_list_nav_layout = 2130903043;
    public static final int abc_action_menu_item_layout = 2130903044;
    public static final int abc_action_menu_layout = 2130903045;
    public static final int abc_action_mode_bar = 2130903046;
    public static final int abc_action_mode_close_item_material = 2130903047;
    public static final int abc_activity_chooser_view = 2130903048;
    public static final int abc_activity_chooser_view_list_item = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    /**
     * Last of the 24 abc_ layout ids, which run from 2130903041 to 2130903064.
     */
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * The sequence jumps by two here, from 2130903064 to 2130903066; the skipped 2130903065 is the
     * id of init, declared at the end, so a new field must not reuse it.
     */
    public static final int notification_media_action = 2130903066;
    public static final int notification_media_cancel_action = 2130903067;
    /**
     * Six notification_template_ ids follow the two notification_media_ ids and cover 2130903068
     * to 2130903073.
     */
    public static final int notification_template_big_media = 2130903068;
    public static final int notification_template_big_media_narrow = 2130903069;
    public static final int notification_template_lines = 2130903070;
    public static final int notification_template_media = 2130903071;
    public static final int notification_template_part_chronometer = 2130903072;
    public static final int notification_template_part_time = 2130903073;
    /**
     * The three select_dialog_ ids, 2130903074 to 2130903076, are separate from
     * abc_select_dialog_material (2130903064); the names differ only in prefix, so taking the
     * wrong constant inflates a different layout.
     */
    public static final int select_dialog_item_material = 2130903074;
    public static final int select_dialog_multichoice_material = 2130903075;
    public static final int select_dialog_singlechoice_material = 2130903076;
    public static final int socialize_share_menu_item = 2130903077;
    public static final int support_simple_spinner_dropdown_item = 2130903078;
    /**
     * This is the only layout id with the umeng_socialize_ prefix, 2130903079; the string ids with
     * the same prefix live in R$string and cannot stand in for it.
     */
    public static final int umeng_socialize_oauth_dialog = 2130903079;
    /**
     * First of 79 consecutive ysf_ ids, from 2130903080 here to 2130903158 at
     * ysf_watch_picture_activity.
     */
    public static final int ysf_action_bar_right_picker_preview = 2130903080;
    public static final int ysf_action_bar_right_text_menu = 2130903081;
    public static final int ysf_actions_item_layout = 2130903082;
    /**
     * R$string has a field with this same name whose value is 2131361857. The two name different
     * resources, so the constant must come from the class that matches the lookup: layout here,
     * string there.
     */
    public static final int ysf_activity_file_download = 2130903083;
    public static final int ysf_activity_url_image_preview_activity = 2130903084;
    public static final int ysf_dialog_base = 2130903085;
    public static final int ysf_dialog_content_double_btn = 2130903086;
    public static final int ysf_dialog_content_item_list_item = 2130903087;
    public static final int ysf_dialog_evaluation = 2130903088;
    public static final int ysf_emoji_item = 2130903089;
    public static final int ysf_emoji_layout = 2130903090;
    public static final int ysf_fragment_translate = 2130903091;
    public static final int ysf_include_divider = 2130903092;
    public static final int ysf_listview_refresh = 2130903093;
    public static final int ysf_message_activity = 2130903094;
    public static final int ysf_message_activity_actions_layout = 2130903095;
    public static final int ysf_message_activity_bottom_layout = 2130903096;
    public static final int ysf_message_activity_text_layout = 2130903097;
    public static final int ysf_message_fragment = 2130903098;
    /**
     * ysf_message_item and the 35 fields after it that start with ysf_message_item_ form one run,
     * 2130903099 to 2130903134.
     */
    public static final int ysf_message_item = 2130903099;
    public static final int ysf_message_item_action_list = 2130903100;
    public static final int ysf_message_item_activity = 2130903101;
    public static final int ysf_message_item_audio = 2130903102;
    public static final int ysf_message_item_bot_button = 2130903103;
    public static final int ysf_message_item_bot_image = 2130903104;
    public static final int ysf_message_item_bot_text = 2130903105;
    public static final int ysf_message_item_clickable_item = 2130903106;
    public static final int ysf_message_item_clickable_list = 2130903107;
    public static final int ysf_message_item_evaluation = 2130903108;
    public static final int ysf_message_item_file = 2130903109;
    public static final int ysf_message_item_form_notify = 2130903110;
    public static final int ysf_message_item_form_notify_item_image = 2130903111;
    public static final int ysf_message_item_form_notify_item_input = 2130903112;
    public static final int ysf_message_item_form_notify_item_title = 2130903113;
    public static final int ysf_message_item_form_request = 2130903114;
    public static final int ysf_message_item_form_request_item_image = 2130903115;
    public static final int ysf_message_item_form_request_item_text = 2130903116;
    public static final int ysf_message_item_form_window = 2130903117;
    public static final int ysf_message_item_goods = 2130903118;
    public static final int ysf_message_item_goods_inner = 2130903119;
    public static final int ysf_message_item_logistic = 2130903120;
    public static final int ysf_message_item_logistic_item = 2130903121;
    public static final int ysf_message_item_mix = 2130903122;
    public static final int ysf_message_item_notification = 2130903123;
    public static final int ysf_message_item_order_detail = 2130903124;
    public static final int ysf_message_item_order_list = 2130903125;
    public static final int ysf_message_item_order_list_goods_item = 2130903126;
    public static final int ysf_message_item_order_list_order_header = 2130903127;
    public static final int ysf_message_item_order_status = 2130903128;
    public static final int ysf_message_item_picture = 2130903129;
    public static final int ysf_message_item_product = 2130903130;
    public static final int ysf_message_item_refund = 2130903131;
    public static final int ysf_message_item_separator = 2130903132;
    public static final int ysf_message_item_text = 2130903133;
    public static final int ysf_message_item_unknown = 2130903134;
    public static final int ysf_message_order_list_popup_window = 2130903135;
    public static final int ysf_message_quick_entry_item = 2130903136;
    public static final int ysf_message_quick_entry_layout = 2130903137;
    public static final int ysf_new_message_tip_layout = 2130903138;
    public static final int ysf_pick_image_activity = 2130903139;
    public static final int ysf_picker_album_activity = 2130903140;
    public static final int ysf_picker_image_folder_activity = 2130903141;
    public static final int ysf_picker_image_preview_activity = 2130903142;
    public static final int ysf_picker_images_fragment = 2130903143;
    public static final int ysf_picker_photo_grid_item = 2130903144;
    public static final int ysf_picker_photofolder_item = 2130903145;
    public static final int ysf_preview_image_from_camera_activity = 2130903146;
    public static final int ysf_preview_image_layout_multi_touch = 2130903147;
    public static final int ysf_progress_dialog = 2130903148;
    /**
     * ysf_ptr_footer (2130903149) and ysf_ptr_header (2130903150) are adjacent but distinct ids;
     * using one in place of the other inflates the other layout.
     */
    public static final int ysf_ptr_footer = 2130903149;
    public static final int ysf_ptr_header = 2130903150;
    public static final int ysf_screen_lock_layout = 2130903151;
    public static final int ysf_service_action_menu_item = 2130903152;
    public static final int ysf_service_action_menu_item_folded = 2130903153;
    public static final int ysf_title_bar = 2130903154;
    public static final int ysf_title_bar_center = 2130903155;
    public static final int ysf_url_image_preview_item = 2130903156;
    public static final int ysf_watch_media_download_progress_layout = 2130903157;
    public static final int ysf_watch_picture_activity = 2130903158;
    /**
     * Declared after every ysf_ field, yet it holds the lowest layout id, 2130903040; where a
     * field appears in the class says nothing about its value.
     */
    public static final int download_progress = 2130903040;
    /**
     * 2130903065 fills the gap between abc_select_dialog_material and notification_media_action,
     * completing the unbroken range 2130903040 to 2130903158.
     */
    public static final int init = 2130903065;
}
