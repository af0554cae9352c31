/*
 * Holds named int constants that other code reads to get a dimension resource identifier by name;
 * the class has no methods and no instance state. Each value sits in one narrow range, and the
 * values rise in the string order of the field names rather than in the order the fields are
 * declared. Most fields are compile-time constants with inline initializers, while dp_0, dp_4,
 * dp_5, dp_6, indicator_internal_padding and indicator_right_padding are blank finals given their
 * values in the static block at the end. Callers only read fields, so no call order is needed
 * beyond Java's own class initialization.
 */
package app.res;

/**
 * get dimension resource ID by its name
 */
public final class DimenIds {
    /**
     * Blank final: it has no initializer, so the static block must assign it exactly once;
     * removing that assignment or adding a second one is a compile error. Its value there is
     * 2131165332, one below dp_1, which matches its place first in name order among the dp_
     * fields.
     */
    public static final int dp_0;
    /**
     * Values follow the string order of the names, not the number in the suffix: dp_1, dp_10,
     * dp_100 and dp_102 sort one after another as text and take 2131165333, 2131165334, 2131165335
     * and 2131165336 in turn. A new value must fit that sequence without matching an existing one;
     * two names sharing a value would return the same int to every lookup.
     */
    public static final int dp_1 = 2131165333;
    public static final int dp_2 = 2131165396;
    public static final int dp_3 = 2131165433;
    /**
     * dp_4, dp_5 and dp_6 are blank finals like dp_0, set in the static block. dp_4 there gets
     * 2131165451, between dp_39 (2131165450) and dp_40 (2131165452), because "dp_39" < "dp_4" <
     * "dp_40" as strings.
     */
    public static final int dp_4;
    public static final int dp_5;
    public static final int dp_6;
    /**
     * 2131165486 falls between dp_69 (2131165485) and dp_70 (2131165487) because "dp_7" sorts
     * after "dp_69" and before "dp_70".
     */
    public static final int dp_7 = 2131165486;
    public static final int dp_8 = 2131165497;
    public static final int dp_9 = 2131165508;
    /**
     * Because this field has a constant initializer, javac copies the value into every class that
     * reads it; changing the number here needs those classes recompiled, or they keep the old
     * value.
     */
    public static final int dp_10 = 2131165334;
    public static final int dp_11 = 2131165342;
    public static final int dp_12 = 2131165350;
    public static final int dp_13 = 2131165357;
    public static final int dp_14 = 2131165364;
    public static final int dp_15 = 2131165370;
    public static final int dp_16 = 2131165376;
    public static final int dp_17 = 2131165383;
    public static final int dp_18 = 2131165388;
    public static final int dp_19 = 2131165392;
    public static final int dp_20 = 2131165397;
    public static final int dp_21 = 2131165400;
    public static final int dp_22 = 2131165404;
    public static final int dp_23 = 2131165408;
    public static final int dp_24 = 2131165411;
    public static final int dp_25 = 2131165416;
    public static final int dp_26 = 2131165421;
    public static final int dp_27 = 2131165425;
    public static final int dp_28 = 2131165428;
    public static final int dp_29 = 2131165431;
    public static final int dp_30 = 2131165434;
    public static final int dp_31 = 2131165436;
    public static final int dp_32 = 2131165438;
    public static final int dp_33 = 2131165439;
    public static final int dp_34 = 2131165442;
    public static final int dp_35 = 2131165444;
    public static final int dp_36 = 2131165445;
    public static final int dp_37 = 2131165446;
    public static final int dp_38 = 2131165449;
    public static final int dp_39 = 2131165450;
    /**
     * Its neighbours in value are dp_4 (2131165451, from the static block) below and dp_41
     * (2131165453) above, not dp_39 and dp_41 as the line order suggests.
     */
    public static final int dp_40 = 2131165452;
    public static final int dp_41 = 2131165453;
    public static final int dp_42 = 2131165454;
    public static final int dp_43 = 2131165456;
    public static final int dp_44 = 2131165457;
    public static final int dp_45 = 2131165459;
    public static final int dp_46 = 2131165460;
    public static final int dp_47 = 2131165461;
    public static final int dp_48 = 2131165462;
    public static final int dp_49 = 2131165463;
    /**
     * The value just below this one, 2131165464, belongs to dp_5, assigned in the static block,
     * and dp_49 holds 2131165463 below that: "dp_49" < "dp_5" < "dp_50".
     */
    public static final int dp_50 = 2131165465;
    public static final int dp_51 = 2131165466;
    public static final int dp_52 = 2131165467;
    public static final int dp_53 = 2131165468;
    public static final int dp_54 = 2131165469;
    public static final int dp_55 = 2131165470;
    public static final int dp_56 = 2131165471;
    public static final int dp_57 = 2131165472;
    public static final int dp_58 = 2131165473;
    public static final int dp_59 = 2131165474;
    /**
     * dp_6 takes the slot just below this one, 2131165475, between dp_59 (2131165474) and this
     * field.
     */
    public static final int dp_60 = 2131165476;
    public static final int dp_61 = 2131165477;
    public static final int dp_62 = 2131165478;
    public static final int dp_63 = 2131165479;
    public static final int dp_64 = 2131165480;
    public static final int dp_65 = 2131165481;
    public static final int dp_66 = 2131165482;
    public static final int dp_67 = 2131165483;
    public static final int dp_68 = 2131165484;
    public static final int dp_69 = 2131165485;
    public static final int dp_70 = 2131165487;
    public static final int dp_71 = 2131165488;
    public static final int dp_72 = 2131165489;
    public static final int dp_73 = 2131165490;
    public static final int dp_74 = 2131165491;
    public static final int dp_75 = 2131165492;
    public static final int dp_76 = 2131165493;
    public static final int dp_77 = 2131165494;
    public static final int dp_78 = 2131165495;
    public static final int dp_79 = 2131165496;
    public static final int dp_80 = 2131165498;
    public static final int dp_81 = 2131165499;
    public static final int dp_82 = 2131165500;
    public static final int dp_83 = 2131165501;
    public static final int dp_84 = 2131165502;
    public static final int dp_85 = 2131165503;
    public static final int dp_86 = 2131165504;
    public static final int dp_87 = 2131165505;
    public static final int dp_88 = 2131165506;
    public static final int dp_89 = 2131165507;
    public static final int dp_90 = 2131165509;
    public static final int dp_91 = 2131165510;
    public static final int dp_92 = 2131165511;
    public static final int dp_93 = 2131165512;
    public static final int dp_94 = 2131165513;
    public static final int dp_95 = 2131165514;
    public static final int dp_96 = 2131165515;
    public static final int dp_97 = 2131165516;
    public static final int dp_98 = 2131165517;
    public static final int dp_99 = 2131165518;
    /**
     * The three-digit suffixes begin here in the source, but their values are interleaved with the
     * two-digit ones: this field is 2131165335, between dp_10 (2131165334) and dp_102
     * (2131165336), far below dp_99 (2131165518) on the previous line.
     */
    public static final int dp_100 = 2131165335;
    public static final int dp_102 = 2131165336;
    public static final int dp_104 = 2131165337;
    public static final int dp_105 = 2131165338;
    public static final int dp_107 = 2131165339;
    public static final int dp_108 = 2131165340;
    public static final int dp_109 = 2131165341;
    public static final int dp_110 = 2131165343;
    public static final int dp_112 = 2131165344;
    public static final int dp_114 = 2131165345;
    public static final int dp_115 = 2131165346;
    public static final int dp_117 = 2131165347;
    public static final int dp_118 = 2131165348;
    public static final int dp_119 = 2131165349;
    public static final int dp_120 = 2131165351;
    public static final int dp_121 = 2131165352;
    public static final int dp_122 = 2131165353;
    public static final int dp_123 = 2131165354;
    public static final int dp_125 = 2131165355;
    public static final int dp_128 = 2131165356;
    public static final int dp_130 = 2131165358;
    public static final int dp_132 = 2131165359;
    public static final int dp_134 = 2131165360;
    public static final int dp_135 = 2131165361;
    public static final int dp_136 = 2131165362;
    public static final int dp_138 = 2131165363;
    public static final int dp_140 = 2131165365;
    public static final int dp_142 = 2131165366;
    public static final int dp_143 = 2131165367;
    public static final int dp_144 = 2131165368;
    public static final int dp_145 = 2131165369;
    /**
     * Suffixes skip numbers from here on, and only the declared names exist; code that names a dp_
     * field this class does not declare fails to compile and cannot fall back to a nearby value.
     */
    public static final int dp_150 = 2131165371;
    public static final int dp_151 = 2131165372;
    public static final int dp_152 = 2131165373;
    public static final int dp_154 = 2131165374;
    public static final int dp_157 = 2131165375;
    public static final int dp_160 = 2131165377;
    public static final int dp_162 = 2131165378;
    public static final int dp_165 = 2131165379;
    public static final int dp_166 = 2131165380;
    public static final int dp_167 = 2131165381;
    public static final int dp_168 = 2131165382;
    public static final int dp_170 = 2131165384;
    public static final int dp_172 = 2131165385;
    public static final int dp_175 = 2131165386;
    public static final int dp_176 = 2131165387;
    public static final int dp_180 = 2131165389;
    public static final int dp_182 = 2131165390;
    public static final int dp_183 = 2131165391;
    public static final int dp_192 = 2131165393;
    public static final int dp_193 = 2131165394;
    public static final int dp_196 = 2131165395;
    /**
     * 2131165398 sits between dp_20 (2131165397) and dp_206 (2131165399), since "dp_20" < "dp_200"
     * < "dp_206" in string order.
     */
    public static final int dp_200 = 2131165398;
    public static final int dp_206 = 2131165399;
    public static final int dp_210 = 2131165401;
    public static final int dp_215 = 2131165402;
    public static final int dp_216 = 2131165403;
    public static final int dp_220 = 2131165405;
    public static final int dp_224 = 2131165406;
    public static final int dp_225 = 2131165407;
    public static final int dp_232 = 2131165409;
    public static final int dp_236 = 2131165410;
    public static final int dp_240 = 2131165412;
    public static final int dp_242 = 2131165413;
    public static final int dp_245 = 2131165414;
    public static final int dp_248 = 2131165415;
    public static final int dp_250 = 2131165417;
    public static final int dp_252 = 2131165418;
    public static final int dp_255 = 2131165419;
    public static final int dp_257 = 2131165420;
    public static final int dp_260 = 2131165422;
    public static final int dp_262 = 2131165423;
    public static final int dp_264 = 2131165424;
    public static final int dp_270 = 2131165426;
    public static final int dp_272 = 2131165427;
    public static final int dp_280 = 2131165429;
    public static final int dp_285 = 2131165430;
    public static final int dp_293 = 2131165432;
    public static final int dp_300 = 2131165435;
    public static final int dp_310 = 2131165437;
    public static final int dp_330 = 2131165440;
    public static final int dp_332 = 2131165441;
    public static final int dp_345 = 2131165443;
    public static final int dp_371 = 2131165447;
    public static final int dp_375 = 2131165448;
    /**
     * This value, 2131165455, falls between dp_42 (2131165454) and dp_43 (2131165456), not near
     * dp_375 on the line above.
     */
    public static final int dp_420 = 2131165455;
    public static final int dp_440 = 2131165458;

