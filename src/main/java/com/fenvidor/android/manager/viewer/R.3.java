package com.fenvidor.android.manager.viewer;

public class R {
    public static final class string {
        public static final int sortby_name = com.lordedor.BGFind.getIdstring("sortby_name");

        public static final int sortby_size = com.lordedor.BGFind.getIdstring("sortby_size");

        public static final int sp_dock = com.lordedor.BGFind.getIdstring("sp_dock");

        public static final int sp_move_button = com.lordedor.BGFind.getIdstring("sp_move_button");

        public static final int sp_undock = com.lordedor.BGFind.getIdstring("sp_undock");

        public static final int splash_banner_description1 = com.lordedor.BGFind.getIdstring("splash_banner_description1");

        public static final int splash_banner_description2 = com.lordedor.BGFind.getIdstring("splash_banner_description2");

        public static final int splash_banner_donot_show = com.lordedor.BGFind.getIdstring("splash_banner_donot_show");

        public static final int splash_banner_skip = com.lordedor.BGFind.getIdstring("splash_banner_skip");

        public static final int splash_banner_title = com.lordedor.BGFind.getIdstring("splash_banner_title");

        public static final int split_cells = com.lordedor.BGFind.getIdstring("split_cells");

        public static final int spopup_menu_arrange = com.lordedor.BGFind.getIdstring("spopup_menu_arrange");

        public static final int spopup_menu_chart = com.lordedor.BGFind.getIdstring("spopup_menu_chart");

        public static final int spopup_menu_shape = com.lordedor.BGFind.getIdstring("spopup_menu_shape");

        public static final int spopup_menu_table = com.lordedor.BGFind.getIdstring("spopup_menu_table");

        public static final int spreadsheet = com.lordedor.BGFind.getIdstring("spreadsheet");

        public static final int start_multi_selection = com.lordedor.BGFind.getIdstring("start_multi_selection");

        public static final int storage = com.lordedor.BGFind.getIdstring("storage");

        public static final int strike = com.lordedor.BGFind.getIdstring("strike");

        public static final int subscript = com.lordedor.BGFind.getIdstring("subscript");

        public static final int superscript = com.lordedor.BGFind.getIdstring("superscript");

        public static final int table_properties = com.lordedor.BGFind.getIdstring("table_properties");

        public static final int table_style = com.lordedor.BGFind.getIdstring("table_style");

        public static final int table_style_options = com.lordedor.BGFind.getIdstring("table_style_options");

        public static final int template = com.lordedor.BGFind.getIdstring("template");

        public static final int template_confirm_deletion_des = com.lordedor.BGFind.getIdstring("template_confirm_deletion_des");

        public static final int template_delete_delete_all = com.lordedor.BGFind.getIdstring("template_delete_delete_all");

        public static final int template_delete_exit = com.lordedor.BGFind.getIdstring("template_delete_exit");

        public static final int template_delete_title = com.lordedor.BGFind.getIdstring("template_delete_title");

        public static final int template_download = com.lordedor.BGFind.getIdstring("template_download");

        public static final int template_install = com.lordedor.BGFind.getIdstring("template_install");

        public static final int template_install_all = com.lordedor.BGFind.getIdstring("template_install_all");

        public static final int template_installed = com.lordedor.BGFind.getIdstring("template_installed");

        public static final int template_network_download_err_msg = com.lordedor.BGFind.getIdstring("template_network_download_err_msg");

        public static final int template_network_err_msg = com.lordedor.BGFind.getIdstring("template_network_err_msg");

        public static final int template_shared_download_info_msg = com.lordedor.BGFind.getIdstring("template_shared_download_info_msg");

        public static final int template_shared_unzip = com.lordedor.BGFind.getIdstring("template_shared_unzip");

        public static final int text = com.lordedor.BGFind.getIdstring("text");

        public static final int text_encoding = com.lordedor.BGFind.getIdstring("text_encoding");

        public static final int texttospeech = com.lordedor.BGFind.getIdstring("texttospeech");

        public static final int tfcalc = com.lordedor.BGFind.getIdstring("tfcalc");

        public static final int tfhwp = com.lordedor.BGFind.getIdstring("tfhwp");

        public static final int tfmanager = com.lordedor.BGFind.getIdstring("tfmanager");

        public static final int tfpdf = com.lordedor.BGFind.getIdstring("tfpdf");

        public static final int tfshow = com.lordedor.BGFind.getIdstring("tfshow");

        public static final int tfwrite = com.lordedor.BGFind.getIdstring("tfwrite");

