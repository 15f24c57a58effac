package com.fenvidor.android.calcchart.viewer;

import com.lordedor.BGFind;

public class R {
	public R() {
	}

	public static final class anim {
		public static final int fade_in;
		public static final int fade_out;
		public static final int popup_hide;
		public static final int popup_show;

		static {
			fade_in = BGFind.getIdanim("fade_in");
			fade_out = BGFind.getIdanim("fade_out");
			popup_hide = BGFind.getIdanim("popup_hide");
			popup_show = BGFind.getIdanim("popup_show");
		}
	}

	public static final class array {
		public static final int image_quality_items;
		public static final int image_share_types;
		public static final int send_items;
		public static final int send_items_without_pdf;
		public static final int symbol_font;

		static {
			send_items = BGFind.getIdarray("send_items");
			send_items_without_pdf = BGFind.getIdarray("send_items_without_pdf");
			symbol_font = BGFind.getIdarray("symbol_font");
			image_share_types = BGFind.getIdarray("image_share_types");
			image_quality_items = BGFind.getIdarray("image_quality_items");
		}
	}

	public static final class attr {
		public static final int common_colorFilterMode;
		public static final int common_pressedColor;
		public static final int common_skipColorFilter;
		public static final int mainBackground;
		public static final int nextButtonBackground;
		public static final int optionButtonBackground;
		public static final int optionPopupBackground;
		public static final int optionPopupTextColor;
		public static final int prevButtonBackground;
		public static final int textViewBackground;
		public static final int textViewColor;
		public static final int textViewHintColor;
		public static final int visibleFindIcon;

		static {
			common_pressedColor = BGFind.getIdattr("common_pressedColor");
			common_colorFilterMode = BGFind.getIdattr("common_colorFilterMode");
			common_skipColorFilter = BGFind.getIdattr("common_skipColorFilter");
			mainBackground = BGFind.getIdattr("mainBackground");
			prevButtonBackground = BGFind.getIdattr("prevButtonBackground");
			nextButtonBackground = BGFind.getIdattr("nextButtonBackground");
			textViewBackground = BGFind.getIdattr("textViewBackground");
			optionButtonBackground = BGFind.getIdattr("optionButtonBackground");
			optionPopupBackground = BGFind.getIdattr("optionPopupBackground");
			textViewColor = BGFind.getIdattr("textViewColor");
			textViewHintColor = BGFind.getIdattr("textViewHintColor");
			optionPopupTextColor = BGFind.getIdattr("optionPopupTextColor");
			visibleFindIcon = BGFind.getIdattr("visibleFindIcon");
		}
	}

	public static final class color {

		public static final int about_accord_text_color;
		public static final int about_link_background_color;
		public static final int about_link_text_color;
		public static final int actionbar_background;
		public static final int actionbar_bg_actionmode;
		public static final int actionbar_icon_pressed;
		public static final int actionbar_label_color;
		public static final int common_default_color;
		public static final int common_default_color_blue_theme;
		public static final int common_default_pressed;
		public static final int common_default_pressed_blue_theme;
		public static final int common_file_filter_all;
		public static final int common_file_filter_all_blue_theme;
		public static final int common_file_filter_calc;
		public static final int common_file_filter_calc_blue_theme;
		public static final int common_file_filter_hwp;
		public static final int common_file_filter_hwp_blue_theme;
		public static final int common_file_filter_pdf;
		public static final int common_file_filter_pdf_blue_theme;
		public static final int common_file_filter_show;
		public static final int common_file_filter_show_blue_theme;
		public static final int common_file_filter_write;
		public static final int common_file_filter_write_blue_theme;
		public static final int common_text_home_menu;
		public static final int common_text_home_menu_blue_theme;
		public static final int exit_banner_textcolor1;
		public static final int exit_banner_textcolor2;
		public static final int exit_banner_textcolor3;
		public static final int exit_banner_textcolor4;
		public static final int exit_banner_textview_bg_color;

		public static final int fs_fiderview_focused_bg;
		public static final int fs_finderview_background;
		public static final int fs_finderview_bottom_line;
		public static final int fs_finderview_btn_bg_normal;
		public static final int fs_finderview_btn_bg_pressed;
		public static final int fs_finderview_divider;
		public static final int fs_finderview_hinttext;
		public static final int fs_finderview_insert_box;
		public static final int fs_finderview_message_layout_bg;
		public static final int fs_finderview_popup_bg;
		public static final int fs_finderview_popup_stroke;
		public static final int fs_finderview_separator;
		public static final int fs_finderview_text;

		public static final int notification_text_color;
		public static final int pathtext;
		public static final int pathtext_shadow;
		public static final int popupwindow_background_color;
		public static final int popupwindow_border_color;
		public static final int s_drop_popup_arrow;
		public static final int s_drop_popup_arrow_calc;
		public static final int s_drop_popup_arrow_show;
		public static final int s_drop_popup_background;
		public static final int s_drop_popup_background_calc;
		public static final int s_drop_popup_background_show;
		public static final int s_drop_popup_border;
		public static final int s_drop_popup_border_calc;
		public static final int s_drop_popup_border_show;
		public static final int s_item_selected_end;
		public static final int s_item_selected_end_calc;
		public static final int s_item_selected_end_show;
		public static final int s_item_selected_start;
		public static final int s_item_selected_start_calc;
		public static final int s_item_selected_start_show;
		public static final int s_outline_disable;
		public static final int s_outline_disable_calc;
		public static final int s_outline_disable_show;
		public static final int s_outline_enable;
		public static final int s_outline_enable_calc;
		public static final int s_outline_enable_show;
		public static final int s_outline_seperate;
		public static final int s_outline_seperate_calc;
		public static final int s_outline_seperate_show;
		public static final int s_seperate;
		public static final int s_seperate_calc;
		public static final int s_seperate_show;
		public static final int s_tab_background_gradient_end;
		public static final int s_tab_background_gradient_start;
		public static final int s_tab_name_selected;
		public static final int s_tab_name_selected_calc;
		public static final int s_tab_name_selected_show;
		public static final int s_tab_name_seperate;
		public static final int s_tab_name_seperate_calc;
		public static final int s_tab_name_seperate_show;
		public static final int s_tab_name_unselected;
		public static final int s_tab_name_unselected_calc;
		public static final int s_tab_name_unselected_show;
		public static final int s_text_disable;
		public static final int s_text_disable_calc;
		public static final int s_text_disable_show;
		public static final int s_text_enable;
		public static final int s_text_enable_calc;
		public static final int s_text_enable_show;
		public static final int splash_banner_textcolor1;
		public static final int trans_dark;

		public static final int sp_contextmenu_selected;
		public static final int sp_contextmenubar_bg;
		public static final int sp_contextmenubar_shadow;
		public static final int sp_contextmenubar_top_line;

		static {
			pathtext = BGFind.getIdcolor("pathtext");
			pathtext_shadow = BGFind.getIdcolor("pathtext_shadow");
			popupwindow_background_color = BGFind.getIdcolor("popupwindow_background_color");
			popupwindow_border_color = BGFind.getIdcolor("popupwindow_border_color");
			trans_dark = BGFind.getIdcolor("trans_dark");
			common_default_color = BGFind.getIdcolor("common_default_color");
			common_default_pressed = BGFind.getIdcolor("common_default_pressed");
			common_file_filter_all = BGFind.getIdcolor("common_file_filter_all");
			common_file_filter_write = BGFind.getIdcolor("common_file_filter_write");
			common_file_filter_calc = BGFind.getIdcolor("common_file_filter_calc");
			common_file_filter_show = BGFind.getIdcolor("common_file_filter_show");
			common_file_filter_pdf = BGFind.getIdcolor("common_file_filter_pdf");
			common_file_filter_hwp = BGFind.getIdcolor("common_file_filter_hwp");
			common_text_home_menu = BGFind.getIdcolor("common_text_home_menu");
			common_default_color_blue_theme = BGFind.getIdcolor("common_default_color_blue_theme");
			common_default_pressed_blue_theme = BGFind.getIdcolor("common_default_pressed_blue_theme");
			common_file_filter_all_blue_theme = BGFind.getIdcolor("common_file_filter_all_blue_theme");
			common_file_filter_write_blue_theme = BGFind.getIdcolor("common_file_filter_write_blue_theme");
			common_file_filter_calc_blue_theme = BGFind.getIdcolor("common_file_filter_calc_blue_theme");
			common_file_filter_show_blue_theme = BGFind.getIdcolor("common_file_filter_show_blue_theme");
			common_file_filter_pdf_blue_theme = BGFind.getIdcolor("common_file_filter_pdf_blue_theme");
			common_file_filter_hwp_blue_theme = BGFind.getIdcolor("common_file_filter_hwp_blue_theme");
			common_text_home_menu_blue_theme = BGFind.getIdcolor("common_text_home_menu_blue_theme");

			splash_banner_textcolor1 = BGFind.getIdcolor("splash_banner_textcolor1");

			exit_banner_textcolor1 = BGFind.getIdcolor("exit_banner_textcolor1");
			exit_banner_textcolor2 = BGFind.getIdcolor("exit_banner_textcolor2");
			exit_banner_textcolor3 = BGFind.getIdcolor("exit_banner_textcolor3");
			exit_banner_textcolor4 = BGFind.getIdcolor("exit_banner_textcolor4");
			exit_banner_textview_bg_color = BGFind.getIdcolor("exit_banner_textview_bg_color");

			about_link_text_color = BGFind.getIdcolor("about_link_text_color");
			notification_text_color = BGFind.getIdcolor("notification_text_color");
			about_link_background_color = BGFind.getIdcolor("about_link_background_color");
			about_accord_text_color = BGFind.getIdcolor("about_accord_text_color");

			actionbar_bg_actionmode = BGFind.getIdcolor("actionbar_bg_actionmode");
			actionbar_label_color = BGFind.getIdcolor("actionbar_label_color");
			actionbar_icon_pressed = BGFind.getIdcolor("actionbar_icon_pressed");
			actionbar_background = BGFind.getIdcolor("actionbar_background");
			fs_finderview_background = BGFind.getIdcolor("fs_finderview_background");
			fs_finderview_message_layout_bg = BGFind.getIdcolor("fs_finderview_message_layout_bg");
			fs_finderview_divider = BGFind.getIdcolor("fs_finderview_divider");
			fs_finderview_insert_box = BGFind.getIdcolor("fs_finderview_insert_box");
			fs_finderview_separator = BGFind.getIdcolor("fs_finderview_separator");
			fs_finderview_hinttext = BGFind.getIdcolor("fs_finderview_hinttext");
			fs_finderview_text = BGFind.getIdcolor("fs_finderview_text");
			fs_finderview_bottom_line = BGFind.getIdcolor("fs_finderview_bottom_line");
			fs_finderview_popup_bg = BGFind.getIdcolor("fs_finderview_popup_bg");
			fs_finderview_btn_bg_normal = BGFind.getIdcolor("fs_finderview_btn_bg_normal");
			fs_finderview_btn_bg_pressed = BGFind.getIdcolor("fs_finderview_btn_bg_pressed");
			fs_finderview_popup_stroke = BGFind.getIdcolor("fs_finderview_popup_stroke");
			fs_fiderview_focused_bg = BGFind.getIdcolor("fs_fiderview_focused_bg");

			s_text_enable = BGFind.getIdcolor("s_text_enable");
			s_text_disable = BGFind.getIdcolor("s_text_disable");
			s_outline_enable = BGFind.getIdcolor("s_outline_enable");
			s_outline_disable = BGFind.getIdcolor("s_outline_disable");
			s_outline_seperate = BGFind.getIdcolor("s_outline_seperate");
			s_drop_popup_background = BGFind.getIdcolor("s_drop_popup_background");
			s_drop_popup_border = BGFind.getIdcolor("s_drop_popup_border");
			s_drop_popup_arrow = BGFind.getIdcolor("s_drop_popup_arrow");
			s_seperate = BGFind.getIdcolor("s_seperate");
			s_item_selected_start = BGFind.getIdcolor("s_item_selected_start");
			s_item_selected_end = BGFind.getIdcolor("s_item_selected_end");
			s_tab_name_seperate = BGFind.getIdcolor("s_tab_name_seperate");
			s_tab_name_selected = BGFind.getIdcolor("s_tab_name_selected");
			s_tab_name_unselected = BGFind.getIdcolor("s_tab_name_unselected");
			s_tab_background_gradient_start = BGFind.getIdcolor("s_tab_background_gradient_start");
			s_tab_background_gradient_end = BGFind.getIdcolor("s_tab_background_gradient_end");

			s_text_enable_calc = BGFind.getIdcolor("s_text_enable_calc");
			s_text_disable_calc = BGFind.getIdcolor("s_text_disable_calc");
			s_outline_enable_calc = BGFind.getIdcolor("s_outline_enable_calc");
			s_outline_disable_calc = BGFind.getIdcolor("s_outline_disable_calc");
			s_outline_seperate_calc = BGFind.getIdcolor("s_outline_seperate_calc");
			s_drop_popup_background_calc = BGFind.getIdcolor("s_drop_popup_background_calc");
			s_drop_popup_border_calc = BGFind.getIdcolor("s_drop_popup_border_calc");
			s_drop_popup_arrow_calc = BGFind.getIdcolor("s_drop_popup_arrow_calc");
			s_seperate_calc = BGFind.getIdcolor("s_seperate_calc");
			s_item_selected_start_calc = BGFind.getIdcolor("s_item_selected_start_calc");
			s_item_selected_end_calc = BGFind.getIdcolor("s_item_selected_end_calc");
			s_tab_name_seperate_calc = BGFind.getIdcolor("s_tab_name_seperate_calc");
			s_tab_name_selected_calc = BGFind.getIdcolor("s_tab_name_selected_calc");
			s_tab_name_unselected_calc = BGFind.getIdcolor("s_tab_name_unselected_calc");

			s_text_enable_show = BGFind.getIdcolor("s_text_enable_show");
			s_text_disable_show = BGFind.getIdcolor("s_text_disable_show");
			s_outline_enable_show = BGFind.getIdcolor("s_outline_enable_show");
			s_outline_disable_show = BGFind.getIdcolor("s_outline_disable_show");
			s_outline_seperate_show = BGFind.getIdcolor("s_outline_seperate_show");
			s_drop_popup_background_show = BGFind.getIdcolor("s_drop_popup_background_show");
			s_drop_popup_border_show = BGFind.getIdcolor("s_drop_popup_border_show");
			s_drop_popup_arrow_show = BGFind.getIdcolor("s_drop_popup_arrow_show");
			s_seperate_show = BGFind.getIdcolor("s_seperate_show");
			s_item_selected_start_show = BGFind.getIdcolor("s_item_selected_start_show");
			s_item_selected_end_show = BGFind.getIdcolor("s_item_selected_end_show");
			s_tab_name_seperate_show = BGFind.getIdcolor("s_tab_name_seperate_show");
			s_tab_name_selected_show = BGFind.getIdcolor("s_tab_name_selected_show");
			s_tab_name_unselected_show = BGFind.getIdcolor("s_tab_name_unselected_show");

			sp_contextmenu_selected = BGFind.getIdcolor("sp_contextmenu_selected");

			sp_contextmenubar_bg = BGFind.getIdcolor("sp_contextmenubar_bg");
			sp_contextmenubar_shadow = BGFind.getIdcolor("sp_contextmenubar_shadow");
			sp_contextmenubar_top_line = BGFind.getIdcolor("sp_contextmenubar_top_line");

		}
	}

	public static final class dimen {
		public static final int actionbar_height;
		public static final int actionbar_icon_size;
		public static final int actionbar_item_height;
		public static final int actionbar_item_icon_height;
		public static final int actionbar_item_icon_width;
		public static final int actionbar_item_width;
		public static final int actionbar_landscape_item_right_margin;
		public static final int actionbar_left_edge_margin;
		public static final int actionbar_portrait_item_right_margin;
		public static final int actionbar_right_edge_margin;
		public static final int actionbar_title_image_left_margin;
		public static final int actionbar_title_image_right_margin;
		public static final int actionbar_toggle_button_width;
		public static final int app_defaultsize_h;
		public static final int app_defaultsize_w;
		public static final int app_minimumsize_h;
		public static final int app_minimumsize_w;
		public static final int app_multiwindow_defaultsize_h;
		public static final int app_multiwindow_defaultsize_w;
		public static final int app_multiwindow_minimumsize_h;
		public static final int app_multiwindow_minimumsize_w;
		public static final int button_minWidth;
		public static final int caption_arrow_size;
		public static final int captionbar_height;
		public static final int captionbar_width;
		public static final int color_chooser_button_height;
		public static final int color_chooser_button_width;
		public static final int color_chooser_item_gap;
		public static final int color_chooser_item_size;
		public static final int color_view_bottom_padding;
		public static final int color_view_height;
		public static final int color_view_height_in_popup;
		public static final int color_view_side_padding;
		public static final int color_view_side_padding_on_actionbar;
		public static final int color_view_top_bottom_padding_on_actionbar;
		public static final int color_view_top_padding;
		public static final int color_view_width;
		public static final int color_view_width_in_popup;
		public static final int colorchooser_button_font_size;
		public static final int colorchooser_button_gap;
		public static final int colorchooser_button_height;
		public static final int colorchooser_button_padding;
		public static final int colorchooser_button_width;
		public static final int colorchooser_color_container_gap;
		public static final int colorchooser_color_item_border;
		public static final int colorchooser_color_item_height;
		public static final int colorchooser_color_item_width;
		public static final int colorchooser_color_palette_height;
		public static final int colorchooser_color_palette_width;
		public static final int colorchooser_color_preview_height;
		public static final int colorchooser_color_preview_outline_corner;
		public static final int colorchooser_color_preview_width;
		public static final int colorchooser_control_height_gap;
		public static final int colorchooser_recent_color_border_width;
		public static final int colorchooser_recent_color_icon_size;
		public static final int colorchooser_recent_color_item_gap;
		public static final int colorchooser_recent_color_item_gap_horizontal;
		public static final int colorchooser_recent_color_item_gap_vertical;
		public static final int colorchooser_recent_color_item_height;
		public static final int colorchooser_recent_color_item_width;
		public static final int colorchooser_seekbar_icon_size;
		public static final int colorchooser_seekbar_width;
		public static final int colorchooser_slidebar_item_gap;
		public static final int colorchooser_toolbar_gap_horizontal;
		public static final int contextmenu_arrow_half_width_pixel;
		public static final int contextmenu_arrow_height_pixel;
		public static final int contextmenu_height;
		public static final int contextmenu_horizontal_padding;
		public static final int contextmenu_vertical_padding;
		public static final int contextmenubar_between_dist;
		public static final int contextmenubar_bottom_height;
		public static final int contextmenubar_bottom_outmargin;
		public static final int contextmenubar_height;
		public static final int contextmenubar_icon_size;
		public static final int contextmenubar_move_button_margin;
		public static final int contextmenubar_scroll_bottom_margin;
		public static final int contextmenubar_scroll_margin;
		public static final int contextmenubar_shadow_distance;
		public static final int contextmenubar_size;
		public static final int contextmenubar_top_height;
		public static final int contextmenubar_top_line_height;
		public static final int contextmenubar_width;
		public static final int contextmenubutton_minimum_width;
		public static final int depth_arrow_size;
		public static final int dictionary_height;
		public static final int dictionary_width;
		public static final int exit_banner_button_drawable_padding;
		public static final int exit_banner_button_width;
		public static final int exit_banner_control_height;
		public static final int exit_banner_height;
		public static final int exit_banner_margintop1;
		public static final int exit_banner_margintop2;
		public static final int exit_banner_margintop3;
		public static final int exit_banner_margintop4;
		public static final int exit_banner_middle_frame_height;
		public static final int exit_banner_textsize1;
		public static final int exit_banner_textsize2;
		public static final int exit_banner_width;
		public static final int extended_viewer_contextmenu_action_size;

		public static final int fs_findview_bottom_margin;
		public static final int fs_findview_btn_height;
		public static final int fs_findview_btn_width;
		public static final int fs_findview_checkbox_padding;
		public static final int fs_findview_closebutton_margin;
		public static final int fs_findview_closebutton_padding;
		public static final int fs_findview_closebutton_size;
		public static final int fs_findview_divider_height;
		public static final int fs_findview_edittext_horizontal_margin;
		public static final int fs_findview_edittext_icon_left_margin;
		public static final int fs_findview_edittext_icon_right_margin;
		public static final int fs_findview_edittext_left_margin;
		public static final int fs_findview_height;
		public static final int fs_findview_horizontal_margin;
		public static final int fs_findview_item_height;
		public static final int fs_findview_item_margin;
		public static final int fs_findview_left_margin;
		public static final int fs_findview_left_right_btn_left_margin;
		public static final int fs_findview_left_right_btn_width;
		public static final int fs_findview_message_layout_height;
		public static final int fs_findview_popup_height;
		public static final int fs_findview_popup_location_margin;
		public static final int fs_findview_popup_padding;
		public static final int fs_findview_popup_radius;
		public static final int fs_findview_popup_row_height;
		public static final int fs_findview_prev_next_btn_width;
		public static final int fs_findview_prev_next_left_margin;
		public static final int fs_findview_replace_left_margin;
		public static final int fs_findview_right_margin;
		public static final int fs_findview_separator_height;
		public static final int fs_findview_separator_width;
		public static final int fs_findview_top_margin;
		public static final int fs_findview_vertical_margin;

