package com.fenvidor.android.calc.viewer;

import com.lordedor.BGFind;

public class R {
    public static final class string { 
        public final static int sort = BGFind.getIdstring("sort");          
        public final static int view = BGFind.getIdstring("view");
        public final static int zoom = BGFind.getIdstring("zoom");
        public final static int undo = BGFind.getIdstring("undo");
        public final static int redo = BGFind.getIdstring("redo");
        public final static int prepare_print = BGFind.getIdstring("prepare_print");
        public final static int print = BGFind.getIdstring("print");
        public final static int share = BGFind.getIdstring("share");
        public final static int send = BGFind.getIdstring("send");
        public final static int sendwithsave = BGFind.getIdstring("sendwithsave");
        public final static int sendwithoutsave = BGFind.getIdstring("sendwithoutsave");
        public final static int save = BGFind.getIdstring("save");
        public final static int properties = BGFind.getIdstring("properties");
        public final static int preferences = BGFind.getIdstring("preferences");
        public final static int search = BGFind.getIdstring("search");
        public final static int previous = BGFind.getIdstring("previous");
        public final static int replace = BGFind.getIdstring("replace");
        public final static int text = BGFind.getIdstring("text");
        public final static int resize = BGFind.getIdstring("resize");
        public final static int select = BGFind.getIdstring("select");
        public final static int refresh = BGFind.getIdstring("refresh");
        public final static int text_encoding = BGFind.getIdstring("text_encoding");
        public final static int restart_comment_search = BGFind.getIdstring("restart_comment_search");
        public final static int start_multi_selection = BGFind.getIdstring("start_multi_selection");
        public final static int selection = BGFind.getIdstring("selection");
        public final static int select_word = BGFind.getIdstring("select_word");
        public final static int select_line = BGFind.getIdstring("select_line");
        public final static int select_paragraph = BGFind.getIdstring("select_paragraph");
        public final static int select_all = BGFind.getIdstring("select_all");
        public final static int yes = BGFind.getIdstring("yes");
        public final static int retry = BGFind.getIdstring("retry");
        public final static int underline = BGFind.getIdstring("underline");
        public final static int strike = BGFind.getIdstring("strike");                        
        public final static int vertical_page_scrolling = BGFind.getIdstring("vertical_page_scrolling");                
        public final static int tfmanager = BGFind.getIdstring("tfmanager");
        public final static int tfshow = BGFind.getIdstring("tfshow");
        public final static int tfcalc = BGFind.getIdstring("tfcalc");
        public final static int tfwrite = BGFind.getIdstring("tfwrite");
        public final static int tfpdf = BGFind.getIdstring("tfpdf");
		public final static int tfhwp = BGFind.getIdstring("tfhwp");
        public final static int zoom_in = BGFind.getIdstring("zoom_in");
        public final static int zoom_out = BGFind.getIdstring("zoom_out");
        public final static int search_settings_description = BGFind.getIdstring("search_settings_description");
        public final static int sp_dock = BGFind.getIdstring("sp_dock");
        public final static int sp_undock = BGFind.getIdstring("sp_undock");
        public final static int sp_move_button = BGFind.getIdstring("sp_move_button");
        public final static int title_unlicensed = BGFind.getIdstring("title_unlicensed");
        public final static int title_no_network_connection = BGFind.getIdstring("title_no_network_connection");
        public final static int title_purchase = BGFind.getIdstring("title_purchase");
        public final static int update = BGFind.getIdstring("update");
        public final static int splash_banner_title = BGFind.getIdstring("splash_banner_title");
        public final static int splash_banner_description1 = BGFind.getIdstring("splash_banner_description1");
        public final static int splash_banner_description2 = BGFind.getIdstring("splash_banner_description2");
        public final static int splash_banner_skip = BGFind.getIdstring("splash_banner_skip");
        public final static int splash_banner_donot_show = BGFind.getIdstring("splash_banner_donot_show");
        public final static int size = BGFind.getIdstring("size");
        public final static int select_cell = BGFind.getIdstring("select_cell");
        public final static int table_properties = BGFind.getIdstring("table_properties");
        public final static int type = BGFind.getIdstring("type");
        public final static int ungroup = BGFind.getIdstring("ungroup");
        public final static int split_cells = BGFind.getIdstring("split_cells");
        public final static int show_all_comments = BGFind.getIdstring("show_all_comments");
        public final static int show_or_hide_all_comments = BGFind.getIdstring("show_or_hide_all_comments");
        public final static int select_table = BGFind.getIdstring("select_table");
        public final static int sign_pen = BGFind.getIdstring("sign_pen");
        public final static int saveas_msg_existing_file = BGFind.getIdstring("saveas_msg_existing_file");
        public final static int shape_style = BGFind.getIdstring("shape_style");
	public final static int tts_install_title = BGFind.getIdstring("tts_install_title");
	public final static int tts_install_message = BGFind.getIdstring("tts_install_message");
	public final static int texttospeech = BGFind.getIdstring("texttospeech");
	public final static int tts_title = BGFind.getIdstring("tts_title");
		