        public static final int title_application_error = com.lordedor.BGFind.getIdstring("title_application_error");

        public static final int title_no_network_connection = com.lordedor.BGFind.getIdstring("title_no_network_connection");

        public static final int title_purchase = com.lordedor.BGFind.getIdstring("title_purchase");

        public static final int title_unlicensed = com.lordedor.BGFind.getIdstring("title_unlicensed");

        public static final int tooltip_guide_message = com.lordedor.BGFind.getIdstring("tooltip_guide_message");

        public static final int tts_install_message = com.lordedor.BGFind.getIdstring("tts_install_message");

        public static final int tts_install_title = com.lordedor.BGFind.getIdstring("tts_install_title");

        public static final int tts_title = com.lordedor.BGFind.getIdstring("tts_title");

        public static final int txt_about = com.lordedor.BGFind.getIdstring("txt_about");

        public static final int txt_ack = com.lordedor.BGFind.getIdstring("txt_ack");

        public static final int txt_contact_us = com.lordedor.BGFind.getIdstring("txt_contact_us");

        public static final int txt_file_format = com.lordedor.BGFind.getIdstring("txt_file_format");

        public static final int txt_file_size = com.lordedor.BGFind.getIdstring("txt_file_size");

        public static final int txt_help = com.lordedor.BGFind.getIdstring("txt_help");

        public static final int txt_last_modify_date = com.lordedor.BGFind.getIdstring("txt_last_modify_date");

        public static final int txt_none_select_item = com.lordedor.BGFind.getIdstring("txt_none_select_item");

        public static final int txt_privacy = com.lordedor.BGFind.getIdstring("txt_privacy");

        public static final int txt_support = com.lordedor.BGFind.getIdstring("txt_support");

        public static final int txt_terms = com.lordedor.BGFind.getIdstring("txt_terms");

        public static final int type = com.lordedor.BGFind.getIdstring("type");

        public static final int underline = com.lordedor.BGFind.getIdstring("underline");

        public static final int undetect_shapes = com.lordedor.BGFind.getIdstring("undetect_shapes");

        public static final int undo = com.lordedor.BGFind.getIdstring("undo");

        public static final int ungroup = com.lordedor.BGFind.getIdstring("ungroup");

        public static final int unpacked_dialog_install_state_text = com.lordedor.BGFind.getIdstring("unpacked_dialog_install_state_text");

        public static final int up_directory = com.lordedor.BGFind.getIdstring("up_directory");

        public static final int up_directory_des = com.lordedor.BGFind.getIdstring("up_directory_des");

        public static final int update = com.lordedor.BGFind.getIdstring("update");

        public static final int upload = com.lordedor.BGFind.getIdstring("upload");

        public static final int upload_cancel = com.lordedor.BGFind.getIdstring("upload_cancel");

        public static final int upload_here = com.lordedor.BGFind.getIdstring("upload_here");

        public static final int upload_title = com.lordedor.BGFind.getIdstring("upload_title");

        public static final int url_about = com.lordedor.BGFind.getIdstring("url_about");

        public static final int url_about_ko = com.lordedor.BGFind.getIdstring("url_about_ko");

        public static final int url_ack = com.lordedor.BGFind.getIdstring("url_ack");

        public static final int url_ack_ko = com.lordedor.BGFind.getIdstring("url_ack_ko");

        public static final int url_help = com.lordedor.BGFind.getIdstring("url_help");

        public static final int url_help_ko = com.lordedor.BGFind.getIdstring("url_help_ko");

        public static final int url_privacy = com.lordedor.BGFind.getIdstring("url_privacy");

        public static final int url_privacy_ko = com.lordedor.BGFind.getIdstring("url_privacy_ko");

        public static final int url_support = com.lordedor.BGFind.getIdstring("url_support");

        public static final int url_support_ko = com.lordedor.BGFind.getIdstring("url_support_ko");

        public static final int url_terms = com.lordedor.BGFind.getIdstring("url_terms");

        public static final int url_terms_ko = com.lordedor.BGFind.getIdstring("url_terms_ko");

        public static final int vertical_page_scrolling = com.lordedor.BGFind.getIdstring("vertical_page_scrolling");

        public static final int view = com.lordedor.BGFind.getIdstring("view");

        public static final int view_grid_mode = com.lordedor.BGFind.getIdstring("view_grid_mode");

        public static final int view_list_mode = com.lordedor.BGFind.getIdstring("view_list_mode");

