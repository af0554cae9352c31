/*
 * Holds named int constants whose values run from 2131427328 to 2131427558, listed in strictly
 * ascending order with no two equal. Each is a static final int set to a literal, so it is a
 * compile-time constant: it can serve as a switch case label, and javac copies the value into
 * every class that reads it, so other classes see a changed value only after they are recompiled
 * too.
 */
package app.res;

/**
 * Contains just these 168 public constants and no methods; of the 231 values between the first and
 * the last, 63 are taken by no constant here, spread over the six gaps marked below, so positions
 * and values line up only within each unbroken run.
 */
public final class LayoutIds {
    /**
     * First run: 26 abc_ entries, each one above the line before, from 2131427328 to 2131427353; a
     * value is 2131427328 plus its position from zero, so abc_action_mode_bar, fifth, is
     * 2131427328 + 4 = 2131427332.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    /**
     * First gap: the 18 values 2131427354 to 2131427371 belong to no constant, so addpicview is
     * 2131427372 rather than 2131427354; no value can be worked out from a neighbour across a gap.
     */
    public static final int addpicview = 2131427372;
    /**
     * brvah_quick_view_load_more follows addpicview directly, at 2131427373, just before the
     * second gap.
     */
    public static final int brvah_quick_view_load_more = 2131427373;
    /**
     * Second gap, five values, 2131427374 to 2131427378; the design_ entries then take 14 values
     * in a row, 2131427379 to 2131427392.
     */
    public static final int design_bottom_navigation_item = 2131427379;
    public static final int design_bottom_sheet_dialog = 2131427380;
    public static final int design_layout_snackbar = 2131427381;
    public static final int design_layout_snackbar_include = 2131427382;
    public static final int design_layout_tab_icon = 2131427383;
    public static final int design_layout_tab_text = 2131427384;
    public static final int design_menu_item_action_area = 2131427385;
    public static final int design_navigation_item = 2131427386;
    public static final int design_navigation_item_header = 2131427387;
    public static final int design_navigation_item_separator = 2131427388;
    public static final int design_navigation_item_subheader = 2131427389;
    public static final int design_navigation_menu = 2131427390;
    public static final int design_navigation_menu_item = 2131427391;
    /**
     * design_text_input_password_icon closes the design_ run at 2131427379 + 13 = 2131427392.
     */
    public static final int design_text_input_password_icon = 2131427392;
    /**
     * Third gap, 16 values, 2131427393 to 2131427408, before include_emotion_bar.
     */
    public static final int include_emotion_bar = 2131427409;
    /**
     * Fourth gap, 11 values, 2131427410 to 2131427420.
     */
    public static final int layout_footer = 2131427421;
    /**
     * Fifth gap is the single value 2131427422, between layout_footer at 2131427421 and
     * layout_head at 2131427423.
     */
    public static final int layout_head = 2131427423;
    /**
     * Sixth and last gap, 12 values, 2131427424 to 2131427435. From here to the end the 123
     * entries have no gaps: 2131427436 + 122 = 2131427558.
     */
    public static final int mkz_activity_base_swipe_refresh = 2131427436;
    public static final int mkz_activity_content = 2131427437;
    public static final int mkz_conner_dialog_two_conner_btn = 2131427438;
    /**
     * The mkz_dialog_ entries take ten values in a row, 2131427439 to 2131427448.
     */
    public static final int mkz_dialog_advance_ticket_convert_question = 2131427439;
    public static final int mkz_dialog_auditi_reason = 2131427440;
    public static final int mkz_dialog_limit_chapter = 2131427441;
    public static final int mkz_dialog_novel_read_favorite = 2131427442;
    public static final int mkz_dialog_novel_read_limited = 2131427443;
    public static final int mkz_dialog_one_btn_one_title = 2131427444;
    public static final int mkz_dialog_pomotion = 2131427445;
    public static final int mkz_dialog_privacy = 2131427446;
    public static final int mkz_dialog_two_btn_two_title = 2131427447;
    public static final int mkz_dialog_works_submited_auditi = 2131427448;
    /**
     * The mkz_fragment_ entries take nine values in a row, 2131427449 to 2131427457.
     */
    public static final int mkz_fragment_base_detail = 2131427449;
    public static final int mkz_fragment_mine_root = 2131427450;
    public static final int mkz_fragment_mine_top = 2131427451;
    public static final int mkz_fragment_more_detail = 2131427452;
    public static final int mkz_fragment_pull_refresh_recycerview = 2131427453;
    public static final int mkz_fragment_pull_to_refresh = 2131427454;
    /**
     * mkz_fragment_pull_to_refresh_list and mkz_fragment_pull_to_refresh_list1 differ only by the
     * trailing 1 but hold different values, 2131427455 and 2131427456, so the two names are not
     * interchangeable.
     */
    public static final int mkz_fragment_pull_to_refresh_list = 2131427455;
    public static final int mkz_fragment_pull_to_refresh_list1 = 2131427456;
    public static final int mkz_fragment_recycerview = 2131427457;
    public static final int mkz_full_guide_item = 2131427458;
    public static final int mkz_full_loading_item = 2131427459;
    public static final int mkz_gdmm_self_layut = 2131427460;
    public static final int mkz_horizontal_progress_dialog = 2131427461;
    public static final int mkz_item_comment_reply_list = 2131427462;
    public static final int mkz_item_pendant_view = 2131427463;
    /**
     * The mkz_layout_ entries run from here, 2131427464, to mkz_layout_vip_banner at 2131427514,
     * 51 values in a row.
     */
    public static final int mkz_layout_account_record_empty = 2131427464;
    public static final int mkz_layout_advert_item_banner3 = 2131427465;
    public static final int mkz_layout_advert_item_banner4 = 2131427466;
    public static final int mkz_layout_anim_loading = 2131427467;
    public static final int mkz_layout_auditi_toast = 2131427468;
    public static final int mkz_layout_auto_banner = 2131427469;
    public static final int mkz_layout_back_default = 2131427470;
    public static final int mkz_layout_base_refresh = 2131427471;
    public static final int mkz_layout_base_toolbar = 2131427472;
    public static final int mkz_layout_book_list_tab = 2131427473;
    public static final int mkz_layout_bookself_mange = 2131427474;
    public static final int mkz_layout_commno_title = 2131427475;
    public static final int mkz_layout_detail_recommend_item = 2131427476;
    public static final int mkz_layout_dialog_common = 2131427477;
    public static final int mkz_layout_dialog_common_novel = 2131427478;
    public static final int mkz_layout_dialog_list = 2131427479;
    /**
     * mkz_layout_dialog_list_item and mkz_layout_dialog_list_item1 are separate constants,
     * 2131427480 and 2131427481, as are mkz_layout_error_default and mkz_layout_error_default2 a
     * few lines below, 2131427484 and 2131427485.
     */
    public static final int mkz_layout_dialog_list_item = 2131427480;
    public static final int mkz_layout_dialog_list_item1 = 2131427481;
    public static final int mkz_layout_empty_default = 2131427482;
    public static final int mkz_layout_empty_default_layout_center = 2131427483;
    public static final int mkz_layout_error_default = 2131427484;
    public static final int mkz_layout_error_default2 = 2131427485;
    public static final int mkz_layout_error_default_lr = 2131427486;
    public static final int mkz_layout_error_default_yh = 2131427487;
    public static final int mkz_layout_hzhan_home_auto_banner = 2131427488;
    public static final int mkz_layout_item_hzhan_banner1 = 2131427489;
    public static final int mkz_layout_item_novel_banner = 2131427490;
    public static final int mkz_layout_item_novel_banner1 = 2131427491;
    public static final int mkz_layout_list_foot_loading = 2131427492;
    public static final int mkz_layout_list_footer_loading = 2131427493;
    public static final int mkz_layout_list_load_default = 2131427494;
    public static final int mkz_layout_list_login_default = 2131427495;
    public static final int mkz_layout_list_login_default_layout_center = 2131427496;
    public static final int mkz_layout_list_progress_default = 2131427497;
    public static final int mkz_layout_load_default = 2131427498;
    public static final int mkz_layout_novel_auto_banner1 = 2131427499;
    public static final int mkz_layout_one_key_login_by_accout = 2131427500;
    public static final int mkz_layout_pagelist_error = 2131427501;
    public static final int mkz_layout_pic_add = 2131427502;
    public static final int mkz_layout_progress_default = 2131427503;
    public static final int mkz_layout_pull_recyclerview = 2131427504;
    public static final int mkz_layout_read_reel_header_loading = 2131427505;
    public static final int mkz_layout_search_item = 2131427506;
    public static final int mkz_layout_search_list_header = 2131427507;
    public static final int mkz_layout_shanyan_third_part_login = 2131427508;
    public static final int mkz_layout_third_part_login = 2131427509;
    public static final int mkz_layout_ticket_big_tab = 2131427510;
    /**
     * mkz_layout_toast is the 48th mkz_layout_ entry, so its value is 2131427464 + 47 =
     * 2131427511.
     */
    public static final int mkz_layout_toast = 2131427511;
    public static final int mkz_layout_toolbar_content_default = 2131427512;
    public static final int mkz_layout_user_home_tab = 2131427513;
    public static final int mkz_layout_vip_banner = 2131427514;
    /**
     * After the mkz_layout_ run, the last seven mkz_ entries take 2131427515 to 2131427521.
     */
    public static final int mkz_progress_dialog = 2131427515;
    public static final int mkz_sex_choice_dialog = 2131427516;
    public static final int mkz_shake_dialog_parent = 2131427517;
    public static final int mkz_shake_edit_voice_dialog = 2131427518;
    public static final int mkz_view_editview = 2131427519;
    public static final int mkz_view_pic_add = 2131427520;
    /**
     * Last of 86 mkz_ entries, which began at mkz_activity_base_swipe_refresh: 2131427521 -
     * 2131427436 + 1 = 86.
     */
    public static final int mkz_vip_prefecture_top_comic_item = 2131427521;
    /**
     * The notification_ entries take 15 consecutive values, 2131427522 to 2131427536.
     */
    public static final int notification_action = 2131427522;
    public static final int notification_action_tombstone = 2131427523;
    public static final int notification_media_action = 2131427524;
    public static final int notification_media_cancel_action = 2131427525;
    public static final int notification_template_big_media = 2131427526;
    public static final int notification_template_big_media_custom = 2131427527;
    public static final int notification_template_big_media_narrow = 2131427528;
    public static final int notification_template_big_media_narrow_custom = 2131427529;
    public static final int notification_template_custom_big = 2131427530;
    public static final int notification_template_icon_group = 2131427531;
    public static final int notification_template_lines_media = 2131427532;
    public static final int notification_template_media = 2131427533;
    public static final int notification_template_media_custom = 2131427534;
    public static final int notification_template_part_chronometer = 2131427535;
    public static final int notification_template_part_time = 2131427536;
    public static final int pull_to_refresh_header_horizontal = 2131427537;
    public static final int pull_to_refresh_header_vertical = 2131427538;
    /**
     * From here to tooltip each entry adds one: recyclerview_horizontal_item at 2131427539 through
     * tooltip at 2131427546, eight values.
     */
    public static final int recyclerview_horizontal_item = 2131427539;
    public static final int reprot_img_item = 2131427540;
    public static final int scroll_content = 2131427541;
    public static final int select_dialog_item_material = 2131427542;
    public static final int select_dialog_multichoice_material = 2131427543;
    public static final int select_dialog_singlechoice_material = 2131427544;
    public static final int support_simple_spinner_dropdown_item = 2131427545;
    public static final int tooltip = 2131427546;
    /**
     * The uet_ entries take 11 consecutive values, 2131427547 to 2131427557.
     */
    public static final int uet_activity_transparent = 2131427547;
    public static final int uet_cell_add_minus_edit = 2131427548;
    public static final int uet_cell_bitmap_info = 2131427549;
    public static final int uet_cell_brief_view_desc = 2131427550;
    public static final int uet_cell_edit_text = 2131427551;
    public static final int uet_cell_switch = 2131427552;
    public static final int uet_cell_text = 2131427553;
    public static final int uet_cell_title = 2131427554;
    public static final int uet_dialog_attrs = 2131427555;
    public static final int uet_menu_layout = 2131427556;
    public static final int uet_sub_menu_layout = 2131427557;
    /**
     * Largest value, 2131427558, still 16,056,089 below Integer.MAX_VALUE of 2147483647, so every
     * constant here is positive and fits a signed int.
     */
    public static final int ui_progress_pie_indicator = 2131427558;
}
