package com.fenvidor.android.show;

import com.lordedor.BGFind;

public class R {

    public static final class id {

        public static final int show_drawable_dualview = BGFind.getIdid("show_drawable_dualview");

        public static final int show_drawable_native_slide_view = BGFind.getIdid("show_drawable_native_slide_view");

        public static final int slideshow_divider = BGFind.getIdid("slideshow_divider");

        public static final int slideshow_divider1 = BGFind.getIdid("slideshow_divider1");

        public static final int show_comment_content_scroller = BGFind.getIdid("show_comment_content_scroller");

        public static final int show_ui_slideshow_stub = BGFind.getIdid("show_ui_slideshow_stub");

        public static final int show_ui_slideshow_ink_toolbar_controls_stub = BGFind.getIdid("show_ui_slideshow_ink_toolbar_controls_stub");

        public static final int show_ui_slideshow_controls_stub = BGFind.getIdid("show_ui_slideshow_controls_stub");

        public static final int show_slideshow_share_option_server_button = BGFind.getIdid("show_slideshow_share_option_server_button");

        public static final int show_slideshow_share_option_client_button = BGFind.getIdid("show_slideshow_share_option_client_button");

        public static final int show_action_zoom = BGFind.getIdid("show_action_zoom");

        public static final int show_action_text_select_word = BGFind.getIdid("show_action_text_select_word");

        public static final int show_action_text_select_all = BGFind.getIdid("show_action_text_select_all");

        public static final int show_action_text_move_caret = BGFind.getIdid("show_action_text_move_caret");

        public static final int show_action_text_copy = BGFind.getIdid("show_action_text_copy");

        public static final int show_action_text_share = BGFind.getIdid("show_action_text_share");

        public static final int show_action_view_note = BGFind.getIdid("show_action_view_note");

        public static final int show_action_switch_flow_mode = BGFind.getIdid("show_action_switch_flow_mode");

        public static final int show_action_slideshow_razer = BGFind.getIdid("show_action_slideshow_razer");

        public static final int show_action_slideshow_share_option = BGFind.getIdid("show_action_slideshow_share_option");

        public static final int show_slides_handler_button = BGFind.getIdid("show_slides_handler_button");

        public static final int show_drawer = BGFind.getIdid("show_drawer");

        public static final int show_drawerHandle = BGFind.getIdid("show_drawerHandle");

        public static final int show_drawerContent = BGFind.getIdid("show_drawerContent");

        public static final int show_slideshow_menu_button_layout = BGFind.getIdid("show_slideshow_menu_button_layout");

        public static final int show_slideshow_menu_button = BGFind.getIdid("show_slideshow_menu_button");

        public static final int show_comment_author = BGFind.getIdid("show_comment_author");

        public static final int show_comment_date = BGFind.getIdid("show_comment_date");

        public static final int show_comment_content = BGFind.getIdid("show_comment_content");

        public static final int show_control_find_stub = BGFind.getIdid("show_control_find_stub");

        public static final int show_note_content = BGFind.getIdid("show_note_content");

        public static final int show_note_ok = BGFind.getIdid("show_note_ok");

        public static final int show_ui_front_board_content_stub = BGFind.getIdid("show_ui_front_board_content_stub");

        public static final int show_ui_front_board_content = BGFind.getIdid("show_ui_front_board_content");

        public static final int show_ui_front_board = BGFind.getIdid("show_ui_front_board");

        public static final int show_ui_front_board_title = BGFind.getIdid("show_ui_front_board_title");

        public static final int show_hyperlink_view = BGFind.getIdid("show_hyperlink_view");

        public static final int show_ui_slide_slideshow_dialog_fromcurrent_radiobutton = BGFind.getIdid("show_ui_slide_slideshow_dialog_fromcurrent_radiobutton");

        public static final int show_ui_slide_slideshow_dialog_radiobutton_group = BGFind.getIdid("show_ui_slide_slideshow_dialog_radiobutton_group");