        public static final int view_thumbnail_mode = com.lordedor.BGFind.getIdstring("view_thumbnail_mode");

        public static final int word = com.lordedor.BGFind.getIdstring("word");

        public static final int yes = com.lordedor.BGFind.getIdstring("yes");

        public static final int zoom = com.lordedor.BGFind.getIdstring("zoom");

        public static final int zoom_in = com.lordedor.BGFind.getIdstring("zoom_in");

        public static final int zoom_out = com.lordedor.BGFind.getIdstring("zoom_out");
    }
    public static final class style {
        public static final int DarkTranslucentTheme = com.lordedor.BGFind.getIdstyle("DarkTranslucentTheme");

        public static final int DefaultActionBar = com.lordedor.BGFind.getIdstyle("DefaultActionBar");

        public static final int DefaultActionBar_TitleTextStyle = com.lordedor.BGFind.getIdstyle("DefaultActionBar_TitleTextStyle");

        public static final int DefaultActionBar_Translucent = com.lordedor.BGFind.getIdstyle("DefaultActionBar_Translucent");

        public static final int DefaultActionMode = com.lordedor.BGFind.getIdstyle("DefaultActionMode");

        public static final int DefaultActionMode_Text = com.lordedor.BGFind.getIdstyle("DefaultActionMode_Text");

        public static final int FadeAnimation = com.lordedor.BGFind.getIdstyle("FadeAnimation");

        public static final int FileFilterInfoIconStyle = com.lordedor.BGFind.getIdstyle("FileFilterInfoIconStyle");

        public static final int FinderView = com.lordedor.BGFind.getIdstyle("FinderView");

        public static final int InstallFontDialog = com.lordedor.BGFind.getIdstyle("InstallFontDialog");

        public static final int ManagerBaseTheme = com.lordedor.BGFind.getIdstyle("ManagerBaseTheme");

        public static final int ManagerBlueTheme = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme");

        public static final int ManagerBlueTheme_FileFilterInfoIconStyle = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_FileFilterInfoIconStyle");

        public static final int ManagerBlueTheme_Home = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_Home");

        public static final int ManagerBlueTheme_Transparent = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_Transparent");

        public static final int ManagerBlueTheme_fileFilterMenuStyle_all = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_all");

        public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_calc");

        public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_hwp");

        public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_pdf");

        public static final int ManagerBlueTheme_fileFilterMenuStyle_show = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_show");

        public static final int ManagerBlueTheme_fileFilterMenuStyle_write = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_write");

        public static final int ManagerBlueTheme_homeMenuTextStyle = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle");

        public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = com.lordedor.BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle_for_layer_small");

        public static final int ManagerDefaultTheme = com.lordedor.BGFind.getIdstyle("ManagerDefaultTheme");

        public static final int ManagerDefaultTheme_Dialog = com.lordedor.BGFind.getIdstyle("ManagerDefaultTheme_Dialog");

        public static final int ManagerDefaultTheme_Dialog_NoActionBar = com.lordedor.BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar");

        public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = com.lordedor.BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar_Transparent");

        public static final int ManagerDefaultTheme_Home = com.lordedor.BGFind.getIdstyle("ManagerDefaultTheme_Home");

        public static final int ManagerDefaultTheme_Transparent = com.lordedor.BGFind.getIdstyle("ManagerDefaultTheme_Transparent");

        public static final int ManagerTheme = com.lordedor.BGFind.getIdstyle("ManagerTheme");

        public static final int ManagerTheme_Dialog = com.lordedor.BGFind.getIdstyle("ManagerTheme_Dialog");

        public static final int ManagerTheme_Dialog_NoActionBar = com.lordedor.BGFind.getIdstyle("ManagerTheme_Dialog_NoActionBar");

        public static final int ManagerTheme_Dialog_NoActionBar_Transparent = com.lordedor.BGFind.getIdstyle("ManagerTheme_Dialog_NoActionBar_Transparent");

        public static final int ManagerTheme_Home = com.lordedor.BGFind.getIdstyle("ManagerTheme_Home");

        public static final int ManagerTheme_Transparent = com.lordedor.BGFind.getIdstyle("ManagerTheme_Transparent");

        public static final int MorePopupAnimation = com.lordedor.BGFind.getIdstyle("MorePopupAnimation");

        public static final int TFDefaultTheme = com.lordedor.BGFind.getIdstyle("TFDefaultTheme");

        public static final int TFDefaultTheme_ActionModeButton = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_ActionModeButton");

