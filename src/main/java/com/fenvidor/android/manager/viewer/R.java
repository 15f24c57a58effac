package com.fenvidor.android.manager.viewer;

import com.lordedor.BGFind;

// Resource identifiers resolved at runtime through BGFind.
public class R {






    






















    public static final class id
    {

    	public static final int menu_about = BGFind.getIdid("menu_about");

        
        public static final int margin = BGFind.getIdid("margin");
        public static final int multiply = BGFind.getIdid("multiply");
        public static final int scribble_actionbar = BGFind.getIdid("scribble_actionbar");
        public static final int scribble_main_pad = BGFind.getIdid("scribble_main_pad");
        public static final int scribblepad_action_delete = BGFind.getIdid("scribblepad_action_delete");
        public static final int scribblepad_action_done = BGFind.getIdid("scribblepad_action_done");
        public static final int scribblepad_action_exit = BGFind.getIdid("scribblepad_action_exit");
        public static final int scribblepad_action_line_color = BGFind.getIdid("scribblepad_action_line_color");
        public static final int scribblepad_action_fill_color = BGFind.getIdid("scribblepad_action_fill_color");
        public static final int scribblepad_action_fullscreen = BGFind.getIdid("scribblepad_action_fullscreen");
        public static final int scribblepad_action_format = BGFind.getIdid("scribblepad_action_format");
        public static final int scribblepad_action_switch_input_mode = BGFind.getIdid("scribblepad_action_switch_input_mode");
        public static final int btn_save_as_ok = BGFind.getIdid("btn_save_as_ok");
        public static final int btn_save_to = BGFind.getIdid("btn_save_to");
        public static final int main_content = BGFind.getIdid("main_content");
        public static final int common_action_preview_attach = BGFind.getIdid("common_action_preview_attach");
        public static final int menu_find = BGFind.getIdid("menu_find");
        public static final int search_bar_found = BGFind.getIdid("search_bar_found");
        public static final int search_bar_query = BGFind.getIdid("search_bar_query");
        public static final int main_view = BGFind.getIdid("main_view");
        public final static int license_text = BGFind.getIdid("license_text");
		public final static int menu_font_downloaded = BGFind.getIdid("menu_font_downloaded");
		public final static int menu_font_download = BGFind.getIdid("menu_font_download");
        public static final int menu_delete_all = BGFind.getIdid("menu_delete_all");
        public static final int empty_progress = BGFind.getIdid("empty_progress");
        public static final int empty_image = BGFind.getIdid("empty_image");
        public static final int empty_label = BGFind.getIdid("empty_label");
        public static final int message = BGFind.getIdid("message");
        public static final int menu_delete = BGFind.getIdid("menu_delete");
        public static final int home_online = BGFind.getIdid("home_online");
        public static final int manager_empty_progress = BGFind.getIdid("manager_empty_progress");
        public static final int manager_empty_image = BGFind.getIdid("manager_empty_image");
        public static final int manager_empty_label = BGFind.getIdid("manager_empty_label");
        public static final int recent_empty_progress = BGFind.getIdid("recent_empty_progress");
        public static final int recent_empty_image = BGFind.getIdid("recent_empty_image");
        public static final int hyperlink_text_edit = BGFind.getIdid("hyperlink_text_edit");
        public final static int file_extension = BGFind.getIdid("file_extension");
        public final static int file_filter_menubar_view = BGFind.getIdid("file_filter_menubar_view");
        public final static int file_filter_calc = BGFind.getIdid("file_filter_calc");
        public final static int file_filter_hwp = BGFind.getIdid("file_filter_hwp");
        public final static int file_filter_show = BGFind.getIdid("file_filter_show");
        public final static int file_filter_write = BGFind.getIdid("file_filter_write");
        public final static int file_filter_pdf = BGFind.getIdid("file_filter_pdf");
        public final static int file_filter_all = BGFind.getIdid("file_filter_all");
        public final static int file_filter_group = BGFind.getIdid("file_filter_group");
        public final static int file_filter_info_calc_count = BGFind.getIdid("file_filter_info_calc_count");
        public final static int file_filter_info_hwp_count = BGFind.getIdid("file_filter_info_hwp_count");
        public final static int file_filter_info_hwp_divider = BGFind.getIdid("file_filter_info_hwp_divider");
        public final static int file_filter_info_show_count = BGFind.getIdid("file_filter_info_show_count");
        public final static int file_filter_info_write_count = BGFind.getIdid("file_filter_info_write_count");
        public final static int file_filter_info_pdf_count = BGFind.getIdid("file_filter_info_pdf_count");
        public final static int file_filter_info_calc = BGFind.getIdid("file_filter_info_calc");
        public final static int file_filter_info_show = BGFind.getIdid("file_filter_info_show");
        public final static int file_filter_info_write = BGFind.getIdid("file_filter_info_write");
        public final static int file_filter_info_hwp = BGFind.getIdid("file_filter_info_hwp");
        public final static int file_filter_info_pdf = BGFind.getIdid("file_filter_info_pdf");
        public final static int file_menu_new = BGFind.getIdid("file_menu_new");
        public final static int menu_cancel = BGFind.getIdid("menu_cancel");
        public static final int file_menu_new_divider = BGFind.getIdid("file_menu_new_divider");
        public final static int file_menu_new_folder = BGFind.getIdid("file_menu_new_folder");
        public final static int file_menu_copy = BGFind.getIdid("file_menu_copy");
        public final static int file_menu_move = BGFind.getIdid("file_menu_move");
        public final static int file_menu_send = BGFind.getIdid("file_menu_send");
        public final static int file_menu_upload = BGFind.getIdid("file_menu_upload");
        public final static int file_menu_download = BGFind.getIdid("file_menu_download");
        public final static int file_menu_delete = BGFind.getIdid("file_menu_delete");
        public final static int file_menu_refresh = BGFind.getIdid("file_menu_refresh");
        public final static int file_menu_temp = BGFind.getIdid("file_menu_temp");
        public final static int file_menu_rename = BGFind.getIdid("file_menu_rename");
        public final static int file_menu_exit = BGFind.getIdid("file_menu_exit");
        public final static int file_menu_viewmode_list = BGFind.getIdid("file_menu_viewmode_list");
        public final static int file_menu_viewmode_grid = BGFind.getIdid("file_menu_viewmode_grid");
        public final static int file_menu_viewmode_thumbnail = BGFind.getIdid("file_menu_viewmode_thumbnail");
        public final static int file_menu_more = BGFind.getIdid("file_menu_more");
        public final static int field_input = BGFind.getIdid("field_input");
        public final static int err_oom_kill_button = BGFind.getIdid("err_oom_kill_button");
        public final static int err_oom_ok_button = BGFind.getIdid("err_oom_ok_button");
        public final static int checkbox = BGFind.getIdid("checkbox");
        public final static int selected_view = BGFind.getIdid("selected_view");
        public final static int popup_checkbox = BGFind.getIdid("popup_checkbox");
        public final static int file_menu_choose_online = BGFind.getIdid("file_menu_choose_online");
        public final static int menu_help = BGFind.getIdid("menu_help");
        public final static int file_menu_share = BGFind.getIdid("file_menu_share");
        public final static int file_menu_copy_to_clipboard = BGFind.getIdid("file_menu_copy_to_clipboard");
        public final static int file_menu_select_all = BGFind.getIdid("file_menu_select_all");
        public final static int label_product = BGFind.getIdid("label_product");
        public final static int label_version = BGFind.getIdid("label_version");
        public final static int label_serial = BGFind.getIdid("label_serial");
        public final static int label_copyright = BGFind.getIdid("label_copyright");
        public final static int file_name_enter_text = BGFind.getIdid("file_name_enter_text");
        public final static int left = BGFind.getIdid("left");
        public final static int right = BGFind.getIdid("right");
        public final static int file_save_to_label = BGFind.getIdid("file_save_to_label");
        public final static int file_name_label = BGFind.getIdid("file_name_label");
        public final static int file_type_label = BGFind.getIdid("file_type_label");
        public final static int err_ok_button = BGFind.getIdid("err_ok_button");
        public final static int manager_file_extension = BGFind.getIdid("manager_file_extension");
        public final static int manager_extensions_radio_group = BGFind.getIdid("manager_extensions_radio_group");
        public final static int manager_file_name_label = BGFind.getIdid("manager_file_name_label");
        public final static int manager_file_type_label = BGFind.getIdid("manager_file_type_label");
        public final static int popup_new_calc = BGFind.getIdid("popup_new_calc");
        public final static int popup_new_write = BGFind.getIdid("popup_new_write");
        public final static int popup_new_show = BGFind.getIdid("popup_new_show");
        public final static int button = BGFind.getIdid("button");
        public final static int label_input_msg = BGFind.getIdid("label_input_msg");
        public final static int file_menu_link_share = BGFind.getIdid("file_menu_link_share");
        public final static int file_menu_delete_all = BGFind.getIdid("file_menu_delete_all");
        public final static int file_menu_deselect_all = BGFind.getIdid("file_menu_deselect_all");
        public final static int file_menu_allcheck = BGFind.getIdid("file_menu_allcheck");
        public final static int file_menu_check = BGFind.getIdid("file_menu_check");
        public final static int menu_template_download = BGFind.getIdid("menu_template_download");
        public static final int menu_template_mode = BGFind.getIdid("menu_template_mode");
        public static final int menu_new = BGFind.getIdid("menu_new");
        public static final int menu_new_write = BGFind.getIdid("menu_new_write");
        public static final int menu_new_calc = BGFind.getIdid("menu_new_calc");
        public static final int menu_new_show = BGFind.getIdid("menu_new_show");
        public static final int menu_new_template = BGFind.getIdid("menu_new_template");
        public static final int file_menu_sort = BGFind.getIdid("file_menu_sort");
        public static final int file_menu_upload_here = BGFind.getIdid("file_menu_upload_here");
        public static final int filelist_item_check = BGFind.getIdid("filelist_item_check");
        public static final int list_item_icon = BGFind.getIdid("list_item_icon");
        public static final int default_filelist_item_icon = BGFind.getIdid("default_filelist_item_icon");
        public static final int filelist_item_favorite = BGFind.getIdid("filelist_item_favorite");
        public static final int filelist_item_frame = BGFind.getIdid("filelist_item_frame");
        public static final int filelist_item_name = BGFind.getIdid("filelist_item_name");
        public static final int default_filelist_item_name = BGFind.getIdid("default_filelist_item_name");
        public static final int filelist_item_desc = BGFind.getIdid("filelist_item_desc");
        public static final int default_filelist_item_desc = BGFind.getIdid("default_filelist_item_desc");
        public static final int menu_extra_action_1 = BGFind.getIdid("menu_extra_action_1");
        public static final int menu_extra_action_2 = BGFind.getIdid("menu_extra_action_2");
        public static final int home_content = BGFind.getIdid("home_content");
        public static final int home_recent = BGFind.getIdid("home_recent");
        public static final int home_favorite = BGFind.getIdid("home_favorite");
        public static final int home_menu_extended = BGFind.getIdid("home_menu_extended");
        public static final int permission_list = BGFind.getIdid("permission_list");
        public static final int list = BGFind.getIdid("list");
        public static final int name = BGFind.getIdid("name");
        public static final int home_alldocs = BGFind.getIdid("home_alldocs");
        public static final int home_storage = BGFind.getIdid("home_storage");
        public static final int local_directory_path_textview = BGFind.getIdid("local_directory_path_textview");
        public static final int extensions_radio_group = BGFind.getIdid("extensions_radio_group");
        public static final int file_type = BGFind.getIdid("file_type");
        public static final int id_msg_dialog_4buttons = BGFind.getIdid("id_msg_dialog_4buttons");
        public static final int choose_folder_list = BGFind.getIdid("choose_folder_list");
        public static final int choose_folder_desc = BGFind.getIdid("choose_folder_desc");
        public static final int choose_folder_desc_divider = BGFind.getIdid("choose_folder_desc_divider");
        public static final int choose_folder_divider = BGFind.getIdid("choose_folder_divider");
        public static final int choose_folder_btn = BGFind.getIdid("choose_folder_btn");
        public static final int content = BGFind.getIdid("content");
        public static final int fullscreen = BGFind.getIdid("fullscreen");
        public static final int progress_bar = BGFind.getIdid("progress_bar");
        public static final int progressbar = BGFind.getIdid("progressbar");
        public static final int progressbar1 = BGFind.getIdid("progressbar1");
        public static final int progressbar2 = BGFind.getIdid("progressbar2");
        public static final int progresstext = BGFind.getIdid("progresstext");
        public static final int progresstext1 = BGFind.getIdid("progresstext1");
        public static final int progresstext2 = BGFind.getIdid("progresstext2");
        public static final int empty_message = BGFind.getIdid("empty_message");
        public static final int empty_progress_message = BGFind.getIdid("empty_progress_message");
        public static final int manager_empty_message = BGFind.getIdid("manager_empty_message");
        public static final int recent_preview_pager = BGFind.getIdid("recent_preview_pager");
        public static final int recent_preview_pager_indicator = BGFind.getIdid("recent_preview_pager_indicator");
        public static final int recent_preview_empty = BGFind.getIdid("recent_preview_empty");
        public static final int menu_template_delete_mode = BGFind.getIdid("menu_template_delete_mode");
        public static final int menu_template_delete_mode_exit = BGFind.getIdid("menu_template_delete_mode_exit");
        public static final int exit_banner_title_image = BGFind.getIdid("exit_banner_title_image");
        public static final int id_tag_viewholder = BGFind.getIdid("id_tag_viewholder");
        public static final int id_tag_template = BGFind.getIdid("id_tag_template");
        public static final int id_tag_position = BGFind.getIdid("id_tag_position");
        public static final int menu_preference = BGFind.getIdid("menu_preference");