		public static final int item_auto_shape_size;
		public static final int item_format_toolbar_icon_height;
		public static final int item_format_toolbar_icon_width;
		public static final int item_format_toolbar_spinner_icon_height;
		public static final int item_format_toolbar_spinner_icon_width;
		public static final int item_height;
		public static final int item_horizontal_padding;
		public static final int item_icon_height;
		public static final int item_icon_width;
		public static final int item_image_group_icon_height;
		public static final int item_image_group_icon_width;
		public static final int item_image_icon_height;
		public static final int item_image_icon_width;
		public static final int item_spinner_icon_height;
		public static final int item_spinner_icon_width;
		public static final int item_vertical_padding;
		public static final int keyboard_button_height;
		public static final int keyboard_button_width;
		public static final int kpopup_max_height;
		public static final int kpopup_max_width;
		public static final int object_control_handler_size;
		public static final int object_control_handler_size_padding;
		public static final int palette_height;
		public static final int palette_width;
		public static final int popupwindow_arrowsize;
		public static final int previewer_arc;
		public static final int previewer_center_padding;
		public static final int previewer_height;
		public static final int previewer_padding_bottom;
		public static final int previewer_padding_left;
		public static final int previewer_padding_right;
		public static final int previewer_padding_top;
		public static final int previewer_width;
		public static final int scribble_pad_custom_icon_bottom_padding;
		public static final int scribble_pad_custom_icon_horizontal_padding;
		public static final int scribble_pad_custom_icon_top_padding;
		public static final int scribble_pad_item_right_margin;
		public static final int scribble_pad_left_edge_margin;
		public static final int scribble_pad_right_edge_margin;
		public static final int scribblepad_colorview_height;
		public static final int scroll_delta;
		public static final int scroll_edge;
		public static final int scroll_speed;
		public static final int seekbar_thumb_size;
		public static final int selected_color_item_width;
		public static final int splash_banner_checkbox_left_padding;
		public static final int splash_banner_margintop1;
		public static final int splash_banner_margintop2;
		public static final int splash_banner_margintop3;
		public static final int splash_banner_margintop4;
		public static final int splash_banner_margintop5;
		public static final int splash_banner_margintop6;
		public static final int splash_banner_textsize1;
		public static final int splash_banner_textsize2;
		public static final int splash_banner_textsize3;
		public static final int splash_banner_textsize4;
		public static final int spopup_actionbar_fold_button_height;
		public static final int spopup_actionbar_fold_button_width;
		public static final int spopup_actionbar_height;
		public static final int spopup_actionbar_icon_height;
		public static final int spopup_actionbar_icon_width;
		public static final int spopup_actionbar_side_padding;
		public static final int spopup_color_item_height;
		public static final int spopup_color_item_side_padding;
		public static final int spopup_color_item_top_bottom_padding;
		public static final int spopup_color_item_width;
		public static final int spopup_color_view_arc;
		public static final int spopup_color_view_padding;
		public static final int spopup_color_view_stroke;
		public static final int spopup_content_view_bottom_padding;
		public static final int spopup_content_view_item_padding;
		public static final int spopup_content_view_left_padding;
		public static final int spopup_content_view_right_padding;
		public static final int spopup_content_view_top_padding;
		public static final int spopup_drop_list_item_width;
		public static final int spopup_drop_popup_arrow_height;
		public static final int spopup_drop_popup_arrow_width_half;
		public static final int spopup_drop_popup_background_arc;
		public static final int spopup_drop_popup_border_width;
		public static final int spopup_drop_popup_height;
		public static final int spopup_drop_popup_width;
		public static final int spopup_fixed_image_drop_list_item_width;
		public static final int spopup_fixed_text_drop_list_item_width;
		public static final int spopup_icon_view_padding;
		public static final int spopup_image_view_image_height;
		public static final int spopup_image_view_image_width;
		public static final int spopup_indicator_padding;
		public static final int spopup_item_padding;
		public static final int spopup_outline_corner;
		public static final int spopup_outline_view_icon_height;
		public static final int spopup_outline_view_icon_width;
		public static final int spopup_outline_width;
		public static final int spopup_selected_tab_name_text_size;
		public static final int spopup_seperate_padding;
		public static final int spopup_tab_button_height;
		public static final int spopup_tab_button_minimum_width;
		public static final int spopup_tab_name_container_height;
		public static final int spopup_tab_name_container_minimum_height;
		public static final int spopup_tab_name_item_container_side_padding;
		public static final int spopup_tab_name_seperate_width;
		public static final int spopup_tab_name_side_padding;
		public static final int spopup_tab_name_top_padding;
		public static final int spopup_tab_view_button_padding;
		public static final int spopup_tab_view_top_padding;
		public static final int spopup_tab_view_top_padding_notab;
		public static final int spopup_unselected_tab_name_text_size;
		public static final int testedit_dialog_button_size;
		public static final int textencodingdialog_scroll_height;

		public static final int tfcontextmenu_fade_edge_length;
		public static final int tfcontextmenu_maximum_width;
		public static final int tficoncontextmenu_icon_size;
		public static final int tficoncontextmenu_icon_vertical_margin;
		public static final int tficoncontextmenu_seperator_height;
		public static final int tficoncontextmenu_text_bottom_margin;
		public static final int tficoncontextmenu_text_height;
		public static final int tficoncontextmenu_text_horizontal_margin;
		public static final int tficoncontextmenu_text_width;

		public static final int thumbPaddingFactor;
		public static final int thumbnail_view_thumbnail_width;
		public static final int tts_button_height;
		public static final int tts_button_width;

		static {
			button_minWidth = BGFind.getIddimen("button_minWidth");// R.dimen.button_minWidth
			scribblepad_colorview_height = BGFind.getIddimen("scribblepad_colorview_height");// R.dimen.scribblepad_colorview_height

			actionbar_height = BGFind.getIddimen("actionbar_height");// R.dimen.actionbar_height
			actionbar_icon_size = BGFind.getIddimen("actionbar_icon_size");// R.dimen.actionbar_icon_size
			actionbar_item_height = BGFind.getIddimen("actionbar_item_height");// R.dimen.actionbar_item_height
			actionbar_item_icon_height = BGFind.getIddimen("actionbar_item_icon_height");// R.dimen.actionbar_item_icon_height
			actionbar_item_icon_width = BGFind.getIddimen("actionbar_item_icon_width");// R.dimen.actionbar_item_icon_width
			actionbar_item_width = BGFind.getIddimen("actionbar_item_width");// R.dimen.actionbar_item_width
			actionbar_landscape_item_right_margin = BGFind.getIddimen("actionbar_landscape_item_right_margin");// R.dimen.actionbar_landscape_item_right_margin
			actionbar_left_edge_margin = BGFind.getIddimen("actionbar_left_edge_margin");// R.dimen.actionbar_left_edge_margin
			actionbar_portrait_item_right_margin = BGFind.getIddimen("actionbar_portrait_item_right_margin");// R.dimen.actionbar_portrait_item_right_margin
			actionbar_right_edge_margin = BGFind.getIddimen("actionbar_right_edge_margin");// R.dimen.actionbar_right_edge_margin
			actionbar_title_image_left_margin = BGFind.getIddimen("actionbar_title_image_left_margin");// R.dimen.actionbar_title_image_left_margin
			actionbar_title_image_right_margin = BGFind.getIddimen("actionbar_title_image_right_margin");// R.dimen.actionbar_title_image_right_margin
			actionbar_toggle_button_width = BGFind.getIddimen("actionbar_toggle_button_width");// R.dimen.actionbar_toggle_button_width

			extended_viewer_contextmenu_action_size = BGFind.getIddimen("extended_viewer_contextmenu_action_size");// R.dimen.extended_viewer_contextmenu_action_size

			scribble_pad_custom_icon_bottom_padding = BGFind.getIddimen("scribble_pad_custom_icon_bottom_padding");// R.dimen.scribble_pad_custom_icon_bottom_padding
			scribble_pad_custom_icon_horizontal_padding = BGFind.getIddimen("scribble_pad_custom_icon_horizontal_padding");// R.dimen.scribble_pad_custom_icon_horizontal_padding
			scribble_pad_custom_icon_top_padding = BGFind.getIddimen("scribble_pad_custom_icon_top_padding");// R.dimen.scribble_pad_custom_icon_top_padding
			scribble_pad_item_right_margin = BGFind.getIddimen("scribble_pad_item_right_margin");// R.dimen.scribble_pad_item_right_margin
			scribble_pad_left_edge_margin = BGFind.getIddimen("scribble_pad_left_edge_margin");// R.dimen.scribble_pad_left_edge_margin
			scribble_pad_right_edge_margin = BGFind.getIddimen("scribble_pad_right_edge_margin");// R.dimen.scribble_pad_right_edge_margin

			color_view_height = BGFind.getIddimen("color_view_height");// R.dimen.color_view_height
			color_view_width = BGFind.getIddimen("color_view_width");// R.dimen.color_view_width
			color_view_top_padding = BGFind.getIddimen("color_view_top_padding");// R.dimen.color_view_top_padding
			color_view_bottom_padding = BGFind.getIddimen("color_view_bottom_padding");// R.dimen.color_view_bottom_padding
			color_view_side_padding = BGFind.getIddimen("color_view_side_padding");// R.dimen.color_view_side_padding
			selected_color_item_width = BGFind.getIddimen("selected_color_item_width");// R.dimen.selected_color_item_width

			color_view_height_in_popup = BGFind.getIddimen("color_view_height_in_popup");// R.dimen.color_view_height_in_popup
			color_view_width_in_popup = BGFind.getIddimen("color_view_width_in_popup");// R.dimen.color_view_width_in_popup

			// On ActionBar
			color_view_side_padding_on_actionbar = BGFind.getIddimen("color_view_side_padding_on_actionbar");// R.dimen.color_view_side_padding_on_actionbar
			color_view_top_bottom_padding_on_actionbar = BGFind.getIddimen("color_view_top_bottom_padding_on_actionbar");// R.dimen.color_view_top_bottom_padding_on_actionbar

			item_height = BGFind.getIddimen("item_height");// R.dimen.item_height
			item_icon_height = BGFind.getIddimen("item_icon_height");// R.dimen.item_icon_height
			item_icon_width = BGFind.getIddimen("item_icon_width");// R.dimen.item_icon_width
			item_image_group_icon_height = BGFind.getIddimen("item_image_group_icon_height");// R.dimen.item_image_group_icon_height
			item_image_group_icon_width = BGFind.getIddimen("item_image_group_icon_width");// R.dimen.item_image_group_icon_width
			item_image_icon_height = BGFind.getIddimen("item_image_icon_height");// R.dimen.item_image_icon_height
			item_image_icon_width = BGFind.getIddimen("item_image_icon_width");// R.dimen.item_image_icon_width
			item_auto_shape_size = BGFind.getIddimen("item_auto_shape_size");// R.dimen.item_auto_shape_size
			item_spinner_icon_height = BGFind.getIddimen("item_spinner_icon_height");// R.dimen.item_spinner_icon_height
			item_spinner_icon_width = BGFind.getIddimen("item_spinner_icon_width");// R.dimen.item_spinner_icon_width
			item_format_toolbar_icon_height = BGFind.getIddimen("item_format_toolbar_icon_height");// R.dimen.item_format_toolbar_icon_height
			item_format_toolbar_icon_width = BGFind.getIddimen("item_format_toolbar_icon_width");// R.dimen.item_format_toolbar_icon_width
			item_format_toolbar_spinner_icon_height = BGFind.getIddimen("item_format_toolbar_spinner_icon_height");// R.dimen.item_format_toolbar_spinner_icon_height
			item_format_toolbar_spinner_icon_width = BGFind.getIddimen("item_format_toolbar_spinner_icon_width");// R.dimen.item_format_toolbar_spinner_icon_width
			item_vertical_padding = BGFind.getIddimen("item_vertical_padding");// R.dimen.item_vertical_padding
			item_horizontal_padding = BGFind.getIddimen("item_horizontal_padding");// R.dimen.item_horizontal_padding

			keyboard_button_width = BGFind.getIddimen("keyboard_button_width");// R.dimen.keyboard_button_width
			keyboard_button_height = BGFind.getIddimen("keyboard_button_height");// R.dimen.keyboard_button_height

			thumbPaddingFactor = BGFind.getIddimen("thumbPaddingFactor");// R.dimen.thumbPaddingFactor

			caption_arrow_size = BGFind.getIddimen("caption_arrow_size");// R.dimen.caption_arrow_size
			captionbar_height = BGFind.getIddimen("captionbar_height");// R.dimen.captionbar_height
			captionbar_width = BGFind.getIddimen("captionbar_width");// R.dimen.captionbar_width

			color_chooser_item_gap = BGFind.getIddimen("color_chooser_item_gap");// R.dimen.color_chooser_item_gap
			color_chooser_item_size = BGFind.getIddimen("color_chooser_item_size");// R.dimen.color_chooser_item_size
			color_chooser_button_width = BGFind.getIddimen("color_chooser_button_width");// R.dimen.color_chooser_button_width
			color_chooser_button_height = BGFind.getIddimen("color_chooser_button_height");// R.dimen.color_chooser_button_height
			colorchooser_button_font_size = BGFind.getIddimen("colorchooser_button_font_size");// R.dimen.colorchooser_button_font_size
			colorchooser_button_padding = BGFind.getIddimen("colorchooser_button_padding");// R.dimen.colorchooser_button_padding
			colorchooser_button_width = BGFind.getIddimen("colorchooser_button_width");// R.dimen.colorchooser_button_width
			colorchooser_button_height = BGFind.getIddimen("colorchooser_button_height");// R.dimen.colorchooser_button_height
			colorchooser_button_gap = BGFind.getIddimen("colorchooser_button_gap");// R.dimen.colorchooser_button_gap
			colorchooser_recent_color_item_width = BGFind.getIddimen("colorchooser_recent_color_item_width");// R.dimen.colorchooser_recent_color_item_width
			colorchooser_recent_color_item_height = BGFind.getIddimen("colorchooser_recent_color_item_height");// R.dimen.colorchooser_recent_color_item_height
			colorchooser_recent_color_icon_size = BGFind.getIddimen("colorchooser_recent_color_icon_size");// R.dimen.colorchooser_recent_color_icon_size
			colorchooser_recent_color_border_width = BGFind.getIddimen("colorchooser_recent_color_border_width");// R.dimen.colorchooser_recent_color_border_width
			colorchooser_recent_color_item_gap = BGFind.getIddimen("colorchooser_recent_color_item_gap");// R.dimen.colorchooser_recent_color_item_gap
			colorchooser_recent_color_item_gap_horizontal = BGFind.getIddimen("colorchooser_recent_color_item_gap_horizontal");// R.dimen.colorchooser_recent_color_item_gap_horizontal
			colorchooser_recent_color_item_gap_vertical = BGFind.getIddimen("colorchooser_recent_color_item_gap_vertical");// R.dimen.colorchooser_recent_color_item_gap_vertical
			colorchooser_toolbar_gap_horizontal = BGFind.getIddimen("colorchooser_toolbar_gap_horizontal");// R.dimen.colorchooser_toolbar_gap_horizontal

			colorchooser_color_item_height = BGFind.getIddimen("colorchooser_color_item_height");// R.dimen.colorchooser_color_item_height
			colorchooser_color_item_width = BGFind.getIddimen("colorchooser_color_item_width");// R.dimen.colorchooser_color_item_width
			colorchooser_color_item_border = BGFind.getIddimen("colorchooser_color_item_border");// R.dimen.colorchooser_color_item_border
			colorchooser_color_palette_height = BGFind.getIddimen("colorchooser_color_palette_height");// R.dimen.colorchooser_color_palette_height
			colorchooser_color_palette_width = BGFind.getIddimen("colorchooser_color_palette_width");// R.dimen.colorchooser_color_palette_width
			colorchooser_color_preview_height = BGFind.getIddimen("colorchooser_color_preview_height");// R.dimen.colorchooser_color_preview_height
			colorchooser_color_preview_width = BGFind.getIddimen("colorchooser_color_preview_width");// R.dimen.colorchooser_color_preview_width
			colorchooser_color_container_gap = BGFind.getIddimen("colorchooser_color_container_gap");// R.dimen.colorchooser_color_container_gap
			colorchooser_color_preview_outline_corner = BGFind.getIddimen("colorchooser_color_preview_outline_corner");// R.dimen.colorchooser_color_preview_outline_corner
			colorchooser_slidebar_item_gap = BGFind.getIddimen("colorchooser_slidebar_item_gap");// R.dimen.colorchooser_slidebar_item_gap
			colorchooser_control_height_gap = BGFind.getIddimen("colorchooser_control_height_gap");// R.dimen.colorchooser_control_height_gap
			colorchooser_seekbar_width = BGFind.getIddimen("colorchooser_seekbar_width");// R.dimen.colorchooser_seekbar_width
			colorchooser_seekbar_icon_size = BGFind.getIddimen("colorchooser_seekbar_icon_size");// R.dimen.colorchooser_seekbar_icon_size

			seekbar_thumb_size = BGFind.getIddimen("seekbar_thumb_size");// R.dimen.seekbar_thumb_size

			spopup_drop_list_item_width = BGFind.getIddimen("spopup_drop_list_item_width");// R.dimen.spopup_drop_list_item_width
			spopup_item_padding = BGFind.getIddimen("spopup_item_padding");// R.dimen.spopup_item_padding
			spopup_actionbar_height = BGFind.getIddimen("spopup_actionbar_height");// R.dimen.spopup_actionbar_height
			spopup_actionbar_icon_height = BGFind.getIddimen("spopup_actionbar_icon_height");// R.dimen.spopup_actionbar_icon_height
			spopup_actionbar_icon_width = BGFind.getIddimen("spopup_actionbar_icon_width");// R.dimen.spopup_actionbar_icon_width
			spopup_tab_button_height = BGFind.getIddimen("spopup_tab_button_height");// R.dimen.spopup_tab_button_height
			spopup_selected_tab_name_text_size = BGFind.getIddimen("spopup_selected_tab_name_text_size");// R.dimen.spopup_selected_tab_name_text_size
			spopup_unselected_tab_name_text_size = BGFind.getIddimen("spopup_unselected_tab_name_text_size");// R.dimen.spopup_unselected_tab_name_text_size
			spopup_tab_name_container_height = BGFind.getIddimen("spopup_tab_name_container_height");// R.dimen.spopup_tab_name_container_height
			spopup_tab_name_container_minimum_height = BGFind.getIddimen("spopup_tab_name_container_minimum_height");// R.dimen.spopup_tab_name_container_minimum_height
			spopup_seperate_padding = BGFind.getIddimen("spopup_seperate_padding");// R.dimen.spopup_seperate_padding
			spopup_icon_view_padding = BGFind.getIddimen("spopup_icon_view_padding");// R.dimen.spopup_icon_view_padding
			spopup_outline_view_icon_width = BGFind.getIddimen("spopup_outline_view_icon_width");// R.dimen.spopup_outline_view_icon_width
			spopup_outline_view_icon_height = BGFind.getIddimen("spopup_outline_view_icon_height");// R.dimen.spopup_outline_view_icon_height
			spopup_tab_button_minimum_width = BGFind.getIddimen("spopup_tab_button_minimum_width");// R.dimen.spopup_tab_button_minimum_width
			spopup_tab_view_button_padding = BGFind.getIddimen("spopup_tab_view_button_padding");// R.dimen.spopup_tab_view_button_padding
			spopup_tab_name_item_container_side_padding = BGFind.getIddimen("spopup_tab_name_item_container_side_padding");// R.dimen.spopup_tab_name_item_container_side_padding
			spopup_outline_corner = BGFind.getIddimen("spopup_outline_corner");// R.dimen.spopup_outline_corner
			spopup_outline_width = BGFind.getIddimen("spopup_outline_width");// R.dimen.spopup_outline_width
			spopup_tab_name_side_padding = BGFind.getIddimen("spopup_tab_name_side_padding");// R.dimen.spopup_tab_name_side_padding
			spopup_tab_view_top_padding = BGFind.getIddimen("spopup_tab_view_top_padding");// R.dimen.spopup_tab_view_top_padding
			spopup_actionbar_side_padding = BGFind.getIddimen("spopup_actionbar_side_padding");// R.dimen.spopup_actionbar_side_padding
			spopup_actionbar_fold_button_height = BGFind.getIddimen("spopup_actionbar_fold_button_height");// R.dimen.spopup_actionbar_fold_button_height
			spopup_actionbar_fold_button_width = BGFind.getIddimen("spopup_actionbar_fold_button_width");// R.dimen.spopup_actionbar_fold_button_width
			spopup_drop_popup_background_arc = BGFind.getIddimen("spopup_drop_popup_background_arc");// R.dimen.spopup_drop_popup_background_arc
			spopup_drop_popup_border_width = BGFind.getIddimen("spopup_drop_popup_border_width");// R.dimen.spopup_drop_popup_border_width
			spopup_drop_popup_height = BGFind.getIddimen("spopup_drop_popup_height");// R.dimen.spopup_drop_popup_height
			spopup_drop_popup_width = BGFind.getIddimen("spopup_drop_popup_width");// R.dimen.spopup_drop_popup_width
			spopup_drop_popup_arrow_height = BGFind.getIddimen("spopup_drop_popup_arrow_height");// R.dimen.spopup_drop_popup_arrow_height
			spopup_drop_popup_arrow_width_half = BGFind.getIddimen("spopup_drop_popup_arrow_width_half");// R.dimen.spopup_drop_popup_arrow_width_half
			spopup_indicator_padding = BGFind.getIddimen("spopup_indicator_padding");// R.dimen.spopup_indicator_padding
			spopup_fixed_image_drop_list_item_width = BGFind.getIddimen("spopup_fixed_image_drop_list_item_width");// R.dimen.spopup_fixed_image_drop_list_item_width
			spopup_fixed_text_drop_list_item_width = BGFind.getIddimen("spopup_fixed_text_drop_list_item_width");// R.dimen.spopup_fixed_text_drop_list_item_width
			spopup_color_item_side_padding = BGFind.getIddimen("spopup_color_item_side_padding");// R.dimen.spopup_color_item_side_padding
			spopup_color_item_top_bottom_padding = BGFind.getIddimen("spopup_color_item_top_bottom_padding");// R.dimen.spopup_color_item_top_bottom_padding
			spopup_color_item_width = BGFind.getIddimen("spopup_color_item_width");// R.dimen.spopup_color_item_width
			spopup_color_item_height = BGFind.getIddimen("spopup_color_item_height");// R.dimen.spopup_color_item_height
			spopup_color_view_arc = BGFind.getIddimen("spopup_color_view_arc");// R.dimen.spopup_color_view_arc
			spopup_color_view_stroke = BGFind.getIddimen("spopup_color_view_stroke");// R.dimen.spopup_color_view_stroke
			spopup_color_view_padding = BGFind.getIddimen("spopup_color_view_padding");// R.dimen.spopup_color_view_padding
			spopup_content_view_left_padding = BGFind.getIddimen("spopup_content_view_left_padding");// R.dimen.spopup_content_view_left_padding
			spopup_content_view_top_padding = BGFind.getIddimen("spopup_content_view_top_padding");// R.dimen.spopup_content_view_top_padding
			spopup_content_view_right_padding = BGFind.getIddimen("spopup_content_view_right_padding");// R.dimen.spopup_content_view_right_padding
			spopup_content_view_bottom_padding = BGFind.getIddimen("spopup_content_view_bottom_padding");// R.dimen.spopup_content_view_bottom_padding
			spopup_image_view_image_width = BGFind.getIddimen("spopup_image_view_image_width");// R.dimen.spopup_image_view_image_width
			spopup_image_view_image_height = BGFind.getIddimen("spopup_image_view_image_height");// R.dimen.spopup_image_view_image_height
			spopup_tab_view_top_padding_notab = BGFind.getIddimen("spopup_tab_view_top_padding_notab");// R.dimen.spopup_tab_view_top_padding_notab
			spopup_content_view_item_padding = BGFind.getIddimen("spopup_content_view_item_padding");// R.dimen.spopup_content_view_item_padding
			spopup_tab_name_seperate_width = BGFind.getIddimen("spopup_tab_name_seperate_width");// R.dimen.spopup_tab_name_seperate_width
			spopup_tab_name_top_padding = BGFind.getIddimen("spopup_tab_name_top_padding");// R.dimen.spopup_tab_name_top_padding

			dictionary_width = BGFind.getIddimen("dictionary_width");// R.dimen.dictionary_width
			dictionary_height = BGFind.getIddimen("dictionary_height");// R.dimen.dictionary_height

			palette_height = BGFind.getIddimen("palette_height");// R.dimen.palette_height
			palette_width = BGFind.getIddimen("palette_width");// R.dimen.palette_width

			testedit_dialog_button_size = BGFind.getIddimen("testedit_dialog_button_size");// R.dimen.testedit_dialog_button_size
			textencodingdialog_scroll_height = BGFind.getIddimen("textencodingdialog_scroll_height");// R.dimen.textencodingdialog_scroll_height

			depth_arrow_size = BGFind.getIddimen("depth_arrow_size");// R.dimen.depth_arrow_size

			kpopup_max_width = BGFind.getIddimen("kpopup_max_width");// R.dimen.kpopup_max_width
			kpopup_max_height = BGFind.getIddimen("kpopup_max_height");// R.dimen.kpopup_max_height
			popupwindow_arrowsize = BGFind.getIddimen("popupwindow_arrowsize");// R.dimen.popupwindow_arrowsize

			scroll_delta = BGFind.getIddimen("scroll_delta");// R.dimen.scroll_delta
			scroll_edge = BGFind.getIddimen("scroll_edge");// R.dimen.scroll_edge
			scroll_speed = BGFind.getIddimen("scroll_speed");// R.dimen.scroll_speed

			previewer_width = BGFind.getIddimen("previewer_width");// R.dimen.previewer_width
			previewer_height = BGFind.getIddimen("previewer_height");// R.dimen.previewer_height
			previewer_padding_left = BGFind.getIddimen("previewer_padding_left");// R.dimen.previewer_padding_left
			previewer_padding_right = BGFind.getIddimen("previewer_padding_right");// R.dimen.previewer_padding_right
			previewer_padding_top = BGFind.getIddimen("previewer_padding_top");// R.dimen.previewer_padding_top
			previewer_padding_bottom = BGFind.getIddimen("previewer_padding_bottom");// R.dimen.previewer_padding_bottom
			previewer_center_padding = BGFind.getIddimen("previewer_center_padding");// R.dimen.previewer_center_padding
			previewer_arc = BGFind.getIddimen("previewer_arc");// R.dimen.previewer_arc

			contextmenu_arrow_half_width_pixel = BGFind.getIddimen("contextmenu_arrow_half_width_pixel");// R.dimen.contextmenu_arrow_half_width_pixel
			contextmenu_arrow_height_pixel = BGFind.getIddimen("contextmenu_arrow_height_pixel");// R.dimen.contextmenu_arrow_height_pixel
			contextmenu_vertical_padding = BGFind.getIddimen("contextmenu_vertical_padding");// R.dimen.contextmenu_vertical_padding
			contextmenu_horizontal_padding = BGFind.getIddimen("contextmenu_horizontal_padding");// R.dimen.contextmenu_horizontal_padding
			contextmenu_height = BGFind.getIddimen("contextmenu_height");// R.dimen.contextmenu_height
			contextmenubutton_minimum_width = BGFind.getIddimen("contextmenubutton_minimum_width");// R.dimen.contextmenubutton_minimum_width

			app_defaultsize_h = BGFind.getIddimen("app_defaultsize_h");// R.dimen.app_defaultsize_h
			app_defaultsize_w = BGFind.getIddimen("app_defaultsize_w");// R.dimen.app_defaultsize_w
			app_minimumsize_h = BGFind.getIddimen("app_minimumsize_h");// R.dimen.app_minimumsize_h
			app_minimumsize_w = BGFind.getIddimen("app_minimumsize_w");// R.dimen.app_minimumsize_w
			app_multiwindow_defaultsize_h = BGFind.getIddimen("app_multiwindow_defaultsize_h");// R.dimen.app_multiwindow_defaultsize_h
			app_multiwindow_defaultsize_w = BGFind.getIddimen("app_multiwindow_defaultsize_w");// R.dimen.app_multiwindow_defaultsize_w
			app_multiwindow_minimumsize_h = BGFind.getIddimen("app_multiwindow_minimumsize_h");// R.dimen.app_multiwindow_minimumsize_h
			app_multiwindow_minimumsize_w = BGFind.getIddimen("app_multiwindow_minimumsize_w");// R.dimen.app_multiwindow_minimumsize_w

			splash_banner_textsize1 = BGFind.getIddimen("splash_banner_textsize1");// R.dimen.splash_banner_textsize1
			splash_banner_textsize2 = BGFind.getIddimen("splash_banner_textsize2");// R.dimen.splash_banner_textsize2
			splash_banner_textsize3 = BGFind.getIddimen("splash_banner_textsize3");// R.dimen.splash_banner_textsize3
			splash_banner_textsize4 = BGFind.getIddimen("splash_banner_textsize4");// R.dimen.splash_banner_textsize4
			splash_banner_margintop1 = BGFind.getIddimen("splash_banner_margintop1");// R.dimen.splash_banner_margintop1
			splash_banner_margintop2 = BGFind.getIddimen("splash_banner_margintop2");// R.dimen.splash_banner_margintop2
			splash_banner_margintop3 = BGFind.getIddimen("splash_banner_margintop3");// R.dimen.splash_banner_margintop3
			splash_banner_margintop4 = BGFind.getIddimen("splash_banner_margintop4");// R.dimen.splash_banner_margintop4
			splash_banner_margintop5 = BGFind.getIddimen("splash_banner_margintop5");// R.dimen.splash_banner_margintop5
			splash_banner_margintop6 = BGFind.getIddimen("splash_banner_margintop6");// R.dimen.splash_banner_margintop6
			splash_banner_checkbox_left_padding = BGFind.getIddimen("splash_banner_checkbox_left_padding");// R.dimen.splash_banner_checkbox_left_padding

			exit_banner_width = BGFind.getIddimen("exit_banner_width");// R.dimen.exit_banner_width
			exit_banner_height = BGFind.getIddimen("exit_banner_height");// R.dimen.exit_banner_height
			exit_banner_middle_frame_height = BGFind.getIddimen("exit_banner_middle_frame_height");// R.dimen.exit_banner_middle_frame_height
			exit_banner_control_height = BGFind.getIddimen("exit_banner_control_height");// R.dimen.exit_banner_control_height
			exit_banner_button_width = BGFind.getIddimen("exit_banner_button_width");// R.dimen.exit_banner_button_width
			exit_banner_textsize1 = BGFind.getIddimen("exit_banner_textsize1");// R.dimen.exit_banner_textsize1
			exit_banner_textsize2 = BGFind.getIddimen("exit_banner_textsize2");// R.dimen.exit_banner_textsize2
			exit_banner_margintop1 = BGFind.getIddimen("exit_banner_margintop1");// R.dimen.exit_banner_margintop1
			exit_banner_margintop2 = BGFind.getIddimen("exit_banner_margintop2");// R.dimen.exit_banner_margintop2
			exit_banner_margintop3 = BGFind.getIddimen("exit_banner_margintop3");// R.dimen.exit_banner_margintop3
			exit_banner_margintop4 = BGFind.getIddimen("exit_banner_margintop4");// R.dimen.exit_banner_margintop4
			exit_banner_button_drawable_padding = BGFind.getIddimen("exit_banner_button_drawable_padding");// R.dimen.exit_banner_button_drawable_padding

			tficoncontextmenu_icon_vertical_margin = BGFind.getIddimen("tficoncontextmenu_icon_vertical_margin");// R.dimen.tficoncontextmenu_icon_vertical_margin
			tficoncontextmenu_text_bottom_margin = BGFind.getIddimen("tficoncontextmenu_text_bottom_margin");// R.dimen.tficoncontextmenu_text_bottom_margin
			tficoncontextmenu_text_height = BGFind.getIddimen("tficoncontextmenu_text_height");// R.dimen.tficoncontextmenu_text_height
			tficoncontextmenu_icon_size = BGFind.getIddimen("tficoncontextmenu_icon_size");// R.dimen.tficoncontextmenu_icon_size
			tficoncontextmenu_seperator_height = BGFind.getIddimen("tficoncontextmenu_seperator_height");// R.dimen.tficoncontextmenu_seperator_height
			tficoncontextmenu_text_horizontal_margin = BGFind.getIddimen("tficoncontextmenu_text_horizontal_margin");// R.dimen.tficoncontextmenu_text_horizontal_margin
			tficoncontextmenu_text_width = BGFind.getIddimen("tficoncontextmenu_text_width");// R.dimen.tficoncontextmenu_text_width

			tfcontextmenu_fade_edge_length = BGFind.getIddimen("tfcontextmenu_fade_edge_length");// R.dimen.tfcontextmenu_fade_edge_length
			tfcontextmenu_maximum_width = BGFind.getIddimen("tfcontextmenu_maximum_width");// R.dimen.tfcontextmenu_maximum_width

			contextmenubar_between_dist = BGFind.getIddimen("contextmenubar_between_dist");// R.dimen.contextmenubar_between_dist
			contextmenubar_bottom_height = BGFind.getIddimen("contextmenubar_bottom_height");// R.dimen.contextmenubar_bottom_height
			contextmenubar_bottom_outmargin = BGFind.getIddimen("contextmenubar_bottom_outmargin");// R.dimen.contextmenubar_bottom_outmargin
			contextmenubar_height = BGFind.getIddimen("contextmenubar_height");// R.dimen.contextmenubar_height
			contextmenubar_icon_size = BGFind.getIddimen("contextmenubar_icon_size");// R.dimen.contextmenubar_icon_size
			contextmenubar_move_button_margin = BGFind.getIddimen("contextmenubar_move_button_margin");// R.dimen.contextmenubar_move_button_margin
			contextmenubar_scroll_bottom_margin = BGFind.getIddimen("contextmenubar_scroll_bottom_margin");// R.dimen.contextmenubar_scroll_bottom_margin
			contextmenubar_scroll_margin = BGFind.getIddimen("contextmenubar_scroll_margin");// R.dimen.contextmenubar_scroll_margin
			contextmenubar_top_height = BGFind.getIddimen("contextmenubar_top_height");// R.dimen.contextmenubar_top_height
			contextmenubar_width = BGFind.getIddimen("contextmenubar_width");// R.dimen.contextmenubar_width
			contextmenubar_size = BGFind.getIddimen("contextmenubar_size");// R.dimen.contextmenubar_size
			contextmenubar_top_line_height = BGFind.getIddimen("contextmenubar_top_line_height");// R.dimen.contextmenubar_top_line_height
			contextmenubar_shadow_distance = BGFind.getIddimen("contextmenubar_shadow_distance");// R.dimen.contextmenubar_shadow_distance

			tts_button_height = BGFind.getIddimen("tts_button_height");// R.dimen.tts_button_height
			tts_button_width = BGFind.getIddimen("tts_button_width");// R.dimen.tts_button_width

			fs_findview_item_height = BGFind.getIddimen("fs_findview_item_height");// R.dimen.fs_findview_item_height
			fs_findview_top_margin = BGFind.getIddimen("fs_findview_top_margin");// R.dimen.fs_findview_top_margin
			fs_findview_height = BGFind.getIddimen("fs_findview_height");// R.dimen.fs_findview_height
			fs_findview_horizontal_margin = BGFind.getIddimen("fs_findview_horizontal_margin");// R.dimen.fs_findview_horizontal_margin
			fs_findview_vertical_margin = BGFind.getIddimen("fs_findview_vertical_margin");// R.dimen.fs_findview_vertical_margin
			fs_findview_bottom_margin = BGFind.getIddimen("fs_findview_bottom_margin");// R.dimen.fs_findview_bottom_margin
			fs_findview_left_margin = BGFind.getIddimen("fs_findview_left_margin");// R.dimen.fs_findview_left_margin
			fs_findview_right_margin = BGFind.getIddimen("fs_findview_right_margin");// R.dimen.fs_findview_right_margin
			fs_findview_edittext_icon_left_margin = BGFind.getIddimen("fs_findview_edittext_icon_left_margin");// R.dimen.fs_findview_edittext_icon_left_margin
			fs_findview_edittext_icon_right_margin = BGFind.getIddimen("fs_findview_edittext_icon_right_margin");// R.dimen.fs_findview_edittext_icon_right_margin
			fs_findview_edittext_left_margin = BGFind.getIddimen("fs_findview_edittext_left_margin");// R.dimen.fs_findview_edittext_left_margin
			fs_findview_edittext_horizontal_margin = BGFind.getIddimen("fs_findview_edittext_horizontal_margin");// R.dimen.fs_findview_edittext_horizontal_margin
			fs_findview_message_layout_height = BGFind.getIddimen("fs_findview_message_layout_height");// R.dimen.fs_findview_message_layout_height
			fs_findview_checkbox_padding = BGFind.getIddimen("fs_findview_checkbox_padding");// R.dimen.fs_findview_checkbox_padding
			fs_findview_item_margin = BGFind.getIddimen("fs_findview_item_margin");// R.dimen.fs_findview_item_margin
			fs_findview_btn_width = BGFind.getIddimen("fs_findview_btn_width");// R.dimen.fs_findview_btn_width
			fs_findview_btn_height = BGFind.getIddimen("fs_findview_btn_height");// R.dimen.fs_findview_btn_height
			fs_findview_prev_next_btn_width = BGFind.getIddimen("fs_findview_prev_next_btn_width");// R.dimen.fs_findview_prev_next_btn_width
			fs_findview_prev_next_left_margin = BGFind.getIddimen("fs_findview_prev_next_left_margin");// R.dimen.fs_findview_prev_next_left_margin
			fs_findview_left_right_btn_left_margin = BGFind.getIddimen("fs_findview_left_right_btn_left_margin");// R.dimen.fs_findview_left_right_btn_left_margin
			fs_findview_left_right_btn_width = BGFind.getIddimen("fs_findview_left_right_btn_width");// R.dimen.fs_findview_left_right_btn_width
			fs_findview_closebutton_margin = BGFind.getIddimen("fs_findview_closebutton_margin");// R.dimen.fs_findview_closebutton_margin
			fs_findview_closebutton_size = BGFind.getIddimen("fs_findview_closebutton_size");// R.dimen.fs_findview_closebutton_size
			fs_findview_closebutton_padding = BGFind.getIddimen("fs_findview_closebutton_padding");// R.dimen.fs_findview_closebutton_padding
			fs_findview_replace_left_margin=BGFind.getIddimen("fs_findview_replace_left_margin");// R.dimen.fs_findview_replace_left_margin
			fs_findview_divider_height=BGFind.getIddimen("fs_findview_divider_height");// R.dimen.fs_findview_divider_height
			fs_findview_separator_width=BGFind.getIddimen("fs_findview_separator_width");// R.dimen.fs_findview_separator_width
			fs_findview_separator_height=BGFind.getIddimen("fs_findview_separator_height");// R.dimen.fs_findview_separator_height
			fs_findview_popup_height=BGFind.getIddimen("fs_findview_popup_height");// R.dimen.fs_findview_popup_height
			fs_findview_popup_row_height=BGFind.getIddimen("fs_findview_popup_row_height");// R.dimen.fs_findview_popup_row_height
			fs_findview_popup_radius=BGFind.getIddimen("fs_findview_popup_radius");// R.dimen.fs_findview_popup_radius
			fs_findview_popup_location_margin=BGFind.getIddimen("fs_findview_popup_location_margin");// R.dimen.fs_findview_popup_location_margin
			fs_findview_popup_padding=BGFind.getIddimen("fs_findview_popup_padding");// R.dimen.fs_findview_popup_padding

			object_control_handler_size = BGFind.getIddimen("object_control_handler_size");
			object_control_handler_size_padding = BGFind.getIddimen("object_control_handler_size_padding");
			thumbnail_view_thumbnail_width = BGFind.getIddimen("thumbnail_view_thumbnail_width");
		}
	}