        public static final int show_ui_slide_slideshow_dialog_frombeginning_radiobutton = BGFind.getIdid("show_ui_slide_slideshow_dialog_frombeginning_radiobutton");

        public static final int show_ui_slide_slideshow_dialog_presenter_mode_switch = BGFind.getIdid("show_ui_slide_slideshow_dialog_presenter_mode_switch");

        public static final int slide_laser_pointer_item = BGFind.getIdid("slide_laser_pointer_item");

        public static final int slide_preview_color_item = BGFind.getIdid("slide_preview_color_item");

        public static final int show_externalobject_view = BGFind.getIdid("show_externalobject_view");

        public static final int show_ui_slide_show_note_play = BGFind.getIdid("show_ui_slide_show_note_play");

        public static final int show_ui_slide_show_note_next = BGFind.getIdid("show_ui_slide_show_note_next");

        public static final int show_ui_slide_show_note_prev = BGFind.getIdid("show_ui_slide_show_note_prev");

        public static final int show_ui_slide_show_note_scroll_view = BGFind.getIdid("show_ui_slide_show_note_scroll_view");

        public static final int textedit_edit = BGFind.getIdid("textedit_edit");

        public static final int textedit_done = BGFind.getIdid("textedit_done");

        public static final int show_ui_inlinetext = BGFind.getIdid("show_ui_inlinetext");

        public static final int show_ui_inlinetextflow = BGFind.getIdid("show_ui_inlinetextflow");

        public static final int show_ui_slide_noteview = BGFind.getIdid("show_ui_slide_noteview");

        public static final int show_ui_slide_noteview_layout = BGFind.getIdid("show_ui_slide_noteview_layout");

        public static final int show_ui_slide_show_note = BGFind.getIdid("show_ui_slide_show_note");

        public static final int show_ui_note_handler = BGFind.getIdid("show_ui_note_handler");

        public static final int show_ui_flow = BGFind.getIdid("show_ui_flow");

        public static final int show_ui_flow_scroller = BGFind.getIdid("show_ui_flow_scroller");

        public static final int show_ui_flowview = BGFind.getIdid("show_ui_flowview");

        public static final int show_ui_screen = BGFind.getIdid("show_ui_screen");

        public static final int show_ui_screen_scroller = BGFind.getIdid("show_ui_screen_scroller");

        public static final int show_ui_scrollchild = BGFind.getIdid("show_ui_scrollchild");

        public static final int show_ui_flowview_screen = BGFind.getIdid("show_ui_flowview_screen");

        public static final int show_ui_screen_share_client_view_stub = BGFind.getIdid("show_ui_screen_share_client_view_stub");

        public static final int show_ui_screen_share_client_view = BGFind.getIdid("show_ui_screen_share_client_view");

        public static final int show_ui_slide_show = BGFind.getIdid("show_ui_slide_show");

        public static final int show_ui_slide_show_slidesview_scroller = BGFind.getIdid("show_ui_slide_show_slidesview_scroller");

        public static final int show_ui_slide_show_slidesview = BGFind.getIdid("show_ui_slide_show_slidesview");

        public static final int show_ui_slide = BGFind.getIdid("show_ui_slide");

        public static final int show_ui_slidesview_scroller = BGFind.getIdid("show_ui_slidesview_scroller");

        public static final int show_ui_slidesview = BGFind.getIdid("show_ui_slidesview");

        public static final int show_ui_slideshow = BGFind.getIdid("show_ui_slideshow");

        public static final int show_ui_slideshow_screen_stub = BGFind.getIdid("show_ui_slideshow_screen_stub");

        public static final int ui_print_range_group = BGFind.getIdid("ui_print_range_group");

        public static final int ui_print_range_all = BGFind.getIdid("ui_print_range_all");

        public static final int ui_print_range_from_to = BGFind.getIdid("ui_print_range_from_to");

        public static final int ui_print_range_current = BGFind.getIdid("ui_print_range_current");

