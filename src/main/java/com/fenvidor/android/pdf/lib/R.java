package com.fenvidor.android.pdf.lib;

import com.lordedor.BGFind;

public class R {
    public static final class dimen {
        public static final int text_size_gally_view = BGFind.getIddimen("text_size_gally_view");
        public static final int width_galley_view = BGFind.getIddimen("width_galley_view");
        public static final int contextmenubutton_minimum_width = BGFind.getIddimen("contextmenubutton_minimum_width");

        // Color Palette Spec.
        public static final int seekbar_thumb_size = BGFind.getIddimen("seekbar_thumb_size");
        public static final int colorchooser_recent_color_item_width = BGFind.getIddimen("colorchooser_recent_color_item_width");
        public static final int colorchooser_recent_color_item_height = BGFind.getIddimen("colorchooser_recent_color_item_height");
        public static final int colorchooser_color_preview_width = BGFind.getIddimen("colorchooser_color_preview_width");
        public static final int colorchooser_color_preview_outline_corner = BGFind.getIddimen("colorchooser_color_preview_outline_corner");
        public static final int colorchooser_recent_color_item_gap = BGFind.getIddimen("colorchooser_recent_color_item_gap");
        public static final int colorchooser_recent_color_item_gap_horizontal = BGFind.getIddimen("colorchooser_recent_color_item_gap_horizontal");
        public static final int colorchooser_recent_color_item_gap_vertical = BGFind.getIddimen("colorchooser_recent_color_item_gap_vertical");
        public static final int colorchooser_recent_color_border_width = BGFind.getIddimen("colorchooser_recent_color_border_width");
        public static final int colorchooser_toolbar_gap_horizontal = BGFind.getIddimen("colorchooser_toolbar_gap_horizontal");
        public static final int colorchooser_slidebar_item_gap = BGFind.getIddimen("colorchooser_slidebar_item_gap");
        public static final int colorchooser_seekbar_icon_size = BGFind.getIddimen("colorchooser_seekbar_icon_size");
        public static final int colorchooser_seekbar_width = BGFind.getIddimen("colorchooser_seekbar_width");
        public static final int colorchooser_recent_color_icon_size = BGFind.getIddimen("colorchooser_recent_color_icon_size");
        public static final int colorchooser_control_height_gap = BGFind.getIddimen("colorchooser_control_height_gap");

        // Dimension for similar widgets in ItemFormat.
        public static final int item_height = BGFind.getIddimen("item_height");
        public static final int item_image_icon_width = BGFind.getIddimen("item_image_icon_width");
        public static final int item_image_icon_height = BGFind.getIddimen("item_image_icon_height");
        public static final int item_image_group_icon_width = BGFind.getIddimen("item_image_group_icon_width");
        public static final int item_image_group_icon_height = BGFind.getIddimen("item_image_group_icon_height");
        public static final int item_spinner_icon_width = BGFind.getIddimen("item_spinner_icon_width");
        public static final int item_spinner_icon_height = BGFind.getIddimen("item_spinner_icon_height");
        public static final int item_icon_width = BGFind.getIddimen("item_icon_width");
        public static final int item_icon_height = BGFind.getIddimen("item_icon_height");
        public static final int item_auto_shape_size = BGFind.getIddimen("item_auto_shape_size");
        public static final int item_format_toolbar_icon_width = BGFind.getIddimen("item_format_toolbar_icon_width");
        public static final int item_format_toolbar_icon_height = BGFind.getIddimen("item_format_toolbar_icon_height");
        public static final int item_format_toolbar_spinner_icon_width = BGFind.getIddimen("item_format_toolbar_spinner_icon_width");
        public static final int item_format_toolbar_spinner_icon_height = BGFind.getIddimen("item_format_toolbar_spinner_icon_height");


        public static final int gallary_view_port_padding_left = BGFind.getIddimen("gallary_view_port_padding_left");
        public static final int gallary_view_port_padding_right = BGFind.getIddimen("gallary_view_port_padding_right");
        public static final int gallary_view_port_padding_top = BGFind.getIddimen("gallary_view_port_padding_top");
        public static final int gallary_view_port_padding_bottom = BGFind.getIddimen("gallary_view_port_padding_bottom");
        public static final int gallary_view_land_padding_left = BGFind.getIddimen("gallary_view_land_padding_left");
        public static final int gallary_view_land_padding_right = BGFind.getIddimen("gallary_view_land_padding_right");
        public static final int gallary_view_land_padding_top = BGFind.getIddimen("gallary_view_land_padding_top");
        public static final int gallary_view_land_padding_bottom = BGFind.getIddimen("gallary_view_land_padding_bottom");
        public static final int height_galley_view = BGFind.getIddimen("height_galley_view");


        // cell block selection Context Menu
        public static final int contextmenu_height = BGFind.getIddimen("contextmenu_height");
        public static final int contextmenu_horizontal_padding = BGFind.getIddimen("contextmenu_horizontal_padding");
        public static final int contextmenu_vertical_padding = BGFind.getIddimen("contextmenu_vertical_padding");
        public static final int contextmenu_arrow_height_pixel = BGFind.getIddimen("contextmenu_arrow_height_pixel");
        public static final int contextmenu_arrow_half_width_pixel = BGFind.getIddimen("contextmenu_arrow_half_width_pixel");

        // dictionary view
        public static final int dictionary_height = BGFind.getIddimen("dictionary_height");
        public static final int dictionary_width = BGFind.getIddimen("dictionary_width");
        public static final int scroll_speed = BGFind.getIddimen("scroll_speed");

        // object control handler size
        public static final int object_control_handler_size = BGFind.getIddimen("object_control_handler_size");
        public static final int object_control_handler_size_padding = BGFind.getIddimen("object_control_handler_size_padding");

        // Spopup Drop List
        public static final int spopup_drop_list_item_width = BGFind.getIddimen("spopup_drop_list_item_width");
        public static final int spopup_fixed_text_drop_list_item_width = BGFind.getIddimen("spopup_fixed_text_drop_list_item_width");
        public static final int spopup_fixed_image_drop_list_item_width = BGFind.getIddimen("spopup_fixed_image_drop_list_item_width");
		
		
		// popupwindow
		public static final int popupwindow_arrowsize = BGFind.getIddimen("popupwindow_arrowsize");

        public static final int previewer_width = BGFind.getIddimen("previewer_width");
        public static final int previewer_height = BGFind.getIddimen("previewer_height");
        public static final int previewer_padding_left = BGFind.getIddimen("previewer_padding_left");
        public static final int previewer_padding_right = BGFind.getIddimen("previewer_padding_right");
        public static final int previewer_padding_top = BGFind.getIddimen("previewer_padding_top");
        public static final int previewer_padding_bottom = BGFind.getIddimen("previewer_padding_bottom");
        public static final int previewer_center_padding = BGFind.getIddimen("previewer_center_padding");
        public static final int previewer_arc = BGFind.getIddimen("previewer_arc");