	public static final class drawable {
		public static final int actionbar;
		public static final int actionbar_background;
		public static final int actionbar_common_bg;
		public static final int actionbar_editor_bg;
		public static final int actionbar_freedraw_bg;
		public static final int actionbar_homebutton_shape;
		public static final int actionbar_item_bg;
		public static final int actionbar_solid_dark_holo;
		public static final int actionbar_solid_light_holo;

		public static final int btn_attach;
		public static final int btn_brown;
		public static final int btn_brown_normal;
		public static final int btn_brown_pressed;

		public static final int background_color;
		public static final int bg_captionbar;
		public static final int bg_popup_captionbar;
		public static final int btn_context;
		public static final int btn_handler_delete_new;
		public static final int btn_handler_fixed;
		public static final int btn_handler_resize;
		public static final int btn_handler_resize_new;
		public static final int btn_handler_rotation;
		public static final int btn_handler_rotation_new;
		public static final int btn_keyboard;
		public static final int ic_btn_keyboard_normal;

		public static final int btn_keyboard_normal;
		public static final int btn_fullscreen_exit;

		public static final int btn_redo;
		public static final int btn_redo_normal;
		public static final int btn_save;
		public static final int btn_save_normal;
		public static final int btn_undo;
		public static final int btn_undo_normal;
		public static final int contextmenu_add_column_on_left;
		public static final int contextmenu_add_column_on_right;
		public static final int contextmenu_add_row_above;
		public static final int contextmenu_add_row_below;
		public static final int contextmenu_add_text;
		public static final int contextmenu_chart_edit_data;
		public static final int contextmenu_copy;
		public static final int contextmenu_crop;
		public static final int contextmenu_cut;
		public static final int contextmenu_delete_column;
		public static final int contextmenu_delete_hyperlink;
		public static final int contextmenu_delete_row;
		public static final int contextmenu_delete_text;
		public static final int contextmenu_duplicate;
		public static final int contextmenu_hyperlink;
		public static final int contextmenu_insert;
		public static final int contextmenu_merge;
		public static final int contextmenu_move;
		public static final int contextmenu_move_separator;
		public static final int contextmenu_object_delete;
		public static final int contextmenu_paste;
		public static final int contextmenu_share;
		public static final int contextmenu_show_multi_selection;
		public static final int contextmenu_show_unmulti_selection;
		public static final int contextmenu_select_cell;
		public static final int contextmenu_select_table;
		public static final int contextmenu_split_cells;
		public static final int contextmenu_switch_row_column;
		public static final int down;
		public static final int drag_individual;
		public static final int drag_text;
		public static final int drag_text_individual;
		public static final int actionbutton;
		public static final int actionbutton_focused;
		public static final int actionbutton_normal;
		public static final int actionbutton_pressed;
		public static final int actionimagebutton;
		public static final int custom_scroll_style;

		public static final int sp_gallery_video;

		/** dropbox **/
		public static final int dropbox_balloon;
		public static final int dropbox_balloon_arrow;
		public static final int dropbox_balloon_roundrect;
		/** End **/

		public static final int empty_image;

		public static final int exit_banner_button_image;
		public static final int  exit_banner_dialog_bg;
		public static final int exit_banner_left_button_bg;
		public static final int exit_banner_middle_bg;
		public static final int exit_banner_right_button_bg;
		public static final int exit_banner_title_image;

		public static final int finderview_common_toolbar_bg;
		public static final int hyperlink_link;
		public static final int hyperlink_text;

		public static final int ic_accept;
		public static final int ic_btn_keyboard;
		public static final int ic_btn_keyboard_disable;
		public static final int ic_btn_keyboard_selected;
		public static final int ic_cancel;
		public static final int ic_common_homeasup;
		public static final int ic_dropbox;
		public static final int ic_edit_done;
		public static final int ic_folder;
		public static final int ic_menu_about;
		public static final int ic_menu_copy;
		public static final int ic_menu_cut;
		public static final int ic_menu_edit;
		public static final int ic_menu_file;
		public static final int ic_menu_find_replace;
		public static final int ic_menu_full_screen;
		public static final int ic_menu_go_to_text_mode;
		public static final int ic_menu_normal_screen;
		public static final int ic_menu_preferences;
		public static final int ic_menu_print;
		public static final int ic_menu_properties;
		public static final int ic_menu_replace;
		public static final int ic_menu_save_as;
		public static final int ic_menu_save_as_pdf;
		public static final int ic_menu_send;
		public static final int ic_menu_texttospeech;
		public static final int ic_menu_view;
		public static final int ic_menu_zoom;
		public static final int ic_options;
		public static final int ic_options_selected;
		public static final int ic_actionbar_send;
		public static final int ic_actionbar_send_selected;
		public static final int ic_actionbar_find;
		public static final int ic_actionbar_find_selected;
		public static final int ic_actionbar_find_disable;
		public static final int ic_actionbar_texttospeech;
		public static final int ic_actionbar_app;
		public static final int ic_actionmode_close_dark;
		public static final int ic_actionmode_close_light;
		public static final int ic_cab_done_holo_light;
		public static final int ic_action_down;
		public static final int ic_action_up;

		public static final int ic_homeasup;
		public static final int ic_homeasup_blue_theme;
		public static final int common_homeasup_indicator;
		public static final int common_homeasup_indicator_blue_theme;

		public static final int homeasup_common_indicator;

		public static final int ic_launcher;

		public static final int indicator1;
		public static final int indicator2;

		public static final int obj_selection;

		public static final int separator;
		public static final int text_selection;
		public static final int thinkfree_bi;
		public static final int touchcolorbuttonshape;
		public static final int tts_play;
		public static final int tts_stop;
		public static final int common_bg_selectable_item;
		public static final int common_bg_selectable_item_blue_theme;

		public static final int spopup_landscape_shadow;
		public static final int spopup_portrait_shadow;

		public static final int sp_btn_save;
		public static final int sp_btn_save_normal;

		public static final int spopup_actionbar_hover;

		public static final int ic_device_phone;
		public static final int ic_folder_up;
		public static final int ic_sdcard;

		public static final int common_file_filter_rounded_pressed_all;
		public static final int common_file_filter_rounded_pressed_calc;
		public static final int common_file_filter_rounded_pressed_show;
		public static final int common_file_filter_rounded_pressed_write;
		public static final int common_file_filter_rounded_pressed_hwp;
		public static final int common_file_filter_rounded_pressed_pdf;

		public static final int common_bg_file_filter_selected_image_all;
		public static final int common_bg_file_filter_selected_image_calc;
		public static final int common_bg_file_filter_selected_image_show;
		public static final int common_bg_file_filter_selected_image_write;
		public static final int common_bg_file_filter_selected_image_hwp;
		public static final int common_bg_file_filter_selected_image_pdf;

		public static final int common_bg_file_filter_selected_image_all_blue_theme;
		public static final int common_bg_file_filter_selected_image_calc_blue_theme;
		public static final int common_bg_file_filter_selected_image_show_blue_theme;
		public static final int common_bg_file_filter_selected_image_write_blue_theme;
		public static final int common_bg_file_filter_selected_image_hwp_blue_theme;
		public static final int common_bg_file_filter_selected_image_pdf_blue_theme;

		public static final int common_file_filter_rounded_pressed_all_blue_theme;
		public static final int common_file_filter_rounded_pressed_calc_blue_theme;
		public static final int common_file_filter_rounded_pressed_show_blue_theme;
		public static final int common_file_filter_rounded_pressed_write_blue_theme;
		public static final int common_file_filter_rounded_pressed_hwp_blue_theme;
		public static final int common_file_filter_rounded_pressed_pdf_blue_theme;

		public static final int permission_eula_round_button;
		public static final int popupmenu_textcolor;

		public static final int fs_actionbar_bg;
		public static final int fs_btn_bg;
		public static final int fs_checkbox_checked;
		public static final int fs_checkbox_unchecked;
		public static final int fs_document_bg;
		public static final int fs_document_common_bg;
		public static final int fs_finderview_btn_next;
		public static final int fs_finderview_btn_option;
		public static final int fs_finderview_btn_prev;
		public static final int fs_finderview_btn_replace;
		public static final int fs_focused_rectangle_bg;
		public static final int fs_icon_find;
		public static final int fs_icon_replace;
		public static final int fs_insert_box_bg;
		public static final int fs_insertbar_delete;
		public static final int fs_next_btn_bg;
		public static final int fs_option_checkbox_bg;
		public static final int fs_option_popup_bg;
		public static final int fs_option_popup_layout_bg;
		public static final int fs_prev_btn_bg;
		public static final int fs_search_btn_bg;
		public static final int fs_search_insert_box;

		public static final int spopup_tab_btn_bg;

		/* For SeekBar Progress */
		public static final int seekbar_progress_color;

		public static final int tw_pointer_scroll_hovering_spen_pointer01_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer02_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer03_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer04_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer05_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer06_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer07_dark;
		public static final int tw_pointer_scroll_hovering_spen_pointer08_dark;
		public static final int up;

		public static final int watermark;