        public static final int ui_print_range_from_text = BGFind.getIdid("ui_print_range_from_text");

        public static final int ui_print_range_to_text = BGFind.getIdid("ui_print_range_to_text");

        public static final int show_ui_print_range_group = BGFind.getIdid("show_ui_print_range_group");

        public static final int show_ui_print_range_all = BGFind.getIdid("show_ui_print_range_all");

        public static final int show_ui_print_range_from_to = BGFind.getIdid("show_ui_print_range_from_to");

        public static final int show_ui_print_range_current = BGFind.getIdid("show_ui_print_range_current");

        public static final int show_ui_print_range_from_text = BGFind.getIdid("show_ui_print_range_from_text");

        public static final int show_ui_print_range_to_text = BGFind.getIdid("show_ui_print_range_to_text");

        public static final int show_ui_main = BGFind.getIdid("show_ui_main");

        public static final int zoom_menu_list = BGFind.getIdid("zoom_menu_list");

        public static final int show_ui_zoom_controls = BGFind.getIdid("show_ui_zoom_controls");

        public static final int show_ui_slideshow_controls = BGFind.getIdid("show_ui_slideshow_controls");

        public static final int slideshow_menu_back = BGFind.getIdid("slideshow_menu_back");

        public static final int slideshow_exit = BGFind.getIdid("slideshow_exit");

        public static final int slideshow_razer = BGFind.getIdid("slideshow_razer");

        public static final int slideshow_pen = BGFind.getIdid("slideshow_pen");

        public static final int slideshow_presenter = BGFind.getIdid("slideshow_presenter");

        public static final int slideshow_prev = BGFind.getIdid("slideshow_prev");

        public static final int slideshow_next = BGFind.getIdid("slideshow_next");

        public static final int slideshow_note = BGFind.getIdid("slideshow_note");

        public static final int show_ui_slideshow_laser_toolbar_controls_stub = BGFind.getIdid("show_ui_slideshow_laser_toolbar_controls_stub");

        public static final int show_ui_slideshow_laser_toolbar_controls = BGFind.getIdid("show_ui_slideshow_laser_toolbar_controls");

        public static final int slideshow_laser_pen_preview = BGFind.getIdid("slideshow_laser_pen_preview");

        public static final int slideshow_laser_menu_back = BGFind.getIdid("slideshow_laser_menu_back");

        public static final int slideshow_laser_exit = BGFind.getIdid("slideshow_laser_exit");

        public static final int show_ui_slideshow_screen = BGFind.getIdid("show_ui_slideshow_screen");

        public static final int show_ui_slideshow_ink_toolbar_controls = BGFind.getIdid("show_ui_slideshow_ink_toolbar_controls");

        public static final int show_ui_directdraw_panel = BGFind.getIdid("show_ui_directdraw_panel");

        public static final int slideshow_laser_pen = BGFind.getIdid("slideshow_laser_pen");

        public static final int show_control_find = BGFind.getIdid("show_control_find");

        public static final int slideshow_laser_toolbar = BGFind.getIdid("slideshow_laser_toolbar");

        public static final int top = BGFind.getIdid("top");

        public static final int srcIn = BGFind.getIdid("srcIn");

        public static final int title = BGFind.getIdid("title");

        public static final int txtv_permission_eula_title = BGFind.getIdid("txtv_permission_eula_title");

        public static final int txtv_permission_eula_agree_description = BGFind.getIdid("txtv_permission_eula_agree_description");

        public static final int tts_play = BGFind.getIdid("tts_play");

        public static final int tts_stop = BGFind.getIdid("tts_stop");

        public static final int tts_progress = BGFind.getIdid("tts_progress");

        public static final int stat_progressbar = BGFind.getIdid("stat_progressbar");

        public static final int stat_icon = BGFind.getIdid("stat_icon");

        public static final int stat_title = BGFind.getIdid("stat_title");