        // Keyboard dimension
        public static final int keyboard_button_height = BGFind.getIddimen("keyboard_button_height");
        public static final int keyboard_button_width = BGFind.getIddimen("keyboard_button_width");

        // Exit Banner Dimension
        public static final int exit_banner_width = BGFind.getIddimen("exit_banner_width");
        public static final int exit_banner_height = BGFind.getIddimen("exit_banner_height");
        public static final int exit_banner_control_height = BGFind.getIddimen("exit_banner_control_height");
        public static final int exit_banner_button_width = BGFind.getIddimen("exit_banner_button_width");
        public static final int exit_banner_button_drawable_padding = BGFind.getIddimen("exit_banner_button_drawable_padding");
        public static final int exit_banner_middle_frame_height = BGFind.getIddimen("exit_banner_middle_frame_height");
        public static final int exit_banner_textsize1 = BGFind.getIddimen("exit_banner_textsize1");
        public static final int exit_banner_textsize2 = BGFind.getIddimen("exit_banner_textsize2");
        public static final int exit_banner_margintop1 = BGFind.getIddimen("exit_banner_margintop1");
        public static final int exit_banner_margintop2 = BGFind.getIddimen("exit_banner_margintop2");
        public static final int exit_banner_margintop3 = BGFind.getIddimen("exit_banner_margintop3");
        public static final int exit_banner_margintop4 = BGFind.getIddimen("exit_banner_margintop4");

        public static final int item_horizontal_padding = BGFind.getIddimen("item_horizontal_padding");
        public static final int item_vertical_padding = BGFind.getIddimen("item_vertical_padding");
        public static final int palette_width = BGFind.getIddimen("palette_width");
        public static final int palette_height = BGFind.getIddimen("palette_height");
        public static final int selected_color_item_width = BGFind.getIddimen("selected_color_item_width");
		
		public static final int scribble_pad_left_edge_margin = BGFind.getIddimen("scribble_pad_left_edge_margin");
        public static final int scribble_pad_right_edge_margin = BGFind.getIddimen("scribble_pad_right_edge_margin");
        public static final int scribble_pad_item_right_margin = BGFind.getIddimen("scribble_pad_item_right_margin");
        public static final int scribble_pad_custom_icon_horizontal_padding = BGFind.getIddimen("scribble_pad_custom_icon_horizontal_padding");
        public static final int scribble_pad_custom_icon_top_padding = BGFind.getIddimen("scribble_pad_custom_icon_top_padding");
        public static final int scribble_pad_custom_icon_bottom_padding = BGFind.getIddimen("scribble_pad_custom_icon_bottom_padding");

        public static final int spopup_color_view_arc = BGFind.getIddimen("spopup_color_view_arc");
        public static final int spopup_color_view_padding = BGFind.getIddimen("spopup_color_view_padding");
        public static final int spopup_color_view_stroke = BGFind.getIddimen("spopup_color_view_stroke");
        public static final int spopup_image_view_image_height = BGFind.getIddimen("spopup_image_view_image_height");
        public static final int spopup_image_view_image_width = BGFind.getIddimen("spopup_image_view_image_width");
        public static final int spopup_tab_button_height = BGFind.getIddimen("spopup_tab_button_height");
        public static final int spopup_indicator_padding = BGFind.getIddimen("spopup_indicator_padding");
        public static final int spopup_tab_button_minimum_width = BGFind.getIddimen("spopup_tab_button_minimum_width");
        public static final int spopup_outline_view_icon_width = BGFind.getIddimen("spopup_outline_view_icon_width");
        public static final int spopup_outline_view_icon_height = BGFind.getIddimen("spopup_outline_view_icon_height");
        public static final int spopup_selected_tab_name_text_size = BGFind.getIddimen("spopup_selected_tab_name_text_size");
        public static final int spopup_tab_name_container_height = BGFind.getIddimen("spopup_tab_name_container_height");
        public static final int spopup_tab_name_item_container_side_padding = BGFind.getIddimen("spopup_tab_name_item_container_side_padding");
        public static final int spopup_outline_width = BGFind.getIddimen("spopup_outline_width");
        public static final int spopup_seperate_padding = BGFind.getIddimen("spopup_seperate_padding");
        public static final int spopup_item_padding = BGFind.getIddimen("spopup_item_padding");
        public static final int spopup_icon_view_padding = BGFind.getIddimen("spopup_icon_view_padding");
        public static final int spopup_content_view_left_padding = BGFind.getIddimen("spopup_content_view_left_padding");
        public static final int spopup_content_view_right_padding = BGFind.getIddimen("spopup_content_view_right_padding");
        public static final int spopup_content_view_top_padding = BGFind.getIddimen("spopup_content_view_top_padding");
        public static final int spopup_content_view_bottom_padding = BGFind.getIddimen("spopup_content_view_bottom_padding");
        public static final int spopup_content_view_item_padding = BGFind.getIddimen("spopup_content_view_item_padding");
        public static final int spopup_drop_popup_height = BGFind.getIddimen("spopup_drop_popup_height");
        public static final int spopup_drop_popup_border_width = BGFind.getIddimen("spopup_drop_popup_border_width");
        public static final int spopup_drop_popup_background_arc = BGFind.getIddimen("spopup_drop_popup_background_arc");
        public static final int spopup_drop_popup_arrow_width_half = BGFind.getIddimen("spopup_drop_popup_arrow_width_half");
        public static final int spopup_drop_popup_arrow_height = BGFind.getIddimen("spopup_drop_popup_arrow_height"); 
        public static final int spopup_drop_popup_width = BGFind.getIddimen("spopup_drop_popup_width");
        public static final int spopup_outline_corner = BGFind.getIddimen("spopup_outline_corner");
        public static final int spopup_color_item_width = BGFind.getIddimen("spopup_color_item_width");
        public static final int spopup_color_item_height = BGFind.getIddimen("spopup_color_item_height");
        public static final int spopup_color_item_side_padding = BGFind.getIddimen("spopup_color_item_side_padding");
        public static final int spopup_color_item_top_bottom_padding = BGFind.getIddimen("spopup_color_item_top_bottom_padding");
        public static final int spopup_actionbar_height = BGFind.getIddimen("spopup_actionbar_height");
        public static final int spopup_actionbar_side_padding = BGFind.getIddimen("spopup_actionbar_side_padding");
        public static final int spopup_actionbar_icon_width = BGFind.getIddimen("spopup_actionbar_icon_width");
        public static final int spopup_actionbar_icon_height = BGFind.getIddimen("spopup_actionbar_icon_height");
        public static final int spopup_tab_name_container_minimum_height = BGFind.getIddimen("spopup_tab_name_container_minimum_height");
        public static final int spopup_actionbar_fold_button_width = BGFind.getIddimen("spopup_actionbar_fold_button_width");
        public static final int spopup_actionbar_fold_button_height = BGFind.getIddimen("spopup_actionbar_fold_button_height");
        public static final int depth_arrow_size = BGFind.getIddimen("depth_arrow_size");
        
