package com.fenvidor.android.suite.viewer;

import com.lordedor.BGFind;

/**
 * Resource identifiers. The nested id constants are resolved at runtime through BGFind.getIdid.
 */
public class R {
	public static final class id {
		public static final int write_view = BGFind.getIdid("write_view");
		public static final int write_caret_view = BGFind.getIdid("write_caret_view");

		public static final int write_scroll_view = BGFind
				.getIdid("write_scroll_view");
		public static final int write_preview_view = BGFind
				.getIdid("write_preview_view");

		public static final int write_msg_goto = BGFind
				.getIdid("write_msg_goto");
		public static final int write_goto_input = BGFind
				.getIdid("write_goto_input");
		public static final int write_menu_goto = BGFind
				.getIdid("write_menu_goto");
		public static final int write_menu_zoom = BGFind
				.getIdid("write_menu_zoom");

		public static final int show_drawer = BGFind.getIdid("show_drawer");
		public static final int show_drawerHandle = BGFind.getIdid("show_drawerHandle");
		public static final int show_drawerContent = BGFind.getIdid("show_drawerContent");
		public static final int show_ui_slideshow_controls_stub = BGFind.getIdid("show_ui_slideshow_controls_stub");
		public static final int show_ui_slideshow_ink_toolbar_controls_stub = BGFind
				.getIdid("show_ui_slideshow_ink_toolbar_controls_stub");
		public static final int show_ui_slideshow_laser_toolbar_controls_stub = BGFind.getIdid("show_ui_slideshow_laser_toolbar_controls_stub");
		public static final int show_ui_front_board_content_stub = BGFind.getIdid("show_ui_front_board_content_stub");
		public static final int show_ui_print_range_all = BGFind.getIdid("show_ui_print_range_all");
		public static final int show_ui_print_range_current = BGFind.getIdid("show_ui_print_range_current");
		public static final int show_ui_print_range_from_text = BGFind.getIdid("show_ui_print_range_from_text");
		public static final int show_ui_print_range_from_to = BGFind.getIdid("show_ui_print_range_from_to");
		public static final int show_ui_print_range_group = BGFind.getIdid("show_ui_print_range_group");
		public static final int show_ui_print_range_to_text = BGFind.getIdid("show_ui_print_range_to_text");
		public static final int ui_print_range_all = BGFind.getIdid("ui_print_range_all");
		public static final int ui_print_range_current = BGFind.getIdid("ui_print_range_current");
		public static final int ui_print_range_from_text = BGFind.getIdid("ui_print_range_from_text");
		public static final int ui_print_range_from_to = BGFind.getIdid("ui_print_range_from_to");
		public static final int ui_print_range_group = BGFind.getIdid("ui_print_range_group");
		public static final int ui_print_range_to_text = BGFind.getIdid("ui_print_range_to_text");
		public static final int write_actionmode_view_comment = BGFind.getIdid("write_actionmode_view_comment");
		public static final int show_action_view_note = BGFind.getIdid("show_action_view_note");
		public static final int write_actionmode_share = BGFind.getIdid("write_actionmode_share");
		public static final int write_actionmode_copy = BGFind.getIdid("write_actionmode_copy");
		public static final int show_externalobject_view = BGFind.getIdid("show_externalobject_view");
		public static final int show_drawable_dualview = BGFind.getIdid("show_drawable_dualview");
		public static final int show_drawable_native_slide_view = BGFind.getIdid("show_drawable_native_slide_view");
		public static final int show_hyperlink_view = BGFind.getIdid("show_hyperlink_view");
		public static final int show_note_ok = BGFind.getIdid("show_note_ok");
		public static final int show_note_content = BGFind.getIdid("show_note_content");
		public static final int show_ui_slideshow = BGFind.getIdid("show_ui_slideshow");
		public static final int show_ui_slidesview = BGFind.getIdid("show_ui_slidesview");
		public static final int show_ui_front_board = BGFind.getIdid("show_ui_front_board");
		public static final int show_ui_zoom_controls = BGFind.getIdid("show_ui_zoom_controls");
		public static final int show_ui_front_board_title = BGFind.getIdid("show_ui_front_board_title");
		public static final int show_ui_front_board_content = BGFind.getIdid("show_ui_front_board_content");
		public static final int show_ui_screen = BGFind.getIdid("show_ui_screen");
		public static final int show_ui_screen_share_client_view = BGFind.getIdid("show_ui_screen_share_client_view");
		public static final int show_ui_screen_share_client_view_stub = BGFind.getIdid("show_ui_screen_share_client_view_stub");
		public static final int show_ui_scrollchild = BGFind.getIdid("show_ui_scrollchild");
		public static final int show_ui_slide = BGFind.getIdid("show_ui_slide");
		public static final int show_ui_screen_scroller = BGFind.getIdid("show_ui_screen_scroller");
		public static final int show_ui_slidesview_scroller = BGFind.getIdid("show_ui_slidesview_scroller");
		public static final int show_ui_flow = BGFind.getIdid("show_ui_flow");
		public static final int show_ui_flowview = BGFind.getIdid("show_ui_flowview");
		public static final int show_ui_flowview_screen = BGFind.getIdid("show_ui_flowview_screen");
		public static final int show_ui_flow_scroller = BGFind.getIdid("show_ui_flow_scroller");
		public static final int show_ui_inlinetextflow = BGFind.getIdid("show_ui_inlinetextflow");
		public static final int show_ui_inlinetext = BGFind.getIdid("show_ui_inlinetext");
		public static final int show_ui_slideshow_controls = BGFind.getIdid("show_ui_slideshow_controls");
		public static final int show_ui_slideshow_ink_toolbar_controls = BGFind
				.getIdid("show_ui_slideshow_ink_toolbar_controls");
		public static final int show_ui_slideshow_laser_toolbar_controls = BGFind
				.getIdid("show_ui_slideshow_laser_toolbar_controls");
		public static final int show_ui_main = BGFind.getIdid("show_ui_main");
		public static final int show_ui_directdraw_panel = BGFind.getIdid("show_ui_directdraw_panel");
		public static final int show_ui_note_handler = BGFind.getIdid("show_ui_note_handler");
		public static final int show_ui_slideshow_screen = BGFind.getIdid("show_ui_slideshow_screen");
		public static final int show_ui_slideshow_screen_stub = BGFind.getIdid("show_ui_slideshow_screen_stub");
		public static final int show_ui_slideshow_stub = BGFind.getIdid("show_ui_slideshow_stub");
		public static final int show_slides_handler_button = BGFind.getIdid("show_slides_handler_button");
		public static final int write_text_to_speech_stop_button = BGFind
				.getIdid("write_text_to_speech_stop_button");
		public static final int show_action_text_select_all = BGFind
				.getIdid("show_action_text_select_all");
		public static final int show_action_text_select_word = BGFind
				.getIdid("show_action_text_select_word");
		public static final int show_action_text_move_caret = BGFind
				.getIdid("show_action_text_move_caret");
		public static final int show_action_zoom = BGFind
				.getIdid("show_action_zoom");
		public static final int show_action_text_copy = BGFind
				.getIdid("show_action_text_copy");
		public static final int show_action_text_share = BGFind
				.getIdid("show_action_text_share");
		public static final int write_control_container = BGFind
				.getIdid("write_control_container");
		public static final int write_control_container_forImage = BGFind.getIdid("write_control_container_forImage");
		public static final int write_control_find = BGFind
				.getIdid("write_control_find");
		public static final int write_control_find_stub = BGFind.getIdid("write_control_find_stub");
		public static final int write_control_goto = BGFind
				.getIdid("write_control_goto");
		public static final int write_control_goto_stub = BGFind
				.getIdid("write_control_goto_stub");
		public static final int write_control_fullscreen = BGFind
				.getIdid("write_control_fullscreen");
		public static final int write_control_fullscreen_stub = BGFind.getIdid("write_control_fullscreen_stub");
		public static final int write_control_rootview = BGFind
				.getIdid("write_control_rootview");
		public static final int write_control_zoom = BGFind
				.getIdid("write_control_zoom");
		public static final int write_control_zoom_stub = BGFind.getIdid("write_control_zoom_stub");
		public static final int write_control_thumbnail = BGFind
				.getIdid("write_control_thumbnail");

