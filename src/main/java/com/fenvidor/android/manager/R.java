package com.fenvidor.android.manager;

import com.lordedor.BGFind;

public class R {
    public static final class dimen {
        public static final int contextmenu_vertical_padding   = BGFind.getIddimen("contextmenu_vertical_padding");
        
        // Dictionary
        public static final int dictionary_width = BGFind.getIddimen("dictionary_width");
        public static final int dictionary_height = BGFind.getIddimen("dictionary_height");
        
        public static final int item_format_toolbar_icon_width = BGFind.getIddimen("item_format_toolbar_icon_width");
        public static final int item_format_toolbar_icon_height = BGFind.getIddimen("item_format_toolbar_icon_height");
        public static final int item_format_toolbar_spinner_icon_width = BGFind.getIddimen("item_format_toolbar_spinner_icon_width");
        public static final int item_format_toolbar_spinner_icon_height = BGFind.getIddimen("item_format_toolbar_spinner_icon_height");
        
        public static final int palette_height = BGFind.getIddimen("palette_height");
        public static final int palette_width = BGFind.getIddimen("palette_width");
        
        public static final int item_height = BGFind.getIddimen("item_height");
        
        public static final int item_vertical_padding = BGFind.getIddimen("item_vertical_padding");
        public static final int item_horizontal_padding = BGFind.getIddimen("item_horizontal_padding");
        public static final int item_icon_width = BGFind.getIddimen("item_icon_width");
        public static final int item_icon_height = BGFind.getIddimen("item_icon_height");
        
        public static final int item_image_icon_width = BGFind.getIddimen("item_image_icon_width");
        public static final int item_image_icon_height = BGFind.getIddimen("item_image_icon_height");
        public static final int item_image_group_icon_width = BGFind.getIddimen("item_image_group_icon_width");
        public static final int item_image_group_icon_height = BGFind.getIddimen("item_image_group_icon_height");
        
        public static final int item_spinner_icon_width = BGFind.getIddimen("item_spinner_icon_width");
        public static final int item_spinner_icon_height = BGFind.getIddimen("item_spinner_icon_height");
        
        public static final int item_auto_shape_size = BGFind.getIddimen("item_auto_shape_size");
        
        // Previewer
        public static final int previewer_width = BGFind.getIddimen("previewer_width");
        public static final int previewer_height = BGFind.getIddimen("previewer_height");
        public static final int previewer_center_padding = BGFind.getIddimen("previewer_center_padding");
        public static final int previewer_padding_left = BGFind.getIddimen("previewer_padding_left");
        public static final int previewer_padding_right = BGFind.getIddimen("previewer_padding_right");
        public static final int previewer_padding_top = BGFind.getIddimen("previewer_padding_top");
        public static final int previewer_padding_bottom = BGFind.getIddimen("previewer_padding_bottom");
        public static final int previewer_arc = BGFind.getIddimen("previewer_arc");
        
        public static final int thumbPaddingFactor = BGFind.getIddimen("thumbPaddingFactor");
        
        /**
         * Scribble Pad
         */
        public static final int scribblepad_colorview_height = BGFind.getIddimen("scribblepad_colorview_height");
        
        // Object Control Handler Info
        public static final int object_control_handler_size = BGFind.getIddimen("object_control_handler_size");
        public static final int object_control_handler_size_padding = BGFind.getIddimen("object_control_handler_size_padding");
        
        public static final int exit_banner_width = BGFind.getIddimen("exit_banner_width");
        public static final int exit_banner_height = BGFind.getIddimen("exit_banner_height");
        public static final int exit_banner_button_width = BGFind.getIddimen("exit_banner_button_width");
        public static final int exit_banner_button_drawable_padding = BGFind.getIddimen("exit_banner_button_drawable_padding"); 
        
        public static final int exit_banner_control_height = BGFind.getIddimen("exit_banner_control_height"); 
        public static final int exit_banner_margintop1 = BGFind.getIddimen("exit_banner_margintop1");
        public static final int exit_banner_margintop2 = BGFind.getIddimen("exit_banner_margintop2");    
        public static final int exit_banner_margintop3 = BGFind.getIddimen("exit_banner_margintop3");    
        public static final int exit_banner_margintop4 = BGFind.getIddimen("exit_banner_margintop4");    
        public static final int exit_banner_textsize1 = BGFind.getIddimen("exit_banner_textsize1");  
        public static final int exit_banner_textsize2 = BGFind.getIddimen("exit_banner_textsize2");
        