        // scroll auto
        public static final int scroll_edge = BGFind.getIddimen("scroll_edge");
        public static final int scroll_delta = BGFind.getIddimen("scroll_delta");
        
        // context menu bar
        public static final int contextmenubar_scroll_margin = BGFind.getIddimen("contextmenubar_scroll_margin");
        public static final int contextmenubar_scroll_bottom_margin = BGFind.getIddimen("contextmenubar_scroll_bottom_margin");
        public static final int contextmenubar_size = BGFind.getIddimen("contextmenubar_size");
        public static final int contextmenubar_move_button_margin = BGFind.getIddimen("contextmenubar_move_button_margin");
        public static final int contextmenubar_height = BGFind.getIddimen("contextmenubar_height");
        public static final int contextmenubar_width = BGFind.getIddimen("contextmenubar_width");
        public static final int contextmenubar_bottom_height = BGFind.getIddimen("contextmenubar_bottom_height");
        public static final int contextmenubar_shadow_distance = BGFind.getIddimen("contextmenubar_shadow_distance");
        public static final int contextmenubar_icon_size = BGFind.getIddimen("contextmenubar_icon_size");
        public static final int contextmenubar_between_dist = BGFind.getIddimen("contextmenubar_between_dist");
        public static final int contextmenubar_top_height = BGFind.getIddimen("contextmenubar_top_height");
        public static final int contextmenubar_top_line_height = BGFind.getIddimen("contextmenubar_top_line_height");
        public static final int contextmenubar_bottom_outmargin = BGFind.getIddimen("contextmenubar_bottom_outmargin");

        // scribblepad color view
        public static final int scribblepad_colorview_height = BGFind.getIddimen("scribblepad_colorview_height");

        // viewer extended mode contextmenu
        public static final int extended_viewer_contextmenu_action_size = BGFind.getIddimen("extended_viewer_contextmenu_action_size");

        // find view dimension
        public static final int fs_findview_height = BGFind.getIddimen("fs_findview_height");
        public static final int fs_findview_left_margin = BGFind.getIddimen("fs_findview_left_margin");
        public static final int fs_findview_replace_left_margin = BGFind.getIddimen("fs_findview_replace_left_margin");
        public static final int fs_findview_prev_next_left_margin = BGFind.getIddimen("fs_findview_prev_next_left_margin");
        public static final int fs_findview_right_margin = BGFind.getIddimen("fs_findview_right_margin");
        public static final int fs_findview_popup_height = BGFind.getIddimen("fs_findview_popup_height");
        public static final int fs_findview_popup_radius = BGFind.getIddimen("fs_findview_popup_radius");
        public static final int fs_findview_popup_row_height = BGFind.getIddimen("fs_findview_popup_row_height");
        public static final int fs_findview_popup_padding = BGFind.getIddimen("fs_findview_popup_padding");
        public static final int fs_findview_popup_location_margin = BGFind.getIddimen("fs_findview_popup_location_margin");
        public static final int fs_findview_item_margin = BGFind.getIddimen("fs_findview_item_margin");
        public static final int fs_findview_item_height = BGFind.getIddimen("fs_findview_item_height");
        public static final int fs_findview_closebutton_margin = BGFind.getIddimen("fs_findview_closebutton_margin");
        public static final int fs_findview_closebutton_size = BGFind.getIddimen("fs_findview_closebutton_size");
        public static final int fs_findview_closebutton_padding = BGFind.getIddimen("fs_findview_closebutton_padding");
        public static final int fs_findview_left_right_btn_width = BGFind.getIddimen("fs_findview_left_right_btn_width");
        public static final int fs_findview_left_right_btn_left_margin = BGFind.getIddimen("fs_findview_left_right_btn_left_margin");
        public static final int fs_findview_divider_height = BGFind.getIddimen("fs_findview_divider_height");
        public static final int fs_findview_edittext_left_margin = BGFind.getIddimen("fs_findview_edittext_left_margin");
        public static final int fs_findview_edittext_horizontal_margin = BGFind.getIddimen("fs_findview_edittext_horizontal_margin");
        public static final int fs_findview_edittext_icon_left_margin = BGFind.getIddimen("fs_findview_edittext_icon_left_margin");
        public static final int fs_findview_edittext_icon_right_margin = BGFind.getIddimen("fs_findview_edittext_icon_right_margin");
        public static final int fs_findview_prev_next_btn_width = BGFind.getIddimen("fs_findview_prev_next_btn_width");
        public static final int fs_findview_btn_height = BGFind.getIddimen("fs_findview_btn_height");
        public static final int fs_findview_vertical_margin = BGFind.getIddimen("fs_findview_vertical_margin");
        public static final int fs_findview_btn_width = BGFind.getIddimen("fs_findview_btn_width");
        public static final int fs_findview_horizontal_margin = BGFind.getIddimen("fs_findview_horizontal_margin");
        public static final int fs_findview_top_margin = BGFind.getIddimen("fs_findview_top_margin");
        public static final int fs_findview_bottom_margin = BGFind.getIddimen("fs_findview_bottom_margin");
        public static final int fs_findview_checkbox_padding = BGFind.getIddimen("fs_findview_checkbox_padding");
        public static final int fs_findview_separator_height = BGFind.getIddimen("fs_findview_separator_height");
        public static final int fs_findview_separator_width = BGFind.getIddimen("fs_findview_separator_width");
        public static final int fs_findview_message_layout_height = BGFind.getIddimen("fs_findview_message_layout_height");

        public static final int splash_banner_textsize1 = BGFind.getIddimen("splash_banner_textsize1");
        public static final int splash_banner_textsize2 = BGFind.getIddimen("splash_banner_textsize2");
        public static final int splash_banner_textsize3 = BGFind.getIddimen("splash_banner_textsize3");
        public static final int splash_banner_textsize4 = BGFind.getIddimen("splash_banner_textsize4");
        public static final int splash_banner_margintop1 = BGFind.getIddimen("splash_banner_margintop1");
        public static final int splash_banner_margintop2 = BGFind.getIddimen("splash_banner_margintop2");
        public static final int splash_banner_margintop3 = BGFind.getIddimen("splash_banner_margintop3");
        public static final int splash_banner_margintop4 = BGFind.getIddimen("splash_banner_margintop4");
        public static final int splash_banner_margintop5 = BGFind.getIddimen("splash_banner_margintop5");
        public static final int splash_banner_margintop6 = BGFind.getIddimen("splash_banner_margintop6");
        public static final int splash_banner_checkbox_left_padding = BGFind.getIddimen("splash_banner_checkbox_left_padding");

        public static final int pb_height = BGFind.getIddimen("pb_height");

        public static final int kpopup_max_width = BGFind.getIddimen("kpopup_max_width");
        public static final int kpopup_max_height = BGFind.getIddimen("kpopup_max_height");