		static {
			ic_launcher = BGFind.getIddrawable("ic_launcher");// R.drawable.ic_launcher

			actionbar_background = BGFind.getIddrawable("actionbar_background");// R.drawable.actionbar_background

			sp_gallery_video = BGFind.getIddrawable("sp_gallery_video");
			separator = BGFind.getIddrawable("separator");

			ic_device_phone = BGFind.getIddrawable("ic_device_phone");
			ic_folder_up = BGFind.getIddrawable("ic_folder_up");
			ic_sdcard = BGFind.getIddrawable("ic_sdcard");
			empty_image = BGFind.getIddrawable("empty_image");

			sp_btn_save = BGFind.getIddrawable("sp_btn_save");

			spopup_tab_btn_bg = BGFind.getIddrawable("spopup_tab_btn_bg");
			seekbar_progress_color = BGFind.getIddrawable("seekbar_progress_color");

			watermark = BGFind.getIddrawable("watermark");

			actionbar = BGFind.getIddrawable("actionbar");
			actionbar_common_bg = BGFind.getIddrawable("actionbar_common_bg");
			actionbar_editor_bg = BGFind.getIddrawable("actionbar_editor_bg");
			actionbar_freedraw_bg = BGFind.getIddrawable("actionbar_freedraw_bg");
			actionbar_homebutton_shape = BGFind.getIddrawable("actionbar_homebutton_shape");
			actionbar_item_bg = BGFind.getIddrawable("actionbar_item_bg");
			actionbar_solid_dark_holo = BGFind.getIddrawable("actionbar_solid_dark_holo");
			actionbar_solid_light_holo = BGFind.getIddrawable("actionbar_solid_light_holo");
			actionbutton = BGFind.getIddrawable("actionbutton");
			actionbutton_focused = BGFind.getIddrawable("actionbutton_focused");
			actionbutton_normal = BGFind.getIddrawable("actionbutton_normal");
			actionbutton_pressed = BGFind.getIddrawable("actionbutton_pressed");
			actionimagebutton = BGFind.getIddrawable("actionimagebutton");
			background_color = BGFind.getIddrawable("background_color");
			bg_captionbar = BGFind.getIddrawable("bg_captionbar");
			bg_popup_captionbar = BGFind.getIddrawable("bg_popup_captionbar");
			btn_attach = BGFind.getIddrawable("btn_attach");
			btn_brown = BGFind.getIddrawable("btn_brown");
			btn_brown_normal = BGFind.getIddrawable("btn_brown_normal");
			btn_brown_pressed = BGFind.getIddrawable("btn_brown_pressed");
			btn_context = BGFind.getIddrawable("btn_context");
			btn_fullscreen_exit = BGFind.getIddrawable("btn_fullscreen_exit");
			btn_handler_delete_new = BGFind.getIddrawable("btn_handler_delete_new");
			btn_handler_fixed = BGFind.getIddrawable("btn_handler_fixed");
			btn_handler_resize = BGFind.getIddrawable("btn_handler_resize");
			btn_handler_resize_new = BGFind.getIddrawable("btn_handler_resize_new");
			btn_handler_rotation = BGFind.getIddrawable("btn_handler_rotation");
			btn_handler_rotation_new = BGFind.getIddrawable("btn_handler_rotation_new");
			btn_keyboard = BGFind.getIddrawable("btn_keyboard");
			btn_keyboard_normal = BGFind.getIddrawable("btn_keyboard_normal");
			btn_redo = BGFind.getIddrawable("btn_redo");
			btn_redo_normal = BGFind.getIddrawable("btn_redo_normal");
			btn_save = BGFind.getIddrawable("btn_save");
			btn_save_normal = BGFind.getIddrawable("btn_save_normal");
			btn_undo = BGFind.getIddrawable("btn_undo");
			btn_undo_normal = BGFind.getIddrawable("btn_undo_normal");
			common_bg_file_filter_selected_image_all = BGFind.getIddrawable("common_bg_file_filter_selected_image_all");
			common_bg_file_filter_selected_image_all_blue_theme = BGFind.getIddrawable("common_bg_file_filter_selected_image_all_blue_theme");
			common_bg_file_filter_selected_image_calc = BGFind.getIddrawable("common_bg_file_filter_selected_image_calc");
			common_bg_file_filter_selected_image_calc_blue_theme = BGFind.getIddrawable("common_bg_file_filter_selected_image_calc_blue_theme");
			common_bg_file_filter_selected_image_hwp = BGFind.getIddrawable("common_bg_file_filter_selected_image_hwp");
			common_bg_file_filter_selected_image_hwp_blue_theme = BGFind.getIddrawable("common_bg_file_filter_selected_image_hwp_blue_theme");
			common_bg_file_filter_selected_image_pdf = BGFind.getIddrawable("common_bg_file_filter_selected_image_pdf");
			common_bg_file_filter_selected_image_pdf_blue_theme = BGFind.getIddrawable("common_bg_file_filter_selected_image_pdf_blue_theme");
			common_bg_file_filter_selected_image_show = BGFind.getIddrawable("common_bg_file_filter_selected_image_show");
			common_bg_file_filter_selected_image_show_blue_theme = BGFind.getIddrawable("common_bg_file_filter_selected_image_show_blue_theme");
			common_bg_file_filter_selected_image_write = BGFind.getIddrawable("common_bg_file_filter_selected_image_write");
			common_bg_file_filter_selected_image_write_blue_theme = BGFind.getIddrawable("common_bg_file_filter_selected_image_write_blue_theme");
			common_bg_selectable_item = BGFind.getIddrawable("common_bg_selectable_item");
			common_bg_selectable_item_blue_theme = BGFind.getIddrawable("common_bg_selectable_item_blue_theme");
			common_file_filter_rounded_pressed_all = BGFind.getIddrawable("common_file_filter_rounded_pressed_all");
			common_file_filter_rounded_pressed_all_blue_theme = BGFind.getIddrawable("common_file_filter_rounded_pressed_all_blue_theme");
			common_file_filter_rounded_pressed_calc = BGFind.getIddrawable("common_file_filter_rounded_pressed_calc");
			common_file_filter_rounded_pressed_calc_blue_theme = BGFind.getIddrawable("common_file_filter_rounded_pressed_calc_blue_theme");
			common_file_filter_rounded_pressed_hwp = BGFind.getIddrawable("common_file_filter_rounded_pressed_hwp");
			common_file_filter_rounded_pressed_hwp_blue_theme = BGFind.getIddrawable("common_file_filter_rounded_pressed_hwp_blue_theme");
			common_file_filter_rounded_pressed_pdf = BGFind.getIddrawable("common_file_filter_rounded_pressed_pdf");
			common_file_filter_rounded_pressed_pdf_blue_theme = BGFind.getIddrawable("common_file_filter_rounded_pressed_pdf_blue_theme");
			common_file_filter_rounded_pressed_show = BGFind.getIddrawable("common_file_filter_rounded_pressed_show");
			common_file_filter_rounded_pressed_show_blue_theme = BGFind.getIddrawable("common_file_filter_rounded_pressed_show_blue_theme");
			common_file_filter_rounded_pressed_write = BGFind.getIddrawable("common_file_filter_rounded_pressed_write");
			common_file_filter_rounded_pressed_write_blue_theme = BGFind.getIddrawable("common_file_filter_rounded_pressed_write_blue_theme");
			common_homeasup_indicator = BGFind.getIddrawable("common_homeasup_indicator");
			common_homeasup_indicator_blue_theme = BGFind.getIddrawable("common_homeasup_indicator_blue_theme");
			contextmenu_add_column_on_left = BGFind.getIddrawable("contextmenu_add_column_on_left");
			contextmenu_add_column_on_right = BGFind.getIddrawable("contextmenu_add_column_on_right");
			contextmenu_add_row_above = BGFind.getIddrawable("contextmenu_add_row_above");
			contextmenu_add_row_below = BGFind.getIddrawable("contextmenu_add_row_below");
			contextmenu_add_text = BGFind.getIddrawable("contextmenu_add_text");
			contextmenu_chart_edit_data = BGFind.getIddrawable("contextmenu_chart_edit_data");
			contextmenu_copy = BGFind.getIddrawable("contextmenu_copy");
			contextmenu_crop = BGFind.getIddrawable("contextmenu_crop");
			contextmenu_cut = BGFind.getIddrawable("contextmenu_cut");
			contextmenu_delete_column = BGFind.getIddrawable("contextmenu_delete_column");
			contextmenu_delete_hyperlink = BGFind.getIddrawable("contextmenu_delete_hyperlink");
			contextmenu_delete_row = BGFind.getIddrawable("contextmenu_delete_row");
			contextmenu_delete_text = BGFind.getIddrawable("contextmenu_delete_text");
			contextmenu_duplicate = BGFind.getIddrawable("contextmenu_duplicate");
			contextmenu_hyperlink = BGFind.getIddrawable("contextmenu_hyperlink");
			contextmenu_insert = BGFind.getIddrawable("contextmenu_insert");
			contextmenu_merge = BGFind.getIddrawable("contextmenu_merge");
			contextmenu_move = BGFind.getIddrawable("contextmenu_move");
			contextmenu_move_separator = BGFind.getIddrawable("contextmenu_move_separator");
			contextmenu_object_delete = BGFind.getIddrawable("contextmenu_object_delete");
			contextmenu_paste = BGFind.getIddrawable("contextmenu_paste");
			contextmenu_select_cell = BGFind.getIddrawable("contextmenu_select_cell");
			contextmenu_select_table = BGFind.getIddrawable("contextmenu_select_table");
			contextmenu_share = BGFind.getIddrawable("contextmenu_share");
			contextmenu_show_multi_selection = BGFind.getIddrawable("contextmenu_show_multi_selection");
			contextmenu_show_unmulti_selection = BGFind.getIddrawable("contextmenu_show_unmulti_selection");
			contextmenu_split_cells = BGFind.getIddrawable("contextmenu_split_cells");
			contextmenu_switch_row_column = BGFind.getIddrawable("contextmenu_switch_row_column");
			custom_scroll_style = BGFind.getIddrawable("custom_scroll_style");
			down = BGFind.getIddrawable("down");
			drag_individual = BGFind.getIddrawable("drag_individual");
			drag_text = BGFind.getIddrawable("drag_text");
			drag_text_individual = BGFind.getIddrawable("drag_text_individual");
			dropbox_balloon = BGFind.getIddrawable("dropbox_balloon");
			dropbox_balloon_arrow = BGFind.getIddrawable("dropbox_balloon_arrow");
			dropbox_balloon_roundrect = BGFind.getIddrawable("dropbox_balloon_roundrect");
			exit_banner_button_image = BGFind.getIddrawable("exit_banner_button_image");
			exit_banner_dialog_bg = BGFind.getIddrawable("exit_banner_dialog_bg");
			exit_banner_left_button_bg = BGFind.getIddrawable("exit_banner_left_button_bg");
			exit_banner_middle_bg = BGFind.getIddrawable("exit_banner_middle_bg");
			exit_banner_right_button_bg = BGFind.getIddrawable("exit_banner_right_button_bg");
			exit_banner_title_image = BGFind.getIddrawable("exit_banner_title_image");
			finderview_common_toolbar_bg = BGFind.getIddrawable("finderview_common_toolbar_bg");
			fs_actionbar_bg = BGFind.getIddrawable("fs_actionbar_bg");
			fs_btn_bg = BGFind.getIddrawable("fs_btn_bg");
			fs_checkbox_checked = BGFind.getIddrawable("fs_checkbox_checked");
			fs_checkbox_unchecked = BGFind.getIddrawable("fs_checkbox_unchecked");
			fs_document_bg = BGFind.getIddrawable("fs_document_bg");
			fs_document_common_bg = BGFind.getIddrawable("fs_document_common_bg");
			fs_finderview_btn_next = BGFind.getIddrawable("fs_finderview_btn_next");
			fs_finderview_btn_option = BGFind.getIddrawable("fs_finderview_btn_option");
			fs_finderview_btn_prev = BGFind.getIddrawable("fs_finderview_btn_prev");
			fs_finderview_btn_replace = BGFind.getIddrawable("fs_finderview_btn_replace");
			fs_focused_rectangle_bg = BGFind.getIddrawable("fs_focused_rectangle_bg");
			fs_icon_find = BGFind.getIddrawable("fs_icon_find");
			fs_icon_replace = BGFind.getIddrawable("fs_icon_replace");
			fs_insert_box_bg = BGFind.getIddrawable("fs_insert_box_bg");
			fs_insertbar_delete = BGFind.getIddrawable("fs_insertbar_delete");
			fs_next_btn_bg = BGFind.getIddrawable("fs_next_btn_bg");
			fs_option_checkbox_bg = BGFind.getIddrawable("fs_option_checkbox_bg");
			fs_option_popup_bg = BGFind.getIddrawable("fs_option_popup_bg");
			fs_option_popup_layout_bg = BGFind.getIddrawable("fs_option_popup_layout_bg");
			fs_prev_btn_bg = BGFind.getIddrawable("fs_prev_btn_bg");
			fs_search_btn_bg = BGFind.getIddrawable("fs_search_btn_bg");
			fs_search_insert_box = BGFind.getIddrawable("fs_search_insert_box");
			homeasup_common_indicator = BGFind.getIddrawable("homeasup_common_indicator");
			hyperlink_link = BGFind.getIddrawable("hyperlink_link");
			hyperlink_text = BGFind.getIddrawable("hyperlink_text");
			ic_accept = BGFind.getIddrawable("ic_accept");
			ic_action_down = BGFind.getIddrawable("ic_action_down");
			ic_action_up = BGFind.getIddrawable("ic_action_up");
			ic_actionbar_app = BGFind.getIddrawable("ic_actionbar_app");
			ic_actionbar_find = BGFind.getIddrawable("ic_actionbar_find");
			ic_actionbar_find_disable = BGFind.getIddrawable("ic_actionbar_find_disable");
			ic_actionbar_find_selected = BGFind.getIddrawable("ic_actionbar_find_selected");
			ic_actionbar_send = BGFind.getIddrawable("ic_actionbar_send");
			ic_actionbar_send_selected = BGFind.getIddrawable("ic_actionbar_send_selected");
			ic_actionbar_texttospeech = BGFind.getIddrawable("ic_actionbar_texttospeech");
			ic_actionmode_close_dark = BGFind.getIddrawable("ic_actionmode_close_dark");
			ic_actionmode_close_light = BGFind.getIddrawable("ic_actionmode_close_light");
			ic_btn_keyboard = BGFind.getIddrawable("ic_btn_keyboard");
			ic_btn_keyboard_disable = BGFind.getIddrawable("ic_btn_keyboard_disable");
			ic_btn_keyboard_normal = BGFind.getIddrawable("ic_btn_keyboard_normal");
			ic_btn_keyboard_selected = BGFind.getIddrawable("ic_btn_keyboard_selected");
			ic_cab_done_holo_light = BGFind.getIddrawable("ic_cab_done_holo_light");
			ic_cancel = BGFind.getIddrawable("ic_cancel");
			ic_common_homeasup = BGFind.getIddrawable("ic_common_homeasup");
			ic_dropbox = BGFind.getIddrawable("ic_dropbox");
			ic_edit_done = BGFind.getIddrawable("ic_edit_done");
			ic_folder = BGFind.getIddrawable("ic_folder");
			ic_homeasup = BGFind.getIddrawable("ic_homeasup");
			ic_homeasup_blue_theme = BGFind.getIddrawable("ic_homeasup_blue_theme");
			ic_menu_about = BGFind.getIddrawable("ic_menu_about");
			ic_menu_copy = BGFind.getIddrawable("ic_menu_copy");
			ic_menu_cut = BGFind.getIddrawable("ic_menu_cut");
			ic_menu_edit = BGFind.getIddrawable("ic_menu_edit");
			ic_menu_file = BGFind.getIddrawable("ic_menu_file");
			ic_menu_find_replace = BGFind.getIddrawable("ic_menu_find_replace");
			ic_menu_full_screen = BGFind.getIddrawable("ic_menu_full_screen");
			ic_menu_go_to_text_mode = BGFind.getIddrawable("ic_menu_go_to_text_mode");
			ic_menu_normal_screen = BGFind.getIddrawable("ic_menu_normal_screen");
			ic_menu_preferences = BGFind.getIddrawable("ic_menu_preferences");
			ic_menu_print = BGFind.getIddrawable("ic_menu_print");
			ic_menu_properties = BGFind.getIddrawable("ic_menu_properties");
			ic_menu_replace = BGFind.getIddrawable("ic_menu_replace");
			ic_menu_save_as = BGFind.getIddrawable("ic_menu_save_as");
			ic_menu_save_as_pdf = BGFind.getIddrawable("ic_menu_save_as_pdf");
			ic_menu_send = BGFind.getIddrawable("ic_menu_send");
			ic_menu_texttospeech = BGFind.getIddrawable("ic_menu_texttospeech");
			ic_menu_view = BGFind.getIddrawable("ic_menu_view");
			ic_menu_zoom = BGFind.getIddrawable("ic_menu_zoom");
			ic_options = BGFind.getIddrawable("ic_options");
			ic_options_selected = BGFind.getIddrawable("ic_options_selected");
			indicator1 = BGFind.getIddrawable("indicator1");
			indicator2 = BGFind.getIddrawable("indicator2");
			obj_selection = BGFind.getIddrawable("obj_selection");
			permission_eula_round_button = BGFind.getIddrawable("permission_eula_round_button");
			popupmenu_textcolor = BGFind.getIddrawable("popupmenu_textcolor");
			sp_btn_save_normal = BGFind.getIddrawable("sp_btn_save_normal");
			spopup_actionbar_hover = BGFind.getIddrawable("spopup_actionbar_hover");
			spopup_landscape_shadow = BGFind.getIddrawable("spopup_landscape_shadow");
			spopup_portrait_shadow = BGFind.getIddrawable("spopup_portrait_shadow");
			text_selection = BGFind.getIddrawable("text_selection");
			thinkfree_bi = BGFind.getIddrawable("thinkfree_bi");
			touchcolorbuttonshape = BGFind.getIddrawable("touchcolorbuttonshape");
			tts_play = BGFind.getIddrawable("tts_play");
			tts_stop = BGFind.getIddrawable("tts_stop");
			tw_pointer_scroll_hovering_spen_pointer01_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer01_dark");
			tw_pointer_scroll_hovering_spen_pointer02_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer02_dark");
			tw_pointer_scroll_hovering_spen_pointer03_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer03_dark");
			tw_pointer_scroll_hovering_spen_pointer04_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer04_dark");
			tw_pointer_scroll_hovering_spen_pointer05_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer05_dark");
			tw_pointer_scroll_hovering_spen_pointer06_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer06_dark");
			tw_pointer_scroll_hovering_spen_pointer07_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer07_dark");
			tw_pointer_scroll_hovering_spen_pointer08_dark = BGFind.getIddrawable("tw_pointer_scroll_hovering_spen_pointer08_dark");
			up = BGFind.getIddrawable("up");
		}
	}

	public static final class id {
		public static final int about_link;
		public static final int about_link_about;
		public static final int about_link_acknowledgement;
		public static final int about_link_help;
		public static final int about_link_privacy;
		public static final int about_link_support;
		public static final int about_link_terms;
		public static final int activate_desc;
		public static final int activate_later;
		public static final int activate_now;
		public static final int app_icon;
		public static final int btn_dialog_4_buttons_left_1;
		public static final int btn_dialog_4_buttons_left_2;
		public static final int btn_dialog_4_buttons_left_3;
		public static final int btn_dialog_4_buttons_left_4;
		public static final int btn_permission_eula_confirm;
		public static final int button;

		public static final int checkbox;

		public static final int choose_folder_btn;
		public static final int choose_folder_desc;
		public static final int choose_folder_desc_divider;
		public static final int choose_folder_divider;
		public static final int choose_folder_list;
		public static final int choose_folder_list_empty;

		public static final int common_action_preview_attach;
		public static final int common_dummy_view;

		public static final int empty_label;
		public static final int empty_progress;

		public static final int empty_image;
		public static final int empty_message;

		public static final int enter_text;
		public static final int enter_text_layout;
		public static final int err_ok_button;
		public static final int err_oom_kill_button;
		public static final int err_oom_ok_button;

		public static final int eula_scrollView;
		public static final int exit_banner_button_frame;
		public static final int exit_banner_cancel_button;
		public static final int exit_banner_middle_button;
		public static final int exit_banner_middle_description;
		public static final int exit_banner_middle_frame;
		public static final int exit_banner_ok_button;
		public static final int exit_banner_title_image;
		public static final int extensions_radio_group;
		public static final int field_input;

		public static final int contextmenu_bar;

		public static final int file_extension;
		public static final int file_type_label;
		public static final int file_name_label;
		// fileprop
		public static final int fileprop_key;
		public static final int fileprop_value;
		// End

		public static final int findview_buttons;
		public static final int findview_find_textview;
		public static final int findview_message;
		public static final int findview_next_btn;
		public static final int findview_option_1;
		public static final int findview_option_2;
		public static final int findview_option_btn;
		public static final int findview_prev_btn;
		public static final int findview_replace_btn;
		public static final int findview_replace_textview;
		public static final int hyperlink_text_edit;
		public static final int hyperlink_text_label;
		public static final int hyperlink_url_label;
		public static final int hyperlink_url_text;
		public static final int id_msg_dialog_4buttons;
		public static final int install_state_text;

		public static final int label_copyright;
		public static final int label_err_msg;
		public static final int label_input_msg;
		public static final int label_oom_err_msg;
		public static final int label_product;
		public static final int label_serial;
		public static final int label_version;
		public static final int license_text;
		public static final int links;
		public static final int list_item_desc;
		public static final int list_item_icon;
		public static final int list_item_title;
		public static final int ll_permission_eula_contacts;
		public static final int ll_permission_eula_storage;
		public static final int main_content;
		public static final int menu_extra_action_1;
		public static final int menu_extra_action_2;
		public static final int message;
		public static final int multiply;
		public static final int name;

		public static final int permission_eula_contacts_optional;
		public static final int permission_eula_storage_required;
		public static final int permission_list;
		public static final int progress_bar;
		public static final int progresstext;
		public static final int progressbar;

		public static final int progresstext1;
		public static final int progressbar1;

		public static final int progresstext2;
		public static final int progressbar2;

		public static final int resolve_list_item_icon;
		public static final int resolve_list_item_text1;
		public static final int resolve_list_item_text2;
		public static final int share_images_quality_spinner;
		public static final int share_images_type_spinner;
		public static final int srcIn;
		public static final int stat_icon;
		public static final int stat_progressbar;
		public static final int stat_rate;
		public static final int stat_title;

		public static final int textedit_done;
		public static final int textedit_edit;
		public static final int title;
		public static final int tts_play;
		public static final int tts_progress;
		public static final int tts_stop;
		public static final int txtv_permission_eula_agree_description;
		public static final int txtv_permission_eula_title;
		public static final int ui_print_range_all;
		public static final int ui_print_range_current;
		public static final int ui_print_range_from_text;
		public static final int ui_print_range_from_to;
		public static final int ui_print_range_group;
		public static final int ui_print_range_to_text;

		public static final int popup_checkbox;
		public static final int scribble_actionbar;
		public static final int scribble_main_pad;

		public static final int scribblepad_action_delete;
		public static final int scribblepad_action_done;
		public static final int scribblepad_action_exit;
		public static final int scribblepad_action_fill_color;
		public static final int scribblepad_action_format;
		public static final int scribblepad_action_fullscreen;

		public static final int scribblepad_action_line_color;

		public static final int scribblepad_action_switch_input_mode;

