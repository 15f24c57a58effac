package com.fenvidor.android.suite.viewer;

import com.lordedor.BGFind;

public class R {

	public static final class anim{
		
		public static final int bounce = BGFind.getIdanim("bounce");
		public static final int center_grow = BGFind.getIdanim("center_grow");
		public static final int fade_in = BGFind.getIdanim("fade_in");
		public static final int fade_out = BGFind.getIdanim("fade_out");
		public static final int lordedor_viewer_bottom_panel = BGFind.getIdanim("lordedor_viewer_bottom_panel");
		public static final int lordedor_viewer_panel_hide = BGFind.getIdanim("lordedor_viewer_panel_hide");
		public static final int lordedor_viewer_panel_show = BGFind.getIdanim("lordedor_viewer_panel_show");
		public static final int lordedor_viewer_slide_down = BGFind.getIdanim("lordedor_viewer_slide_down");
		public static final int lordedor_viewer_slide_up = BGFind.getIdanim("lordedor_viewer_slide_up");
		public static final int lordedor_viewer_top_panel = BGFind.getIdanim("lordedor_viewer_top_panel");
		public static final int layout_bottom_to_top_slide = BGFind.getIdanim("layout_bottom_to_top_slide");
		public static final int popup_hide = BGFind.getIdanim("popup_hide");
		public static final int popup_show = BGFind.getIdanim("popup_show");
		public static final int show_slide_in_bottom = BGFind.getIdanim("show_slide_in_bottom");
		public static final int show_slide_in_left = BGFind.getIdanim("show_slide_in_left");
		public static final int show_slide_in_right = BGFind.getIdanim("show_slide_in_right");
		public static final int show_slide_in_top = BGFind.getIdanim("show_slide_in_top");
		public static final int show_slide_out_bottom = BGFind.getIdanim("show_slide_out_bottom");
		public static final int show_slide_out_left = BGFind.getIdanim("show_slide_out_left");
		public static final int show_slide_out_right = BGFind.getIdanim("show_slide_out_right");
		public static final int show_slide_out_top = BGFind.getIdanim("show_slide_out_top");
		public static final int slide_in_left = BGFind.getIdanim("slide_in_left");
		public static final int slide_in_right = BGFind.getIdanim("slide_in_right");
		public static final int slide_out_left = BGFind.getIdanim("slide_out_left");
		public static final int slide_out_right = BGFind.getIdanim("slide_out_right");
		public static final int slide_top = BGFind.getIdanim("slide_top");
		public static final int animation_hide = BGFind.getIdanim("animation_hide");
		public static final int animation_show = BGFind.getIdanim("animation_show");
	}
	
	
	public static final class array{
	
		public static final int back_key_entries = BGFind.getIdarray("back_key_entries");
		public static final int back_key_summaries_phone = BGFind.getIdarray("back_key_summaries_phone");
		public static final int back_key_summaries_tablet = BGFind.getIdarray("back_key_summaries_tablet");
		public static final int calc_zoom_values = BGFind.getIdarray("calc_zoom_values");
		public static final int calc_extended_zoom_values = BGFind.getIdarray("calc_extended_zoom_values");
		public static final int download_dir_entries = BGFind.getIdarray("download_dir_entries");
		public static final int image_share_types = BGFind.getIdarray("image_share_types");
		public static final int send_items_without_pdf = BGFind.getIdarray("send_items_without_pdf");
		public static final int send_items = BGFind.getIdarray("send_items");
		public static final int symbol_font = BGFind.getIdarray("symbol_font");
		public static final int write_display_modes = BGFind.getIdarray("write_display_modes");
		public static final int write_zoom_values = BGFind.getIdarray("write_zoom_values");
		public static final int image_quality_items = BGFind.getIdarray("image_quality_items");
	}

	public static final class attr{
		   