		public static final int write_gesture_button = BGFind
				.getIdid("write_gesture_button");

		//#### SplashBanner
		public static final int splash_banner_layout = BGFind.getIdid("splash_banner_layout");
		public static final int splash_banner_checkbox = BGFind.getIdid("splash_banner_checkbox");
		public static final int splash_banner_skip_button = BGFind.getIdid("splash_banner_skip_button");

		public static final int srcIn = BGFind.getIdid("srcIn");
		public static final int stat_title = BGFind.getIdid("stat_title");
		public static final int stat_icon = BGFind.getIdid("stat_icon");
		public static final int stat_progressbar = BGFind.getIdid("stat_progressbar");
		public static final int stat_rate = BGFind.getIdid("stat_rate");

		public static final int tfp_icon = BGFind.getIdid("tfp_icon");
		public static final int tfp_name = BGFind.getIdid("tfp_name");
		public static final int write_attach = BGFind.getIdid("write_attach");

		public static final int title = BGFind.getIdid("title");
		public static final int top = BGFind.getIdid("top");

		public static final int write_main_ui = BGFind.getIdid("write_main_ui");

		public static final int tfp_menu_reflow_view = BGFind.getIdid("tfp_menu_reflow_view");
		public static final int tfp_menu_original_view = BGFind.getIdid("tfp_menu_original_view");
		public static final int tfp_menu_hide_comments = BGFind.getIdid("tfp_menu_hide_comments");
		public static final int tfp_menu_show_comments = BGFind.getIdid("tfp_menu_show_comments");
		public static final int tfp_menu_horz_page_scrolling = BGFind.getIdid("tfp_menu_horz_page_scrolling");
		public static final int tfp_menu_vert_page_scrolling = BGFind.getIdid("tfp_menu_vert_page_scrolling");
		public static final int tfp_menu_continuous_view = BGFind.getIdid("tfp_menu_continuous_view");
		public static final int tfp_menu_comments = BGFind.getIdid("tfp_menu_comments");
		public static final int tfp_menu_search = BGFind.getIdid("tfp_menu_search");
		public static final int tfp_menu_search_next = BGFind.getIdid("tfp_menu_search_next");
		public static final int tfp_menu_search_prev = BGFind.getIdid("tfp_menu_search_prev");
		public static final int tfp_menu_print = BGFind.getIdid("tfp_menu_print");
		public static final int tfp_menu_zoom = BGFind.getIdid("tfp_menu_zoom");
		public static final int tfp_menu_layout = BGFind.getIdid("tfp_menu_layout");
		public static final int tfp_menu_bookmarks = BGFind.getIdid("tfp_menu_bookmarks");
		public static final int tfp_menu_save_to_local_folder = BGFind.getIdid("tfp_menu_save_to_local_folder");
		public static final int tfp_menu_save_to_thinkfree_online = BGFind.getIdid("tfp_menu_save_to_thinkfree_online");
		public static final int tfp_menu_save_as = BGFind.getIdid("tfp_menu_save_as");
		public static final int tfp_menu_send = BGFind.getIdid("tfp_menu_send");
		public static final int tfp_menu_properties = BGFind.getIdid("tfp_menu_properties");
		public static final int tfp_menu_help = BGFind.getIdid("tfp_menu_help");
		public static final int tfp_menu_about = BGFind.getIdid("tfp_menu_about");
		public static final int tfp_bookmarks_land = BGFind.getIdid("tfp_bookmarks_land");
		public static final int tfp_btn_bookmarks_close_land = BGFind.getIdid("tfp_btn_bookmarks_close_land");
		public static final int tfp_bookmarks_list_land = BGFind.getIdid("tfp_bookmarks_list_land");
		public static final int tfp_gallery_land = BGFind.getIdid("tfp_gallery_land");
		public static final int tfp_land_thumb_background_shadow = BGFind.getIdid("tfp_land_thumb_background_shadow");
		public static final int tfp_background = BGFind.getIdid("tfp_background");
		public static final int tfp_port_thumb_background_shadow = BGFind.getIdid("tfp_port_thumb_background_shadow");
		public static final int tfp_bookmarks_port = BGFind.getIdid("tfp_bookmarks_port");
		public static final int tfp_bookmarks_port_title = BGFind.getIdid("tfp_bookmarks_port_title");
		public static final int tfp_btn_bookmarks_close_port = BGFind.getIdid("tfp_btn_bookmarks_close_port");
		public static final int tfp_bookmarks_list_port = BGFind.getIdid("tfp_bookmarks_list_port");
		public static final int tfp_gallery_port = BGFind.getIdid("tfp_gallery_port");
		public static final int tooltip_layout = BGFind.getIdid("tooltip_layout");
		public static final int tooltip_info = BGFind.getIdid("tooltip_info");
		public static final int tooltip_ok_btn = BGFind.getIdid("tooltip_ok_btn");
		public static final int tfp_edit_search = BGFind.getIdid("tfp_edit_search");
		public static final int tfp_arrow_down_btn = BGFind.getIdid("tfp_arrow_down_btn");
		public static final int tfp_pdf_scroll_view = BGFind.getIdid("tfp_pdf_scroll_view");
		public static final int tfp_render_view = BGFind.getIdid("tfp_render_view");

