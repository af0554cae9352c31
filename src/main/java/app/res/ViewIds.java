/*
 * Maps view names to int ids through public static final fields, so other code can look up or tag
 * views by a named constant instead of a bare number. Most fields get their value in the
 * declaration and are compile-time constants, so javac copies the number into each class that
 * reads them. The rest are blank finals that the static block at the end assigns when ViewIds is
 * initialized, so readers fetch them from this class at run time. No methods and no mutable state
 * exist here, and each field is written exactly once.
 */
package app.res;

/** View resource ids. */
public final class ViewIds {
    /**
     * These four ids take the consecutive values 2131296257 through 2131296260. Because they are
     * initialized with constant expressions, they are constant variables. That lets them serve as
     * case labels in a switch over a view id, and it means a class compiled against them keeps the
     * old number until it is recompiled.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296257;
    public static final int BaseQuickAdapter_dragging_support = 2131296258;
    public static final int BaseQuickAdapter_swiping_support = 2131296259;
    public static final int BaseQuickAdapter_viewholder_support = 2131296260;
    /**
     * The sequence jumps from 2131296260 to 2131296266 here, so adjacent fields do not always
     * differ by one. Code must not derive one id from another by arithmetic, such as taking a
     * field's value plus one to reach the next name.
     */
    public static final int account_password_login_tv = 2131296266;
    public static final int action0 = 2131296267;
    public static final int action_bar = 2131296268;
    public static final int action_bar_activity_content = 2131296269;
    public static final int action_bar_container = 2131296270;
    public static final int action_bar_root = 2131296271;
    public static final int action_bar_spinner = 2131296272;
    public static final int action_bar_subtitle = 2131296273;
    public static final int action_bar_title = 2131296274;
    public static final int action_container = 2131296275;
    public static final int action_context_bar = 2131296276;
    public static final int action_divider = 2131296277;
    public static final int action_image = 2131296278;
    public static final int action_menu_divider = 2131296279;
    public static final int action_menu_presenter = 2131296280;
    public static final int action_mode_bar = 2131296281;
    public static final int action_mode_bar_stub = 2131296282;
    public static final int action_mode_close_button = 2131296283;
    public static final int action_text = 2131296284;
    public static final int actions = 2131296285;
    public static final int activity_chooser_view_content = 2131296286;
    public static final int ad_creative_button = 2131296287;
    public static final int ad_flag_source_layout = 2131296288;
    public static final int add = 2131296289;
    public static final int add_hzhan = 2131296290;
    /**
     * Declared without an initializer, so this is a blank final that the static block sets to
     * 2131296291. That number falls between add_hzhan (2131296290) and addpic_view (2131296292).
     * Not being a constant expression, it cannot be a switch case label, and each read loads it
     * from ViewIds, initializing the class first if that has not happened yet.
     */
    public static final int add_pic_view;
    public static final int addpic_view = 2131296292;
    /**
     * Blank final, set in the static block to 2131296295, the number just before agree_tv's
     * 2131296296. Reads of it go through ViewIds at run time rather than being folded into the
     * caller.
     */
    public static final int advert_item_root_view;
    public static final int agree_tv = 2131296296;
    public static final int alertTitle = 2131296297;
    public static final int align = 2131296298;
    /**
     * Blank final assigned 2131296300 below, which sits between align (2131296298) and always
     * (2131296301).
     */
    public static final int all_root_ll;
    public static final int always = 2131296301;
    public static final int appname = 2131296302;
    /**
     * Blank final assigned 2131296303 below, one past appname (2131296302) and one before asdf
     * (2131296304).
     */
    public static final int arrow;
    public static final int asdf = 2131296304;
    public static final int async = 2131296305;
    public static final int author_name = 2131296306;
    public static final int auto = 2131296307;
    public static final int auto_center = 2131296308;
    public static final int beginning = 2131296313;
    public static final int blocking = 2131296314;
    public static final int bottom = 2131296316;
    public static final int bottom_iv = 2131296318;
    public static final int bottom_selected_line = 2131296320;
    public static final int bottom_to_top = 2131296322;
    public static final int btn_action = 2131296324;
    public static final int btn_action_reload = 2131296325;
    public static final int btn_delete = 2131296326;
    /**
     * Blank final assigned 2131296327 below, filling the gap between btn_delete (2131296326) and
     * btn_progress_back (2131296328). A switch that must branch on this id needs an if comparison
     * instead of a case label.
     */
    public static final int btn_error_back;
    public static final int btn_progress_back = 2131296328;
    public static final int btn_select_all = 2131296329;
    public static final int buttonPanel = 2131296331;
    /**
     * Blank final assigned 2131296332 below, so it and cancel_action (2131296333) are distinct
     * ids. A view matched against one of them will not match the other.
     */
    public static final int cancel;
    public static final int cancel_action = 2131296333;
    public static final int center = 2131296336;
    public static final int centerCrop = 2131296337;
    public static final int centerInside = 2131296338;
    public static final int chapter = 2131296343;
    public static final int checkbox = 2131296344;
    public static final int chronometer = 2131296345;
    /**
     * Blank final assigned 2131296346 below, between chronometer (2131296345) and clamp
     * (2131296347).
     */
    public static final int circle_indicator;
    public static final int clamp = 2131296347;
    public static final int close = 2131296350;
    public static final int collapseActionView = 2131296351;
    public static final int color = 2131296352;
    public static final int comic_img = 2131296363;
    public static final int comic_img_masking = 2131296364;
    public static final int comic_name = 2131296365;
    public static final int comment_image = 2131296366;
    public static final int comment_image_fl = 2131296367;
    public static final int comment_layout_parent = 2131296368;
    public static final int comment_like_animation = 2131296369;
    public static final int comment_txt = 2131296370;
    public static final int comment_voice = 2131296371;
    public static final int container = 2131296374;
    /**
     * Blank final assigned 2131296375 below. container (2131296374) and contentPanel (2131296376)
     * on either side are ordinary constants, so ids of both kinds can be mixed in the same
     * comparison at run time.
     */
    public static final int content;
    public static final int contentPanel = 2131296376;
    public static final int content_tv1 = 2131296377;
    public static final int content_tv2 = 2131296378;
    public static final int content_view = 2131296379;
    public static final int coordinator = 2131296380;
    public static final int count_tv = 2131296381;
    public static final int custom = 2131296383;
    public static final int customPanel = 2131296384;
    public static final int decor_content_parent = 2131296386;
    public static final int default_activity_button = 2131296387;
    public static final int design_bottom_sheet = 2131296388;
    public static final int design_menu_item_action_area = 2131296389;
    public static final int design_menu_item_action_area_stub = 2131296390;
    public static final int design_menu_item_text = 2131296391;
    public static final int design_navigation_view = 2131296392;
    public static final int detail = 2131296393;
    public static final int disableHome = 2131296396;
    public static final int divider = 2131296399;
    public static final int edit = 2131296400;
    public static final int edit_query = 2131296401;
    /**
     * Blank final assigned 2131296402 below, between edit_query (2131296401) and emotion_button
     * (2131296403).
     */
    public static final int edit_view_root;
    public static final int emotion_button = 2131296403;
    public static final int empty_action_text = 2131296404;
    public static final int empty_img = 2131296405;
    public static final int empty_sub_tv = 2131296406;
    public static final int empty_text = 2131296407;
    public static final int empty_tv = 2131296408;
    public static final int end = 2131296409;
    /**
     * end_empty (2131296410), end_layout (2131296411) and end_pull_to_refresh_image (2131296413)
     * are all blank finals set in the static block. end_padder, with 2131296412, is a constant in
     * the middle of that run.
     */
    public static final int end_empty;
    public static final int end_layout;
    public static final int end_padder = 2131296412;
    public static final int end_pull_to_refresh_image;
    public static final int error_back_title = 2131296416;
    public static final int error_hint = 2131296417;
    public static final int error_image = 2131296418;
    /**
     * Blank final assigned 2131296419 below, one below error_root (2131296420). That is a
     * different field from btn_error_back.
     */
    public static final int error_iv_back;
    public static final int error_root = 2131296420;
    public static final int error_top_image = 2131296421;
    public static final int error_txt = 2131296422;
    /**
     * Blank final assigned 2131296424 below. The name is used as it stands, and the value lies
     * between error_txt (2131296422) and expand_activities_button (2131296426).
     */
    public static final int et_content22;
    public static final int expand_activities_button = 2131296426;
    public static final int expanded_menu = 2131296427;
    public static final int feature = 2131296428;
    public static final int fill = 2131296429;
    public static final int fitAuto = 2131296432;
    public static final int fitBottomStart = 2131296433;
    public static final int fitCenter = 2131296434;
    public static final int fitEnd = 2131296435;
    public static final int fitStart = 2131296436;
    public static final int fitXY = 2131296437;
    public static final int fixed = 2131296438;
    /**
     * fl_inner (2131296440) and fl_pic (2131296442) are blank finals set below, while fl_mine
     * (2131296441) between them is a constant.
     */
    public static final int fl_inner;
    public static final int fl_mine = 2131296441;
    public static final int fl_pic;
    public static final int focusCrop = 2131296445;
    public static final int footer_image = 2131296446;
    public static final int footer_image_view = 2131296447;
    public static final int footer_text_view = 2131296448;
    public static final int forever = 2131296449;
    public static final int ghost_view = 2131296451;
    public static final int glide_custom_view_target_tag = 2131296452;
    public static final int gone = 2131296453;
    /**
     * Blank final assigned 2131296455 below, ahead of guide_img (2131296457).
     */
    public static final int gridview;
    public static final int guide_img = 2131296457;
    public static final int guide_img_2 = 2131296458;
    public static final int guide_linear_layout = 2131296459;
    public static final int guide_txt = 2131296460;
    public static final int half = 2131296461;
    public static final int head_container = 2131296462;
    public static final int history_image = 2131296463;
    public static final int home = 2131296464;
    public static final int homeAsUp = 2131296465;
    public static final int hor_divider = 2131296467;
    public static final int hot_comment = 2131296468;
    public static final int icon = 2131296469;
    public static final int icon_group = 2131296470;
    public static final int ifRoom = 2131296472;
    /**
     * im_right (2131296474) and image (2131296476) are blank finals. image1 through image3 that
     * follow are constants with 2131296477 to 2131296479.
     */
    public static final int im_right;
    public static final int image;
    public static final int image1 = 2131296477;
    public static final int image2 = 2131296478;
    public static final int image3 = 2131296479;
    public static final int image_btn = 2131296480;
    public static final int image_fl = 2131296481;
    public static final int image_to_big = 2131296483;
    /**
     * image_view (2131296484), img_avatar (2131296485) and img_pendant (2131296489) are blank
     * finals set below. image_to_big, with 2131296483, is a constant.
     */
    public static final int image_view;
    public static final int img_avatar;
    public static final int img_pendant;
    public static final int info = 2131296492;
    public static final int input_edit_bottom_line = 2131296494;
    public static final int input_edit_pic_bottom_line = 2131296495;
    public static final int input_edit_voice_play = 2131296496;
    public static final int input_iv_pic = 2131296497;
    public static final int input_iv_pic_del = 2131296498;
    public static final int input_layout_ll = 2131296499;
    public static final int input_rl_pic = 2131296500;
    public static final int invisible = 2131296501;
    public static final int italic = 2131296502;
    public static final int item_touch_helper_previous_elevation = 2131296503;
    public static final int iv_avatar = 2131296505;
    /**
     * iv_del (2131296508) and iv_msg_picture (2131296513) are blank finals, while iv_like
     * (2131296511) and iv_pic (2131296514) around them are constants.
     */
    public static final int iv_del;
    public static final int iv_like = 2131296511;
    public static final int iv_msg_picture;
    public static final int iv_pic = 2131296514;
    public static final int know_tv = 2131296522;
    public static final int label = 2131296523;
    public static final int largeLabel = 2131296525;
    public static final int layout_like_parent = 2131296526;
    public static final int left = 2131296527;
    public static final int left_to_right = 2131296528;
    public static final int line;
    public static final int line1 = 2131296531;
    public static final int line3 = 2131296532;
    public static final int linear = 2131296533;
    /**
     * Blank final assigned 2131296534 below, just before listMode (2131296535).
     */
    public static final int list;
    public static final int listMode = 2131296535;
    public static final int list_item = 2131296536;
    public static final int ll_like = 2131296540;
    public static final int ll_loading = 2131296541;
    public static final int ll_topbar_setting = 2131296547;
    public static final int load_more_load_end_view = 2131296548;
    public static final int load_more_load_fail_view = 2131296549;
    public static final int load_more_loading_view = 2131296550;
    /**
     * This run mixes both kinds. loading (2131296551), loading_error (2131296553), loading_image
     * (2131296554), loading_progress (2131296558) and loading_view (2131296561) are set in the
     * static block. loading_back_top (2131296552), loading_layout, loading_text and loading_tv are
     * constants.
     */
    public static final int loading;
    public static final int loading_back_top = 2131296552;
    public static final int loading_error;
    public static final int loading_image;
    public static final int loading_layout = 2131296556;
    public static final int loading_progress;
    public static final int loading_text = 2131296559;
    public static final int loading_tv = 2131296560;
    public static final int loading_view;
    public static final int login = 2131296563;
    public static final int login_img = 2131296565;
    public static final int login_tip = 2131296566;
    public static final int loop_view_pager;
    public static final int masked = 2131296569;
    public static final int media_actions = 2131296570;
    public static final int menu = 2131296571;
    public static final int message = 2131296572;
    public static final int middle = 2131296574;
    public static final int mini = 2131296575;
    public static final int minus = 2131296576;
    public static final int mirror = 2131296577;
    /**
     * mkz_dialog_shake_parent (2131296578), mkz_face_image_flag (2131296579) and
     * mkz_load_image_flag (2131296582) are blank finals. The other mkz_ ids here are constants.
     */
    public static final int mkz_dialog_shake_parent;
    public static final int mkz_face_image_flag;
    public static final int mkz_image_url = 2131296580;
    public static final int mkz_image_user = 2131296581;
    public static final int mkz_load_image_flag;
    public static final int mkz_loading = 2131296583;
    public static final int mkz_loading_layout = 2131296584;
    public static final int mkz_loading_pb = 2131296585;
    public static final int mkz_loading_tv = 2131296586;
    public static final int mkz_progress_default_back = 2131296587;
    public static final int msg = 2131296588;
    public static final int multiply = 2131296589;
    public static final int name = 2131296590;
    public static final int navigation_header_container = 2131296591;
    public static final int never = 2131296593;
    public static final int no_content = 2131296595;
    public static final int no_more;
    public static final int none = 2131296597;
    public static final int normal = 2131296598;
    public static final int notification_background = 2131296599;
    public static final int notification_main_column = 2131296600;
    public static final int notification_main_column_container = 2131296601;
    public static final int novel_read_favorite_icon = 2131296602;
    public static final int novel_read_favorite_root = 2131296603;
    /**
     * one_image (2131296604) and one_image_parent (2131296605) are consecutive blank finals set
     * below.
     */
    public static final int one_image;
    public static final int one_image_parent;
    public static final int other_search = 2131296607;
    public static final int packed = 2131296608;
    public static final int parallax = 2131296610;
    public static final int parent = 2131296611;
    public static final int parentPanel = 2131296612;
    public static final int parent_matrix = 2131296613;
    public static final int percent = 2131296614;
    /**
     * pic (2131296615) is a blank final, then pic_button (2131296616) is a constant, then pic_del,
     * pic_error, pic_gridview and pic_upload (2131296617 to 2131296620) are blank finals again.
     */
    public static final int pic;
    public static final int pic_button = 2131296616;
    public static final int pic_del;
    public static final int pic_error;
    public static final int pic_gridview;
    public static final int pic_upload;
    public static final int pin = 2131296621;
    public static final int pressed = 2131296623;
    public static final int privacy_agreement_tv = 2131296624;
    public static final int progress_circular = 2131296627;
    public static final int progress_horizontal = 2131296628;
    public static final int progress_top_image = 2131296629;
    public static final int pullToRefreshRecyclerView = 2131296633;
    public static final int pull_to_refresh = 2131296635;
    public static final int pull_to_refresh_image;
    public static final int pull_to_refresh_progress = 2131296637;
    public static final int qq = 2131296638;
    public static final int radial = 2131296639;
    public static final int radio = 2131296640;
    public static final int read_count = 2131296641;
    public static final int read_view = 2131296642;
    public static final int recom_book_id = 2131296643;
    public static final int recom_book_name = 2131296644;
    public static final int recom_book_style = 2131296645;
    public static final int recom_book_vip = 2131296646;
    /**
     * recyclerView (2131296647) and recycler_view (2131296648) are separate fields with separate
     * ids, so a lookup must use the one that matches the view's actual id.
     */
    public static final int recyclerView = 2131296647;
    public static final int recycler_view = 2131296648;
    public static final int recycler_view_ll = 2131296649;
    public static final int refresh_view;
    public static final int repeat = 2131296651;
    public static final int report_item_bt;
    public static final int report_item_iv;
    public static final int right = 2131296654;
    public static final int right_icon = 2131296655;
    public static final int right_side = 2131296656;
    public static final int right_to_left = 2131296657;
    public static final int ripple = 2131296658;
    public static final int rl_editbar_bg = 2131296663;
    public static final int root = 2131296673;
    public static final int save_image_matrix = 2131296684;
    public static final int save_non_transition_alpha = 2131296685;
    public static final int save_scale_type = 2131296686;
    public static final int score_tv = 2131296688;
    public static final int screen = 2131296689;
    public static final int scrollIndicatorDown = 2131296691;
    public static final int scrollIndicatorUp = 2131296692;
    public static final int scrollView = 2131296693;
    public static final int scrollable = 2131296694;
    /**
     * Java names are case-sensitive, so scrollView (2131296693, a constant) and this blank final
     * scrollview (2131296695) are different fields holding different ids. Swapping one for the
     * other silently looks up another view.
     */
    public static final int scrollview;
    public static final int search_badge = 2131296696;
    public static final int search_bar = 2131296697;
    public static final int search_button = 2131296698;
    public static final int search_close_btn = 2131296699;
    public static final int search_edit_frame = 2131296700;
    public static final int search_go_btn = 2131296701;
    public static final int search_mag_icon = 2131296702;
    public static final int search_plate = 2131296703;
    public static final int search_src_text = 2131296704;
    public static final int search_voice_btn = 2131296705;
    public static final int second_tag = 2131296706;
    public static final int select_dialog_listview = 2131296708;
    public static final int selected = 2131296709;
    public static final int send = 2131296710;
    public static final int sex_color_iv = 2131296711;
    public static final int sex_iv = 2131296712;
    public static final int sex_white_iv = 2131296713;
    public static final int shake_fl_edit_voice = 2131296714;
    public static final int shortcut = 2131296715;
    public static final int showCustom = 2131296716;
    public static final int showHome = 2131296717;
    public static final int showTitle = 2131296718;
    public static final int single = 2131296719;
    public static final int smallLabel = 2131296721;
    public static final int smart = 2131296722;
    public static final int smart_refresh_layout = 2131296723;
    public static final int snackbar_action = 2131296724;
    public static final int snackbar_text = 2131296725;
    public static final int spacer = 2131296727;
    public static final int spinner_img = 2131296728;
    public static final int split_action_bar = 2131296729;
    public static final int spread = 2131296730;
    public static final int spread_inside = 2131296731;
    public static final int src_atop = 2131296732;
    public static final int src_in = 2131296733;
    public static final int src_over = 2131296734;
    public static final int start = 2131296736;
    /**
     * start_layout (2131296737) and start_pull_to_refresh_image (2131296739) are blank finals,
     * matching the end_ pair earlier in the list.
     */
    public static final int start_layout;
    public static final int start_pull_to_refresh_image;
    public static final int status_bar_latest_event_content = 2131296740;
    public static final int sub_menu_container = 2131296743;
    public static final int sub_title = 2131296744;
    public static final int submenuarrow = 2131296745;
    public static final int submit_area = 2131296746;
    public static final int sure = 2131296747;
    public static final int switch_view = 2131296751;
    public static final int tabMode = 2131296753;
    public static final int tab_layout = 2131296758;
    public static final int tab_title;
    public static final int tab_tv = 2131296764;
    public static final int tag_transition_group = 2131296765;
    public static final int text = 2131296766;
    public static final int text2 = 2131296767;
    public static final int textSpacerNoButtons = 2131296768;
    public static final int textSpacerNoTitle = 2131296769;
    public static final int text_input_password_toggle = 2131296770;
    public static final int textinput_counter = 2131296771;
    public static final int textinput_error = 2131296772;
    public static final int time = 2131296775;
    /**
     * Blank final assigned 2131296776 below. titleDividerNoCustom (2131296777) and title_template
     * (2131296780) next to it are constants.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131296777;
    public static final int title_iv_tip;
    public static final int title_template = 2131296780;
    /**
     * Blank final assigned 2131296781 below, one below top (2131296782).
     */
    public static final int toolbar;
    public static final int top = 2131296782;
    public static final int topPanel = 2131296783;
    public static final int top_ll = 2131296784;
    public static final int top_to_bottom = 2131296785;
    public static final int touch_outside = 2131296787;
    public static final int transition_current_scene = 2131296788;
    public static final int transition_layout_save = 2131296789;
    public static final int transition_position = 2131296790;
    public static final int transition_scene_layoutid_cache = 2131296791;
    public static final int transition_transform = 2131296792;
    public static final int tv_cache_selected = 2131296797;
    public static final int tv_context = 2131296803;
    public static final int tv_date = 2131296804;
    public static final int tv_like_num = 2131296812;
    public static final int tv_login_hint = 2131296816;
    public static final int tv_message = 2131296818;
    public static final int tv_name = 2131296822;
    public static final int tv_prompt = 2131296828;
    public static final int tv_register1 = 2131296831;
    /**
     * Blank final assigned 2131296832 below, between tv_register1 (2131296831) and tv_select_all
     * (2131296833).
     */
    public static final int tv_right;
    public static final int tv_select_all = 2131296833;
    public static final int uniform = 2131296847;
    public static final int up = 2131296849;
    public static final int useLogo = 2131296850;
    public static final int user_agreement_tv = 2131296851;
    public static final int user_v = 2131296852;
    public static final int video_view = 2131296853;
    public static final int view_end_tag = 2131296854;
    public static final int view_error = 2131296855;
    public static final int view_offset_helper = 2131296856;
    public static final int view_tv = 2131296857;
    public static final int view_voice = 2131296858;
    public static final int visible = 2131296859;
    public static final int voice_button = 2131296860;
    public static final int voice_play = 2131296861;
    public static final int wb = 2131296863;
    /**
     * Blank final assigned 2131296866 below, after wb (2131296863) and before withText
     * (2131296868).
     */
    public static final int webview;
    public static final int withText = 2131296868;
    public static final int wrap = 2131296869;
    public static final int wrap_content = 2131296870;
    /**
     * Last field with an inline value, 2131296871. It is a constant, so its number is copied into
     * every class that reads it.
     */
    public static final int wx = 2131296871;

