package com.fenvidor.android.manager.viewer;

import com.lordedor.BGFind;

// Resource identifiers resolved at runtime through BGFind.
public class R {
    public static final class id {
        public static final int file_menu_details = BGFind.getIdid("file_menu_details");
        public static final int file_menu_info = BGFind.getIdid("file_menu_info");
        public static final int file_menu_optional = BGFind.getIdid("file_menu_optional");
        public static final int file_menu_remove = BGFind.getIdid("file_menu_remove");
        public static final int file_menu_search = BGFind.getIdid("file_menu_search");
        public static final int file_menu_switch_service = BGFind.getIdid("file_menu_switch_service");

        public static final int actionmenu_item_icon = BGFind.getIdid("actionmenu_item_icon");
        public static final int actionmenu_item_text = BGFind.getIdid("actionmenu_item_text");
        public static final int add_account = BGFind.getIdid("add_account");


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
    

        public static final int share_add_email=com.lordedor.BGFind.getIdid("share_add_email");
        public static final int share_btn=com.lordedor.BGFind.getIdid("share_btn");
        public static final int share_choose_email=com.lordedor.BGFind.getIdid("share_choose_email");
        public static final int share_email_item_delete=com.lordedor.BGFind.getIdid("share_email_item_delete");
        public static final int share_email_item_email=com.lordedor.BGFind.getIdid("share_email_item_email");
        public static final int share_email_list=com.lordedor.BGFind.getIdid("share_email_list");
        public static final int share_images_quality_spinner=com.lordedor.BGFind.getIdid("share_images_quality_spinner");
        public static final int share_images_type_spinner=com.lordedor.BGFind.getIdid("share_images_type_spinner");
        public static final int share_message=com.lordedor.BGFind.getIdid("share_message");
        public static final int slidingmenumain=com.lordedor.BGFind.getIdid("slidingmenumain");
        public static final int splash_banner_checkbox=com.lordedor.BGFind.getIdid("splash_banner_checkbox");
        public static final int splash_banner_layout=com.lordedor.BGFind.getIdid("splash_banner_layout");
        public static final int splash_banner_skip_button=com.lordedor.BGFind.getIdid("splash_banner_skip_button");
        public static final int srcIn=com.lordedor.BGFind.getIdid("srcIn");
        public static final int stat_icon=com.lordedor.BGFind.getIdid("stat_icon");
        public static final int stat_progressbar=com.lordedor.BGFind.getIdid("stat_progressbar");
        public static final int stat_rate=com.lordedor.BGFind.getIdid("stat_rate");
        public static final int stat_title=com.lordedor.BGFind.getIdid("stat_title");
        public static final int textedit_done=com.lordedor.BGFind.getIdid("textedit_done");
        public static final int textedit_edit=com.lordedor.BGFind.getIdid("textedit_edit");
        public static final int title=com.lordedor.BGFind.getIdid("title");
        public static final int tooltip_info=com.lordedor.BGFind.getIdid("tooltip_info");
        public static final int tooltip_layout=com.lordedor.BGFind.getIdid("tooltip_layout");
        public static final int tooltip_ok_btn=com.lordedor.BGFind.getIdid("tooltip_ok_btn");
        public static final int tts_play=com.lordedor.BGFind.getIdid("tts_play");
        public static final int tts_progress=com.lordedor.BGFind.getIdid("tts_progress");
        public static final int tts_stop=com.lordedor.BGFind.getIdid("tts_stop");
        public static final int txtv_permission_eula_agree_description=com.lordedor.BGFind.getIdid("txtv_permission_eula_agree_description");
        public static final int txtv_permission_eula_title=com.lordedor.BGFind.getIdid("txtv_permission_eula_title");
        public static final int ui_print_range_all=com.lordedor.BGFind.getIdid("ui_print_range_all");
        public static final int ui_print_range_current=com.lordedor.BGFind.getIdid("ui_print_range_current");
        public static final int ui_print_range_from_text=com.lordedor.BGFind.getIdid("ui_print_range_from_text");
        public static final int ui_print_range_from_to=com.lordedor.BGFind.getIdid("ui_print_range_from_to");
        public static final int ui_print_range_group=com.lordedor.BGFind.getIdid("ui_print_range_group");
        public static final int ui_print_range_to_text=com.lordedor.BGFind.getIdid("ui_print_range_to_text");
    }

