package com.torvalia.ptgapi;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int ptg_dialog_scale_in = 2130772050;
        public static int ptg_dialog_scale_out = 2130772051;

        private anim() {
        }
    }

    public static final class attr {
        public static int ptg_clip_background = 2130969637;
        public static int ptg_clip_padding = 2130969638;
        public static int ptg_round_as_circle = 2130969639;
        public static int ptg_round_corner = 2130969640;
        public static int ptg_round_corner_bottom_left = 2130969641;
        public static int ptg_round_corner_bottom_right = 2130969642;
        public static int ptg_round_corner_top_left = 2130969643;
        public static int ptg_round_corner_top_right = 2130969644;
        public static int ptg_round_stroke_color = 2130969645;
        public static int ptg_round_stroke_width = 2130969646;

        private attr() {
        }
    }

    public static final class color {
        public static int ptg_black = 2131100503;
        public static int ptg_red_bag_line = 2131100504;
        public static int ptg_transparent = 2131100505;
        public static int ptg_white = 2131100506;

        private color() {
        }
    }

    public static final class drawable {
        public static int ptg_ad_hot_area_btn_bg = 2131231682;
        public static int ptg_ad_logo = 2131231683;
        public static int ptg_ad_shake_bg = 2131231684;
        public static int ptg_api_logo = 2131231685;
        public static int ptg_bg_button_ok = 2131231686;
        public static int ptg_bg_dialog_white = 2131231687;
        public static int ptg_bg_radius_4 = 2131231688;
        public static int ptg_bg_retry = 2131231689;
        public static int ptg_bg_video_bar = 2131231690;
        public static int ptg_bg_video_button_ok = 2131231691;
        public static int ptg_bg_video_finished_bar = 2131231692;
        public static int ptg_ic_download = 2131231693;
        public static int ptg_ic_player_back = 2131231694;
        public static int ptg_ic_player_center_start = 2131231695;
        public static int ptg_ic_player_mute = 2131231696;
        public static int ptg_ic_player_unmute = 2131231697;
        public static int ptg_icon_close_home = 2131231698;
        public static int ptg_icon_reward = 2131231699;
        public static int ptg_icon_rotating = 2131231700;
        public static int ptg_img_back_arrow = 2131231701;
        public static int ptg_img_loading = 2131231702;
        public static int ptg_img_video_close = 2131231703;
        public static int ptg_img_web_close = 2131231704;
        public static int ptg_insert_close_bg = 2131231705;
        public static int ptg_leftbackicon_selector = 2131231706;
        public static int ptg_leftbackicon_selector_for_dark = 2131231707;
        public static int ptg_lefterbackicon_titlebar = 2131231708;
        public static int ptg_lefterbackicon_titlebar_for_dark = 2131231709;
        public static int ptg_lefterbackicon_titlebar_press = 2131231710;
        public static int ptg_lefterbackicon_titlebar_press_for_dark = 2131231711;
        public static int ptg_overlay_top = 2131231712;
        public static int ptg_pb_change = 2131231713;
        public static int ptg_player_mask_bottom = 2131231714;
        public static int ptg_player_mask_top = 2131231715;
        public static int ptg_progress_bar = 2131231716;
        public static int ptg_progress_web_view = 2131231717;
        public static int ptg_rect_solid_ad = 2131231718;
        public static int ptg_rect_video_center = 2131231719;
        public static int ptg_rect_white_6 = 2131231720;
        public static int ptg_reward_close_bg = 2131231721;
        public static int ptg_reward_countdown_bg = 2131231722;
        public static int ptg_titlebar_close_drawable = 2131231723;
        public static int ptg_titlebar_close_for_dark = 2131231724;
        public static int ptg_titlebar_close_press = 2131231725;
        public static int ptg_titlebar_close_press_for_dark = 2131231726;
        public static int ptg_titlebar_close_seletor = 2131231727;
        public static int ptg_titlebar_close_seletor_for_dark = 2131231728;
        public static int ptg_video_close_drawable = 2131231729;
        public static int ptg_video_preview_play_normal = 2131231730;

        private drawable() {
        }
    }

    public static final class id {
        public static int bar_logo_layout = 2131362210;
        public static int end_logo_layout = 2131362409;
        public static int ptgAdvertBarLayout = 2131363540;
        public static int ptgAdvertCloseIv = 2131363541;
        public static int ptgAdvertIv = 2131363542;
        public static int ptgAdvertLayout = 2131363543;
        public static int ptgAdvertLogoIv = 2131363544;
        public static int ptgAdvertTitleTv = 2131363545;
        public static int ptgImgBack = 2131363546;
        public static int ptgImgClose = 2131363547;
        public static int ptgNotifyTextContent = 2131363548;
        public static int ptgProgressBar = 2131363549;
        public static int ptgRootAdvertLayout = 2131363550;
        public static int ptgSkipLayout = 2131363551;
        public static int ptgSplashHotArea = 2131363552;
        public static int ptgSplashImage = 2131363553;
        public static int ptgSplashIv = 2131363554;
        public static int ptgSplashSec = 2131363555;
        public static int ptgSplashShakeIv = 2131363556;
        public static int ptgSplashShakeLayout = 2131363557;
        public static int ptgSplashSkipFl = 2131363558;
        public static int ptgTitleBar = 2131363559;
        public static int ptgVideoCenterStart = 2131363560;
        public static int ptgVideoChangePositionProgress = 2131363561;
        public static int ptgVideoError = 2131363562;
        public static int ptgVideoImage = 2131363563;
        public static int ptgVideoLoadText = 2131363564;
        public static int ptgVideoLoading = 2131363565;
        public static int ptgVideoNiceVideoPlayer = 2131363566;
        public static int ptgVideoRetry = 2131363567;
        public static int ptgVideoView = 2131363568;
        public static int ptgWebRightImg = 2131363569;
        public static int ptgWebRightTitle = 2131363570;
        public static int ptgWebView = 2131363571;
        public static int ptg_ad_logo = 2131363572;
        public static int ptg_ad_logo_iv = 2131363573;
        public static int ptg_app_authority_tv = 2131363574;
        public static int ptg_app_company_tv = 2131363575;
        public static int ptg_app_function_tv = 2131363576;
        public static int ptg_app_layout = 2131363577;
        public static int ptg_app_privacy_tv = 2131363578;
        public static int ptg_app_version_tv = 2131363579;
        public static int ptg_bottom_bar = 2131363580;
        public static int ptg_bottom_bar_icon = 2131363581;
        public static int ptg_bottom_bar_subtitle = 2131363582;
        public static int ptg_bottom_bar_title = 2131363583;
        public static int ptg_browser_progress = 2131363584;
        public static int ptg_browser_titlebar_dark_view_stub = 2131363585;
        public static int ptg_browser_titlebar_view_stub = 2131363586;
        public static int ptg_browser_webview = 2131363587;
        public static int ptg_cancel_btn = 2131363588;
        public static int ptg_close = 2131363589;
        public static int ptg_close_iv = 2131363590;
        public static int ptg_continue_btn = 2131363591;
        public static int ptg_controller_btn = 2131363592;
        public static int ptg_cover = 2131363593;
        public static int ptg_finished_ad_icon = 2131363594;
        public static int ptg_finished_app_authority_tv = 2131363595;
        public static int ptg_finished_app_company_tv = 2131363596;
        public static int ptg_finished_app_function_tv = 2131363597;
        public static int ptg_finished_app_layout = 2131363598;
        public static int ptg_finished_app_privacy_tv = 2131363599;
        public static int ptg_finished_app_version_tv = 2131363600;
        public static int ptg_finished_download = 2131363601;
        public static int ptg_finished_layout = 2131363602;
        public static int ptg_finished_subtitle = 2131363603;
        public static int ptg_finished_title = 2131363604;
        public static int ptg_img1 = 2131363605;
        public static int ptg_img2 = 2131363606;
        public static int ptg_img3 = 2131363607;
        public static int ptg_img_1 = 2131363608;
        public static int ptg_img_close = 2131363609;
        public static int ptg_img_video = 2131363610;
        public static int ptg_line = 2131363611;
        public static int ptg_ll_img = 2131363612;
        public static int ptg_ll_item = 2131363613;
        public static int ptg_ll_videoCenter = 2131363614;
        public static int ptg_progress = 2131363615;
        public static int ptg_progress_ll = 2131363616;
        public static int ptg_reward_ad_download = 2131363617;
        public static int ptg_reward_playable_loading = 2131363618;
        public static int ptg_reward_root = 2131363619;
        public static int ptg_rl_bot1 = 2131363620;
        public static int ptg_rl_media = 2131363621;
        public static int ptg_sdk_ad_logo_iv = 2131363622;
        public static int ptg_source = 2131363623;
        public static int ptg_splash_express_container = 2131363624;
        public static int ptg_splash_video_ad_mute = 2131363625;
        public static int ptg_text_title = 2131363626;
        public static int ptg_title_tv = 2131363627;
        public static int ptg_titlebar_back = 2131363628;
        public static int ptg_titlebar_close = 2131363629;
        public static int ptg_titlebar_title = 2131363630;
        public static int ptg_top_close_advert = 2131363631;
        public static int ptg_top_countdown = 2131363632;
        public static int ptg_top_countdown_layout = 2131363633;
        public static int ptg_top_mute = 2131363634;
        public static int ptg_tv_2 = 2131363635;
        public static int ptg_tv_3 = 2131363636;
        public static int ptg_tv_float_title = 2131363637;
        public static int ptg_tv_title = 2131363638;
        public static int ptg_tv_video_duration = 2131363639;
        public static int ptg_videoView = 2131363640;
        public static int ptg_video_reward_container = 2131363641;

        private id() {
        }
    }

    public static final class layout {
        public static int ptg_activity_interaction_landscape = 2131559008;
        public static int ptg_activity_interaction_portrait = 2131559009;
        public static int ptg_activity_landingpage = 2131559010;
        public static int ptg_activity_reward_video_bar_landscape = 2131559011;
        public static int ptg_activity_reward_video_bar_portrait = 2131559012;
        public static int ptg_activity_reward_video_landscape = 2131559013;
        public static int ptg_activity_reward_video_portrait = 2131559014;
        public static int ptg_activity_web = 2131559015;
        public static int ptg_advert_logo = 2131559016;
        public static int ptg_browser_titlebar = 2131559017;
        public static int ptg_browser_titlebar_for_dark = 2131559018;
        public static int ptg_dialog_close_video = 2131559019;
        public static int ptg_dialog_download = 2131559020;
        public static int ptg_download_progress = 2131559021;
        public static int ptg_feed_view = 2131559022;
        public static int ptg_layout_web_view_left = 2131559023;
        public static int ptg_layout_web_view_right = 2131559024;
        public static int ptg_native_banner = 2131559025;
        public static int ptg_native_img = 2131559026;
        public static int ptg_native_img_bottom = 2131559027;
        public static int ptg_native_img_bottom_float = 2131559028;
        public static int ptg_native_img_float = 2131559029;
        public static int ptg_native_img_left = 2131559030;
        public static int ptg_native_img_right = 2131559031;
        public static int ptg_native_img_top = 2131559032;
        public static int ptg_native_img_top_float = 2131559033;
        public static int ptg_native_threeimg = 2131559034;
        public static int ptg_news_item_bot1 = 2131559035;
        public static int ptg_reward_top_view = 2131559036;
        public static int ptg_splash_image_layout = 2131559037;
        public static int ptg_splash_video_view = 2131559038;
        public static int ptg_splash_view = 2131559039;
        public static int ptg_video_palyer_controller = 2131559040;

        private layout() {
        }
    }

    public static final class style {
        public static int ptg_style_activity_dialog = 2131952850;
        public static int ptg_style_alert_dialog = 2131952851;
        public static int ptg_style_progress_bar = 2131952852;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] PtgRoundFrameLayout = {2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646};
        public static int PtgRoundFrameLayout_ptg_clip_background = 0;
        public static int PtgRoundFrameLayout_ptg_clip_padding = 1;
        public static int PtgRoundFrameLayout_ptg_round_as_circle = 2;
        public static int PtgRoundFrameLayout_ptg_round_corner = 3;
        public static int PtgRoundFrameLayout_ptg_round_corner_bottom_left = 4;
        public static int PtgRoundFrameLayout_ptg_round_corner_bottom_right = 5;
        public static int PtgRoundFrameLayout_ptg_round_corner_top_left = 6;
        public static int PtgRoundFrameLayout_ptg_round_corner_top_right = 7;
        public static int PtgRoundFrameLayout_ptg_round_stroke_color = 8;
        public static int PtgRoundFrameLayout_ptg_round_stroke_width = 9;

        private styleable() {
        }
    }

    public static final class xml {
        public static int ptg_core_file_path = 2132082711;

        private xml() {
        }
    }
}