        // padding of search view item text
        public static final int padding_search_view_item = BGFind.getIddimen("padding_search_view_item");
    }



    public static final class id {
        public static final int pdf_bottom_panel_zoom_controls_icon = BGFind.getIdid("pdf_bottom_panel_zoom_controls_icon");
        public static final int about_link                  = BGFind.getIdid("about_link");
        public static final int about_link_about            = BGFind.getIdid("about_link_about");
        public static final int about_link_acknowledgement  = BGFind.getIdid("about_link_acknowledgement");
        public static final int about_link_help             = BGFind.getIdid("about_link_help");
        public static final int about_link_privacy          = BGFind.getIdid("about_link_privacy");
        public static final int about_link_support          = BGFind.getIdid("about_link_support");
        public static final int about_link_terms            = BGFind.getIdid("about_link_terms");
        public static final int links                       = BGFind.getIdid("links");
        public static final int label_copyright             = BGFind.getIdid("label_copyright");
        public static final int label_product               = BGFind.getIdid("label_product");
        public static final int label_serial                = BGFind.getIdid("label_serial");
        public static final int label_version               = BGFind.getIdid("label_version");
        public static final int app_icon                    = BGFind.getIdid("app_icon");
        public static final int activate_desc               = BGFind.getIdid("activate_desc");
        public static final int activate_later              = BGFind.getIdid("activate_later");
        public static final int activate_now                = BGFind.getIdid("activate_now");
        public static final int install_state_text          = BGFind.getIdid("install_state_text");
        public static final int exit_banner_title_image     = BGFind.getIdid("exit_banner_title_image");
        public static final int exit_banner_middle_button   = BGFind.getIdid("exit_banner_middle_button");
        public static final int exit_banner_middle_frame    = BGFind.getIdid("exit_banner_middle_frame");
        public static final int exit_banner_middle_description = BGFind.getIdid("exit_banner_middle_description");
        public static final int exit_banner_button_frame    = BGFind.getIdid("exit_banner_button_frame");
        public static final int exit_banner_ok_button       = BGFind.getIdid("exit_banner_ok_button");
        public static final int exit_banner_cancel_button   = BGFind.getIdid("exit_banner_cancel_button");
        public static final int btn_dialog_4_buttons_left_1 = BGFind.getIdid("btn_dialog_4_buttons_left_1");
        public static final int btn_dialog_4_buttons_left_2 = BGFind.getIdid("btn_dialog_4_buttons_left_2");
        public static final int btn_dialog_4_buttons_left_3 = BGFind.getIdid("btn_dialog_4_buttons_left_3");
        public static final int btn_dialog_4_buttons_left_4 = BGFind.getIdid("btn_dialog_4_buttons_left_4");
        public static final int label_input_msg             = BGFind.getIdid("label_input_msg");
        public static final int label_oom_err_msg           = BGFind.getIdid("label_oom_err_msg");
        public static final int err_oom_kill_button         = BGFind.getIdid("err_oom_kill_button");
        public static final int err_oom_ok_button           = BGFind.getIdid("err_oom_ok_button");
        public static final int label_err_msg               = BGFind.getIdid("label_err_msg");
        public static final int err_ok_button               = BGFind.getIdid("err_ok_button");
        public static final int popup_checkbox              = BGFind.getIdid("popup_checkbox");
        public static final int id_msg_dialog_4buttons      = BGFind.getIdid("id_msg_dialog_4buttons");
        public static final int message                     = BGFind.getIdid("message");
        public static final int button                      = BGFind.getIdid("button");
        public static final int checkbox                    = BGFind.getIdid("checkbox");
        public static final int name                        = BGFind.getIdid("name");
        public static final int field_input                 = BGFind.getIdid("field_input");
        public static final int enter_text                  = BGFind.getIdid("enter_text");
        public static final int enter_text_layout           = BGFind.getIdid("enter_text_layout");
        public static final int empty_image                 = BGFind.getIdid("empty_image");
        public static final int empty_progress              = BGFind.getIdid("empty_progress");
        public static final int empty_label                 = BGFind.getIdid("empty_label");
        public static final int empty_message               = BGFind.getIdid("empty_message");
        public static final int list_item_icon              = BGFind.getIdid("list_item_icon");
        public static final int list_item_title             = BGFind.getIdid("list_item_title");
        public static final int list_item_desc              = BGFind.getIdid("list_item_desc");
        public static final int resolve_list_item_icon      = BGFind.getIdid("resolve_list_item_icon");
        public static final int resolve_list_item_text1     = BGFind.getIdid("resolve_list_item_text1");
        public static final int resolve_list_item_text2     = BGFind.getIdid("resolve_list_item_text2");
        public static final int scribblepad_action_fill_color = BGFind.getIdid("scribblepad_action_fill_color");
        public static final int scribblepad_action_line_color = BGFind.getIdid("scribblepad_action_line_color");
        public static final int scribblepad_action_format   = BGFind.getIdid("scribblepad_action_format");
        public static final int scribblepad_action_fullscreen = BGFind.getIdid("scribblepad_action_fullscreen");
        public static final int scribble_main_pad           = BGFind.getIdid("scribble_main_pad");
        public static final int license_text                = BGFind.getIdid("license_text");
        public static final int scribble_actionbar          = BGFind.getIdid("scribble_actionbar");
        public static final int scribblepad_action_done     = BGFind.getIdid("scribblepad_action_done");
        public static final int scribblepad_action_delete   = BGFind.getIdid("scribblepad_action_delete");
        public static final int scribblepad_action_exit     = BGFind.getIdid("scribblepad_action_exit");
        public static final int scribblepad_action_switch_input_mode = BGFind.getIdid("scribblepad_action_switch_input_mode");
        public static final int multiply                    = BGFind.getIdid("multiply");
        public static final int srcIn                       = BGFind.getIdid("srcIn");