        public static final int resolve_list_item_icon = BGFind.getIdid("resolve_list_item_icon");
        public static final int resolve_list_item_text1 = BGFind.getIdid("resolve_list_item_text1");
        public static final int resolve_list_item_text2 = BGFind.getIdid("resolve_list_item_text2");
        public static final int id_tag_sortby = BGFind.getIdid("id_tag_sortby");
        public static final int id_tag_filtertype = BGFind.getIdid("id_tag_filtertype");
        public static final int contextmenu_bar = BGFind.getIdid("contextmenu_bar");
        public static final int decline = BGFind.getIdid("decline");
        public static final int hyperlink_url_label = BGFind.getIdid("hyperlink_url_label");
        public static final int hyperlink_url_text = BGFind.getIdid("hyperlink_url_text");
        public static final int hyperlink_text_label = BGFind.getIdid("hyperlink_text_label");
        public static final int email_chooser_item_name = BGFind.getIdid("email_chooser_item_name");
        public static final int email_chooser_item_email = BGFind.getIdid("email_chooser_item_email");

        public static final int email_chooser_choose = BGFind.getIdid("email_chooser_choose");
        public static final int email_chooser_item_check = BGFind.getIdid("email_chooser_item_check");
        public static final int email_chooser_item_photo = BGFind.getIdid("email_chooser_item_photo");
        public static final int label_err_msg = BGFind.getIdid("label_err_msg");
        public static final int choose_file_browse = BGFind.getIdid("choose_file_browse");
        public static final int choose_file_filepath = BGFind.getIdid("choose_file_filepath");
        public static final int choose_file_filepath_text = BGFind.getIdid("choose_file_filepath_text");
        public static final int filelist_item_delete = BGFind.getIdid("filelist_item_delete");
        public static final int home_editor_download = BGFind.getIdid("home_editor_download");
        public static final int menu_logout = BGFind.getIdid("menu_logout");
        public static final int menu_login = BGFind.getIdid("menu_login");
        public static final int exit_banner_cancel_button = BGFind.getIdid("exit_banner_cancel_button");
        public static final int exit_banner_middle_button = BGFind.getIdid("exit_banner_middle_button");
        public static final int exit_banner_ok_button = BGFind.getIdid("exit_banner_ok_button");
        public static final int exit_banner_button_frame = BGFind.getIdid("exit_banner_button_frame");
        public static final int exit_banner_middle_frame = BGFind.getIdid("exit_banner_middle_frame");
        public static final int exit_banner_middle_description = BGFind.getIdid("exit_banner_middle_description");
        public static final int fileprop_key = BGFind.getIdid("fileprop_key");
        public static final int fileprop_value = BGFind.getIdid("fileprop_value");
        public static final int choose_folder_list_empty = BGFind.getIdid("choose_folder_list_empty");
        public static final int filelist_item_module = BGFind.getIdid("filelist_item_module");
        public static final int filelist_item_check_frame = BGFind.getIdid("filelist_item_check_frame");
        public static final int filelist_item_icon = BGFind.getIdid("filelist_item_icon");
        public static final int filelist_item_favorite_frame = BGFind.getIdid("filelist_item_favorite_frame");
        public static final int filelist_item_subdesc = BGFind.getIdid("filelist_item_subdesc");
        public static final int recent_preview_frame = BGFind.getIdid("recent_preview_frame");
        public static final int recent_preview_item_titlebar = BGFind.getIdid("recent_preview_item_titlebar");
        public static final int recent_preview_item_icon = BGFind.getIdid("recent_preview_item_icon");
        public static final int recent_preview_item_name = BGFind.getIdid("recent_preview_item_name");
        public static final int recent_preview_item_menubar = BGFind.getIdid("recent_preview_item_menubar");
        public static final int recent_preview_fragment = BGFind.getIdid("recent_preview_fragment");
        public static final int enter_text = BGFind.getIdid("enter_text");
        public static final int enter_text_layout = BGFind.getIdid("enter_text_layout");
        public static final int eula_scrollView = BGFind.getIdid("eula_scrollView");
        public static final int eula_content = BGFind.getIdid("eula_content");
        public static final int eula_main_content = BGFind.getIdid("eula_main_content");
        public static final int install_state_text = BGFind.getIdid("install_state_text");
        public static final int filelist_item_grid_menu = BGFind.getIdid("filelist_item_grid_menu");
        public static final int filelist_item_grid_menu_share = BGFind.getIdid("filelist_item_grid_menu_share");
        public static final int filelist_item_grid_menu_upload = BGFind.getIdid("filelist_item_grid_menu_upload");
        public final static int content_filelist_empty = BGFind.getIdid("content_filelist_empty");
        public final static int content_filelist_list = BGFind.getIdid("content_filelist_list");
        public static final int filelist_item_grid_title_bar = BGFind.getIdid("filelist_item_grid_title_bar");
        public static final int filelist_item_grid_menu_favorite = BGFind.getIdid("filelist_item_grid_menu_favorite");
        public static final int filelist_item_grid_menu_bar = BGFind.getIdid("filelist_item_grid_menu_bar");
        public static final int filelist_item_grid_menu_close = BGFind.getIdid("filelist_item_grid_menu_close");
        public static final int recent_preview_item_menu_send = BGFind.getIdid("recent_preview_item_menu_send");
        public static final int recent_preview_item_menu_open = BGFind.getIdid("recent_preview_item_menu_open");
        public static final int recent_preview_item_menu_upload = BGFind.getIdid("recent_preview_item_menu_upload");
        public static final int recent_preview_item_menu_close = BGFind.getIdid("recent_preview_item_menu_close");
        public static final int recent_preview_item_favorite_top_menu = BGFind.getIdid("recent_preview_item_favorite_top_menu");
        public static final int recent_preview_item_favorite_bottom_menu = BGFind.getIdid("recent_preview_item_favorite_bottom_menu");
        public static final int file_action_menubar = BGFind.getIdid("file_action_menubar");
        public static final int findview_option_btn = BGFind.getIdid("findview_option_btn");
        public static final int links = BGFind.getIdid("links");
        public static final int ll_permission_eula_contacts = BGFind.getIdid("ll_permission_eula_contacts");
        public static final int ll_permission_eula_storage = BGFind.getIdid("ll_permission_eula_storage");
        public static final int permission_eula_storage_required = BGFind.getIdid("permission_eula_storage_required");
        public static final int permission_eula_contacts_optional = BGFind.getIdid("permission_eula_contacts_optional");
        public static final int label_oom_err_msg = BGFind.getIdid("label_oom_err_msg");
        public static final int common_dummy_view = BGFind.getIdid("common_dummy_view");
        public static final int list_item_title = BGFind.getIdid("list_item_title");
        public static final int list_item_desc = BGFind.getIdid("list_item_desc");
        public static final int findview_buttons = BGFind.getIdid("findview_buttons");
        public static final int findview_option_1 = BGFind.getIdid("findview_option_1");
        public static final int findview_option_2 = BGFind.getIdid("findview_option_2");
        public static final int findview_find_textview = BGFind.getIdid("findview_find_textview");
        public static final int findview_message = BGFind.getIdid("findview_message");
        public static final int findview_prev_btn = BGFind.getIdid("findview_prev_btn");
        public static final int findview_next_btn = BGFind.getIdid("findview_next_btn");
        public static final int findview_replace_textview = BGFind.getIdid("findview_replace_textview");
        public static final int findview_replace_btn = BGFind.getIdid("findview_replace_btn");
        public static final int home_menu_frame = BGFind.getIdid("home_menu_frame");
    }

}