    /**
     * Follows dp_99 (2131165518) directly, because the digit '9' sorts before the letter 'h', so
     * this is the last dp_ name in string order.
     */
    public static final int dp_half = 2131165519;

    /**
     * The sp_ group spans 2131165554 to 2131165581 in name order. sp_6 through sp_9 are declared
     * first but hold the top four values, since "sp_6" sorts after "sp_44" (2131165577).
     */
    public static final int sp_6 = 2131165578;
    public static final int sp_7 = 2131165579;
    public static final int sp_8 = 2131165580;
    public static final int sp_9 = 2131165581;
    /**
     * The lowest value of the sp_ group; it follows notification_top_pad_large_text (2131165553)
     * in the overall name order.
     */
    public static final int sp_10 = 2131165554;
    public static final int sp_11 = 2131165555;
    public static final int sp_12 = 2131165556;
    public static final int sp_13 = 2131165557;
    public static final int sp_14 = 2131165558;
    public static final int sp_15 = 2131165559;
    public static final int sp_16 = 2131165560;
    public static final int sp_17 = 2131165561;
    public static final int sp_18 = 2131165562;
    public static final int sp_19 = 2131165563;
    public static final int sp_20 = 2131165564;
    public static final int sp_21 = 2131165565;
    public static final int sp_22 = 2131165566;
    public static final int sp_23 = 2131165567;
    public static final int sp_24 = 2131165568;
    public static final int sp_25 = 2131165569;
    public static final int sp_27 = 2131165570;
    public static final int sp_28 = 2131165571;
    public static final int sp_30 = 2131165572;
    public static final int sp_32 = 2131165573;
    public static final int sp_34 = 2131165574;
    public static final int sp_35 = 2131165575;
    public static final int sp_40 = 2131165576;
    public static final int sp_44 = 2131165577;

