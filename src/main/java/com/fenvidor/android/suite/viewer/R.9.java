package com.fenvidor.android.suite.viewer;

import com.lordedor.BGFind;

public class R {
	public static final class string {  
		public static final int vertical_page_scrolling = BGFind.getIdstring("vertical_page_scrolling");
		public static final int view = BGFind.getIdstring("view");
		public static final int view_grid_mode = BGFind.getIdstring("view_grid_mode");
	    public static final int view_list_mode = BGFind.getIdstring("view_list_mode");
		public static final int view_thumbnail_mode = BGFind.getIdstring("view_thumbnail_mode");
		public static final int word = BGFind.getIdstring("word");
		public static final int write_about_hword = BGFind.getIdstring("write_about_hword");
		public static final int write_bookmark = BGFind.getIdstring("write_bookmark");
		public static final int write_bookmark_add = BGFind.getIdstring("write_bookmark_add");
		public static final int write_bookmark_delete = BGFind.getIdstring("write_bookmark_delete");
		public static final int write_bookmark_goto = BGFind.getIdstring("write_bookmark_goto");
		public static final int write_cannot_create_pdf = BGFind.getIdstring("write_cannot_create_pdf");
		public static final int write_dictionary_chinese = BGFind.getIdstring("write_dictionary_chinese");
		public static final int write_dictionary_english = BGFind.getIdstring("write_dictionary_english");
		public static final int write_dictionary_french = BGFind.getIdstring("write_dictionary_french");
		public static final int write_dictionary_japanese = BGFind.getIdstring("write_dictionary_japanese");
		public static final int write_dictionary_korean = BGFind.getIdstring("write_dictionary_korean");
		public static final int write_dictionary_portuguese = BGFind.getIdstring("write_dictionary_portuguese");
		public static final int write_dictionary_select_language = BGFind.getIdstring("write_dictionary_select_language");
		public static final int write_dictionary_spanish = BGFind.getIdstring("write_dictionary_spanish");
		public static final int write_display_mode = BGFind.getIdstring("write_display_mode");
		public static final int write_filter_type_doc = BGFind.getIdstring("write_filter_type_doc");
		public static final int write_filter_type_docx = BGFind.getIdstring("write_filter_type_docx");
		public static final int write_filter_type_txt = BGFind.getIdstring("write_filter_type_txt");
		public static final int write_filter_type_word = BGFind.getIdstring("write_filter_type_word");
	    public static final int write_fit_to_screen_width = BGFind.getIdstring("write_fit_to_screen_width");
		public static final int write_goto_view_mode = BGFind.getIdstring("write_goto_view_mode");
		public static final int write_mas_invalid_hyperlink_address = BGFind.getIdstring("write_mas_invalid_hyperlink_address");
		public static final int write_menu_goto = BGFind.getIdstring("write_menu_goto");
		public static final int write_menu_zoom = BGFind.getIdstring("write_menu_zoom");
		public static final int write_msg_bookmark = BGFind.getIdstring("write_msg_bookmark");
		public static final int write_msg_goto = BGFind.getIdstring("write_msg_goto");
		public static final int write_msg_hyperlink = BGFind.getIdstring("write_msg_hyperlink");
		public static final int write_msg_reflow_view = BGFind.getIdstring("write_msg_reflow_view");
		public static final int write_msg_select_txt_extention = BGFind.getIdstring("write_msg_select_txt_extention");
		public static final int write_msg_show_all_marks = BGFind.getIdstring("write_msg_show_all_marks");
	  	public static final int write_msg_show_picture_placeholders = BGFind.getIdstring("write_msg_show_picture_placeholders");
	  	public static final int write_msg_show_scrolling_icons = BGFind.getIdstring("write_msg_show_scrolling_icons");
	  	public static final int write_msg_show_smart_zoom = BGFind.getIdstring("write_msg_show_smart_zoom");
	  	public static final int write_msg_waiting = BGFind.getIdstring("write_msg_waiting");
		public static final int write_msg_zoom = BGFind.getIdstring("write_msg_zoom");
		public static final int write_preferences = BGFind.getIdstring("write_preferences");
		public static final int write_preparing_to_save = BGFind.getIdstring("write_preparing_to_save");
		public static final int write_print_preview = BGFind.getIdstring("write_print_preview");
		public static final int write_reflow_view = BGFind.getIdstring("write_reflow_view");
		public static final int write_show_all_marks = BGFind.getIdstring("write_show_all_marks");
	  	public static final int write_show_picture_placeholders = BGFind.getIdstring("write_show_picture_placeholders");
	  	public static final int write_show_scrolling_icons = BGFind.getIdstring("write_show_scrolling_icons");
	  	public static final int write_show_smart_zoom = BGFind.getIdstring("write_show_smart_zoom");
		public static final int write_title_goto = BGFind.getIdstring("write_title_goto");
		public static final int write_title_select_zoom = BGFind.getIdstring("write_title_select_zoom");
		public static final int write_unsupported_encrypt_file = BGFind.getIdstring("write_unsupported_encrypt_file");
		public static final int write_unsupported_file_type = BGFind.getIdstring("write_unsupported_file_type");
		public static final int write_viewer_preferences = BGFind.getIdstring("write_viewer_preferences");
		public static final int yes = BGFind.getIdstring("yes");
		public static final int zoom = BGFind.getIdstring("zoom");
		public static final int zoom_in = BGFind.getIdstring("zoom_in");
		public static final int zoom_out = BGFind.getIdstring("zoom_out");
	