        public static final int stat_rate = BGFind.getIdid("stat_rate");

    }

    public static final class string {

        public static final int actionbar_limited_mode_title_postfix = BGFind.getIdstring("actionbar_limited_mode_title_postfix");

        public static final int about_title = BGFind.getIdstring("about_title");

        public static final int about = BGFind.getIdstring("about");
    }

    public static final class layout {

        public static final int progress_dialog = BGFind.getIdlayout("progress_dialog");

        public static final int one_line_progress = BGFind.getIdlayout("one_line_progress");

        public static final int two_line_progress = BGFind.getIdlayout("two_line_progress");

        public static final int screenshare_private_mode_setup = BGFind.getIdlayout("screenshare_private_mode_setup");

        public static final int out_of_memory_activity = BGFind.getIdlayout("out_of_memory_activity");

        public static final int error_activity = BGFind.getIdlayout("error_activity");

        public static final int fs_popup_checkbox = BGFind.getIdlayout("fs_popup_checkbox");

        public static final int resolve_list_item = BGFind.getIdlayout("resolve_list_item");

        public static final int exit_banner_dialog = BGFind.getIdlayout("exit_banner_dialog");

        public static final int hyperlink_dialog = BGFind.getIdlayout("hyperlink_dialog");

        public static final int activation_main = BGFind.getIdlayout("activation_main");

        public static final int share_images_options = BGFind.getIdlayout("share_images_options");

        public static final int screenshare_set_room = BGFind.getIdlayout("screenshare_set_room");

        public static final int screenshare_menu = BGFind.getIdlayout("screenshare_menu");

        public static final int screenshare_password_input_client = BGFind.getIdlayout("screenshare_password_input_client");

        public static final int scribblepad_layout = BGFind.getIdlayout("scribblepad_layout");

        public static final int show_layout_slideshow_laser_toolbar_content = BGFind.getIdlayout("show_layout_slideshow_laser_toolbar_content");

        public static final int show_print_range = BGFind.getIdlayout("show_print_range");

        public static final int show_viewer_layout = BGFind.getIdlayout("show_viewer_layout");

        public static final int print_range_show = BGFind.getIdlayout("print_range_show");

        public static final int dialog_4_buttons = BGFind.getIdlayout("dialog_4_buttons");

        public static final int dlg_input = BGFind.getIdlayout("dlg_input");

        public static final int contextmenu_scrollview = BGFind.getIdlayout("contextmenu_scrollview");

        public static final int screenshare_connect_wifi = BGFind.getIdlayout("screenshare_connect_wifi");

        public static final int permission_eula = BGFind.getIdlayout("permission_eula");

        public static final int permission_dialog = BGFind.getIdlayout("permission_dialog");

        public static final int permission = BGFind.getIdlayout("permission");

        public static final int screenshare_password_input = BGFind.getIdlayout("screenshare_password_input");

        public static final int choose_folder = BGFind.getIdlayout("choose_folder");

        public static final int checkbox = BGFind.getIdlayout("checkbox");

        public static final int enter_text = BGFind.getIdlayout("enter_text");

        public static final int save_as_dialog = BGFind.getIdlayout("save_as_dialog");

        public static final int fileprop_item = BGFind.getIdlayout("fileprop_item");

        public static final int show_layout_slideshow_screen = BGFind.getIdlayout("show_layout_slideshow_screen");

        public static final int show_layout_slideshow_ink_toolbar_content = BGFind.getIdlayout("show_layout_slideshow_ink_toolbar_content");

        public static final int show_layout_slideshow = BGFind.getIdlayout("show_layout_slideshow");

        public static final int show_layout_slideshow_notepad_toolbar_content = BGFind.getIdlayout("show_layout_slideshow_notepad_toolbar_content");

        public static final int show_layout_flow = BGFind.getIdlayout("show_layout_flow");

        public static final int show_layout_note_viewer = BGFind.getIdlayout("show_layout_note_viewer");

