package com.fenvidor.android.pdf.lib;

import com.lordedor.BGFind;

public class R {
    public static final class string {
        public static final int       		finder_view_replace = BGFind.getIdstring("finder_view_replace");
        public static final int       		finderview_next = BGFind.getIdstring("finderview_next");
        public static final int       		finderview_clear = BGFind.getIdstring("finderview_clear");
        public static final int       		finderview_replace = BGFind.getIdstring("finderview_replace");
        public static final int      		finder_view_find = BGFind.getIdstring("finder_view_find");
        public static final int       		finderview_options = BGFind.getIdstring("finderview_options");
        public static final int       		finderview_previous = BGFind.getIdstring("finderview_previous");

    	public static final int       		app_name = BGFind.getIdstring("app_name");
    	
        public static final int       		cut = BGFind.getIdstring("cut");
        public static final int       		copy = BGFind.getIdstring("copy");
        public static final int       		crop = BGFind.getIdstring("crop");
        public static final int       		delete = BGFind.getIdstring("delete");
        public static final int       		edit = BGFind.getIdstring("edit");
        public static final int            	close = BGFind.getIdstring("close");
        public static final int       		dropbox_balloon_not_login_firstline = BGFind.getIdstring("dropbox_balloon_not_login_firstline");
        public static final int       		dropbox_balloon_not_login_secondline = BGFind.getIdstring("dropbox_balloon_not_login_secondline");
        public static final int       		dropbox_balloon_login = BGFind.getIdstring("dropbox_balloon_login");
        public static final int       		file = BGFind.getIdstring("file");
        public static final int       		file_type = BGFind.getIdstring("file_type");
        public static final int       		file_name = BGFind.getIdstring("file_name");
        public static final int       		caption_natural_color = BGFind.getIdstring("caption_natural_color");
        public static final int       		caption_standard_color = BGFind.getIdstring("caption_standard_color");
        public static final int       		caption_color_chooser = BGFind.getIdstring("caption_color_chooser");
        public static final int       		encrypted_document = BGFind.getIdstring("encrypted_document");
        public static final int   		find = BGFind.getIdstring("find");
        public static final int       		activate_title = BGFind.getIdstring("activate_title");
        public static final int       		activate_desc = BGFind.getIdstring("activate_desc");
        public static final int       		activate_new_desc = BGFind.getIdstring("activate_new_desc");
        public static final int       		choose = BGFind.getIdstring("choose");
        public static final int       		cancel = BGFind.getIdstring("cancel");
        public static final int       		activate_now = BGFind.getIdstring("activate_now");
        public static final int       		auto = BGFind.getIdstring("auto");
        public static final int       		color = BGFind.getIdstring("color");
        public static final int		do_not_show_again = BGFind.getIdstring("do_not_show_again");
        public static final int		confirm_deletion_title = BGFind.getIdstring("confirm_deletion_title");
        public static final int		confirm_deletion_des = BGFind.getIdstring("confirm_deletion_des");
        public static final int		choose_folder = BGFind.getIdstring("choose_folder");
        public static final int		clipboard = BGFind.getIdstring("clipboard");
        public static final int	about = BGFind.getIdstring("about");

        public static final int border = BGFind.getIdstring("border");
        public static final int	bold = BGFind.getIdstring("bold");
        public static final int	effect = BGFind.getIdstring("effect");
        public static final int	dstrike = BGFind.getIdstring("dstrike");
        public static final int	align = BGFind.getIdstring("align");
        public static final int	align_left = BGFind.getIdstring("align_left");
        public static final int	align_center = BGFind.getIdstring("align_center");
        public static final int	align_right = BGFind.getIdstring("align_right");
        public static final int	align_justified = BGFind.getIdstring("align_justified");
        public static final int	add_text = BGFind.getIdstring("add_text");

        public static final int	delete_internal_cache = BGFind.getIdstring("delete_internal_cache");
        public static final int	delete_internal_cache_sub = BGFind.getIdstring("delete_internal_cache_sub");
        public static final int	delete_external_cache = BGFind.getIdstring("delete_external_cache");
        public static final int	delete_external_cache_sub = BGFind.getIdstring("delete_external_cache_sub");
        public static final int	delete_confirm_internal_cache = BGFind.getIdstring("delete_confirm_internal_cache");
        public static final int	delete_template = BGFind.getIdstring("delete_template");
        public static final int	delete_template_sub = BGFind.getIdstring("delete_template_sub");