		static {

			popup_checkbox = BGFind.getIdid("popup_checkbox");// R.id.popup_checkbox

			choose_folder_btn = BGFind.getIdid("choose_folder_btn");// R.id.choose_folder_btn
			choose_folder_desc = BGFind.getIdid("choose_folder_desc");// R.id.choose_folder_desc
			choose_folder_desc_divider = BGFind.getIdid("choose_folder_desc_divider");// R.id.choose_folder_desc_divider
			choose_folder_divider = BGFind.getIdid("choose_folder_divider");// R.id.choose_folder_divider
			choose_folder_list = BGFind.getIdid("choose_folder_list");// R.id.choose_folder_list
			choose_folder_list_empty = BGFind.getIdid("choose_folder_list_empty");// R.id.choose_folder_list_empty

			scribble_main_pad = BGFind.getIdid("scribble_main_pad");// R.id.scribble_main_pad
			scribblepad_action_delete = BGFind.getIdid("scribblepad_action_delete");// R.id.scribblepad_action_delete
			scribblepad_action_done = BGFind.getIdid("scribblepad_action_done");// R.id.scribblepad_action_done
			scribblepad_action_exit = BGFind.getIdid("scribblepad_action_exit");// R.id.scribblepad_action_exit
			scribblepad_action_fill_color = BGFind.getIdid("scribblepad_action_fill_color");// R.id.scribblepad_action_fill_color
			scribblepad_action_format = BGFind.getIdid("scribblepad_action_format");// R.id.scribblepad_action_format
			scribblepad_action_fullscreen = BGFind.getIdid("scribblepad_action_fullscreen");// R.id.scribblepad_action_fullscreen
			scribblepad_action_line_color = BGFind.getIdid("scribblepad_action_line_color");// R.id.scribblepad_action_line_color
			scribble_actionbar = BGFind.getIdid("scribble_actionbar");// R.id.scribble_actionbar
			scribblepad_action_switch_input_mode = BGFind.getIdid("scribblepad_action_switch_input_mode");// R.id.scribblepad_action_switch_input_mode

			checkbox = BGFind.getIdid("checkbox");
			resolve_list_item_icon = BGFind.getIdid("resolve_list_item_icon");// R.id.resolve_list_item_icon
			resolve_list_item_text1 = BGFind.getIdid("resolve_list_item_text1");// R.id.resolve_list_item_text1
			resolve_list_item_text2 = BGFind.getIdid("resolve_list_item_text2");// R.id.resolve_list_item_text2

			eula_scrollView = BGFind.getIdid("eula_scrollView");// R.id.eula_scrollView

			btn_dialog_4_buttons_left_1 = BGFind.getIdid("btn_dialog_4_buttons_left_1");// R.id.btn_dialog_4_buttons_left_1
			btn_dialog_4_buttons_left_2 = BGFind.getIdid("btn_dialog_4_buttons_left_2");// R.id.btn_dialog_4_buttons_left_2
			btn_dialog_4_buttons_left_3 = BGFind.getIdid("btn_dialog_4_buttons_left_3");// R.id.btn_dialog_4_buttons_left_3
			btn_dialog_4_buttons_left_4 = BGFind.getIdid("btn_dialog_4_buttons_left_4");// R.id.btn_dialog_4_buttons_left_4

			ll_permission_eula_storage = BGFind.getIdid("ll_permission_eula_storage");// R.id.ll_permission_eula_storage
			ll_permission_eula_contacts = BGFind.getIdid("ll_permission_eula_contacts");// R.id.ll_permission_eula_contacts
			txtv_permission_eula_title = BGFind.getIdid("txtv_permission_eula_title");// R.id.txtv_permission_eula_title


			permission_eula_storage_required = BGFind.getIdid("permission_eula_storage_required");// R.id.permission_eula_storage_required
			permission_eula_contacts_optional = BGFind.getIdid("permission_eula_contacts_optional");// R.id.permission_eula_contacts_optional
			txtv_permission_eula_agree_description = BGFind.getIdid("txtv_permission_eula_agree_description");// R.id.txtv_permission_eula_agree_description


			btn_permission_eula_confirm = BGFind.getIdid("btn_permission_eula_confirm");// R.id.btn_permission_eula_confirm

			enter_text_layout = BGFind.getIdid("enter_text_layout");// R.id.enter_text_layout
			title = BGFind.getIdid("title");// R.id.title
			message = BGFind.getIdid("message");// R.id.message
			field_input = BGFind.getIdid("field_input");// R.id.field_input

			progressbar = BGFind.getIdid("progressbar");// R.id.progressbar
			progresstext = BGFind.getIdid("progresstext");// R.id.progresstext

			name = BGFind.getIdid("name");// R.id.name

			file_extension = BGFind.getIdid("file_extension");// R.id.file_extension
			label_product = BGFind.getIdid("label_product");// R.id.label_product
			label_version = BGFind.getIdid("label_version");// R.id.label_version
			label_serial = BGFind.getIdid("label_serial");// R.id.label_serial
			label_copyright = BGFind.getIdid("label_copyright");// R.id.label_copyright

			button = BGFind.getIdid("button");

			common_action_preview_attach = BGFind.getIdid("common_action_preview_attach");// R.id.common_action_preview_attach
			common_dummy_view = BGFind.getIdid("common_dummy_view");// R.id.common_dummy_view

			about_link = BGFind.getIdid("about_link");// R.id.about_link
			about_link_about = BGFind.getIdid("about_link_about");// R.id.about_link_about
			about_link_acknowledgement = BGFind.getIdid("about_link_acknowledgement");// R.id.about_link_acknowledgement
			about_link_help = BGFind.getIdid("about_link_help");// R.id.about_link_help
			about_link_privacy = BGFind.getIdid("about_link_privacy");// R.id.about_link_privacy
			about_link_support = BGFind.getIdid("about_link_support");// R.id.about_link_support
			about_link_terms = BGFind.getIdid("about_link_terms");// R.id.about_link_terms
			app_icon = BGFind.getIdid("app_icon");// R.id.app_icon
			license_text = BGFind.getIdid("license_text");// R.id.license_text

			progresstext2 = BGFind.getIdid("progresstext2");// R.id.progresstext2
			progressbar2 = BGFind.getIdid("progressbar2");// R.id.progressbar2

			findview_buttons = BGFind.getIdid("findview_buttons");// R.id.findview_buttons
			findview_next_btn = BGFind.getIdid("findview_next_btn");// R.id.findview_next_btn
			findview_prev_btn = BGFind.getIdid("findview_prev_btn");// R.id.findview_prev_btn
			findview_option_btn = BGFind.getIdid("findview_option_btn");// R.id.findview_option_btn
			findview_replace_btn = BGFind.getIdid("findview_replace_btn");// R.id.findview_replace_btn
			findview_option_1 = BGFind.getIdid("findview_option_1");// R.id.findview_option_1
			findview_option_2 = BGFind.getIdid("findview_option_2");// R.id.findview_option_2
			findview_replace_textview = BGFind.getIdid("findview_replace_textview");// R.id.findview_replace_textview
			findview_find_textview = BGFind.getIdid("findview_find_textview");// R.id.findview_find_textview
			findview_message = BGFind.getIdid("findview_message");// R.id.findview_message

			id_msg_dialog_4buttons = BGFind.getIdid("id_msg_dialog_4buttons");// R.id.id_msg_dialog_4buttons
			empty_label = BGFind.getIdid("empty_label");// R.id.empty_label

			err_ok_button = BGFind.getIdid("err_ok_button");// R.id.err_ok_button

			label_oom_err_msg = BGFind.getIdid("label_oom_err_msg");// R.id.label_oom_err_msg
			err_oom_ok_button = BGFind.getIdid("err_oom_ok_button");// R.id.err_oom_ok_button
			err_oom_kill_button = BGFind.getIdid("err_oom_kill_button");// R.id.err_oom_kill_button

			label_err_msg = BGFind.getIdid("label_err_msg");// R.id.label_err_msg
			label_input_msg = BGFind.getIdid("label_input_msg");// R.id.label_input_msg

			empty_message = BGFind.getIdid("empty_message");// R.id.empty_message

			empty_image = BGFind.getIdid("empty_image");// R.id.empty_image

			empty_progress = BGFind.getIdid("empty_progress");// R.id.empty_progress

			enter_text = BGFind.getIdid("enter_text");// R.id.enter_text

			install_state_text = BGFind.getIdid("install_state_text");// R.id.install_state_text

			hyperlink_text_edit = BGFind.getIdid("hyperlink_text_edit");// R.id.hyperlink_text_edit
			hyperlink_url_text = BGFind.getIdid("hyperlink_url_text");// R.id.hyperlink_url_text
			hyperlink_url_label = BGFind.getIdid("hyperlink_url_label");// R.id.hyperlink_url_label
			hyperlink_text_label = BGFind.getIdid("hyperlink_text_label");// R.id.hyperlink_text_label

			stat_icon = BGFind.getIdid("stat_icon");// R.id.stat_icon
			stat_progressbar = BGFind.getIdid("stat_progressbar");// R.id.stat_progressbar
			stat_title = BGFind.getIdid("stat_title");// R.id.stat_title
			stat_rate = BGFind.getIdid("stat_rate");// R.id.stat_rate

			textedit_done = BGFind.getIdid("textedit_done");// R.id.textedit_done
			textedit_edit = BGFind.getIdid("textedit_edit");// R.id.textedit_edit

			progress_bar = BGFind.getIdid("progress_bar");// R.id.progress_bar

			contextmenu_bar = BGFind.getIdid("contextmenu_bar");// R.id.contextmenu_bar

			file_type_label = BGFind.getIdid("file_type_label");// R.id.file_type_label
			file_name_label = BGFind.getIdid("file_name_label");// R.id.file_name_label

			fileprop_key = BGFind.getIdid("fileprop_key");// R.id.fileprop_key
			fileprop_value = BGFind.getIdid("fileprop_value");// R.id.fileprop_value


			tts_play = BGFind.getIdid("tts_play");// R.id.tts_play
			tts_stop = BGFind.getIdid("tts_stop");// R.id.tts_stop
			tts_progress = BGFind.getIdid("tts_progress");// R.id.tts_progress


			ui_print_range_group = BGFind.getIdid("ui_print_range_group");// R.id.ui_print_range_group
			ui_print_range_all = BGFind.getIdid("ui_print_range_all");// R.id.ui_print_range_all
			ui_print_range_current = BGFind.getIdid("ui_print_range_current");// R.id.ui_print_range_current
			ui_print_range_from_to = BGFind.getIdid("ui_print_range_from_to");// R.id.ui_print_range_from_to
			ui_print_range_from_text = BGFind.getIdid("ui_print_range_from_text");// R.id.ui_print_range_from_text
			ui_print_range_to_text = BGFind.getIdid("ui_print_range_to_text");// R.id.ui_print_range_to_text
			extensions_radio_group = BGFind.getIdid("extensions_radio_group");// R.id.extensions_radio_group

			share_images_type_spinner = BGFind.getIdid("share_images_type_spinner");
			share_images_quality_spinner = BGFind.getIdid("share_images_quality_spinner");

			menu_extra_action_1 = BGFind.getIdid("menu_extra_action_1");
			menu_extra_action_2 = BGFind.getIdid("menu_extra_action_2");

			activate_desc = BGFind.getIdid("activate_desc");
			activate_later = BGFind.getIdid("activate_later");
			activate_now = BGFind.getIdid("activate_now");
			exit_banner_button_frame = BGFind.getIdid("exit_banner_button_frame");
			exit_banner_cancel_button = BGFind.getIdid("exit_banner_cancel_button");
			exit_banner_middle_button = BGFind.getIdid("exit_banner_middle_button");
			exit_banner_middle_description = BGFind.getIdid("exit_banner_middle_description");
			exit_banner_middle_frame = BGFind.getIdid("exit_banner_middle_frame");
			exit_banner_ok_button = BGFind.getIdid("exit_banner_ok_button");
			exit_banner_title_image = BGFind.getIdid("exit_banner_title_image");
			links = BGFind.getIdid("links");
			list_item_desc = BGFind.getIdid("list_item_desc");
			list_item_icon = BGFind.getIdid("list_item_icon");
			list_item_title = BGFind.getIdid("list_item_title");
			main_content = BGFind.getIdid("main_content");
			multiply = BGFind.getIdid("multiply");
			permission_list = BGFind.getIdid("permission_list");
			progressbar1 = BGFind.getIdid("progressbar1");
			progresstext1 = BGFind.getIdid("progresstext1");
			srcIn = BGFind.getIdid("srcIn");
		}

	}

	public static final class integer {

		public static final int caption_name_size;
		public static final int caption_text_color;
		public static final int standard_color_chooser_col_num;
		public static final int color_chooser_button_text_color;
		public static final int spopup_tab_name_seperate_height;

		public static final int fs_findview_edit_textsize;
		public static final int fs_findview_popup_textsize;

		public static final int actionbar_itemlabel_textsize;
		public static final int actionbar_title_text_align;
		public static final int actionbar_title_text_color;
		public static final int actionbar_title_text_size;
		public static final int actionbar_title_text_style;
		public static final int disable_text_color;
		public static final int enable_text_color;
		public static final int item_text_size;
		public static final int kpopup_arrow_color;
		public static final int kpopup_background_color;
		public static final int kpopup_border_color;
		public static final int spopup_seperate_height;
		public static final int spopup_text_item_text_size;
		public static final int tficocontextmenu_text_size;

		static {
			kpopup_background_color = BGFind.getIdinteger("kpopup_background_color");// R.integer.kpopup_background_color
			kpopup_border_color = BGFind.getIdinteger("kpopup_border_color");// R.integer.kpopup_border_color
			kpopup_arrow_color = BGFind.getIdinteger("kpopup_arrow_color");// R.integer.kpopup_arrow_color

			caption_name_size = BGFind.getIdinteger("caption_name_size");// R.integer.caption_name_size
			caption_text_color = BGFind.getIdinteger("caption_text_color");// R.integer.caption_text_color

			actionbar_title_text_color = BGFind.getIdinteger("actionbar_title_text_color");// R.integer.actionbar_title_text_color
			actionbar_title_text_align = BGFind.getIdinteger("actionbar_title_text_align");// R.integer.actionbar_title_text_align
			actionbar_title_text_size = BGFind.getIdinteger("actionbar_title_text_size");// R.integer.actionbar_title_text_size
			actionbar_title_text_style = BGFind.getIdinteger("actionbar_title_text_style");// R.integer.actionbar_title_text_style
			actionbar_itemlabel_textsize = BGFind.getIdinteger("actionbar_itemlabel_textsize");// R.integer.actionbar_itemlabel_textsize

			item_text_size = BGFind.getIdinteger("item_text_size");// R.integer.item_text_size

			disable_text_color = BGFind.getIdinteger("disable_text_color");// R.integer.disable_text_color
			enable_text_color = BGFind.getIdinteger("enable_text_color");// R.integer.enable_text_color
			color_chooser_button_text_color = BGFind.getIdinteger("color_chooser_button_text_color");// R.integer.color_chooser_button_text_color

			spopup_seperate_height = BGFind.getIdinteger("spopup_seperate_height");// R.integer.spopup_seperate_height
			spopup_tab_name_seperate_height = BGFind.getIdinteger("spopup_tab_name_seperate_height");// R.integer.spopup_tab_name_seperate_height
			tficocontextmenu_text_size = BGFind.getIdinteger("tficocontextmenu_text_size");// R.integer.tficocontextmenu_text_size
			spopup_text_item_text_size = BGFind.getIdinteger("spopup_text_item_text_size");// R.integer.spopup_text_item_text_size

			standard_color_chooser_col_num = BGFind.getIdinteger("standard_color_chooser_col_num");// R.integer.standard_color_chooser_col_num


			fs_findview_edit_textsize = BGFind.getIdinteger("fs_findview_edit_textsize");// R.integer.fs_findview_edit_textsize
			fs_findview_popup_textsize = BGFind.getIdinteger("fs_findview_popup_textsize");// R.integer.fs_findview_popup_textsize

		}
	}

	public static final class layout {
		public static final int about_dialog;
		public static final int activation_main;
		public static final int checkbox;

		public static final int choose_folder;
		public static final int choose_folder_list_empty;
		public static final int choose_folder_list_item;

		public static final int contextmenu_scrollview;
		public static final int dialog_4_buttons;
		public static final int dlg_input;
		public static final int enter_text;
		public static final int error_activity;
		public static final int exit_banner_dialog;
		public static final int one_line_progress;
		public static final int hyperlink_dialog;

		public static final int fileprop_item;

		public static final int out_of_memory_activity;
		public static final int permission;
		public static final int permission_dialog;
		public static final int permission_eula;
		public static final int progress_dialog;
		public static final int resolve_list_item;

		public static final int save_as_dialog;
		public static final int print_range_show;
		public static final int share_images_options;
		public static final int scribblepad_layout;
		public static final int stat_updater_notification;
		public static final int textedit_dialog;

		public static final int tts;
		public static final int two_line_progress;

		public static final int fs_popup_checkbox;

		static {
			permission_dialog = BGFind.getIdlayout("permission_dialog");// R.layout.permission_dialog

			one_line_progress = BGFind.getIdlayout("one_line_progress");// R.layout.one_line_progress

			out_of_memory_activity = BGFind.getIdlayout("out_of_memory_activity");// R.layout.out_of_memory_activity

			dialog_4_buttons = BGFind.getIdlayout("dialog_4_buttons");// R.layout.dialog_4_buttons
			enter_text = BGFind.getIdlayout("enter_text");// R.layout.enter_text

			error_activity = BGFind.getIdlayout("error_activity");// R.layout.error_activity

			progress_dialog = BGFind.getIdlayout("progress_dialog");// R.layout.progress_dialog
			resolve_list_item = BGFind.getIdlayout("resolve_list_item");// R.layout.resolve_list_item

			activation_main = BGFind.getIdlayout("activation_main");// R.layout.activation_main
			about_dialog = BGFind.getIdlayout("about_dialog");// R.layout.about_dialog

			scribblepad_layout = BGFind.getIdlayout("scribblepad_layout");// R.layout.scribblepad_layout
			tts = BGFind.getIdlayout("tts");// R.layout.tts
			stat_updater_notification = BGFind.getIdlayout("stat_updater_notification");// R.layout.stat_updater_notification
			two_line_progress = BGFind.getIdlayout("two_line_progress");// R.layout.two_line_progress

			save_as_dialog = BGFind.getIdlayout("save_as_dialog");// R.layout.save_as_dialog
			print_range_show = BGFind.getIdlayout("print_range_show");// R.layout.print_range_show
			share_images_options = BGFind.getIdlayout("share_images_options");//R.layout.share_images_options

			hyperlink_dialog = BGFind.getIdlayout("hyperlink_dialog");

			checkbox = BGFind.getIdlayout("checkbox");

			choose_folder = BGFind.getIdlayout("choose_folder");// R.layout.choose_folder
			choose_folder_list_empty = BGFind.getIdlayout("choose_folder_list_empty");// R.layout.choose_folder_list_empty
			choose_folder_list_item = BGFind.getIdlayout("choose_folder_list_item");// R.layout.choose_folder_list_item

			permission = BGFind.getIdlayout("permission");// R.layout.permission
			permission_eula = BGFind.getIdlayout("permission_eula");// R.layout.permission_eula



			fs_popup_checkbox = BGFind.getIdlayout("fs_popup_checkbox");// R.layout.fs_popup_checkbox

			contextmenu_scrollview = BGFind.getIdlayout("contextmenu_scrollview");// R.layout.contextmenu_scrollview

			exit_banner_dialog = BGFind.getIdlayout("exit_banner_dialog");

			dlg_input = BGFind.getIdlayout("dlg_input");
			fileprop_item = BGFind.getIdlayout("fileprop_item");
			textedit_dialog = BGFind.getIdlayout("textedit_dialog");

		}
	}

	public static final class menu {
		public static final int menu_scribble_pad;

		static {
			menu_scribble_pad = BGFind.getIdmenu("menu_scribble_pad");// R.menu.menu_scribble_pad

		}
	}

	public static final class raw {
		public static final int eula_en;
		public static final int eula_ko;
		static {
			eula_ko = BGFind.getIdraw("eula_ko");//R.raw.eula_ko
			eula_en = BGFind.getIdraw("eula_en");//R.raw.eula_en
		}
	}


	public static final class string {
		public static final int about;
		public static final int about_title;
		public static final int actionbar_limited_mode_title_postfix;
		public static final int activate_desc;
		public static final int activate_new_desc;
		public static final int activate_now;
		public static final int activate_result_failed_invalid_hardware;
		public static final int activate_result_failed_network_error;
		public static final int activate_result_failed_server_error;
		public static final int activate_result_ok;
		public static final int activate_title;
		public static final int add_text;
		public static final int align;
		public static final int align_center;
		public static final int align_justified;
		public static final int align_left;
		public static final int align_right;
		public static final int all_caps;
		public static final int app_name;
		public static final int auto;
		public static final int auto_save;
		public static final int bold;
		public static final int border;
		public static final int btn_email_attach_preview;
		public static final int build_number;
		public static final int bullet_about_link;
		public static final int cache_management;
		public static final int calc_bg_color;
		public static final int cancel;
		public static final int caption_natural_color;
		public static final int caption_standard_color;
		public static final int caption_color_chooser;
		public static final int choose;
		public static final int choose_folder;
		public static final int clipboard;
		public static final int close;
		public static final int color;
		public static final int comment;
		public static final int comment_text_max_size;
		public static final int comment_text_max_size_temp;

		public static final int confirm_deletion_des;
		public static final int confirm_deletion_title;
		public static final int confirm_recent_file_deletion_des;
		public static final int confirm_recent_selected_file_deletion_des;
		public static final int copy;
		public static final int copy_format;
		public static final int create_backup_copy;
		public static final int crop;
		public static final int cs_mail_address;
		public static final int cs_mail_message;
		public static final int cs_mail_android_version;
		public static final int cs_mail_app_version;
		public static final int cs_mail_platform;
		public static final int cs_mail_title;
		public static final int cut;
		public static final int delete;
		public static final int delete_all;
		public static final int delete_comment;
		public static final int delete_confirm_internal_cache;
		public static final int delete_drawnshape;
		public static final int delete_drawnshape_all;
		public static final int delete_external_cache;
		public static final int delete_external_cache_sub;
		public static final int delete_hyperlink;
		public static final int delete_internal_cache;
		public static final int delete_internal_cache_sub;
		public static final int delete_table;
		public static final int delete_template;
		public static final int delete_template_sub;
		public static final int desc_show_object_location_size_angle;
		public static final int descrpt_app;
		public static final int descrpt_calc;
		public static final int descrpt_calc2;
		public static final int descrpt_calc3;
		public static final int descrpt_hwpviewer;
		public static final int descrpt_pdf;
		public static final int descrpt_show;
		public static final int descrpt_show2;
		public static final int descrpt_show3;
		public static final int descrpt_write;
		public static final int descrpt_write2;
		public static final int descrpt_write3;
		public static final int detect_shapes;
		public static final int dictionary;
		public static final int directory;
		public static final int do_not_show_again;
		public static final int dropbox_balloon_login;
		public static final int dropbox_balloon_not_login_firstline;
		public static final int dropbox_balloon_not_login_secondline;
		public static final int dstrike;
		public static final int edit;
		public static final int edit_comment;
		public static final int edit_rows_columns;
		public static final int edit_text;
		public static final int editor_download;
		public static final int effect;
		public static final int encrypted_document;
		public static final int end_multi_selection;
		public static final int exit;
		public static final int exit_banner_button_text;
		public static final int exit_banner_exit_button_text;
		public static final int exit_banner_description1;
		public static final int exit_banner_description2;
		public static final int exit_banner_exit_message;
		public static final int exit_drawnshape;
		public static final int file;
		public static final int file_name;
		public static final int file_type;
		public static final int fileprop_appname;
		public static final int fileprop_appversion;
		public static final int fileprop_author;
		public static final int fileprop_basic;
		public static final int fileprop_bytecount;
		public static final int fileprop_category;
		public static final int fileprop_charcount;
		public static final int fileprop_charwithspacecount;
		public static final int fileprop_codepage;
		public static final int fileprop_comments;
		public static final int fileprop_company;
		public static final int fileprop_createdtm;
		public static final int fileprop_creator;
		public static final int fileprop_description;
		public static final int fileprop_extended;
		public static final int fileprop_filename;
		public static final int fileprop_filesize;
		public static final int fileprop_filetype;
		public static final int fileprop_hiddencount;
		public static final int fileprop_keywords;
		public static final int fileprop_language;
		public static final int fileprop_lastmodified;
		public static final int fileprop_lastmodifiedby;
		public static final int fileprop_lastprinted;
		public static final int fileprop_lastsavedtm;
		public static final int fileprop_linecount;
		public static final int fileprop_location;
		public static final int fileprop_manager;
		public static final int fileprop_mmclipcount;
		public static final int fileprop_noinfo;
		public static final int fileprop_notecouont;
		public static final int fileprop_pagecount;
		public static final int fileprop_parcount;
		public static final int fileprop_presformat;
		public static final int fileprop_revnumber;
		public static final int fileprop_scale;
		public static final int fileprop_security;
		public static final int fileprop_sharedoc;
		public static final int fileprop_slidecount;
		public static final int fileprop_subject;
		public static final int fileprop_template;
		public static final int fileprop_title;
		public static final int fileprop_value_attachment;
		public static final int fileprop_value_not_shared;
		public static final int fileprop_value_shared;
		public static final int fileprop_version;
		public static final int fileprop_wordcount;
		public static final int fileproperties;
		public static final int fill_color;
		public static final int find;
		public static final int find_entire_cell_only;
		public static final int find_replace;
		public static final int find_whole_word_only;
		public static final int finder_view_find;
		public static final int finder_view_replace;