        public static final int tts = BGFind.getIdlayout("tts");

        public static final int recognizeview_main = BGFind.getIdlayout("recognizeview_main");

        public static final int about_dialog = BGFind.getIdlayout("about_dialog");

        public static final int show_layout_zoom_menu = BGFind.getIdlayout("show_layout_zoom_menu");

        public static final int show_layout_main = BGFind.getIdlayout("show_layout_main");

        public static final int show_layout_slideshow_client = BGFind.getIdlayout("show_layout_slideshow_client");

        public static final int show_layout_slideshow_controls = BGFind.getIdlayout("show_layout_slideshow_controls");

        public static final int choose_folder_list_item = BGFind.getIdlayout("choose_folder_list_item");

        public static final int choose_folder_list_empty = BGFind.getIdlayout("choose_folder_list_empty");

        public static final int show_layout_frontboard_content = BGFind.getIdlayout("show_layout_frontboard_content");

        public static final int show_layout_comment = BGFind.getIdlayout("show_layout_comment");

        public static final int show_layout_slideshow_controls_content = BGFind.getIdlayout("show_layout_slideshow_controls_content");

        public static final int show_layout_finder = BGFind.getIdlayout("show_layout_finder");

        public static final int stat_updater_notification = BGFind.getIdlayout("stat_updater_notification");

        public static final int textedit_dialog = BGFind.getIdlayout("textedit_dialog");

        public static final int show_layout_slideshow_dialog = BGFind.getIdlayout("show_layout_slideshow_dialog");
    }

    public static final class integer {

         public static final int actionbar_itemlabel_textsize = BGFind.getIdinteger("actionbar_itemlabel_textsize");

         public static final int actionbar_title_text_color = BGFind.getIdinteger("actionbar_title_text_color");

         public static final int actionbar_title_text_size = BGFind.getIdinteger("actionbar_title_text_size");

         public static final int actionbar_title_text_style = BGFind.getIdinteger("actionbar_title_text_style");

         public static final int actionbar_title_text_align = BGFind.getIdinteger("actionbar_title_text_align");

         public static final int item_text_size = BGFind.getIdinteger("item_text_size");

         public static final int spopup_text_item_text_size = BGFind.getIdinteger("spopup_text_item_text_size");

         public static final int spopup_seperate_height = BGFind.getIdinteger("spopup_seperate_height");

         public static final int spopup_tab_name_seperate_height = BGFind.getIdinteger("spopup_tab_name_seperate_height");

         public static final int standard_color_chooser_col_num = BGFind.getIdinteger("standard_color_chooser_col_num");

         public static final int caption_name_size = BGFind.getIdinteger("caption_name_size");

         public static final int enable_text_color = BGFind.getIdinteger("enable_text_color");

         public static final int disable_text_color = BGFind.getIdinteger("disable_text_color");

         public static final int caption_text_color = BGFind.getIdinteger("caption_text_color");

         public static final int fs_findview_edit_textsize = BGFind.getIdinteger("fs_findview_edit_textsize");

         public static final int fs_findview_popup_textsize = BGFind.getIdinteger("fs_findview_popup_textsize");

        public static final int color_chooser_button_text_color = BGFind.getIdinteger("color_chooser_button_text_color");

        public static final int kpopup_background_color = BGFind.getIdinteger("kpopup_background_color");

        public static final int kpopup_border_color = BGFind.getIdinteger("kpopup_border_color");

        public static final int kpopup_arrow_color = BGFind.getIdinteger("kpopup_arrow_color");

        public static final int show_comment_content_label_text_style = BGFind.getIdinteger("show_comment_content_label_text_style");

        public static final int show_comment_content_text_style = BGFind.getIdinteger("show_comment_content_text_style");

        public static final int tficocontextmenu_text_size = BGFind.getIdinteger("tficocontextmenu_text_size");

    }

    public static final class menu {

        public static final int show_menu_actionmode = BGFind.getIdmenu("show_menu_actionmode");

