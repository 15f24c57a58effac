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
    }

}
