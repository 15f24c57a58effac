package com.dortalor.android.sdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ikwad_preview_layout = 2130969179;
    }


    public static final class color {
        public static final int ads_black = 2131099688;

        public static final int ads_blue_button = 2131099689;

        public static final int ads_blue_color = 2131099690;

        public static final int ads_grey = 2131099698;

        public static final int ads_grey_c = 2131099699;

        public static final int ads_purple_1 = 2131099700;

        public static final int ads_purple_1_press = 2131099701;

        public static final int ads_purple_2 = 2131099702;

        public static final int ads_purple_2_press = 2131099703;

        public static final int color_ads = 2131099842;

        public static final int color_ads_bg = 2131099843;

        public static final int color_ads_border = 2131099844;

        public static final int color_ads_text_bg = 2131099845;

        public static final int color_ads_text_grey = 2131099846;

        public static final int color_atc_dialog = 2131099847;

        public static final int color_blue_ads = 2131099870;

        public static final int color_gray_2_ads = 2131099899;

        public static final int color_nt_des = 2131099915;

        public static final int color_nt_tt = 2131099916;

        public static final int color_shimmer = 2131099923;

        public static final int color_text_ads_des = 2131099936;

        public static final int color_text_ads_des_inter = 2131099937;

        public static final int color_text_cancel = 2131099942;

        public static final int color_text_update = 2131099948;

        public static final int color_white_ads = 2131099954;

        public static final int colorindicator = 2131099959;

        public static final int ikm_bg_inter_nex_transparent = 2131100173;

        public static final int ikm_bg_transparent = 2131100174;

        public static final int light_transparent = 2131100218;

        public static final int purple_200 = 2131100390;

        public static final int purple_500 = 2131100394;

        public static final int purple_700 = 2131100396;

        public static final int sdk_load_bg_color = 2131100466;

        public static final int sdk_load_bg_color_30 = 2131100467;

        public static final int stocke_card = 2131100774;

        public static final int teal_200 = 2131100782;

        public static final int teal_700 = 2131100788;
    }

    public static final class dimen {
        public static final int ads_button_size = 2131165946;

        public static final int ads_icon_size = 2131165947;

        public static final int ads_icon_size_large = 2131165948;

        public static final int ads_margin_gone = 2131165949;

        public static final int ads_padding = 2131165950;

        public static final int height_full_ads = 2131166215;

        public static final int height_native_ads = 2131166217;

        public static final int sdk_icon_round = 2131166593;

        public static final int sdk_loading_size = 2131166594;

        public static final int sdk_native_height = 2131166595;

        public static final int text_details = 2131166780;
    }

    public static final class drawable {
        public static final int ads_icon = 2131230834;

        public static final int all_circle_white_bg = 2131230835;

        public static final int baseline_notifications_24 = 2131230841;

        public static final int bg_ads_button = 2131230844;

        public static final int bg_ads_round = 2131230845;

        public static final int bg_bright_blue_36 = 2131230852;

        public static final int bg_btn_ads_close = 2131230854;

        public static final int bg_btn_ads_round = 2131230855;

        public static final int bg_btn_ads_round_open = 2131230856;

        public static final int bg_btn_ads_round_open_left = 2131230857;

        public static final int bg_btn_loading_action = 2131230858;

        public static final int bg_button_action_native_full_ads = 2131230861;

        public static final int bg_card_ads_round4 = 2131230863;

        public static final int bg_close_ads = 2131230867;

        public static final int bg_corner_banner = 2131230871;

        public static final int bg_corner_exit = 2131230872;

        public static final int bg_dialog_update_ads = 2131230878;

        public static final int bg_light_blue_12 = 2131230899;

        public static final int bg_native_ads_round = 2131230904;

        public static final int bg_native_ads_round_12 = 2131230905;

        public static final int bg_native_banner_card_ads_round = 2131230906;

        public static final int bg_native_full_gradient = 2131230907;

        public static final int bg_native_full_text_ads_round_all = 2131230908;

        public static final int bg_native_text_ads_round = 2131230909;

        public static final int bg_native_text_ads_round_2 = 2131230910;

        public static final int bg_native_text_ads_round_all = 2131230911;

        public static final int bg_native_text_ads_round_exit = 2131230912;

        public static final int bg_rounded_ads = 2131230926;

        public static final int bg_rounded_rate = 2131230931;

        public static final int bg_stroke_bright_blue_8 = 2131230939;

        public static final int bg_text_ads_grey = 2131230941;

        public static final int bg_text_ads_grey_r10 = 2131230942;

        public static final int bg_text_ads_normal = 2131230943;

        public static final int ic_close_ad_full = 2131231368;

        public static final int ic_close_collapse_bottom = 2131231371;

        public static final int ic_close_collapse_top = 2131231372;

        public static final int ic_launcher_background = 2131231537;

        public static final int ic_launcher_foreground = 2131231538;

        public static final int ic_update_app_dialog = 2131231742;

        public static final int ikm_at_img_r16 = 2131231759;

        public static final int ikm_at_nf = 2131231760;

        public static final int ikm_at_nf_bn = 2131231761;

        public static final int ikm_at_nf_close = 2131231762;

        public static final int ikm_ic_next_24 = 2131231763;

        public static final int ikm_ic_star_rate = 2131231764;

        public static final int img_ikm_nf_default = 2131231773;
    }

    public static final class font {
        public static final int roboto_light = 2131296264;

        public static final int roboto_medium = 2131296265;

        public static final int roboto_regular = 2131296266;
    }

    public static final class id {
        public static final int adLoadingContainer = 2131361937;

        public static final int adLoading_Action = 2131361938;

        public static final int adLoading_loadingAdsView = 2131361939;

        public static final int adLoading_text = 2131361940;

        public static final int adsLoadingView = 2131361948;

        public static final int applovinBtnCallAction = 2131361971;

        public static final int bannerAdCollapseBottom_close = 2131362005;

        public static final int bannerAdCollapseBottom_line = 2131362006;

        public static final int bannerAdCollapseTop_close = 2131362007;

        public static final int bannerAdCollapseTop_line = 2131362008;

        public static final int bannerAdCollapse_container = 2131362009;

        public static final int customContainer = 2131362331;

        public static final int custom_actionContainerPor = 2131362338;

        public static final int custom_actionContainerPor2 = 2131362339;

        public static final int custom_adsLoadingView = 2131362340;

        public static final int custom_appIcon = 2131362341;

        public static final int custom_appText = 2131362342;

        public static final int custom_app_icon = 2131362343;

        public static final int custom_app_iconPor = 2131362344;

        public static final int custom_app_iconPor2 = 2131362345;

        public static final int custom_app_iconSquare = 2131362346;

        public static final int custom_app_iconSquareSquare = 2131362347;

        public static final int custom_body = 2131362348;

        public static final int custom_bodyPor = 2131362349;

        public static final int custom_bodyPor2 = 2131362350;

        public static final int custom_bodySquare = 2131362351;

        public static final int custom_call_to_action = 2131362352;

        public static final int custom_call_to_actionPor = 2131362353;

        public static final int custom_call_to_actionPor2 = 2131362354;

        public static final int custom_call_to_actionSquare = 2131362355;

        public static final int custom_close_btn = 2131362356;

        public static final int custom_close_container = 2131362357;

        public static final int custom_containerAds = 2131362358;

        public static final int custom_containerAdsPor = 2131362359;

        public static final int custom_containerAdsSquare = 2131362360;

        public static final int custom_detailPor = 2131362361;

        public static final int custom_headline = 2131362362;

        public static final int custom_headlinePor = 2131362363;

        public static final int custom_headlinePor2 = 2131362364;

        public static final int custom_headlineSquare = 2131362365;

        public static final int custom_media = 2131362366;

        public static final int custom_mediaPor = 2131362367;

        public static final int custom_mediaSquare = 2131362368;

        public static final int custom_rate = 2131362370;

        public static final int custom_ratePor = 2131362371;

        public static final int custom_ratePor2 = 2131362372;

        public static final int custom_rateSquare = 2131362373;

        public static final int custom_space1 = 2131362374;

        public static final int custom_space1Square = 2131362375;

        public static final int custom_space2 = 2131362376;

        public static final int custom_space2Por = 2131362377;

        public static final int custom_space2Square = 2131362378;

        public static final int custom_spacePor = 2131362379;

        public static final int custom_store = 2131362380;

        public static final int custom_storeDetail = 2131362381;

        public static final int custom_storePor = 2131362382;

        public static final int custom_storePor2 = 2131362383;

        public static final int custom_storeSquare = 2131362384;

        public static final int dialogUpdateApp_cancel = 2131362549;

        public static final int dialogUpdateApp_confirm = 2131362550;

        public static final int dialogUpdateApp_imgTitle = 2131362551;

        public static final int dialogUpdateApp_tvDes = 2131362552;

        public static final int dialogUpdateApp_tvTitle = 2131362553;

        public static final int ikAsClose = 2131363124;

        public static final int ikAsContainerContent = 2131363125;

        public static final int ikAsDescription = 2131363126;

        public static final int ikAsFullScreenContainer = 2131363127;

        public static final int ikAsIcon = 2131363128;

        public static final int ikAsImage = 2131363129;

        public static final int ikAsTitle = 2131363130;

        public static final int ikAsTransContainer = 2131363131;

        public static final int ikAsTvAction = 2131363132;

        public static final int ikBannerAdContainer = 2131363133;

        public static final int ikBannerAdView = 2131363134;

        public static final int ikWidgetAdLayoutView = 2131363135;

        public static final int ikWidgetAdLoadingLayoutView = 2131363136;

        public static final int interAdContainer = 2131363182;

        public static final int interAd_closeContainer = 2131363183;

        public static final int interAd_containerAds = 2131363184;

        public static final int interAd_loadingAds = 2131363185;

        public static final int interAd_loadingAdsText = 2131363186;

        public static final int interAd_loadingAdsView = 2131363187;

        public static final int interAd_timeAdImage = 2131363188;

        public static final int interAd_timeAdText = 2131363189;

        public static final int openAdContainer = 2131363605;

        public static final int openAd_bgView = 2131363606;

        public static final int openAd_containerAds = 2131363607;

        public static final int openAd_loadingAds = 2131363608;

        public static final int openAd_loadingAdsText = 2131363609;

        public static final int openAd_loadingAdsView = 2131363610;

        public static final int openAd_txtAd = 2131363611;

        public static final int shimmer_adNativeAction = 2131363999;

        public static final int shimmer_adNativeIcon = 2131364000;

        public static final int shimmer_adNative_app_icon = 2131364001;

        public static final int shimmer_bannerAction = 2131364003;

        public static final int shimmer_bannerIcon = 2131364004;

        public static final int shimmer_nBannerLargeAction = 2131364009;

        public static final int shimmer_view_container = 2131364011;

        public static final int tempNativeBanner_app_icon = 2131364320;

        public static final int tempNativeBanner_body = 2131364321;

        public static final int tempNativeBanner_call_to_action = 2131364322;

        public static final int tempNativeBanner_headline = 2131364323;

        public static final int tempNativeCLEP_app_icon = 2131364324;

        public static final int tempNativeCLEP_body = 2131364325;

        public static final int tempNativeCLEP_call_to_action = 2131364326;

        public static final int tempNativeCLEP_containerAds = 2131364327;

        public static final int tempNativeCLEP_headline = 2131364328;

        public static final int tempNativeCLEP_media = 2131364329;

        public static final int tempNativeCL_app_icon = 2131364330;

        public static final int tempNativeCL_body = 2131364331;

        public static final int tempNativeCL_call_to_action = 2131364332;

        public static final int tempNativeCL_headline = 2131364333;

        public static final int tempNative_app_icon = 2131364334;

        public static final int tempNative_body = 2131364335;

        public static final int tempNative_call_to_action = 2131364336;

        public static final int tempNative_containerAds = 2131364337;

        public static final int tempNative_headline = 2131364338;

        public static final int tempNative_media = 2131364339;

        public static final int tempNative_tvAdTxt = 2131364340;

        public static final int textClock = 2131364352;

        public static final int tvAd = 2131364513;

        public static final int tvDateTime = 2131364514;

        public static final int txt_adt = 2131364559;

        public static final int txt_adtPor = 2131364560;

        public static final int txt_adtSquare = 2131364561;

        public static final int yandexNative_app_icon = 2131364669;

        public static final int yandexNative_body = 2131364670;

        public static final int yandexNative_call_to_action = 2131364671;

        public static final int yandexNative_containerAds = 2131364672;

        public static final int yandexNative_domain = 2131364673;

        public static final int yandexNative_feedback = 2131364674;

        public static final int yandexNative_headline = 2131364675;

        public static final int yandexNative_media = 2131364676;

        public static final int yandexNative_sponsored = 2131364677;
    }

    public static final class layout {
        public static final int dialog_ads_loading = 2131558511;

        public static final int ik_temp_native_80 = 2131558618;

        public static final int ik_temp_native_banner_normal = 2131558619;

        public static final int ik_temp_native_collapse_expand_1 = 2131558620;

        public static final int ik_temp_native_collapse_expand_2 = 2131558621;

        public static final int ik_temp_native_collapse_expand_3 = 2131558622;

        public static final int ik_temp_native_collapse_type_1 = 2131558623;

        public static final int ik_temp_native_collapse_type_2 = 2131558624;

        public static final int ik_temp_native_collapse_type_3 = 2131558625;

        public static final int ik_temp_native_exit = 2131558626;

        public static final int ik_temp_native_large = 2131558627;

        public static final int ik_temp_native_normal = 2131558628;

        public static final int ikm_at_nf = 2131558629;

        public static final int ikm_at_nf_lock = 2131558630;

        public static final int ikml_inter_activity = 2131558631;

        public static final int ikml_open_activity = 2131558632;

        public static final int layout_activity_loading_ad = 2131558651;

        public static final int layout_banner_collapse = 2131558652;

        public static final int layout_banner_control_none_loading = 2131558653;

        public static final int layout_native_full = 2131558664;

        public static final int layout_native_yandex = 2131558667;

        public static final int shimmer_loading_banner = 2131558802;

        public static final int shimmer_loading_native = 2131558803;

        public static final int shimmer_loading_native_banner = 2131558804;

        public static final int shimmer_loading_native_banner_large = 2131558805;

        public static final int update_app_dialog = 2131558983;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;

        public static final int ic_launcher_round = 2131689474;
    }

    public static final class string {
        public static final int ik_sdk_title = 2131886803;

        public static final int txt_ad = 2131888571;

        public static final int txt_ad_loading = 2131888572;

        public static final int txt_new_version_dialog_title = 2131888616;

        public static final int txt_update_app_dialog = 2131888660;

        public static final int txt_update_now_dialog = 2131888661;
    }

    public static final class style {
        public static final int AdsAppTheme = 2131951616;

        public static final int AppTheme_Ads = 2131951626;

        public static final int DA_Translucent = 2131951857;

        public static final int IkmTranslucent = 2131951876;
    }

    public static final class styleable {
        public static final int IKWidgetAdViewCore_ikwad_preview_layout = 0;

        public static final int[] IKWidgetAdViewCore = {
                2130969179
        };
    }

    public static final class xml {

        public static final int network_security_config = 2132082694;
    }
}