        public static final int show_menu_find = BGFind.getIdmenu("show_menu_find");

        public static final int menu_scribble_pad = BGFind.getIdmenu("menu_scribble_pad");

        public static final int show_menu_flowview_actionmode = BGFind.getIdmenu("show_menu_flowview_actionmode");

    }

    public static final class raw {
        public static final int basic_vs = BGFind.getIdraw("basic_vs");

        public static final int basic_fs = BGFind.getIdraw("basic_fs");

        public static final int clockwise_vs = BGFind.getIdraw("clockwise_vs");

        public static final int clockwise_fs = BGFind.getIdraw("clockwise_fs");

        public static final int vclockwise_vs = BGFind.getIdraw("vclockwise_vs");

        public static final int vclockwise_fs = BGFind.getIdraw("vclockwise_fs");

        public static final int counterclockwise_vs = BGFind.getIdraw("counterclockwise_vs");

        public static final int counterclockwise_fs = BGFind.getIdraw("counterclockwise_fs");

        public static final int wipeout_vs = BGFind.getIdraw("wipeout_vs");

        public static final int wipeout_fs = BGFind.getIdraw("wipeout_fs");

        public static final int cross_vs = BGFind.getIdraw("cross_vs");

        public static final int cross_fs = BGFind.getIdraw("cross_fs");

        public static final int diagram_vs = BGFind.getIdraw("diagram_vs");

        public static final int diagram_fs = BGFind.getIdraw("diagram_fs");

        public static final int gestures = BGFind.getIdraw("gestures");

        public static final int panel_vs = BGFind.getIdraw("panel_vs");

        public static final int panel_fs = BGFind.getIdraw("panel_fs");

        public static final int twist_vs = BGFind.getIdraw("twist_vs");

        public static final int twist_fs = BGFind.getIdraw("twist_fs");

        public static final int rolling_vs = BGFind.getIdraw("rolling_vs");

        public static final int rolling_fs = BGFind.getIdraw("rolling_fs");

        public static final int shred_vs = BGFind.getIdraw("shred_vs");

        public static final int shred_fs = BGFind.getIdraw("shred_fs");

        public static final int hive_vs = BGFind.getIdraw("hive_vs");

        public static final int hive_fs = BGFind.getIdraw("hive_fs");

        public static final int transition_vs = BGFind.getIdraw("transition_vs");

        public static final int transition_fs = BGFind.getIdraw("transition_fs");

        public static final int penwise_gesture = BGFind.getIdraw("penwise_gesture");

        public static final int appear_vs = BGFind.getIdraw("appear_vs");

        public static final int appear_fs = BGFind.getIdraw("appear_fs");

        public static final int appear_back_vs = BGFind.getIdraw("appear_back_vs");

        public static final int appear_back_fs = BGFind.getIdraw("appear_back_fs");

        public static final int colorchange_vs = BGFind.getIdraw("colorchange_vs");

        public static final int colorchange_fs = BGFind.getIdraw("colorchange_fs");

        public static final int ripple_vs = BGFind.getIdraw("ripple_vs");

        public static final int ripple_fs = BGFind.getIdraw("ripple_fs");

        public static final int wave_vs = BGFind.getIdraw("wave_vs");

        public static final int wave_fs = BGFind.getIdraw("wave_fs");

        public static final int whirlpool_vs = BGFind.getIdraw("whirlpool_vs");

        public static final int whirlpool_fs = BGFind.getIdraw("whirlpool_fs");

        public static final int divide_vs = BGFind.getIdraw("divide_vs");

        public static final int divide_fs = BGFind.getIdraw("divide_fs");

        public static final int linepattern_vs = BGFind.getIdraw("linepattern_vs");

        public static final int linepattern_fs = BGFind.getIdraw("linepattern_fs");

        public static final int eula_en = BGFind.getIdraw("eula_en");

        public static final int eula_ko = BGFind.getIdraw("eula_ko");
    }
}