        public final static int table_style_options = BGFind.getIdstring("table_style_options");
        public final static int subscript = BGFind.getIdstring("subscript");
        public final static int superscript = BGFind.getIdstring("superscript");
        public final static int table_style = BGFind.getIdstring("table_style");
        public final static int small_caps = BGFind.getIdstring("small_caps");
                
        public final static int select_symbolfont = BGFind.getIdstring("select_symbolfont");
        public final static int title_application_error = BGFind.getIdstring("title_application_error");
        public final static int undetect_shapes = BGFind.getIdstring("undetect_shapes");
        public final static int spopup_menu_chart = BGFind.getIdstring("spopup_menu_chart");
        public final static int spopup_menu_shape = BGFind.getIdstring("spopup_menu_shape");
        public final static int spopup_menu_table = BGFind.getIdstring("spopup_menu_table");
        public final static int spopup_menu_arrange = BGFind.getIdstring("spopup_menu_arrange");
                        
        public final static int txt_file_format = BGFind.getIdstring("txt_file_format");
        public final static int txt_file_size = BGFind.getIdstring("txt_file_size");
        public final static int txt_last_modify_date = BGFind.getIdstring("txt_last_modify_date");
        public final static int txt_none_select_item = BGFind.getIdstring("txt_none_select_item");
                        
        public final static int pref_license_title = BGFind.getIdstring("pref_license_title");
        public final static int pref_opensourcelicense_title = BGFind.getIdstring("pref_opensourcelicense_title");
                        
        public final static int save_to = BGFind.getIdstring("save_to");
        public final static int save_to_thinkfree_online = BGFind.getIdstring("save_to_thinkfree_online");
        public final static int save_to_local_folder = BGFind.getIdstring("save_to_local_folder");
        public final static int save_as = BGFind.getIdstring("save_as");
        public final static int save_as_pdf = BGFind.getIdstring("save_as_pdf");
        public final static int save_as_onedrive = BGFind.getIdstring("save_as_onedrive");
		public final static int up_directory = BGFind.getIdstring("up_directory");
		public final static int up_directory_des = BGFind.getIdstring("up_directory_des");
		
		public final static int url_help = BGFind.getIdstring("url_help");
		public final static int url_help_ko = BGFind.getIdstring("url_help_ko");
		public final static int url_support = BGFind.getIdstring("url_support");
		public final static int url_support_ko = BGFind.getIdstring("url_support_ko");
		public final static int url_privacy = BGFind.getIdstring("url_privacy");
		public final static int url_privacy_ko = BGFind.getIdstring("url_privacy_ko");
		public final static int url_terms = BGFind.getIdstring("url_terms");
		public final static int url_terms_ko = BGFind.getIdstring("url_terms_ko");
		public final static int url_about = BGFind.getIdstring("url_about");
		public final static int url_about_ko = BGFind.getIdstring("url_about_ko");
		public final static int url_ack = BGFind.getIdstring("url_ack");
		public final static int url_ack_ko = BGFind.getIdstring("url_ack_ko");
		public final static int txt_help = BGFind.getIdstring("txt_help");
		public final static int txt_support = BGFind.getIdstring("txt_support");
		public final static int txt_contact_us= BGFind.getIdstring("txt_contact_us");
		public final static int txt_privacy = BGFind.getIdstring("txt_privacy");
		public final static int txt_terms = BGFind.getIdstring("txt_terms");
		public final static int txt_about = BGFind.getIdstring("txt_about");
		public final static int txt_ack = BGFind.getIdstring("txt_ack");
                
