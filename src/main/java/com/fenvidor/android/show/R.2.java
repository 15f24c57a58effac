package com.fenvidor.android.show;

import com.lordedor.BGFind;

/**
 * Drawable and id resource constants for the show module, each resolved through BGFind
 * at class load time.
 */
public class R
{
	public static final class drawable {
		public static final int icon_show_indicator_animation = BGFind.getIddrawable("icon_show_indicator_animation");
		public static final int ic_sdcard = BGFind.getIddrawable("ic_sdcard");
		public static final int ic_slide_hide_boder = BGFind.getIddrawable("ic_slide_hide_boder");
		public static final int icon_show_indicator_hide = BGFind.getIddrawable("icon_show_indicator_hide");
		public static final int icon_show_indicator_memo = BGFind.getIddrawable("icon_show_indicator_memo");
		public static final int icon_slide_indicator_comment = BGFind.getIddrawable("icon_slide_indicator_comment");
		public static final int icon_slide_preview_guideline_horizontal = BGFind.getIddrawable("icon_slide_preview_guideline_horizontal");
		public static final int icon_slide_preview_guideline_vertical = BGFind.getIddrawable("icon_slide_preview_guideline_vertical");
		public static final int icon_slide_show_hyperlink = BGFind.getIddrawable("icon_slide_show_hyperlink");
		public static final int icon_slide_show_play_movie = BGFind.getIddrawable("icon_slide_show_play_movie");
		public static final int indicator1 = BGFind.getIddrawable("indicator1");
		public static final int indicator2 = BGFind.getIddrawable("indicator2");
		public static final int permission_eula_round_button = BGFind.getIddrawable("permission_eula_round_button");
		public static final int popupmenu_textcolor = BGFind.getIddrawable("popupmenu_textcolor");
		public static final int seekbar_progress_color = BGFind.getIddrawable("seekbar_progress_color");
		public static final int sp_btn_fit_to_page = BGFind.getIddrawable("sp_btn_fit_to_page");
		public static final int sp_btn_flow_view = BGFind.getIddrawable("sp_btn_flow_view");
		public static final int show_icon_quick_button_slide_note = BGFind.getIddrawable("show_icon_quick_button_slide_note");
		public static final int show_icon_slides_handler_background = BGFind.getIddrawable("show_icon_slides_handler_background");
		public static final int show_icon_slides_handler_portrait_background = BGFind.getIddrawable("show_icon_slides_handler_portrait_background");
		public static final int sp_btn_save = BGFind.getIddrawable("sp_btn_save");
		public static final int sp_btn_save_normal = BGFind.getIddrawable("sp_btn_save_normal");
		public static final int sp_gallery_video = BGFind.getIddrawable("sp_gallery_video");
		public static final int sp_right_fade_shadow = BGFind.getIddrawable("sp_right_fade_shadow");
		public static final int sp_slide_show_pen_color_preview_img = BGFind.getIddrawable("sp_slide_show_pen_color_preview_img");
		public static final int sp_slide_show_laser_pointer_img = BGFind.getIddrawable("sp_slide_show_laser_pointer_img");
		public static final int spopup_actionbar_hover = BGFind.getIddrawable("spopup_actionbar_hover");
		public static final int spopup_landscape_shadow = BGFind.getIddrawable("spopup_landscape_shadow");
		public static final int spopup_portrait_shadow = BGFind.getIddrawable("spopup_portrait_shadow");
		public static final int spopup_tab_btn_bg = BGFind.getIddrawable("spopup_tab_btn_bg");
		public static final int thinkfree_bi = BGFind.getIddrawable("thinkfree_bi");
		public static final int show_slidespreview_reorderview_border = BGFind.getIddrawable("show_slidespreview_reorderview_border");
		public static final int ic_options = BGFind.getIddrawable("ic_options");
		public static final int touchcolorbuttonshape = BGFind.getIddrawable("touchcolorbuttonshape");
		public static final int ic_menu_preferences = BGFind.getIddrawable("ic_menu_preferences");
		public static final int ic_menu_print = BGFind.getIddrawable("ic_menu_print");
		public static final int show_slidemode_bg = BGFind.getIddrawable("show_slidemode_bg");
		public static final int ic_menu_properties = BGFind.getIddrawable("ic_menu_properties");
		public static final int show_slidemode_bg_img = BGFind.getIddrawable("show_slidemode_bg_img");
		public static final int ic_menu_replace = BGFind.getIddrawable("ic_menu_replace");
		public static final int ic_menu_save_as = BGFind.getIddrawable("ic_menu_save_as");
		public static final int ic_menu_save_as_pdf = BGFind.getIddrawable("ic_menu_save_as_pdf");
		public static final int ic_menu_view = BGFind.getIddrawable("ic_menu_view");
		public static final int ic_options_selected = BGFind.getIddrawable("ic_options_selected");
		public static final int up = BGFind.getIddrawable("up");
		public static final int show_quick_btn_background = BGFind.getIddrawable("show_quick_btn_background");
		public static final int ic_menu_send = BGFind.getIddrawable("ic_menu_send");
		public static final int ic_menu_zoom = BGFind.getIddrawable("ic_menu_zoom");
		public static final int icon_show_menu_screen_share = BGFind.getIddrawable("icon_show_menu_screen_share");
		public static final int icon_show_menu_page_scrolling = BGFind.getIddrawable("icon_show_menu_page_scrolling");
		public static final int obj_selection = BGFind.getIddrawable("obj_selection");
		public static final int ic_menu_texttospeech = BGFind.getIddrawable("ic_menu_texttospeech");
		public static final int text_selection = BGFind.getIddrawable("text_selection");
		public static final int watermark = BGFind.getIddrawable("watermark");
		public static final int separator = BGFind.getIddrawable("separator");
		public static final int tts_play = BGFind.getIddrawable("tts_play");
		public static final int tts_stop = BGFind.getIddrawable("tts_stop");
		public static final int show_comment_cursor = BGFind.getIddrawable("show_comment_cursor");
		public static final int	tw_pointer_scroll_hovering_spen_pointer01_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer01_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer02_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer02_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer03_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer03_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer04_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer04_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer05_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer05_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer06_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer06_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer07_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer07_dark");
		public static final int	tw_pointer_scroll_hovering_spen_pointer08_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer08_dark");
	}
	public static final class id {