    /**
     * These three take 2131165535 to 2131165537, directly after indicator_right_padding
     * (2131165534) set in the static block.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165535;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165536;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165537;

    /**
     * These two values, 2131165321 and 2131165322, follow design_tab_text_size_2line (2131165320),
     * because "design_" sorts before "disabled_".
     */
    public static final int disabled_alpha_material_dark = 2131165321;
    public static final int disabled_alpha_material_light = 2131165322;
    /**
     * The highlight_ and hint_ fields run 2131165525 to 2131165531 without a break, after
     * header_footer_top_bottom_padding (2131165524) and before indicator_corner_radius
     * (2131165532).
     */
    public static final int highlight_alpha_material_colored = 2131165525;
    public static final int highlight_alpha_material_dark = 2131165526;
    public static final int highlight_alpha_material_light = 2131165527;
    public static final int hint_alpha_material_dark = 2131165528;
    public static final int hint_alpha_material_light = 2131165529;
    public static final int hint_pressed_alpha_material_dark = 2131165530;
    public static final int hint_pressed_alpha_material_light = 2131165531;
    /**
     * Sits between compat_control_corner_material (2131165281) and design_appbar_elevation
     * (2131165283), because "def" sorts after "compat" and before "design".
     */
    public static final int def_height = 2131165282;