		public static final int pref_label_sesame_save = BGFind.getIdstring("pref_label_sesame_save");
		public static final int unpacked_dialog_install_state_text = BGFind.getIdstring("unpacked_dialog_install_state_text");
		
    }
    public static final class style {
		public static final int ManagerBaseTheme = BGFind.getIdstyle("ManagerBaseTheme");
		public static final int ManagerBlueTheme = BGFind.getIdstyle("ManagerBlueTheme");
		public static final int ManagerBlueTheme_Transparent = BGFind.getIdstyle("ManagerBlueTheme_Transparent");
		public static final int ManagerBlueTheme_Home = BGFind.getIdstyle("ManagerBlueTheme_Home");
		public static final int ManagerBlueTheme_homeMenuTextStyle = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle");
		public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle_for_layer_small");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_all = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_all");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_show = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_show");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_calc");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_write = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_write");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_hwp");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_pdf");
		public static final int ManagerBlueTheme_FileFilterInfoIconStyle = BGFind.getIdstyle("ManagerBlueTheme_FileFilterInfoIconStyle");
                public static final int ManagerDefaultTheme = BGFind.getIdstyle("ManagerDefaultTheme");
                public static final int ManagerDefaultTheme_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Transparent");
		public static final int ManagerDefaultTheme_Home = BGFind.getIdstyle("ManagerDefaultTheme_Home");
		public static final int ManagerDefaultTheme_Dialog = BGFind.getIdstyle("ManagerDefaultTheme_Dialog");
                public static final int ManagerDefaultTheme_Dialog_NoActionBar = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar");
                public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar_Transparent");
		public static final int DarkTranslucentTheme = BGFind.getIdstyle("DarkTranslucentTheme");
		public static final int DefaultActionMode = BGFind.getIdstyle("DefaultActionMode");
		public static final int DefaultActionMode_Text = BGFind.getIdstyle("DefaultActionMode_Text");
		public static final int DefaultActionBar = BGFind.getIdstyle("DefaultActionBar");
		public static final int DefaultActionBar_TitleTextStyle = BGFind.getIdstyle("DefaultActionBar_TitleTextStyle");
		public static final int CalcTheme = BGFind.getIdstyle("CalcTheme");
		public static final int bottomMenuStyle = BGFind.getIdstyle("bottomMenuStyle");
		public static final int mainFrameStyle = BGFind.getIdstyle("mainFrameStyle");
		public static final int homeMenuTextStyle = BGFind.getIdstyle("homeMenuTextStyle");
		public static final int homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("homeMenuTextStyle_for_layer_small");
		public static final int fileFilterMenuStyle_all = BGFind.getIdstyle("fileFilterMenuStyle_all");
		public static final int fileFilterMenuStyle_show = BGFind.getIdstyle("fileFilterMenuStyle_show");
		public static final int fileFilterMenuStyle_calc = BGFind.getIdstyle("fileFilterMenuStyle_calc");
		public static final int fileFilterMenuStyle_write = BGFind.getIdstyle("fileFilterMenuStyle_write");
		public static final int fileFilterMenuStyle_hwp = BGFind.getIdstyle("fileFilterMenuStyle_hwp");
		public static final int fileFilterMenuStyle_pdf = BGFind.getIdstyle("fileFilterMenuStyle_pdf");
		public static final int FileFilterInfoIconStyle = BGFind.getIdstyle("FileFilterInfoIconStyle");
		public static final int managerActionBarStyle = BGFind.getIdstyle("managerActionBarStyle");
		public static final int managerHomeActionBarStyle = BGFind.getIdstyle("managerHomeActionBarStyle");
		public static final int actionBarTitleTextStyle = BGFind.getIdstyle("actionBarTitleTextStyle");
		public static final int actionbarDropDownItemStyle = BGFind.getIdstyle("actionbarDropDownItemStyle");
		public static final int managerOverflowButtonStyle = BGFind.getIdstyle("managerOverflowButtonStyle");
		public static final int ViewerActionBar = BGFind.getIdstyle("ViewerActionBar");
		public static final int ViewerActionBar_Translucent = BGFind.getIdstyle("ViewerActionBar_Translucent");
		public static final int ViewerActionBar_TitleTextStyle = BGFind.getIdstyle("ViewerActionBar_TitleTextStyle");
		public static final int ViewerActionBar_PopupMenuTextStyle = BGFind.getIdstyle("ViewerActionBar_PopupMenuTextStyle");
		public static final int DefaultActionBar_Translucent = BGFind.getIdstyle("DefaultActionBar_Translucent");
		public static final int InstallFontDialog = BGFind.getIdstyle("InstallFontDialog");
		public static final int FinderView = BGFind.getIdstyle("FinderView");
		public static final int FadeAnimation = BGFind.getIdstyle("FadeAnimation");
		public static final int MorePopupAnimation = BGFind.getIdstyle("MorePopupAnimation");
		
        public static final int TextAppearance_Small_Link = BGFind.getIdstyle("TextAppearance_Small_Link");
        public static final int TextAppearance_Small_Link_Bold = BGFind.getIdstyle("TextAppearance_Small_Link_Bold");
        public static final int TextAppearance_Small_Link_Bold_Secondary = BGFind.getIdstyle("TextAppearance_Small_Link_Bold_Secondary");
                
                public static final int TFDefaultTheme = BGFind.getIdstyle("TFDefaultTheme");
                public static final int TFDefaultTheme_NoDisplay = BGFind.getIdstyle("TFDefaultTheme_NoDisplay");
                public static final int TFDefaultTheme_NoActionBar = BGFind.getIdstyle("TFDefaultTheme_NoActionBar");
                public static final int TFDefaultTheme_Dialog = BGFind.getIdstyle("TFDefaultTheme_Dialog");
                public static final int TFDefaultTheme_AlertDialog = BGFind.getIdstyle("TFDefaultTheme_AlertDialog");
                public static final int TFDefaultTheme_NoBackground = BGFind.getIdstyle("TFDefaultTheme_NoBackground");
                public static final int TFDefaultTheme_ButtonStyle = BGFind.getIdstyle("TFDefaultTheme_ButtonStyle");
                public static final int TFDefaultTheme_borderlessButtonStyle = BGFind.getIdstyle("TFDefaultTheme_borderlessButtonStyle");
                public static final int TFDefaultTheme_ActionModeButton = BGFind.getIdstyle("TFDefaultTheme_ActionModeButton");
                public static final int TFDefaultTheme_DropDownListView = BGFind.getIdstyle("TFDefaultTheme_DropDownListView");
                public static final int TFDefaultTheme_Viewer = BGFind.getIdstyle("TFDefaultTheme_Viewer");
                public static final int TFDefaultTheme_Viewer_NoOverlay = BGFind.getIdstyle("TFDefaultTheme_Viewer_NoOverlay");
                public static final int TFDefaultTheme_OverFlow = BGFind.getIdstyle("TFDefaultTheme_OverFlow");
                public static final int TFDefaultTheme_ListViewStyle = BGFind.getIdstyle("TFDefaultTheme_ListViewStyle");
                public static final int TFDefaultTheme_Overlay = BGFind.getIdstyle("TFDefaultTheme_Overlay");
                public static final int TFDefaultTheme_Editor = BGFind.getIdstyle("TFDefaultTheme_Editor");

    }
    
    public static final class styleable {
		public static final int[] common_colorFilteredImageView = {
            BGFind.getIdattr("common_colorFilterMode"),          // 0
            BGFind.getIdattr("common_pressedColor"),             // 1
            BGFind.getIdattr("common_skipColorFilter")           // 2
        };
        
        public static final int common_colorFilteredImageView_common_colorFilterMode = BGFind.getIdstyleable("common_colorFilteredImageView_common_colorFilterMode");
        public static final int common_colorFilteredImageView_common_pressedColor = BGFind.getIdstyleable("common_colorFilteredImageView_common_pressedColor");
        public static final int common_colorFilteredImageView_common_skipColorFilter = BGFind.getIdstyleable("common_colorFilteredImageView_common_skipColorFilter");
        
		public static final int[] FinderView = {
			BGFind.getIdattr("mainBackground"),        //0
                BGFind.getIdattr("nextButtonBackground"),  //1
		BGFind.getIdattr("optionButtonBackground"),//2
                BGFind.getIdattr("optionPopupBackground"), //3
                BGFind.getIdattr("optionPopupTextColor"),  //4
                BGFind.getIdattr("prevButtonBackground"),  //5
                BGFind.getIdattr("textViewBackground"),    //6
                BGFind.getIdattr("textViewColor"),         //7 
                BGFind.getIdattr("textViewHintColor"),     //8
                BGFind.getIdattr("visibleFindIcon"),       //9
	};

		public static final int FinderView_mainBackground = BGFind.getIdstyleable("FinderView_mainBackground");
    	public static final int FinderView_visibleFindIcon = BGFind.getIdstyleable("FinderView_visibleFindIcon");
		public static final int FinderView_textViewHintColor = BGFind.getIdstyleable("FinderView_textViewHintColor");
		public static final int FinderView_textViewColor = BGFind.getIdstyleable("FinderView_textViewColor");
		public static final int FinderView_textViewBackground = BGFind.getIdstyleable("FinderView_textViewBackground");
		public static final int FinderView_prevButtonBackground = BGFind.getIdstyleable("FinderView_prevButtonBackground");
		public static final int FinderView_nextButtonBackground = BGFind.getIdstyleable("FinderView_nextButtonBackground");
		public static final int FinderView_optionButtonBackground = BGFind.getIdstyleable("FinderView_optionButtonBackground");
		public static final int FinderView_optionPopupTextColor = BGFind.getIdstyleable("FinderView_optionPopupTextColor");
		public static final int FinderView_optionPopupBackground = BGFind.getIdstyleable("FinderView_optionPopupBackground");

	}
	public static final class xml {
		public static final int pref_about = BGFind.getIdxml("pref_about");
		public static final int pref_opensource_licenses = BGFind.getIdxml("pref_opensource_licenses");
		public static final int searchable = BGFind.getIdxml("searchable");

		public static final int pref_manage_cache = BGFind.getIdxml("pref_manage_cache");
        public static final int pref_file_properties = BGFind.getIdxml("pref_file_properties");
        public static final int file_provider = BGFind.getIdxml("file_provider");

	}
	
}