		//Configuration URL
		public static final int url_ack_ko = BGFind.getIdstring("url_ack_ko");
		public static final int url_help = BGFind.getIdstring("url_help");
		public static final int url_help_ko = BGFind.getIdstring("url_help_ko");
		public static final int url_privacy = BGFind.getIdstring("url_privacy");
		public static final int url_privacy_ko = BGFind.getIdstring("url_privacy_ko");
		public static final int url_support = BGFind.getIdstring("url_support");
		public static final int url_support_ko = BGFind.getIdstring("url_support_ko");
		public static final int url_terms = BGFind.getIdstring("url_terms");
		public static final int url_terms_ko = BGFind.getIdstring("url_terms_ko");
	}

	public static final class style {
		public static final int Theme_HWP = BGFind.getIdstyle("Theme_HWP");
		public static final int CalcTheme = BGFind.getIdstyle("CalcTheme");

		// ViewerActionBar
		public static final int ViewerActionBar = BGFind.getIdstyle("ViewerActionBar");
		public static final int ViewerActionBar_Translucent = BGFind.getIdstyle("ViewerActionBar_Translucent");
		public static final int ViewerActionBar_PopupMenuTextStyle = BGFind.getIdstyle("ViewerActionBar_PopupMenuTextStyle");
		public static final int ViewerActionBar_TitleTextStyle = BGFind.getIdstyle("ViewerActionBar_TitleTextStyle");
	
		//DefaultActionBar
		public static final int DefaultActionBar = BGFind.getIdstyle("DefaultActionBar");
		public static final int DefaultActionBar_TitleTextStyle = BGFind.getIdstyle("DefaultActionBar_TitleTextStyle");
		public static final int DefaultActionBar_Translucent = BGFind.getIdstyle("DefaultActionBar_Translucent");
		//DefaultActionMode
		public static final int DefaultActionMode = BGFind.getIdstyle("DefaultActionMode");
		public static final int DefaultActionMode_Text = BGFind.getIdstyle("DefaultActionMode_Text");


		// Viewer BottomMenu
		public static final int bottomMenuStyle = BGFind.getIdstyle("bottomMenuStyle");
		public static final int Theme_PDFDroidICS = BGFind.getIdstyle("Theme_PDFDroidICS");
		public static final int Theme_PDFDroidICS_Viewer = BGFind.getIdstyle("Theme_PDFDroidICS_Viewer");

		//FinderView
		public static final int FinderView = BGFind.getIdstyle("FinderView");

		//InstallFontDialog
		public static final int InstallFontDialog = BGFind.getIdstyle("InstallFontDialog");
	