    public static final class integer {
        public static final int actionbar_itemlabel_textsize=com.lordedor.BGFind.getIdinteger("actionbar_itemlabel_textsize");
        public static final int actionbar_title_text_align=com.lordedor.BGFind.getIdinteger("actionbar_title_text_align");
        public static final int actionbar_title_text_color=com.lordedor.BGFind.getIdinteger("actionbar_title_text_color");
        public static final int actionbar_title_text_size=com.lordedor.BGFind.getIdinteger("actionbar_title_text_size");
        public static final int actionbar_title_text_style=com.lordedor.BGFind.getIdinteger("actionbar_title_text_style");
        public static final int caption_name_size=com.lordedor.BGFind.getIdinteger("caption_name_size");
        public static final int caption_text_color=com.lordedor.BGFind.getIdinteger("caption_text_color");
        public static final int color_chooser_button_text_color=com.lordedor.BGFind.getIdinteger("color_chooser_button_text_color");
        public static final int disable_text_color=com.lordedor.BGFind.getIdinteger("disable_text_color");
        public static final int enable_text_color=com.lordedor.BGFind.getIdinteger("enable_text_color");
        public static final int fs_findview_edit_textsize=com.lordedor.BGFind.getIdinteger("fs_findview_edit_textsize");
        public static final int fs_findview_popup_textsize=com.lordedor.BGFind.getIdinteger("fs_findview_popup_textsize");
        public static final int item_text_size=com.lordedor.BGFind.getIdinteger("item_text_size");
        public static final int kpopup_arrow_color=com.lordedor.BGFind.getIdinteger("kpopup_arrow_color");
        public static final int kpopup_background_color=com.lordedor.BGFind.getIdinteger("kpopup_background_color");
        public static final int kpopup_border_color=com.lordedor.BGFind.getIdinteger("kpopup_border_color");
        public static final int recent_preview_col_count=com.lordedor.BGFind.getIdinteger("recent_preview_col_count");
        public static final int recent_preview_max_count=com.lordedor.BGFind.getIdinteger("recent_preview_max_count");
        public static final int recent_preview_row_count=com.lordedor.BGFind.getIdinteger("recent_preview_row_count");
        public static final int spopup_seperate_height=com.lordedor.BGFind.getIdinteger("spopup_seperate_height");
        public static final int spopup_tab_name_seperate_height=com.lordedor.BGFind.getIdinteger("spopup_tab_name_seperate_height");
        public static final int spopup_text_item_text_size=com.lordedor.BGFind.getIdinteger("spopup_text_item_text_size");
        public static final int standard_color_chooser_col_num=com.lordedor.BGFind.getIdinteger("standard_color_chooser_col_num");
        public static final int tficocontextmenu_text_size=com.lordedor.BGFind.getIdinteger("tficocontextmenu_text_size");
    }