    /**
     * 2131165184 is the smallest value in the class; the abc_ names sort first, so their group
     * starts the range.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_content_inset_with_nav = 2131165185;
    public static final int abc_action_bar_default_height_material = 2131165186;
    public static final int abc_action_bar_default_padding_end_material = 2131165187;
    public static final int abc_action_bar_default_padding_start_material = 2131165188;
    public static final int abc_action_bar_elevation_material = 2131165189;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165190;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165192;
    public static final int abc_action_bar_progress_bar_size = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_button_inset_horizontal_material = 2131165202;
    public static final int abc_button_inset_vertical_material = 2131165203;
    public static final int abc_button_padding_horizontal_material = 2131165204;
    public static final int abc_button_padding_vertical_material = 2131165205;
    public static final int abc_cascading_menus_min_smallest_width = 2131165206;
    public static final int abc_config_prefDialogWidth = 2131165207;
    public static final int abc_control_corner_material = 2131165208;
    public static final int abc_control_inset_material = 2131165209;
    public static final int abc_control_padding_material = 2131165210;
    public static final int abc_dialog_fixed_height_major = 2131165211;
    public static final int abc_dialog_fixed_height_minor = 2131165212;
    public static final int abc_dialog_fixed_width_major = 2131165213;
    public static final int abc_dialog_fixed_width_minor = 2131165214;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165215;
    public static final int abc_dialog_list_padding_top_no_title = 2131165216;
    public static final int abc_dialog_min_width_major = 2131165217;
    public static final int abc_dialog_min_width_minor = 2131165218;
    public static final int abc_dialog_padding_material = 2131165219;
    public static final int abc_dialog_padding_top_material = 2131165220;
    public static final int abc_dialog_title_divider_material = 2131165221;
    public static final int abc_disabled_alpha_material_dark = 2131165222;
    public static final int abc_disabled_alpha_material_light = 2131165223;
    public static final int abc_dropdownitem_icon_width = 2131165224;
    public static final int abc_dropdownitem_text_padding_left = 2131165225;
    public static final int abc_dropdownitem_text_padding_right = 2131165226;
    public static final int abc_edit_text_inset_bottom_material = 2131165227;
    public static final int abc_edit_text_inset_horizontal_material = 2131165228;
    public static final int abc_edit_text_inset_top_material = 2131165229;
    public static final int abc_floating_window_z = 2131165230;
    public static final int abc_list_item_padding_horizontal_material = 2131165231;
    public static final int abc_panel_menu_list_width = 2131165232;
    public static final int abc_progress_bar_height_material = 2131165233;
    public static final int abc_search_view_preferred_height = 2131165234;
    public static final int abc_search_view_preferred_width = 2131165235;
    public static final int abc_seekbar_track_background_height_material = 2131165236;
    public static final int abc_seekbar_track_progress_height_material = 2131165237;
    public static final int abc_select_dialog_padding_start_material = 2131165238;
    public static final int abc_switch_padding = 2131165239;
    public static final int abc_text_size_body_1_material = 2131165240;
    public static final int abc_text_size_body_2_material = 2131165241;
    public static final int abc_text_size_button_material = 2131165242;
    public static final int abc_text_size_caption_material = 2131165243;
    public static final int abc_text_size_display_1_material = 2131165244;
    public static final int abc_text_size_display_2_material = 2131165245;
    public static final int abc_text_size_display_3_material = 2131165246;
    public static final int abc_text_size_display_4_material = 2131165247;
    public static final int abc_text_size_headline_material = 2131165248;
    public static final int abc_text_size_large_material = 2131165249;
    /**
     * Declared before the medium and menu_header fields but valued above both (2131165250 and
     * 2131165251), since "medium" < "menu_header" < "menu_material" as strings; the line order in
     * this block does not follow the values.
     */
    public static final int abc_text_size_menu_material = 2131165252;
    public static final int abc_text_size_medium_material = 2131165250;
    public static final int abc_text_size_menu_header_material = 2131165251;
    public static final int abc_text_size_small_material = 2131165253;
    public static final int abc_text_size_subhead_material = 2131165254;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165255;
    public static final int abc_text_size_title_material = 2131165256;
    public static final int abc_text_size_title_material_toolbar = 2131165257;