        public static final int tfp_menu_vert_page_scrolling  = BGFind.getIdid("tfp_menu_vert_page_scrolling");
        public static final int tfp_menu_horz_page_scrolling  = BGFind.getIdid("tfp_menu_horz_page_scrolling");
        public static final int tfp_menu_continuous_view      = BGFind.getIdid("tfp_menu_continuous_view");
        public static final int tfp_menu_original_view        = BGFind.getIdid("tfp_menu_original_view");
        public static final int tfp_menu_reflow_view          = BGFind.getIdid("tfp_menu_reflow_view");
        public static final int tfp_menu_show_comments        = BGFind.getIdid("tfp_menu_show_comments");
        public static final int tfp_menu_hide_comments        = BGFind.getIdid("tfp_menu_hide_comments");
        public static final int tfp_menu_comments             = BGFind.getIdid("tfp_menu_comments");
        public static final int tfp_menu_save                 = BGFind.getIdid("tfp_menu_save");
        public static final int tfp_menu_save_as              = BGFind.getIdid("tfp_menu_save_as");
        public static final int tfp_menu_save_to_local_folder = BGFind.getIdid("tfp_menu_save_to_local_folder");
        public static final int tfp_menu_save_to_thinkfree_online = BGFind.getIdid("tfp_menu_save_to_thinkfree_online");
        public static final int tfp_menu_print                = BGFind.getIdid("tfp_menu_print");
        public static final int tfp_menu_properties           = BGFind.getIdid("tfp_menu_properties");
        public static final int tfp_menu_search               = BGFind.getIdid("tfp_menu_search");
        public static final int tfp_bookmarks_land            = BGFind.getIdid("tfp_bookmarks_land");
        public static final int tfp_bookmarks_port            = BGFind.getIdid("tfp_bookmarks_port");
        public static final int tfp_bookmarks_port_title      = BGFind.getIdid("tfp_bookmarks_port_title");
        public static final int tfp_btn_bookmarks_close_port  = BGFind.getIdid("tfp_btn_bookmarks_close_port");
        public static final int tfp_bookmarks_list_port       = BGFind.getIdid("tfp_bookmarks_list_port");
        public static final int tfp_bookmarks_list_land       = BGFind.getIdid("tfp_bookmarks_list_land");
        public static final int tfp_btn_bookmarks_close_land  = BGFind.getIdid("tfp_btn_bookmarks_close_land");
        public static final int tfp_gallery_port              = BGFind.getIdid("tfp_gallery_port");
        public static final int tfp_gallery_land              = BGFind.getIdid("tfp_gallery_land");
        public static final int tfp_edit_search               = BGFind.getIdid("tfp_edit_search");
        public static final int tfp_edit_text_box_dialog      = BGFind.getIdid("tfp_edit_text_box_dialog");
        public static final int tfp_note_dialog_edit_text     = BGFind.getIdid("tfp_note_dialog_edit_text");
        public static final int tfp_background                = BGFind.getIdid("tfp_background");
        public static final int tfp_land_thumb_background_shadow = BGFind.getIdid("tfp_land_thumb_background_shadow");
        public static final int tfp_port_thumb_background_shadow = BGFind.getIdid("tfp_port_thumb_background_shadow");
        public static final int tfp_icon                      = BGFind.getIdid("tfp_icon");
        public static final int tfp_title                     = BGFind.getIdid("tfp_title");
        public static final int tfp_name                      = BGFind.getIdid("tfp_name");
        public static final int tfp_details                   = BGFind.getIdid("tfp_details");
        public static final int tfp_annot_tools               = BGFind.getIdid("tfp_annot_tools");
        public static final int tfp_btn_annot_close           = BGFind.getIdid("tfp_btn_annot_close");
        public static final int tfp_btn_draw_freehand         = BGFind.getIdid("tfp_btn_draw_freehand");
        public static final int tfp_btn_draw_line             = BGFind.getIdid("tfp_btn_draw_line");
        public static final int tfp_btn_draw_oval             = BGFind.getIdid("tfp_btn_draw_oval");
        public static final int tfp_btn_draw_rectangle        = BGFind.getIdid("tfp_btn_draw_rectangle");
        public static final int tfp_btn_draw_textbox          = BGFind.getIdid("tfp_btn_draw_textbox");
        public static final int tfp_btn_draw_arrow            = BGFind.getIdid("tfp_btn_draw_arrow");
        public static final int tfp_btn_left                  = BGFind.getIdid("tfp_btn_left");
        public static final int tfp_btn_right                 = BGFind.getIdid("tfp_btn_right");
        public static final int tfp_btn_up                    = BGFind.getIdid("tfp_btn_up");
        public static final int tfp_btn_down                  = BGFind.getIdid("tfp_btn_down");
        public static final int tfp_btn_speak_now             = BGFind.getIdid("tfp_btn_speak_now");
        public static final int tfp_arrow_down_btn            = BGFind.getIdid("tfp_arrow_down_btn");
        public static final int tfp_bottom                    = BGFind.getIdid("tfp_bottom");
        public static final int tfp_right                     = BGFind.getIdid("tfp_right");
        public static final int tfp_top_dummy                 = BGFind.getIdid("tfp_top_dummy");
        public static final int tfp_pdf_scroll_view           = BGFind.getIdid("tfp_pdf_scroll_view");
        public static final int tfp_render_view               = BGFind.getIdid("tfp_render_view");
        public static final int tfp_status_title              = BGFind.getIdid("tfp_status_title");
        public static final int tfp_status_progress           = BGFind.getIdid("tfp_status_progress");
        public static final int tfp_status_subtitle           = BGFind.getIdid("tfp_status_subtitle");
        public static final int tfp_menu_edit                 = BGFind.getIdid("tfp_menu_edit");
        public static final int tfp_menu_zoom                 = BGFind.getIdid("tfp_menu_zoom");
        public static final int tfp_menu_search_next          = BGFind.getIdid("tfp_menu_search_next");
        public static final int tfp_menu_search_prev          = BGFind.getIdid("tfp_menu_search_prev");
        public static final int tfp_menu_about                = BGFind.getIdid("tfp_menu_about");
        public static final int tfp_menu_bookmarks            = BGFind.getIdid("tfp_menu_bookmarks");
        public static final int tfp_menu_layout               = BGFind.getIdid("tfp_menu_layout");
        public static final int tfp_page_edit                 = BGFind.getIdid("tfp_page_edit");
        public static final int tfp_page_label                = BGFind.getIdid("tfp_page_label");
        public static final int tfp_page_from_btn             = BGFind.getIdid("tfp_page_from_btn");
        public static final int tfp_page_from_edit            = BGFind.getIdid("tfp_page_from_edit");
        public static final int tfp_page_to_edit              = BGFind.getIdid("tfp_page_to_edit");
        public static final int tfp_page_to_text              = BGFind.getIdid("tfp_page_to_text");
        public static final int tfp_all_pages_btn             = BGFind.getIdid("tfp_all_pages_btn");
        public static final int tfp_current_page_btn          = BGFind.getIdid("tfp_current_page_btn");
        public static final int tfp_password_edit             = BGFind.getIdid("tfp_password_edit");
        public static final int tfp_password_label            = BGFind.getIdid("tfp_password_label");
        public static final int tfp_size_edit                 = BGFind.getIdid("tfp_size_edit");
        public static final int tfp_size_label                = BGFind.getIdid("tfp_size_label");
        public static final int tfp_menu_draw_freehand        = BGFind.getIdid("tfp_menu_draw_freehand");
        public static final int tfp_menu_draw_line            = BGFind.getIdid("tfp_menu_draw_line");
        public static final int tfp_menu_draw_oval            = BGFind.getIdid("tfp_menu_draw_oval");
        public static final int tfp_menu_draw_rectangle       = BGFind.getIdid("tfp_menu_draw_rectangle");
        public static final int tfp_menu_draw_textbox         = BGFind.getIdid("tfp_menu_draw_textbox");
        public static final int tfp_menu_draw_arrow           = BGFind.getIdid("tfp_menu_draw_arrow");
        public static final int tfp_menu_color                = BGFind.getIdid("tfp_menu_color");
        public static final int tfp_menu_thickness            = BGFind.getIdid("tfp_menu_thickness");
        public static final int tfp_menu_go_to_page           = BGFind.getIdid("tfp_menu_go_to_page");
        public static final int tfp_menu_help                 = BGFind.getIdid("tfp_menu_help");
        public static final int tfp_menu_send                 = BGFind.getIdid("tfp_menu_send");
        public static final int tfp_menu_about_viewer         = BGFind.getIdid("tfp_menu_about_viewer");
        public static final int tfp_menu_cancel               = BGFind.getIdid("tfp_menu_cancel");