    public static final class layout {
        public static final int about_dialog=com.lordedor.BGFind.getIdlayout("about_dialog");
        public static final int actionmenu_item=com.lordedor.BGFind.getIdlayout("actionmenu_item");
        public static final int actionmenu_more=com.lordedor.BGFind.getIdlayout("actionmenu_more");
        public static final int actionmenu_new=com.lordedor.BGFind.getIdlayout("actionmenu_new");
        public static final int activation_main=com.lordedor.BGFind.getIdlayout("activation_main");
        public static final int all_files=com.lordedor.BGFind.getIdlayout("all_files");
        public static final int all_files_actionmenu=com.lordedor.BGFind.getIdlayout("all_files_actionmenu");
        public static final int checkbox=com.lordedor.BGFind.getIdlayout("checkbox");
        public static final int choose_file=com.lordedor.BGFind.getIdlayout("choose_file");
        public static final int choose_file_filepath=com.lordedor.BGFind.getIdlayout("choose_file_filepath");
        public static final int choose_folder=com.lordedor.BGFind.getIdlayout("choose_folder");
        public static final int choose_folder_list_empty=com.lordedor.BGFind.getIdlayout("choose_folder_list_empty");
        public static final int choose_folder_list_item=com.lordedor.BGFind.getIdlayout("choose_folder_list_item");
        public static final int content_filelist=com.lordedor.BGFind.getIdlayout("content_filelist");
        public static final int content_view=com.lordedor.BGFind.getIdlayout("content_view");
        public static final int contextmenu_scrollview=com.lordedor.BGFind.getIdlayout("contextmenu_scrollview");
        public static final int default_filelist_item=com.lordedor.BGFind.getIdlayout("default_filelist_item");
        public static final int dialog_4_buttons=com.lordedor.BGFind.getIdlayout("dialog_4_buttons");
        public static final int dlg_input=com.lordedor.BGFind.getIdlayout("dlg_input");
        public static final int email_chooser=com.lordedor.BGFind.getIdlayout("email_chooser");
        public static final int email_chooser_item=com.lordedor.BGFind.getIdlayout("email_chooser_item");
        public static final int enter_text=com.lordedor.BGFind.getIdlayout("enter_text");
        public static final int error_activity=com.lordedor.BGFind.getIdlayout("error_activity");
        public static final int eula=com.lordedor.BGFind.getIdlayout("eula");
        public static final int exit_banner_dialog=com.lordedor.BGFind.getIdlayout("exit_banner_dialog");
        public static final int file_filter=com.lordedor.BGFind.getIdlayout("file_filter");
        public static final int file_filter_info=com.lordedor.BGFind.getIdlayout("file_filter_info");
        public static final int filelist_item=com.lordedor.BGFind.getIdlayout("filelist_item");
        public static final int filelist_item_grid=com.lordedor.BGFind.getIdlayout("filelist_item_grid");
        public static final int filelist_item_thumbnail=com.lordedor.BGFind.getIdlayout("filelist_item_thumbnail");
        public static final int fileprop_item=com.lordedor.BGFind.getIdlayout("fileprop_item");
        public static final int fs_popup_checkbox=com.lordedor.BGFind.getIdlayout("fs_popup_checkbox");
        public static final int home=com.lordedor.BGFind.getIdlayout("home");
        public static final int home_for_layout_normal=com.lordedor.BGFind.getIdlayout("home_for_layout_normal");
        public static final int home_for_layout_small=com.lordedor.BGFind.getIdlayout("home_for_layout_small");
        public static final int home_menu=com.lordedor.BGFind.getIdlayout("home_menu");
        public static final int home_menu_extended=com.lordedor.BGFind.getIdlayout("home_menu_extended");
        public static final int home_menu_for_layout_small=com.lordedor.BGFind.getIdlayout("home_menu_for_layout_small");
        public static final int home_recent_title=com.lordedor.BGFind.getIdlayout("home_recent_title");
        public static final int hyperlink_dialog=com.lordedor.BGFind.getIdlayout("hyperlink_dialog");
        public static final int list_empty=com.lordedor.BGFind.getIdlayout("list_empty");
        public static final int local=com.lordedor.BGFind.getIdlayout("local");
        public static final int local_actionmenu=com.lordedor.BGFind.getIdlayout("local_actionmenu");
        public static final int local_directory_path=com.lordedor.BGFind.getIdlayout("local_directory_path");
        public static final int one_line_progress=com.lordedor.BGFind.getIdlayout("one_line_progress");
        public static final int out_of_memory_activity=com.lordedor.BGFind.getIdlayout("out_of_memory_activity");
        public static final int permission=com.lordedor.BGFind.getIdlayout("permission");
        public static final int permission_dialog=com.lordedor.BGFind.getIdlayout("permission_dialog");
        public static final int permission_eula=com.lordedor.BGFind.getIdlayout("permission_eula");
        public static final int popup_new=com.lordedor.BGFind.getIdlayout("popup_new");
        public static final int print_range_show=com.lordedor.BGFind.getIdlayout("print_range_show");
        public static final int progress_dialog=com.lordedor.BGFind.getIdlayout("progress_dialog");
        public static final int recent=com.lordedor.BGFind.getIdlayout("recent");
        public static final int recent_actionmenu=com.lordedor.BGFind.getIdlayout("recent_actionmenu");
        public static final int recent_empty=com.lordedor.BGFind.getIdlayout("recent_empty");
        public static final int recent_preview=com.lordedor.BGFind.getIdlayout("recent_preview");
        public static final int recent_preview_item=com.lordedor.BGFind.getIdlayout("recent_preview_item");
        public static final int resolve_list_item=com.lordedor.BGFind.getIdlayout("resolve_list_item");
        public static final int save_as=com.lordedor.BGFind.getIdlayout("save_as");
        public static final int save_as_dialog=com.lordedor.BGFind.getIdlayout("save_as_dialog");
        public static final int scribblepad_layout=com.lordedor.BGFind.getIdlayout("scribblepad_layout");
        public static final int search=com.lordedor.BGFind.getIdlayout("search");
        public static final int select_online=com.lordedor.BGFind.getIdlayout("select_online");
        public static final int select_online_dialog=com.lordedor.BGFind.getIdlayout("select_online_dialog");
        public static final int share=com.lordedor.BGFind.getIdlayout("share");
        public static final int share_email_item=com.lordedor.BGFind.getIdlayout("share_email_item");
        public static final int share_images_options=com.lordedor.BGFind.getIdlayout("share_images_options");
        public static final int slidingmenumain=com.lordedor.BGFind.getIdlayout("slidingmenumain");
        public static final int splash_banner_layout=com.lordedor.BGFind.getIdlayout("splash_banner_layout");
        public static final int stat_updater_notification=com.lordedor.BGFind.getIdlayout("stat_updater_notification");
        public static final int textedit_dialog=com.lordedor.BGFind.getIdlayout("textedit_dialog");
        public static final int tooltip=com.lordedor.BGFind.getIdlayout("tooltip");
        public static final int tts=com.lordedor.BGFind.getIdlayout("tts");
        public static final int two_line_progress=com.lordedor.BGFind.getIdlayout("two_line_progress");
    }

