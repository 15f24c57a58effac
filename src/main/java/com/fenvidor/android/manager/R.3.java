package com.fenvidor.android.manager;

import com.lordedor.BGFind;

/**
 * Resource ids for string, style, styleable and xml, each constant looked up
 * by name through BGFind.
 */
public class R {
	
	public static final class style {
		public static final int TFDefaultTheme = BGFind.getIdstyle("TFDefaultTheme");
		public static final int TFDefaultTheme_Overlay = BGFind.getIdstyle("TFDefaultTheme_Overlay");
		public static final int DarkTranslucentTheme = BGFind.getIdstyle("DarkTranslucentTheme");
		public static final int DefaultActionMode = BGFind.getIdstyle("DefaultActionMode");
		public static final int DefaultActionMode_Text = BGFind.getIdstyle("DefaultActionMode_Text");
		public static final int DefaultActionBar = BGFind.getIdstyle("DefaultActionBar");
		public static final int DefaultActionBar_Translucent = BGFind.getIdstyle("DefaultActionBar_Translucent");
		public static final int DefaultActionBar_TitleTextStyle = BGFind.getIdstyle("DefaultActionBar_TitleTextStyle");
		public static final int TextAppearance_Small_Link = BGFind.getIdstyle("TextAppearance_Small_Link");
		public static final int TextAppearance_Small_Link_Bold = BGFind.getIdstyle("TextAppearance_Small_Link_Bold");
		public static final int TextAppearance_Small_Link_Bold_Secondary = BGFind.getIdstyle("TextAppearance_Small_Link_Bold_Secondary");
		public static final int managerActionBarStyle = BGFind.getIdstyle("managerActionBarStyle");
		public static final int FadeAnimation = BGFind.getIdstyle("FadeAnimation");
		public static final int fileFilterMenuStyle_all = BGFind.getIdstyle("fileFilterMenuStyle_all");
		public static final int fileFilterMenuStyle_calc = BGFind.getIdstyle("fileFilterMenuStyle_calc");
		public static final int fileFilterMenuStyle_hwp = BGFind.getIdstyle("fileFilterMenuStyle_hwp");
		public static final int fileFilterMenuStyle_pdf = BGFind.getIdstyle("fileFilterMenuStyle_pdf");
		public static final int fileFilterMenuStyle_show = BGFind.getIdstyle("fileFilterMenuStyle_show");
		public static final int fileFilterMenuStyle_write = BGFind.getIdstyle("fileFilterMenuStyle_write");
		public static final int homeMenuTextStyle = BGFind.getIdstyle("homeMenuTextStyle");
		public static final int mainFrameStyle = BGFind.getIdstyle("mainFrameStyle");
		public static final int managerHomeActionBarStyle = BGFind.getIdstyle("managerHomeActionBarStyle");
		public static final int managerOverflowButtonStyle = BGFind.getIdstyle("managerOverflowButtonStyle");
		public static final int ViewerActionBar = BGFind.getIdstyle("ViewerActionBar");
		public static final int ViewerActionBar_Translucent = BGFind.getIdstyle("ViewerActionBar_Translucent");
		public static final int ViewerActionBar_PopupMenuTextStyle = BGFind.getIdstyle("ViewerActionBar_PopupMenuTextStyle");
		public static final int ViewerActionBar_TitleTextStyle = BGFind.getIdstyle("ViewerActionBar_TitleTextStyle");
		public static final int MorePopupAnimation = BGFind.getIdstyle("MorePopupAnimation");
		public static final int TFDefaultTheme_Viewer = BGFind.getIdstyle("TFDefaultTheme_Viewer");
		public static final int TFDefaultTheme_Editor = BGFind.getIdstyle("TFDefaultTheme_Editor");
		public static final int TFDefaultTheme_Viewer_NoOverlay = BGFind.getIdstyle("TFDefaultTheme_Viewer_NoOverlay");
		public static final int TFDefaultTheme_AlertDialog = BGFind.getIdstyle("TFDefaultTheme_AlertDialog");
		public static final int TFDefaultTheme_ButtonStyle = BGFind.getIdstyle("TFDefaultTheme_ButtonStyle");
		public static final int TFDefaultTheme_borderlessButtonStyle = BGFind.getIdstyle("TFDefaultTheme_borderlessButtonStyle");
		public static final int TFDefaultTheme_ActionModeButton = BGFind.getIdstyle("TFDefaultTheme_ActionModeButton");
		public static final int TFDefaultTheme_NoActionBar = BGFind.getIdstyle("TFDefaultTheme_NoActionBar");
		public static final int TFDefaultTheme_NoBackground = BGFind.getIdstyle("TFDefaultTheme_NoBackground");
		public static final int TFDefaultTheme_NoDisplay = BGFind.getIdstyle("TFDefaultTheme_NoDisplay");
		public static final int TFDefaultTheme_OverFlow = BGFind.getIdstyle("TFDefaultTheme_OverFlow");
		public static final int TFDefaultTheme_DropDownListView = BGFind.getIdstyle("TFDefaultTheme_DropDownListView");
		public static final int TFDefaultTheme_Dialog = BGFind.getIdstyle("TFDefaultTheme_Dialog");
		public static final int TFDefaultTheme_ListViewStyle = BGFind.getIdstyle("TFDefaultTheme_ListViewStyle");
		public static final int ManagerDefaultTheme = BGFind.getIdstyle("ManagerDefaultTheme");
		public static final int ManagerDefaultTheme_Dialog = BGFind.getIdstyle("ManagerDefaultTheme_Dialog");
		public static final int ManagerDefaultTheme_Dialog_NoActionBar = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar");
		public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar_Transparent");
		public static final int ManagerDefaultTheme_Home = BGFind.getIdstyle("ManagerDefaultTheme_Home");
		public static final int ManagerDefaultTheme_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Transparent");
		public static final int ManagerBaseTheme = BGFind.getIdstyle("ManagerBaseTheme");
		public static final int ManagerBlueTheme = BGFind.getIdstyle("ManagerBlueTheme");
		public static final int ManagerBlueTheme_Home = BGFind.getIdstyle("ManagerBlueTheme_Home");
		public static final int ManagerBlueTheme_Transparent = BGFind.getIdstyle("ManagerBlueTheme_Transparent");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_hwp");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_pdf");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_show = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_show");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_write = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_write");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_calc");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_all = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_all");
		public static final int ManagerBlueTheme_homeMenuTextStyle = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle");
		public static final int ManagerBlueTheme_FileFilterInfoIconStyle = BGFind.getIdstyle("ManagerBlueTheme_FileFilterInfoIconStyle");
		public static final int bottomMenuStyle = BGFind.getIdstyle("bottomMenuStyle");
		public static final int homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("homeMenuTextStyle_for_layer_small");
		public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle_for_layer_small");
		public static final int InstallFontDialog = BGFind.getIdstyle("InstallFontDialog");
		public static final int FileFilterInfoIconStyle = BGFind.getIdstyle("FileFilterInfoIconStyle");
		public static final int actionBarTitleTextStyle = BGFind.getIdstyle("actionBarTitleTextStyle");
		public static final int FinderView = BGFind.getIdstyle("FinderView");
	}


	public static final class xml {
		public static final int preferences_manager = BGFind.getIdxml("preferences_manager");
		public static final int pref_about = BGFind.getIdxml("pref_about");
		public static final int pref_file_properties = BGFind.getIdxml("pref_file_properties");
		public static final int pref_manage_cache = BGFind.getIdxml("pref_manage_cache");
		public static final int pref_opensource_licenses = BGFind.getIdxml("pref_opensource_licenses");
		public static final int searchable = BGFind.getIdxml("searchable");
		public static final int file_provider = BGFind.getIdxml("file_provider");
	}


	public static final class styleable {
		public static final int[] common_colorFilteredImageView = {BGFind.getIdattr("common_colorFilterMode"),
				BGFind.getIdattr("common_pressedColor"), BGFind.getIdattr("common_skipColorFilter")};
		public static final int common_colorFilteredImageView_common_colorFilterMode = BGFind.getIdstyleable("common_colorFilteredImageView_common_colorFilterMode");
		public static final int common_colorFilteredImageView_common_pressedColor = BGFind.getIdstyleable("common_colorFilteredImageView_common_pressedColor");
		public static final int common_colorFilteredImageView_common_skipColorFilter = BGFind.getIdstyleable("common_colorFilteredImageView_common_skipColorFilter");
		public static final int[] FinderView = {BGFind.getIdattr("mainBackground"),
				BGFind.getIdattr("nextButtonBackground"), BGFind.getIdattr("optionButtonBackground"),
				BGFind.getIdattr("optionPopupBackground"), BGFind.getIdattr("optionPopupTextColor"),
				BGFind.getIdattr("prevButtonBackground"), BGFind.getIdattr("textViewBackground"),
				BGFind.getIdattr("textViewColor"), BGFind.getIdattr("textViewHintColor"),
				BGFind.getIdattr("visibleFindIcon")};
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
	}


	public static final class string {
		public static final int tts_title = BGFind.getIdstring("tts_title");
		public static final int undetect_shapes = BGFind.getIdstring("undetect_shapes");
		public static final int up_directory = BGFind.getIdstring("up_directory");
		public static final int underline = BGFind.getIdstring("underline");
		public static final int ungroup = BGFind.getIdstring("ungroup");
		public static final int update = BGFind.getIdstring("update");
		public static final int txt_none_select_item = BGFind.getIdstring("txt_none_select_item");
		public static final int txt_file_size = BGFind.getIdstring("txt_file_size");
		public static final int tooltip_guide_message = BGFind.getIdstring("tooltip_guide_message");
		public static final int type = BGFind.getIdstring("type");
		public static final int title_purchase = BGFind.getIdstring("title_purchase");
		public static final int txt_ack = BGFind.getIdstring("txt_ack");
		public static final int word = BGFind.getIdstring("word");
		public static final int txt_file_format = BGFind.getIdstring("txt_file_format");
		public static final int unpacked_dialog_install_state_text = BGFind.getIdstring("unpacked_dialog_install_state_text");
		public static final int vertical_page_scrolling = BGFind.getIdstring("vertical_page_scrolling");
		public static final int txt_about = BGFind.getIdstring("txt_about");
		public static final int title_application_error = BGFind.getIdstring("title_application_error");
		public static final int title_no_network_connection = BGFind.getIdstring("title_no_network_connection");
		public static final int title_unlicensed = BGFind.getIdstring("title_unlicensed");
		public static final int tts_install_message = BGFind.getIdstring("tts_install_message");
		public static final int tts_install_title = BGFind.getIdstring("tts_install_title");
		public static final int txt_contact_us = BGFind.getIdstring("txt_contact_us");
		public static final int txt_help = BGFind.getIdstring("txt_help");
		public static final int txt_last_modify_date = BGFind.getIdstring("txt_last_modify_date");
		public static final int txt_privacy = BGFind.getIdstring("txt_privacy");
		public static final int txt_support = BGFind.getIdstring("txt_support");
		public static final int txt_terms = BGFind.getIdstring("txt_terms");
		public static final int undo = BGFind.getIdstring("undo");
		public static final int up_directory_des = BGFind.getIdstring("up_directory_des");
		public static final int upload = BGFind.getIdstring("upload");
		public static final int upload_cancel = BGFind.getIdstring("upload_cancel");
		public static final int upload_here = BGFind.getIdstring("upload_here");
		public static final int upload_title = BGFind.getIdstring("upload_title");
		public static final int url_about = BGFind.getIdstring("url_about");
		public static final int url_about_ko = BGFind.getIdstring("url_about_ko");
		public static final int url_ack = BGFind.getIdstring("url_ack");
		public static final int url_ack_ko = BGFind.getIdstring("url_ack_ko");
		public static final int url_help = BGFind.getIdstring("url_help");
		public static final int url_help_ko = BGFind.getIdstring("url_help_ko");
		public static final int url_privacy = BGFind.getIdstring("url_privacy");
		public static final int url_privacy_ko = BGFind.getIdstring("url_privacy_ko");
		public static final int url_support = BGFind.getIdstring("url_support");
		public static final int url_support_ko = BGFind.getIdstring("url_support_ko");
		public static final int url_terms = BGFind.getIdstring("url_terms");
		public static final int url_terms_ko = BGFind.getIdstring("url_terms_ko");
		public static final int view = BGFind.getIdstring("view");
		public static final int yes = BGFind.getIdstring("yes");
		public static final int zoom = BGFind.getIdstring("zoom");
		public static final int zoom_in = BGFind.getIdstring("zoom_in");
		public static final int zoom_out = BGFind.getIdstring("zoom_out");
	}

}
