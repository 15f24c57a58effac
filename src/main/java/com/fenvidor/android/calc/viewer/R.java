package com.fenvidor.android.calc.viewer;

import com.lordedor.BGFind;

// Holds the resource id constants for layouts, menus, raw resources and strings,
// looked up through BGFind.
public class R {

    public static final class layout {
        public static final int activation_main = BGFind.getIdlayout("activation_main");
        public static final int hyperlink_dialog = BGFind.getIdlayout("hyperlink_dialog");
        public static final int calc_actionbar_main_view = BGFind.getIdlayout("calc_actionbar_main_view");
        public static final int calc_autofilter_popupview = BGFind.getIdlayout("calc_autofilter_popupview");
        public static final int calc_auto_filter_listview = BGFind.getIdlayout("calc_auto_filter_listview");
        public static final int calc_bottom_panel = BGFind.getIdlayout("calc_bottom_panel");
        public static final int calc_comment_view_layout = BGFind.getIdlayout("calc_comment_view_layout");
        public static final int calc_enc_preview = BGFind.getIdlayout("calc_enc_preview");
        public static final int calc_print_range = BGFind.getIdlayout("calc_print_range");
        public static final int calc_viewer_layout = BGFind.getIdlayout("calc_viewer_layout");
        public static final int checkbox = BGFind.getIdlayout("checkbox");
        public static final int contextmenu_scrollview = BGFind.getIdlayout("contextmenu_scrollview");
        public static final int dialog_4_buttons = BGFind.getIdlayout("dialog_4_buttons");
        public static final int dlg_input = BGFind.getIdlayout("dlg_input");
        public static final int enter_text = BGFind.getIdlayout("enter_text");
        public static final int fileprop_item = BGFind.getIdlayout("fileprop_item");
        public static final int one_line_progress = BGFind.getIdlayout("one_line_progress");
        public static final int progress_dialog = BGFind.getIdlayout("progress_dialog");
        public static final int permission = BGFind.getIdlayout("permission");
        public static final int permission_dialog = BGFind.getIdlayout("permission_dialog");
        public static final int permission_eula = BGFind.getIdlayout("permission_eula");
        public static final int save_as_dialog = BGFind.getIdlayout("save_as_dialog");
        public static final int choose_folder = BGFind.getIdlayout("choose_folder");
        public static final int choose_folder_list_empty = BGFind.getIdlayout("choose_folder_list_empty");
        public static final int choose_folder_list_item = BGFind.getIdlayout("choose_folder_list_item");
        public static final int print_range_show = BGFind.getIdlayout("print_range_show");
        public static final int error_activity = BGFind.getIdlayout("error_activity");
        public static final int scribblepad_layout = BGFind.getIdlayout("scribblepad_layout");
        public static final int out_of_memory_activity = BGFind.getIdlayout("out_of_memory_activity");
        public static final int stat_updater_notification = BGFind.getIdlayout("stat_updater_notification");
        public static final int calc_actionbar_dropdown_view = BGFind.getIdlayout("calc_actionbar_dropdown_view");
        public static final int fs_popup_checkbox = BGFind.getIdlayout("fs_popup_checkbox");
        public static final int about_dialog = BGFind.getIdlayout("about_dialog");
        public static final int exit_banner_dialog = BGFind.getIdlayout("exit_banner_dialog");
        public static final int share_images_options = BGFind.getIdlayout("share_images_options");
        public static final int textedit_dialog = BGFind.getIdlayout("textedit_dialog");
        public static final int tts = BGFind.getIdlayout("tts");
        public static final int two_line_progress = BGFind.getIdlayout("two_line_progress");
        public static final int resolve_list_item = BGFind.getIdlayout("resolve_list_item");
    }

    public static final class menu {
        public static final int calc_viewer_menu = BGFind.getIdmenu("calc_viewer_menu");
        public static final int calc_actionmode = BGFind.getIdmenu("calc_actionmode");
        public static final int calc_extended_viewer_menu = BGFind.getIdmenu("calc_extended_viewer_menu");
        public static final int menu_scribble_pad = BGFind.getIdmenu("menu_scribble_pad");
    }

    public static final class raw {
        public static final int eula_en = BGFind.getIdraw("eula_en");
        public static final int eula_ko = BGFind.getIdraw("eula_ko");
    }