        public static final int textedit_done                 = BGFind.getIdid("textedit_done");
        public static final int textedit_edit                 = BGFind.getIdid("textedit_edit");

        public static final int findview_find_textview      = BGFind.getIdid("findview_find_textview");
        public static final int findview_replace_textview   = BGFind.getIdid("findview_replace_textview");
        public static final int findview_message            = BGFind.getIdid("findview_message");
        public static final int findview_prev_btn           = BGFind.getIdid("findview_prev_btn");
        public static final int findview_next_btn           = BGFind.getIdid("findview_next_btn");
        public static final int findview_replace_btn        = BGFind.getIdid("findview_replace_btn");
        public static final int findview_buttons            = BGFind.getIdid("findview_buttons");
        public static final int findview_option_btn         = BGFind.getIdid("findview_option_btn");
        public static final int findview_option_1           = BGFind.getIdid("findview_option_1");
        public static final int findview_option_2           = BGFind.getIdid("findview_option_2");

        public static final int contextmenu_bar             = BGFind.getIdid("contextmenu_bar");
        public static final int menu_extra_action_1         = BGFind.getIdid("menu_extra_action_1");
        public static final int menu_extra_action_2         = BGFind.getIdid("menu_extra_action_2");

        public static final int eula_scrollView = BGFind.getIdid("eula_scrollView");
        public static final int txtv_permission_eula_title      = BGFind.getIdid("txtv_permission_eula_title");
        public static final int txtv_permission_eula_agree_description = BGFind.getIdid("txtv_permission_eula_agree_description");
        public static final int permission_list             = BGFind.getIdid("permission_list");
        public static final int permission_eula_storage_required  = BGFind.getIdid("permission_eula_storage_required");
        public static final int permission_eula_contacts_optional = BGFind.getIdid("permission_eula_contacts_optional");
        public static final int ll_permission_eula_storage  = BGFind.getIdid("ll_permission_eula_storage");
        public static final int ll_permission_eula_contacts = BGFind.getIdid("ll_permission_eula_contacts");
        public static final int btn_permission_eula_confirm = BGFind.getIdid("btn_permission_eula_confirm");

        public static final int main_content                = BGFind.getIdid("main_content");
        public static final int title                       = BGFind.getIdid("title");

        public static final int choose_folder_list          = BGFind.getIdid("choose_folder_list");
        public static final int choose_folder_divider       = BGFind.getIdid("choose_folder_divider");
        public static final int choose_folder_btn           = BGFind.getIdid("choose_folder_btn");
        public static final int choose_folder_desc          = BGFind.getIdid("choose_folder_desc");
        public static final int choose_folder_desc_divider  = BGFind.getIdid("choose_folder_desc_divider");
        public static final int choose_folder_list_empty    = BGFind.getIdid("choose_folder_list_empty");
        public static final int common_dummy_view           = BGFind.getIdid("common_dummy_view");
        public static final int common_action_preview_attach = BGFind.getIdid("common_action_preview_attach");
        public static final int tts_play                = BGFind.getIdid("tts_play");
        public static final int tts_stop                = BGFind.getIdid("tts_stop");
        public static final int tts_progress            = BGFind.getIdid("tts_progress");

        public static final int hyperlink_url_text = BGFind.getIdid("hyperlink_url_text");
        public static final int hyperlink_url_label = BGFind.getIdid("hyperlink_url_label");
        public static final int hyperlink_text_edit = BGFind.getIdid("hyperlink_text_edit");
        public static final int hyperlink_text_label = BGFind.getIdid("hyperlink_text_label");

        public static final int ui_print_range_group    = BGFind.getIdid("ui_print_range_group");
        public static final int ui_print_range_all      = BGFind.getIdid("ui_print_range_all");
        public static final int ui_print_range_current  = BGFind.getIdid("ui_print_range_current");
        public static final int ui_print_range_from_to  = BGFind.getIdid("ui_print_range_from_to");
        public static final int ui_print_range_from_text  = BGFind.getIdid("ui_print_range_from_text");
        public static final int ui_print_range_to_text  = BGFind.getIdid("ui_print_range_to_text");

        public static final int share_images_type_spinner = BGFind.getIdid("share_images_type_spinner");
        public static final int share_images_quality_spinner = BGFind.getIdid("share_images_quality_spinner");

        public static final int file_name_label = BGFind.getIdid("file_name_label");
        public static final int file_type_label = BGFind.getIdid("file_type_label");
        public static final int file_extension = BGFind.getIdid("file_extension");
        public static final int extensions_radio_group = BGFind.getIdid("extensions_radio_group");
        public static final int fileprop_key = BGFind.getIdid("fileprop_key");
        public static final int fileprop_value = BGFind.getIdid("fileprop_value");

        public static final int progress_bar = BGFind.getIdid("progress_bar");
        public static final int progressbar = BGFind.getIdid("progressbar");
        public static final int progressbar1 = BGFind.getIdid("progressbar1");
        public static final int progressbar2 = BGFind.getIdid("progressbar2");
        public static final int progresstext = BGFind.getIdid("progresstext");
        public static final int progresstext1 = BGFind.getIdid("progresstext1");
        public static final int progresstext2 = BGFind.getIdid("progresstext2");

        public static final int stat_icon = BGFind.getIdid("stat_icon");
        public static final int stat_progressbar = BGFind.getIdid("stat_progressbar");
        public static final int stat_rate = BGFind.getIdid("stat_rate");
        public static final int stat_title = BGFind.getIdid("stat_title");

    }