		public static final int fadeDegree = BGFind.getIdattr("fadeDegree");
	    public static final int fadeEnabled = BGFind.getIdattr("fadeEnabled");
	    public static final int selectorDrawable = BGFind.getIdattr("selectorDrawable");
	    public static final int selectorEnabled = BGFind.getIdattr("selectorEnabled");
	    public static final int behindOffset = BGFind.getIdattr("behindOffset");
	    public static final int behindWidth = BGFind.getIdattr("behindWidth");
	    public static final int behindScrollScale = BGFind.getIdattr("behindScrollScale");
	    public static final int touchModeAbove = BGFind.getIdattr("touchModeAbove");
	    public static final int touchModeBehind = BGFind.getIdattr("touchModeBehind");
	    public static final int viewAbove = BGFind.getIdattr("viewAbove");
	    public static final int viewBehind = BGFind.getIdattr("viewBehind");
	    public static final int shadowDrawable = BGFind.getIdattr("shadowDrawable");
	    public static final int mode = BGFind.getIdattr("mode");
	    public static final int animationDuration = BGFind.getIdattr("animationDuration");
	    public static final int shadowWidth = BGFind.getIdattr("shadowWidth");
	    public static final int position = BGFind.getIdattr("position");
	    public static final int skipColorFilter = BGFind.getIdattr("skipColorFilter");
	    public static final int colorFilterMode = BGFind.getIdattr("colorFilterMode");
	    public static final int visibleFindIcon = BGFind.getIdattr("visibleFindIcon");	
	    public static final int pressedColor = BGFind.getIdattr("pressedColor");
	    public static final int openedHandle = BGFind.getIdattr("openedHandle");
	    public static final int closedHandle = BGFind.getIdattr("closedHandle");
	    
		public static final int common_skipColorFilter  = BGFind.getIdattr("common_skipColorFilter");
		public static final int common_colorFilterMode  = BGFind.getIdattr("common_colorFilterMode");
		public static final int common_pressedColor = BGFind.getIdattr("common_pressedColor");
		public static final int optionPopupBackground = BGFind.getIdattr("optionPopupBackground");
		public static final int optionPopupTextColor = BGFind.getIdattr("optionPopupTextColor");
		public static final int prevButtonBackground    = BGFind.getIdattr("prevButtonBackground");
		public static final int nextButtonBackground = BGFind.getIdattr("nextButtonBackground");
		public static final int optionButtonBackground  = BGFind.getIdattr("optionButtonBackground");
		public static final int textViewBackground    = BGFind.getIdattr("textViewBackground");
		public static final int mainBackground = BGFind.getIdattr("mainBackground");
		public static final int textViewColor = BGFind.getIdattr("textViewColor");
		public static final int textViewHintColor = BGFind.getIdattr("textViewHintColor");
	}
	
	public static final class bool{
		
		public static final  int build_config_enable_save_position =BGFind.getIdbool("build_config_enable_save_position");
	    public static final  int build_config_enable_tf_thumbnail  = BGFind.getIdbool("build_config_enable_tf_thumbnail");
	    public static final  int build_config_enable_add_bookmark =BGFind.getIdbool("build_config_enable_add_bookmark");
	    public static final  int build_config_enable_drm =BGFind.getIdbool("build_config_enable_drm");
	    public static final  int build_config_enable_actionbar =BGFind.getIdbool("build_config_enable_actionbar");
	    public static final  int build_config_enable_debug_pref =BGFind.getIdbool("build_config_enable_debug_pref");
	    public static final  int build_config_enable_rearcallback  = BGFind.getIdbool("build_config_enable_rearcallback");
	    public static final  int build_config_enable_about =BGFind.getIdbool("build_config_enable_about");
	    public static final  int drawable_background_render_view =BGFind.getIdbool("drawable_background_render_view");
	    public static final  int drawable_context_menu =BGFind.getIdbool("drawable_context_menu");
	    public static final  int has_shadow_selected_galley_view =BGFind.getIdbool("has_shadow_selected_galley_view");
	    public static final  int shodow =BGFind.getIdbool("shodow");
	    public static final  int rounded_selected_galley_view =BGFind.getIdbool("rounded_selected_galley_view");
	    public static final  int highlight_selected_page_number_galley_view =BGFind.getIdbool("highlight_selected_page_number_galley_view");
	    public static final  int enable_change_default_annot_properties =BGFind.getIdbool("enable_change_default_annot_properties");
	    public static final  int isTablet  = BGFind.getIdbool("isTablet");
	}
}