    public static final class string {
        public static final int fullscreen = BGFind.getIdstring("fullscreen");
        public static final int msg_copy_completed = BGFind.getIdstring("msg_copy_completed");
        public static final int msg_failed = BGFind.getIdstring("msg_failed");
        public static final int msg_failed_to_save = BGFind.getIdstring("msg_failed_to_save");
        public static final int msg_no_matches = BGFind.getIdstring("msg_no_matches");
        public static final int msg_not_enough_memory = BGFind.getIdstring("msg_not_enough_memory");
        public static final int msg_processing = BGFind.getIdstring("msg_processing");
        public static final int msg_saved_to = BGFind.getIdstring("msg_saved_to");
        public static final int msg_saving = BGFind.getIdstring("msg_saving");
        public static final int msg_saving_general = BGFind.getIdstring("msg_saving_general");
        public static final int normalscreen = BGFind.getIdstring("normalscreen");
        public static final int app_name = BGFind.getIdstring("app_name");
        public static final int close = BGFind.getIdstring("close");
        public static final int clipboard = BGFind.getIdstring("clipboard");
        public static final int about = BGFind.getIdstring("about");
        public static final int confirm_deletion_title = BGFind.getIdstring("confirm_deletion_title");
        public static final int confirm_deletion_des = BGFind.getIdstring("confirm_deletion_des");
        public static final int delete_confirm_internal_cache = BGFind.getIdstring("delete_confirm_internal_cache");
        public static final int delete_internal_cache = BGFind.getIdstring("delete_internal_cache");
        public static final int delete_internal_cache_sub = BGFind.getIdstring("delete_internal_cache_sub");
        public static final int delete_external_cache = BGFind.getIdstring("delete_external_cache");
        public static final int delete_external_cache_sub = BGFind.getIdstring("delete_external_cache_sub");
        public static final int cache_management = BGFind.getIdstring("cache_management");
        public static final int create_backup_copy = BGFind.getIdstring("create_backup_copy");
        public static final int bullet_about_link = BGFind.getIdstring("bullet_about_link");

        public static final int delete = BGFind.getIdstring("delete");

        public static final int confirm_recent_file_deletion_des = BGFind.getIdstring("confirm_recent_file_deletion_des");
        public static final int confirm_recent_selected_file_deletion_des = BGFind.getIdstring("confirm_recent_selected_file_deletion_des");

        public static final int actionbar_limited_mode_title_postfix = BGFind.getIdstring("actionbar_limited_mode_title_postfix");

        public static final int cancel = BGFind.getIdstring("cancel");
        public static final int choose_folder = BGFind.getIdstring("choose_folder");
        public static final int calc_cell_size_large = BGFind.getIdstring("calc_cell_size_large");
        public static final int calc_sheet_size_large = BGFind.getIdstring("calc_sheet_size_large");
        public static final int dropbox_balloon_login = BGFind.getIdstring("dropbox_balloon_login");
        public static final int dropbox_balloon_not_login_firstline = BGFind.getIdstring("dropbox_balloon_not_login_firstline");
        public static final int dropbox_balloon_not_login_secondline = BGFind.getIdstring("dropbox_balloon_not_login_secondline");
        public static final int detect_shapes = BGFind.getIdstring("detect_shapes");

        public static final int cs_mail_address = BGFind.getIdstring("cs_mail_address");
        public static final int cs_mail_title = BGFind.getIdstring("cs_mail_title");
        public static final int cs_mail_message = BGFind.getIdstring("cs_mail_message");
        public static final int cs_mail_android_version = BGFind.getIdstring("cs_mail_android_version");
        public static final int cs_mail_app_version = BGFind.getIdstring("cs_mail_app_version");
        public static final int cs_mail_platform = BGFind.getIdstring("cs_mail_platform");

        public static final int auto_save = BGFind.getIdstring("auto_save");

        public static final int build_number = BGFind.getIdstring("build_number");
        public static final int delete_all = BGFind.getIdstring("delete_all");

        public static final int file_type = BGFind.getIdstring("file_type");

        public static final int exit_banner_exit_button_text = BGFind.getIdstring("exit_banner_exit_button_text");
        public static final int exit_banner_exit_message = BGFind.getIdstring("exit_banner_exit_message");
        public static final int exit_banner_description1 = BGFind.getIdstring("exit_banner_description1");
        public static final int exit_banner_description2 = BGFind.getIdstring("exit_banner_description2");
        public static final int exit_banner_button_text = BGFind.getIdstring("exit_banner_button_text");

        public static final int editor_download = BGFind.getIdstring("editor_download");