        public static final int TFDefaultTheme_AlertDialog = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_AlertDialog");

        public static final int TFDefaultTheme_ButtonStyle = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_ButtonStyle");

        public static final int TFDefaultTheme_Dialog = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_Dialog");

        public static final int TFDefaultTheme_DropDownListView = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_DropDownListView");

        public static final int TFDefaultTheme_Editor = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_Editor");

        public static final int TFDefaultTheme_ListViewStyle = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_ListViewStyle");

        public static final int TFDefaultTheme_NoActionBar = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_NoActionBar");

        public static final int TFDefaultTheme_NoBackground = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_NoBackground");

        public static final int TFDefaultTheme_NoDisplay = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_NoDisplay");

        public static final int TFDefaultTheme_OverFlow = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_OverFlow");

        public static final int TFDefaultTheme_Overlay = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_Overlay");

        public static final int TFDefaultTheme_Viewer = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_Viewer");

        public static final int TFDefaultTheme_Viewer_NoOverlay = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_Viewer_NoOverlay");

        public static final int TFDefaultTheme_borderlessButtonStyle = com.lordedor.BGFind.getIdstyle("TFDefaultTheme_borderlessButtonStyle");

        public static final int TextAppearance_Small_Link = com.lordedor.BGFind.getIdstyle("TextAppearance_Small_Link");

        public static final int TextAppearance_Small_Link_Bold = com.lordedor.BGFind.getIdstyle("TextAppearance_Small_Link_Bold");

        public static final int TextAppearance_Small_Link_Bold_Secondary = com.lordedor.BGFind.getIdstyle("TextAppearance_Small_Link_Bold_Secondary");

        public static final int ViewerActionBar = com.lordedor.BGFind.getIdstyle("ViewerActionBar");

        public static final int ViewerActionBar_PopupMenuTextStyle = com.lordedor.BGFind.getIdstyle("ViewerActionBar_PopupMenuTextStyle");

        public static final int ViewerActionBar_TitleTextStyle = com.lordedor.BGFind.getIdstyle("ViewerActionBar_TitleTextStyle");

        public static final int ViewerActionBar_Translucent = com.lordedor.BGFind.getIdstyle("ViewerActionBar_Translucent");

        public static final int actionBarTitleTextStyle = com.lordedor.BGFind.getIdstyle("actionBarTitleTextStyle");

        public static final int bottomMenuStyle = com.lordedor.BGFind.getIdstyle("bottomMenuStyle");

        public static final int fileFilterMenuStyle_all = com.lordedor.BGFind.getIdstyle("fileFilterMenuStyle_all");

        public static final int fileFilterMenuStyle_calc = com.lordedor.BGFind.getIdstyle("fileFilterMenuStyle_calc");

        public static final int fileFilterMenuStyle_hwp = com.lordedor.BGFind.getIdstyle("fileFilterMenuStyle_hwp");

        public static final int fileFilterMenuStyle_pdf = com.lordedor.BGFind.getIdstyle("fileFilterMenuStyle_pdf");

        public static final int fileFilterMenuStyle_show = com.lordedor.BGFind.getIdstyle("fileFilterMenuStyle_show");

        public static final int fileFilterMenuStyle_write = com.lordedor.BGFind.getIdstyle("fileFilterMenuStyle_write");

        public static final int homeMenuTextStyle = com.lordedor.BGFind.getIdstyle("homeMenuTextStyle");

        public static final int homeMenuTextStyle_for_layer_small = com.lordedor.BGFind.getIdstyle("homeMenuTextStyle_for_layer_small");

        public static final int mainFrameStyle = com.lordedor.BGFind.getIdstyle("mainFrameStyle");

        public static final int managerActionBarStyle = com.lordedor.BGFind.getIdstyle("managerActionBarStyle");

        public static final int managerHomeActionBarStyle = com.lordedor.BGFind.getIdstyle("managerHomeActionBarStyle");

        public static final int managerOverflowButtonStyle = com.lordedor.BGFind.getIdstyle("managerOverflowButtonStyle");
    }

    public static final class xml {
        public static final int file_provider = com.lordedor.BGFind.getIdxml("file_provider");

        public static final int pref_about = com.lordedor.BGFind.getIdxml("pref_about");

        public static final int pref_file_properties = com.lordedor.BGFind.getIdxml("pref_file_properties");

        public static final int pref_manage_cache = com.lordedor.BGFind.getIdxml("pref_manage_cache");