        public static final int	fileproperties = BGFind.getIdstring("fileproperties");
        public static final int	descrpt_app = BGFind.getIdstring("descrpt_app");
        public static final int	descrpt_calc = BGFind.getIdstring("descrpt_calc");
        public static final int	descrpt_calc2 = BGFind.getIdstring("descrpt_calc2");
        public static final int	descrpt_calc3 = BGFind.getIdstring("descrpt_calc3");
        public static final int	descrpt_show = BGFind.getIdstring("descrpt_show");	
        public static final int	descrpt_show2 = BGFind.getIdstring("descrpt_show2");	
        public static final int	descrpt_show3 = BGFind.getIdstring("descrpt_show3");	
        public static final int	descrpt_write = BGFind.getIdstring("descrpt_write");
        public static final int	descrpt_write2 = BGFind.getIdstring("descrpt_write2");
        public static final int	descrpt_write3 = BGFind.getIdstring("descrpt_write3");
        public static final int	descrpt_pdf = BGFind.getIdstring("descrpt_pdf");
        public static final int	descrpt_hwpviewer = BGFind.getIdstring("descrpt_hwpviewer");

        public static final int	auto_save = BGFind.getIdstring("auto_save");
        public static final int	create_backup_copy = BGFind.getIdstring("create_backup_copy");
        public static final int	find_whole_word_only = BGFind.getIdstring("find_whole_word_only"); 
        public static final int	find_entire_cell_only = BGFind.getIdstring("find_entire_cell_only"); 
        public static final int	find_replace = BGFind.getIdstring("find_replace");

        public static final int	comment = BGFind.getIdstring("comment");
        public static final int	edit_comment = BGFind.getIdstring("edit_comment");
        public static final int	delete_comment = BGFind.getIdstring("delete_comment");
        public static final int	delete_all = BGFind.getIdstring("delete_all");

        public static final int	cs_mail_address = BGFind.getIdstring("cs_mail_address");
        public static final int	cs_mail_title = BGFind.getIdstring("cs_mail_title");
        public static final int	cs_mail_message = BGFind.getIdstring("cs_mail_message");
        public static final int	cs_mail_app_version = BGFind.getIdstring("cs_mail_app_version");
        public static final int	cs_mail_android_version = BGFind.getIdstring("cs_mail_android_version");
        public static final int	cs_mail_platform = BGFind.getIdstring("cs_mail_platform");

        public static final int	exit = BGFind.getIdstring("exit");
        public static final int	end_multi_selection = BGFind.getIdstring("end_multi_selection");

        public static final int	exit_banner_button_text = BGFind.getIdstring("exit_banner_button_text");
        public static final int	exit_banner_description1 = BGFind.getIdstring("exit_banner_description1");
        public static final int	exit_banner_description2 = BGFind.getIdstring("exit_banner_description2");
        public static final int	exit_banner_exit_button_text = BGFind.getIdstring("exit_banner_exit_button_text");
        public static final int	exit_banner_exit_message = BGFind.getIdstring("exit_banner_exit_message");

        public static final int	activate_result_ok = BGFind.getIdstring("activate_result_ok");
        public static final int	activate_result_failed_invalid_hardware = BGFind.getIdstring("activate_result_failed_invalid_hardware"); 
        public static final int	activate_result_failed_network_error = BGFind.getIdstring("activate_result_failed_network_error"); 
        public static final int	activate_result_failed_server_error = BGFind.getIdstring("activate_result_failed_server_error"); 

        public static final int    	about_title = BGFind.getIdstring("about_title");
        public static final int		build_number = BGFind.getIdstring("build_number");
        public static final int		bullet_about_link = BGFind.getIdstring("bullet_about_link");
        public static final int		editor_download = BGFind.getIdstring("editor_download");
        public static final int		all_caps = BGFind.getIdstring("all_caps");

        public static final int		calc_bg_color = BGFind.getIdstring("calc_bg_color");

