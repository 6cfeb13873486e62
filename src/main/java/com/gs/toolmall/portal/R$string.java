/*
 * Gives every string resource an int id as a public static final field. Code passes these ids to
 * lookups such as Context.getString or Resources.getText to fetch the text for the current locale
 * and configuration. The class has no methods or mutable state, so callers need no setup and no
 * call order. Because each field is a compile-time constant, Java builds the number into every
 * reader, and a change here takes effect in those readers only after they are recompiled.
 */
package com.gs.toolmall.portal;

/**
 * All 207 ids are consecutive in declaration order, 2131361792 through 2131361998, with no gaps or
 * repeats. Every one lies above the ids in R$layout, R$mipmap and R$raw, whose highest is
 * 2131296256, so no string id equals an id of another kind shown here.
 */
public final class R$string {
    /**
     * The abc_ strings take the first 17 ids, 2131361792 to 2131361808, each one above the
     * previous.
     */
    public static final int abc_action_bar_home_description = 2131361792;
    /**
     * abc_action_bar_home_description_format (2131361793) is its own entry, one above
     * abc_action_bar_home_description; the plain name and the _format name resolve to different
     * strings.
     */
    public static final int abc_action_bar_home_description_format = 2131361793;
    public static final int abc_action_bar_home_subtitle_description_format = 2131361794;
    public static final int abc_action_bar_up_description = 2131361795;
    public static final int abc_action_menu_overflow_description = 2131361796;
    public static final int abc_action_mode_done = 2131361797;
    public static final int abc_activity_chooser_view_see_all = 2131361798;
    public static final int abc_activitychooserview_choose_application = 2131361799;
    /**
     * abc_search_hint (2131361800) and the five abc_searchview_description_ ids after it,
     * 2131361801 to 2131361805, form one contiguous run.
     */
    public static final int abc_search_hint = 2131361800;
    public static final int abc_searchview_description_clear = 2131361801;
    public static final int abc_searchview_description_query = 2131361802;
    public static final int abc_searchview_description_search = 2131361803;
    public static final int abc_searchview_description_submit = 2131361804;
    public static final int abc_searchview_description_voice = 2131361805;
    /**
     * The two abc_shareactionprovider_ ids, 2131361806 and 2131361807, are separate entries; the
     * _application variant is one higher.
     */
    public static final int abc_shareactionprovider_share_with = 2131361806;
    public static final int abc_shareactionprovider_share_with_application = 2131361807;
    public static final int abc_toolbar_collapse_description = 2131361808;
    /**
     * 2131361809 directly follows the last abc_ id, and app_name comes next at 2131361810, so
     * these ids track declaration order rather than the alphabetical order of names.
     */
    public static final int status_bar_notification_info_overflow = 2131361809;
    /**
     * Read this value through the constant rather than a copied literal: a copied 2131361810 never
     * follows a change made here, while a constant reference picks up the change when the reader
     * is recompiled.
     */
    public static final int app_name = 2131361810;
    /**
     * The single umeng_example_ string, 2131361811; the umeng_socialize_ run begins at the next
     * id.
     */
    public static final int umeng_example_home_btn_plus = 2131361811;
    /**
     * umeng_socialize_ strings hold 45 consecutive ids, from 2131361812 here through 2131361856 at
     * umeng_socialize_text_yixincircle_key.
     */
    public static final int umeng_socialize_cancel_btn_str = 2131361812;
    public static final int umeng_socialize_content_hint = 2131361813;
    public static final int umeng_socialize_female = 2131361814;
    public static final int umeng_socialize_mail = 2131361815;
    public static final int umeng_socialize_male = 2131361816;
    public static final int umeng_socialize_send_btn_str = 2131361817;
    public static final int umeng_socialize_share = 2131361818;
    public static final int umeng_socialize_sina = 2131361819;
    public static final int umeng_socialize_sms = 2131361820;
    public static final int umeng_socialize_text_add_custom_platform = 2131361821;
    /**
     * From here to the end of the umeng_socialize_ run, 35 ids (2131361822 to 2131361856) are
     * umeng_socialize_text_ fields. All of them except umeng_socialize_text_waitting_share and
     * umeng_socialize_text_wenxin_fav end in _key, so 33 carry that suffix.
     */
    public static final int umeng_socialize_text_alipay_key = 2131361822;
    public static final int umeng_socialize_text_dingding_key = 2131361823;
    public static final int umeng_socialize_text_douban_key = 2131361824;
    public static final int umeng_socialize_text_dropbox_key = 2131361825;
    public static final int umeng_socialize_text_evernote_key = 2131361826;
    public static final int umeng_socialize_text_facebook_key = 2131361827;
    public static final int umeng_socialize_text_facebookmessager_key = 2131361828;
    public static final int umeng_socialize_text_flickr_key = 2131361829;
    public static final int umeng_socialize_text_foursquare_key = 2131361830;
    public static final int umeng_socialize_text_googleplus_key = 2131361831;
    public static final int umeng_socialize_text_instagram_key = 2131361832;
    public static final int umeng_socialize_text_kakao_key = 2131361833;
    public static final int umeng_socialize_text_laiwangdynamic_key = 2131361834;
    public static final int umeng_socialize_text_line_key = 2131361835;
    public static final int umeng_socialize_text_linkedin_key = 2131361836;
    public static final int umeng_socialize_text_more_key = 2131361837;
    public static final int umeng_socialize_text_pinterest_key = 2131361838;
    public static final int umeng_socialize_text_pocket_key = 2131361839;
    public static final int umeng_socialize_text_qq_key = 2131361840;
    public static final int umeng_socialize_text_qq_zone_key = 2131361841;
    public static final int umeng_socialize_text_renren_key = 2131361842;
    public static final int umeng_socialize_text_sina_key = 2131361843;
    public static final int umeng_socialize_text_tencent_key = 2131361844;
    public static final int umeng_socialize_text_tumblr_key = 2131361845;
    public static final int umeng_socialize_text_twitter_key = 2131361846;
    public static final int umeng_socialize_text_vkontakte_key = 2131361847;
    public static final int umeng_socialize_text_waitting_share = 2131361848;
    public static final int umeng_socialize_text_weixin_circle_key = 2131361849;
    public static final int umeng_socialize_text_weixin_fav_key = 2131361850;
    public static final int umeng_socialize_text_weixin_key = 2131361851;
    /**
     * umeng_socialize_text_weixin_fav_key (2131361850) and umeng_socialize_text_wenxin_fav
     * (2131361852) are separate ids two apart; picking one for the other fetches a different
     * string.
     */
    public static final int umeng_socialize_text_wenxin_fav = 2131361852;
    public static final int umeng_socialize_text_whatsapp_key = 2131361853;
    public static final int umeng_socialize_text_ydnote_key = 2131361854;
    public static final int umeng_socialize_text_yixin_key = 2131361855;
    public static final int umeng_socialize_text_yixincircle_key = 2131361856;
    /**
     * R$layout has a field with the same name, whose value is 2130903083. This one is 2131361857
     * and starts the ysf_ string run, so the class a constant is taken from decides which resource
     * a lookup gets.
     */
    public static final int ysf_activity_file_download = 2131361857;
    /**
     * The ysf_audio_ strings cover 22 ids, 2131361858 to 2131361879, in one unbroken run.
     */
    public static final int ysf_audio_current_mode_is_earphone = 2131361858;
    public static final int ysf_audio_current_mode_is_speaker = 2131361859;
    public static final int ysf_audio_is_playing_by_earphone = 2131361860;
    public static final int ysf_audio_play_by_earphone = 2131361861;
    public static final int ysf_audio_play_by_speaker = 2131361862;
    public static final int ysf_audio_record_alert = 2131361863;
    public static final int ysf_audio_record_cancel_tip = 2131361864;
    public static final int ysf_audio_record_error = 2131361865;
    public static final int ysf_audio_record_init_failed = 2131361866;
    public static final int ysf_audio_record_move_up_to_cancel = 2131361867;
    public static final int ysf_audio_record_reach_max_duration = 2131361868;
    public static final int ysf_audio_record_sdcard_not_exist_error = 2131361869;
    public static final int ysf_audio_record_time_is_up_tips = 2131361870;
    public static final int ysf_audio_record_timer_default = 2131361871;
    public static final int ysf_audio_record_touch_to_record = 2131361872;
    public static final int ysf_audio_record_up_to_complete = 2131361873;
    public static final int ysf_audio_switch_to_earphone = 2131361874;
    public static final int ysf_audio_switch_to_speaker = 2131361875;
    public static final int ysf_audio_translate = 2131361876;
    public static final int ysf_audio_translate_failed = 2131361877;
    public static final int ysf_audio_translate_to_text_failed = 2131361878;
    public static final int ysf_audio_under_translating = 2131361879;
    /**
     * ysf_cancel (2131361880) and umeng_socialize_cancel_btn_str (2131361812) are unrelated ids;
     * each prefix group keeps its own entry for such labels.
     */
    public static final int ysf_cancel = 2131361880;
    public static final int ysf_compatible_image_format_tips = 2131361881;
    /**
     * ysf_copy_has_blank (2131361882), ysf_delete_has_blank (2131361884) and ysf_re_send_has_blank
     * (2131361977) are three separate ids that share the _has_blank ending.
     */
    public static final int ysf_copy_has_blank = 2131361882;
    public static final int ysf_custom_attachment = 2131361883;
    public static final int ysf_delete_has_blank = 2131361884;
    /**
     * The ysf_dialog_ strings are three ids, 2131361885 to 2131361887.
     */
    public static final int ysf_dialog_close_session = 2131361885;
    public static final int ysf_dialog_message_queue = 2131361886;
    public static final int ysf_dialog_quit_queue = 2131361887;
    public static final int ysf_download_network_not_available = 2131361888;
    public static final int ysf_download_tips_message = 2131361889;
    public static final int ysf_download_tips_sure = 2131361890;
    public static final int ysf_download_tips_title = 2131361891;
    public static final int ysf_empty = 2131361892;
    /**
     * The ysf_evaluation strings span 15 ids, 2131361893 to 2131361907, from ysf_evaluation to
     * ysf_evaluation_tips.
     */
    public static final int ysf_evaluation = 2131361893;
    public static final int ysf_evaluation_btn_submit = 2131361894;
    public static final int ysf_evaluation_common = 2131361895;
    public static final int ysf_evaluation_complete = 2131361896;
    public static final int ysf_evaluation_dialog_et_hint_remark = 2131361897;
    public static final int ysf_evaluation_dialog_message = 2131361898;
    public static final int ysf_evaluation_dissatisfied = 2131361899;
    public static final int ysf_evaluation_message_item_btn = 2131361900;
    public static final int ysf_evaluation_message_item_text = 2131361901;
    public static final int ysf_evaluation_much_dissatisfied = 2131361902;
    public static final int ysf_evaluation_much_satisfied = 2131361903;
    public static final int ysf_evaluation_result = 2131361904;
    public static final int ysf_evaluation_satisfied = 2131361905;
    public static final int ysf_evaluation_submit_net_error_text = 2131361906;
    public static final int ysf_evaluation_tips = 2131361907;
    /**
     * The ysf_file_ strings run from 2131361908 to 2131361916, nine ids, and are distinct from
     * ysf_activity_file_download (2131361857).
     */
    public static final int ysf_file_download = 2131361908;
    public static final int ysf_file_download_fail = 2131361909;
    public static final int ysf_file_download_file_size = 2131361910;
    public static final int ysf_file_download_progress = 2131361911;
    public static final int ysf_file_invalid = 2131361912;
    public static final int ysf_file_open = 2131361913;
    public static final int ysf_file_open_fail = 2131361914;
    public static final int ysf_file_open_tips = 2131361915;
    public static final int ysf_file_out_of_date = 2131361916;
    public static final int ysf_i_know = 2131361917;
    /**
     * The ysf_image_ strings take nine ids, 2131361918 to 2131361926; ysf_image_compressed_size
     * and ysf_image_total_compressed_size are separate entries seven apart.
     */
    public static final int ysf_image_compressed_size = 2131361918;
    public static final int ysf_image_download_failed = 2131361919;
    public static final int ysf_image_out_of_memory = 2131361920;
    public static final int ysf_image_retake = 2131361921;
    public static final int ysf_image_send_bundle_confirm = 2131361922;
    public static final int ysf_image_send_confirm = 2131361923;
    public static final int ysf_image_show_error = 2131361924;
    public static final int ysf_image_total_compressed_size = 2131361925;
    public static final int ysf_image_unknown_size = 2131361926;
    public static final int ysf_input_panel_location = 2131361927;
    public static final int ysf_input_panel_photo = 2131361928;
    public static final int ysf_input_panel_take = 2131361929;
    public static final int ysf_input_panel_video = 2131361930;
    /**
     * The ysf_menu_ strings hold 2131361931 to 2131361933, and the ysf_msg_ strings follow at
     * 2131361934 to 2131361936.
     */
    public static final int ysf_menu_close_session = 2131361931;
    public static final int ysf_menu_request_staff = 2131361932;
    public static final int ysf_menu_shop_name = 2131361933;
    public static final int ysf_msg_quit_queue_failed = 2131361934;
    public static final int ysf_msg_quit_session_failed = 2131361935;
    public static final int ysf_msg_quit_session_tips = 2131361936;
    /**
     * Nine ysf_no_permission_ ids, 2131361937 to 2131361945; ysf_no_staff and
     * ysf_no_staff_disabled follow at 2131361946 and 2131361947.
     */
    public static final int ysf_no_permission_audio_error = 2131361937;
    public static final int ysf_no_permission_camera = 2131361938;
    public static final int ysf_no_permission_download_audio = 2131361939;
    public static final int ysf_no_permission_download_file = 2131361940;
    public static final int ysf_no_permission_download_image = 2131361941;
    public static final int ysf_no_permission_photo = 2131361942;
    public static final int ysf_no_permission_play_audio = 2131361943;
    public static final int ysf_no_permission_send_audio = 2131361944;
    public static final int ysf_no_permission_send_image = 2131361945;
    public static final int ysf_no_staff = 2131361946;
    public static final int ysf_no_staff_disabled = 2131361947;
    public static final int ysf_notifier_new_message = 2131361948;
    /**
     * ysf_ok is 2131361949. It sits between ysf_notifier_new_message and the ysf_picker_image_
     * run, not next to ysf_cancel at 2131361880.
     */
    public static final int ysf_ok = 2131361949;
    /**
     * The ysf_picker_image_ strings fill 13 ids, 2131361950 to 2131361962.
     */
    public static final int ysf_picker_image_album_empty = 2131361950;
    public static final int ysf_picker_image_album_loading = 2131361951;
    public static final int ysf_picker_image_choose_from_photo_album = 2131361952;
    public static final int ysf_picker_image_error = 2131361953;
    public static final int ysf_picker_image_exceed_max_image_select = 2131361954;
    public static final int ysf_picker_image_folder = 2131361955;
    public static final int ysf_picker_image_folder_info = 2131361956;
    public static final int ysf_picker_image_preview = 2131361957;
    public static final int ysf_picker_image_preview_original = 2131361958;
    public static final int ysf_picker_image_preview_original_select = 2131361959;
    public static final int ysf_picker_image_sdcard_not_enough_error = 2131361960;
    public static final int ysf_picker_image_send = 2131361961;
    public static final int ysf_picker_image_send_select = 2131361962;
    /**
     * ysf_picture_save_fail and ysf_picture_save_to are 2131361963 and 2131361964; ysf_save and
     * ysf_save_to_device come later, at 2131361985 and 2131361986.
     */
    public static final int ysf_picture_save_fail = 2131361963;
    public static final int ysf_picture_save_to = 2131361964;
    /**
     * Eleven ysf_ptr_ strings run from 2131361965 to 2131361975. The pull, release, loading and
     * result variants are separate ids, so a caller must pick the constant for the exact state it
     * shows.
     */
    public static final int ysf_ptr_load_completed = 2131361965;
    public static final int ysf_ptr_load_failed = 2131361966;
    public static final int ysf_ptr_load_succeed = 2131361967;
    public static final int ysf_ptr_loading = 2131361968;
    public static final int ysf_ptr_pull_to_load = 2131361969;
    public static final int ysf_ptr_pull_to_refresh = 2131361970;
    public static final int ysf_ptr_refresh_failed = 2131361971;
    public static final int ysf_ptr_refresh_succeed = 2131361972;
    public static final int ysf_ptr_refreshing = 2131361973;
    public static final int ysf_ptr_release_to_load = 2131361974;
    public static final int ysf_ptr_release_to_refresh = 2131361975;
    public static final int ysf_re_download_message = 2131361976;
    public static final int ysf_re_send_has_blank = 2131361977;
    public static final int ysf_re_send_message = 2131361978;
    public static final int ysf_request_timeout = 2131361979;
    public static final int ysf_requesting_staff = 2131361980;
    public static final int ysf_retry_connect = 2131361981;
    public static final int ysf_robot_answer_useful = 2131361982;
    public static final int ysf_robot_answer_useless = 2131361983;
    public static final int ysf_robot_evaluate_disable = 2131361984;
    public static final int ysf_save = 2131361985;
    public static final int ysf_save_to_device = 2131361986;
    /**
     * ysf_send (2131361987) differs from ysf_picker_image_send (2131361961) and
     * ysf_picker_image_send_select (2131361962); each is its own entry.
     */
    public static final int ysf_send = 2131361987;
    public static final int ysf_send_message_disallow_as_requesting = 2131361988;
    /**
     * The ysf_service_ strings take five ids, 2131361989 to 2131361993.
     */
    public static final int ysf_service_in_queue = 2131361989;
    public static final int ysf_service_in_queue_hide_length = 2131361990;
    public static final int ysf_service_product_invalid = 2131361991;
    public static final int ysf_service_source_title_notification = 2131361992;
    public static final int ysf_service_title_default = 2131361993;
    public static final int ysf_some_error_happened = 2131361994;
    /**
     * ysf_staff_assigned and ysf_staff_assigned_with_group are adjacent ids, 2131361995 and
     * 2131361996.
     */
    public static final int ysf_staff_assigned = 2131361995;
    public static final int ysf_staff_assigned_with_group = 2131361996;
    public static final int ysf_unknown_desc = 2131361997;
    /**
     * Last and highest string id, 2131361998, closing the 142-id ysf_ run that began at
     * 2131361857.
     */
    public static final int ysf_unknown_title = 2131361998;
}