    /**
     * The design_ group runs 2131165283 to 2131165320 and starts right after def_height
     * (2131165282).
     */
    public static final int design_appbar_elevation = 2131165283;
    public static final int design_bottom_navigation_active_item_max_width = 2131165284;
    public static final int design_bottom_navigation_active_text_size = 2131165285;
    public static final int design_bottom_navigation_elevation = 2131165286;
    public static final int design_bottom_navigation_height = 2131165287;
    public static final int design_bottom_navigation_item_max_width = 2131165288;
    public static final int design_bottom_navigation_item_min_width = 2131165289;
    public static final int design_bottom_navigation_margin = 2131165290;
    public static final int design_bottom_navigation_shadow_height = 2131165291;
    public static final int design_bottom_navigation_text_size = 2131165292;
    public static final int design_bottom_sheet_modal_elevation = 2131165293;
    public static final int design_bottom_sheet_peek_height_min = 2131165294;
    public static final int design_fab_border_width = 2131165295;
    public static final int design_fab_elevation = 2131165296;
    public static final int design_fab_image_size = 2131165297;
    public static final int design_fab_size_mini = 2131165298;
    public static final int design_fab_size_normal = 2131165299;
    public static final int design_fab_translation_z_pressed = 2131165300;
    public static final int design_navigation_elevation = 2131165301;
    public static final int design_navigation_icon_padding = 2131165302;
    public static final int design_navigation_icon_size = 2131165303;
    public static final int design_navigation_max_width = 2131165304;
    public static final int design_navigation_padding_bottom = 2131165305;
    public static final int design_navigation_separator_vertical_padding = 2131165306;
    public static final int design_snackbar_action_inline_max_width = 2131165307;
    public static final int design_snackbar_background_corner_radius = 2131165308;
    public static final int design_snackbar_elevation = 2131165309;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165310;
    public static final int design_snackbar_max_width = 2131165311;
    public static final int design_snackbar_min_width = 2131165312;
    public static final int design_snackbar_padding_horizontal = 2131165313;
    public static final int design_snackbar_padding_vertical = 2131165314;
    public static final int design_snackbar_padding_vertical_2lines = 2131165315;
    public static final int design_snackbar_text_size = 2131165316;
    public static final int design_tab_max_width = 2131165317;
    public static final int design_tab_scrollable_min_width = 2131165318;
    /**
     * This field is one above design_tab_text_size on the next line (2131165319); the shorter name
     * is a prefix of this one and so sorts first.
     */
    public static final int design_tab_text_size_2line = 2131165320;
    public static final int design_tab_text_size = 2131165319;