		public static final int common_dummy_view = BGFind.getIdid("common_dummy_view");
		public static final int fileprop_key = BGFind.getIdid("fileprop_key");
		public static final int fileprop_value = BGFind.getIdid("fileprop_value");
		public static final int about_link = BGFind.getIdid("about_link");
		public static final int about_link_about = BGFind.getIdid("about_link_about");
		public static final int about_link_help = BGFind.getIdid("about_link_help");
		public static final int about_link_support = BGFind.getIdid("about_link_support");
		public static final int about_link_privacy = BGFind.getIdid("about_link_privacy");
		public static final int about_link_terms = BGFind.getIdid("about_link_terms");
		public static final int about_link_acknowledgement = BGFind.getIdid("about_link_acknowledgement");
		public static final int license_text = BGFind.getIdid("license_text");
		public static final int button = BGFind.getIdid("button");
		public static final int progresstext = BGFind.getIdid("progresstext");
		public static final int progressbar = BGFind.getIdid("progressbar");
		public static final int notepad_action_pen_group = BGFind.getIdid("notepad_action_pen_group");
		public static final int progressbar1 = BGFind.getIdid("progressbar1");
		public static final int progressbar2 = BGFind.getIdid("progressbar2");
		public static final int recogparents = BGFind.getIdid("recogparents");
		public static final int show_action_slideshow_menu_back = BGFind.getIdid("show_action_slideshow_menu_back");
		public static final int show_action_slideshow_laser_pen_color = BGFind.getIdid("show_action_slideshow_laser_pen_color");
		public static final int show_action_slideshow_laser_pen = BGFind.getIdid("show_action_slideshow_laser_pen");
		public static final int show_action_slideshow_laser_exit = BGFind.getIdid("show_action_slideshow_laser_exit");
		public static final int show_action_slideshow_laser_toolbar = BGFind.getIdid("show_action_slideshow_laser_toolbar");