        public static final int delete_template = BGFind.getIdstring("delete_template");
        public static final int delete_template_sub = BGFind.getIdstring("delete_template_sub");

        public static final int encrypted_document = BGFind.getIdstring("encrypted_document");

        public static final int calc_freeze_panes = BGFind.getIdstring("calc_freeze_panes");
        public static final int calc_unfreeze_panes = BGFind.getIdstring("calc_unfreeze_panes");
        public static final int calc_goto = BGFind.getIdstring("calc_goto");
        public static final int find = BGFind.getIdstring("find");
        public static final int find_replace = BGFind.getIdstring("find_replace");
        public static final int calc_desc_show_object_angle = BGFind.getIdstring("calc_desc_show_object_angle");
        public static final int calc_label_show_object_angle = BGFind.getIdstring("calc_label_show_object_angle");
        public static final int desc_show_object_location_size_angle = BGFind.getIdstring("desc_show_object_location_size_angle");
        public static final int calc_sheethide = BGFind.getIdstring("calc_sheethide");
        public static final int calc_sheetunhide = BGFind.getIdstring("calc_sheetunhide");
        public static final int calc_hide_all_comments = BGFind.getIdstring("calc_hide_all_comments");
        public static final int calc_show_all_comments = BGFind.getIdstring("calc_show_all_comments");
        public static final int calc_show_hidden_keybar = BGFind.getIdstring("calc_show_hidden_keybar");
        public static final int calc_show_hidden_sheets = BGFind.getIdstring("calc_show_hidden_sheets");
        public static final int calc_worksheets = BGFind.getIdstring("calc_worksheets");
        public static final int edit = BGFind.getIdstring("edit");
        public static final int edit_text = BGFind.getIdstring("edit_text");
        public static final int comment = BGFind.getIdstring("comment");
        public static final int edit_comment = BGFind.getIdstring("edit_comment");
        public static final int delete_comment = BGFind.getIdstring("delete_comment");
        public static final int delete_hyperlink = BGFind.getIdstring("delete_hyperlink");
        public static final int effect = BGFind.getIdstring("effect");
        public static final int font = BGFind.getIdstring("font");
        public static final int font_color = BGFind.getIdstring("font_color");
        public static final int bold = BGFind.getIdstring("bold");
        public static final int color = BGFind.getIdstring("color");
        public static final int calc_bg_color = BGFind.getIdstring("calc_bg_color");
        public static final int border = BGFind.getIdstring("border");
        public static final int add_text = BGFind.getIdstring("add_text");
        public static final int fill_color = BGFind.getIdstring("fill_color");
        public static final int crop = BGFind.getIdstring("crop");
        public static final int align = BGFind.getIdstring("align");
        public static final int align_justified = BGFind.getIdstring("align_justified");
        public static final int align_center = BGFind.getIdstring("align_center");
        public static final int align_right = BGFind.getIdstring("align_right");
        public static final int align_left = BGFind.getIdstring("align_left");

        public static final int delete_drawnshape = BGFind.getIdstring("delete_drawnshape");
        public static final int delete_drawnshape_all = BGFind.getIdstring("delete_drawnshape_all");
        public static final int exit_drawnshape = BGFind.getIdstring("exit_drawnshape");

        public static final int file_name = BGFind.getIdstring("file_name");
        public static final int copy_format = BGFind.getIdstring("copy_format");

        public static final int calc_hd = BGFind.getIdstring("calc_hd");
        public static final int finish_dialog_message_string_pre = BGFind.getIdstring("finish_dialog_message_string_pre");

        public static final int cut = BGFind.getIdstring("cut");
        public static final int copy = BGFind.getIdstring("copy");
        public static final int dstrike = BGFind.getIdstring("dstrike");
        public static final int all_caps = BGFind.getIdstring("all_caps");

        public static final int auto = BGFind.getIdstring("auto");
        public static final int comment_text_max_size = BGFind.getIdstring("comment_text_max_size");
        public static final int comment_text_max_size_temp = BGFind.getIdstring("comment_text_max_size_temp");

        public static final int calc_title_app = BGFind.getIdstring("calc_title_app");
        public static final int end_multi_selection = BGFind.getIdstring("end_multi_selection");

        public static final int freedraw_caption = BGFind.getIdstring("freedraw_caption");
        public static final int freedraw_detect_shapes = BGFind.getIdstring("freedraw_detect_shapes");
        public static final int freedraw_eraser = BGFind.getIdstring("freedraw_eraser");