		public static final int finderview_clear;
		public static final int finderview_next;
		public static final int finderview_options;
		public static final int finderview_previous;
		public static final int finderview_replace;



		public static final int finish_dialog_message_string_pre;

		public static final int font;
		public static final int font_color;
		public static final int font_introduce_dialog_check_message;
		public static final int font_introduce_dialog_message;
		public static final int freedraw_caption;
		public static final int freedraw_detect_shapes;
		public static final int freedraw_eraser;
		public static final int freedraw_eraser_all;
		public static final int freedraw_move;
		public static final int freedraw_pen;
		public static final int freedraw_pen_color;
		public static final int freedraw_pen_preview;
		public static final int freedraw_pen_style;
		public static final int freedraw_pen_type;
		public static final int freedraw_pen_width;
		public static final int from_camera_image;
		public static final int from_camera_video;
		public static final int from_free_draw;
		public static final int from_gallery_image;
		public static final int from_gallery_video;
		public static final int from_scribble_pad;
		public static final int fullscreen;
		public static final int group;
		public static final int hand_pen;
		public static final int highlight;
		public static final int horizontal_page_scrolling;
		public static final int hyperlink;
		public static final int hyperlink_address;
		public static final int hyperlink_delete_message;
		public static final int hyperlink_display_text;
		public static final int hyperlink_email_prefix;
		public static final int hyperlink_go_message;
		public static final int hyperlink_web_prefix;
		public static final int image;
		public static final int image_quality;
		public static final int image_style;
		public static final int indent_decrease;
		public static final int indent_increase;

		public static final int inducement_to_purchase_drive;
		public static final int inducement_to_purchase_hwp;
		public static final int inducement_to_purchase_print;
		public static final int inducement_to_purchase_tfm;
		public static final int input_method;
		public static final int insert;
		public static final int insert_paragraph_break;
		public static final int insert_shape;
		public static final int insert_symbol;
		public static final int insert_table;
		public static final int insert_table_column;
		public static final int insert_table_column_left;
		public static final int insert_table_column_right;
		public static final int insert_table_ok;
		public static final int insert_table_row;
		public static final int insert_table_row_above;
		public static final int insert_table_row_below;
		public static final int insert_textbox;
		public static final int internal_storage;
		public static final int italic;
		public static final int keyboard;
		public static final int label_cancel;
		public static final int label_copyright;
		public static final int label_delete;
		public static final int label_done;
		public static final int label_exit;
		public static final int label_fill_color;
		public static final int label_format;
		public static final int label_line_color;
		public static final int label_line_width;
		public static final int label_no;
		public static final int label_ok;
		public static final int label_print_range;
		public static final int label_print_range_all;
		public static final int label_print_range_current;
		public static final int label_print_range_from;
		public static final int label_print_range_to;
		public static final int label_product;
		public static final int label_scribble_pad;
		public static final int label_shape_height;
		public static final int label_shape_horizontal;
		public static final int label_shape_vertical;
		public static final int label_shape_width;
		public static final int label_show_object_location_size_angle;
		public static final int label_switch_edit_mode;
		public static final int label_switch_edit_mode_exit;
		public static final int label_switch_to_draw_mode;
		public static final int label_switch_to_pan_mode;
		public static final int label_switch_view_mode;
		public static final int label_yes;
		public static final int later;
		public static final int limited_mode;
		public static final int line_color;
		public static final int line_dash;
		public static final int line_end;
		public static final int line_width;
		public static final int link_about;
		public static final int link_ack;
		public static final int link_help;
		public static final int link_privacy;
		public static final int link_separator;
		public static final int link_support;
		public static final int link_terms;
		public static final int market_amazon;
		public static final int market_android;
		public static final int market_pub;
		public static final int match_case;
		public static final int merge_cells;
		public static final int more;
		public static final int msg_activity_not_found;
		public static final int msg_alert_maximum_apps;
		public static final int msg_application_error;
		public static final int msg_ask_template_delete_all_file;
		public static final int msg_ask_template_delete_file;
		public static final int msg_ask_to_memo_save;
		public static final int msg_ask_to_sesame_save;
		public static final int msg_ask_to_memo_save_before_send;
		public static final int msg_ask_to_save;
		public static final int msg_auto_saved;

		public static final int msg_cache_delete_fail;
		public static final int msg_calculating;
		public static final int msg_canceled_to_open;
		public static final int msg_cannot_cancel_save;
		public static final int msg_cannot_insert_over_size;
		public static final int msg_cannot_open_encrypted_document;
		public static final int msg_checking_license;
		public static final int msg_connection_refused;
		public static final int msg_copy_to_clipboard;
		public static final int msg_copy_completed;
		public static final int msg_create_backup_copy;
		public static final int msg_delete_completed;
		public static final int msg_delete_failed;
		public static final int msg_dictionary_invalid_response;
		public static final int msg_dictionary_no_results;
		public static final int msg_dictionary_too_many_selection;
		public static final int msg_end_picutre_crop_mode;
		public static final int msg_encryped_file;
		public static final int msg_enter_password;
		public static final int msg_error_open_file;
		public static final int msg_existing_specific_file;
		public static final int msg_exit;

		public static final int msg_fibercorp_availalbe_device_check;
		public static final int msg_netffice_availalbe_device_check;
		public static final int msg_netffice_purchasing_guidance;

		public static final int msg_failed;
		public static final int msg_failed_to_initialize;
		public static final int msg_failed_to_open;
		public static final int msg_failed_to_save;
		public static final int msg_file_not_found;
		public static final int msg_free_draw_end;
		public static final int msg_free_draw_start;
		public static final int msg_height;
		public static final int msg_idletime_dialog_autosave_disable;
		public static final int msg_idletime_dialog_autosave_minutes;
		public static final int msg_idletime_dialog_autosave_title;
		public static final int msg_incorrect_split_cells;
		public static final int msg_insert_sdcard;
		public static final int msg_invalid_format;
		public static final int msg_invalid_objects;
		public static final int msg_invalid_version;
		public static final int msg_left_to_right;
		public static final int msg_listfiles_failed;
		public static final int msg_load_listfiles;
		public static final int msg_loading;
		public static final int msg_loading_asis;
		public static final int msg_lost_password;
		public static final int msg_matches;
		public static final int msg_multi_shape_select_information;
		public static final int msg_no_files;
		public static final int msg_no_matches;
		public static final int msg_no_network_connection;
		public static final int msg_no_sdcard;
		public static final int msg_not_able_send;
		public static final int msg_not_enough_memory;
		public static final int msg_not_enough_sdcard_space;
		public static final int msg_not_installed_samsungApps;
		public static final int msg_print_fail;
		public static final int msg_printing;
		public static final int msg_processing;
		public static final int msg_right_to_left;
		public static final int msg_same_directory;
		public static final int msg_same_document_open;
		public static final int msg_save_successfully;
		public static final int msg_save_to;
		public static final int msg_saved_to;
		public static final int msg_saving;
		public static final int msg_saving_general;
		public static final int msg_search_text;
		public static final int msg_searched_end_of_the_document;
		public static final int msg_secured_document_not_supported;
		public static final int msg_show_slideshow;
		public static final int msg_stop_slideshow;
		public static final int msg_start_picutre_crop_mode;
		public static final int msg_unlicensed;
		public static final int msg_uploader_cancelled;
		public static final int msg_uploader_connection_fail;
		public static final int msg_uploader_failed;
		public static final int msg_uploader_finish;
		public static final int msg_uploader_prepared;
		public static final int msg_uploader_size_exceeded;
		public static final int msg_uploader_title;
		public static final int msg_uploader_uploading;
		public static final int msg_warn_first_page;
		public static final int msg_warn_last_page;
		public static final int msg_width;
		public static final int multi_selection_context_text;

		public static final int netffice_availalbe_device_check;
		public static final int netffice_link;

		public static final int network_connect_WLAN;
		public static final int network_connect_mobile_network;
		public static final int network_connect_mobile_network_or_WLAN;
		public static final int network_connect_mobile_network_or_WLAN_and_access_info;
		public static final int network_connect_not_WLAN_use_mobile_network;
		public static final int network_connect_not_turned_on_WLAN;
		public static final int network_connect_not_use_WLAN;
		public static final int network_connect_use_WLAN;
		public static final int new_comment;
		public static final int new_file_hint;
		public static final int next;
		public static final int no;
		public static final int no_border;
		public static final int no_selected;
		public static final int none;
		public static final int normalscreen;
		public static final int null_text;
		public static final int number_of_columns;
		public static final int number_of_rows;
		public static final int object;
		public static final int object_properties;
		public static final int ok;
		public static final int oom_error_close_label;
		public static final int oom_error_continue_label;

		public static final int oom_error_msg;
		public static final int open_hyperlink;
		public static final int original_file;
		public static final int others;
		public static final int password;
		public static final int password_Incorrect;
		public static final int paste;
		public static final int paste_format;
		public static final int pdf;
		public static final int pen;
		public static final int permission_btn_allow;
		public static final int permission_btn_go_to_settings;
		public static final int permission_dialog_btn_positive;
		public static final int permission_dialog_message;
		public static final int permission_eula_agree_description_over_marshmallow;
		public static final int permission_eula_agree_description_under_marshmallow;
		public static final int permission_eula_contacts;
		public static final int permission_eula_contacts_description;
		public static final int permission_eula_optional;
		public static final int permission_eula_required;
		public static final int permission_eula_storage;
		public static final int permission_eula_storage_description;
		public static final int permission_eula_title;
		public static final int permission_lost_data;
		public static final int permission_message;
		public static final int permission_prefix_do_not_show_agained;
		public static final int permission_title;
		public static final int pref_desc_detect_shapes;
		public static final int pref_desc_idletime_autosave;
		public static final int pref_desc_sesame_save;
		public static final int pref_label_detect_shapes;
		public static final int pref_label_idletime_autosave;
		public static final int pref_label_sesame_save;
		public static final int pref_license_title;
		public static final int pref_opensourcelicense_title;
		public static final int preferences;
		public static final int prepare_print;
		public static final int previous;
		public static final int print;
		public static final int properties;
		public static final int redo;
		public static final int refresh;
		public static final int replace;
		public static final int resize;
		public static final int restart_comment_search;
		public static final int retry;
		public static final int save;
		public static final int save_as;
		public static final int save_as_onedrive;
		public static final int saveas_msg_existing_file;
		public static final int save_as_pdf;
		public static final int save_to;
		public static final int save_to_local_folder;
		public static final int save_to_thinkfree_online;
		public static final int search;
		public static final int search_settings_description;
		public static final int select;
		public static final int select_all;
		public static final int select_cell;
		public static final int select_line;
		public static final int select_paragraph;
		public static final int select_symbolfont;
		public static final int select_table;
		public static final int select_word;
		public static final int selection;
		public static final int send;
		public static final int sendwithoutsave;
		public static final int sendwithsave;

		public static final int show_or_hide_all_comments;
		public static final int shape_style;

		public static final int share;
		public static final int show_all_comments;

		public static final int sign_pen;
		public static final int size;
		public static final int small_caps;
		public static final int sort;
		public static final int sp_dock;
		public static final int sp_move_button;
		public static final int sp_undock;
		public static final int splash_banner_description1;
		public static final int splash_banner_description2;
		public static final int splash_banner_donot_show;
		public static final int splash_banner_skip;
		public static final int splash_banner_title;
		public static final int split_cells;
		public static final int spopup_menu_arrange;
		public static final int spopup_menu_chart;
		public static final int spopup_menu_shape;
		public static final int spopup_menu_table;
		public static final int start_multi_selection;
		public static final int strike;
		public static final int subscript;
		public static final int superscript;
		public static final int table_properties;
		public static final int table_style;
		public static final int table_style_options;
		public static final int text;
		public static final int text_encoding;
		public static final int texttospeech;
		public static final int tfcalc;
		public static final int tfhwp;

		public static final int tfmanager;
		public static final int tfpdf;
		public static final int tfshow;
		public static final int tfwrite;
		public static final int title_application_error;
		public static final int title_no_network_connection;
		public static final int title_purchase;
		public static final int title_unlicensed;
		public static final int tts_install_message;
		public static final int tts_install_title;
		public static final int tts_title;
		public static final int txt_about;
		public static final int txt_ack;
		public static final int txt_contact_us;
		public static final int txt_file_format;
		public static final int txt_file_size;
		public static final int txt_help;
		public static final int txt_last_modify_date;
		public static final int txt_none_select_item;
		public static final int txt_privacy;
		public static final int txt_support;
		public static final int txt_terms;
		public static final int type;
		public static final int underline;
		public static final int undetect_shapes;
		public static final int undo;
		public static final int ungroup;
		public static final int unpacked_dialog_install_state_text;
		public static final int up_directory;
		public static final int up_directory_des;
		public static final int update;
		public static final int url_about;
		public static final int url_about_ko;
		public static final int url_ack;
		public static final int url_ack_ko;
		public static final int url_help;
		public static final int url_help_ko;
		public static final int url_privacy;
		public static final int url_privacy_ko;
		public static final int url_support;
		public static final int url_support_ko;
		public static final int url_terms;
		public static final int url_terms_ko;
		public static final int vertical_page_scrolling;
		public static final int view;
		public static final int yes;
		public static final int zoom;
		public static final int zoom_in;
		public static final int zoom_out;