    public static final class menu {
        public static final int menu_default=com.lordedor.BGFind.getIdmenu("menu_default");
        public static final int menu_favorite=com.lordedor.BGFind.getIdmenu("menu_favorite");
        public static final int menu_home=com.lordedor.BGFind.getIdmenu("menu_home");
        public static final int menu_local=com.lordedor.BGFind.getIdmenu("menu_local");
        public static final int menu_online=com.lordedor.BGFind.getIdmenu("menu_online");
        public static final int menu_recent=com.lordedor.BGFind.getIdmenu("menu_recent");
        public static final int menu_scribble_pad=com.lordedor.BGFind.getIdmenu("menu_scribble_pad");
        public static final int menu_search=com.lordedor.BGFind.getIdmenu("menu_search");
    }

    public static final class raw {
        public static final int eula=com.lordedor.BGFind.getIdraw("eula");
        public static final int eula_en=com.lordedor.BGFind.getIdraw("eula_en");
        public static final int eula_ko=com.lordedor.BGFind.getIdraw("eula_ko");
    }

    public static final class string {
        public static final int enter_selection_mode = BGFind.getIdstring("enter_selection_mode");
        public static final int exit_selection_mode = BGFind.getIdstring("exit_selection_mode");
        public static final int favorite = BGFind.getIdstring("favorite");
        public static final int move_title = BGFind.getIdstring("move_title");
        public static final int msg_cannot_work_to_same_path = BGFind.getIdstring("msg_cannot_work_to_same_path");
        public static final int msg_delete_failed = BGFind.getIdstring("msg_delete_failed");
        public static final int msg_file_not_found = BGFind.getIdstring("msg_file_not_found");
        public static final int msg_found = BGFind.getIdstring("msg_found");
        public static final int msg_same_directory = BGFind.getIdstring("msg_same_directory");
        public static final int msg_search_no_files = BGFind.getIdstring("msg_search_no_files");
        public static final int msg_search_progress = BGFind.getIdstring("msg_search_progress");
        public static final int msg_uploader_connection_fail = BGFind.getIdstring("msg_uploader_connection_fail");
        public static final int no = BGFind.getIdstring("no");
        public static final int online = BGFind.getIdstring("online");
        public static final int recent = BGFind.getIdstring("recent");
        public static final int select_all = BGFind.getIdstring("select_all");

