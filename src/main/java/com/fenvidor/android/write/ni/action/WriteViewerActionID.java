/*
 * Declares a flat table of int identifiers, one public static final constant per viewer action,
 * control, menu entry or message, with no methods and no state. Each value is 9999000 plus a
 * distinct number from 1 to 71, so no two constants share a value and all of them can serve as
 * switch case labels. As compile-time constants they are inlined into the code that reads them, so
 * changing a value means rebuilding that code too.
 */
package com.fenvidor.android.write.ni.action;

/**
 * Fields appear in alphabetical order of name, not of value: 9999071 sits third and 9999070
 * fourth. The highest value in use is 9999071, so a new constant that must stay distinct needs
 * 9999072 or above.
 */
public class WriteViewerActionID {
	/**
	 * The write_action_ group takes values from across the whole range, from 9999001 here up to
	 * 9999071. Those values are interleaved with the control and menu groups rather than kept in a
	 * block of their own.
	 */
	public static final int write_action_actionbar_go_view = 9999001;
	public static final int write_action_display_mode = 9999002;
	public static final int write_action_dropbox = 9999071;
	public static final int write_action_encoding_initailize = 9999070;
	public static final int write_action_find = 9999003;
	public static final int write_action_find_definition = 9999004;
	public static final int write_action_find_next = 9999005;
	public static final int write_action_find_option = 9999058;
	public static final int write_action_find_previous = 9999006;
	public static final int write_action_fullscreen = 9999007;
	public static final int write_action_goto_begin = 9999008;
	public static final int write_action_goto_end = 9999009;
	public static final int write_action_goto_next = 9999010;
	public static final int write_action_goto_previous = 9999011;
	public static final int write_action_keyword_change = 9999054;
	public static final int write_action_open = 9999012;
	public static final int write_action_optionmenu_go_view = 9999013;
	public static final int write_action_print_preview = 9999062;
	public static final int write_action_print_preview_exit = 9999063;
	public static final int write_action_replace = 9999055;
	public static final int write_action_save = 9999014;
	public static final int write_action_save_as = 9999015;
	public static final int write_action_save_as_1drive = 9999018;
	public static final int write_action_save_as_pdf = 9999016;
	public static final int write_action_save_in_options_menu = 9999017;
	public static final int write_action_save_to = 9999019;
	public static final int write_action_select_all = 9999064;
	public static final int write_action_send = 9999020;
	public static final int write_action_share_chart = 9999061;
	public static final int write_action_share_shape = 9999060;
	public static final int write_action_share_text = 9999059;
	public static final int write_action_show_about_activity = 9999021;
	public static final int write_action_show_find_dialog = 9999022;
	public static final int write_action_show_kitkat_print_dialog = 9999068;
	public static final int write_action_show_preferences_activity = 9999023;
	public static final int write_action_show_print_dialog = 9999024;
	public static final int write_action_show_properties_activity = 9999025;
	public static final int write_action_show_replace_dialog = 9999026;
	public static final int write_action_show_save_to_activity = 9999027;
	public static final int write_action_show_zoom_dialog = 9999028;
	public static final int write_action_texttospeech = 9999029;
	public static final int write_action_update_preferences = 9999030;
	public static final int write_action_zoom = 9999031;
	public static final int write_action_zoom_fit_to_display = 9999032;
	public static final int write_action_zoom_in = 9999033;
	public static final int write_action_zoom_out = 9999034;
	/**
	 * write_attach and the write_control_ group below form the one consecutive run, 9999035
	 * through 9999047. Each _stub constant is its partner's value plus one, for example find
	 * 9999038 and find_stub 9999039.
	 */
	public static final int write_attach = 9999035;
	public static final int write_control_container = 9999036;
	public static final int write_control_container_forImage = 9999037;
	public static final int write_control_find = 9999038;
	public static final int write_control_find_stub = 9999039;
	public static final int write_control_fullscreen = 9999040;
	public static final int write_control_fullscreen_stub = 9999041;
	public static final int write_control_goto = 9999042;
	public static final int write_control_goto_stub = 9999043;
	public static final int write_control_rootview = 9999044;
	public static final int write_control_thumbnail = 9999045;
	public static final int write_control_zoom = 9999046;
	public static final int write_control_zoom_stub = 9999047;
	public static final int write_goto_input = 9999048;
	/**
	 * write_menu_ values are scattered (about 9999067, edit 9999069, file 9999049), so menu IDs
	 * cannot be recognised by a simple numeric range test.
	 */
	public static final int write_menu_about = 9999067;
	public static final int write_menu_edit = 9999069;
	public static final int write_menu_file = 9999049;
	public static final int write_menu_find = 9999057;
	public static final int write_menu_goto = 9999050;
	public static final int write_menu_help = 9999066;
	public static final int write_menu_replace = 9999056;
	public static final int write_menu_zoom = 9999051;
	public static final int write_msg_goto = 9999052;
	public static final int write_request_activation = 9999065;
	/**
	 * write_view, 9999053, is the last field by name but not the largest value.
	 */
	public static final int write_view = 9999053;
}