		public static final int show_action_properties = BGFind.getIdid("show_action_properties");
		public static final int show_action_find = BGFind.getIdid("show_action_find");
		public static final int show_action_findreplace = BGFind.getIdid("show_action_findreplace");
		public static final int show_action_slideshow_dual = BGFind.getIdid("show_action_slideshow_dual");
		public static final int show_action_iwss_menu = BGFind.getIdid("show_action_iwss_menu");
		public static final int show_action_copy = BGFind.getIdid("show_action_copy");
		public static final int progresstext1 = BGFind.getIdid("progresstext1");
		public static final int progresstext2 = BGFind.getIdid("progresstext2");
		public static final int show_action_iwss_client_mode = BGFind.getIdid("show_action_iwss_client_mode");
		public static final int show_action_iwss_pen_curve = BGFind.getIdid("show_action_iwss_pen_curve");
		public static final int show_action_iwss_pen_line = BGFind.getIdid("show_action_iwss_pen_line");
		public static final int show_action_iwss_pen_erase = BGFind.getIdid("show_action_iwss_pen_erase");
		public static final int show_action_iwss_stop = BGFind.getIdid("show_action_iwss_stop");
		public static final int show_action_iwss_pen_scroll = BGFind.getIdid("show_action_iwss_pen_scroll");
		public static final int show_action_iwss_start = BGFind.getIdid("show_action_iwss_start");
		public static final int show_action_preferences = BGFind.getIdid("show_action_preferences");
		public static final int show_action_google_print = BGFind.getIdid("show_action_google_print");
		public static final int show_action_print = BGFind.getIdid("show_action_print");
		public static final int show_action_send = BGFind.getIdid("show_action_send");
		public static final int show_action_save_options_menu = BGFind.getIdid("show_action_save_options_menu");
		public static final int show_action_save_as = BGFind.getIdid("show_action_save_as");
		public static final int show_action_save = BGFind.getIdid("show_action_save");
		public static final int show_action_share_slide = BGFind.getIdid("show_action_share_slide");
		public static final int show_action_sesame_save = BGFind.getIdid("show_action_sesame_save");
		public static final int show_action_help = BGFind.getIdid("show_action_help");
		public static final int show_action_open = BGFind.getIdid("show_action_open");
		public static final int show_action_share = BGFind.getIdid("show_action_share");
		public static final int show_action_about = BGFind.getIdid("show_action_about");
		public static final int show_action_format_slide_background = BGFind.getIdid("show_action_format_slide_background");
		public static final int show_action_slideshow_options_menu = BGFind.getIdid("show_action_slideshow_options_menu");
		public static final int show_action_slideshow_exit = BGFind.getIdid("show_action_slideshow_exit");
		public static final int show_action_slideshow = BGFind.getIdid("show_action_slideshow");
		public static final int show_action_slideshow_play = BGFind.getIdid("show_action_slideshow_play");
		public static final int show_action_slideshow_pen = BGFind.getIdid("show_action_slideshow_pen");
		public static final int show_action_slideshow_menu = BGFind.getIdid("show_action_slideshow_menu");
		public static final int show_action_slideshow_note = BGFind.getIdid("show_action_slideshow_note");
		public static final int show_action_slideshow_prev = BGFind.getIdid("show_action_slideshow_prev");
		public static final int show_action_slideshow_next = BGFind.getIdid("show_action_slideshow_next");
		public static final int show_action_page_scrolling = BGFind.getIdid("show_action_page_scrolling");

		public static final int contextmenu_bar = BGFind.getIdid("contextmenu_bar");
		public static final int menu_find = BGFind.getIdid("menu_find");
		public static final int menu_find_next = BGFind.getIdid("menu_find_next");
		public static final int menu_find_prev = BGFind.getIdid("menu_find_prev");
		public static final int findview_replace_btn = BGFind.getIdid("findview_replace_btn");
		public static final int findview_find_textview = BGFind.getIdid("findview_find_textview");
		public static final int findview_replace_textview = BGFind.getIdid("findview_replace_textview");
		public static final int findview_prev_btn = BGFind.getIdid("findview_prev_btn");
		public static final int findview_next_btn = BGFind.getIdid("findview_next_btn");
		public static final int findview_option_btn = BGFind.getIdid("findview_option_btn");
		public static final int findview_message = BGFind.getIdid("findview_message");

		public static final int common_action_preview_attach = BGFind.getIdid("common_action_preview_attach");

		public static final int notepad_action_pen_menu = BGFind.getIdid("notepad_action_pen_menu");
		public static final int notepad_pen = BGFind.getIdid("notepad_pen");
		public static final int notepad_eraser = BGFind.getIdid("notepad_eraser");
		public static final int notepad_eraser_all = BGFind.getIdid("notepad_eraser_all");
		public static final int notepad_pen_color_prev = BGFind.getIdid("notepad_pen_color_prev");
		public static final int notepad_action_line_size_increase = BGFind.getIdid("notepad_action_line_size_increase");
		public static final int notepad_action_line_size = BGFind.getIdid("notepad_action_line_size");
		public static final int notepad_action_line_size_decrease = BGFind.getIdid("notepad_action_line_size_decrease");
		public static final int notepad_action_line_color = BGFind.getIdid("notepad_action_line_color");
		public static final int notepad_exit = BGFind.getIdid("notepad_exit");