        public static final int do_not_show_again = BGFind.getIdstring("do_not_show_again");
        public static final int caption_standard_color = BGFind.getIdstring("caption_standard_color");
        public static final int caption_natural_color = BGFind.getIdstring("caption_natural_color");
        public static final int caption_color_chooser = BGFind.getIdstring("caption_color_chooser");

        public static final int calc_preferences = BGFind.getIdstring("calc_preferences");
        public static final int calc_msg_title = BGFind.getIdstring("calc_msg_title");
        public static final int calc_title_about = BGFind.getIdstring("calc_title_about");

        public static final int calc_select_sheet = BGFind.getIdstring("calc_select_sheet");
        public static final int calc_msg_enter_ref = BGFind.getIdstring("calc_msg_enter_ref");
        public static final int calc_label_print_range = BGFind.getIdstring("calc_label_print_range");
        public static final int calc_msg_print_current = BGFind.getIdstring("calc_msg_print_current");
        public static final int calc_msg_print_range_all = BGFind.getIdstring("calc_msg_print_range_all");
        public static final int calc_msg_print_ok = BGFind.getIdstring("calc_msg_print_ok");
        public static final int calc_msg_print_cancel = BGFind.getIdstring("calc_msg_print_cancel");

        public static final int file = BGFind.getIdstring("file");
        public static final int directory = BGFind.getIdstring("directory");
        public static final int calc_untitled = BGFind.getIdstring("calc_untitled");
        public static final int find_entire_cell_only = BGFind.getIdstring("find_entire_cell_only");
        public static final int find_whole_word_only = BGFind.getIdstring("find_whole_word_only");
        public static final int match_case = BGFind.getIdstring("match_case");
        public static final int finder_view_find = BGFind.getIdstring("finder_view_find");
        public static final int finder_view_replace = BGFind.getIdstring("finder_view_replace");
        public static final int finderview_clear = BGFind.getIdstring("finderview_clear");
        public static final int finderview_next = BGFind.getIdstring("finderview_next");
        public static final int finderview_options = BGFind.getIdstring("finderview_options");
        public static final int finderview_previous = BGFind.getIdstring("finderview_previous");
        public static final int finderview_replace = BGFind.getIdstring("finderview_replace");
        public static final int calc_autofilter_all = BGFind.getIdstring("calc_autofilter_all");
        public static final int calc_autofilter_ascending_sort = BGFind.getIdstring("calc_autofilter_ascending_sort");
        public static final int calc_autofilter_descending_sort = BGFind.getIdstring("calc_autofilter_descending_sort");
        public static final int calc_msg_shows_hidden_sheets = BGFind.getIdstring("calc_msg_shows_hidden_sheets");
        public static final int calc_msg_shows_hidden_keybar = BGFind.getIdstring("calc_msg_shows_hidden_keybar");
        public static final int edit_rows_columns = BGFind.getIdstring("edit_rows_columns");
        public static final int calc_msg_row_resize = BGFind.getIdstring("calc_msg_row_resize");
        public static final int calc_msg_col_resize = BGFind.getIdstring("calc_msg_col_resize");
        public static final int delete_table = BGFind.getIdstring("delete_table");
        public static final int calc_msg_searching = BGFind.getIdstring("calc_msg_searching");
        public static final int calc_msg_invalid_ref = BGFind.getIdstring("calc_msg_invalid_ref");
        public static final int calc_msg_requires_identical_sized_cells = BGFind.getIdstring("calc_msg_requires_identical_sized_cells");
        public static final int calc_msg_invalid_dir = BGFind.getIdstring("calc_msg_invalid_dir");
        public static final int calc_msg_empty_sheet = BGFind.getIdstring("calc_msg_empty_sheet");
        public static final int activate_now = BGFind.getIdstring("activate_now");
        public static final int activate_desc = BGFind.getIdstring("activate_desc");
        public static final int activate_title = BGFind.getIdstring("activate_title");
        public static final int activate_result_failed_invalid_hardware = BGFind.getIdstring("activate_result_failed_invalid_hardware");
        public static final int activate_result_failed_network_error = BGFind.getIdstring("activate_result_failed_network_error");
        public static final int activate_result_failed_server_error = BGFind.getIdstring("activate_result_failed_server_error");
        public static final int activate_result_ok = BGFind.getIdstring("activate_result_ok");
        public static final int activate_new_desc = BGFind.getIdstring("activate_new_desc");

        public static final int choose = BGFind.getIdstring("choose");
        public static final int dictionary = BGFind.getIdstring("dictionary");
        public static final int exit = BGFind.getIdstring("exit");