    public static final class string {
        public static final int image = BGFind.getIdstring("image");
        public static final int msg_ask_to_save = BGFind.getIdstring("msg_ask_to_save");
        public static final int msg_copy_completed = BGFind.getIdstring("msg_copy_completed");
        public static final int msg_failed = BGFind.getIdstring("msg_failed");
        public static final int msg_invalid_format = BGFind.getIdstring("msg_invalid_format");
        public static final int msg_loading_asis = BGFind.getIdstring("msg_loading_asis");
        public static final int msg_no_matches = BGFind.getIdstring("msg_no_matches");
        public static final int msg_saved_to = BGFind.getIdstring("msg_saved_to");
        public static final int msg_saving_general = BGFind.getIdstring("msg_saving_general");
        public static final int msg_secured_document_not_supported = BGFind.getIdstring("msg_secured_document_not_supported");
        public static final int original_file = BGFind.getIdstring("original_file");
        public static final int password_Incorrect = BGFind.getIdstring("password_Incorrect");
        public static final int search = BGFind.getIdstring("search");
        public static final int share = BGFind.getIdstring("share");
        public static final int tfp_app_name = BGFind.getIdstring("tfp_app_name");
        public static final int tfp_confirm_delete_comment = BGFind.getIdstring("tfp_confirm_delete_comment");
        public static final int tfp_confirm_save = BGFind.getIdstring("tfp_confirm_save");
        public static final int tfp_err_bad_catalog = BGFind.getIdstring("tfp_err_bad_catalog");
        public static final int tfp_err_cant_edit_comment = BGFind.getIdstring("tfp_err_cant_edit_comment");
        public static final int tfp_err_cant_insert_emoticon_comment = BGFind.getIdstring("tfp_err_cant_insert_emoticon_comment");
        public static final int tfp_err_create_page_comment = BGFind.getIdstring("tfp_err_create_page_comment");
        public static final int tfp_err_file_not_exist = BGFind.getIdstring("tfp_err_file_not_exist");
        public static final int tfp_err_invalid_font_size = BGFind.getIdstring("tfp_err_invalid_font_size");
        public static final int tfp_err_invalid_page_num = BGFind.getIdstring("tfp_err_invalid_page_num");
        public static final int tfp_err_loading_page = BGFind.getIdstring("tfp_err_loading_page");
        public static final int tfp_err_non_standard_security_handler = BGFind.getIdstring("tfp_err_non_standard_security_handler");
        public static final int tfp_err_open_file = BGFind.getIdstring("tfp_err_open_file");
        public static final int tfp_err_open_unknown = BGFind.getIdstring("tfp_err_open_unknown");
        public static final int tfp_err_operation_failed = BGFind.getIdstring("tfp_err_operation_failed");
        public static final int tfp_err_out_of_memory = BGFind.getIdstring("tfp_err_out_of_memory");
        public static final int tfp_err_read_only_file = BGFind.getIdstring("tfp_err_read_only_file");
        public static final int tfp_err_send_storage = BGFind.getIdstring("tfp_err_send_storage");
        public static final int tfp_err_text_max_length = BGFind.getIdstring("tfp_err_text_max_length");
        public static final int tfp_find_complete = BGFind.getIdstring("tfp_find_complete");
        public static final int tfp_find_hint = BGFind.getIdstring("tfp_find_hint");
        public static final int tfp_find_no_matches = BGFind.getIdstring("tfp_find_no_matches");
        public static final int tfp_finding = BGFind.getIdstring("tfp_finding");
        public static final int tfp_menu_bookmarks = BGFind.getIdstring("tfp_menu_bookmarks");
        public static final int tfp_menu_collapse = BGFind.getIdstring("tfp_menu_collapse");
        public static final int tfp_menu_delete = BGFind.getIdstring("tfp_menu_delete");
        public static final int tfp_menu_edit = BGFind.getIdstring("tfp_menu_edit");
        public static final int tfp_menu_expand = BGFind.getIdstring("tfp_menu_expand");
        public static final int tfp_menu_go_to = BGFind.getIdstring("tfp_menu_go_to");
        public static final int tfp_menu_go_to_page = BGFind.getIdstring("tfp_menu_go_to_page");
        public static final int tfp_menu_select_text = BGFind.getIdstring("tfp_menu_select_text");
        public static final int tfp_misc_05_point = BGFind.getIdstring("tfp_misc_05_point");
        public static final int tfp_misc_1_point = BGFind.getIdstring("tfp_misc_1_point");
        public static final int tfp_misc_2_points = BGFind.getIdstring("tfp_misc_2_points");
        public static final int tfp_misc_3_points = BGFind.getIdstring("tfp_misc_3_points");
        public static final int tfp_misc_5_points = BGFind.getIdstring("tfp_misc_5_points");
        public static final int tfp_misc_9_points = BGFind.getIdstring("tfp_misc_9_points");
        public static final int tfp_misc_add_sticky_note = BGFind.getIdstring("tfp_misc_add_sticky_note");
        public static final int tfp_misc_cancel = BGFind.getIdstring("tfp_misc_cancel");
        public static final int tfp_misc_cancel_audio = BGFind.getIdstring("tfp_misc_cancel_audio");
        public static final int tfp_misc_color = BGFind.getIdstring("tfp_misc_color");
        public static final int tfp_misc_comments = BGFind.getIdstring("tfp_misc_comments");
        public static final int tfp_misc_comments_found = BGFind.getIdstring("tfp_misc_comments_found");
        public static final int tfp_misc_copy = BGFind.getIdstring("tfp_misc_copy");
        public static final int tfp_misc_crossout = BGFind.getIdstring("tfp_misc_crossout");
        public static final int tfp_misc_done = BGFind.getIdstring("tfp_misc_done");
        public static final int tfp_misc_draw_arrow = BGFind.getIdstring("tfp_misc_draw_arrow");
        public static final int tfp_misc_draw_freehand = BGFind.getIdstring("tfp_misc_draw_freehand");
        public static final int tfp_misc_draw_line = BGFind.getIdstring("tfp_misc_draw_line");
        public static final int tfp_misc_draw_oval = BGFind.getIdstring("tfp_misc_draw_oval");
        public static final int tfp_misc_draw_rectangle = BGFind.getIdstring("tfp_misc_draw_rectangle");
        public static final int tfp_misc_draw_text_box = BGFind.getIdstring("tfp_misc_draw_text_box");
        public static final int tfp_misc_emailing = BGFind.getIdstring("tfp_misc_emailing");
        public static final int tfp_misc_fill_color = BGFind.getIdstring("tfp_misc_fill_color");
        public static final int tfp_misc_font_size = BGFind.getIdstring("tfp_misc_font_size");
        public static final int tfp_misc_highlight = BGFind.getIdstring("tfp_misc_highlight");
        public static final int tfp_misc_line = BGFind.getIdstring("tfp_misc_line");
        public static final int tfp_misc_line_color = BGFind.getIdstring("tfp_misc_line_color");
        public static final int tfp_misc_more = BGFind.getIdstring("tfp_misc_more");
        public static final int tfp_misc_no = BGFind.getIdstring("tfp_misc_no");
        public static final int tfp_misc_no_border = BGFind.getIdstring("tfp_misc_no_border");
        public static final int tfp_misc_no_color = BGFind.getIdstring("tfp_misc_no_color");
        public static final int tfp_misc_no_comments = BGFind.getIdstring("tfp_misc_no_comments");
        public static final int tfp_misc_no_selection = BGFind.getIdstring("tfp_misc_no_selection");
        public static final int tfp_misc_note = BGFind.getIdstring("tfp_misc_note");
        public static final int tfp_misc_ok = BGFind.getIdstring("tfp_misc_ok");
        public static final int tfp_misc_one_comment = BGFind.getIdstring("tfp_misc_one_comment");
        public static final int tfp_misc_oval = BGFind.getIdstring("tfp_misc_oval");
        public static final int tfp_misc_page_num = BGFind.getIdstring("tfp_misc_page_num");
        public static final int tfp_misc_pencil = BGFind.getIdstring("tfp_misc_pencil");
        public static final int tfp_misc_rectangle = BGFind.getIdstring("tfp_misc_rectangle");
        public static final int tfp_misc_scan_completed = BGFind.getIdstring("tfp_misc_scan_completed");
        public static final int tfp_misc_scanning = BGFind.getIdstring("tfp_misc_scanning");
        public static final int tfp_misc_select_all = BGFind.getIdstring("tfp_misc_select_all");
        public static final int tfp_misc_sticky_note = BGFind.getIdstring("tfp_misc_sticky_note");
        public static final int tfp_misc_text_box = BGFind.getIdstring("tfp_misc_text_box");
        public static final int tfp_misc_thickness = BGFind.getIdstring("tfp_misc_thickness");
        public static final int tfp_misc_underline = BGFind.getIdstring("tfp_misc_underline");
        public static final int tfp_misc_undo = BGFind.getIdstring("tfp_misc_undo");
        public static final int tfp_misc_yes = BGFind.getIdstring("tfp_misc_yes");
        public static final int tfp_msg_blank_page = BGFind.getIdstring("tfp_msg_blank_page");
        public static final int tfp_msg_err_loading_file = BGFind.getIdstring("tfp_msg_err_loading_file");
        public static final int tfp_msg_err_loading_page = BGFind.getIdstring("tfp_msg_err_loading_page");
        public static final int tfp_msg_no_read_mode = BGFind.getIdstring("tfp_msg_no_read_mode");
        public static final int tfp_msg_uploader_cancelled = BGFind.getIdstring("tfp_msg_uploader_cancelled");
        public static final int tfp_msg_uploader_finish = BGFind.getIdstring("tfp_msg_uploader_finish");
        public static final int tfp_msg_uploader_prepared = BGFind.getIdstring("tfp_msg_uploader_prepared");
        public static final int tfp_msg_uploader_uploading = BGFind.getIdstring("tfp_msg_uploader_uploading");
        public static final int tfp_save_to_continue = BGFind.getIdstring("tfp_save_to_continue");
        public static final int tfp_security_comments = BGFind.getIdstring("tfp_security_comments");
        public static final int tfp_security_copy = BGFind.getIdstring("tfp_security_copy");
        public static final int tfp_unknown_name = BGFind.getIdstring("tfp_unknown_name");
        public static final int tfp_wait_page_load = BGFind.getIdstring("tfp_wait_page_load");
        public static final int tfpdf = BGFind.getIdstring("tfpdf");
        public static final int url_help = BGFind.getIdstring("url_help");
        public static final int url_help_ko = BGFind.getIdstring("url_help_ko");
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
        public static final int zoom_controls = BGFind.getIdlayout("zoom_controls");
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