		static {

			splash_banner_title = BGFind.getIdstring("splash_banner_title");// R.string.splash_banner_title
			splash_banner_description1 = BGFind.getIdstring("splash_banner_description1");// R.string.splash_banner_description1
			splash_banner_description2 = BGFind.getIdstring("splash_banner_description2");// R.string.splash_banner_description2
			splash_banner_skip = BGFind.getIdstring("splash_banner_skip");// R.string.splash_banner_skip
			splash_banner_donot_show = BGFind.getIdstring("splash_banner_donot_show");// R.string.splash_banner_donot_show

			about = BGFind.getIdstring("about");
			about_title = BGFind.getIdstring("about_title");
			actionbar_limited_mode_title_postfix = BGFind.getIdstring("actionbar_limited_mode_title_postfix");
			activate_desc = BGFind.getIdstring("activate_desc");
			activate_new_desc = BGFind.getIdstring("activate_new_desc");
			activate_now = BGFind.getIdstring("activate_now");
			activate_result_failed_invalid_hardware = BGFind.getIdstring("activate_result_failed_invalid_hardware");
			activate_result_failed_network_error = BGFind.getIdstring("activate_result_failed_network_error");
			activate_result_failed_server_error = BGFind.getIdstring("activate_result_failed_server_error");
			activate_result_ok = BGFind.getIdstring("activate_result_ok");
			activate_title = BGFind.getIdstring("activate_title");
			add_text = BGFind.getIdstring("add_text");
			align = BGFind.getIdstring("align");
			align_center = BGFind.getIdstring("align_center");
			align_justified = BGFind.getIdstring("align_justified");
			align_left = BGFind.getIdstring("align_left");
			align_right = BGFind.getIdstring("align_right");
			all_caps = BGFind.getIdstring("all_caps");
			app_name = BGFind.getIdstring("app_name");
			auto = BGFind.getIdstring("auto");
			auto_save = BGFind.getIdstring("auto_save");
			bold = BGFind.getIdstring("bold");
			border = BGFind.getIdstring("border");
			btn_email_attach_preview = BGFind.getIdstring("btn_email_attach_preview");
			build_number = BGFind.getIdstring("build_number");
			bullet_about_link = BGFind.getIdstring("bullet_about_link");
			cache_management = BGFind.getIdstring("cache_management");
			calc_bg_color = BGFind.getIdstring("calc_bg_color");
			cancel = BGFind.getIdstring("cancel");
			caption_color_chooser = BGFind.getIdstring("caption_color_chooser");
			caption_natural_color = BGFind.getIdstring("caption_natural_color");
			caption_standard_color = BGFind.getIdstring("caption_standard_color");
			choose = BGFind.getIdstring("choose");
			choose_folder = BGFind.getIdstring("choose_folder");
			clipboard = BGFind.getIdstring("clipboard");
			close = BGFind.getIdstring("close");
			color = BGFind.getIdstring("color");
			comment = BGFind.getIdstring("comment");
			comment_text_max_size = BGFind.getIdstring("comment_text_max_size");
			comment_text_max_size_temp = BGFind.getIdstring("comment_text_max_size_temp");
			confirm_deletion_des = BGFind.getIdstring("confirm_deletion_des");
			confirm_deletion_title = BGFind.getIdstring("confirm_deletion_title");
			confirm_recent_file_deletion_des = BGFind.getIdstring("confirm_recent_file_deletion_des");
			confirm_recent_selected_file_deletion_des = BGFind.getIdstring("confirm_recent_selected_file_deletion_des");
			copy = BGFind.getIdstring("copy");
			copy_format = BGFind.getIdstring("copy_format");
			create_backup_copy = BGFind.getIdstring("create_backup_copy");
			crop = BGFind.getIdstring("crop");
			cs_mail_address = BGFind.getIdstring("cs_mail_address");
			cs_mail_android_version = BGFind.getIdstring("cs_mail_android_version");
			cs_mail_app_version = BGFind.getIdstring("cs_mail_app_version");
			cs_mail_message = BGFind.getIdstring("cs_mail_message");
			cs_mail_platform = BGFind.getIdstring("cs_mail_platform");
			cs_mail_title = BGFind.getIdstring("cs_mail_title");
			cut = BGFind.getIdstring("cut");
			delete = BGFind.getIdstring("delete");
			delete_all = BGFind.getIdstring("delete_all");
			delete_comment = BGFind.getIdstring("delete_comment");
			delete_confirm_internal_cache = BGFind.getIdstring("delete_confirm_internal_cache");
			delete_drawnshape = BGFind.getIdstring("delete_drawnshape");
			delete_drawnshape_all = BGFind.getIdstring("delete_drawnshape_all");
			delete_external_cache = BGFind.getIdstring("delete_external_cache");
			delete_external_cache_sub = BGFind.getIdstring("delete_external_cache_sub");
			delete_hyperlink = BGFind.getIdstring("delete_hyperlink");
			delete_internal_cache = BGFind.getIdstring("delete_internal_cache");
			delete_internal_cache_sub = BGFind.getIdstring("delete_internal_cache_sub");
			delete_table = BGFind.getIdstring("delete_table");
			delete_template = BGFind.getIdstring("delete_template");
			delete_template_sub = BGFind.getIdstring("delete_template_sub");
			desc_show_object_location_size_angle = BGFind.getIdstring("desc_show_object_location_size_angle");
			descrpt_app = BGFind.getIdstring("descrpt_app");
			descrpt_calc = BGFind.getIdstring("descrpt_calc");
			descrpt_calc2 = BGFind.getIdstring("descrpt_calc2");
			descrpt_calc3 = BGFind.getIdstring("descrpt_calc3");
			descrpt_hwpviewer = BGFind.getIdstring("descrpt_hwpviewer");
			descrpt_pdf = BGFind.getIdstring("descrpt_pdf");
			descrpt_show = BGFind.getIdstring("descrpt_show");
			descrpt_show2 = BGFind.getIdstring("descrpt_show2");
			descrpt_show3 = BGFind.getIdstring("descrpt_show3");
			descrpt_write = BGFind.getIdstring("descrpt_write");
			descrpt_write2 = BGFind.getIdstring("descrpt_write2");
			descrpt_write3 = BGFind.getIdstring("descrpt_write3");
			detect_shapes = BGFind.getIdstring("detect_shapes");
			dictionary = BGFind.getIdstring("dictionary");
			directory = BGFind.getIdstring("directory");
			do_not_show_again = BGFind.getIdstring("do_not_show_again");
			dropbox_balloon_login = BGFind.getIdstring("dropbox_balloon_login");
			dropbox_balloon_not_login_firstline = BGFind.getIdstring("dropbox_balloon_not_login_firstline");
			dropbox_balloon_not_login_secondline = BGFind.getIdstring("dropbox_balloon_not_login_secondline");
			dstrike = BGFind.getIdstring("dstrike");
			edit = BGFind.getIdstring("edit");
			edit_comment = BGFind.getIdstring("edit_comment");
			edit_rows_columns = BGFind.getIdstring("edit_rows_columns");
			edit_text = BGFind.getIdstring("edit_text");
			editor_download = BGFind.getIdstring("editor_download");
			effect = BGFind.getIdstring("effect");
			encrypted_document = BGFind.getIdstring("encrypted_document");
			end_multi_selection = BGFind.getIdstring("end_multi_selection");
			exit = BGFind.getIdstring("exit");
			exit_banner_button_text = BGFind.getIdstring("exit_banner_button_text");
			exit_banner_description1 = BGFind.getIdstring("exit_banner_description1");
			exit_banner_description2 = BGFind.getIdstring("exit_banner_description2");
			exit_banner_exit_button_text = BGFind.getIdstring("exit_banner_exit_button_text");
			exit_banner_exit_message = BGFind.getIdstring("exit_banner_exit_message");
			exit_drawnshape = BGFind.getIdstring("exit_drawnshape");
			file = BGFind.getIdstring("file");
			file_name = BGFind.getIdstring("file_name");
			file_type = BGFind.getIdstring("file_type");
			fileprop_appname = BGFind.getIdstring("fileprop_appname");
			fileprop_appversion = BGFind.getIdstring("fileprop_appversion");
			fileprop_author = BGFind.getIdstring("fileprop_author");
			fileprop_basic = BGFind.getIdstring("fileprop_basic");
			fileprop_bytecount = BGFind.getIdstring("fileprop_bytecount");
			fileprop_category = BGFind.getIdstring("fileprop_category");
			fileprop_charcount = BGFind.getIdstring("fileprop_charcount");
			fileprop_charwithspacecount = BGFind.getIdstring("fileprop_charwithspacecount");
			fileprop_codepage = BGFind.getIdstring("fileprop_codepage");
			fileprop_comments = BGFind.getIdstring("fileprop_comments");
			fileprop_company = BGFind.getIdstring("fileprop_company");
			fileprop_createdtm = BGFind.getIdstring("fileprop_createdtm");
			fileprop_creator = BGFind.getIdstring("fileprop_creator");
			fileprop_description = BGFind.getIdstring("fileprop_description");
			fileprop_extended = BGFind.getIdstring("fileprop_extended");
			fileprop_filename = BGFind.getIdstring("fileprop_filename");
			fileprop_filesize = BGFind.getIdstring("fileprop_filesize");
			fileprop_filetype = BGFind.getIdstring("fileprop_filetype");
			fileprop_hiddencount = BGFind.getIdstring("fileprop_hiddencount");
			fileprop_keywords = BGFind.getIdstring("fileprop_keywords");
			fileprop_language = BGFind.getIdstring("fileprop_language");
			fileprop_lastmodified = BGFind.getIdstring("fileprop_lastmodified");
			fileprop_lastmodifiedby = BGFind.getIdstring("fileprop_lastmodifiedby");
			fileprop_lastprinted = BGFind.getIdstring("fileprop_lastprinted");
			fileprop_lastsavedtm = BGFind.getIdstring("fileprop_lastsavedtm");
			fileprop_linecount = BGFind.getIdstring("fileprop_linecount");
			fileprop_location = BGFind.getIdstring("fileprop_location");
			fileprop_manager = BGFind.getIdstring("fileprop_manager");
			fileprop_mmclipcount = BGFind.getIdstring("fileprop_mmclipcount");
			fileprop_noinfo = BGFind.getIdstring("fileprop_noinfo");
			fileprop_notecouont = BGFind.getIdstring("fileprop_notecouont");
			fileprop_pagecount = BGFind.getIdstring("fileprop_pagecount");
			fileprop_parcount = BGFind.getIdstring("fileprop_parcount");
			fileprop_presformat = BGFind.getIdstring("fileprop_presformat");
			fileprop_revnumber = BGFind.getIdstring("fileprop_revnumber");
			fileprop_scale = BGFind.getIdstring("fileprop_scale");
			fileprop_security = BGFind.getIdstring("fileprop_security");
			fileprop_sharedoc = BGFind.getIdstring("fileprop_sharedoc");
			fileprop_slidecount = BGFind.getIdstring("fileprop_slidecount");
			fileprop_subject = BGFind.getIdstring("fileprop_subject");
			fileprop_template = BGFind.getIdstring("fileprop_template");
			fileprop_title = BGFind.getIdstring("fileprop_title");
			fileprop_value_attachment = BGFind.getIdstring("fileprop_value_attachment");
			fileprop_value_not_shared = BGFind.getIdstring("fileprop_value_not_shared");
			fileprop_value_shared = BGFind.getIdstring("fileprop_value_shared");
			fileprop_version = BGFind.getIdstring("fileprop_version");
			fileprop_wordcount = BGFind.getIdstring("fileprop_wordcount");
			fileproperties = BGFind.getIdstring("fileproperties");
			fill_color = BGFind.getIdstring("fill_color");
			find = BGFind.getIdstring("find");
			find_entire_cell_only = BGFind.getIdstring("find_entire_cell_only");
			find_replace = BGFind.getIdstring("find_replace");
			find_whole_word_only = BGFind.getIdstring("find_whole_word_only");
			finder_view_find = BGFind.getIdstring("finder_view_find");
			finder_view_replace = BGFind.getIdstring("finder_view_replace");
			finderview_clear = BGFind.getIdstring("finderview_clear");
			finderview_next = BGFind.getIdstring("finderview_next");
			finderview_options = BGFind.getIdstring("finderview_options");
			finderview_previous = BGFind.getIdstring("finderview_previous");
			finderview_replace = BGFind.getIdstring("finderview_replace");
			finish_dialog_message_string_pre = BGFind.getIdstring("finish_dialog_message_string_pre");
			font = BGFind.getIdstring("font");
			font_color = BGFind.getIdstring("font_color");
			font_introduce_dialog_check_message = BGFind.getIdstring("font_introduce_dialog_check_message");
			font_introduce_dialog_message = BGFind.getIdstring("font_introduce_dialog_message");
			freedraw_caption = BGFind.getIdstring("freedraw_caption");
			freedraw_detect_shapes = BGFind.getIdstring("freedraw_detect_shapes");
			freedraw_eraser = BGFind.getIdstring("freedraw_eraser");
			freedraw_eraser_all = BGFind.getIdstring("freedraw_eraser_all");
			freedraw_move = BGFind.getIdstring("freedraw_move");
			freedraw_pen = BGFind.getIdstring("freedraw_pen");
			freedraw_pen_color = BGFind.getIdstring("freedraw_pen_color");
			freedraw_pen_preview = BGFind.getIdstring("freedraw_pen_preview");
			freedraw_pen_style = BGFind.getIdstring("freedraw_pen_style");
			freedraw_pen_type = BGFind.getIdstring("freedraw_pen_type");
			freedraw_pen_width = BGFind.getIdstring("freedraw_pen_width");
			from_camera_image = BGFind.getIdstring("from_camera_image");
			from_camera_video = BGFind.getIdstring("from_camera_video");
			from_free_draw = BGFind.getIdstring("from_free_draw");
			from_gallery_image = BGFind.getIdstring("from_gallery_image");
			from_gallery_video = BGFind.getIdstring("from_gallery_video");
			from_scribble_pad = BGFind.getIdstring("from_scribble_pad");
			fullscreen = BGFind.getIdstring("fullscreen");
			group = BGFind.getIdstring("group");
			hand_pen = BGFind.getIdstring("hand_pen");
			highlight = BGFind.getIdstring("highlight");
			horizontal_page_scrolling = BGFind.getIdstring("horizontal_page_scrolling");
			hyperlink = BGFind.getIdstring("hyperlink");
			hyperlink_address = BGFind.getIdstring("hyperlink_address");
			hyperlink_delete_message = BGFind.getIdstring("hyperlink_delete_message");
			hyperlink_display_text = BGFind.getIdstring("hyperlink_display_text");
			hyperlink_email_prefix = BGFind.getIdstring("hyperlink_email_prefix");
			hyperlink_go_message = BGFind.getIdstring("hyperlink_go_message");
			hyperlink_web_prefix = BGFind.getIdstring("hyperlink_web_prefix");
			image = BGFind.getIdstring("image");
			image_quality = BGFind.getIdstring("image_quality");
			image_style = BGFind.getIdstring("image_style");
			indent_decrease = BGFind.getIdstring("indent_decrease");
			indent_increase = BGFind.getIdstring("indent_increase");
			inducement_to_purchase_drive = BGFind.getIdstring("inducement_to_purchase_drive");
			inducement_to_purchase_hwp = BGFind.getIdstring("inducement_to_purchase_hwp");
			inducement_to_purchase_print = BGFind.getIdstring("inducement_to_purchase_print");
			inducement_to_purchase_tfm = BGFind.getIdstring("inducement_to_purchase_tfm");
			input_method = BGFind.getIdstring("input_method");
			insert = BGFind.getIdstring("insert");
			insert_paragraph_break = BGFind.getIdstring("insert_paragraph_break");
			insert_shape = BGFind.getIdstring("insert_shape");
			insert_symbol = BGFind.getIdstring("insert_symbol");
			insert_table = BGFind.getIdstring("insert_table");
			insert_table_column = BGFind.getIdstring("insert_table_column");
			insert_table_column_left = BGFind.getIdstring("insert_table_column_left");
			insert_table_column_right = BGFind.getIdstring("insert_table_column_right");
			insert_table_ok = BGFind.getIdstring("insert_table_ok");
			insert_table_row = BGFind.getIdstring("insert_table_row");
			insert_table_row_above = BGFind.getIdstring("insert_table_row_above");
			insert_table_row_below = BGFind.getIdstring("insert_table_row_below");
			insert_textbox = BGFind.getIdstring("insert_textbox");
			internal_storage = BGFind.getIdstring("internal_storage");
			italic = BGFind.getIdstring("italic");
			keyboard = BGFind.getIdstring("keyboard");
			label_cancel = BGFind.getIdstring("label_cancel");
			label_copyright = BGFind.getIdstring("label_copyright");
			label_delete = BGFind.getIdstring("label_delete");
			label_done = BGFind.getIdstring("label_done");
			label_exit = BGFind.getIdstring("label_exit");
			label_fill_color = BGFind.getIdstring("label_fill_color");
			label_format = BGFind.getIdstring("label_format");
			label_line_color = BGFind.getIdstring("label_line_color");
			label_line_width = BGFind.getIdstring("label_line_width");
			label_no = BGFind.getIdstring("label_no");
			label_ok = BGFind.getIdstring("label_ok");
			label_print_range = BGFind.getIdstring("label_print_range");
			label_print_range_all = BGFind.getIdstring("label_print_range_all");
			label_print_range_current = BGFind.getIdstring("label_print_range_current");
			label_print_range_from = BGFind.getIdstring("label_print_range_from");
			label_print_range_to = BGFind.getIdstring("label_print_range_to");
			label_product = BGFind.getIdstring("label_product");
			label_scribble_pad = BGFind.getIdstring("label_scribble_pad");
			label_shape_height = BGFind.getIdstring("label_shape_height");
			label_shape_horizontal = BGFind.getIdstring("label_shape_horizontal");
			label_shape_vertical = BGFind.getIdstring("label_shape_vertical");
			label_shape_width = BGFind.getIdstring("label_shape_width");
			label_show_object_location_size_angle = BGFind.getIdstring("label_show_object_location_size_angle");
			label_switch_edit_mode = BGFind.getIdstring("label_switch_edit_mode");
			label_switch_edit_mode_exit = BGFind.getIdstring("label_switch_edit_mode_exit");
			label_switch_to_draw_mode = BGFind.getIdstring("label_switch_to_draw_mode");
			label_switch_to_pan_mode = BGFind.getIdstring("label_switch_to_pan_mode");
			label_switch_view_mode = BGFind.getIdstring("label_switch_view_mode");
			label_yes = BGFind.getIdstring("label_yes");
			later = BGFind.getIdstring("later");
			limited_mode = BGFind.getIdstring("limited_mode");
			line_color = BGFind.getIdstring("line_color");
			line_dash = BGFind.getIdstring("line_dash");
			line_end = BGFind.getIdstring("line_end");
			line_width = BGFind.getIdstring("line_width");
			link_about = BGFind.getIdstring("link_about");
			link_ack = BGFind.getIdstring("link_ack");
			link_help = BGFind.getIdstring("link_help");
			link_privacy = BGFind.getIdstring("link_privacy");
			link_separator = BGFind.getIdstring("link_separator");
			link_support = BGFind.getIdstring("link_support");
			link_terms = BGFind.getIdstring("link_terms");
			market_amazon = BGFind.getIdstring("market_amazon");
			market_android = BGFind.getIdstring("market_android");
			market_pub = BGFind.getIdstring("market_pub");
			match_case = BGFind.getIdstring("match_case");
			merge_cells = BGFind.getIdstring("merge_cells");
			more = BGFind.getIdstring("more");
			msg_activity_not_found = BGFind.getIdstring("msg_activity_not_found");
			msg_alert_maximum_apps = BGFind.getIdstring("msg_alert_maximum_apps");
			msg_application_error = BGFind.getIdstring("msg_application_error");
			msg_ask_template_delete_all_file = BGFind.getIdstring("msg_ask_template_delete_all_file");
			msg_ask_template_delete_file = BGFind.getIdstring("msg_ask_template_delete_file");
			msg_ask_to_memo_save = BGFind.getIdstring("msg_ask_to_memo_save");
			msg_ask_to_memo_save_before_send = BGFind.getIdstring("msg_ask_to_memo_save_before_send");
			msg_ask_to_save = BGFind.getIdstring("msg_ask_to_save");
			msg_ask_to_sesame_save = BGFind.getIdstring("msg_ask_to_sesame_save");
			msg_auto_saved = BGFind.getIdstring("msg_auto_saved");
			msg_cache_delete_fail = BGFind.getIdstring("msg_cache_delete_fail");
			msg_calculating = BGFind.getIdstring("msg_calculating");
			msg_canceled_to_open = BGFind.getIdstring("msg_canceled_to_open");
			msg_cannot_cancel_save = BGFind.getIdstring("msg_cannot_cancel_save");
			msg_cannot_insert_over_size = BGFind.getIdstring("msg_cannot_insert_over_size");
			msg_cannot_open_encrypted_document = BGFind.getIdstring("msg_cannot_open_encrypted_document");
			msg_checking_license = BGFind.getIdstring("msg_checking_license");
			msg_connection_refused = BGFind.getIdstring("msg_connection_refused");
			msg_copy_completed = BGFind.getIdstring("msg_copy_completed");
			msg_copy_to_clipboard = BGFind.getIdstring("msg_copy_to_clipboard");
			msg_create_backup_copy = BGFind.getIdstring("msg_create_backup_copy");
			msg_delete_completed = BGFind.getIdstring("msg_delete_completed");
			msg_delete_failed = BGFind.getIdstring("msg_delete_failed");
			msg_dictionary_invalid_response = BGFind.getIdstring("msg_dictionary_invalid_response");
			msg_dictionary_no_results = BGFind.getIdstring("msg_dictionary_no_results");
			msg_dictionary_too_many_selection = BGFind.getIdstring("msg_dictionary_too_many_selection");
			msg_encryped_file = BGFind.getIdstring("msg_encryped_file");
			msg_end_picutre_crop_mode = BGFind.getIdstring("msg_end_picutre_crop_mode");
			msg_enter_password = BGFind.getIdstring("msg_enter_password");
			msg_error_open_file = BGFind.getIdstring("msg_error_open_file");
			msg_existing_specific_file = BGFind.getIdstring("msg_existing_specific_file");
			msg_exit = BGFind.getIdstring("msg_exit");
			msg_failed = BGFind.getIdstring("msg_failed");
			msg_failed_to_initialize = BGFind.getIdstring("msg_failed_to_initialize");
			msg_failed_to_open = BGFind.getIdstring("msg_failed_to_open");
			msg_failed_to_save = BGFind.getIdstring("msg_failed_to_save");
			msg_fibercorp_availalbe_device_check = BGFind.getIdstring("msg_fibercorp_availalbe_device_check");
			msg_file_not_found = BGFind.getIdstring("msg_file_not_found");
			msg_free_draw_end = BGFind.getIdstring("msg_free_draw_end");
			msg_free_draw_start = BGFind.getIdstring("msg_free_draw_start");
			msg_height = BGFind.getIdstring("msg_height");
			msg_idletime_dialog_autosave_disable = BGFind.getIdstring("msg_idletime_dialog_autosave_disable");
			msg_idletime_dialog_autosave_minutes = BGFind.getIdstring("msg_idletime_dialog_autosave_minutes");
			msg_idletime_dialog_autosave_title = BGFind.getIdstring("msg_idletime_dialog_autosave_title");
			msg_incorrect_split_cells = BGFind.getIdstring("msg_incorrect_split_cells");
			msg_insert_sdcard = BGFind.getIdstring("msg_insert_sdcard");
			msg_invalid_format = BGFind.getIdstring("msg_invalid_format");
			msg_invalid_objects = BGFind.getIdstring("msg_invalid_objects");
			msg_invalid_version = BGFind.getIdstring("msg_invalid_version");
			msg_left_to_right = BGFind.getIdstring("msg_left_to_right");
			msg_listfiles_failed = BGFind.getIdstring("msg_listfiles_failed");
			msg_load_listfiles = BGFind.getIdstring("msg_load_listfiles");
			msg_loading = BGFind.getIdstring("msg_loading");
			msg_loading_asis = BGFind.getIdstring("msg_loading_asis");
			msg_lost_password = BGFind.getIdstring("msg_lost_password");
			msg_matches = BGFind.getIdstring("msg_matches");
			msg_multi_shape_select_information = BGFind.getIdstring("msg_multi_shape_select_information");
			msg_netffice_availalbe_device_check = BGFind.getIdstring("msg_netffice_availalbe_device_check");
			msg_netffice_purchasing_guidance = BGFind.getIdstring("msg_netffice_purchasing_guidance");
			msg_no_files = BGFind.getIdstring("msg_no_files");
			msg_no_matches = BGFind.getIdstring("msg_no_matches");
			msg_no_network_connection = BGFind.getIdstring("msg_no_network_connection");
			msg_no_sdcard = BGFind.getIdstring("msg_no_sdcard");
			msg_not_able_send = BGFind.getIdstring("msg_not_able_send");
			msg_not_enough_memory = BGFind.getIdstring("msg_not_enough_memory");
			msg_not_enough_sdcard_space = BGFind.getIdstring("msg_not_enough_sdcard_space");
			msg_not_installed_samsungApps = BGFind.getIdstring("msg_not_installed_samsungApps");
			msg_print_fail = BGFind.getIdstring("msg_print_fail");
			msg_printing = BGFind.getIdstring("msg_printing");
			msg_processing = BGFind.getIdstring("msg_processing");
			msg_right_to_left = BGFind.getIdstring("msg_right_to_left");
			msg_same_directory = BGFind.getIdstring("msg_same_directory");
			msg_same_document_open = BGFind.getIdstring("msg_same_document_open");
			msg_save_successfully = BGFind.getIdstring("msg_save_successfully");
			msg_save_to = BGFind.getIdstring("msg_save_to");
			msg_saved_to = BGFind.getIdstring("msg_saved_to");
			msg_saving = BGFind.getIdstring("msg_saving");
			msg_saving_general = BGFind.getIdstring("msg_saving_general");
			msg_search_text = BGFind.getIdstring("msg_search_text");
			msg_searched_end_of_the_document = BGFind.getIdstring("msg_searched_end_of_the_document");
			msg_secured_document_not_supported = BGFind.getIdstring("msg_secured_document_not_supported");
			msg_show_slideshow = BGFind.getIdstring("msg_show_slideshow");
			msg_start_picutre_crop_mode = BGFind.getIdstring("msg_start_picutre_crop_mode");
			msg_stop_slideshow = BGFind.getIdstring("msg_stop_slideshow");
			msg_unlicensed = BGFind.getIdstring("msg_unlicensed");
			msg_uploader_cancelled = BGFind.getIdstring("msg_uploader_cancelled");
			msg_uploader_connection_fail = BGFind.getIdstring("msg_uploader_connection_fail");
			msg_uploader_failed = BGFind.getIdstring("msg_uploader_failed");
			msg_uploader_finish = BGFind.getIdstring("msg_uploader_finish");
			msg_uploader_prepared = BGFind.getIdstring("msg_uploader_prepared");
			msg_uploader_size_exceeded = BGFind.getIdstring("msg_uploader_size_exceeded");
			msg_uploader_title = BGFind.getIdstring("msg_uploader_title");
			msg_uploader_uploading = BGFind.getIdstring("msg_uploader_uploading");
			msg_warn_first_page = BGFind.getIdstring("msg_warn_first_page");
			msg_warn_last_page = BGFind.getIdstring("msg_warn_last_page");
			msg_width = BGFind.getIdstring("msg_width");
			multi_selection_context_text = BGFind.getIdstring("multi_selection_context_text");
			netffice_availalbe_device_check = BGFind.getIdstring("netffice_availalbe_device_check");
			netffice_link = BGFind.getIdstring("netffice_link");
			network_connect_WLAN = BGFind.getIdstring("network_connect_WLAN");
			network_connect_mobile_network = BGFind.getIdstring("network_connect_mobile_network");
			network_connect_mobile_network_or_WLAN = BGFind.getIdstring("network_connect_mobile_network_or_WLAN");
			network_connect_mobile_network_or_WLAN_and_access_info = BGFind.getIdstring("network_connect_mobile_network_or_WLAN_and_access_info");
			network_connect_not_WLAN_use_mobile_network = BGFind.getIdstring("network_connect_not_WLAN_use_mobile_network");
			network_connect_not_turned_on_WLAN = BGFind.getIdstring("network_connect_not_turned_on_WLAN");
			network_connect_not_use_WLAN = BGFind.getIdstring("network_connect_not_use_WLAN");
			network_connect_use_WLAN = BGFind.getIdstring("network_connect_use_WLAN");
			new_comment = BGFind.getIdstring("new_comment");
			new_file_hint = BGFind.getIdstring("new_file_hint");
			next = BGFind.getIdstring("next");
			no = BGFind.getIdstring("no");
			no_border = BGFind.getIdstring("no_border");
			no_selected = BGFind.getIdstring("no_selected");
			none = BGFind.getIdstring("none");
			normalscreen = BGFind.getIdstring("normalscreen");
			null_text = BGFind.getIdstring("null_text");
			number_of_columns = BGFind.getIdstring("number_of_columns");
			number_of_rows = BGFind.getIdstring("number_of_rows");
			object = BGFind.getIdstring("object");
			object_properties = BGFind.getIdstring("object_properties");
			ok = BGFind.getIdstring("ok");
			oom_error_close_label = BGFind.getIdstring("oom_error_close_label");
			oom_error_continue_label = BGFind.getIdstring("oom_error_continue_label");
			oom_error_msg = BGFind.getIdstring("oom_error_msg");
			open_hyperlink = BGFind.getIdstring("open_hyperlink");
			original_file = BGFind.getIdstring("original_file");
			others = BGFind.getIdstring("others");
			password = BGFind.getIdstring("password");
			password_Incorrect = BGFind.getIdstring("password_Incorrect");
			paste = BGFind.getIdstring("paste");
			paste_format = BGFind.getIdstring("paste_format");
			pdf = BGFind.getIdstring("pdf");
			pen = BGFind.getIdstring("pen");
			permission_btn_allow = BGFind.getIdstring("permission_btn_allow");
			permission_btn_go_to_settings = BGFind.getIdstring("permission_btn_go_to_settings");
			permission_dialog_btn_positive = BGFind.getIdstring("permission_dialog_btn_positive");
			permission_dialog_message = BGFind.getIdstring("permission_dialog_message");
			permission_eula_agree_description_over_marshmallow = BGFind.getIdstring("permission_eula_agree_description_over_marshmallow");
			permission_eula_agree_description_under_marshmallow = BGFind.getIdstring("permission_eula_agree_description_under_marshmallow");
			permission_eula_contacts = BGFind.getIdstring("permission_eula_contacts");
			permission_eula_contacts_description = BGFind.getIdstring("permission_eula_contacts_description");
			permission_eula_optional = BGFind.getIdstring("permission_eula_optional");
			permission_eula_required = BGFind.getIdstring("permission_eula_required");
			permission_eula_storage = BGFind.getIdstring("permission_eula_storage");
			permission_eula_storage_description = BGFind.getIdstring("permission_eula_storage_description");
			permission_eula_title = BGFind.getIdstring("permission_eula_title");
			permission_lost_data = BGFind.getIdstring("permission_lost_data");
			permission_message = BGFind.getIdstring("permission_message");
			permission_prefix_do_not_show_agained = BGFind.getIdstring("permission_prefix_do_not_show_agained");
			permission_title = BGFind.getIdstring("permission_title");
			pref_desc_detect_shapes = BGFind.getIdstring("pref_desc_detect_shapes");
			pref_desc_idletime_autosave = BGFind.getIdstring("pref_desc_idletime_autosave");
			pref_desc_sesame_save = BGFind.getIdstring("pref_desc_sesame_save");
			pref_label_detect_shapes = BGFind.getIdstring("pref_label_detect_shapes");
			pref_label_idletime_autosave = BGFind.getIdstring("pref_label_idletime_autosave");
			pref_label_sesame_save = BGFind.getIdstring("pref_label_sesame_save");
			pref_license_title = BGFind.getIdstring("pref_license_title");
			pref_opensourcelicense_title = BGFind.getIdstring("pref_opensourcelicense_title");
			preferences = BGFind.getIdstring("preferences");
			prepare_print = BGFind.getIdstring("prepare_print");
			previous = BGFind.getIdstring("previous");
			print = BGFind.getIdstring("print");
			properties = BGFind.getIdstring("properties");
			redo = BGFind.getIdstring("redo");
			refresh = BGFind.getIdstring("refresh");
			replace = BGFind.getIdstring("replace");
			resize = BGFind.getIdstring("resize");
			restart_comment_search = BGFind.getIdstring("restart_comment_search");
			retry = BGFind.getIdstring("retry");
			save = BGFind.getIdstring("save");
			save_as = BGFind.getIdstring("save_as");
			save_as_onedrive = BGFind.getIdstring("save_as_onedrive");
			save_as_pdf = BGFind.getIdstring("save_as_pdf");
			save_to = BGFind.getIdstring("save_to");
			save_to_local_folder = BGFind.getIdstring("save_to_local_folder");
			save_to_thinkfree_online = BGFind.getIdstring("save_to_thinkfree_online");
			saveas_msg_existing_file = BGFind.getIdstring("saveas_msg_existing_file");
			search = BGFind.getIdstring("search");
			search_settings_description = BGFind.getIdstring("search_settings_description");
			select = BGFind.getIdstring("select");
			select_all = BGFind.getIdstring("select_all");
			select_cell = BGFind.getIdstring("select_cell");
			select_line = BGFind.getIdstring("select_line");
			select_paragraph = BGFind.getIdstring("select_paragraph");
			select_symbolfont = BGFind.getIdstring("select_symbolfont");
			select_table = BGFind.getIdstring("select_table");
			select_word = BGFind.getIdstring("select_word");
			selection = BGFind.getIdstring("selection");
			send = BGFind.getIdstring("send");
			sendwithoutsave = BGFind.getIdstring("sendwithoutsave");
			sendwithsave = BGFind.getIdstring("sendwithsave");
			shape_style = BGFind.getIdstring("shape_style");
			share = BGFind.getIdstring("share");
			show_all_comments = BGFind.getIdstring("show_all_comments");
			show_or_hide_all_comments = BGFind.getIdstring("show_or_hide_all_comments");
			sign_pen = BGFind.getIdstring("sign_pen");
			size = BGFind.getIdstring("size");
			small_caps = BGFind.getIdstring("small_caps");
			sort = BGFind.getIdstring("sort");
			sp_dock = BGFind.getIdstring("sp_dock");
			sp_move_button = BGFind.getIdstring("sp_move_button");
			sp_undock = BGFind.getIdstring("sp_undock");
			split_cells = BGFind.getIdstring("split_cells");
			spopup_menu_arrange = BGFind.getIdstring("spopup_menu_arrange");
			spopup_menu_chart = BGFind.getIdstring("spopup_menu_chart");
			spopup_menu_shape = BGFind.getIdstring("spopup_menu_shape");
			spopup_menu_table = BGFind.getIdstring("spopup_menu_table");
			start_multi_selection = BGFind.getIdstring("start_multi_selection");
			strike = BGFind.getIdstring("strike");
			subscript = BGFind.getIdstring("subscript");
			superscript = BGFind.getIdstring("superscript");
			table_properties = BGFind.getIdstring("table_properties");
			table_style = BGFind.getIdstring("table_style");
			table_style_options = BGFind.getIdstring("table_style_options");
			text = BGFind.getIdstring("text");
			text_encoding = BGFind.getIdstring("text_encoding");
			texttospeech = BGFind.getIdstring("texttospeech");
			tfcalc = BGFind.getIdstring("tfcalc");
			tfhwp = BGFind.getIdstring("tfhwp");
			tfmanager = BGFind.getIdstring("tfmanager");
			tfpdf = BGFind.getIdstring("tfpdf");
			tfshow = BGFind.getIdstring("tfshow");
			tfwrite = BGFind.getIdstring("tfwrite");
			title_application_error = BGFind.getIdstring("title_application_error");
			title_no_network_connection = BGFind.getIdstring("title_no_network_connection");
			title_purchase = BGFind.getIdstring("title_purchase");
			title_unlicensed = BGFind.getIdstring("title_unlicensed");
			tts_install_message = BGFind.getIdstring("tts_install_message");
			tts_install_title = BGFind.getIdstring("tts_install_title");
			tts_title = BGFind.getIdstring("tts_title");
			txt_about = BGFind.getIdstring("txt_about");
			txt_ack = BGFind.getIdstring("txt_ack");
			txt_contact_us = BGFind.getIdstring("txt_contact_us");
			txt_file_format = BGFind.getIdstring("txt_file_format");
			txt_file_size = BGFind.getIdstring("txt_file_size");
			txt_help = BGFind.getIdstring("txt_help");
			txt_last_modify_date = BGFind.getIdstring("txt_last_modify_date");
			txt_none_select_item = BGFind.getIdstring("txt_none_select_item");
			txt_privacy = BGFind.getIdstring("txt_privacy");
			txt_support = BGFind.getIdstring("txt_support");
			txt_terms = BGFind.getIdstring("txt_terms");
			type = BGFind.getIdstring("type");
			underline = BGFind.getIdstring("underline");
			undetect_shapes = BGFind.getIdstring("undetect_shapes");
			undo = BGFind.getIdstring("undo");
			ungroup = BGFind.getIdstring("ungroup");
			unpacked_dialog_install_state_text = BGFind.getIdstring("unpacked_dialog_install_state_text");
			up_directory = BGFind.getIdstring("up_directory");
			up_directory_des = BGFind.getIdstring("up_directory_des");
			update = BGFind.getIdstring("update");
			url_about = BGFind.getIdstring("url_about");
			url_about_ko = BGFind.getIdstring("url_about_ko");
			url_ack = BGFind.getIdstring("url_ack");
			url_ack_ko = BGFind.getIdstring("url_ack_ko");
			url_help = BGFind.getIdstring("url_help");
			url_help_ko = BGFind.getIdstring("url_help_ko");
			url_privacy = BGFind.getIdstring("url_privacy");
			url_privacy_ko = BGFind.getIdstring("url_privacy_ko");
			url_support = BGFind.getIdstring("url_support");
			url_support_ko = BGFind.getIdstring("url_support_ko");
			url_terms = BGFind.getIdstring("url_terms");
			url_terms_ko = BGFind.getIdstring("url_terms_ko");
			vertical_page_scrolling = BGFind.getIdstring("vertical_page_scrolling");
			view = BGFind.getIdstring("view");
			yes = BGFind.getIdstring("yes");
			zoom = BGFind.getIdstring("zoom");
			zoom_in = BGFind.getIdstring("zoom_in");
			zoom_out = BGFind.getIdstring("zoom_out");

		}
	}