		// ManagerBlueTheme
		public static final int ManagerBlueTheme_fileFilterMenuStyle_all = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_all");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_write = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_write");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_calc");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_hwp");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_show = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_show");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_pdf");
		public static final int ManagerBlueTheme_Home = BGFind.getIdstyle("ManagerBlueTheme_Home");
		public static final int ManagerBlueTheme_Transparent = BGFind.getIdstyle("ManagerBlueTheme_Transparent");
		public static final int ManagerBlueTheme_homeMenuTextStyle = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle");
		public static final int ManagerBlueTheme_FileFilterInfoIconStyle = BGFind.getIdstyle("ManagerBlueTheme_FileFilterInfoIconStyle");
		public static final int DarkTranslucentTheme = BGFind.getIdstyle("DarkTranslucentTheme");
	
		// Common Default Menu
		public static final int fileFilterMenuStyle_all = BGFind.getIdstyle("fileFilterMenuStyle_all");
		public static final int fileFilterMenuStyle_write = BGFind.getIdstyle("fileFilterMenuStyle_write");
		public static final int fileFilterMenuStyle_calc = BGFind.getIdstyle("fileFilterMenuStyle_calc");
		public static final int fileFilterMenuStyle_hwp = BGFind.getIdstyle("fileFilterMenuStyle_hwp");
		public static final int fileFilterMenuStyle_show = BGFind.getIdstyle("fileFilterMenuStyle_show");
		public static final int fileFilterMenuStyle_pdf = BGFind.getIdstyle("fileFilterMenuStyle_pdf");
		public static final int homeMenuTextStyle = BGFind.getIdstyle("homeMenuTextStyle");
		public static final int FileFilterInfoIconStyle = BGFind.getIdstyle("FileFilterInfoIconStyle");
	
	
		public static final int ManagerTheme = BGFind.getIdstyle("ManagerTheme");
	
		// Manager ActionBar
		public static final int managerActionBarStyle = BGFind.getIdstyle("managerActionBarStyle");
		public static final int managerHomeActionBarStyle = BGFind.getIdstyle("managerHomeActionBarStyle");
	
		// Manager Theme
		public static final int ManagerTheme_Dialog = BGFind.getIdstyle("ManagerTheme_Dialog");
		public static final int ManagerTheme_Dialog_NoActionBar_Transparent = BGFind.getIdstyle("ManagerTheme_Dialog_NoActionBar_Transparent");
		public static final int ManagerTheme_Dialog_NoActionBar = BGFind.getIdstyle("ManagerTheme_Dialog_NoActionBar");
		public static final int ManagerTheme_Transparent = BGFind.getIdstyle("ManagerTheme_Transparent");
		public static final int ManagerTheme_Home = BGFind.getIdstyle("ManagerTheme_Home");
		public static final int ManagerBaseTheme = BGFind.getIdstyle("ManagerBaseTheme");
	
		// Manager Default Theme
		public static final int ManagerDefaultTheme = BGFind.getIdstyle("ManagerDefaultTheme");
		public static final int ManagerDefaultTheme_Dialog = BGFind.getIdstyle("ManagerDefaultTheme_Dialog");
		public static final int ManagerDefaultTheme_Dialog_NoActionBar = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar");
		public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar_Transparent");
		public static final int ManagerDefaultTheme_Home = BGFind.getIdstyle("ManagerDefaultTheme_Home");
		public static final int ManagerDefaultTheme_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Transparent");
	
		// Manager Blue
		public static final int ManagerBlueTheme = BGFind.getIdstyle("ManagerBlueTheme");
	
		public static final int Theme_ProTitleBar = BGFind.getIdstyle("Theme_ProTitleBar");
	
		// TFDefaultTheme
		public static final int TFDefaultTheme = BGFind.getIdstyle("TFDefaultTheme");
		public static final int TFDefaultTheme_AlertDialog = BGFind.getIdstyle("TFDefaultTheme_AlertDialog");
		public static final int TFDefaultTheme_Dialog = BGFind.getIdstyle("TFDefaultTheme_Dialog");
		public static final int TFDefaultTheme_NoActionBar = BGFind.getIdstyle("TFDefaultTheme_NoActionBar");
		public static final int TFDefaultTheme_ButtonStyle = BGFind.getIdstyle("TFDefaultTheme_ButtonStyle");
		public static final int TFDefaultTheme_borderlessButtonStyle = BGFind.getIdstyle("TFDefaultTheme_borderlessButtonStyle");
		public static final int TFDefaultTheme_ListViewStyle = BGFind.getIdstyle("TFDefaultTheme_ListViewStyle");
		public static final int TFDefaultTheme_OverFlow = BGFind.getIdstyle("TFDefaultTheme_OverFlow");
		public static final int TFDefaultTheme_Editor = BGFind.getIdstyle("TFDefaultTheme_Editor");
		public static final int TFDefaultTheme_DropDownListView = BGFind.getIdstyle("TFDefaultTheme_DropDownListView");
		public static final int TFDefaultTheme_NoBackground = BGFind.getIdstyle("TFDefaultTheme_NoBackground");
	
		public static final int TFDefaultTheme_Overlay = BGFind.getIdstyle("TFDefaultTheme_Overlay");
		public static final int TFDefaultTheme_ActionModeButton = BGFind.getIdstyle("TFDefaultTheme_ActionModeButton");
		public static final int TFDefaultTheme_NoDisplay = BGFind.getIdstyle("TFDefaultTheme_NoDisplay");
	
		// Animation
		public static final int MorePopupAnimation = BGFind.getIdstyle("MorePopupAnimation");
		public static final int FadeAnimation = BGFind.getIdstyle("FadeAnimation");
		
		public static final int TextAppearance_Small_Link = BGFind.getIdstyle("TextAppearance_Small_Link");
		public static final int TextAppearance_Small_Link_Bold = BGFind.getIdstyle("TextAppearance_Small_Link_Bold");
		public static final int TextAppearance_Small_Link_Bold_Secondary = BGFind.getIdstyle("TextAppearance_Small_Link_Bold_Secondary");
		public static final int TFDefaultTheme_NoBackground_tfp = BGFind.getIdstyle("TFDefaultTheme_NoBackground_tfp");
		public static final int TFDefaultTheme_tfp = BGFind.getIdstyle("TFDefaultTheme_tfp");
		public static final int TFDefaultTheme_Overlay_tfp = BGFind.getIdstyle("TFDefaultTheme_Overlay_tfp");
		public static final int TFDefaultTheme_Overlay_Viewer_tfp = BGFind.getIdstyle("TFDefaultTheme_Overlay_Viewer_tfp");
		public static final int TFDefaultTheme_Viewer = BGFind.getIdstyle("TFDefaultTheme_Viewer");
		public static final int TFDefaultTheme_Viewer_NoOverlay = BGFind.getIdstyle("TFDefaultTheme_Viewer_NoOverlay");
		public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle_for_layer_small");
        
        public static final int TitleBackgroundStyle = BGFind.getIdstyle("TitleBackgroundStyle");
        public static final int TitleTextStyle = BGFind.getIdstyle("TitleTextStyle");
        public static final int homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("homeMenuTextStyle_for_layer_small");
		public static final int mainFrameStyle = BGFind.getIdstyle("mainFrameStyle");
	    public static final int actionbarDropDownItemStyle = BGFind.getIdstyle("actionbarDropDownItemStyle");
		public static final int actionBarTitleTextStyle = BGFind.getIdstyle("actionBarTitleTextStyle");
		public static final int managerOverflowButtonStyle = BGFind.getIdstyle("managerOverflowButtonStyle");
	}
	
	public static final class styleable {
		public static final int[] ColorFilteredImageView = { 0x01010119, BGFind.getIdattr("colorFilterMode"),
			BGFind.getIdattr("pressedColor"), BGFind.getIdattr("skipColorFilter") }; 
		public static final int ColorFilteredImageView_android_src = BGFind.getIdstyleable("ColorFilteredImageView_android_src");
		public static final int ColorFilteredImageView_colorFilterMode = BGFind.getIdstyleable("ColorFilteredImageView_colorFilterMode");
		public static final int ColorFilteredImageView_pressedColor = BGFind.getIdstyleable("ColorFilteredImageView_pressedColor");
		public static final int ColorFilteredImageView_skipColorFilter = BGFind.getIdstyleable("ColorFilteredImageView_skipColorFilter"); 

		public static final int[] FinderView = { BGFind.getIdattr("mainBackground"), BGFind.getIdattr("nextButtonBackground"),
			BGFind.getIdattr("optionButtonBackground"), BGFind.getIdattr("optionPopupBackground"),
			BGFind.getIdattr("optionPopupTextColor"), BGFind.getIdattr("prevButtonBackground"),
			BGFind.getIdattr("textViewBackground"), BGFind.getIdattr("textViewColor"),
			BGFind.getIdattr("textViewHintColor"), BGFind.getIdattr("visibleFindIcon") }; 
		public static final int FinderView_mainBackground = BGFind.getIdstyleable("FinderView_mainBackground");
		public static final int FinderView_nextButtonBackground = BGFind.getIdstyleable("FinderView_nextButtonBackground");
		public static final int FinderView_optionButtonBackground = BGFind.getIdstyleable("FinderView_optionButtonBackground");
		public static final int FinderView_optionPopupBackground = BGFind.getIdstyleable("FinderView_optionPopupBackground");
		public static final int FinderView_optionPopupTextColor = BGFind.getIdstyleable("FinderView_optionPopupTextColor");
		public static final int FinderView_prevButtonBackground = BGFind.getIdstyleable("FinderView_prevButtonBackground");
		public static final int FinderView_textViewBackground = BGFind.getIdstyleable("FinderView_textViewBackground");
		public static final int FinderView_textViewColor = BGFind.getIdstyleable("FinderView_textViewColor");
		public static final int FinderView_textViewHintColor = BGFind.getIdstyleable("FinderView_textViewHintColor");
		public static final int FinderView_visibleFindIcon = BGFind.getIdstyleable("FinderView_visibleFindIcon"); 

		public static final int[] ShowSlidingDrawer = { BGFind.getIdattr("animationDuration"),
			BGFind.getIdattr("closedHandle"),
			BGFind.getIdattr("openedHandle"),
			BGFind.getIdattr("position")}; 
		public static final int ShowSlidingDrawer_animationDuration = BGFind.getIdstyleable("ShowSlidingDrawer_animationDuration");
		public static final int ShowSlidingDrawer_closedHandle = BGFind.getIdstyleable("ShowSlidingDrawer_closedHandle");
		public static final int ShowSlidingDrawer_openedHandle = BGFind.getIdstyleable("ShowSlidingDrawer_openedHandle");
		public static final int ShowSlidingDrawer_position = BGFind.getIdstyleable("ShowSlidingDrawer_position"); 

		public static final int[] SlidingMenu = { BGFind.getIdattr("behindOffset"),
			BGFind.getIdattr("behindScrollScale"),
			BGFind.getIdattr("behindWidth"),
			BGFind.getIdattr("fadeDegree"),
			BGFind.getIdattr("fadeEnabled"),
			BGFind.getIdattr("mode"),
			BGFind.getIdattr("selectorDrawable"),
			BGFind.getIdattr("selectorEnabled"),
			BGFind.getIdattr("shadowDrawable"),
			BGFind.getIdattr("shadowWidth"),
			BGFind.getIdattr("touchModeAbove"),
			BGFind.getIdattr("touchModeBehind"),
			BGFind.getIdattr("viewAbove"),
			BGFind.getIdattr("viewBehind")};
		public static final int SlidingMenu_behindOffset = BGFind.getIdstyleable("SlidingMenu_behindOffset");
		public static final int SlidingMenu_behindScrollScale = BGFind.getIdstyleable("SlidingMenu_behindScrollScale");
		public static final int SlidingMenu_behindWidth = BGFind.getIdstyleable("SlidingMenu_behindWidth");
		public static final int SlidingMenu_fadeDegree = BGFind.getIdstyleable("SlidingMenu_fadeDegree");
		public static final int SlidingMenu_fadeEnabled = BGFind.getIdstyleable("SlidingMenu_fadeEnabled");
		public static final int SlidingMenu_mode = BGFind.getIdstyleable("SlidingMenu_mode");
		public static final int SlidingMenu_selectorDrawable = BGFind.getIdstyleable("SlidingMenu_selectorDrawable");
		public static final int SlidingMenu_selectorEnabled = BGFind.getIdstyleable("SlidingMenu_selectorEnabled");
		public static final int SlidingMenu_shadowDrawable = BGFind.getIdstyleable("SlidingMenu_shadowDrawable");
		public static final int SlidingMenu_shadowWidth = BGFind.getIdstyleable("SlidingMenu_shadowWidth");
		public static final int SlidingMenu_touchModeAbove = BGFind.getIdstyleable("SlidingMenu_touchModeAbove");
		public static final int SlidingMenu_touchModeBehind = BGFind.getIdstyleable("SlidingMenu_touchModeBehind");
		public static final int SlidingMenu_viewAbove = BGFind.getIdstyleable("SlidingMenu_viewAbove");
		public static final int SlidingMenu_viewBehind = BGFind.getIdstyleable("SlidingMenu_viewBehind"); 
	
		public static final int[] common_colorFilteredImageView = { BGFind.getIdattr("common_colorFilterMode"),
			BGFind.getIdattr("common_pressedColor"), BGFind.getIdattr("common_skipColorFilter") }; 
		public static final int common_colorFilteredImageView_common_colorFilterMode = BGFind.getIdstyleable("common_colorFilteredImageView_common_colorFilterMode");
		public static final int common_colorFilteredImageView_common_pressedColor = BGFind.getIdstyleable("common_colorFilteredImageView_common_pressedColor");
		public static final int common_colorFilteredImageView_common_skipColorFilter = BGFind.getIdstyleable("common_colorFilteredImageView_common_skipColorFilter"); 
	}
		
	public static final class xml {
		public static final int file_provider = BGFind.getIdxml("file_provider");
		public static final int pref_about = BGFind.getIdxml("pref_about");
		public static final int pref_file_properties = BGFind.getIdxml("pref_file_properties");
		public static final int pref_manage_cache = BGFind.getIdxml("pref_manage_cache");
		public static final int pref_opensource_licenses = BGFind.getIdxml("pref_opensource_licenses");
		public static final int preferences_hwp_viewer = BGFind.getIdxml("preferences_hwp_viewer");
		public static final int preferences_manager = BGFind.getIdxml("preferences_manager");
		public static final int searchable = BGFind.getIdxml("searchable");
		public static final int show_preferences = BGFind.getIdxml("show_preferences");
	}
}