    /**
     * These follow dp_half (2131165519) and come before header_footer_left_right_padding
     * (2131165523).
     */
    public static final int fastscroll_default_thickness = 2131165520;
    public static final int fastscroll_margin = 2131165521;
    public static final int fastscroll_minimum_range = 2131165522;

    /**
     * 2131165592 is the largest value in the class, after tooltip_y_offset_touch (2131165591), as
     * "uet" is the last name in string order.
     */
    public static final int uet_info_text_size = 2131165592;
    /**
     * 2131165582 comes right after sp_9 (2131165581), and task_item_border takes 2131165583 just
     * before the tooltip_ group.
     */
    public static final int sub_title_size = 2131165582;
    public static final int task_item_border = 2131165583;

    /**
     * Fills the single slot between item_touch_helper_swipe_escape_velocity (2131165537) and
     * notification_action_icon_size (2131165539).
     */
    public static final int mkz_toolbar_height = 2131165538;
    public static final int header_footer_left_right_padding = 2131165523;
    public static final int header_footer_top_bottom_padding = 2131165524;

    /**
     * The notification_ fields are declared out of value order; sorted by name they run from
     * notification_action_icon_size (2131165539) to notification_top_pad_large_text (2131165553),
     * one apart with no repeats.
     */
    public static final int notification_large_icon_height = 2131165543;
    public static final int notification_large_icon_width = 2131165544;
    public static final int notification_subtext_size = 2131165551;
    public static final int notification_small_icon_background_padding = 2131165549;
    public static final int notification_small_icon_size_as_large = 2131165550;
    public static final int notification_media_narrow_margin = 2131165546;
    public static final int notification_right_icon_size = 2131165547;
    public static final int notification_main_column_padding_top = 2131165545;
    public static final int notification_right_side_padding_top = 2131165548;
    public static final int notification_content_margin_start = 2131165542;
    public static final int notification_big_circle_margin = 2131165541;
    public static final int notification_action_text_size = 2131165540;
    public static final int notification_action_icon_size = 2131165539;
    public static final int notification_top_pad = 2131165552;
    public static final int notification_top_pad_large_text = 2131165553;

    /**
     * Together with the two blank finals below, this group runs 2131165532 to 2131165534; those
     * two get 2131165533 and 2131165534 in the static block.
     */
    public static final int indicator_corner_radius = 2131165532;
    /**
     * Blank final, so it can't be used where Java requires a constant expression, such as a switch
     * case label or an annotation value.
     */
    public static final int indicator_internal_padding;
    public static final int indicator_right_padding;

    /**
     * Values 2131165277 to 2131165281 precede def_height (2131165282), because "compat" sorts
     * before "def".
     */
    public static final int compat_button_inset_horizontal_material = 2131165277;
    public static final int compat_button_inset_vertical_material = 2131165278;
    public static final int compat_button_padding_horizontal_material = 2131165279;
    public static final int compat_button_padding_vertical_material = 2131165280;
    public static final int compat_control_corner_material = 2131165281;

    /**
     * The tooltip_ group holds 2131165584 to 2131165591, directly after task_item_border
     * (2131165583).
     */
    public static final int tooltip_corner_radius = 2131165584;
    public static final int tooltip_horizontal_padding = 2131165585;
    public static final int tooltip_margin = 2131165586;
    public static final int tooltip_precise_anchor_extra_offset = 2131165587;
    public static final int tooltip_precise_anchor_threshold = 2131165588;
    public static final int tooltip_vertical_padding = 2131165589;
    /**
     * Declared before the non_touch field yet one above it (2131165591 against 2131165590), since
     * "non_touch" sorts before "touch".
     */
    public static final int tooltip_y_offset_touch = 2131165591;
    public static final int tooltip_y_offset_non_touch = 2131165590;

    // assigned at class initialization, so these are not compile-time constants
    static {
        // The lowest dp_ value; every other dp_ field, dp_half included, lies between 2131165333
        // and 2131165519.
        dp_0 = 2131165332;
        dp_4 = 2131165451;
        dp_5 = 2131165464;
        dp_6 = 2131165475;
        // These two continue from indicator_corner_radius (2131165532) and end right before
        // item_touch_helper_max_drag_scroll_per_frame (2131165535).
        indicator_internal_padding = 2131165533;
        indicator_right_padding = 2131165534;
    }

}
