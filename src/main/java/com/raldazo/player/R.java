package com.raldazo.player;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int slide_in_bottom = 2130772014;
        public static int slide_out_bottom = 2130772015;

        private anim() {
        }
    }

    public static final class color {
        public static int background = 2131099712;
        public static int black = 2131099717;
        public static int button_color_hint = 2131099728;
        public static int color_accent = 2131099735;
        public static int color_accent_dark = 2131099736;
        public static int color_main_app = 2131099737;
        public static int color_main_app_dark = 2131099738;
        public static int color_main_icons = 2131099739;
        public static int color_main_icons_oval = 2131099740;
        public static int color_main_text = 2131099741;
        public static int error = 2131099795;
        public static int gradient_center = 2131099808;
        public static int gradient_end = 2131099809;
        public static int gradient_start = 2131099810;
        public static int gray = 2131099811;
        public static int ic_launcher_background = 2131099814;
        public static int info = 2131099815;
        public static int on_surface = 2131100470;
        public static int success = 2131100485;
        public static int surface = 2131100486;
        public static int text_color_hint = 2131100493;
        public static int warning = 2131100496;
        public static int white = 2131100497;
        public static int white_soft = 2131100498;

        private color() {
        }
    }

    public static final class dimen {
        public static int player_control_button_padding = 2131166725;
        public static int player_control_button_size = 2131166726;
        public static int player_controller_timeout_ms = 2131166727;
        public static int player_secondary_button_padding = 2131166728;
        public static int player_secondary_button_size = 2131166729;
        public static int player_server_button_height = 2131166730;
        public static int player_server_button_min_width = 2131166731;
        public static int player_server_button_text = 2131166732;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_button_primary = 2131230985;
        public static int bg_fab_circle = 2131230986;
        public static int bg_glass_card = 2131230987;
        public static int bg_hero_overlay = 2131230988;
        public static int bg_home = 2131230989;
        public static int bg_home_gradient = 2131230990;
        public static int bg_icon_circle = 2131230991;
        public static int bg_input_field = 2131230992;
        public static int bg_player_control_button = 2131230993;
        public static int bg_player_gradient = 2131230994;
        public static int bg_player_icon_focus = 2131230995;
        public static int bg_server_button_active = 2131230996;
        public static int bg_server_button_error = 2131230997;
        public static int bg_server_button_inactive = 2131230998;
        public static int bg_server_switch = 2131230999;
        public static int bg_update_icon_circle = 2131231000;
        public static int cast_1 = 2131231009;
        public static int cast_2 = 2131231010;
        public static int cast_3 = 2131231011;
        public static int cast_4 = 2131231012;
        public static int cast_5 = 2131231013;
        public static int cast_6 = 2131231014;
        public static int ic_action_menu = 2131231121;
        public static int ic_add = 2131231122;
        public static int ic_back = 2131231124;
        public static int ic_brightness = 2131231125;
        public static int ic_cast = 2131231126;
        public static int ic_close = 2131231129;
        public static int ic_delete = 2131231130;
        public static int ic_download = 2131231131;
        public static int ic_error = 2131231132;
        public static int ic_exit = 2131231133;
        public static int ic_forward = 2131231134;
        public static int ic_gg = 2131231135;
        public static int ic_hd_badge = 2131231136;
        public static int ic_launcher_background = 2131231138;
        public static int ic_launcher_foreground = 2131231139;
        public static int ic_live_tv = 2131231140;
        public static int ic_mail = 2131231144;
        public static int ic_menu = 2131231145;
        public static int ic_mobile_screen_share = 2131231146;
        public static int ic_pause = 2131231152;
        public static int ic_pip = 2131231153;
        public static int ic_play = 2131231154;
        public static int ic_policy = 2131231155;
        public static int ic_quality_hd = 2131231156;
        public static int ic_ratio = 2131231157;
        public static int ic_rename = 2131231158;
        public static int ic_replay = 2131231159;
        public static int ic_server_switch = 2131231161;
        public static int ic_settings_player = 2131231162;
        public static int ic_star_rate = 2131231163;
        public static int ic_video_stable = 2131231164;
        public static int ic_volume_up = 2131231165;
        public static int ic_world = 2131231166;
        public static int icon = 2131231167;
        public static int logo_drawer = 2131231168;
        public static int sp_ad_banner = 2131231242;
        public static int sp_ad_dialog = 2131231243;
        public static int sp_button = 2131231244;
        public static int sp_oval = 2131231245;
        public static int sp_progress_bg = 2131231246;
        public static int sp_rectangle = 2131231247;
        public static int sp_rectangle_check = 2131231248;
        public static int sp_rectangle_edit = 2131231249;
        public static int sp_rectangle_info = 2131231250;
        public static int sp_rectangle_line = 2131231251;
        public static int sp_rounded_bottom = 2131231252;
        public static int sp_rounded_top = 2131231253;

        private drawable() {
        }
    }

    public static final class font {
        public static int product_medium = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static int adReserve = 2131361864;
        public static int adView = 2131361865;
        public static int add = 2131361877;
        public static int addStreamURL = 2131361878;
        public static int agent = 2131361881;
        public static int aspect = 2131361955;
        public static int back = 2131361962;
        public static int bannerBody = 2131361963;
        public static int body = 2131361974;
        public static int btn_action_delete = 2131361986;
        public static int btn_action_edit = 2131361987;
        public static int btn_add_bar = 2131361988;
        public static int btn_add_float = 2131361989;
        public static int btn_add_stream = 2131361990;
        public static int btn_drawer = 2131361991;
        public static int btn_exit = 2131361992;
        public static int btn_later = 2131361993;
        public static int btn_update = 2131361994;
        public static int buffer_speed_overlay = 2131361995;
        public static int buffer_speed_text = 2131361996;
        public static int cardLogo = 2131362002;
        public static int cast = 2131362004;
        public static int castTV = 2131362005;
        public static int channelName = 2131362014;
        public static int channel_items = 2131362015;
        public static int close = 2131362024;
        public static int control_root = 2131362035;
        public static int empty = 2131362086;
        public static int exit = 2131362093;
        public static int exoPlayerView = 2131362095;
        public static int exo_settings = 2131362134;
        public static int frame_shimmer = 2131362165;
        public static int fullscreenContainer = 2131362167;
        public static int gesture_hud_container = 2131362169;
        public static int gesture_hud_icon = 2131362170;
        public static int gesture_hud_progress = 2131362171;
        public static int gesture_hud_text = 2131362172;
        public static int goMirroring = 2131362180;
        public static int hd_badge = 2131362188;
        public static int invalid = 2131362210;
        public static int item_list = 2131362214;
        public static int jump_backward = 2131362218;
        public static int jump_forward = 2131362219;
        public static int logo = 2131362233;
        public static int main_content = 2131362236;
        public static int mirroring_body = 2131362267;
        public static int nav_contact = 2131362308;
        public static int nav_policy = 2131362309;
        public static int nav_rate = 2131362310;
        public static int nav_share = 2131362311;
        public static int nav_view = 2131362312;
        public static int option = 2131362352;
        public static int pip_button = 2131362373;
        public static int play_stream_text = 2131362374;
        public static int playerBody = 2131362375;
        public static int privacy_accept = 2131362379;
        public static int privacy_denied = 2131362380;
        public static int privacy_link = 2131362382;
        public static int progress = 2131362383;
        public static int progressBar = 2131362384;
        public static int progress_bar = 2131362385;
        public static int quality_selector = 2131362388;
        public static int recyclerView = 2131362393;
        public static int server_scroll_container = 2131362433;
        public static int server_switch_container = 2131362434;
        public static int shimmerBanner = 2131362437;
        public static int stream = 2131362477;
        public static int streamList = 2131362478;
        public static int timeline_row = 2131362517;
        public static int title = 2131362518;
        public static int titleOne = 2131362520;
        public static int toolbar = 2131362523;
        public static int tryAgain = 2131362536;
        public static int tv_description = 2131362537;
        public static int tv_server_container = 2131362538;
        public static int tv_server_scroll = 2131362539;
        public static int tv_title = 2131362540;
        public static int update = 2131362545;
        public static int update_container = 2131362546;
        public static int urlCheck = 2131362547;
        public static int webView = 2131362559;
        public static int web_view = 2131362560;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_channel = 2131558428;
        public static int activity_cast_tv = 2131558429;
        public static int activity_channel_list = 2131558430;
        public static int activity_home = 2131558431;
        public static int activity_player = 2131558432;
        public static int activity_privacy = 2131558433;
        public static int activity_splash = 2131558434;
        public static int activity_update = 2131558435;
        public static int activity_waiting = 2131558436;
        public static int activity_webview_player = 2131558437;
        public static int dialog_ad = 2131558475;
        public static int dialog_app_update = 2131558476;
        public static int dialog_no_connection = 2131558477;
        public static int dialog_option = 2131558478;
        public static int dialog_privacy = 2131558479;
        public static int item_channel = 2131558493;
        public static int nav_header_main = 2131558564;
        public static int player_control = 2131558582;
        public static int shimmer_banner = 2131558587;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_drawer = 2131689473;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_stream = 2131951645;
        public static int add_url = 2131951646;
        public static int add_url_stream = 2131951647;
        public static int admob_app_id = 2131951648;
        public static int analyse_url = 2131951703;
        public static int app_name = 2131951705;
        public static int applovin_sdk_key = 2131951716;
        public static int button_stream_add_description = 2131951725;
        public static int cast_step_1 = 2131951726;
        public static int cast_step_1_description = 2131951727;
        public static int cast_step_2 = 2131951728;
        public static int cast_step_2_description = 2131951729;
        public static int cast_step_3 = 2131951730;
        public static int cast_step_3_description = 2131951731;
        public static int connection_failed = 2131951754;
        public static int contact_us = 2131951755;
        public static int continue_mirroring = 2131951756;
        public static int edit_stream = 2131951758;
        public static int exit = 2131951761;
        public static int hint_invalid_url = 2131951823;
        public static int hint_stream_name = 2131951824;
        public static int hint_stream_title = 2131951825;
        public static int hint_stream_url = 2131951826;
        public static int hint_user_agent = 2131951827;
        public static int initialize_player = 2131951829;
        public static int mirror_stream_live_to_tv = 2131951873;
        public static int mirroring_step_1 = 2131951874;
        public static int mirroring_step_1_description = 2131951875;
        public static int mirroring_step_2 = 2131951876;
        public static int mirroring_step_2_description = 2131951877;
        public static int mirroring_step_3 = 2131951878;
        public static int mirroring_step_3_description = 2131951879;
        public static int mirroring_step_title = 2131951880;
        public static int no_connection_description = 2131951946;
        public static int no_saved_url = 2131951947;
        public static int no_saved_url_description = 2131951948;
        public static int optimize_quality = 2131951961;
        public static int optional = 2131951962;
        public static int our_privacy_policy = 2131951963;
        public static int player_failed_description = 2131951972;
        public static int player_failed_title = 2131951973;
        public static int player_retry = 2131951974;
        public static int player_retry_no = 2131951975;
        public static int prepare_url_streaming = 2131951976;
        public static int press_again = 2131951977;
        public static int privacy_policy = 2131951978;
        public static int privacy_policy_2 = 2131951979;
        public static int privacy_policy_3 = 2131951980;
        public static int privacy_policy_4 = 2131951981;
        public static int privacy_policy_5 = 2131951982;
        public static int privacy_policy_6 = 2131951983;
        public static int privacy_policy_link = 2131951984;
        public static int privacy_policy_text = 2131951985;
        public static int rate_us = 2131951986;
        public static int rating_the_app = 2131951987;
        public static int select_channel_option = 2131951999;
        public static int server_switch = 2131952000;
        public static int share_app = 2131952001;
        public static int smart_cast_tv = 2131952004;
        public static int stream_list = 2131952006;
        public static int stream_list_description = 2131952007;
        public static int try_again = 2131952008;
        public static int update = 2131952009;
        public static int update_alert = 2131952010;
        public static int update_alert_bugs = 2131952011;
        public static int update_alert_description = 2131952012;
        public static int url_list = 2131952013;

        private string() {
        }
    }

    public static final class style {
        public static int AppPlayerTheme = 2132017199;
        public static int Base_Theme_MaterialPlayer = 2132017309;
        public static int DialogAnimation = 2132017480;
        public static int RoundedImageView = 2132017548;
        public static int ShapeAppearance_AppTheme_Item = 2132017566;
        public static int ShimmerStyle = 2132017629;
        public static int Widget_AppTheme_CardView = 2132018047;
        public static int ratingBar = 2132018379;
        public static int switchTheme = 2132018380;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_paths = 2132148226;
        public static int network_security_config = 2132148229;

        private xml() {
        }
    }
}