    public static final class bool {
        public static final int drawable_background_render_view = BGFind.getIdbool("drawable_background_render_view");
        public static final int drawable_context_menu = BGFind.getIdbool("drawable_context_menu");
        public static final int has_shadow_selected_galley_view = BGFind.getIdbool("has_shadow_selected_galley_view");
        public static final int highlight_selected_page_number_galley_view = BGFind.getIdbool("highlight_selected_page_number_galley_view");
        public static final int rounded_selected_galley_view = BGFind.getIdbool("rounded_selected_galley_view");
    }

    public static final class color {
        public static final int control_handler_in = BGFind.getIdcolor("control_handler_in");
        public static final int control_handler_out = BGFind.getIdcolor("control_handler_out");
        public static final int gallery_View_selected_border = BGFind.getIdcolor("gallery_View_selected_border");
        public static final int gallery_view_background = BGFind.getIdcolor("gallery_view_background");
        public static final int gallery_view_page_num = BGFind.getIdcolor("gallery_view_page_num");
        public static final int gallery_view_selected_background = BGFind.getIdcolor("gallery_view_selected_background");
        public static final int pdf_text = BGFind.getIdcolor("pdf_text");
        public static final int popup_bar_seperate = BGFind.getIdcolor("popup_bar_seperate");
        public static final int render_view_background = BGFind.getIdcolor("render_view_background");
        public static final int selected_background = BGFind.getIdcolor("selected_background");
        public static final int text_selected = BGFind.getIdcolor("text_selected");
    }

    public static final class drawable {
        public static final int actionbar_item_bg = BGFind.getIddrawable("actionbar_item_bg");
        public static final int btn_attach = BGFind.getIddrawable("btn_attach");
        public static final int tfp_context_menu_background = BGFind.getIddrawable("tfp_context_menu_background");
        public static final int tfp_cur_select_text = BGFind.getIddrawable("tfp_cur_select_text");
        public static final int tfp_ic_comment_arrow = BGFind.getIddrawable("tfp_ic_comment_arrow");
        public static final int tfp_ic_comment_callout = BGFind.getIddrawable("tfp_ic_comment_callout");
        public static final int tfp_ic_comment_cloud = BGFind.getIddrawable("tfp_ic_comment_cloud");
        public static final int tfp_ic_comment_highlight = BGFind.getIddrawable("tfp_ic_comment_highlight");
        public static final int tfp_ic_comment_line = BGFind.getIddrawable("tfp_ic_comment_line");
        public static final int tfp_ic_comment_oval = BGFind.getIddrawable("tfp_ic_comment_oval");
        public static final int tfp_ic_comment_pencil = BGFind.getIddrawable("tfp_ic_comment_pencil");
        public static final int tfp_ic_comment_polygon = BGFind.getIddrawable("tfp_ic_comment_polygon");
        public static final int tfp_ic_comment_polygon_line = BGFind.getIddrawable("tfp_ic_comment_polygon_line");
        public static final int tfp_ic_comment_rectangle = BGFind.getIddrawable("tfp_ic_comment_rectangle");
        public static final int tfp_ic_comment_stamp = BGFind.getIddrawable("tfp_ic_comment_stamp");
        public static final int tfp_ic_comment_sticky_note = BGFind.getIddrawable("tfp_ic_comment_sticky_note");
        public static final int tfp_ic_comment_text_box = BGFind.getIddrawable("tfp_ic_comment_text_box");
        public static final int tfp_ic_comment_text_edit = BGFind.getIddrawable("tfp_ic_comment_text_edit");
        public static final int tfp_ic_list_collapse_icon = BGFind.getIddrawable("tfp_ic_list_collapse_icon");
        public static final int tfp_ic_list_expand_icon = BGFind.getIddrawable("tfp_ic_list_expand_icon");
        public static final int tfp_list_selected_background = BGFind.getIddrawable("tfp_list_selected_background");
        public static final int tfp_render_background = BGFind.getIddrawable("tfp_render_background");
    }
}