		public static final int tfp_top_dummy = BGFind.getIdid("tfp_top_dummy");
		public static final int tfp_annot_tools = BGFind.getIdid("tfp_annot_tools");
		public static final int tfp_btn_annot_close = BGFind.getIdid("tfp_btn_annot_close");
		public static final int tfp_btn_draw_freehand = BGFind.getIdid("tfp_btn_draw_freehand");
		public static final int tfp_menu_draw_freehand = BGFind.getIdid("tfp_menu_draw_freehand");
		public static final int tfp_btn_draw_line = BGFind.getIdid("tfp_btn_draw_line");
		public static final int tfp_menu_draw_line = BGFind.getIdid("tfp_menu_draw_line");
		public static final int tfp_btn_draw_arrow = BGFind.getIdid("tfp_btn_draw_arrow");
		public static final int tfp_menu_draw_arrow = BGFind.getIdid("tfp_menu_draw_arrow");
		public static final int tfp_btn_draw_textbox = BGFind.getIdid("tfp_btn_draw_textbox");
		public static final int tfp_menu_draw_textbox = BGFind.getIdid("tfp_menu_draw_textbox");
		public static final int tfp_btn_draw_rectangle = BGFind.getIdid("tfp_btn_draw_rectangle");
		public static final int tfp_menu_draw_rectangle = BGFind.getIdid("tfp_menu_draw_rectangle");
		public static final int tfp_btn_draw_oval = BGFind.getIdid("tfp_btn_draw_oval");
		public static final int tfp_menu_draw_oval = BGFind.getIdid("tfp_menu_draw_oval");
		public static final int tfp_btn_up = BGFind.getIdid("tfp_btn_up");
		public static final int tfp_btn_down = BGFind.getIdid("tfp_btn_down");
		public static final int tfp_btn_left = BGFind.getIdid("tfp_btn_left");
		public static final int tfp_btn_right = BGFind.getIdid("tfp_btn_right");
		public static final int tfp_right = BGFind.getIdid("tfp_right");
		public static final int tfp_edit_text_box_dialog = BGFind.getIdid("tfp_edit_text_box_dialog");
		public static final int tfp_btn_speak_now = BGFind.getIdid("tfp_btn_speak_now");
		public static final int tfp_note_dialog_edit_text = BGFind.getIdid("tfp_note_dialog_edit_text");
		public static final int tfp_menu_thickness = BGFind.getIdid("tfp_menu_thickness");
		public static final int tfp_menu_color = BGFind.getIdid("tfp_menu_color");
		public static final int tfp_menu_edit = BGFind.getIdid("tfp_menu_edit");
		public static final int tfp_bottom = BGFind.getIdid("tfp_bottom");
		public static final int tfp_page_label = BGFind.getIdid("tfp_page_label");
		public static final int tfp_page_edit = BGFind.getIdid("tfp_page_edit");
		public static final int tfp_status_progress = BGFind.getIdid("tfp_status_progress");
		public static final int tfp_status_subtitle = BGFind.getIdid("tfp_status_subtitle");
		public static final int tfp_status_title = BGFind.getIdid("tfp_status_title");
		public static final int tfp_title = BGFind.getIdid("tfp_title");
		public static final int tfp_details = BGFind.getIdid("tfp_details");