        public static final int descrpt_hwpviewer = BGFind.getIdstring("descrpt_hwpviewer");
        public static final int descrpt_write = BGFind.getIdstring("descrpt_write");
        public static final int descrpt_write2 = BGFind.getIdstring("descrpt_write2");
        public static final int descrpt_write3 = BGFind.getIdstring("descrpt_write3");
        public static final int descrpt_calc = BGFind.getIdstring("descrpt_calc");
        public static final int descrpt_calc2 = BGFind.getIdstring("descrpt_calc2");
        public static final int descrpt_calc3 = BGFind.getIdstring("descrpt_calc3");
        public static final int descrpt_show = BGFind.getIdstring("descrpt_show");
        public static final int descrpt_show2 = BGFind.getIdstring("descrpt_show2");
        public static final int descrpt_show3 = BGFind.getIdstring("descrpt_show3");
        public static final int descrpt_pdf = BGFind.getIdstring("descrpt_pdf");
        public static final int descrpt_app = BGFind.getIdstring("descrpt_app");

        public static final int fileprop_filename = BGFind.getIdstring("fileprop_filename");
        public static final int fileprop_location = BGFind.getIdstring("fileprop_location");
        public static final int fileprop_filesize = BGFind.getIdstring("fileprop_filesize");
        public static final int fileprop_filetype = BGFind.getIdstring("fileprop_filetype");
        public static final int fileprop_creator = BGFind.getIdstring("fileprop_creator");
        public static final int fileprop_lastsavedtm = BGFind.getIdstring("fileprop_lastsavedtm");
        public static final int fileprop_charcount = BGFind.getIdstring("fileprop_charcount");
        public static final int fileprop_version = BGFind.getIdstring("fileprop_version");
        public static final int fileprop_bytecount = BGFind.getIdstring("fileprop_bytecount");
        public static final int fileprop_parcount = BGFind.getIdstring("fileprop_parcount");
        public static final int fileprop_hiddencount = BGFind.getIdstring("fileprop_hiddencount");
        public static final int fileprop_wordcount = BGFind.getIdstring("fileprop_wordcount");
        public static final int fileprop_linecount = BGFind.getIdstring("fileprop_linecount");
        public static final int fileprop_mmclipcount = BGFind.getIdstring("fileprop_mmclipcount");
        public static final int fileprop_codepage = BGFind.getIdstring("fileprop_codepage");
        public static final int fileprop_template = BGFind.getIdstring("fileprop_template");
        public static final int fileprop_noinfo = BGFind.getIdstring("fileprop_noinfo");
        public static final int fileprop_security = BGFind.getIdstring("fileprop_security");
        public static final int fileprop_extended = BGFind.getIdstring("fileprop_extended");
        public static final int fileprop_presformat = BGFind.getIdstring("fileprop_presformat");
        public static final int fileprop_sharedoc = BGFind.getIdstring("fileprop_sharedoc");
        public static final int fileprop_company = BGFind.getIdstring("fileprop_company");
        public static final int fileprop_scale = BGFind.getIdstring("fileprop_scale");
        public static final int fileprop_lastmodifiedby = BGFind.getIdstring("fileprop_lastmodifiedby");
        public static final int fileprop_appversion = BGFind.getIdstring("fileprop_appversion");
        public static final int fileprop_manager = BGFind.getIdstring("fileprop_manager");
        public static final int fileprop_appname = BGFind.getIdstring("fileprop_appname");
        public static final int fileprop_lastmodified = BGFind.getIdstring("fileprop_lastmodified");
        public static final int fileprop_language = BGFind.getIdstring("fileprop_language");
        public static final int fileprop_revnumber = BGFind.getIdstring("fileprop_revnumber");
        public static final int fileprop_notecouont = BGFind.getIdstring("fileprop_notecouont");
        public static final int fileprop_slidecount = BGFind.getIdstring("fileprop_slidecount");
        public static final int fileprop_basic = BGFind.getIdstring("fileprop_basic");
        public static final int fileprop_charwithspacecount = BGFind.getIdstring("fileprop_charwithspacecount");
        public static final int fileprop_pagecount = BGFind.getIdstring("fileprop_pagecount");
        public static final int fileproperties = BGFind.getIdstring("fileproperties");
        public static final int fileprop_title = BGFind.getIdstring("fileprop_title");
        public static final int fileprop_subject = BGFind.getIdstring("fileprop_subject");
        public static final int fileprop_author = BGFind.getIdstring("fileprop_author");
        public static final int fileprop_createdtm = BGFind.getIdstring("fileprop_createdtm");
        public static final int fileprop_comments = BGFind.getIdstring("fileprop_comments");
        public static final int fileprop_keywords = BGFind.getIdstring("fileprop_keywords");
        public static final int fileprop_category = BGFind.getIdstring("fileprop_category");
        public static final int fileprop_value_attachment = BGFind.getIdstring("fileprop_value_attachment");
        public static final int fileprop_lastprinted = BGFind.getIdstring("fileprop_lastprinted");
        public static final int fileprop_value_shared = BGFind.getIdstring("fileprop_value_shared");
        public static final int fileprop_value_not_shared = BGFind.getIdstring("fileprop_value_not_shared");
        public static final int fileprop_description = BGFind.getIdstring("fileprop_description");