        public static final int 	fileprop_lastmodified = BGFind.getIdstring("fileprop_lastmodified");
        public static final int		fileprop_location = BGFind.getIdstring("fileprop_location");
        public static final int		fileprop_filesize = BGFind.getIdstring("fileprop_filesize");
        public static final int		fileprop_filename = BGFind.getIdstring("fileprop_filename");
        public static final int		fileprop_title = BGFind.getIdstring("fileprop_title");
        public static final int		fileprop_subject = BGFind.getIdstring("fileprop_subject");
        public static final int		fileprop_comments = BGFind.getIdstring("fileprop_comments");
        public static final int		fileprop_author = BGFind.getIdstring("fileprop_author");
        public static final int		fileprop_lastmodifiedby = BGFind.getIdstring("fileprop_lastmodifiedby");
        public static final int		fileprop_keywords = BGFind.getIdstring("fileprop_keywords");
        public static final int		fileprop_category = BGFind.getIdstring("fileprop_category");

        public static final int		fileprop_creator = BGFind.getIdstring("fileprop_creator");
        public static final int		fileprop_company = BGFind.getIdstring("fileprop_company");
        public static final int		fileprop_language = BGFind.getIdstring("fileprop_language");
        public static final int		fileprop_version = BGFind.getIdstring("fileprop_version");
        public static final int		fileprop_revnumber = BGFind.getIdstring("fileprop_revnumber");
        public static final int		fileprop_createdtm = BGFind.getIdstring("fileprop_createdtm");
        public static final int		fileprop_lastsavedtm = BGFind.getIdstring("fileprop_lastsavedtm");
        public static final int		fileprop_notecouont = BGFind.getIdstring("fileprop_notecouont");
        public static final int		fileprop_slidecount = BGFind.getIdstring("fileprop_slidecount");
        public static final int		fileprop_hiddencount = BGFind.getIdstring("fileprop_hiddencount");

        public static final int		fileprop_linecount = BGFind.getIdstring("fileprop_linecount");
        public static final int		fileprop_parcount = BGFind.getIdstring("fileprop_parcount");
        public static final int		fileprop_wordcount = BGFind.getIdstring("fileprop_wordcount");
        public static final int		fileprop_charcount = BGFind.getIdstring("fileprop_charcount");
        public static final int		fileprop_charwithspacecount = BGFind.getIdstring("fileprop_charwithspacecount");
        public static final int		fileprop_pagecount = BGFind.getIdstring("fileprop_pagecount");
        public static final int		fileprop_bytecount = BGFind.getIdstring("fileprop_bytecount");
        public static final int		fileprop_mmclipcount = BGFind.getIdstring("fileprop_mmclipcount");
        public static final int		fileprop_scale = BGFind.getIdstring("fileprop_scale");

        public static final int		fileprop_sharedoc = BGFind.getIdstring("fileprop_sharedoc");
        public static final int		fileprop_manager = BGFind.getIdstring("fileprop_manager");
        public static final int		fileprop_lastprinted = BGFind.getIdstring("fileprop_lastprinted");
        public static final int		fileprop_codepage = BGFind.getIdstring("fileprop_codepage");
        public static final int		fileprop_description = BGFind.getIdstring("fileprop_description");
        public static final int		fileprop_presformat = BGFind.getIdstring("fileprop_presformat"); 
        public static final int		fileprop_security = BGFind.getIdstring("fileprop_security");
        public static final int		fileprop_template = BGFind.getIdstring("fileprop_template");
        public static final int		fileprop_appname = BGFind.getIdstring("fileprop_appname");
        public static final int		fileprop_appversion = BGFind.getIdstring("fileprop_appversion");

        public static final int 	fileprop_filetype = BGFind.getIdstring("fileprop_filetype");
        public static final int		fileprop_basic = BGFind.getIdstring("fileprop_basic");
        public static final int		fileprop_extended = BGFind.getIdstring("fileprop_extended");
        public static final int		fileprop_noinfo = BGFind.getIdstring("fileprop_noinfo");
        public static final int		fileprop_value_attachment = BGFind.getIdstring("fileprop_value_attachment");
        public static final int		fileprop_value_not_shared = BGFind.getIdstring("fileprop_value_not_shared");
        public static final int		fileprop_value_shared = BGFind.getIdstring("fileprop_value_shared");

        public static final int actionbar_limited_mode_title_postfix = BGFind.getIdstring("actionbar_limited_mode_title_postfix");