    static {
        // Runs once, during class initialization, before any code outside ViewIds can observe
        // these fields. The compiler requires each blank final above to be assigned exactly once
        // on this path, so dropping or repeating a line here fails to compile.
        add_pic_view = 2131296291;
        advert_item_root_view = 2131296295;
        all_root_ll = 2131296300;
        arrow = 2131296303;
        btn_error_back = 2131296327;
        cancel = 2131296332;
        circle_indicator = 2131296346;
        content = 2131296375;
        edit_view_root = 2131296402;
        end_empty = 2131296410;
        end_layout = 2131296411;
        end_pull_to_refresh_image = 2131296413;
        error_iv_back = 2131296419;
        et_content22 = 2131296424;
        fl_inner = 2131296440;
        fl_pic = 2131296442;
        gridview = 2131296455;
        im_right = 2131296474;
        // image is set to 2131296476, just before image1 (2131296477). Only after this line runs
        // do reads of image return this number.
        image = 2131296476;
        image_view = 2131296484;
        img_avatar = 2131296485;
        img_pendant = 2131296489;
        iv_del = 2131296508;
        iv_msg_picture = 2131296513;
        line = 2131296530;
        // list receives 2131296534 here. That value is final once the block completes and cannot
        // be reassigned anywhere.
        list = 2131296534;
        loading = 2131296551;
        loading_error = 2131296553;
        loading_image = 2131296554;
        loading_progress = 2131296558;
        loading_view = 2131296561;
        loop_view_pager = 2131296567;
        mkz_dialog_shake_parent = 2131296578;
        mkz_face_image_flag = 2131296579;
        mkz_load_image_flag = 2131296582;
        no_more = 2131296596;
        one_image = 2131296604;
        one_image_parent = 2131296605;
        // The pic_ assignments, 2131296615 and 2131296617 through 2131296620, skip 2131296616,
        // which pic_button holds as a constant.
        pic = 2131296615;
        pic_del = 2131296617;
        pic_error = 2131296618;
        pic_gridview = 2131296619;
        pic_upload = 2131296620;
        pull_to_refresh_image = 2131296636;
        refresh_view = 2131296650;
        report_item_bt = 2131296652;
        report_item_iv = 2131296653;
        // scrollview gets 2131296695 here, while scrollView's 2131296693 is fixed in its
        // declaration. They differ by two, so they never compare equal.
        scrollview = 2131296695;
        start_layout = 2131296737;
        start_pull_to_refresh_image = 2131296739;
        tab_title = 2131296763;
        // title, title_iv_tip and toolbar get 2131296776, 2131296779 and 2131296781. Between them
        // lie the constants titleDividerNoCustom (2131296777) and title_template (2131296780).
        title = 2131296776;
        title_iv_tip = 2131296779;
        toolbar = 2131296781;
        tv_right = 2131296832;
        // Final assignment in the block. Once it completes, class initialization finishes and
        // every blank final holds its value.
        webview = 2131296866;
    }
}