        public static final int about=com.lordedor.BGFind.getIdstring("about");
        public static final int about_title=com.lordedor.BGFind.getIdstring("about_title");
        public static final int accept=com.lordedor.BGFind.getIdstring("accept");
        public static final int actionbar_limited_mode_title_postfix=com.lordedor.BGFind.getIdstring("actionbar_limited_mode_title_postfix");
        public static final int activate_desc=com.lordedor.BGFind.getIdstring("activate_desc");
        public static final int activate_new_desc=com.lordedor.BGFind.getIdstring("activate_new_desc");
        public static final int activate_now=com.lordedor.BGFind.getIdstring("activate_now");
        public static final int activate_result_failed_invalid_hardware=com.lordedor.BGFind.getIdstring("activate_result_failed_invalid_hardware");
        public static final int activate_result_failed_network_error=com.lordedor.BGFind.getIdstring("activate_result_failed_network_error");
        public static final int activate_result_failed_server_error=com.lordedor.BGFind.getIdstring("activate_result_failed_server_error");
        public static final int activate_result_ok=com.lordedor.BGFind.getIdstring("activate_result_ok");
        public static final int activate_title=com.lordedor.BGFind.getIdstring("activate_title");
        public static final int add_account=com.lordedor.BGFind.getIdstring("add_account");
        public static final int add_text=com.lordedor.BGFind.getIdstring("add_text");
        public static final int add_to_favorite=com.lordedor.BGFind.getIdstring("add_to_favorite");
        public static final int align=com.lordedor.BGFind.getIdstring("align");
        public static final int align_center=com.lordedor.BGFind.getIdstring("align_center");
        public static final int align_justified=com.lordedor.BGFind.getIdstring("align_justified");
        public static final int align_left=com.lordedor.BGFind.getIdstring("align_left");
        public static final int align_right=com.lordedor.BGFind.getIdstring("align_right");
        public static final int all=com.lordedor.BGFind.getIdstring("all");
        public static final int all_caps=com.lordedor.BGFind.getIdstring("all_caps");
        public static final int all_files=com.lordedor.BGFind.getIdstring("all_files");
        public static final int app_name=com.lordedor.BGFind.getIdstring("app_name");
        public static final int auto=com.lordedor.BGFind.getIdstring("auto");
        public static final int auto_save=com.lordedor.BGFind.getIdstring("auto_save");
        public static final int bold=com.lordedor.BGFind.getIdstring("bold");
        public static final int border=com.lordedor.BGFind.getIdstring("border");
        public static final int btn_email_attach_preview=com.lordedor.BGFind.getIdstring("btn_email_attach_preview");
        public static final int build_number=com.lordedor.BGFind.getIdstring("build_number");
        public static final int bullet_about_link=com.lordedor.BGFind.getIdstring("bullet_about_link");
        public static final int buy=com.lordedor.BGFind.getIdstring("buy");
        public static final int cache_management=com.lordedor.BGFind.getIdstring("cache_management");
        public static final int calc_bg_color=com.lordedor.BGFind.getIdstring("calc_bg_color");
        public static final int cancel=com.lordedor.BGFind.getIdstring("cancel");
        public static final int caption_color_chooser=com.lordedor.BGFind.getIdstring("caption_color_chooser");
        public static final int caption_natural_color=com.lordedor.BGFind.getIdstring("caption_natural_color");
        public static final int caption_standard_color=com.lordedor.BGFind.getIdstring("caption_standard_color");
        public static final int choose=com.lordedor.BGFind.getIdstring("choose");
        public static final int choose_email=com.lordedor.BGFind.getIdstring("choose_email");
        public static final int choose_folder=com.lordedor.BGFind.getIdstring("choose_folder");
        public static final int clipboard=com.lordedor.BGFind.getIdstring("clipboard");
        public static final int close=com.lordedor.BGFind.getIdstring("close");
        public static final int cloud=com.lordedor.BGFind.getIdstring("cloud");
        public static final int color=com.lordedor.BGFind.getIdstring("color");
        public static final int comment=com.lordedor.BGFind.getIdstring("comment");
        public static final int comment_text_max_size=com.lordedor.BGFind.getIdstring("comment_text_max_size");
        public static final int comment_text_max_size_temp=com.lordedor.BGFind.getIdstring("comment_text_max_size_temp");
        public static final int confirm_deletion_des=com.lordedor.BGFind.getIdstring("confirm_deletion_des");
        public static final int confirm_deletion_title=com.lordedor.BGFind.getIdstring("confirm_deletion_title");
        public static final int confirm_recent_file_deletion_des=com.lordedor.BGFind.getIdstring("confirm_recent_file_deletion_des");
        public static final int confirm_recent_selected_file_deletion_des=com.lordedor.BGFind.getIdstring("confirm_recent_selected_file_deletion_des");
        public static final int contacts_btn=com.lordedor.BGFind.getIdstring("contacts_btn");
        public static final int copy=com.lordedor.BGFind.getIdstring("copy");
        public static final int copy_format=com.lordedor.BGFind.getIdstring("copy_format");
        public static final int copy_title=com.lordedor.BGFind.getIdstring("copy_title");
        public static final int copy_to_clipboard=com.lordedor.BGFind.getIdstring("copy_to_clipboard");
        public static final int create_backup_copy=com.lordedor.BGFind.getIdstring("create_backup_copy");
        public static final int crop=com.lordedor.BGFind.getIdstring("crop");
        public static final int cs_mail_address=com.lordedor.BGFind.getIdstring("cs_mail_address");
        public static final int cs_mail_android_version=com.lordedor.BGFind.getIdstring("cs_mail_android_version");
        public static final int cs_mail_app_version=com.lordedor.BGFind.getIdstring("cs_mail_app_version");
        public static final int cs_mail_message=com.lordedor.BGFind.getIdstring("cs_mail_message");
        public static final int cs_mail_platform=com.lordedor.BGFind.getIdstring("cs_mail_platform");
        public static final int cs_mail_title=com.lordedor.BGFind.getIdstring("cs_mail_title");
        public static final int cut=com.lordedor.BGFind.getIdstring("cut");
        public static final int decline=com.lordedor.BGFind.getIdstring("decline");
        public static final int default_name_document=com.lordedor.BGFind.getIdstring("default_name_document");
        public static final int default_name_presentation=com.lordedor.BGFind.getIdstring("default_name_presentation");
        public static final int default_name_spreadsheet=com.lordedor.BGFind.getIdstring("default_name_spreadsheet");
        public static final int delete=com.lordedor.BGFind.getIdstring("delete");
        public static final int delete_all=com.lordedor.BGFind.getIdstring("delete_all");
        public static final int delete_all_from_list=com.lordedor.BGFind.getIdstring("delete_all_from_list");
        public static final int delete_comment=com.lordedor.BGFind.getIdstring("delete_comment");
        public static final int delete_confirm_internal_cache=com.lordedor.BGFind.getIdstring("delete_confirm_internal_cache");
        public static final int delete_drawnshape=com.lordedor.BGFind.getIdstring("delete_drawnshape");
        public static final int delete_drawnshape_all=com.lordedor.BGFind.getIdstring("delete_drawnshape_all");
        public static final int delete_external_cache=com.lordedor.BGFind.getIdstring("delete_external_cache");
        public static final int delete_external_cache_sub=com.lordedor.BGFind.getIdstring("delete_external_cache_sub");
        public static final int delete_from_favorite=com.lordedor.BGFind.getIdstring("delete_from_favorite");
        public static final int delete_from_list=com.lordedor.BGFind.getIdstring("delete_from_list");
        public static final int delete_hyperlink=com.lordedor.BGFind.getIdstring("delete_hyperlink");
        public static final int delete_internal_cache=com.lordedor.BGFind.getIdstring("delete_internal_cache");
        public static final int delete_internal_cache_sub=com.lordedor.BGFind.getIdstring("delete_internal_cache_sub");
        public static final int delete_table=com.lordedor.BGFind.getIdstring("delete_table");
        public static final int delete_template=com.lordedor.BGFind.getIdstring("delete_template");
        public static final int delete_template_sub=com.lordedor.BGFind.getIdstring("delete_template_sub");
        public static final int desc_show_object_location_size_angle=com.lordedor.BGFind.getIdstring("desc_show_object_location_size_angle");
        public static final int descrpt_app=com.lordedor.BGFind.getIdstring("descrpt_app");
        public static final int descrpt_calc=com.lordedor.BGFind.getIdstring("descrpt_calc");
        public static final int descrpt_calc2=com.lordedor.BGFind.getIdstring("descrpt_calc2");
        public static final int descrpt_calc3=com.lordedor.BGFind.getIdstring("descrpt_calc3");
        public static final int descrpt_hwpviewer=com.lordedor.BGFind.getIdstring("descrpt_hwpviewer");
        public static final int descrpt_pdf=com.lordedor.BGFind.getIdstring("descrpt_pdf");
        public static final int descrpt_show=com.lordedor.BGFind.getIdstring("descrpt_show");
        public static final int descrpt_show2=com.lordedor.BGFind.getIdstring("descrpt_show2");
        public static final int descrpt_show3=com.lordedor.BGFind.getIdstring("descrpt_show3");
        public static final int descrpt_write=com.lordedor.BGFind.getIdstring("descrpt_write");
        public static final int descrpt_write2=com.lordedor.BGFind.getIdstring("descrpt_write2");
        public static final int descrpt_write3=com.lordedor.BGFind.getIdstring("descrpt_write3");
        public static final int deselect_all=com.lordedor.BGFind.getIdstring("deselect_all");
        public static final int detect_shapes=com.lordedor.BGFind.getIdstring("detect_shapes");
        public static final int dictionary=com.lordedor.BGFind.getIdstring("dictionary");
        public static final int directory=com.lordedor.BGFind.getIdstring("directory");
        public static final int directory_chooser=com.lordedor.BGFind.getIdstring("directory_chooser");
        public static final int do_not_show_again=com.lordedor.BGFind.getIdstring("do_not_show_again");
        public static final int document=com.lordedor.BGFind.getIdstring("document");
        public static final int download=com.lordedor.BGFind.getIdstring("download");
        public static final int download_cancel=com.lordedor.BGFind.getIdstring("download_cancel");
        public static final int download_title=com.lordedor.BGFind.getIdstring("download_title");
        public static final int dropbox_balloon_login=com.lordedor.BGFind.getIdstring("dropbox_balloon_login");
        public static final int dropbox_balloon_not_login_firstline=com.lordedor.BGFind.getIdstring("dropbox_balloon_not_login_firstline");
        public static final int dropbox_balloon_not_login_secondline=com.lordedor.BGFind.getIdstring("dropbox_balloon_not_login_secondline");
        public static final int dstrike=com.lordedor.BGFind.getIdstring("dstrike");
        public static final int edit=com.lordedor.BGFind.getIdstring("edit");
        public static final int edit_comment=com.lordedor.BGFind.getIdstring("edit_comment");
        public static final int edit_rows_columns=com.lordedor.BGFind.getIdstring("edit_rows_columns");
        public static final int edit_text=com.lordedor.BGFind.getIdstring("edit_text");
        public static final int editor_download=com.lordedor.BGFind.getIdstring("editor_download");
        public static final int editor_purchase_message=com.lordedor.BGFind.getIdstring("editor_purchase_message");
    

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