        public static final int about_title = BGFind.getIdstring("about_title");
        public static final int font_introduce_dialog_message = BGFind.getIdstring("font_introduce_dialog_message");
        public static final int font_introduce_dialog_check_message = BGFind.getIdstring("font_introduce_dialog_check_message");
        public static final int btn_email_attach_preview = BGFind.getIdstring("btn_email_attach_preview");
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
	

    public static final class id {
        public static final int calc_act_copy_to_clipboard = BGFind.getIdid("calc_act_copy_to_clipboard");
        public static final int calc_act_freeze_panes = BGFind.getIdid("calc_act_freeze_panes");
        public static final int calc_act_shared_cell = BGFind.getIdid("calc_act_shared_cell");
        public static final int calc_act_shared_shape = BGFind.getIdid("calc_act_shared_shape");
        public static final int calc_act_shared_sheet = BGFind.getIdid("calc_act_shared_sheet");
        public static final int calc_act_update_preferences = BGFind.getIdid("calc_act_update_preferences");
        public static final int calc_actionbar_dropdown_title = BGFind.getIdid("calc_actionbar_dropdown_title");
        public static final int calc_actionbar_subtitle = BGFind.getIdid("calc_actionbar_subtitle");
        public static final int calc_actionbar_title = BGFind.getIdid("calc_actionbar_title");
        public static final int calc_actionmode_copy = BGFind.getIdid("calc_actionmode_copy");
        public static final int calc_actionmode_freeze = BGFind.getIdid("calc_actionmode_freeze");
        public static final int calc_actionmode_share = BGFind.getIdid("calc_actionmode_share");
        public static final int calc_comment_view_text = BGFind.getIdid("calc_comment_view_text");
        public static final int calc_menu_find = BGFind.getIdid("calc_menu_find");
        public static final int calc_menu_goto = BGFind.getIdid("calc_menu_goto");
        public static final int calc_menu_full_screen = BGFind.getIdid("calc_menu_full_screen");
        public static final int calc_menu_integrated_send = BGFind.getIdid("calc_menu_integrated_send");
        public static final int calc_menu_print = BGFind.getIdid("calc_menu_print");
        public static final int calc_book_view = BGFind.getIdid("calc_book_view");
        public static final int calc_sheet_tabs = BGFind.getIdid("calc_sheet_tabs");
        public static final int field_input = BGFind.getIdid("field_input");
    }

    public static final class dimen {
        public static final int arrow_button_max_size = BGFind.getIddimen("arrow_button_max_size");
        public static final int object_control_handler_size = BGFind.getIddimen("object_control_handler_size");
        public static final int calc_tab_overlap_width = BGFind.getIddimen("calc_tab_overlap_width");
        public static final int calc_tab_height = BGFind.getIddimen("calc_tab_height");
        public static final int calc_tab_fixedWidth = BGFind.getIddimen("calc_tab_fixedWidth");
        public static final int calc_tab_first_hpadding = BGFind.getIddimen("calc_tab_first_hpadding");
        public static final int calc_tab_font_height = BGFind.getIddimen("calc_tab_font_height");
        public static final int calc_tab_font_select_height = BGFind.getIddimen("calc_tab_font_select_height");
        public static final int calc_lpadding_select = BGFind.getIddimen("calc_lpadding_select");
        public static final int calc_lpadding_other = BGFind.getIddimen("calc_lpadding_other");
        public static final int calc_rpadding_select = BGFind.getIddimen("calc_rpadding_select");
        public static final int calc_rpadding_other = BGFind.getIddimen("calc_rpadding_other");
        public static final int calc_vpadding = BGFind.getIddimen("calc_vpadding");
        public static final int calc_tab_top_padding = BGFind.getIddimen("calc_tab_top_padding");
        public static final int calc_tab_load_icon_right_margin = BGFind.getIddimen("calc_tab_load_icon_right_margin");
    }