        public static final int exit_banner_middle_frame_height = BGFind.getIddimen("exit_banner_middle_frame_height");
        
        public static final int list_empty_message_font_size = BGFind.getIddimen("list_empty_message_font_size");
        
        // Default FileList
        public static final int default_filelist_item_minHeight = BGFind.getIddimen("default_filelist_item_minHeight");
        public static final int default_filelist_icon_size = BGFind.getIddimen("default_filelist_icon_size");
        public static final int default_filelist_title_font_size = BGFind.getIddimen("default_filelist_title_font_size");
        public static final int default_filelist_desc_font_size = BGFind.getIddimen("default_filelist_desc_font_size");
        
        public static final int depth_arrow_size = BGFind.getIddimen("depth_arrow_size");

        // Text encoding dialog
        public static final int textencodingdialog_scroll_height = BGFind.getIddimen("textencodingdialog_scroll_height");
        
        public static final int scroll_speed     = BGFind.getIddimen("scroll_speed");
        public static final int scroll_delta     = BGFind.getIddimen("scroll_delta");
        public static final int scroll_edge      = BGFind.getIddimen("scroll_edge");
        
        public static final int tfcontextmenu_maximum_width     = BGFind.getIddimen("tfcontextmenu_maximum_width");
        public static final int tfcontextmenu_fade_edge_length  = BGFind.getIddimen("tfcontextmenu_fade_edge_length");

        // Tts Button Size
        public static final int tts_button_width    = BGFind.getIddimen("tts_button_width");
        public static final int tts_button_height   = BGFind.getIddimen("tts_button_height");
        
        // Finder View dimen
        public static final int fs_findview_closebutton_size = BGFind.getIddimen("fs_findview_closebutton_size");
        public static final int fs_findview_closebutton_padding = BGFind.getIddimen("fs_findview_closebutton_padding");
        public static final int fs_findview_closebutton_margin = BGFind.getIddimen("fs_findview_closebutton_margin");
        public static final int fs_findview_edittext_left_margin = BGFind.getIddimen("fs_findview_edittext_left_margin");
        public static final int fs_findview_edittext_horizontal_margin = BGFind.getIddimen("fs_findview_edittext_horizontal_margin");
        public static final int fs_findview_edittext_icon_left_margin = BGFind.getIddimen("fs_findview_edittext_icon_left_margin");
        public static final int fs_findview_edittext_icon_right_margin = BGFind.getIddimen("fs_findview_edittext_icon_right_margin");
        public static final int fs_findview_left_margin = BGFind.getIddimen("fs_findview_left_margin");
        public static final int fs_findview_top_margin = BGFind.getIddimen("fs_findview_top_margin");
        public static final int fs_findview_right_margin = BGFind.getIddimen("fs_findview_right_margin");
        public static final int fs_findview_bottom_margin = BGFind.getIddimen("fs_findview_bottom_margin");
        public static final int fs_findview_horizontal_margin = BGFind.getIddimen("fs_findview_horizontal_margin");
        public static final int fs_findview_vertical_margin = BGFind.getIddimen("fs_findview_vertical_margin");
        public static final int fs_findview_height = BGFind.getIddimen("fs_findview_height");
        
        public static final int fs_findview_separator_width = BGFind.getIddimen("fs_findview_separator_width");
        public static final int fs_findview_separator_height = BGFind.getIddimen("fs_findview_separator_height");        
        public static final int fs_findview_divider_height = BGFind.getIddimen("fs_findview_divider_height");
        public static final int fs_findview_replace_left_margin = BGFind.getIddimen("fs_findview_replace_left_margin");
        
        public static final int fs_findview_popup_height = BGFind.getIddimen("fs_findview_popup_height");
        public static final int fs_findview_popup_radius = BGFind.getIddimen("fs_findview_popup_radius");
        public static final int fs_findview_popup_padding = BGFind.getIddimen("fs_findview_popup_padding");
        
