package com.fenvidor.android.pdf.lib;

import com.lordedor.BGFind;

public class R {
    public static final class dimen {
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

}