    public static final class color {
        public static final int calc_grid_color = BGFind.getIdcolor("calc_grid_color");
        public static final int calc_header_color_background = BGFind.getIdcolor("calc_header_color_background");
        public static final int calc_header_color_line = BGFind.getIdcolor("calc_header_color_line");
        public static final int calc_header_color_selection = BGFind.getIdcolor("calc_header_color_selection");
        public static final int calc_header_color_text = BGFind.getIdcolor("calc_header_color_text");
        public static final int calc_inner_selection_handle = BGFind.getIdcolor("calc_inner_selection_handle");
        public static final int calc_selection_box = BGFind.getIdcolor("calc_selection_box");
        public static final int calc_selection_formula_handle = BGFind.getIdcolor("calc_selection_formula_handle");
        public static final int calc_selection_handle = BGFind.getIdcolor("calc_selection_handle");
        public static final int calc_tab_title_unselected = BGFind.getIdcolor("calc_tab_title_unselected");
        public static final int calc_tab_title_selected = BGFind.getIdcolor("calc_tab_title_selected");
        public static final int calc_tab_title_hidden = BGFind.getIdcolor("calc_tab_title_hidden");
        public static final int calc_tab_title_emphasize = BGFind.getIdcolor("calc_tab_title_emphasize");
        public static final int calc_tab_title_moving = BGFind.getIdcolor("calc_tab_title_moving");
        public static final int calc_tab_selected = BGFind.getIdcolor("calc_tab_selected");
        public static final int calc_tab_unselected = BGFind.getIdcolor("calc_tab_unselected");
        public static final int calc_tab_emphasize = BGFind.getIdcolor("calc_tab_emphasize");
        public static final int calc_tab_moving = BGFind.getIdcolor("calc_tab_moving");
        public static final int calc_tab_underline = BGFind.getIdcolor("calc_tab_underline");
    }