        public static final int fs_findview_item_height = BGFind.getIddimen("fs_findview_item_height");
        public static final int fs_findview_checkbox_padding = BGFind.getIddimen("fs_findview_checkbox_padding");
        public static final int fs_findview_item_margin = BGFind.getIddimen("fs_findview_item_margin");
        public static final int fs_findview_left_right_btn_left_margin = BGFind.getIddimen("fs_findview_left_right_btn_left_margin");
        public static final int fs_findview_left_right_btn_width = BGFind.getIddimen("fs_findview_left_right_btn_width");
        public static final int fs_findview_prev_next_btn_width = BGFind.getIddimen("fs_findview_prev_next_btn_width");
        public static final int fs_findview_prev_next_left_margin = BGFind.getIddimen("fs_findview_prev_next_left_margin");
        public static final int fs_findview_btn_width = BGFind.getIddimen("fs_findview_btn_width");
        public static final int fs_findview_btn_height = BGFind.getIddimen("fs_findview_btn_height");
        
        public static final int fs_findview_message_layout_height = BGFind.getIddimen("fs_findview_message_layout_height");
        
        public static final int fs_findview_popup_row_height = BGFind.getIddimen("fs_findview_popup_row_height");
        public static final int fs_findview_popup_location_margin = BGFind.getIddimen("fs_findview_popup_location_margin");
        
        public static final int contextmenubar_top_height = BGFind.getIddimen("contextmenubar_top_height");
        public static final int contextmenubar_top_line_height = BGFind.getIddimen("contextmenubar_top_line_height");
        public static final int contextmenubar_move_button_margin = BGFind.getIddimen("contextmenubar_move_button_margin");
        public static final int contextmenubar_between_dist = BGFind.getIddimen("contextmenubar_between_dist");
        public static final int contextmenubar_icon_size = BGFind.getIddimen("contextmenubar_icon_size");
        public static final int contextmenubar_bottom_height = BGFind.getIddimen("contextmenubar_bottom_height");
        public static final int contextmenubar_height = BGFind.getIddimen("contextmenubar_height");
        public static final int contextmenubar_size = BGFind.getIddimen("contextmenubar_size");
        public static final int contextmenubar_shadow_distance = BGFind.getIddimen("contextmenubar_shadow_distance");
        
        public static final int contextmenubar_width = BGFind.getIddimen("contextmenubar_width");
        public static final int contextmenubar_bottom_outmargin = BGFind.getIddimen("contextmenubar_bottom_outmargin");
        public static final int contextmenubar_scroll_margin = BGFind.getIddimen("contextmenubar_scroll_margin");
        public static final int contextmenubar_scroll_bottom_margin = BGFind.getIddimen("contextmenubar_scroll_bottom_margin");
        
        public static final int popupwindow_arrowsize = BGFind.getIddimen("popupwindow_arrowsize");
        
        public static final int spopup_actionbar_height = BGFind.getIddimen("spopup_actionbar_height");
        public static final int spopup_actionbar_side_padding = BGFind.getIddimen("spopup_actionbar_side_padding");
        public static final int spopup_actionbar_icon_width = BGFind.getIddimen("spopup_actionbar_icon_width");
        public static final int spopup_actionbar_icon_height = BGFind.getIddimen("spopup_actionbar_icon_height");
        public static final int spopup_actionbar_fold_button_width = BGFind.getIddimen("spopup_actionbar_fold_button_width");
        public static final int spopup_actionbar_fold_button_height = BGFind.getIddimen("spopup_actionbar_fold_button_height");
        public static final int spopup_drop_list_item_width = BGFind.getIddimen("spopup_drop_list_item_width");
        public static final int spopup_fixed_text_drop_list_item_width = BGFind.getIddimen("spopup_fixed_text_drop_list_item_width");
        public static final int spopup_fixed_image_drop_list_item_width = BGFind.getIddimen("spopup_fixed_image_drop_list_item_width");
        