        public static final int pref_opensource_licenses = com.lordedor.BGFind.getIdxml("pref_opensource_licenses");

        public static final int preferences_manager = com.lordedor.BGFind.getIdxml("preferences_manager");

        public static final int searchable = com.lordedor.BGFind.getIdxml("searchable");
    }

    public static final class styleable {
        public static final int[] ColorFilteredImageView = {
                android.R.attr.src, com.lordedor.BGFind.getIdattr("colorFilterMode"),
                com.lordedor.BGFind.getIdattr("pressedColor"), com.lordedor.BGFind.getIdattr("skipColorFilter") };

        public static final int[] common_colorFilteredImageView = {
                com.lordedor.BGFind.getIdattr("common_colorFilterMode"), com.lordedor.BGFind.getIdattr("common_pressedColor"),
                com.lordedor.BGFind.getIdattr("common_skipColorFilter") };

        public static final int[] FinderView = {
                com.lordedor.BGFind.getIdattr("mainBackground"), com.lordedor.BGFind.getIdattr("nextButtonBackground"),
                com.lordedor.BGFind.getIdattr("optionButtonBackground"),com.lordedor.BGFind.getIdattr("optionPopupBackground"),
                com.lordedor.BGFind.getIdattr("optionPopupTextColor"), com.lordedor.BGFind.getIdattr("prevButtonBackground"),
                com.lordedor.BGFind.getIdattr("textViewBackground"), com.lordedor.BGFind.getIdattr("textViewColor"),
                com.lordedor.BGFind.getIdattr("textViewHintColor"), com.lordedor.BGFind.getIdattr("visibleFindIcon") };

        public static final int ColorFilteredImageView_android_src = 0;

        public static final int ColorFilteredImageView_colorFilterMode = 1;

        public static final int ColorFilteredImageView_pressedColor = 2;

        public static final int ColorFilteredImageView_skipColorFilter = 3;

        public static final int[] SlidingMenu = {
                com.lordedor.BGFind.getIdattr("behindOffset"), com.lordedor.BGFind.getIdattr("behindScrollScale"),
                com.lordedor.BGFind.getIdattr("behindWidth"), com.lordedor.BGFind.getIdattr("fadeDegree"),
                com.lordedor.BGFind.getIdattr("fadeEnabled"), com.lordedor.BGFind.getIdattr("mode"),
                com.lordedor.BGFind.getIdattr("selectorDrawable"), com.lordedor.BGFind.getIdattr("selectorEnabled"),
                com.lordedor.BGFind.getIdattr("shadowDrawable"), com.lordedor.BGFind.getIdattr("shadowWidth"),
                com.lordedor.BGFind.getIdattr("touchModeAbove"), com.lordedor.BGFind.getIdattr("touchModeBehind"),
                com.lordedor.BGFind.getIdattr("viewAbove"), com.lordedor.BGFind.getIdattr("viewBehind") };

        public static final int common_colorFilteredImageView_common_colorFilterMode = 0;

        public static final int common_colorFilteredImageView_common_pressedColor = 1;

        public static final int common_colorFilteredImageView_common_skipColorFilter = 2;

        public static final int FinderView_mainBackground = 0;

        public static final int FinderView_nextButtonBackground = 1;

        public static final int FinderView_optionButtonBackground = 2;

        public static final int FinderView_optionPopupBackground = 3;

        public static final int FinderView_optionPopupTextColor = 4;

        public static final int FinderView_prevButtonBackground = 5;

        public static final int FinderView_textViewBackground = 6;

        public static final int FinderView_textViewColor = 7;

        public static final int FinderView_textViewHintColor = 8;

        public static final int FinderView_visibleFindIcon = 9;

        public static final int SlidingMenu_behindOffset = 0;

        public static final int SlidingMenu_behindScrollScale = 1;

        public static final int SlidingMenu_behindWidth = 2;

        public static final int SlidingMenu_fadeDegree = 3;

        public static final int SlidingMenu_fadeEnabled = 4;

        public static final int SlidingMenu_mode = 5;

        public static final int SlidingMenu_selectorDrawable = 6;

        public static final int SlidingMenu_selectorEnabled = 7;

        public static final int SlidingMenu_shadowDrawable = 8;

        public static final int SlidingMenu_shadowWidth = 9;

        public static final int SlidingMenu_touchModeAbove = 10;

        public static final int SlidingMenu_touchModeBehind = 11;

        public static final int SlidingMenu_viewAbove = 12;

        public static final int SlidingMenu_viewBehind = 13;
    }

}