    public static final class drawable {
        public static final int actionbar_item_bg = BGFind.getIddrawable("actionbar_item_bg");
        public static final int cf_icon_arrow_diag_down = BGFind.getIddrawable("cf_icon_arrow_diag_down");
        public static final int cf_icon_arrow_diag_up = BGFind.getIddrawable("cf_icon_arrow_diag_up");
        public static final int cf_icon_arrow_down = BGFind.getIddrawable("cf_icon_arrow_down");
        public static final int cf_icon_arrow_gray_diag_down = BGFind.getIddrawable("cf_icon_arrow_gray_diag_down");
        public static final int cf_icon_arrow_gray_diag_up = BGFind.getIddrawable("cf_icon_arrow_gray_diag_up");
        public static final int cf_icon_arrow_gray_down = BGFind.getIddrawable("cf_icon_arrow_gray_down");
        public static final int cf_icon_arrow_gray_right = BGFind.getIddrawable("cf_icon_arrow_gray_right");
        public static final int cf_icon_arrow_gray_up = BGFind.getIddrawable("cf_icon_arrow_gray_up");
        public static final int cf_icon_arrow_right = BGFind.getIddrawable("cf_icon_arrow_right");
        public static final int cf_icon_arrow_up = BGFind.getIddrawable("cf_icon_arrow_up");
        public static final int cf_icon_box_0 = BGFind.getIddrawable("cf_icon_box_0");
        public static final int cf_icon_box_1 = BGFind.getIddrawable("cf_icon_box_1");
        public static final int cf_icon_box_2 = BGFind.getIddrawable("cf_icon_box_2");
        public static final int cf_icon_box_3 = BGFind.getIddrawable("cf_icon_box_3");
        public static final int cf_icon_box_4 = BGFind.getIddrawable("cf_icon_box_4");
        public static final int cf_icon_flag_green = BGFind.getIddrawable("cf_icon_flag_green");
        public static final int cf_icon_flag_red = BGFind.getIddrawable("cf_icon_flag_red");
        public static final int cf_icon_flag_yellow = BGFind.getIddrawable("cf_icon_flag_yellow");
        public static final int cf_icon_quarter_0 = BGFind.getIddrawable("cf_icon_quarter_0");
        public static final int cf_icon_quarter_1 = BGFind.getIddrawable("cf_icon_quarter_1");
        public static final int cf_icon_quarter_2 = BGFind.getIddrawable("cf_icon_quarter_2");
        public static final int cf_icon_quarter_3 = BGFind.getIddrawable("cf_icon_quarter_3");
        public static final int cf_icon_quarter_4 = BGFind.getIddrawable("cf_icon_quarter_4");
        public static final int cf_icon_rating_0 = BGFind.getIddrawable("cf_icon_rating_0");
        public static final int cf_icon_rating_1 = BGFind.getIddrawable("cf_icon_rating_1");
        public static final int cf_icon_rating_2 = BGFind.getIddrawable("cf_icon_rating_2");
        public static final int cf_icon_rating_3 = BGFind.getIddrawable("cf_icon_rating_3");
        public static final int cf_icon_rating_4 = BGFind.getIddrawable("cf_icon_rating_4");
        public static final int cf_icon_red_to_black_black = BGFind.getIddrawable("cf_icon_red_to_black_black");
        public static final int cf_icon_red_to_black_gray = BGFind.getIddrawable("cf_icon_red_to_black_gray");
        public static final int cf_icon_red_to_black_light_red = BGFind.getIddrawable("cf_icon_red_to_black_light_red");
        public static final int cf_icon_red_to_black_red = BGFind.getIddrawable("cf_icon_red_to_black_red");
        public static final int cf_icon_shape_circle_green = BGFind.getIddrawable("cf_icon_shape_circle_green");
        public static final int cf_icon_sign_diamond_red = BGFind.getIddrawable("cf_icon_sign_diamond_red");
        public static final int cf_icon_sign_triangle_yellow = BGFind.getIddrawable("cf_icon_sign_triangle_yellow");
        public static final int cf_icon_star_empty = BGFind.getIddrawable("cf_icon_star_empty");
        public static final int cf_icon_star_full = BGFind.getIddrawable("cf_icon_star_full");
        public static final int cf_icon_star_half = BGFind.getIddrawable("cf_icon_star_half");
        public static final int cf_icon_symbol1_check = BGFind.getIddrawable("cf_icon_symbol1_check");
        public static final int cf_icon_symbol1_cross = BGFind.getIddrawable("cf_icon_symbol1_cross");
        public static final int cf_icon_symbol1_exclamation = BGFind.getIddrawable("cf_icon_symbol1_exclamation");
        public static final int cf_icon_symbol2_check = BGFind.getIddrawable("cf_icon_symbol2_check");
        public static final int cf_icon_symbol2_cross = BGFind.getIddrawable("cf_icon_symbol2_cross");
        public static final int cf_icon_symbol2_exclamation = BGFind.getIddrawable("cf_icon_symbol2_exclamation");
        public static final int cf_icon_traffic_light_2_green = BGFind.getIddrawable("cf_icon_traffic_light_2_green");
        public static final int cf_icon_traffic_light_2_red = BGFind.getIddrawable("cf_icon_traffic_light_2_red");
        public static final int cf_icon_traffic_light_2_yellow = BGFind.getIddrawable("cf_icon_traffic_light_2_yellow");
        public static final int cf_icon_traffic_light_circle_black = BGFind.getIddrawable("cf_icon_traffic_light_circle_black");
        public static final int cf_icon_traffic_light_circle_red = BGFind.getIddrawable("cf_icon_traffic_light_circle_red");
        public static final int cf_icon_traffic_light_circle_yellow = BGFind.getIddrawable("cf_icon_traffic_light_circle_yellow");
        public static final int cf_icon_triangle_down = BGFind.getIddrawable("cf_icon_triangle_down");
        public static final int cf_icon_triangle_flat = BGFind.getIddrawable("cf_icon_triangle_flat");
        public static final int cf_icon_triangle_up = BGFind.getIddrawable("cf_icon_triangle_up");
        public static final int ic_menu_full_screen = BGFind.getIddrawable("ic_menu_full_screen");
        public static final int ic_menu_normal_screen = BGFind.getIddrawable("ic_menu_normal_screen");
        public static final int fs_document_common_bg = BGFind.getIddrawable("fs_document_common_bg");
        public static final int calc_tab_loading_icon = BGFind.getIddrawable("calc_tab_loading_icon");
        public static final int calc_tab_hidden_bg = BGFind.getIddrawable("calc_tab_hidden_bg");
    }


    public static final class array {
        public static final int calc_extended_zoom_values = BGFind.getIdarray("calc_extended_zoom_values");
    }
}