		public static final int tfp_menu_cancel = BGFind.getIdid("tfp_menu_cancel");
		public static final int tfp_menu_about_viewer = BGFind.getIdid("tfp_menu_about_viewer");
		public static final int tfp_password_label = BGFind.getIdid("tfp_password_label");
		public static final int tfp_password_edit = BGFind.getIdid("tfp_password_edit");
		public static final int tfp_size_label = BGFind.getIdid("tfp_size_label");
		public static final int tfp_size_edit = BGFind.getIdid("tfp_size_edit");

		public static final int tfp_menu_go_to_page = BGFind.getIdid("tfp_menu_go_to_page");
		public static final int tfp_menu_save = BGFind.getIdid("tfp_menu_save");

		public static final int tfp_all_pages_btn = BGFind.getIdid("tfp_all_pages_btn");
		public static final int tfp_current_page_btn = BGFind.getIdid("tfp_current_page_btn");
		public static final int tfp_page_from_btn = BGFind.getIdid("tfp_page_from_btn");
		public static final int tfp_page_to_text = BGFind.getIdid("tfp_page_to_text");
		public static final int tfp_page_from_edit = BGFind.getIdid("tfp_page_from_edit");
		public static final int tfp_page_to_edit = BGFind.getIdid("tfp_page_to_edit");