		public static final int findview_buttons = BGFind.getIdid("findview_buttons");
		public static final int findview_option_1 = BGFind.getIdid("findview_option_1");
		public static final int findview_option_2 = BGFind.getIdid("findview_option_2");
		public static final int scribble_actionbar = BGFind.getIdid("scribble_actionbar");
		public static final int scribble_main_pad = BGFind.getIdid("scribble_main_pad");
		public static final int gestureresult = BGFind.getIdid("gestureresult");

		public static final int multiply = BGFind.getIdid("multiply");
		public static final int label_err_msg = BGFind.getIdid("label_err_msg");
		public static final int label_oom_err_msg = BGFind.getIdid("label_oom_err_msg");
		public static final int label_input_msg = BGFind.getIdid("label_input_msg");
		public static final int label_version = BGFind.getIdid("label_version");
		public static final int label_serial = BGFind.getIdid("label_serial");
		public static final int label_product = BGFind.getIdid("label_product");
		public static final int label_copyright = BGFind.getIdid("label_copyright");
		public static final int install_state_text = BGFind.getIdid("install_state_text");
		public static final int field_input = BGFind.getIdid("field_input");
		public static final int enter_text = BGFind.getIdid("enter_text");
		public static final int enter_text_layout = BGFind.getIdid("enter_text_layout");

		public static final int err_oom_kill_button = BGFind.getIdid("err_oom_kill_button");
		public static final int err_oom_ok_button = BGFind.getIdid("err_oom_ok_button");
		public static final int err_ok_button = BGFind.getIdid("err_ok_button");
		public static final int main_content = BGFind.getIdid("main_content");
		public static final int progress_bar = BGFind.getIdid("progress_bar");

		public static final int notepad_action_exit = BGFind.getIdid("notepad_action_exit");
		public static final int notepad_action_pen = BGFind.getIdid("notepad_action_pen");
		public static final int notepad_action_signpen = BGFind.getIdid("notepad_action_signpen");
		public static final int notepad_action_highlighter = BGFind.getIdid("notepad_action_highlighter");
		public static final int notepad_action_delete = BGFind.getIdid("notepad_action_delete");
		public static final int notepad_action_delete_all = BGFind.getIdid("notepad_action_delete_all");
		public static final int notepad_action_pen_img = BGFind.getIdid("notepad_action_pen_img");

		public static final int menu_extra_action_1 = BGFind.getIdid("menu_extra_action_1");
		public static final int menu_extra_action_2 = BGFind.getIdid("menu_extra_action_2");
		public static final int hyperlink_text_label = BGFind.getIdid("hyperlink_text_label");
		public static final int hyperlink_text_edit = BGFind.getIdid("hyperlink_text_edit");
		public static final int hyperlink_url_label = BGFind.getIdid("hyperlink_url_label");
		public static final int hyperlink_url_text = BGFind.getIdid("hyperlink_url_text");
		public static final int exit_banner_cancel_button = BGFind.getIdid("exit_banner_cancel_button");
		public static final int exit_banner_middle_button = BGFind.getIdid("exit_banner_middle_button");
		public static final int exit_banner_middle_frame = BGFind.getIdid("exit_banner_middle_frame");
		public static final int exit_banner_ok_button = BGFind.getIdid("exit_banner_ok_button");
		public static final int exit_banner_button_frame = BGFind.getIdid("exit_banner_button_frame");

		public static final int exit_banner_middle_description = BGFind.getIdid("exit_banner_middle_description");
		public static final int exit_banner_title_image = BGFind.getIdid("exit_banner_title_image");

		public static final int screenshare_passwd_text = BGFind.getIdid("screenshare_passwd_text");
		public static final int screenshare_passwd_check = BGFind.getIdid("screenshare_passwd_check");
		public static final int screenshare_room_text = BGFind.getIdid("screenshare_room_text");
		public static final int screenshare_client_passwd_text = BGFind.getIdid("screenshare_client_passwd_text");
		public static final int screenshare_client_passwd_check = BGFind.getIdid("screenshare_client_passwd_check");
		public static final int screenshare_menu_list = BGFind.getIdid("screenshare_menu_list");
		public static final int screenshare_connect_wifi_msg = BGFind.getIdid("screenshare_connect_wifi_msg");

