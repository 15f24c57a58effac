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

    public static final class id {
		public static final int about_link;
		public static final int about_link_about;
		public static final int about_link_acknowledgement;
		public static final int about_link_help;
		public static final int about_link_privacy;
		public static final int about_link_support;
		public static final int about_link_terms;
		public static final int accept;
		public static final int activate_desc;
		public static final int activate_later;
		public static final int activate_now;
		public static final int app_icon;
		public static final int btn_choose;
		public static final int btn_choose_frame;
		public static final int btn_dialog_4_buttons_left_1;
		public static final int btn_dialog_4_buttons_left_2;
		public static final int btn_dialog_4_buttons_left_3;
		public static final int btn_dialog_4_buttons_left_4;
		public static final int btn_permission_eula_confirm;
		public static final int btn_save_as_cancel;
		public static final int btn_save_as_ok;
		public static final int btn_save_to;
		public static final int button;
		public static final int checkbox;
		public static final int choose_file_browse;
		public static final int choose_file_filepath;
		public static final int choose_file_filepath_text;
		public static final int choose_folder_btn;
		public static final int choose_folder_desc;
		public static final int choose_folder_desc_divider;
		public static final int choose_folder_divider;
		public static final int choose_folder_list;
		public static final int choose_folder_list_empty;
		public static final int common_action_preview_attach;
		public static final int common_dummy_view;
		public static final int content_filelist_empty;
		public static final int content_filelist_list;
		public static final int contextmenu_bar;
		public static final int decline;
		public static final int default_filelist_item_desc;
		public static final int default_filelist_item_icon;
		public static final int default_filelist_item_name;
		public static final int email_chooser_choose;
		public static final int email_chooser_item_check;
		public static final int email_chooser_item_email;
		public static final int email_chooser_item_name;
		public static final int email_chooser_item_photo;
		public static final int empty_image;
		public static final int empty_label;
		public static final int empty_message;
		public static final int empty_progress;
		public static final int empty_progress_message;
		public static final int enter_text;
		public static final int enter_text_layout;
		public static final int err_ok_button;
		public static final int err_oom_kill_button;
		public static final int err_oom_ok_button;
		public static final int eula_content;
		public static final int eula_main_content;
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
		public static final int file_extension;
		public static final int file_menu_allcheck;
		public static final int file_menu_check;
		public static final int file_menu_choose_online;
		public static final int file_menu_copy;
		public static final int file_menu_copy_to_clipboard;
		public static final int file_menu_delete;
		public static final int file_menu_delete_all;
		public static final int file_menu_deselect_all;
		public static final int file_menu_download;
		public static final int file_menu_exit;
		public static final int file_menu_link_share;
		public static final int file_menu_more;
		public static final int file_menu_move;
		public static final int file_menu_new;
		public static final int file_menu_new_folder;
		public static final int file_menu_refresh;
		public static final int file_menu_rename;
		public static final int file_menu_select_all;
		public static final int file_menu_send;
		public static final int file_menu_share;
		public static final int file_menu_sort;
		public static final int file_menu_upload;
		public static final int file_menu_upload_here;
		public static final int file_menu_viewmode_grid;
		public static final int file_menu_viewmode_list;
		public static final int file_menu_viewmode_thumbnail;
		public static final int file_name_enter_text;
		public static final int file_name_label;
		public static final int file_save_to_label;
		public static final int file_type;
		public static final int file_type_label;
		public static final int fileprop_key;
		public static final int fileprop_value;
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
		public static final int id_tag_filtertype;
		public static final int id_tag_position;
		public static final int id_tag_sortby;
		public static final int id_tag_template;
		public static final int id_tag_viewholder;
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
		public static final int main_view;
		public static final int manager_empty_image;
		public static final int manager_empty_label;
		public static final int manager_empty_message;
		public static final int manager_empty_progress;
		public static final int manager_extensions_radio_group;
		public static final int manager_file_extension;
		public static final int manager_file_name_label;
		public static final int manager_file_type_label;
		public static final int menu_about;
		public static final int menu_cancel;
		public static final int menu_delete;
		public static final int menu_delete_all;
		public static final int menu_extra_action_1;
		public static final int menu_extra_action_2;
		public static final int menu_find;
		public static final int menu_font_download;
		public static final int menu_font_downloaded;
		public static final int menu_help;
		public static final int menu_login;
		public static final int menu_logout;
		public static final int menu_new;
		public static final int menu_new_calc;
		public static final int menu_new_show;
		public static final int menu_new_template;
		public static final int menu_new_write;
		public static final int menu_preference;
		public static final int menu_template_delete_mode;
		public static final int menu_template_delete_mode_exit;
		public static final int menu_template_download;
		public static final int menu_template_mode;
		public static final int message;
		public static final int multiply;
		public static final int name;
		public static final int permission_eula_contacts_optional;
		public static final int permission_eula_storage_required;
		public static final int permission_list;
		public static final int popup_checkbox;
		public static final int progress_bar;
		public static final int progressbar;
		public static final int progressbar1;
		public static final int progressbar2;
		public static final int progresstext;
		public static final int progresstext1;
		public static final int progresstext2;
		public static final int resolve_list_item_icon;
		public static final int resolve_list_item_text1;
		public static final int resolve_list_item_text2;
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
		public static final int share_add_email;
		public static final int share_btn;
		public static final int share_choose_email;
		public static final int share_email_item_delete;
		public static final int share_email_item_email;
		public static final int share_email_list;
		public static final int share_images_quality_spinner;
		public static final int share_images_type_spinner;
		public static final int share_message;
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

		static {
			about_link = BGFind.getIdid("about_link");
			about_link_about = BGFind.getIdid("about_link_about");
			about_link_acknowledgement = BGFind.getIdid("about_link_acknowledgement");
			about_link_help = BGFind.getIdid("about_link_help");
			about_link_privacy = BGFind.getIdid("about_link_privacy");
			about_link_support = BGFind.getIdid("about_link_support");
			about_link_terms = BGFind.getIdid("about_link_terms");
			accept = BGFind.getIdid("accept");
			activate_desc = BGFind.getIdid("activate_desc");
			activate_later = BGFind.getIdid("activate_later");
			activate_now = BGFind.getIdid("activate_now");
			app_icon = BGFind.getIdid("app_icon");
			btn_choose = BGFind.getIdid("btn_choose");
			btn_choose_frame = BGFind.getIdid("btn_choose_frame");
			btn_dialog_4_buttons_left_1 = BGFind.getIdid("btn_dialog_4_buttons_left_1");
			btn_dialog_4_buttons_left_2 = BGFind.getIdid("btn_dialog_4_buttons_left_2");
			btn_dialog_4_buttons_left_3 = BGFind.getIdid("btn_dialog_4_buttons_left_3");
			btn_dialog_4_buttons_left_4 = BGFind.getIdid("btn_dialog_4_buttons_left_4");
			btn_permission_eula_confirm = BGFind.getIdid("btn_permission_eula_confirm");
			btn_save_as_cancel = BGFind.getIdid("btn_save_as_cancel");
			btn_save_as_ok = BGFind.getIdid("btn_save_as_ok");
			btn_save_to = BGFind.getIdid("btn_save_to");
			button = BGFind.getIdid("button");
			checkbox = BGFind.getIdid("checkbox");
			choose_file_browse = BGFind.getIdid("choose_file_browse");
			choose_file_filepath = BGFind.getIdid("choose_file_filepath");
			choose_file_filepath_text = BGFind.getIdid("choose_file_filepath_text");
			choose_folder_btn = BGFind.getIdid("choose_folder_btn");
			choose_folder_desc = BGFind.getIdid("choose_folder_desc");
			choose_folder_desc_divider = BGFind.getIdid("choose_folder_desc_divider");
			choose_folder_divider = BGFind.getIdid("choose_folder_divider");
			choose_folder_list = BGFind.getIdid("choose_folder_list");
			choose_folder_list_empty = BGFind.getIdid("choose_folder_list_empty");
			common_action_preview_attach = BGFind.getIdid("common_action_preview_attach");
			common_dummy_view = BGFind.getIdid("common_dummy_view");
			content_filelist_empty = BGFind.getIdid("content_filelist_empty");
			content_filelist_list = BGFind.getIdid("content_filelist_list");
			contextmenu_bar = BGFind.getIdid("contextmenu_bar");
			decline = BGFind.getIdid("decline");
			default_filelist_item_desc = BGFind.getIdid("default_filelist_item_desc");
			default_filelist_item_icon = BGFind.getIdid("default_filelist_item_icon");
			default_filelist_item_name = BGFind.getIdid("default_filelist_item_name");
			email_chooser_choose = BGFind.getIdid("email_chooser_choose");
			email_chooser_item_check = BGFind.getIdid("email_chooser_item_check");
			email_chooser_item_email = BGFind.getIdid("email_chooser_item_email");
			email_chooser_item_name = BGFind.getIdid("email_chooser_item_name");
			email_chooser_item_photo = BGFind.getIdid("email_chooser_item_photo");
			empty_image = BGFind.getIdid("empty_image");
			empty_label = BGFind.getIdid("empty_label");
			empty_message = BGFind.getIdid("empty_message");
			empty_progress = BGFind.getIdid("empty_progress");
			empty_progress_message = BGFind.getIdid("empty_progress_message");
			enter_text = BGFind.getIdid("enter_text");
			enter_text_layout = BGFind.getIdid("enter_text_layout");
			err_ok_button = BGFind.getIdid("err_ok_button");
			err_oom_kill_button = BGFind.getIdid("err_oom_kill_button");
			err_oom_ok_button = BGFind.getIdid("err_oom_ok_button");
			eula_content = BGFind.getIdid("eula_content");
			eula_main_content = BGFind.getIdid("eula_main_content");
			eula_scrollView = BGFind.getIdid("eula_scrollView");
			exit_banner_button_frame = BGFind.getIdid("exit_banner_button_frame");
			exit_banner_cancel_button = BGFind.getIdid("exit_banner_cancel_button");
			exit_banner_middle_button = BGFind.getIdid("exit_banner_middle_button");
			exit_banner_middle_description = BGFind.getIdid("exit_banner_middle_description");
			exit_banner_middle_frame = BGFind.getIdid("exit_banner_middle_frame");
			exit_banner_ok_button = BGFind.getIdid("exit_banner_ok_button");
			exit_banner_title_image = BGFind.getIdid("exit_banner_title_image");
			extensions_radio_group = BGFind.getIdid("extensions_radio_group");
			field_input = BGFind.getIdid("field_input");
			file_extension = BGFind.getIdid("file_extension");
			file_menu_allcheck = BGFind.getIdid("file_menu_allcheck");
			file_menu_check = BGFind.getIdid("file_menu_check");
			file_menu_choose_online = BGFind.getIdid("file_menu_choose_online");
			file_menu_copy = BGFind.getIdid("file_menu_copy");
			file_menu_copy_to_clipboard = BGFind.getIdid("file_menu_copy_to_clipboard");
			file_menu_delete = BGFind.getIdid("file_menu_delete");
			file_menu_delete_all = BGFind.getIdid("file_menu_delete_all");
			file_menu_deselect_all = BGFind.getIdid("file_menu_deselect_all");
			file_menu_download = BGFind.getIdid("file_menu_download");
			file_menu_exit = BGFind.getIdid("file_menu_exit");
			file_menu_link_share = BGFind.getIdid("file_menu_link_share");
			file_menu_more = BGFind.getIdid("file_menu_more");
			file_menu_move = BGFind.getIdid("file_menu_move");
			file_menu_new = BGFind.getIdid("file_menu_new");
			file_menu_new_folder = BGFind.getIdid("file_menu_new_folder");
			file_menu_refresh = BGFind.getIdid("file_menu_refresh");
			file_menu_rename = BGFind.getIdid("file_menu_rename");
			file_menu_select_all = BGFind.getIdid("file_menu_select_all");
			file_menu_send = BGFind.getIdid("file_menu_send");
			file_menu_share = BGFind.getIdid("file_menu_share");
			file_menu_sort = BGFind.getIdid("file_menu_sort");
			file_menu_upload = BGFind.getIdid("file_menu_upload");
			file_menu_upload_here = BGFind.getIdid("file_menu_upload_here");
			file_menu_viewmode_grid = BGFind.getIdid("file_menu_viewmode_grid");
			file_menu_viewmode_list = BGFind.getIdid("file_menu_viewmode_list");
			file_menu_viewmode_thumbnail = BGFind.getIdid("file_menu_viewmode_thumbnail");
			file_name_enter_text = BGFind.getIdid("file_name_enter_text");
			file_name_label = BGFind.getIdid("file_name_label");
			file_save_to_label = BGFind.getIdid("file_save_to_label");
			file_type = BGFind.getIdid("file_type");
			file_type_label = BGFind.getIdid("file_type_label");
			fileprop_key = BGFind.getIdid("fileprop_key");
			fileprop_value = BGFind.getIdid("fileprop_value");
			findview_buttons = BGFind.getIdid("findview_buttons");
			findview_find_textview = BGFind.getIdid("findview_find_textview");
			findview_message = BGFind.getIdid("findview_message");
			findview_next_btn = BGFind.getIdid("findview_next_btn");
			findview_option_1 = BGFind.getIdid("findview_option_1");
			findview_option_2 = BGFind.getIdid("findview_option_2");
			findview_option_btn = BGFind.getIdid("findview_option_btn");
			findview_prev_btn = BGFind.getIdid("findview_prev_btn");
			findview_replace_btn = BGFind.getIdid("findview_replace_btn");
			findview_replace_textview = BGFind.getIdid("findview_replace_textview");
			hyperlink_text_edit = BGFind.getIdid("hyperlink_text_edit");
			hyperlink_text_label = BGFind.getIdid("hyperlink_text_label");
			hyperlink_url_label = BGFind.getIdid("hyperlink_url_label");
			hyperlink_url_text = BGFind.getIdid("hyperlink_url_text");
			id_msg_dialog_4buttons = BGFind.getIdid("id_msg_dialog_4buttons");
			id_tag_filtertype = BGFind.getIdid("id_tag_filtertype");
			id_tag_position = BGFind.getIdid("id_tag_position");
			id_tag_sortby = BGFind.getIdid("id_tag_sortby");
			id_tag_template = BGFind.getIdid("id_tag_template");
			id_tag_viewholder = BGFind.getIdid("id_tag_viewholder");
			install_state_text = BGFind.getIdid("install_state_text");
			label_copyright = BGFind.getIdid("label_copyright");
			label_err_msg = BGFind.getIdid("label_err_msg");
			label_input_msg = BGFind.getIdid("label_input_msg");
			label_oom_err_msg = BGFind.getIdid("label_oom_err_msg");
			label_product = BGFind.getIdid("label_product");
			label_serial = BGFind.getIdid("label_serial");
			label_version = BGFind.getIdid("label_version");
			license_text = BGFind.getIdid("license_text");
			links = BGFind.getIdid("links");
			list_item_desc = BGFind.getIdid("list_item_desc");
			list_item_icon = BGFind.getIdid("list_item_icon");
			list_item_title = BGFind.getIdid("list_item_title");
			ll_permission_eula_contacts = BGFind.getIdid("ll_permission_eula_contacts");
			ll_permission_eula_storage = BGFind.getIdid("ll_permission_eula_storage");
			main_content = BGFind.getIdid("main_content");
			main_view = BGFind.getIdid("main_view");
			manager_empty_image = BGFind.getIdid("manager_empty_image");
			manager_empty_label = BGFind.getIdid("manager_empty_label");
			manager_empty_message = BGFind.getIdid("manager_empty_message");
			manager_empty_progress = BGFind.getIdid("manager_empty_progress");
			manager_extensions_radio_group = BGFind.getIdid("manager_extensions_radio_group");
			manager_file_extension = BGFind.getIdid("manager_file_extension");
			manager_file_name_label = BGFind.getIdid("manager_file_name_label");
			manager_file_type_label = BGFind.getIdid("manager_file_type_label");
			menu_about = BGFind.getIdid("menu_about");
			menu_cancel = BGFind.getIdid("menu_cancel");
			menu_delete = BGFind.getIdid("menu_delete");
			menu_delete_all = BGFind.getIdid("menu_delete_all");
			menu_extra_action_1 = BGFind.getIdid("menu_extra_action_1");
			menu_extra_action_2 = BGFind.getIdid("menu_extra_action_2");
			menu_find = BGFind.getIdid("menu_find");
			menu_font_download = BGFind.getIdid("menu_font_download");
			menu_font_downloaded = BGFind.getIdid("menu_font_downloaded");
			menu_help = BGFind.getIdid("menu_help");
			menu_login = BGFind.getIdid("menu_login");
			menu_logout = BGFind.getIdid("menu_logout");
			menu_new = BGFind.getIdid("menu_new");
			menu_new_calc = BGFind.getIdid("menu_new_calc");
			menu_new_show = BGFind.getIdid("menu_new_show");
			menu_new_template = BGFind.getIdid("menu_new_template");
			menu_new_write = BGFind.getIdid("menu_new_write");
			menu_preference = BGFind.getIdid("menu_preference");
			menu_template_delete_mode = BGFind.getIdid("menu_template_delete_mode");
			menu_template_delete_mode_exit = BGFind.getIdid("menu_template_delete_mode_exit");
			menu_template_download = BGFind.getIdid("menu_template_download");
			menu_template_mode = BGFind.getIdid("menu_template_mode");
			message = BGFind.getIdid("message");
			multiply = BGFind.getIdid("multiply");
			name = BGFind.getIdid("name");
			permission_eula_contacts_optional = BGFind.getIdid("permission_eula_contacts_optional");
			permission_eula_storage_required = BGFind.getIdid("permission_eula_storage_required");
			permission_list = BGFind.getIdid("permission_list");
			popup_checkbox = BGFind.getIdid("popup_checkbox");
			progress_bar = BGFind.getIdid("progress_bar");
			progressbar = BGFind.getIdid("progressbar");
			progressbar1 = BGFind.getIdid("progressbar1");
			progressbar2 = BGFind.getIdid("progressbar2");
			progresstext = BGFind.getIdid("progresstext");
			progresstext1 = BGFind.getIdid("progresstext1");
			progresstext2 = BGFind.getIdid("progresstext2");
			resolve_list_item_icon = BGFind.getIdid("resolve_list_item_icon");
			resolve_list_item_text1 = BGFind.getIdid("resolve_list_item_text1");
			resolve_list_item_text2 = BGFind.getIdid("resolve_list_item_text2");
			scribble_actionbar = BGFind.getIdid("scribble_actionbar");
			scribble_main_pad = BGFind.getIdid("scribble_main_pad");
			scribblepad_action_delete = BGFind.getIdid("scribblepad_action_delete");
			scribblepad_action_done = BGFind.getIdid("scribblepad_action_done");
			scribblepad_action_exit = BGFind.getIdid("scribblepad_action_exit");
			scribblepad_action_fill_color = BGFind.getIdid("scribblepad_action_fill_color");
			scribblepad_action_format = BGFind.getIdid("scribblepad_action_format");
			scribblepad_action_fullscreen = BGFind.getIdid("scribblepad_action_fullscreen");
			scribblepad_action_line_color = BGFind.getIdid("scribblepad_action_line_color");
			scribblepad_action_switch_input_mode = BGFind.getIdid("scribblepad_action_switch_input_mode");
			share_add_email = BGFind.getIdid("share_add_email");
			share_btn = BGFind.getIdid("share_btn");
			share_choose_email = BGFind.getIdid("share_choose_email");
			share_email_item_delete = BGFind.getIdid("share_email_item_delete");
			share_email_item_email = BGFind.getIdid("share_email_item_email");
			share_email_list = BGFind.getIdid("share_email_list");
			share_images_quality_spinner = BGFind.getIdid("share_images_quality_spinner");
			share_images_type_spinner = BGFind.getIdid("share_images_type_spinner");
			share_message = BGFind.getIdid("share_message");
			srcIn = BGFind.getIdid("srcIn");
			stat_icon = BGFind.getIdid("stat_icon");
			stat_progressbar = BGFind.getIdid("stat_progressbar");
			stat_rate = BGFind.getIdid("stat_rate");
			stat_title = BGFind.getIdid("stat_title");
			textedit_done = BGFind.getIdid("textedit_done");
			textedit_edit = BGFind.getIdid("textedit_edit");
			title = BGFind.getIdid("title");
			tts_play = BGFind.getIdid("tts_play");
			tts_progress = BGFind.getIdid("tts_progress");
			tts_stop = BGFind.getIdid("tts_stop");
			txtv_permission_eula_agree_description = BGFind.getIdid("txtv_permission_eula_agree_description");
			txtv_permission_eula_title = BGFind.getIdid("txtv_permission_eula_title");
			ui_print_range_all = BGFind.getIdid("ui_print_range_all");
			ui_print_range_current = BGFind.getIdid("ui_print_range_current");
			ui_print_range_from_text = BGFind.getIdid("ui_print_range_from_text");
			ui_print_range_from_to = BGFind.getIdid("ui_print_range_from_to");
			ui_print_range_group = BGFind.getIdid("ui_print_range_group");
			ui_print_range_to_text = BGFind.getIdid("ui_print_range_to_text");
		}
	}

    public static final class style {
		public static final int TFDefaultTheme = BGFind.getIdstyle("TFDefaultTheme");
		public static final int TFDefaultTheme_Overlay = BGFind.getIdstyle("TFDefaultTheme_Overlay");
		public static final int DarkTranslucentTheme = BGFind.getIdstyle("DarkTranslucentTheme");
		public static final int DefaultActionMode = BGFind.getIdstyle("DefaultActionMode");
		public static final int DefaultActionMode_Text = BGFind.getIdstyle("DefaultActionMode_Text");
		public static final int DefaultActionBar = BGFind.getIdstyle("DefaultActionBar");
		public static final int DefaultActionBar_Translucent = BGFind.getIdstyle("DefaultActionBar_Translucent");
		public static final int DefaultActionBar_TitleTextStyle = BGFind.getIdstyle("DefaultActionBar_TitleTextStyle");
		public static final int TextAppearance_Small_Link = BGFind.getIdstyle("TextAppearance_Small_Link");
		public static final int TextAppearance_Small_Link_Bold = BGFind.getIdstyle("TextAppearance_Small_Link_Bold");
		public static final int TextAppearance_Small_Link_Bold_Secondary = BGFind.getIdstyle("TextAppearance_Small_Link_Bold_Secondary");
		public static final int managerActionBarStyle = BGFind.getIdstyle("managerActionBarStyle");
		public static final int FadeAnimation = BGFind.getIdstyle("FadeAnimation");
		public static final int fileFilterMenuStyle_all = BGFind.getIdstyle("fileFilterMenuStyle_all");
		public static final int fileFilterMenuStyle_calc = BGFind.getIdstyle("fileFilterMenuStyle_calc");
		public static final int fileFilterMenuStyle_hwp = BGFind.getIdstyle("fileFilterMenuStyle_hwp");
		public static final int fileFilterMenuStyle_pdf = BGFind.getIdstyle("fileFilterMenuStyle_pdf");
		public static final int fileFilterMenuStyle_show = BGFind.getIdstyle("fileFilterMenuStyle_show");
		public static final int fileFilterMenuStyle_write = BGFind.getIdstyle("fileFilterMenuStyle_write");
		public static final int homeMenuTextStyle = BGFind.getIdstyle("homeMenuTextStyle");
		public static final int mainFrameStyle = BGFind.getIdstyle("mainFrameStyle");
		public static final int managerHomeActionBarStyle = BGFind.getIdstyle("managerHomeActionBarStyle");
		public static final int managerOverflowButtonStyle = BGFind.getIdstyle("managerOverflowButtonStyle");
		public static final int ViewerActionBar = BGFind.getIdstyle("ViewerActionBar");
		public static final int ViewerActionBar_Translucent = BGFind.getIdstyle("ViewerActionBar_Translucent");
		public static final int ViewerActionBar_PopupMenuTextStyle = BGFind.getIdstyle("ViewerActionBar_PopupMenuTextStyle");
		public static final int ViewerActionBar_TitleTextStyle = BGFind.getIdstyle("ViewerActionBar_TitleTextStyle");
		public static final int MorePopupAnimation = BGFind.getIdstyle("MorePopupAnimation");
		public static final int TFDefaultTheme_Viewer = BGFind.getIdstyle("TFDefaultTheme_Viewer");
		public static final int TFDefaultTheme_Editor = BGFind.getIdstyle("TFDefaultTheme_Editor");
		public static final int TFDefaultTheme_Viewer_NoOverlay = BGFind.getIdstyle("TFDefaultTheme_Viewer_NoOverlay");
		public static final int TFDefaultTheme_AlertDialog = BGFind.getIdstyle("TFDefaultTheme_AlertDialog");
		public static final int TFDefaultTheme_ButtonStyle = BGFind.getIdstyle("TFDefaultTheme_ButtonStyle");
		public static final int TFDefaultTheme_borderlessButtonStyle = BGFind.getIdstyle("TFDefaultTheme_borderlessButtonStyle");
		public static final int TFDefaultTheme_ActionModeButton = BGFind.getIdstyle("TFDefaultTheme_ActionModeButton");
		public static final int TFDefaultTheme_NoActionBar = BGFind.getIdstyle("TFDefaultTheme_NoActionBar");
		public static final int TFDefaultTheme_NoBackground = BGFind.getIdstyle("TFDefaultTheme_NoBackground");
		public static final int TFDefaultTheme_NoDisplay = BGFind.getIdstyle("TFDefaultTheme_NoDisplay");
		public static final int TFDefaultTheme_OverFlow = BGFind.getIdstyle("TFDefaultTheme_OverFlow");
		public static final int TFDefaultTheme_DropDownListView = BGFind.getIdstyle("TFDefaultTheme_DropDownListView");
		public static final int TFDefaultTheme_Dialog = BGFind.getIdstyle("TFDefaultTheme_Dialog");
		public static final int TFDefaultTheme_ListViewStyle = BGFind.getIdstyle("TFDefaultTheme_ListViewStyle");
		public static final int ManagerDefaultTheme = BGFind.getIdstyle("ManagerDefaultTheme");
		public static final int ManagerDefaultTheme_Dialog = BGFind.getIdstyle("ManagerDefaultTheme_Dialog");
		public static final int ManagerDefaultTheme_Dialog_NoActionBar = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar");
		public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Dialog_NoActionBar_Transparent");
		public static final int ManagerDefaultTheme_Home = BGFind.getIdstyle("ManagerDefaultTheme_Home");
		public static final int ManagerDefaultTheme_Transparent = BGFind.getIdstyle("ManagerDefaultTheme_Transparent");
		public static final int ManagerBaseTheme = BGFind.getIdstyle("ManagerBaseTheme");
		public static final int ManagerBlueTheme = BGFind.getIdstyle("ManagerBlueTheme");
		public static final int ManagerBlueTheme_Home = BGFind.getIdstyle("ManagerBlueTheme_Home");
		public static final int ManagerBlueTheme_Transparent = BGFind.getIdstyle("ManagerBlueTheme_Transparent");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_hwp");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_pdf");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_show = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_show");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_write = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_write");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_calc");
		public static final int ManagerBlueTheme_fileFilterMenuStyle_all = BGFind.getIdstyle("ManagerBlueTheme_fileFilterMenuStyle_all");
		public static final int ManagerBlueTheme_homeMenuTextStyle = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle");
		public static final int ManagerBlueTheme_FileFilterInfoIconStyle = BGFind.getIdstyle("ManagerBlueTheme_FileFilterInfoIconStyle");
		public static final int bottomMenuStyle = BGFind.getIdstyle("bottomMenuStyle");
		public static final int homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("homeMenuTextStyle_for_layer_small");
		public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = BGFind.getIdstyle("ManagerBlueTheme_homeMenuTextStyle_for_layer_small");
		public static final int InstallFontDialog = BGFind.getIdstyle("InstallFontDialog");
		public static final int FileFilterInfoIconStyle = BGFind.getIdstyle("FileFilterInfoIconStyle");
		public static final int actionBarTitleTextStyle = BGFind.getIdstyle("actionBarTitleTextStyle");
		public static final int FinderView = BGFind.getIdstyle("FinderView");
	}

    public static final class xml {
		public static final int preferences_manager = BGFind.getIdxml("preferences_manager");
		public static final int pref_about = BGFind.getIdxml("pref_about");
		public static final int pref_file_properties = BGFind.getIdxml("pref_file_properties");
		public static final int pref_manage_cache = BGFind.getIdxml("pref_manage_cache");
		public static final int pref_opensource_licenses = BGFind.getIdxml("pref_opensource_licenses");
		public static final int searchable = BGFind.getIdxml("searchable");
		public static final int file_provider = BGFind.getIdxml("file_provider");
	}

    public static final class styleable {
		public static final int[] common_colorFilteredImageView = {BGFind.getIdattr("common_colorFilterMode"),
				BGFind.getIdattr("common_pressedColor"), BGFind.getIdattr("common_skipColorFilter")};
		public static final int common_colorFilteredImageView_common_colorFilterMode = BGFind.getIdstyleable("common_colorFilteredImageView_common_colorFilterMode");
		public static final int common_colorFilteredImageView_common_pressedColor = BGFind.getIdstyleable("common_colorFilteredImageView_common_pressedColor");
		public static final int common_colorFilteredImageView_common_skipColorFilter = BGFind.getIdstyleable("common_colorFilteredImageView_common_skipColorFilter");
		public static final int[] FinderView = {BGFind.getIdattr("mainBackground"),
				BGFind.getIdattr("nextButtonBackground"), BGFind.getIdattr("optionButtonBackground"),
				BGFind.getIdattr("optionPopupBackground"), BGFind.getIdattr("optionPopupTextColor"),
				BGFind.getIdattr("prevButtonBackground"), BGFind.getIdattr("textViewBackground"),
				BGFind.getIdattr("textViewColor"), BGFind.getIdattr("textViewHintColor"),
				BGFind.getIdattr("visibleFindIcon")};
		public static final int FinderView_mainBackground = BGFind.getIdstyleable("FinderView_mainBackground");
		public static final int FinderView_nextButtonBackground = BGFind.getIdstyleable("FinderView_nextButtonBackground");
		public static final int FinderView_optionButtonBackground = BGFind.getIdstyleable("FinderView_optionButtonBackground");
		public static final int FinderView_optionPopupBackground = BGFind.getIdstyleable("FinderView_optionPopupBackground");
		public static final int FinderView_optionPopupTextColor = BGFind.getIdstyleable("FinderView_optionPopupTextColor");
		public static final int FinderView_prevButtonBackground = BGFind.getIdstyleable("FinderView_prevButtonBackground");
		public static final int FinderView_textViewBackground = BGFind.getIdstyleable("FinderView_textViewBackground");
		public static final int FinderView_textViewColor = BGFind.getIdstyleable("FinderView_textViewColor");
		public static final int FinderView_textViewHintColor = BGFind.getIdstyleable("FinderView_textViewHintColor");
		public static final int FinderView_visibleFindIcon = BGFind.getIdstyleable("FinderView_visibleFindIcon");
	}

    public static final class string {
        public static final int msg_exit_confirm = BGFind.getIdstring("msg_exit_confirm");
        public static final int save_as = BGFind.getIdstring("save_as");
        public static final int saveas_msg_existing_file = BGFind.getIdstring("saveas_msg_existing_file");
        public static final int new_file_hint = BGFind.getIdstring("new_file_hint");
        public static final int cancel = BGFind.getIdstring("cancel");
        public static final int choose = BGFind.getIdstring("choose");
        public static final int copy = BGFind.getIdstring("copy");
        public static final int delete = BGFind.getIdstring("delete");
        public static final int directory = BGFind.getIdstring("directory");
        public static final int internal_storage = BGFind.getIdstring("internal_storage");
        public static final int move = BGFind.getIdstring("move");
        public static final int msg_add_favorite = BGFind.getIdstring("msg_add_favorite");
        public static final int msg_copy_completed = BGFind.getIdstring("msg_copy_completed");
        public static final int msg_copy_failed = BGFind.getIdstring("msg_copy_failed");
        public static final int msg_delete_cancelled = BGFind.getIdstring("msg_delete_cancelled");
        public static final int msg_delete_completed = BGFind.getIdstring("msg_delete_completed");
        public static final int msg_delete_fail_all_files = BGFind.getIdstring("msg_delete_fail_all_files");
        public static final int msg_delete_fail_some_files = BGFind.getIdstring("msg_delete_fail_some_files");
        public static final int msg_exist_file_name = BGFind.getIdstring("msg_exist_file_name");
        public static final int msg_exist_folder_name = BGFind.getIdstring("msg_exist_folder_name");
        public static final int msg_file_not_found = BGFind.getIdstring("msg_file_not_found");
        public static final int msg_file_operation_success = BGFind.getIdstring("msg_file_operation_success");
        public static final int msg_invalid_filename = BGFind.getIdstring("msg_invalid_filename");
        public static final int msg_logout = BGFind.getIdstring("msg_logout");
        public static final int msg_move_cancelled = BGFind.getIdstring("msg_move_cancelled");
        public static final int msg_move_completed = BGFind.getIdstring("msg_move_completed");
        public static final int msg_move_failed = BGFind.getIdstring("msg_move_failed");
        public static final int msg_newfolder_completed = BGFind.getIdstring("msg_newfolder_completed");
        public static final int msg_newfolder_failed = BGFind.getIdstring("msg_newfolder_failed");
        public static final int msg_no_files = BGFind.getIdstring("msg_no_files");
        public static final int msg_online_copy_failed = BGFind.getIdstring("msg_online_copy_failed");
        public static final int msg_online_delete_fail_files = BGFind.getIdstring("msg_online_delete_fail_files");
        public static final int msg_online_move_failed = BGFind.getIdstring("msg_online_move_failed");
        public static final int msg_processing = BGFind.getIdstring("msg_processing");
        public static final int msg_remove_all_success = BGFind.getIdstring("msg_remove_all_success");
        public static final int msg_remove_favorite = BGFind.getIdstring("msg_remove_favorite");
        public static final int msg_remove_success = BGFind.getIdstring("msg_remove_success");
        public static final int msg_rename_completed = BGFind.getIdstring("msg_rename_completed");
        public static final int msg_rename_confirm_extension = BGFind.getIdstring("msg_rename_confirm_extension");
        public static final int msg_rename_failed = BGFind.getIdstring("msg_rename_failed");
        public static final int msg_save_to = BGFind.getIdstring("msg_save_to");
        public static final int msg_search_hint = BGFind.getIdstring("msg_search_hint");
        public static final int msg_text_input_limited = BGFind.getIdstring("msg_text_input_limited");
        public static final int msg_uploader_connection_fail = BGFind.getIdstring("msg_uploader_connection_fail");
        public static final int msg_online_no_account = BGFind.getIdstring("msg_online_no_account");
        public static final int new_folder_hint = BGFind.getIdstring("new_folder_hint");
        public static final int new_folder_title = BGFind.getIdstring("new_folder_title");
        public static final int no = BGFind.getIdstring("no");
        public static final int ok = BGFind.getIdstring("ok");
        public static final int rename = BGFind.getIdstring("rename");
        public static final int rename_label = BGFind.getIdstring("rename_label");
        public static final int rename_title = BGFind.getIdstring("rename_title");
        public static final int search_title = BGFind.getIdstring("search_title");
        public static final int share = BGFind.getIdstring("share");
        public static final int sort_title = BGFind.getIdstring("sort_title");
        public static final int sortby_date = BGFind.getIdstring("sortby_date");
        public static final int sortby_format = BGFind.getIdstring("sortby_format");
        public static final int sortby_name = BGFind.getIdstring("sortby_name");
        public static final int sortby_size = BGFind.getIdstring("sortby_size");

		public static final int tts_title = BGFind.getIdstring("tts_title");
		public static final int undetect_shapes = BGFind.getIdstring("undetect_shapes");
		public static final int up_directory = BGFind.getIdstring("up_directory");
		public static final int underline = BGFind.getIdstring("underline");
		public static final int ungroup = BGFind.getIdstring("ungroup");
		public static final int update = BGFind.getIdstring("update");
		public static final int txt_none_select_item = BGFind.getIdstring("txt_none_select_item");
		public static final int txt_file_size = BGFind.getIdstring("txt_file_size");
		public static final int tooltip_guide_message = BGFind.getIdstring("tooltip_guide_message");
		public static final int type = BGFind.getIdstring("type");
		public static final int title_purchase = BGFind.getIdstring("title_purchase");
		public static final int txt_ack = BGFind.getIdstring("txt_ack");
		public static final int word = BGFind.getIdstring("word");
		public static final int txt_file_format = BGFind.getIdstring("txt_file_format");
		public static final int unpacked_dialog_install_state_text = BGFind.getIdstring("unpacked_dialog_install_state_text");
		public static final int vertical_page_scrolling = BGFind.getIdstring("vertical_page_scrolling");
		public static final int txt_about = BGFind.getIdstring("txt_about");
		public static final int title_application_error = BGFind.getIdstring("title_application_error");
		public static final int title_no_network_connection = BGFind.getIdstring("title_no_network_connection");
		public static final int title_unlicensed = BGFind.getIdstring("title_unlicensed");
		public static final int tts_install_message = BGFind.getIdstring("tts_install_message");
		public static final int tts_install_title = BGFind.getIdstring("tts_install_title");
		public static final int txt_contact_us = BGFind.getIdstring("txt_contact_us");
		public static final int txt_help = BGFind.getIdstring("txt_help");
		public static final int txt_last_modify_date = BGFind.getIdstring("txt_last_modify_date");
		public static final int txt_privacy = BGFind.getIdstring("txt_privacy");
		public static final int txt_support = BGFind.getIdstring("txt_support");
		public static final int txt_terms = BGFind.getIdstring("txt_terms");
		public static final int undo = BGFind.getIdstring("undo");
		public static final int up_directory_des = BGFind.getIdstring("up_directory_des");
		public static final int upload = BGFind.getIdstring("upload");
		public static final int upload_cancel = BGFind.getIdstring("upload_cancel");
		public static final int upload_here = BGFind.getIdstring("upload_here");
		public static final int upload_title = BGFind.getIdstring("upload_title");
		public static final int url_about = BGFind.getIdstring("url_about");
		public static final int url_about_ko = BGFind.getIdstring("url_about_ko");
		public static final int url_ack = BGFind.getIdstring("url_ack");
		public static final int url_ack_ko = BGFind.getIdstring("url_ack_ko");
		public static final int url_help = BGFind.getIdstring("url_help");
		public static final int url_help_ko = BGFind.getIdstring("url_help_ko");
		public static final int url_privacy = BGFind.getIdstring("url_privacy");
		public static final int url_privacy_ko = BGFind.getIdstring("url_privacy_ko");
		public static final int url_support = BGFind.getIdstring("url_support");
		public static final int url_support_ko = BGFind.getIdstring("url_support_ko");
		public static final int url_terms = BGFind.getIdstring("url_terms");
		public static final int url_terms_ko = BGFind.getIdstring("url_terms_ko");
		public static final int view = BGFind.getIdstring("view");
		public static final int yes = BGFind.getIdstring("yes");
		public static final int zoom = BGFind.getIdstring("zoom");
		public static final int zoom_in = BGFind.getIdstring("zoom_in");
		public static final int zoom_out = BGFind.getIdstring("zoom_out");
	}

    public static final class drawable {
        public static final int ic_device_phone = BGFind.getIddrawable("ic_device_phone");
        public static final int ic_file_doc = BGFind.getIddrawable("ic_file_doc");
        public static final int ic_file_etc = BGFind.getIddrawable("ic_file_etc");
        public static final int ic_file_hwp = BGFind.getIddrawable("ic_file_hwp");
        public static final int ic_file_pdf = BGFind.getIddrawable("ic_file_pdf");
        public static final int ic_file_ppt = BGFind.getIddrawable("ic_file_ppt");
        public static final int ic_file_xls = BGFind.getIddrawable("ic_file_xls");
        public static final int ic_folder = BGFind.getIddrawable("ic_folder");
        public static final int ic_folder_up = BGFind.getIddrawable("ic_folder_up");
        public static final int ic_sdcard = BGFind.getIddrawable("ic_sdcard");
        public static final int actionbar_item_bg = BGFind.getIddrawable("actionbar_item_bg");
    }

    public static final class layout {
        public static final int choose_file = BGFind.getIdlayout("choose_file");
        public static final int content_filelist = BGFind.getIdlayout("content_filelist");
        public static final int default_filelist_item = BGFind.getIdlayout("default_filelist_item");
        public static final int enter_text = BGFind.getIdlayout("enter_text");
        public static final int save_as = BGFind.getIdlayout("save_as");
    }

    public static final class bool {
        public static final int isTablet = BGFind.getIdbool("isTablet");
    }

    public static final class array {
        public static final int back_key_summaries_phone = BGFind.getIdarray("back_key_summaries_phone");
        public static final int back_key_summaries_tablet = BGFind.getIdarray("back_key_summaries_tablet");
    }

}