        public static final int spopup_content_view_right_padding = BGFind.getIddimen("spopup_content_view_right_padding");
        public static final int spopup_content_view_left_padding = BGFind.getIddimen("spopup_content_view_left_padding");
        public static final int spopup_content_view_bottom_padding = BGFind.getIddimen("spopup_content_view_bottom_padding");
        public static final int spopup_content_view_item_padding = BGFind.getIddimen("spopup_content_view_item_padding");
        public static final int spopup_image_view_image_width = BGFind.getIddimen("spopup_image_view_image_width");
        public static final int spopup_image_view_image_height = BGFind.getIddimen("spopup_image_view_image_height");
        public static final int spopup_indicator_padding = BGFind.getIddimen("spopup_indicator_padding");
        public static final int spopup_color_view_padding = BGFind.getIddimen("spopup_color_view_padding");
        public static final int spopup_color_view_arc = BGFind.getIddimen("spopup_color_view_arc");
        public static final int spopup_color_view_stroke = BGFind.getIddimen("spopup_color_view_stroke");
        public static final int spopup_color_item_width = BGFind.getIddimen("spopup_color_item_width");
        public static final int spopup_color_item_height = BGFind.getIddimen("spopup_color_item_height");
        public static final int spopup_color_item_side_padding = BGFind.getIddimen("spopup_color_item_side_padding");
        public static final int spopup_color_item_top_bottom_padding = BGFind.getIddimen("spopup_color_item_top_bottom_padding");
        public static final int spopup_icon_view_padding = BGFind.getIddimen("spopup_icon_view_padding");
        public static final int spopup_drop_popup_arrow_height = BGFind.getIddimen("spopup_drop_popup_arrow_height");
        public static final int spopup_drop_popup_arrow_width_half = BGFind.getIddimen("spopup_drop_popup_arrow_width_half");
        public static final int spopup_drop_popup_height = BGFind.getIddimen("spopup_drop_popup_height");
        public static final int spopup_drop_popup_background_arc = BGFind.getIddimen("spopup_drop_popup_background_arc");
        public static final int spopup_drop_popup_border_width = BGFind.getIddimen("spopup_drop_popup_border_width");
        public static final int spopup_content_view_top_padding = BGFind.getIddimen("spopup_content_view_top_padding");
        public static final int spopup_outline_width = BGFind.getIddimen("spopup_outline_width");
        public static final int spopup_outline_view_icon_width = BGFind.getIddimen("spopup_outline_view_icon_width");
        public static final int spopup_outline_view_icon_height = BGFind.getIddimen("spopup_outline_view_icon_height");
        public static final int spopup_outline_corner = BGFind.getIddimen("spopup_outline_corner");
        public static final int spopup_drop_popup_width = BGFind.getIddimen("spopup_drop_popup_width");
        
        public static final int spopup_tab_name_container_height = BGFind.getIddimen("spopup_tab_name_container_height");
        public static final int spopup_tab_name_container_minimum_height = BGFind.getIddimen("spopup_tab_name_container_minimum_height");
        public static final int spopup_tab_button_height = BGFind.getIddimen("spopup_tab_button_height");
        public static final int spopup_tab_button_minimum_width = BGFind.getIddimen("spopup_tab_button_minimum_width");
        
        public static final int spopup_selected_tab_name_text_size = BGFind.getIddimen("spopup_selected_tab_name_text_size");
        public static final int spopup_unselected_tab_name_text_size = BGFind.getIddimen("spopup_unselected_tab_name_text_size");
        
        public static final int spopup_tab_name_top_padding = BGFind.getIddimen("spopup_tab_name_top_padding");
        public static final int spopup_tab_name_seperate_width = BGFind.getIddimen("spopup_tab_name_seperate_width");
        public static final int spopup_seperate_padding = BGFind.getIddimen("spopup_seperate_padding");
        public static final int spopup_tab_name_item_container_side_padding = BGFind.getIddimen("spopup_tab_name_item_container_side_padding");
        public static final int spopup_tab_view_top_padding = BGFind.getIddimen("spopup_tab_view_top_padding");
        public static final int spopup_tab_view_top_padding_notab = BGFind.getIddimen("spopup_tab_view_top_padding_notab");
        public static final int spopup_tab_view_button_padding = BGFind.getIddimen("spopup_tab_view_button_padding");
        public static final int spopup_tab_name_side_padding = BGFind.getIddimen("spopup_tab_name_side_padding");
        