		public static final int textedit_done = BGFind.getIdid("textedit_done");
		public static final int textedit_edit = BGFind.getIdid("textedit_edit");

		public static final int txtv_permission_eula_title = BGFind.getIdid("txtv_permission_eula_title");
		public static final int txtv_permission_eula_agree_description = BGFind.getIdid("txtv_permission_eula_agree_description");

		public static final int tts_progress = BGFind.getIdid("tts_progress");
		public static final int tts_play = BGFind.getIdid("tts_play");
		public static final int tts_stop = BGFind.getIdid("tts_stop");

		public static final int zoom_menu_list = BGFind.getIdid("zoom_menu_list");
		public static final int slideshow_laser_pen = BGFind.getIdid("slideshow_laser_pen");
		public static final int slideshow_laser_exit = BGFind.getIdid("slideshow_laser_exit");
		public static final int slideshow_laser_menu_back = BGFind.getIdid("slideshow_laser_menu_back");
		public static final int slideshow_laser_pen_preview = BGFind.getIdid("slideshow_laser_pen_preview");
		public static final int slideshow_laser_toolbar = BGFind.getIdid("slideshow_laser_toolbar");

		public static final int slide_preview_color_item = BGFind
				.getIdid("slide_preview_color_item");
		public static final int slide_laser_pointer_item = BGFind
				.getIdid("slide_laser_pointer_item");
		public static final int slideshow_note = BGFind.getIdid("slideshow_note");
		public static final int slideshow_presenter = BGFind.getIdid("slideshow_presenter");
		public static final int slideshow_prev = BGFind.getIdid("slideshow_prev");
		public static final int slideshow_next = BGFind.getIdid("slideshow_next");
		public static final int slideshow_exit = BGFind.getIdid("slideshow_exit");
		public static final int slideshow_pen = BGFind.getIdid("slideshow_pen");
		public static final int slideshow_razer = BGFind.getIdid("slideshow_razer");
		public static final int slideshow_menu_back = BGFind
				.getIdid("slideshow_menu_back");
		public static final int show_control_find = BGFind.getIdid("show_control_find");
		public static final int show_control_find_stub = BGFind.getIdid("show_control_find_stub");
	    public static final int show_comment_author = BGFind.getIdid("show_comment_author");
	    public static final int show_comment_date = BGFind.getIdid("show_comment_date");
	    public static final int show_comment_content = BGFind.getIdid("show_comment_content");
	    public static final int show_comment_content_scroller = BGFind.getIdid("show_comment_content_scroller");
	    public static final int show_slideshow_menu_button = BGFind.getIdid("show_slideshow_menu_button");
	    public static final int show_slideshow_menu_button_layout = BGFind.getIdid("show_slideshow_menu_button_layout");
	    public static final int show_slideshow_share_option_client_button = BGFind.getIdid("show_slideshow_share_option_client_button");
	    public static final int show_slideshow_share_option_server_button = BGFind.getIdid("show_slideshow_share_option_server_button");