        public static final int		fill_color = BGFind.getIdstring("fill_color");
        public static final int		delete_drawnshape = BGFind.getIdstring("delete_drawnshape");
        public static final int		delete_drawnshape_all = BGFind.getIdstring("delete_drawnshape_all");
        public static final int		exit_drawnshape = BGFind.getIdstring("exit_drawnshape");
        public static final int		dictionary = BGFind.getIdstring("dictionary");

        public static final int 	btn_email_attach_preview = BGFind.getIdstring("btn_email_attach_preview");
        public static final int 	copy_format = BGFind.getIdstring("copy_format");

        public static final int		cache_management = BGFind.getIdstring("cache_management");
        public static final int		delete_table = BGFind.getIdstring("delete_table");
        public static final int		delete_hyperlink = BGFind.getIdstring("delete_hyperlink");
        public static final int		edit_rows_columns = BGFind.getIdstring("edit_rows_columns");
        public static final int		edit_text = BGFind.getIdstring("edit_text");
        public static final int		detect_shapes = BGFind.getIdstring("detect_shapes");

        public static final int		desc_show_object_location_size_angle = BGFind.getIdstring("desc_show_object_location_size_angle");

        public static final int     comment_text_max_size_temp = BGFind.getIdstring("comment_text_max_size_temp");

        public static final int		comment_text_max_size = BGFind.getIdstring("comment_text_max_size");

        public static final int		directory = BGFind.getIdstring("directory");
        public static final int       confirm_recent_file_deletion_des= BGFind.getIdstring("confirm_recent_file_deletion_des");
        public static final int       confirm_recent_selected_file_deletion_des= BGFind.getIdstring("confirm_recent_selected_file_deletion_des");
    }

    public static final class layout {
        public static final int       			error_activity = BGFind.getIdlayout("error_activity");
        public static final int       			permission = BGFind.getIdlayout("permission");
        public static final int       			permission_dialog = BGFind.getIdlayout("permission_dialog");
        public static final int     			progress_dialog = BGFind.getIdlayout("progress_dialog");
        public static final int        			resolve_list_item = BGFind.getIdlayout("resolve_list_item");
        public static final int        			choose_folder_list_item = BGFind.getIdlayout("choose_folder_list_item");
        public static final int        			choose_folder = BGFind.getIdlayout("choose_folder");
        public static final int        			checkbox = BGFind.getIdlayout("checkbox");
        public static final int        			enter_text = BGFind.getIdlayout("enter_text");
        public static final int            		contextmenu_scrollview = BGFind.getIdlayout("contextmenu_scrollview");
        public static final int            		tfp_go_to_page = BGFind.getIdlayout("tfp_go_to_page");
        public static final int            		tfp_page_range = BGFind.getIdlayout("tfp_page_range");
        public static final int            		exit_banner_dialog = BGFind.getIdlayout("exit_banner_dialog");
    	public static final int        			scribblepad_layout = BGFind.getIdlayout("scribblepad_layout");
    	public static final int            		tfp_search = BGFind.getIdlayout("tfp_search");
        public static final int            		tfp_password = BGFind.getIdlayout("tfp_password");
        public static final int            		activation_main = BGFind.getIdlayout("activation_main");
        public static final int            		about_dialog = BGFind.getIdlayout("about_dialog");
        public static final int            		one_line_progress = BGFind.getIdlayout("one_line_progress");
        public static final int            		two_line_progress = BGFind.getIdlayout("two_line_progress");

        public static final int            		dialog_4_buttons = BGFind.getIdlayout("dialog_4_buttons");
        public static final int            		textedit_dialog = BGFind.getIdlayout("textedit_dialog");

        public static final int            		fileprop_item = BGFind.getIdlayout("fileprop_item");

        public static final int            		out_of_memory_activity = BGFind.getIdlayout("out_of_memory_activity");

    	public static final int        			share_images_options = BGFind.getIdlayout("share_images_options");

    	public static final int					tts = BGFind.getIdlayout("tts");

        public static final int					tfp_list_status = BGFind.getIdlayout("tfp_list_status");

    	public static final int            		tfp_flating_annot_tools = BGFind.getIdlayout("tfp_flating_annot_tools");
    	public static final int            		fs_popup_checkbox = BGFind.getIdlayout("fs_popup_checkbox");