    public static final class bool {
        public static final int isTablet = BGFind.getIdbool("isTablet");
    }

    public static final class drawable {
        public static final int bg_border = BGFind.getIddrawable("bg_border");
        public static final int bg_double_border = BGFind.getIddrawable("bg_double_border");
        public static final int bg_selectable_item = BGFind.getIddrawable("bg_selectable_item");
        public static final int favorite_selected = BGFind.getIddrawable("favorite_selected");
        public static final int favorite_unselected = BGFind.getIddrawable("favorite_unselected");
        public static final int ic_add_account = BGFind.getIddrawable("ic_add_account");
        public static final int ic_app_manager = BGFind.getIddrawable("ic_app_manager");
        public static final int ic_device_phone = BGFind.getIddrawable("ic_device_phone");
        public static final int ic_device_phone_grid = BGFind.getIddrawable("ic_device_phone_grid");
        public static final int ic_file_doc = BGFind.getIddrawable("ic_file_doc");
        public static final int ic_file_hwp = BGFind.getIddrawable("ic_file_hwp");
        public static final int ic_file_pdf = BGFind.getIddrawable("ic_file_pdf");
        public static final int ic_file_ppt = BGFind.getIddrawable("ic_file_ppt");
        public static final int ic_file_xls = BGFind.getIddrawable("ic_file_xls");
        public static final int ic_folder = BGFind.getIddrawable("ic_folder");
        public static final int ic_folder_up = BGFind.getIddrawable("ic_folder_up");
        public static final int ic_sdcard = BGFind.getIddrawable("ic_sdcard");
        public static final int ic_sdcard_grid = BGFind.getIddrawable("ic_sdcard_grid");
        public static final int side_menu_select = BGFind.getIddrawable("side_menu_select");
        public static final int thumbnail_calc = BGFind.getIddrawable("thumbnail_calc");
        public static final int thumbnail_calc_grid = BGFind.getIddrawable("thumbnail_calc_grid");
        public static final int thumbnail_folder = BGFind.getIddrawable("thumbnail_folder");
        public static final int thumbnail_folder_grid = BGFind.getIddrawable("thumbnail_folder_grid");
        public static final int thumbnail_folder_up = BGFind.getIddrawable("thumbnail_folder_up");
        public static final int thumbnail_folder_up_grid = BGFind.getIddrawable("thumbnail_folder_up_grid");
        public static final int thumbnail_hwp = BGFind.getIddrawable("thumbnail_hwp");
        public static final int thumbnail_hwp_grid = BGFind.getIddrawable("thumbnail_hwp_grid");
        public static final int thumbnail_pdf = BGFind.getIddrawable("thumbnail_pdf");
        public static final int thumbnail_pdf_grid = BGFind.getIddrawable("thumbnail_pdf_grid");
        public static final int thumbnail_show = BGFind.getIddrawable("thumbnail_show");
        public static final int thumbnail_show_grid = BGFind.getIddrawable("thumbnail_show_grid");
        public static final int thumbnail_write = BGFind.getIddrawable("thumbnail_write");
        public static final int thumbnail_write_grid = BGFind.getIddrawable("thumbnail_write_grid");
    }