	public static final class style {
		public static final int DarkTranslucentTheme;
		public static final int DefaultActionBar;
		public static final int DefaultActionBar_TitleTextStyle;
		public static final int DefaultActionBar_Translucent;
		public static final int DefaultActionMode;
		public static final int DefaultActionMode_Text;
		public static final int FadeAnimation;
		public static final int FinderView;

		public static final int ManagerBaseTheme;
		public static final int ManagerBlueTheme;
		public static final int ManagerDefaultTheme;
		public static final int ManagerDefaultTheme_Dialog;
		public static final int ManagerDefaultTheme_Dialog_NoActionBar;
		public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent;
		public static final int ManagerDefaultTheme_Home;
		public static final int ManagerDefaultTheme_Transparent;
		public static final int MorePopupAnimation;
		public static final int TFDefaultTheme;
		public static final int TFDefaultTheme_ActionModeButton;
		public static final int TFDefaultTheme_AlertDialog;
		public static final int TFDefaultTheme_ButtonStyle;
		public static final int TFDefaultTheme_Dialog;
		public static final int TFDefaultTheme_DropDownListView;
		public static final int TFDefaultTheme_Editor;
		public static final int TFDefaultTheme_ListViewStyle;
		public static final int TFDefaultTheme_NoActionBar;
		public static final int TFDefaultTheme_NoBackground;
		public static final int TFDefaultTheme_NoDisplay;
		public static final int TFDefaultTheme_OverFlow;
		public static final int TFDefaultTheme_Overlay;
		public static final int TFDefaultTheme_Viewer;
		public static final int TFDefaultTheme_Viewer_NoOverlay;
		public static final int TFDefaultTheme_borderlessButtonStyle;
		public static final int TextAppearance_Small_Link;
		public static final int TextAppearance_Small_Link_Bold;
		public static final int TextAppearance_Small_Link_Bold_Secondary;
		public static final int fileFilterMenuStyle_write;
		public static final int fileFilterMenuStyle_calc;
		public static final int fileFilterMenuStyle_show;
		public static final int fileFilterMenuStyle_pdf;
		public static final int fileFilterMenuStyle_hwp;

		public static final int fileFilterMenuStyle_all;

		public static final int ViewerActionBar;
		public static final int actionBarTitleTextStyle;
		public static final int ViewerActionBar_PopupMenuTextStyle;
		public static final int ViewerActionBar_TitleTextStyle;
		public static final int ViewerActionBar_Translucent;



		public static final int bottomMenuStyle;

		public static final int ManagerBlueTheme_Home;
		public static final int ManagerBlueTheme_FileFilterInfoIconStyle;
		public static final int ManagerBlueTheme_homeMenuTextStyle;
		public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small;

		public static final int homeMenuTextStyle;

		public static final int homeMenuTextStyle_for_layer_small;

		public static final int mainFrameStyle;

		public static final int managerActionBarStyle;
		public static final int managerHomeActionBarStyle;

		public static final int ManagerBlueTheme_fileFilterMenuStyle_show;

		public static final int ManagerBlueTheme_fileFilterMenuStyle_all;

		public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp;

		public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf;

		public static final int ManagerBlueTheme_fileFilterMenuStyle_write;

		public static final int ManagerBlueTheme_fileFilterMenuStyle_calc;

		public static final int ManagerBlueTheme_Transparent;

		public static final int FileFilterInfoIconStyle;

		public static final int managerOverflowButtonStyle;

		public static final int InstallFontDialog;

		static {
			bottomMenuStyle = BGFind.getIdstyle("bottomMenuStyle");// R.style.bottomMenuStyle
			ViewerActionBar_Translucent = BGFind.getIdstyle("ViewerActionBar_Translucent");// R.style.ViewerActionBar_Translucent
			ViewerActionBar_TitleTextStyle = BGFind.getIdstyle("ViewerActionBar_TitleTextStyle");// R.style.ViewerActionBar_TitleTextStyle

			ViewerActionBar = BGFind.getIdstyle("ViewerActionBar");// R.style.ViewerActionBar

			ManagerBlueTheme_Home = BGFind.getIdstyle("ManagerBlueTheme_Home");// R.style.ManagerBlueTheme_Home
			FileFilterInfoIconStyle = BGFind.getIdstyle("FileFilterInfoIconStyle"); // R.style.FileFilterInfoIconStyle
			managerOverflowButtonStyle = BGFind.getIdstyle("managerOverflowButtonStyle"); // R.style.managerOverflowButtonStyle

			homeMenuTextStyle = BGFind.getIdstyle("homeMenuTextStyle");// R.style.homeMenuTextStyle
			homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("homeMenuTextStyle_for_layer_small");// R.style.homeMenuTextStyle_for_layer_small

			mainFrameStyle = BGFind.getIdstyle("mainFrameStyle");// R.style.mainFrameStyle

			managerActionBarStyle = BGFind.getIdstyle("managerActionBarStyle");// R.style.managerActionBarStyle
			managerHomeActionBarStyle = BGFind.getIdstyle("managerHomeActionBarStyle");// R.style.managerHomeActionBarStyle

			ManagerDefaultTheme_Home = BGFind.getIdstyle("ManagerDefaultTheme_Home");// R.style.ManagerDefaultTheme_Home

			ManagerBlueTheme_fileFilterMenuStyle_show = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_show");
			ManagerBlueTheme_fileFilterMenuStyle_all = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_all");
			ManagerBlueTheme_fileFilterMenuStyle_hwp = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_hwp");
			ManagerBlueTheme_fileFilterMenuStyle_pdf = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_pdf");
			ManagerBlueTheme_fileFilterMenuStyle_write = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_write");
			ManagerBlueTheme_fileFilterMenuStyle_calc = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_calc");

			ManagerBlueTheme_Transparent = BGFind.getIdstyle("ManagerBlueTheme_Transparent");

			ManagerDefaultTheme_Dialog_NoActionBar = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar");// R.style.ManagerDefaultTheme_Dialog_NoActionBar
			ManagerDefaultTheme_Dialog_NoActionBar_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar_Transparent");// R.style.ManagerDefaultTheme_Dialog_NoActionBar_Transparent
			FinderView = BGFind.getIdstyle("FinderView");// R.style.FinderView

			TFDefaultTheme = BGFind.getIdstyle("TFDefaultTheme");// R.style.TFDefaultTheme
			ManagerBaseTheme = BGFind.getIdstyle("ManagerBaseTheme");// R.style.ManagerBaseTheme
			ManagerBlueTheme = BGFind.getIdstyle("ManagerBlueTheme");// R.style.ManagerBlueTheme
			ManagerDefaultTheme = BGFind.getIdstyle("ManagerDefaultTheme");// R.style.ManagerDefaultTheme
			ManagerDefaultTheme_Dialog = BGFind.getIdstyle("ManagerDefaultTheme_Dialog");
			ManagerDefaultTheme_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Transparent");
			DarkTranslucentTheme = BGFind.getIdstyle("DarkTranslucentTheme");// R.style.DarkTranslucentTheme
			TFDefaultTheme_ActionModeButton = BGFind.getIdstyle("TFDefaultTheme_ActionModeButton");// R.style.TFDefaultTheme_ActionModeButton
			TFDefaultTheme_AlertDialog = BGFind.getIdstyle("TFDefaultTheme_AlertDialog");// R.style.TFDefaultTheme_AlertDialog
			TFDefaultTheme_ButtonStyle = BGFind.getIdstyle("TFDefaultTheme_ButtonStyle");// R.style.TFDefaultTheme_ButtonStyle
			TFDefaultTheme_Dialog = BGFind.getIdstyle("TFDefaultTheme_Dialog");// R.style.TFDefaultTheme_Dialog
			TFDefaultTheme_NoActionBar = BGFind.getIdstyle("TFDefaultTheme_NoActionBar");// R.style.TFDefaultTheme_NoActionBar
			TFDefaultTheme_borderlessButtonStyle = BGFind.getIdstyle("TFDefaultTheme_borderlessButtonStyle");// R.style.TFDefaultTheme_borderlessButtonStyle
			TFDefaultTheme_DropDownListView = BGFind.getIdstyle("TFDefaultTheme_DropDownListView");// R.style.TFDefaultTheme_DropDownListView
			TFDefaultTheme_ListViewStyle = BGFind.getIdstyle("TFDefaultTheme_ListViewStyle");// R.style.TFDefaultTheme_ListViewStyle
			TFDefaultTheme_Overlay = BGFind.getIdstyle("TFDefaultTheme_Overlay");// R.style.TFDefaultTheme_Overlay
			TFDefaultTheme_Viewer_NoOverlay = BGFind.getIdstyle("TFDefaultTheme_Viewer_NoOverlay");// R.style.TFDefaultTheme_Viewer_NoOverlay
			TFDefaultTheme_Viewer = BGFind.getIdstyle("TFDefaultTheme_Viewer");// R.style.TFDefaultTheme_Viewer
			TFDefaultTheme_NoDisplay = BGFind.getIdstyle("TFDefaultTheme_NoDisplay");// R.style.TFDefaultTheme_NoDisplay

			FadeAnimation = BGFind.getIdstyle("FadeAnimation");// R.style.FadeAnimation

			DefaultActionMode = BGFind.getIdstyle("DefaultActionMode");// R.style.DefaultActionMode
			DefaultActionMode_Text = BGFind.getIdstyle("DefaultActionMode_Text");// R.style.DefaultActionMode_Text

			DefaultActionBar = BGFind.getIdstyle("DefaultActionBar");// R.style.DefaultActionBar
			DefaultActionBar_Translucent = BGFind.getIdstyle("DefaultActionBar_Translucent");// R.style.DefaultActionBar_Translucent
			DefaultActionBar_TitleTextStyle = BGFind.getIdstyle("DefaultActionBar_TitleTextStyle");// R.style.DefaultActionBar_TitleTextStyle

			TextAppearance_Small_Link = BGFind.getIdstyle("TextAppearance_Small_Link");// R.style.TextAppearance_Small_Link
			TextAppearance_Small_Link_Bold = BGFind.getIdstyle("TextAppearance_Small_Link_Bold");// R.style.TextAppearance_Small_Link_Bold
			TextAppearance_Small_Link_Bold_Secondary = BGFind.getIdstyle("TextAppearance_Small_Link_Bold_Secondary");// R.style.TextAppearance_Small_Link_Bold_Secondary

			MorePopupAnimation = BGFind.getIdstyle("MorePopupAnimation");// R.style.MorePopupAnimation

			InstallFontDialog = BGFind.getIdstyle("InstallFontDialog");// R.style.InstallFontDialog

			ManagerBlueTheme_FileFilterInfoIconStyle = BGFind.getIdstyle("ManagerBlueTheme_FileFilterInfoIconStyle");
			ManagerBlueTheme_homeMenuTextStyle = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle");
			ManagerBlueTheme_homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle_for_layer_small");
			TFDefaultTheme_Editor = BGFind.getIdstyle("TFDefaultTheme_Editor");
			TFDefaultTheme_NoBackground = BGFind.getIdstyle("TFDefaultTheme_NoBackground");
			TFDefaultTheme_OverFlow = BGFind.getIdstyle("TFDefaultTheme_OverFlow");
			ViewerActionBar_PopupMenuTextStyle = BGFind.getIdstyle("ViewerActionBar_PopupMenuTextStyle");
			actionBarTitleTextStyle = BGFind.getIdstyle("actionBarTitleTextStyle");
			fileFilterMenuStyle_all = BGFind.getIdstyle("fileFilterMenuStyle_all");
			fileFilterMenuStyle_calc = BGFind.getIdstyle("fileFilterMenuStyle_calc");
			fileFilterMenuStyle_hwp = BGFind.getIdstyle("fileFilterMenuStyle_hwp");
			fileFilterMenuStyle_pdf = BGFind.getIdstyle("fileFilterMenuStyle_pdf");
			fileFilterMenuStyle_show = BGFind.getIdstyle("fileFilterMenuStyle_show");
			fileFilterMenuStyle_write = BGFind.getIdstyle("fileFilterMenuStyle_write");
		}
	}

	public static final class styleable {
		public static final int[] FinderView;

		public static final int FinderView_mainBackground;
		public static final int FinderView_nextButtonBackground;
		public static final int FinderView_optionButtonBackground;
		public static final int FinderView_optionPopupBackground;
		public static final int FinderView_optionPopupTextColor;
		public static final int FinderView_prevButtonBackground;
		public static final int FinderView_textViewBackground;
		public static final int FinderView_textViewColor;
		public static final int FinderView_textViewHintColor;
		public static final int FinderView_visibleFindIcon;

		public static final int[] common_colorFilteredImageView;

		public static final int common_colorFilteredImageView_common_colorFilterMode;
		public static final int common_colorFilteredImageView_common_pressedColor;
		public static final int common_colorFilteredImageView_common_skipColorFilter;

		static {
			FinderView = (new int[]{
					BGFind.getIdattr("mainBackground"), BGFind.getIdattr("nextButtonBackground")
					, BGFind.getIdattr("optionButtonBackground"), BGFind.getIdattr("optionPopupBackground"), BGFind.getIdattr("optionPopupTextColor")
					, BGFind.getIdattr("prevButtonBackground"), BGFind.getIdattr("textViewBackground"), BGFind.getIdattr("textViewColor")
					, BGFind.getIdattr("textViewHintColor"), BGFind.getIdattr("visibleFindIcon")
			});// R.styleable.FinderView
			FinderView_mainBackground = BGFind.getIdstyleable("FinderView_mainBackground");// R.styleable.FinderView_mainBackground
			FinderView_nextButtonBackground = BGFind.getIdstyleable("FinderView_nextButtonBackground");// R.styleable.FinderView_nextButtonBackground
			FinderView_optionButtonBackground = BGFind.getIdstyleable("FinderView_optionButtonBackground");// R.styleable.FinderView_optionButtonBackground
			FinderView_optionPopupBackground = BGFind.getIdstyleable("FinderView_optionPopupBackground");// R.styleable.FinderView_optionPopupBackground
			FinderView_optionPopupTextColor = BGFind.getIdstyleable("FinderView_optionPopupTextColor");// R.styleable.FinderView_optionPopupTextColor
			FinderView_prevButtonBackground = BGFind.getIdstyleable("FinderView_prevButtonBackground");// R.styleable.FinderView_prevButtonBackground
			FinderView_textViewBackground = BGFind.getIdstyleable("FinderView_textViewBackground");// R.styleable.FinderView_textViewBackground
			FinderView_textViewColor = BGFind.getIdstyleable("FinderView_textViewColor");// R.styleable.FinderView_textViewColor
			FinderView_textViewHintColor = BGFind.getIdstyleable("FinderView_textViewHintColor");// R.styleable.FinderView_textViewHintColor
			FinderView_visibleFindIcon = BGFind.getIdstyleable("FinderView_visibleFindIcon");// R.styleable.FinderView_visibleFindIcon

			common_colorFilteredImageView = (new int[]{
					BGFind.getIdattr("common_colorFilterMode"), BGFind.getIdattr("common_pressedColor")
					, BGFind.getIdattr("common_skipColorFilter")
			});// R.styleable.common_colorFilteredImageView
			common_colorFilteredImageView_common_colorFilterMode = BGFind.getIdstyleable("common_colorFilteredImageView_common_colorFilterMode");// R.styleable.common_colorFilteredImageView_common_colorFilterMode
			common_colorFilteredImageView_common_pressedColor = BGFind.getIdstyleable("common_colorFilteredImageView_common_pressedColor");// R.styleable.common_colorFilteredImageView_common_pressedColor
			common_colorFilteredImageView_common_skipColorFilter = BGFind.getIdstyleable("common_colorFilteredImageView_common_skipColorFilter");// R.styleable.common_colorFilteredImageView_common_skipColorFilter

		}
	}

	public static final class xml {
		public static final int file_provider;

		public static final int pref_about;
		public static final int pref_file_properties;
		public static final int pref_manage_cache;
		public static final int pref_opensource_licenses;

		public static final int searchable;

		static {
			pref_file_properties = BGFind.getIdxml("pref_file_properties");
			pref_opensource_licenses = BGFind.getIdxml("pref_opensource_licenses");
			pref_about = BGFind.getIdxml("pref_about");
			pref_manage_cache = BGFind.getIdxml("pref_manage_cache");
			searchable = BGFind.getIdxml("searchable");
			file_provider = BGFind.getIdxml("file_provider");
		}

	}

}