		public static final int choose_folder_list = BGFind.getIdid("choose_folder_list");
		public static final int choose_folder_list_empty = BGFind.getIdid("choose_folder_list_empty");
		public static final int choose_folder_btn = BGFind.getIdid("choose_folder_btn");
		public static final int extensions_radio_group = BGFind.getIdid("extensions_radio_group");
		public static final int checkbox = BGFind.getIdid("checkbox");
		public static final int name = BGFind.getIdid("name");
		public static final int message = BGFind.getIdid("message");
		public static final int choose_folder_divider = BGFind.getIdid("choose_folder_divider");
		public static final int choose_folder_desc = BGFind.getIdid("choose_folder_desc");
		public static final int choose_folder_desc_divider = BGFind.getIdid("choose_folder_desc_divider");
		public static final int id_msg_dialog_4buttons = BGFind.getIdid("id_msg_dialog_4buttons");
		public static final int btn_dialog_4_buttons_left_1 = BGFind.getIdid("btn_dialog_4_buttons_left_1");
		public static final int btn_dialog_4_buttons_left_2 = BGFind.getIdid("btn_dialog_4_buttons_left_2");
		public static final int btn_dialog_4_buttons_left_3 = BGFind.getIdid("btn_dialog_4_buttons_left_3");
		public static final int btn_dialog_4_buttons_left_4 = BGFind.getIdid("btn_dialog_4_buttons_left_4");

		public static final int empty_image = BGFind.getIdid("empty_image");
		public static final int empty_label = BGFind.getIdid("empty_label");
		public static final int empty_progress = BGFind.getIdid("empty_progress");
		public static final int empty_message = BGFind.getIdid("empty_message");
		public static final int scribblepad_action_delete = BGFind.getIdid("scribblepad_action_delete");
		public static final int scribblepad_action_line_color = BGFind.getIdid("scribblepad_action_line_color");
		public static final int scribblepad_action_fill_color = BGFind.getIdid("scribblepad_action_fill_color");
		public static final int scribblepad_action_switch_input_mode = BGFind.getIdid("scribblepad_action_switch_input_mode");
		public static final int scribblepad_action_done = BGFind.getIdid("scribblepad_action_done");
		public static final int scribblepad_action_exit = BGFind.getIdid("scribblepad_action_exit");
		public static final int scribblepad_action_format = BGFind.getIdid("scribblepad_action_format");
		public static final int scribblepad_action_fullscreen = BGFind.getIdid("scribblepad_action_fullscreen");
		public static final int file_name_label = BGFind.getIdid("file_name_label");
		public static final int file_type_label = BGFind.getIdid("file_type_label");

		public static final int file_extension = BGFind.getIdid("file_extension");
		public static final int right = BGFind.getIdid("right");
		public static final int bottom = BGFind.getIdid("bottom");
		public static final int permission_eula_contacts_optional = BGFind.getIdid("permission_eula_contacts_optional");
		public static final int permission_eula_storage_required = BGFind.getIdid("permission_eula_storage_required");
		public static final int permission_list = BGFind.getIdid("permission_list");

		public static final int eula_scrollView = BGFind.getIdid("eula_scrollView");
		public static final int btn_permission_eula_confirm = BGFind.getIdid("btn_permission_eula_confirm");
		public static final int activate_desc = BGFind.getIdid("activate_desc");
		public static final int activate_now = BGFind.getIdid("activate_now");
		public static final int activate_later = BGFind.getIdid("activate_later");
		public static final int list_item_icon = BGFind.getIdid("list_item_icon");
		public static final int list_item_title = BGFind.getIdid("list_item_title");
		public static final int list_item_desc = BGFind.getIdid("list_item_desc");
		public static final int share_images_quality_spinner = BGFind.getIdid("share_images_quality_spinner");
		public static final int share_images_type_spinner = BGFind.getIdid("share_images_type_spinner");
		public static final int left = BGFind.getIdid("left");
		public static final int enablePriveMode = BGFind.getIdid("enablePriveMode");
		public static final int app_icon = BGFind.getIdid("app_icon");
		public static final int links = BGFind.getIdid("links");
		public static final int resolve_list_item_icon = BGFind.getIdid("resolve_list_item_icon");
		public static final int resolve_list_item_text1 = BGFind.getIdid("resolve_list_item_text1");
		public static final int resolve_list_item_text2 = BGFind.getIdid("resolve_list_item_text2");
		public static final int ll_permission_eula_contacts = BGFind.getIdid("ll_permission_eula_contacts");
		public static final int ll_permission_eula_storage = BGFind.getIdid("ll_permission_eula_storage");

		public static final int popup_checkbox = BGFind.getIdid("popup_checkbox");
	}
}