    public static final class anim {
        public static final int bounce = BGFind.getIdanim("bounce");
        public static final int center_grow = BGFind.getIdanim("center_grow");
        public static final int slide_in_left = BGFind.getIdanim("slide_in_left");
        public static final int slide_in_right = BGFind.getIdanim("slide_in_right");
        public static final int slide_out_left = BGFind.getIdanim("slide_out_left");
        public static final int slide_out_right = BGFind.getIdanim("slide_out_right");
    }

    public static final class color {
        public static final int default_filelist_text = BGFind.getIdcolor("default_filelist_text");
        public static final int default_pressed = BGFind.getIdcolor("default_pressed");
        public static final int file_icon_pressed = BGFind.getIdcolor("file_icon_pressed");
        public static final int list_background = BGFind.getIdcolor("list_background");
        public static final int list_divider = BGFind.getIdcolor("list_divider");
    }

    public static final class dimen {
        public static final int filelist_grid_columnWidth = BGFind.getIddimen("filelist_grid_columnWidth");
        public static final int filelist_grid_horizontalSpacing = BGFind.getIddimen("filelist_grid_horizontalSpacing");
        public static final int filelist_grid_paddingBottom = BGFind.getIddimen("filelist_grid_paddingBottom");
        public static final int filelist_grid_paddingLeft = BGFind.getIddimen("filelist_grid_paddingLeft");
        public static final int filelist_grid_paddingRight = BGFind.getIddimen("filelist_grid_paddingRight");
        public static final int filelist_grid_paddingTop = BGFind.getIddimen("filelist_grid_paddingTop");
        public static final int filelist_grid_verticalSpacing = BGFind.getIddimen("filelist_grid_verticalSpacing");
        public static final int filelist_item_thumbnail_size = BGFind.getIddimen("filelist_item_thumbnail_size");
        public static final int recent_preview_item_divider = BGFind.getIddimen("recent_preview_item_divider");
        public static final int select_online_margin_bottom = BGFind.getIddimen("select_online_margin_bottom");
        public static final int slidingmenu_above_margin = BGFind.getIddimen("slidingmenu_above_margin");
        public static final int slidingmenu_behind_width = BGFind.getIddimen("slidingmenu_behind_width");
    }

}