        public static final int seekbar_thumb_size = BGFind.getIddimen("seekbar_thumb_size");

        public static final int spopup_item_padding = BGFind.getIddimen("spopup_item_padding");
        
        public static final int selected_color_item_width = BGFind.getIddimen("selected_color_item_width");
        
        // Splash Banner
        public static final int splash_banner_margintop1 = BGFind.getIddimen("splash_banner_margintop1");
        public static final int splash_banner_margintop2 = BGFind.getIddimen("splash_banner_margintop2");    
        public static final int splash_banner_margintop3 = BGFind.getIddimen("splash_banner_margintop3");    
        public static final int splash_banner_margintop4 = BGFind.getIddimen("splash_banner_margintop4");    
        public static final int splash_banner_margintop5 = BGFind.getIddimen("splash_banner_margintop5");    
        public static final int splash_banner_margintop6 = BGFind.getIddimen("splash_banner_margintop6");    
        public static final int splash_banner_textsize1 = BGFind.getIddimen("splash_banner_textsize1");  
        public static final int splash_banner_textsize2 = BGFind.getIddimen("splash_banner_textsize2");
        public static final int splash_banner_textsize3 = BGFind.getIddimen("splash_banner_textsize3");  
        public static final int splash_banner_textsize4 = BGFind.getIddimen("splash_banner_textsize4");
        
        public static final int splash_banner_checkbox_left_padding = BGFind.getIddimen("splash_banner_checkbox_left_padding"); 
        
        public static final int tficoncontextmenu_text_bottom_margin = BGFind.getIddimen("tficoncontextmenu_text_bottom_margin");
        public static final int tficoncontextmenu_text_horizontal_margin = BGFind.getIddimen("tficoncontextmenu_text_horizontal_margin");
        public static final int tficoncontextmenu_text_width = BGFind.getIddimen("tficoncontextmenu_text_width");
        public static final int tficoncontextmenu_text_height = BGFind.getIddimen("tficoncontextmenu_text_height");
        public static final int tficoncontextmenu_icon_vertical_margin = BGFind.getIddimen("tficoncontextmenu_icon_vertical_margin");
        public static final int tficoncontextmenu_icon_size = BGFind.getIddimen("tficoncontextmenu_icon_size");
        public static final int tficoncontextmenu_seperator_height = BGFind.getIddimen("tficoncontextmenu_seperator_height");
        
        public static final int contextmenubutton_minimum_width = BGFind.getIddimen("contextmenubutton_minimum_width");
        
        public static final int kpopup_max_height = BGFind.getIddimen("kpopup_max_height");
        public static final int kpopup_max_width = BGFind.getIddimen("kpopup_max_width");
        
        public static final int keyboard_button_width = BGFind.getIddimen("keyboard_button_width");
        public static final int keyboard_button_height = BGFind.getIddimen("keyboard_button_height");
        
        public static final int scribble_pad_custom_icon_horizontal_padding = BGFind.getIddimen("scribble_pad_custom_icon_horizontal_padding");
        public static final int scribble_pad_custom_icon_top_padding = BGFind.getIddimen("scribble_pad_custom_icon_top_padding");
        public static final int scribble_pad_custom_icon_bottom_padding = BGFind.getIddimen("scribble_pad_custom_icon_bottom_padding");
        public static final int scribble_pad_item_right_margin = BGFind.getIddimen("scribble_pad_item_right_margin");
        public static final int scribble_pad_left_edge_margin = BGFind.getIddimen("scribble_pad_left_edge_margin");
        public static final int scribble_pad_right_edge_margin = BGFind.getIddimen("scribble_pad_right_edge_margin");
        public static final int thumbnail_view_thumbnail_width = BGFind.getIddimen("thumbnail_view_thumbnail_width");
        public static final int testedit_dialog_button_size = BGFind.getIddimen("testedit_dialog_button_size");
        public static final int extended_viewer_contextmenu_action_size = BGFind.getIddimen("extended_viewer_contextmenu_action_size");
        
    }
}