    	public static final int            		tfp_comments = BGFind.getIdlayout("tfp_comments");
    	public static final int            		tfp_comment_row = BGFind.getIdlayout("tfp_comment_row");

    	public static final int            		tfp_bookmarks = BGFind.getIdlayout("tfp_bookmarks");
    	public static final int            		tfp_bookmark_row = BGFind.getIdlayout("tfp_bookmark_row");

    	public static final int            		tfp_note_dialog_edit_text = BGFind.getIdlayout("tfp_note_dialog_edit_text");
    	public static final int            		tfp_render = BGFind.getIdlayout("tfp_render");
    	public static final int            		save_as_dialog = BGFind.getIdlayout("save_as_dialog");
    	public static final int            		hyperlink_dialog = BGFind.getIdlayout("hyperlink_dialog");
    	public static final int            		tfp_edit_text_box_dialog = BGFind.getIdlayout("tfp_edit_text_box_dialog");
    	public static final int            		tfp_annot_tools = BGFind.getIdlayout("tfp_annot_tools");
    	public static final int            		tfp_font_size = BGFind.getIdlayout("tfp_font_size");

    	public static final int            		choose_folder_list_empty = BGFind.getIdlayout("choose_folder_list_empty");
    	public static final int            		stat_updater_notification = BGFind.getIdlayout("stat_updater_notification");
    	public static final int            		permission_eula = BGFind.getIdlayout("permission_eula");
    	public static final int            		dlg_input = BGFind.getIdlayout("dlg_input");

    	public static final int            		print_range_show = BGFind.getIdlayout("print_range_show");
    }

    public static final class menu {
    	public static final int        			menu_scribble_pad = BGFind.getIdmenu("menu_scribble_pad");
    	public static final int            		tfp_menu = BGFind.getIdmenu("tfp_menu");
    }

    public static final class raw {
        public static final int            		eula_en = BGFind.getIdraw("eula_en");
        public static final int            		eula_ko = BGFind.getIdraw("eula_ko");
    }

    public static final class integer {
    	public static final int caption_text_color = BGFind.getIdinteger("caption_text_color");
		public static final int caption_name_size = BGFind.getIdinteger("caption_name_size");
    
        public static final int       			kpopup_border_color = BGFind.getIdinteger("kpopup_border_color");
        public static final int       			kpopup_background_color = BGFind.getIdinteger("kpopup_background_color");
        public static final int       			enable_text_color = BGFind.getIdinteger("enable_text_color");
        public static final int       			disable_text_color = BGFind.getIdinteger("disable_text_color");
        public static final int       			item_text_size = BGFind.getIdinteger("item_text_size");
        public static final int       			tficocontextmenu_text_size = BGFind.getIdinteger("tficocontextmenu_text_size");
        public static final int       			max_length = BGFind.getIdinteger("max_length");
        public static final int       			kpopup_arrow_color = BGFind.getIdinteger("kpopup_arrow_color");

        public static final int       			spopup_text_item_text_size = BGFind.getIdinteger("spopup_text_item_text_size");
        public static final int       			spopup_seperate_height = BGFind.getIdinteger("spopup_seperate_height"); 
        public static final int       			spopup_tab_name_seperate_height=  BGFind.getIdinteger("spopup_tab_name_seperate_height");

        public static final int       			actionbar_title_text_size = BGFind.getIdinteger("actionbar_title_text_size");
        public static final int       			actionbar_title_text_color = BGFind.getIdinteger("actionbar_title_text_color");
        public static final int       			actionbar_title_text_style = BGFind.getIdinteger("actionbar_title_text_style");
        public static final int       			actionbar_title_text_align = BGFind.getIdinteger("actionbar_title_text_align");
        public static final int       			actionbar_itemlabel_textsize = BGFind.getIdinteger("actionbar_itemlabel_textsize");

        public static final int				color_chooser_button_text_color = BGFind.getIdinteger("color_chooser_button_text_color");
        public static final int				fs_findview_edit_textsize = BGFind.getIdinteger("fs_findview_edit_textsize");
        public static final int				fs_findview_popup_textsize = BGFind.getIdinteger("fs_findview_popup_textsize");
        public static final int				standard_color_chooser_col_num = BGFind.getIdinteger("standard_color_chooser_col_num");
    }
}