	    public static final int write_print_preview_view = BGFind.getIdid("write_print_preview_view");

	    public static final int show_ui_slide_show = BGFind.getIdid("show_ui_slide_show");
	    public static final int show_ui_slide_show_slidesview = BGFind.getIdid("show_ui_slide_show_slidesview");
	    public static final int show_ui_slide_show_slidesview_scroller = BGFind.getIdid("show_ui_slide_show_slidesview_scroller");
	    public static final int show_ui_slide_noteview = BGFind.getIdid("show_ui_slide_noteview");
	    public static final int show_ui_slide_show_note = BGFind.getIdid("show_ui_slide_show_note");
	    public static final int show_ui_slide_show_note_prev = BGFind.getIdid("show_ui_slide_show_note_prev");
	    public static final int show_ui_slide_show_note_next = BGFind.getIdid("show_ui_slide_show_note_next");
	    public static final int show_ui_slide_show_note_play = BGFind.getIdid("show_ui_slide_show_note_play");
	    public static final int show_ui_slide_noteview_layout = BGFind.getIdid("show_ui_slide_noteview_layout");
	    public static final int show_ui_slide_show_note_scroll_view = BGFind.getIdid("show_ui_slide_show_note_scroll_view");
	    public static final int show_ui_slide_slideshow_dialog_radiobutton_group = BGFind.getIdid("show_ui_slide_slideshow_dialog_radiobutton_group");
	    public static final int show_ui_slide_slideshow_dialog_fromcurrent_radiobutton = BGFind.getIdid("show_ui_slide_slideshow_dialog_fromcurrent_radiobutton");
	    public static final int show_ui_slide_slideshow_dialog_frombeginning_radiobutton = BGFind.getIdid("show_ui_slide_slideshow_dialog_frombeginning_radiobutton");
	    public static final int show_ui_slide_slideshow_dialog_presenter_mode_switch = BGFind.getIdid("show_ui_slide_slideshow_dialog_presenter_mode_switch");
	    public static final int slidingmenumain = BGFind.getIdid("slidingmenumain");
	    public static final int speed_scroll_view = BGFind.getIdid("speed_scroll_view");
	    public static final int slideshow_divider = BGFind.getIdid("slideshow_divider");
	    public static final int slideshow_divider1 = BGFind.getIdid("slideshow_divider1");
	}
}
