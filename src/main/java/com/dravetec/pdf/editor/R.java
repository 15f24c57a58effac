package com.dravetec.pdf.editor;

import com.lordedor.BGFind;

public class R {
    public static final class attr {
        public static final int searchViewStyle;
        public static final int seekBarStyle;
        public static final int selectableItemBackground;
        public static final int selectableItemBackgroundBorderless;
        public static final int showAsAction;
        public static final int showDividers;
        public static final int showText;
        public static final int showTitle;
        public static final int singleChoiceItemLayout;
        public static final int spanCount;
        public static final int spinBars;
        public static final int spinnerDropDownItemStyle;
        public static final int spinnerStyle;
        public static final int splitTrack;
        public static final int srcCompat;
        public static final int stackFromEnd;
        public static final int state_above_anchor;
        public static final int subMenuArrow;
        public static final int submitBackground;
        public static final int subtitle;
        public static final int subtitleTextAppearance;
        public static final int subtitleTextColor;
        public static final int subtitleTextStyle;
        public static final int suggestionRowLayout;
        public static final int switchMinWidth;
        public static final int switchPadding;
        public static final int switchStyle;
        public static final int switchTextAppearance;
        public static final int textAllCaps;
        public static final int textAppearanceLargePopupMenu;
        public static final int textAppearanceListItem;
        public static final int textAppearanceListItemSecondary;
        public static final int textAppearanceListItemSmall;
        public static final int textAppearancePopupMenuHeader;
        public static final int textAppearanceSearchResultSubtitle;
        public static final int textAppearanceSearchResultTitle;
        public static final int textAppearanceSmallPopupMenu;
        public static final int textColorAlertDialogListItem;
        public static final int textColorSearchUrl;
        public static final int textLocale;
        public static final int theme;
        public static final int thickness;
        public static final int thumbColor;
        public static final int thumbRadius;
        public static final int thumbTextPadding;
        public static final int thumbTint;
        public static final int thumbTintMode;
        public static final int tickMark;
        public static final int tickMarkTint;
        public static final int tickMarkTintMode;
        public static final int tint;
        public static final int tintMode;
        public static final int title;
        public static final int titleMargin;
        public static final int titleMarginBottom;
        public static final int titleMarginEnd;
        public static final int titleMarginStart;
        public static final int titleMarginTop;
        public static final int titleMargins;
        public static final int titleTextAppearance;
        public static final int titleTextColor;
        public static final int titleTextStyle;
        public static final int toolbarNavigationButtonStyle;
        public static final int toolbarStyle;
        public static final int tooltipForegroundColor;
        public static final int tooltipFrameBackground;
        public static final int tooltipText;
        public static final int track;
        public static final int trackColor;
        public static final int trackTint;
        public static final int trackTintMode;
        public static final int trackWidth;
        public static final int ttcIndex;
        public static final int viewInflaterClass;
        public static final int voiceIcon;
        public static final int windowActionBar;
        public static final int windowActionBarOverlay;
        public static final int windowActionModeOverlay;
        public static final int windowFixedHeightMajor;
        public static final int windowFixedHeightMinor;
        public static final int windowFixedWidthMajor;
        public static final int windowFixedWidthMinor;
        public static final int windowMinWidthMajor;
        public static final int windowMinWidthMinor;
        public static final int windowNoTitle;

        static {
            searchViewStyle = BGFind.getIdattr("searchViewStyle");
            seekBarStyle = BGFind.getIdattr("seekBarStyle");
            selectableItemBackground = BGFind.getIdattr("selectableItemBackground");
            selectableItemBackgroundBorderless = BGFind.getIdattr("selectableItemBackgroundBorderless");
            showAsAction = BGFind.getIdattr("showAsAction");
            showDividers = BGFind.getIdattr("showDividers");
            showText = BGFind.getIdattr("showText");
            showTitle = BGFind.getIdattr("showTitle");
            singleChoiceItemLayout = BGFind.getIdattr("singleChoiceItemLayout");
            spanCount = BGFind.getIdattr("spanCount");
            spinBars = BGFind.getIdattr("spinBars");
            spinnerDropDownItemStyle = BGFind.getIdattr("spinnerDropDownItemStyle");
            spinnerStyle = BGFind.getIdattr("spinnerStyle");
            splitTrack = BGFind.getIdattr("splitTrack");
            srcCompat = BGFind.getIdattr("srcCompat");
            stackFromEnd = BGFind.getIdattr("stackFromEnd");
            state_above_anchor = BGFind.getIdattr("state_above_anchor");
            subMenuArrow = BGFind.getIdattr("subMenuArrow");
            submitBackground = BGFind.getIdattr("submitBackground");
            subtitle = BGFind.getIdattr("subtitle");
            subtitleTextAppearance = BGFind.getIdattr("subtitleTextAppearance");
            subtitleTextColor = BGFind.getIdattr("subtitleTextColor");
            subtitleTextStyle = BGFind.getIdattr("subtitleTextStyle");
            suggestionRowLayout = BGFind.getIdattr("suggestionRowLayout");
            switchMinWidth = BGFind.getIdattr("switchMinWidth");
            switchPadding = BGFind.getIdattr("switchPadding");
            switchStyle = BGFind.getIdattr("switchStyle");
            switchTextAppearance = BGFind.getIdattr("switchTextAppearance");
            textAllCaps = BGFind.getIdattr("textAllCaps");
            textAppearanceLargePopupMenu = BGFind.getIdattr("textAppearanceLargePopupMenu");
            textAppearanceListItem = BGFind.getIdattr("textAppearanceListItem");
            textAppearanceListItemSecondary = BGFind.getIdattr("textAppearanceListItemSecondary");
            textAppearanceListItemSmall = BGFind.getIdattr("textAppearanceListItemSmall");
            textAppearancePopupMenuHeader = BGFind.getIdattr("textAppearancePopupMenuHeader");
            textAppearanceSearchResultSubtitle = BGFind.getIdattr("textAppearanceSearchResultSubtitle");
            textAppearanceSearchResultTitle = BGFind.getIdattr("textAppearanceSearchResultTitle");
            textAppearanceSmallPopupMenu = BGFind.getIdattr("textAppearanceSmallPopupMenu");
            textColorAlertDialogListItem = BGFind.getIdattr("textColorAlertDialogListItem");
            textColorSearchUrl = BGFind.getIdattr("textColorSearchUrl");
            textLocale = BGFind.getIdattr("textLocale");
            theme = BGFind.getIdattr("theme");
            thickness = BGFind.getIdattr("thickness");
            thumbColor = BGFind.getIdattr("thumbColor");
            thumbRadius = BGFind.getIdattr("thumbRadius");
            thumbTextPadding = BGFind.getIdattr("thumbTextPadding");
            thumbTint = BGFind.getIdattr("thumbTint");
            thumbTintMode = BGFind.getIdattr("thumbTintMode");
            tickMark = BGFind.getIdattr("tickMark");
            tickMarkTint = BGFind.getIdattr("tickMarkTint");
            tickMarkTintMode = BGFind.getIdattr("tickMarkTintMode");
            tint = BGFind.getIdattr("tint");
            tintMode = BGFind.getIdattr("tintMode");
            title = BGFind.getIdattr("title");
            titleMargin = BGFind.getIdattr("titleMargin");
            titleMarginBottom = BGFind.getIdattr("titleMarginBottom");
            titleMarginEnd = BGFind.getIdattr("titleMarginEnd");
            titleMarginStart = BGFind.getIdattr("titleMarginStart");
            titleMarginTop = BGFind.getIdattr("titleMarginTop");
            titleMargins = BGFind.getIdattr("titleMargins");
            titleTextAppearance = BGFind.getIdattr("titleTextAppearance");
            titleTextColor = BGFind.getIdattr("titleTextColor");
            titleTextStyle = BGFind.getIdattr("titleTextStyle");
            toolbarNavigationButtonStyle = BGFind.getIdattr("toolbarNavigationButtonStyle");
            toolbarStyle = BGFind.getIdattr("toolbarStyle");
            tooltipForegroundColor = BGFind.getIdattr("tooltipForegroundColor");
            tooltipFrameBackground = BGFind.getIdattr("tooltipFrameBackground");
            tooltipText = BGFind.getIdattr("tooltipText");
            track = BGFind.getIdattr("track");
            trackColor = BGFind.getIdattr("trackColor");
            trackTint = BGFind.getIdattr("trackTint");
            trackTintMode = BGFind.getIdattr("trackTintMode");
            trackWidth = BGFind.getIdattr("trackWidth");
            ttcIndex = BGFind.getIdattr("ttcIndex");
            viewInflaterClass = BGFind.getIdattr("viewInflaterClass");
            voiceIcon = BGFind.getIdattr("voiceIcon");
            windowActionBar = BGFind.getIdattr("windowActionBar");
            windowActionBarOverlay = BGFind.getIdattr("windowActionBarOverlay");
            windowActionModeOverlay = BGFind.getIdattr("windowActionModeOverlay");
            windowFixedHeightMajor = BGFind.getIdattr("windowFixedHeightMajor");
            windowFixedHeightMinor = BGFind.getIdattr("windowFixedHeightMinor");
            windowFixedWidthMajor = BGFind.getIdattr("windowFixedWidthMajor");
            windowFixedWidthMinor = BGFind.getIdattr("windowFixedWidthMinor");
            windowMinWidthMajor = BGFind.getIdattr("windowMinWidthMajor");
            windowMinWidthMinor = BGFind.getIdattr("windowMinWidthMinor");
            windowNoTitle = BGFind.getIdattr("windowNoTitle");
        }
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs;
        public static final int abc_allow_stacked_button_bar;
        public static final int abc_config_actionMenuItemAllCaps;

        static {
            abc_action_bar_embed_tabs = BGFind.getIdbool("abc_action_bar_embed_tabs");
            abc_allow_stacked_button_bar = BGFind.getIdbool("abc_allow_stacked_button_bar");
            abc_config_actionMenuItemAllCaps = BGFind.getIdbool("abc_config_actionMenuItemAllCaps");
        }
    }
    public static final class color {
        public static final int sodk_editor_header_button_enabled_tint = BGFind.getIdcolor("sodk_editor_header_button_enabled_tint");
        public static final int sodk_editor_header_cbz_color = BGFind.getIdcolor("sodk_editor_header_cbz_color");
        public static final int sodk_editor_header_color = BGFind.getIdcolor("sodk_editor_header_color");
        public static final int sodk_editor_header_color_selected = BGFind.getIdcolor("sodk_editor_header_color_selected");
        public static final int sodk_editor_header_doc_color = BGFind.getIdcolor("sodk_editor_header_doc_color");
        public static final int sodk_editor_header_epub_color = BGFind.getIdcolor("sodk_editor_header_epub_color");
        public static final int sodk_editor_header_fb2_color = BGFind.getIdcolor("sodk_editor_header_fb2_color");
        public static final int sodk_editor_header_hwp_color = BGFind.getIdcolor("sodk_editor_header_hwp_color");
        public static final int sodk_editor_header_image_color = BGFind.getIdcolor("sodk_editor_header_image_color");
        public static final int sodk_editor_header_pdf_color = BGFind.getIdcolor("sodk_editor_header_pdf_color");
        public static final int sodk_editor_header_ppt_color = BGFind.getIdcolor("sodk_editor_header_ppt_color");
        public static final int sodk_editor_header_svg_color = BGFind.getIdcolor("sodk_editor_header_svg_color");
        public static final int sodk_editor_header_txt_color = BGFind.getIdcolor("sodk_editor_header_txt_color");
        public static final int sodk_editor_header_unknown_color = BGFind.getIdcolor("sodk_editor_header_unknown_color");
        public static final int sodk_editor_header_xls_color = BGFind.getIdcolor("sodk_editor_header_xls_color");
        public static final int sodk_editor_header_xps_color = BGFind.getIdcolor("sodk_editor_header_xps_color");

        public static final int abc_background_cache_hint_selector_material_dark;
        public static final int abc_background_cache_hint_selector_material_light;
        public static final int abc_btn_colored_borderless_text_material;
        public static final int abc_btn_colored_text_material;
        public static final int abc_color_highlight_material;
        public static final int abc_hint_foreground_material_dark;
        public static final int abc_hint_foreground_material_light;
        public static final int abc_input_method_navigation_guard;
        public static final int abc_primary_text_disable_only_material_dark;
        public static final int abc_primary_text_disable_only_material_light;
        public static final int abc_primary_text_material_dark;
        public static final int abc_primary_text_material_light;
        public static final int abc_search_url_text;
        public static final int abc_search_url_text_normal;
        public static final int abc_search_url_text_pressed;
        public static final int abc_search_url_text_selected;
        public static final int abc_secondary_text_material_dark;
        public static final int abc_secondary_text_material_light;
        public static final int abc_tint_btn_checkable;
        public static final int abc_tint_default;
        public static final int abc_tint_edittext;
        public static final int abc_tint_seek_thumb;
        public static final int abc_tint_spinner;
        public static final int abc_tint_switch_track;
        public static final int accent_material_dark;
        public static final int accent_material_light;
        public static final int background_floating_material_dark;
        public static final int background_floating_material_light;
        public static final int background_material_dark;
        public static final int background_material_light;
        public static final int bright_foreground_disabled_material_dark;
        public static final int bright_foreground_disabled_material_light;
        public static final int bright_foreground_inverse_material_dark;
        public static final int bright_foreground_inverse_material_light;
        public static final int bright_foreground_material_dark;
        public static final int bright_foreground_material_light;
        public static final int button_material_dark;
        public static final int button_material_light;
        public static final int dim_foreground_disabled_material_dark;
        public static final int dim_foreground_disabled_material_light;
        public static final int dim_foreground_material_dark;
        public static final int dim_foreground_material_light;
        public static final int error_color_material_dark;
        public static final int error_color_material_light;
        public static final int foreground_material_dark;
        public static final int foreground_material_light;
        public static final int highlighted_text_material_dark;
        public static final int highlighted_text_material_light;
        public static final int material_blue_grey_800;
        public static final int material_blue_grey_900;
        public static final int material_blue_grey_950;
        public static final int material_deep_teal_200;
        public static final int material_deep_teal_500;
        public static final int material_grey_100;
        public static final int material_grey_300;
        public static final int material_grey_50;
        public static final int material_grey_600;
        public static final int material_grey_800;
        public static final int material_grey_850;
        public static final int material_grey_900;
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color;
        public static final int primary_dark_material_dark;
        public static final int primary_dark_material_light;
        public static final int primary_material_dark;
        public static final int primary_material_light;
        public static final int primary_text_default_material_dark;
        public static final int primary_text_default_material_light;
        public static final int primary_text_disabled_material_dark;
        public static final int primary_text_disabled_material_light;
        public static final int ripple_material_dark;
        public static final int ripple_material_light;
        public static final int secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light;
        public static final int secondary_text_disabled_material_dark;
        public static final int secondary_text_disabled_material_light;
        public static final int sodk_editor_alert_button_color;
        public static final int sodk_editor_alignment_button_selected;
        public static final int sodk_editor_alignment_button_tint;
        public static final int sodk_editor_alignment_dialog_background;
        public static final int sodk_editor_alignment_dialog_border;
        public static final int sodk_editor_author_textcolor;
        public static final int sodk_editor_button_disabled;
        public static final int sodk_editor_button_icon_normal;
        public static final int sodk_editor_button_icon_selected;
        public static final int sodk_editor_button_normal;
        public static final int sodk_editor_button_pressed;
        public static final int sodk_editor_button_selected;
        public static final int sodk_editor_button_selected2;
        public static final int sodk_editor_button_text;
        public static final int sodk_editor_button_tint;
        public static final int sodk_editor_cell_box_deselected_fill;
        public static final int sodk_editor_cell_box_deselected_stroke;
        public static final int sodk_editor_cell_box_disabled_fill;
        public static final int sodk_editor_cell_box_disabled_stroke;
        public static final int sodk_editor_cell_box_focused_fill;
        public static final int sodk_editor_cell_box_focused_stroke;
        public static final int sodk_editor_cell_box_text_color;
        public static final int sodk_editor_content_border;
        public static final int sodk_editor_dialog_border;
        public static final int sodk_editor_dialog_textcolor;
        public static final int sodk_editor_doc_background;
        public static final int sodk_editor_dotted_line_bg_color;
        public static final int sodk_editor_edit_toolbar_bg;
        public static final int sodk_editor_excel_doc_bg_color;
        public static final int sodk_editor_excel_sheet_tab_highlight_color;
        public static final int sodk_editor_excel_sheet_tab_not_selected;
        public static final int sodk_editor_excel_sheet_tab_plus_color;
        public static final int sodk_editor_excel_sheet_tab_plus_stroke;
        public static final int sodk_editor_excel_sheet_tab_selected;
        public static final int sodk_editor_excel_sheet_tab_stroke;
        public static final int sodk_editor_extension_textcolor;
        public static final int sodk_editor_filename_textcolor;
        public static final int sodk_editor_find_icon_tint;
        public static final int sodk_editor_font_inc_dec_color;
        public static final int sodk_editor_font_select_text_disabled;
        public static final int sodk_editor_font_select_text_enabled;
        public static final int sodk_editor_font_text_box_bg;
        public static final int sodk_editor_font_text_box_border;
        public static final int sodk_editor_footer;
        public static final int sodk_editor_footer_page_text;
        public static final int sodk_editor_footer_text;
        public static final int sodk_editor_form_field_color;
        public static final int sodk_editor_formula_popup_background;
        public static final int sodk_editor_fullscreen_icon_color;
        public static final int sodk_editor_fullscreen_icon_other_color;
        public static final int sodk_editor_fx_box_disabled_fill;
        public static final int sodk_editor_fx_box_disabled_stroke;
        public static final int sodk_editor_fx_box_enabled_fill;
        public static final int sodk_editor_fx_box_enabled_stroke;
        public static final int sodk_editor_fx_text_input_disabled_fill;
        public static final int sodk_editor_fx_text_input_disabled_stroke;

        static {
            abc_background_cache_hint_selector_material_dark = BGFind.getIdcolor("abc_background_cache_hint_selector_material_dark");
            abc_background_cache_hint_selector_material_light = BGFind.getIdcolor("abc_background_cache_hint_selector_material_light");
            abc_btn_colored_borderless_text_material = BGFind.getIdcolor("abc_btn_colored_borderless_text_material");
            abc_btn_colored_text_material = BGFind.getIdcolor("abc_btn_colored_text_material");
            abc_color_highlight_material = BGFind.getIdcolor("abc_color_highlight_material");
            abc_hint_foreground_material_dark = BGFind.getIdcolor("abc_hint_foreground_material_dark");
            abc_hint_foreground_material_light = BGFind.getIdcolor("abc_hint_foreground_material_light");
            abc_input_method_navigation_guard = BGFind.getIdcolor("abc_input_method_navigation_guard");
            abc_primary_text_disable_only_material_dark = BGFind.getIdcolor("abc_primary_text_disable_only_material_dark");
            abc_primary_text_disable_only_material_light = BGFind.getIdcolor("abc_primary_text_disable_only_material_light");
            abc_primary_text_material_dark = BGFind.getIdcolor("abc_primary_text_material_dark");
            abc_primary_text_material_light = BGFind.getIdcolor("abc_primary_text_material_light");
            abc_search_url_text = BGFind.getIdcolor("abc_search_url_text");
            abc_search_url_text_normal = BGFind.getIdcolor("abc_search_url_text_normal");
            abc_search_url_text_pressed = BGFind.getIdcolor("abc_search_url_text_pressed");
            abc_search_url_text_selected = BGFind.getIdcolor("abc_search_url_text_selected");
            abc_secondary_text_material_dark = BGFind.getIdcolor("abc_secondary_text_material_dark");
            abc_secondary_text_material_light = BGFind.getIdcolor("abc_secondary_text_material_light");
            abc_tint_btn_checkable = BGFind.getIdcolor("abc_tint_btn_checkable");
            abc_tint_default = BGFind.getIdcolor("abc_tint_default");
            abc_tint_edittext = BGFind.getIdcolor("abc_tint_edittext");
            abc_tint_seek_thumb = BGFind.getIdcolor("abc_tint_seek_thumb");
            abc_tint_spinner = BGFind.getIdcolor("abc_tint_spinner");
            abc_tint_switch_track = BGFind.getIdcolor("abc_tint_switch_track");
            accent_material_dark = BGFind.getIdcolor("accent_material_dark");
            accent_material_light = BGFind.getIdcolor("accent_material_light");
            background_floating_material_dark = BGFind.getIdcolor("background_floating_material_dark");
            background_floating_material_light = BGFind.getIdcolor("background_floating_material_light");
            background_material_dark = BGFind.getIdcolor("background_material_dark");
            background_material_light = BGFind.getIdcolor("background_material_light");
            bright_foreground_disabled_material_dark = BGFind.getIdcolor("bright_foreground_disabled_material_dark");
            bright_foreground_disabled_material_light = BGFind.getIdcolor("bright_foreground_disabled_material_light");
            bright_foreground_inverse_material_dark = BGFind.getIdcolor("bright_foreground_inverse_material_dark");
            bright_foreground_inverse_material_light = BGFind.getIdcolor("bright_foreground_inverse_material_light");
            bright_foreground_material_dark = BGFind.getIdcolor("bright_foreground_material_dark");
            bright_foreground_material_light = BGFind.getIdcolor("bright_foreground_material_light");
            button_material_dark = BGFind.getIdcolor("button_material_dark");
            button_material_light = BGFind.getIdcolor("button_material_light");
            dim_foreground_disabled_material_dark = BGFind.getIdcolor("dim_foreground_disabled_material_dark");
            dim_foreground_disabled_material_light = BGFind.getIdcolor("dim_foreground_disabled_material_light");
            dim_foreground_material_dark = BGFind.getIdcolor("dim_foreground_material_dark");
            dim_foreground_material_light = BGFind.getIdcolor("dim_foreground_material_light");
            error_color_material_dark = BGFind.getIdcolor("error_color_material_dark");
            error_color_material_light = BGFind.getIdcolor("error_color_material_light");
            foreground_material_dark = BGFind.getIdcolor("foreground_material_dark");
            foreground_material_light = BGFind.getIdcolor("foreground_material_light");
            highlighted_text_material_dark = BGFind.getIdcolor("highlighted_text_material_dark");
            highlighted_text_material_light = BGFind.getIdcolor("highlighted_text_material_light");
            material_blue_grey_800 = BGFind.getIdcolor("material_blue_grey_800");
            material_blue_grey_900 = BGFind.getIdcolor("material_blue_grey_900");
            material_blue_grey_950 = BGFind.getIdcolor("material_blue_grey_950");
            material_deep_teal_200 = BGFind.getIdcolor("material_deep_teal_200");
            material_deep_teal_500 = BGFind.getIdcolor("material_deep_teal_500");
            material_grey_100 = BGFind.getIdcolor("material_grey_100");
            material_grey_300 = BGFind.getIdcolor("material_grey_300");
            material_grey_50 = BGFind.getIdcolor("material_grey_50");
            material_grey_600 = BGFind.getIdcolor("material_grey_600");
            material_grey_800 = BGFind.getIdcolor("material_grey_800");
            material_grey_850 = BGFind.getIdcolor("material_grey_850");
            material_grey_900 = BGFind.getIdcolor("material_grey_900");
            notification_action_color_filter = BGFind.getIdcolor("notification_action_color_filter");
            notification_icon_bg_color = BGFind.getIdcolor("notification_icon_bg_color");
            primary_dark_material_dark = BGFind.getIdcolor("primary_dark_material_dark");
            primary_dark_material_light = BGFind.getIdcolor("primary_dark_material_light");
            primary_material_dark = BGFind.getIdcolor("primary_material_dark");
            primary_material_light = BGFind.getIdcolor("primary_material_light");
            primary_text_default_material_dark = BGFind.getIdcolor("primary_text_default_material_dark");
            primary_text_default_material_light = BGFind.getIdcolor("primary_text_default_material_light");
            primary_text_disabled_material_dark = BGFind.getIdcolor("primary_text_disabled_material_dark");
            primary_text_disabled_material_light = BGFind.getIdcolor("primary_text_disabled_material_light");
            ripple_material_dark = BGFind.getIdcolor("ripple_material_dark");
            ripple_material_light = BGFind.getIdcolor("ripple_material_light");
            secondary_text_default_material_dark = BGFind.getIdcolor("secondary_text_default_material_dark");
            secondary_text_default_material_light = BGFind.getIdcolor("secondary_text_default_material_light");
            secondary_text_disabled_material_dark = BGFind.getIdcolor("secondary_text_disabled_material_dark");
            secondary_text_disabled_material_light = BGFind.getIdcolor("secondary_text_disabled_material_light");
            sodk_editor_alert_button_color = BGFind.getIdcolor("sodk_editor_alert_button_color");
            sodk_editor_alignment_button_selected = BGFind.getIdcolor("sodk_editor_alignment_button_selected");
            sodk_editor_alignment_button_tint = BGFind.getIdcolor("sodk_editor_alignment_button_tint");
            sodk_editor_alignment_dialog_background = BGFind.getIdcolor("sodk_editor_alignment_dialog_background");
            sodk_editor_alignment_dialog_border = BGFind.getIdcolor("sodk_editor_alignment_dialog_border");
            sodk_editor_author_textcolor = BGFind.getIdcolor("sodk_editor_author_textcolor");
            sodk_editor_button_disabled = BGFind.getIdcolor("sodk_editor_button_disabled");
            sodk_editor_button_icon_normal = BGFind.getIdcolor("sodk_editor_button_icon_normal");
            sodk_editor_button_icon_selected = BGFind.getIdcolor("sodk_editor_button_icon_selected");
            sodk_editor_button_normal = BGFind.getIdcolor("sodk_editor_button_normal");
            sodk_editor_button_pressed = BGFind.getIdcolor("sodk_editor_button_pressed");
            sodk_editor_button_selected = BGFind.getIdcolor("sodk_editor_button_selected");
            sodk_editor_button_selected2 = BGFind.getIdcolor("sodk_editor_button_selected2");
            sodk_editor_button_text = BGFind.getIdcolor("sodk_editor_button_text");
            sodk_editor_button_tint = BGFind.getIdcolor("sodk_editor_button_tint");
            sodk_editor_cell_box_deselected_fill = BGFind.getIdcolor("sodk_editor_cell_box_deselected_fill");
            sodk_editor_cell_box_deselected_stroke = BGFind.getIdcolor("sodk_editor_cell_box_deselected_stroke");
            sodk_editor_cell_box_disabled_fill = BGFind.getIdcolor("sodk_editor_cell_box_disabled_fill");
            sodk_editor_cell_box_disabled_stroke = BGFind.getIdcolor("sodk_editor_cell_box_disabled_stroke");
            sodk_editor_cell_box_focused_fill = BGFind.getIdcolor("sodk_editor_cell_box_focused_fill");
            sodk_editor_cell_box_focused_stroke = BGFind.getIdcolor("sodk_editor_cell_box_focused_stroke");
            sodk_editor_cell_box_text_color = BGFind.getIdcolor("sodk_editor_cell_box_text_color");
            sodk_editor_content_border = BGFind.getIdcolor("sodk_editor_content_border");
            sodk_editor_dialog_border = BGFind.getIdcolor("sodk_editor_dialog_border");
            sodk_editor_dialog_textcolor = BGFind.getIdcolor("sodk_editor_dialog_textcolor");
            sodk_editor_doc_background = BGFind.getIdcolor("sodk_editor_doc_background");
            sodk_editor_dotted_line_bg_color = BGFind.getIdcolor("sodk_editor_dotted_line_bg_color");
            sodk_editor_edit_toolbar_bg = BGFind.getIdcolor("sodk_editor_edit_toolbar_bg");
            sodk_editor_excel_doc_bg_color = BGFind.getIdcolor("sodk_editor_excel_doc_bg_color");
            sodk_editor_excel_sheet_tab_highlight_color = BGFind.getIdcolor("sodk_editor_excel_sheet_tab_highlight_color");
            sodk_editor_excel_sheet_tab_not_selected = BGFind.getIdcolor("sodk_editor_excel_sheet_tab_not_selected");
            sodk_editor_excel_sheet_tab_plus_color = BGFind.getIdcolor("sodk_editor_excel_sheet_tab_plus_color");
            sodk_editor_excel_sheet_tab_plus_stroke = BGFind.getIdcolor("sodk_editor_excel_sheet_tab_plus_stroke");
            sodk_editor_excel_sheet_tab_selected = BGFind.getIdcolor("sodk_editor_excel_sheet_tab_selected");
            sodk_editor_excel_sheet_tab_stroke = BGFind.getIdcolor("sodk_editor_excel_sheet_tab_stroke");
            sodk_editor_extension_textcolor = BGFind.getIdcolor("sodk_editor_extension_textcolor");
            sodk_editor_filename_textcolor = BGFind.getIdcolor("sodk_editor_filename_textcolor");
            sodk_editor_find_icon_tint = BGFind.getIdcolor("sodk_editor_find_icon_tint");
            sodk_editor_font_inc_dec_color = BGFind.getIdcolor("sodk_editor_font_inc_dec_color");
            sodk_editor_font_select_text_disabled = BGFind.getIdcolor("sodk_editor_font_select_text_disabled");
            sodk_editor_font_select_text_enabled = BGFind.getIdcolor("sodk_editor_font_select_text_enabled");
            sodk_editor_font_text_box_bg = BGFind.getIdcolor("sodk_editor_font_text_box_bg");
            sodk_editor_font_text_box_border = BGFind.getIdcolor("sodk_editor_font_text_box_border");
            sodk_editor_footer = BGFind.getIdcolor("sodk_editor_footer");
            sodk_editor_footer_page_text = BGFind.getIdcolor("sodk_editor_footer_page_text");
            sodk_editor_footer_text = BGFind.getIdcolor("sodk_editor_footer_text");
            sodk_editor_form_field_color = BGFind.getIdcolor("sodk_editor_form_field_color");
            sodk_editor_formula_popup_background = BGFind.getIdcolor("sodk_editor_formula_popup_background");
            sodk_editor_fullscreen_icon_color = BGFind.getIdcolor("sodk_editor_fullscreen_icon_color");
            sodk_editor_fullscreen_icon_other_color = BGFind.getIdcolor("sodk_editor_fullscreen_icon_other_color");
            sodk_editor_fx_box_disabled_fill = BGFind.getIdcolor("sodk_editor_fx_box_disabled_fill");
            sodk_editor_fx_box_disabled_stroke = BGFind.getIdcolor("sodk_editor_fx_box_disabled_stroke");
            sodk_editor_fx_box_enabled_fill = BGFind.getIdcolor("sodk_editor_fx_box_enabled_fill");
            sodk_editor_fx_box_enabled_stroke = BGFind.getIdcolor("sodk_editor_fx_box_enabled_stroke");
            sodk_editor_fx_text_input_disabled_fill = BGFind.getIdcolor("sodk_editor_fx_text_input_disabled_fill");
            sodk_editor_fx_text_input_disabled_stroke = BGFind.getIdcolor("sodk_editor_fx_text_input_disabled_stroke");
        }
    }
    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = BGFind.getIddrawable("abc_ab_share_pack_mtrl_alpha");
        public static final int abc_action_bar_item_background_material = BGFind.getIddrawable("abc_action_bar_item_background_material");
        public static final int abc_btn_borderless_material = BGFind.getIddrawable("abc_btn_borderless_material");
        public static final int abc_btn_check_material = BGFind.getIddrawable("abc_btn_check_material");
        public static final int abc_btn_check_material_anim = BGFind.getIddrawable("abc_btn_check_material_anim");
        public static final int abc_btn_check_to_on_mtrl_000 = BGFind.getIddrawable("abc_btn_check_to_on_mtrl_000");
        public static final int abc_btn_check_to_on_mtrl_015 = BGFind.getIddrawable("abc_btn_check_to_on_mtrl_015");
        public static final int abc_btn_colored_material = BGFind.getIddrawable("abc_btn_colored_material");
        public static final int abc_btn_default_mtrl_shape = BGFind.getIddrawable("abc_btn_default_mtrl_shape");
        public static final int abc_btn_radio_material = BGFind.getIddrawable("abc_btn_radio_material");
        public static final int abc_btn_radio_material_anim = BGFind.getIddrawable("abc_btn_radio_material_anim");
        public static final int abc_btn_radio_to_on_mtrl_000 = BGFind.getIddrawable("abc_btn_radio_to_on_mtrl_000");
        public static final int abc_btn_radio_to_on_mtrl_015 = BGFind.getIddrawable("abc_btn_radio_to_on_mtrl_015");
        public static final int abc_btn_switch_to_on_mtrl_00001 = BGFind.getIddrawable("abc_btn_switch_to_on_mtrl_00001");
        public static final int abc_btn_switch_to_on_mtrl_00012 = BGFind.getIddrawable("abc_btn_switch_to_on_mtrl_00012");
        public static final int abc_cab_background_internal_bg = BGFind.getIddrawable("abc_cab_background_internal_bg");
        public static final int abc_cab_background_top_material = BGFind.getIddrawable("abc_cab_background_top_material");
        public static final int abc_cab_background_top_mtrl_alpha = BGFind.getIddrawable("abc_cab_background_top_mtrl_alpha");
        public static final int abc_control_background_material = BGFind.getIddrawable("abc_control_background_material");
        public static final int abc_dialog_material_background = BGFind.getIddrawable("abc_dialog_material_background");
        public static final int abc_edit_text_material = BGFind.getIddrawable("abc_edit_text_material");
        public static final int abc_ic_ab_back_material = BGFind.getIddrawable("abc_ic_ab_back_material");
        public static final int abc_ic_arrow_drop_right_black_24dp = BGFind.getIddrawable("abc_ic_arrow_drop_right_black_24dp");
        public static final int abc_ic_clear_material = BGFind.getIddrawable("abc_ic_clear_material");
        public static final int abc_ic_commit_search_api_mtrl_alpha = BGFind.getIddrawable("abc_ic_commit_search_api_mtrl_alpha");
        public static final int abc_ic_go_search_api_material = BGFind.getIddrawable("abc_ic_go_search_api_material");
        public static final int abc_ic_menu_copy_mtrl_am_alpha = BGFind.getIddrawable("abc_ic_menu_copy_mtrl_am_alpha");
        public static final int abc_ic_menu_cut_mtrl_alpha = BGFind.getIddrawable("abc_ic_menu_cut_mtrl_alpha");
        public static final int abc_ic_menu_overflow_material = BGFind.getIddrawable("abc_ic_menu_overflow_material");
        public static final int abc_ic_menu_paste_mtrl_am_alpha = BGFind.getIddrawable("abc_ic_menu_paste_mtrl_am_alpha");
        public static final int abc_ic_menu_selectall_mtrl_alpha = BGFind.getIddrawable("abc_ic_menu_selectall_mtrl_alpha");
        public static final int abc_ic_menu_share_mtrl_alpha = BGFind.getIddrawable("abc_ic_menu_share_mtrl_alpha");
        public static final int abc_ic_search_api_material = BGFind.getIddrawable("abc_ic_search_api_material");
        public static final int abc_ic_star_black_16dp = BGFind.getIddrawable("abc_ic_star_black_16dp");
        public static final int abc_ic_star_black_36dp = BGFind.getIddrawable("abc_ic_star_black_36dp");
        public static final int abc_ic_star_black_48dp = BGFind.getIddrawable("abc_ic_star_black_48dp");
        public static final int abc_ic_star_half_black_16dp = BGFind.getIddrawable("abc_ic_star_half_black_16dp");
    
        public static final int abc_ic_star_half_black_36dp = BGFind.getIddrawable("abc_ic_star_half_black_36dp");
        public static final int abc_ic_star_half_black_48dp = BGFind.getIddrawable("abc_ic_star_half_black_48dp");
        public static final int abc_ic_voice_search_api_material = BGFind.getIddrawable("abc_ic_voice_search_api_material");
        public static final int abc_item_background_holo_dark = BGFind.getIddrawable("abc_item_background_holo_dark");
        public static final int abc_item_background_holo_light = BGFind.getIddrawable("abc_item_background_holo_light");
        public static final int abc_list_divider_material = BGFind.getIddrawable("abc_list_divider_material");
        public static final int abc_list_divider_mtrl_alpha = BGFind.getIddrawable("abc_list_divider_mtrl_alpha");
        public static final int abc_list_focused_holo = BGFind.getIddrawable("abc_list_focused_holo");
        public static final int abc_list_longpressed_holo = BGFind.getIddrawable("abc_list_longpressed_holo");
        public static final int abc_list_pressed_holo_dark = BGFind.getIddrawable("abc_list_pressed_holo_dark");
        public static final int abc_list_pressed_holo_light = BGFind.getIddrawable("abc_list_pressed_holo_light");
        public static final int abc_list_selector_background_transition_holo_dark = BGFind.getIddrawable("abc_list_selector_background_transition_holo_dark");
        public static final int abc_list_selector_background_transition_holo_light = BGFind.getIddrawable("abc_list_selector_background_transition_holo_light");
        public static final int abc_list_selector_disabled_holo_dark = BGFind.getIddrawable("abc_list_selector_disabled_holo_dark");
        public static final int abc_list_selector_disabled_holo_light = BGFind.getIddrawable("abc_list_selector_disabled_holo_light");
        public static final int abc_list_selector_holo_dark = BGFind.getIddrawable("abc_list_selector_holo_dark");
        public static final int abc_list_selector_holo_light = BGFind.getIddrawable("abc_list_selector_holo_light");
        public static final int abc_menu_hardkey_panel_mtrl_mult = BGFind.getIddrawable("abc_menu_hardkey_panel_mtrl_mult");
        public static final int abc_popup_background_mtrl_mult = BGFind.getIddrawable("abc_popup_background_mtrl_mult");
        public static final int abc_ratingbar_indicator_material = BGFind.getIddrawable("abc_ratingbar_indicator_material");
        public static final int abc_ratingbar_material = BGFind.getIddrawable("abc_ratingbar_material");
        public static final int abc_ratingbar_small_material = BGFind.getIddrawable("abc_ratingbar_small_material");
        public static final int abc_scrubber_control_off_mtrl_alpha = BGFind.getIddrawable("abc_scrubber_control_off_mtrl_alpha");
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = BGFind.getIddrawable("abc_scrubber_control_to_pressed_mtrl_000");
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = BGFind.getIddrawable("abc_scrubber_control_to_pressed_mtrl_005");
        public static final int abc_scrubber_primary_mtrl_alpha = BGFind.getIddrawable("abc_scrubber_primary_mtrl_alpha");
        public static final int abc_scrubber_track_mtrl_alpha = BGFind.getIddrawable("abc_scrubber_track_mtrl_alpha");
        public static final int abc_seekbar_thumb_material = BGFind.getIddrawable("abc_seekbar_thumb_material");
        public static final int abc_seekbar_tick_mark_material = BGFind.getIddrawable("abc_seekbar_tick_mark_material");
        public static final int abc_seekbar_track_material = BGFind.getIddrawable("abc_seekbar_track_material");
        public static final int abc_spinner_mtrl_am_alpha = BGFind.getIddrawable("abc_spinner_mtrl_am_alpha");
        public static final int abc_spinner_textfield_background_material = BGFind.getIddrawable("abc_spinner_textfield_background_material");
        public static final int abc_switch_thumb_material = BGFind.getIddrawable("abc_switch_thumb_material");
        public static final int abc_switch_track_mtrl_alpha = BGFind.getIddrawable("abc_switch_track_mtrl_alpha");
        public static final int abc_tab_indicator_material = BGFind.getIddrawable("abc_tab_indicator_material");
        public static final int abc_tab_indicator_mtrl_alpha = BGFind.getIddrawable("abc_tab_indicator_mtrl_alpha");
        public static final int abc_text_cursor_material = BGFind.getIddrawable("abc_text_cursor_material");
        public static final int abc_text_select_handle_left_mtrl_dark = BGFind.getIddrawable("abc_text_select_handle_left_mtrl_dark");
        public static final int abc_text_select_handle_left_mtrl_light = BGFind.getIddrawable("abc_text_select_handle_left_mtrl_light");
        public static final int abc_text_select_handle_middle_mtrl_dark = BGFind.getIddrawable("abc_text_select_handle_middle_mtrl_dark");
        public static final int abc_text_select_handle_middle_mtrl_light = BGFind.getIddrawable("abc_text_select_handle_middle_mtrl_light");
        public static final int abc_text_select_handle_right_mtrl_dark = BGFind.getIddrawable("abc_text_select_handle_right_mtrl_dark");
        public static final int abc_text_select_handle_right_mtrl_light = BGFind.getIddrawable("abc_text_select_handle_right_mtrl_light");
        public static final int abc_textfield_activated_mtrl_alpha = BGFind.getIddrawable("abc_textfield_activated_mtrl_alpha");
        public static final int abc_textfield_default_mtrl_alpha = BGFind.getIddrawable("abc_textfield_default_mtrl_alpha");
        public static final int abc_textfield_search_activated_mtrl_alpha = BGFind.getIddrawable("abc_textfield_search_activated_mtrl_alpha");
        public static final int abc_textfield_search_default_mtrl_alpha = BGFind.getIddrawable("abc_textfield_search_default_mtrl_alpha");
        public static final int abc_textfield_search_material = BGFind.getIddrawable("abc_textfield_search_material");
        public static final int abc_vector_test = BGFind.getIddrawable("abc_vector_test");
        public static final int btn_checkbox_checked_mtrl = BGFind.getIddrawable("btn_checkbox_checked_mtrl");
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = BGFind.getIddrawable("btn_checkbox_checked_to_unchecked_mtrl_animation");
        public static final int btn_checkbox_unchecked_mtrl = BGFind.getIddrawable("btn_checkbox_unchecked_mtrl");
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = BGFind.getIddrawable("btn_checkbox_unchecked_to_checked_mtrl_animation");
        public static final int btn_radio_off_mtrl = BGFind.getIddrawable("btn_radio_off_mtrl");
        public static final int btn_radio_off_to_on_mtrl_animation = BGFind.getIddrawable("btn_radio_off_to_on_mtrl_animation");
        public static final int btn_radio_on_mtrl = BGFind.getIddrawable("btn_radio_on_mtrl");
        public static final int btn_radio_on_to_off_mtrl_animation = BGFind.getIddrawable("btn_radio_on_to_off_mtrl_animation");
        public static final int ic_secure_stamp = BGFind.getIddrawable("ic_secure_stamp");
        public static final int notification_action_background = BGFind.getIddrawable("notification_action_background");
        public static final int notification_bg = BGFind.getIddrawable("notification_bg");
        public static final int notification_bg_low = BGFind.getIddrawable("notification_bg_low");
        public static final int notification_bg_low_normal = BGFind.getIddrawable("notification_bg_low_normal");
        public static final int notification_bg_low_pressed = BGFind.getIddrawable("notification_bg_low_pressed");
        public static final int notification_bg_normal = BGFind.getIddrawable("notification_bg_normal");
        public static final int notification_bg_normal_pressed = BGFind.getIddrawable("notification_bg_normal_pressed");
        public static final int notification_icon_background = BGFind.getIddrawable("notification_icon_background");
        public static final int notification_template_icon_bg = BGFind.getIddrawable("notification_template_icon_bg");
        public static final int notification_template_icon_low_bg = BGFind.getIddrawable("notification_template_icon_low_bg");
        public static final int notification_tile_bg = BGFind.getIddrawable("notification_tile_bg");
        public static final int notify_panel_notification_icon_bg = BGFind.getIddrawable("notify_panel_notification_icon_bg");
        public static final int sodk_editor_alignment = BGFind.getIddrawable("sodk_editor_alignment");
        public static final int sodk_editor_ask_text = BGFind.getIddrawable("sodk_editor_ask_text");
        public static final int sodk_editor_border = BGFind.getIddrawable("sodk_editor_border");
        public static final int sodk_editor_button = BGFind.getIddrawable("sodk_editor_button");
        public static final int sodk_editor_cell_size_box = BGFind.getIddrawable("sodk_editor_cell_size_box");
        public static final int sodk_editor_clear_text = BGFind.getIddrawable("sodk_editor_clear_text");
        public static final int sodk_editor_colors = BGFind.getIddrawable("sodk_editor_colors");
        public static final int sodk_editor_colors_button = BGFind.getIddrawable("sodk_editor_colors_button");
        public static final int sodk_editor_content_border = BGFind.getIddrawable("sodk_editor_content_border");
        public static final int sodk_editor_credential = BGFind.getIddrawable("sodk_editor_credential");
        public static final int sodk_editor_credential_selector = BGFind.getIddrawable("sodk_editor_credential_selector");
        public static final int sodk_editor_dialog_border = BGFind.getIddrawable("sodk_editor_dialog_border");
        public static final int sodk_editor_font_box_border = BGFind.getIddrawable("sodk_editor_font_box_border");
        public static final int sodk_editor_font_ui_text = BGFind.getIddrawable("sodk_editor_font_ui_text");
        public static final int sodk_editor_formula_popup = BGFind.getIddrawable("sodk_editor_formula_popup");
        public static final int sodk_editor_fx_button = BGFind.getIddrawable("sodk_editor_fx_button");
        public static final int sodk_editor_fx_button_disabled = BGFind.getIddrawable("sodk_editor_fx_button_disabled");
        public static final int sodk_editor_fx_button_enabled = BGFind.getIddrawable("sodk_editor_fx_button_enabled");
        public static final int sodk_editor_grid_alignment_button = BGFind.getIddrawable("sodk_editor_grid_alignment_button");
        public static final int sodk_editor_icon_accept_change = BGFind.getIddrawable("sodk_editor_icon_accept_change");
        public static final int sodk_editor_icon_align_bottom = BGFind.getIddrawable("sodk_editor_icon_align_bottom");
        public static final int sodk_editor_icon_align_bottom_left = BGFind.getIddrawable("sodk_editor_icon_align_bottom_left");
        public static final int sodk_editor_icon_align_bottom_right = BGFind.getIddrawable("sodk_editor_icon_align_bottom_right");
        public static final int sodk_editor_icon_align_center = BGFind.getIddrawable("sodk_editor_icon_align_center");
        public static final int sodk_editor_icon_align_left = BGFind.getIddrawable("sodk_editor_icon_align_left");
        public static final int sodk_editor_icon_align_right = BGFind.getIddrawable("sodk_editor_icon_align_right");
        public static final int sodk_editor_icon_align_text_center = BGFind.getIddrawable("sodk_editor_icon_align_text_center");
        public static final int sodk_editor_icon_align_text_full = BGFind.getIddrawable("sodk_editor_icon_align_text_full");
        public static final int sodk_editor_icon_align_text_left = BGFind.getIddrawable("sodk_editor_icon_align_text_left");
        public static final int sodk_editor_icon_align_text_right = BGFind.getIddrawable("sodk_editor_icon_align_text_right");
        public static final int sodk_editor_icon_align_top = BGFind.getIddrawable("sodk_editor_icon_align_top");
        public static final int sodk_editor_icon_align_top_left = BGFind.getIddrawable("sodk_editor_icon_align_top_left");
        public static final int sodk_editor_icon_align_top_right = BGFind.getIddrawable("sodk_editor_icon_align_top_right");
        public static final int sodk_editor_icon_alignment = BGFind.getIddrawable("sodk_editor_icon_alignment");
        public static final int sodk_editor_icon_any = BGFind.getIddrawable("sodk_editor_icon_any");
        public static final int sodk_editor_icon_arrange_back = BGFind.getIddrawable("sodk_editor_icon_arrange_back");
        public static final int sodk_editor_icon_arrange_backward = BGFind.getIddrawable("sodk_editor_icon_arrange_backward");
        public static final int sodk_editor_icon_arrange_forward = BGFind.getIddrawable("sodk_editor_icon_arrange_forward");
        public static final int sodk_editor_icon_arrange_front = BGFind.getIddrawable("sodk_editor_icon_arrange_front");
        public static final int sodk_editor_icon_author = BGFind.getIddrawable("sodk_editor_icon_author");
        public static final int sodk_editor_icon_back = BGFind.getIddrawable("sodk_editor_icon_back");
        public static final int sodk_editor_icon_bold = BGFind.getIddrawable("sodk_editor_icon_bold");
        public static final int sodk_editor_icon_cbz = BGFind.getIddrawable("sodk_editor_icon_cbz");
        public static final int sodk_editor_icon_cell_height = BGFind.getIddrawable("sodk_editor_icon_cell_height");
        public static final int sodk_editor_icon_cell_width = BGFind.getIddrawable("sodk_editor_icon_cell_width");
        public static final int sodk_editor_icon_copy = BGFind.getIddrawable("sodk_editor_icon_copy");
        public static final int sodk_editor_icon_cut = BGFind.getIddrawable("sodk_editor_icon_cut");
        public static final int sodk_editor_icon_delete = BGFind.getIddrawable("sodk_editor_icon_delete");
        public static final int sodk_editor_icon_delete_column = BGFind.getIddrawable("sodk_editor_icon_delete_column");
        public static final int sodk_editor_icon_delete_doc = BGFind.getIddrawable("sodk_editor_icon_delete_doc");
        public static final int sodk_editor_icon_delete_highlight = BGFind.getIddrawable("sodk_editor_icon_delete_highlight");
        public static final int sodk_editor_icon_delete_row = BGFind.getIddrawable("sodk_editor_icon_delete_row");
        public static final int sodk_editor_icon_digital_signature = BGFind.getIddrawable("sodk_editor_icon_digital_signature");
        public static final int sodk_editor_icon_digsig = BGFind.getIddrawable("sodk_editor_icon_digsig");
        public static final int sodk_editor_icon_doc = BGFind.getIddrawable("sodk_editor_icon_doc");
        public static final int sodk_editor_icon_docx = BGFind.getIddrawable("sodk_editor_icon_docx");
        public static final int sodk_editor_icon_draw = BGFind.getIddrawable("sodk_editor_icon_draw");
        public static final int sodk_editor_icon_duplicate_doc = BGFind.getIddrawable("sodk_editor_icon_duplicate_doc");
        public static final int sodk_editor_icon_e_signature = BGFind.getIddrawable("sodk_editor_icon_e_signature");
        public static final int sodk_editor_icon_epub = BGFind.getIddrawable("sodk_editor_icon_epub");
        public static final int sodk_editor_icon_fb2 = BGFind.getIddrawable("sodk_editor_icon_fb2");
        public static final int sodk_editor_icon_find = BGFind.getIddrawable("sodk_editor_icon_find");
        public static final int sodk_editor_icon_find_next = BGFind.getIddrawable("sodk_editor_icon_find_next");
        public static final int sodk_editor_icon_find_previous = BGFind.getIddrawable("sodk_editor_icon_find_previous");
        public static final int sodk_editor_icon_first_page = BGFind.getIddrawable("sodk_editor_icon_first_page");
        public static final int sodk_editor_icon_folder = BGFind.getIddrawable("sodk_editor_icon_folder");
        public static final int sodk_editor_icon_font_down = BGFind.getIddrawable("sodk_editor_icon_font_down");
        public static final int sodk_editor_icon_font_up = BGFind.getIddrawable("sodk_editor_icon_font_up");
        public static final int sodk_editor_icon_formula_autosum = BGFind.getIddrawable("sodk_editor_icon_formula_autosum");
        public static final int sodk_editor_icon_formula_date_time = BGFind.getIddrawable("sodk_editor_icon_formula_date_time");
        public static final int sodk_editor_icon_formula_engineering = BGFind.getIddrawable("sodk_editor_icon_formula_engineering");
        public static final int sodk_editor_icon_formula_financial = BGFind.getIddrawable("sodk_editor_icon_formula_financial");
        public static final int sodk_editor_icon_formula_information = BGFind.getIddrawable("sodk_editor_icon_formula_information");
        public static final int sodk_editor_icon_formula_logical = BGFind.getIddrawable("sodk_editor_icon_formula_logical");
        public static final int sodk_editor_icon_formula_lookup = BGFind.getIddrawable("sodk_editor_icon_formula_lookup");
        public static final int sodk_editor_icon_formula_maths = BGFind.getIddrawable("sodk_editor_icon_formula_maths");
        public static final int sodk_editor_icon_formula_statistical = BGFind.getIddrawable("sodk_editor_icon_formula_statistical");
        public static final int sodk_editor_icon_formula_text = BGFind.getIddrawable("sodk_editor_icon_formula_text");
        public static final int sodk_editor_icon_freeze_cell = BGFind.getIddrawable("sodk_editor_icon_freeze_cell");
        public static final int sodk_editor_icon_freeze_first_col = BGFind.getIddrawable("sodk_editor_icon_freeze_first_col");
        public static final int sodk_editor_icon_freeze_first_row = BGFind.getIddrawable("sodk_editor_icon_freeze_first_row");
        public static final int sodk_editor_icon_fullscreen = BGFind.getIddrawable("sodk_editor_icon_fullscreen");
        public static final int sodk_editor_icon_fullscreen_other = BGFind.getIddrawable("sodk_editor_icon_fullscreen_other");
        public static final int sodk_editor_icon_hangul = BGFind.getIddrawable("sodk_editor_icon_hangul");
        public static final int sodk_editor_icon_harddisc = BGFind.getIddrawable("sodk_editor_icon_harddisc");
        public static final int sodk_editor_icon_highlight = BGFind.getIddrawable("sodk_editor_icon_highlight");
        public static final int sodk_editor_icon_image = BGFind.getIddrawable("sodk_editor_icon_image");
        public static final int sodk_editor_icon_indent_text_left = BGFind.getIddrawable("sodk_editor_icon_indent_text_left");
        public static final int sodk_editor_icon_indent_text_right = BGFind.getIddrawable("sodk_editor_icon_indent_text_right");
        public static final int sodk_editor_icon_insert_column_left = BGFind.getIddrawable("sodk_editor_icon_insert_column_left");
        public static final int sodk_editor_icon_insert_column_right = BGFind.getIddrawable("sodk_editor_icon_insert_column_right");
        public static final int sodk_editor_icon_insert_image = BGFind.getIddrawable("sodk_editor_icon_insert_image");
        public static final int sodk_editor_icon_insert_photo = BGFind.getIddrawable("sodk_editor_icon_insert_photo");
        public static final int sodk_editor_icon_insert_row_above = BGFind.getIddrawable("sodk_editor_icon_insert_row_above");
        public static final int sodk_editor_icon_insert_row_below = BGFind.getIddrawable("sodk_editor_icon_insert_row_below");
        public static final int sodk_editor_icon_insert_shape = BGFind.getIddrawable("sodk_editor_icon_insert_shape");
        public static final int sodk_editor_icon_italic = BGFind.getIddrawable("sodk_editor_icon_italic");
        public static final int sodk_editor_icon_last_page = BGFind.getIddrawable("sodk_editor_icon_last_page");
        public static final int sodk_editor_icon_line_color = BGFind.getIddrawable("sodk_editor_icon_line_color");
        public static final int sodk_editor_icon_line_style = BGFind.getIddrawable("sodk_editor_icon_line_style");
        public static final int sodk_editor_icon_line_thickness = BGFind.getIddrawable("sodk_editor_icon_line_thickness");
        public static final int sodk_editor_icon_list_bullet = BGFind.getIddrawable("sodk_editor_icon_list_bullet");
        public static final int sodk_editor_icon_list_numbers = BGFind.getIddrawable("sodk_editor_icon_list_numbers");
        public static final int sodk_editor_icon_merge_cells = BGFind.getIddrawable("sodk_editor_icon_merge_cells");
        public static final int sodk_editor_icon_next_change = BGFind.getIddrawable("sodk_editor_icon_next_change");
        public static final int sodk_editor_icon_next_link = BGFind.getIddrawable("sodk_editor_icon_next_link");
        public static final int sodk_editor_icon_note = BGFind.getIddrawable("sodk_editor_icon_note");
        public static final int sodk_editor_icon_number_format = BGFind.getIddrawable("sodk_editor_icon_number_format");
        public static final int sodk_editor_icon_open_in = BGFind.getIddrawable("sodk_editor_icon_open_in");
        public static final int sodk_editor_icon_open_pdf_in = BGFind.getIddrawable("sodk_editor_icon_open_pdf_in");
        public static final int sodk_editor_icon_paste = BGFind.getIddrawable("sodk_editor_icon_paste");
        public static final int sodk_editor_icon_pdf = BGFind.getIddrawable("sodk_editor_icon_pdf");
        public static final int sodk_editor_icon_play_slideshow = BGFind.getIddrawable("sodk_editor_icon_play_slideshow");
        public static final int sodk_editor_icon_ppt = BGFind.getIddrawable("sodk_editor_icon_ppt");
        public static final int sodk_editor_icon_pptx = BGFind.getIddrawable("sodk_editor_icon_pptx");
        public static final int sodk_editor_icon_previous_change = BGFind.getIddrawable("sodk_editor_icon_previous_change");
        public static final int sodk_editor_icon_previous_link = BGFind.getIddrawable("sodk_editor_icon_previous_link");
        public static final int sodk_editor_icon_print = BGFind.getIddrawable("sodk_editor_icon_print");
        public static final int sodk_editor_icon_protect = BGFind.getIddrawable("sodk_editor_icon_protect");
        public static final int sodk_editor_icon_redact_apply = BGFind.getIddrawable("sodk_editor_icon_redact_apply");
    }
    public static final class dimen {
        public static final int abc_action_bar_content_inset_material = BGFind.getIddimen("abc_action_bar_content_inset_material");
        public static final int abc_action_bar_content_inset_with_nav = BGFind.getIddimen("abc_action_bar_content_inset_with_nav");
        public static final int abc_action_bar_default_height_material = BGFind.getIddimen("abc_action_bar_default_height_material");
        public static final int abc_action_bar_default_padding_end_material = BGFind.getIddimen("abc_action_bar_default_padding_end_material");
        public static final int abc_action_bar_default_padding_start_material = BGFind.getIddimen("abc_action_bar_default_padding_start_material");
        public static final int abc_action_bar_elevation_material = BGFind.getIddimen("abc_action_bar_elevation_material");
        public static final int abc_action_bar_icon_vertical_padding_material = BGFind.getIddimen("abc_action_bar_icon_vertical_padding_material");
        public static final int abc_action_bar_overflow_padding_end_material = BGFind.getIddimen("abc_action_bar_overflow_padding_end_material");
        public static final int abc_action_bar_overflow_padding_start_material = BGFind.getIddimen("abc_action_bar_overflow_padding_start_material");
        public static final int abc_action_bar_stacked_max_height = BGFind.getIddimen("abc_action_bar_stacked_max_height");
        public static final int abc_action_bar_stacked_tab_max_width = BGFind.getIddimen("abc_action_bar_stacked_tab_max_width");
        public static final int abc_action_bar_subtitle_bottom_margin_material = BGFind.getIddimen("abc_action_bar_subtitle_bottom_margin_material");
        public static final int abc_action_bar_subtitle_top_margin_material = BGFind.getIddimen("abc_action_bar_subtitle_top_margin_material");
        public static final int abc_action_button_min_height_material = BGFind.getIddimen("abc_action_button_min_height_material");
        public static final int abc_action_button_min_width_material = BGFind.getIddimen("abc_action_button_min_width_material");
        public static final int abc_action_button_min_width_overflow_material = BGFind.getIddimen("abc_action_button_min_width_overflow_material");
        public static final int abc_alert_dialog_button_bar_height = BGFind.getIddimen("abc_alert_dialog_button_bar_height");
        public static final int abc_alert_dialog_button_dimen = BGFind.getIddimen("abc_alert_dialog_button_dimen");
        public static final int abc_button_inset_horizontal_material = BGFind.getIddimen("abc_button_inset_horizontal_material");
        public static final int abc_button_inset_vertical_material = BGFind.getIddimen("abc_button_inset_vertical_material");
        public static final int abc_button_padding_horizontal_material = BGFind.getIddimen("abc_button_padding_horizontal_material");
        public static final int abc_button_padding_vertical_material = BGFind.getIddimen("abc_button_padding_vertical_material");
        public static final int abc_cascading_menus_min_smallest_width = BGFind.getIddimen("abc_cascading_menus_min_smallest_width");
        public static final int abc_config_prefDialogWidth = BGFind.getIddimen("abc_config_prefDialogWidth");
        public static final int abc_control_corner_material = BGFind.getIddimen("abc_control_corner_material");
        public static final int abc_control_inset_material = BGFind.getIddimen("abc_control_inset_material");
        public static final int abc_control_padding_material = BGFind.getIddimen("abc_control_padding_material");
        public static final int abc_dialog_corner_radius_material = BGFind.getIddimen("abc_dialog_corner_radius_material");
        public static final int abc_dialog_fixed_height_major = BGFind.getIddimen("abc_dialog_fixed_height_major");
        public static final int abc_dialog_fixed_height_minor = BGFind.getIddimen("abc_dialog_fixed_height_minor");
        public static final int abc_dialog_fixed_width_major = BGFind.getIddimen("abc_dialog_fixed_width_major");
        public static final int abc_dialog_fixed_width_minor = BGFind.getIddimen("abc_dialog_fixed_width_minor");
        public static final int abc_dialog_list_padding_bottom_no_buttons = BGFind.getIddimen("abc_dialog_list_padding_bottom_no_buttons");
        public static final int abc_dialog_list_padding_top_no_title = BGFind.getIddimen("abc_dialog_list_padding_top_no_title");
        public static final int abc_dialog_min_width_major = BGFind.getIddimen("abc_dialog_min_width_major");
        public static final int abc_dialog_min_width_minor = BGFind.getIddimen("abc_dialog_min_width_minor");
        public static final int abc_dialog_padding_material = BGFind.getIddimen("abc_dialog_padding_material");
        public static final int abc_dialog_padding_top_material = BGFind.getIddimen("abc_dialog_padding_top_material");
        public static final int abc_dialog_title_divider_material = BGFind.getIddimen("abc_dialog_title_divider_material");
        public static final int abc_disabled_alpha_material_dark = BGFind.getIddimen("abc_disabled_alpha_material_dark");
        public static final int abc_disabled_alpha_material_light = BGFind.getIddimen("abc_disabled_alpha_material_light");
        public static final int abc_dropdownitem_icon_width = BGFind.getIddimen("abc_dropdownitem_icon_width");
        public static final int abc_dropdownitem_text_padding_left = BGFind.getIddimen("abc_dropdownitem_text_padding_left");
        public static final int abc_dropdownitem_text_padding_right = BGFind.getIddimen("abc_dropdownitem_text_padding_right");
        public static final int abc_edit_text_inset_bottom_material = BGFind.getIddimen("abc_edit_text_inset_bottom_material");
        public static final int abc_edit_text_inset_horizontal_material = BGFind.getIddimen("abc_edit_text_inset_horizontal_material");
        public static final int abc_edit_text_inset_top_material = BGFind.getIddimen("abc_edit_text_inset_top_material");
        public static final int abc_floating_window_z = BGFind.getIddimen("abc_floating_window_z");
        public static final int abc_list_item_height_large_material = BGFind.getIddimen("abc_list_item_height_large_material");
        public static final int abc_list_item_height_material = BGFind.getIddimen("abc_list_item_height_material");
        public static final int abc_list_item_height_small_material = BGFind.getIddimen("abc_list_item_height_small_material");
        public static final int abc_list_item_padding_horizontal_material = BGFind.getIddimen("abc_list_item_padding_horizontal_material");
        public static final int abc_panel_menu_list_width = BGFind.getIddimen("abc_panel_menu_list_width");
        public static final int abc_progress_bar_height_material = BGFind.getIddimen("abc_progress_bar_height_material");
        public static final int abc_search_view_preferred_height = BGFind.getIddimen("abc_search_view_preferred_height");
        public static final int abc_search_view_preferred_width = BGFind.getIddimen("abc_search_view_preferred_width");
        public static final int abc_seekbar_track_background_height_material = BGFind.getIddimen("abc_seekbar_track_background_height_material");
        public static final int abc_seekbar_track_progress_height_material = BGFind.getIddimen("abc_seekbar_track_progress_height_material");
        public static final int abc_select_dialog_padding_start_material = BGFind.getIddimen("abc_select_dialog_padding_start_material");
        public static final int abc_switch_padding = BGFind.getIddimen("abc_switch_padding");
        public static final int abc_text_size_body_1_material = BGFind.getIddimen("abc_text_size_body_1_material");
        public static final int abc_text_size_body_2_material = BGFind.getIddimen("abc_text_size_body_2_material");
        public static final int abc_text_size_button_material = BGFind.getIddimen("abc_text_size_button_material");
        public static final int abc_text_size_caption_material = BGFind.getIddimen("abc_text_size_caption_material");
        public static final int abc_text_size_display_1_material = BGFind.getIddimen("abc_text_size_display_1_material");
        public static final int abc_text_size_display_2_material = BGFind.getIddimen("abc_text_size_display_2_material");
        public static final int abc_text_size_display_3_material = BGFind.getIddimen("abc_text_size_display_3_material");
        public static final int abc_text_size_display_4_material = BGFind.getIddimen("abc_text_size_display_4_material");
        public static final int abc_text_size_headline_material = BGFind.getIddimen("abc_text_size_headline_material");
        public static final int abc_text_size_large_material = BGFind.getIddimen("abc_text_size_large_material");
        public static final int abc_text_size_medium_material = BGFind.getIddimen("abc_text_size_medium_material");
        public static final int abc_text_size_menu_header_material = BGFind.getIddimen("abc_text_size_menu_header_material");
        public static final int abc_text_size_menu_material = BGFind.getIddimen("abc_text_size_menu_material");
        public static final int abc_text_size_small_material = BGFind.getIddimen("abc_text_size_small_material");
        public static final int abc_text_size_subhead_material = BGFind.getIddimen("abc_text_size_subhead_material");
        public static final int abc_text_size_subtitle_material_toolbar = BGFind.getIddimen("abc_text_size_subtitle_material_toolbar");
        public static final int abc_text_size_title_material = BGFind.getIddimen("abc_text_size_title_material");
        public static final int abc_text_size_title_material_toolbar = BGFind.getIddimen("abc_text_size_title_material_toolbar");
        public static final int compat_button_inset_horizontal_material = BGFind.getIddimen("compat_button_inset_horizontal_material");
        public static final int compat_button_inset_vertical_material = BGFind.getIddimen("compat_button_inset_vertical_material");
        public static final int compat_button_padding_horizontal_material = BGFind.getIddimen("compat_button_padding_horizontal_material");
        public static final int compat_button_padding_vertical_material = BGFind.getIddimen("compat_button_padding_vertical_material");
        public static final int compat_control_corner_material = BGFind.getIddimen("compat_control_corner_material");
        public static final int compat_notification_large_icon_max_height = BGFind.getIddimen("compat_notification_large_icon_max_height");
        public static final int compat_notification_large_icon_max_width = BGFind.getIddimen("compat_notification_large_icon_max_width");
        public static final int disabled_alpha_material_dark = BGFind.getIddimen("disabled_alpha_material_dark");
        public static final int disabled_alpha_material_light = BGFind.getIddimen("disabled_alpha_material_light");
        public static final int fastscroll_default_thickness = BGFind.getIddimen("fastscroll_default_thickness");
        public static final int fastscroll_margin = BGFind.getIddimen("fastscroll_margin");
        public static final int fastscroll_minimum_range = BGFind.getIddimen("fastscroll_minimum_range");
        public static final int form_text_editor_popup_text_size = BGFind.getIddimen("form_text_editor_popup_text_size");
        public static final int highlight_alpha_material_colored = BGFind.getIddimen("highlight_alpha_material_colored");
        public static final int highlight_alpha_material_dark = BGFind.getIddimen("highlight_alpha_material_dark");
        public static final int highlight_alpha_material_light = BGFind.getIddimen("highlight_alpha_material_light");
        public static final int hint_alpha_material_dark = BGFind.getIddimen("hint_alpha_material_dark");
        public static final int hint_alpha_material_light = BGFind.getIddimen("hint_alpha_material_light");
        public static final int hint_pressed_alpha_material_dark = BGFind.getIddimen("hint_pressed_alpha_material_dark");
        public static final int hint_pressed_alpha_material_light = BGFind.getIddimen("hint_pressed_alpha_material_light");
        public static final int item_touch_helper_max_drag_scroll_per_frame = BGFind.getIddimen("item_touch_helper_max_drag_scroll_per_frame");
        public static final int item_touch_helper_swipe_escape_max_velocity = BGFind.getIddimen("item_touch_helper_swipe_escape_max_velocity");
        public static final int item_touch_helper_swipe_escape_velocity = BGFind.getIddimen("item_touch_helper_swipe_escape_velocity");
        public static final int notification_action_icon_size = BGFind.getIddimen("notification_action_icon_size");
        public static final int notification_action_text_size = BGFind.getIddimen("notification_action_text_size");
        public static final int notification_big_circle_margin = BGFind.getIddimen("notification_big_circle_margin");
        public static final int notification_content_margin_start = BGFind.getIddimen("notification_content_margin_start");
        public static final int notification_large_icon_height = BGFind.getIddimen("notification_large_icon_height");
        public static final int notification_large_icon_width = BGFind.getIddimen("notification_large_icon_width");
        public static final int notification_main_column_padding_top = BGFind.getIddimen("notification_main_column_padding_top");
        public static final int notification_media_narrow_margin = BGFind.getIddimen("notification_media_narrow_margin");
        public static final int notification_right_icon_size = BGFind.getIddimen("notification_right_icon_size");
        public static final int notification_right_side_padding_top = BGFind.getIddimen("notification_right_side_padding_top");
        public static final int notification_small_icon_background_padding = BGFind.getIddimen("notification_small_icon_background_padding");
        public static final int notification_small_icon_size_as_large = BGFind.getIddimen("notification_small_icon_size_as_large");
        public static final int notification_subtext_size = BGFind.getIddimen("notification_subtext_size");
        public static final int notification_top_pad = BGFind.getIddimen("notification_top_pad");
        public static final int notification_top_pad_large_text = BGFind.getIddimen("notification_top_pad_large_text");
        public static final int signature_dialog_button_padding_h = BGFind.getIddimen("signature_dialog_button_padding_h");
        public static final int signature_dialog_button_padding_v = BGFind.getIddimen("signature_dialog_button_padding_v");
        public static final int signature_dialog_header_stamp_scale = BGFind.getIddimen("signature_dialog_header_stamp_scale");
        public static final int signature_dialog_overall_padding = BGFind.getIddimen("signature_dialog_overall_padding");
        public static final int signature_dialog_preview_height = BGFind.getIddimen("signature_dialog_preview_height");
        public static final int signature_dialog_text_size_large = BGFind.getIddimen("signature_dialog_text_size_large");
        public static final int signature_dialog_text_size_medium = BGFind.getIddimen("signature_dialog_text_size_medium");
        public static final int signature_dialog_vertical_spacing = BGFind.getIddimen("signature_dialog_vertical_spacing");
        public static final int sodk_editor_after_back_button = BGFind.getIddimen("sodk_editor_after_back_button");
        public static final int sodk_editor_after_back_button_phone = BGFind.getIddimen("sodk_editor_after_back_button_phone");
        public static final int sodk_editor_control_icon_height = BGFind.getIddimen("sodk_editor_control_icon_height");
        public static final int sodk_editor_control_icon_margin = BGFind.getIddimen("sodk_editor_control_icon_margin");
        public static final int sodk_editor_control_icon_padding = BGFind.getIddimen("sodk_editor_control_icon_padding");
        public static final int sodk_editor_control_icon_width = BGFind.getIddimen("sodk_editor_control_icon_width");
        public static final int sodk_editor_drag_slop = BGFind.getIddimen("sodk_editor_drag_slop");
        public static final int sodk_editor_explorer_grid_cell_height = BGFind.getIddimen("sodk_editor_explorer_grid_cell_height");
        public static final int sodk_editor_explorer_grid_cell_textpadding = BGFind.getIddimen("sodk_editor_explorer_grid_cell_textpadding");
        public static final int sodk_editor_explorer_grid_cell_textsize = BGFind.getIddimen("sodk_editor_explorer_grid_cell_textsize");
        public static final int sodk_editor_explorer_grid_image_height = BGFind.getIddimen("sodk_editor_explorer_grid_image_height");
        public static final int sodk_editor_hruler_base_size = BGFind.getIddimen("sodk_editor_hruler_base_size");
        public static final int sodk_editor_menu_popup_radius = BGFind.getIddimen("sodk_editor_menu_popup_radius");
        public static final int sodk_editor_note_editor_width = BGFind.getIddimen("sodk_editor_note_editor_width");
        public static final int sodk_editor_search_clear_button_size = BGFind.getIddimen("sodk_editor_search_clear_button_size");
        public static final int sodk_editor_search_icon_size = BGFind.getIddimen("sodk_editor_search_icon_size");
        public static final int sodk_editor_slider_thumb_radius = BGFind.getIddimen("sodk_editor_slider_thumb_radius");
        public static final int sodk_editor_slider_track_width = BGFind.getIddimen("sodk_editor_slider_track_width");
        public static final int sodk_editor_so_button_h_padding = BGFind.getIddimen("sodk_editor_so_button_h_padding");
        public static final int sodk_editor_so_button_text_size = BGFind.getIddimen("sodk_editor_so_button_text_size");
        public static final int sodk_editor_tab_radius = BGFind.getIddimen("sodk_editor_tab_radius");
        public static final int sodk_editor_thumbnail_size = BGFind.getIddimen("sodk_editor_thumbnail_size");
        public static final int sodk_editor_toc_offsetx = BGFind.getIddimen("sodk_editor_toc_offsetx");
        public static final int sodk_editor_toc_offsety = BGFind.getIddimen("sodk_editor_toc_offsety");
        public static final int sodk_editor_toolbar_v_padding = BGFind.getIddimen("sodk_editor_toolbar_v_padding");
        public static final int sodk_editor_vruler_base_size = BGFind.getIddimen("sodk_editor_vruler_base_size");
        public static final int tooltip_corner_radius = BGFind.getIddimen("tooltip_corner_radius");
        public static final int tooltip_horizontal_padding = BGFind.getIddimen("tooltip_horizontal_padding");
        public static final int tooltip_margin = BGFind.getIddimen("tooltip_margin");
        public static final int tooltip_precise_anchor_extra_offset = BGFind.getIddimen("tooltip_precise_anchor_extra_offset");
        public static final int tooltip_precise_anchor_threshold = BGFind.getIddimen("tooltip_precise_anchor_threshold");
        public static final int tooltip_vertical_padding = BGFind.getIddimen("tooltip_vertical_padding");
        public static final int tooltip_y_offset_non_touch = BGFind.getIddimen("tooltip_y_offset_non_touch");
        public static final int tooltip_y_offset_touch = BGFind.getIddimen("tooltip_y_offset_touch");
    }
    public static final class string {
        public static final int sodk_editor_no_more_found = BGFind.getIdstring("sodk_editor_no_more_found");
        public static final int sodk_editor_password_for_document = BGFind.getIdstring("sodk_editor_password_for_document");
        public static final int sodk_editor_would_you_like_to_save_your_changes = BGFind.getIdstring("sodk_editor_would_you_like_to_save_your_changes");
        public static final int sodk_editor_wrong_password = BGFind.getIdstring("sodk_editor_wrong_password");

        public static final int sodk_editor_no = BGFind.getIdstring("sodk_editor_no");
        public static final int sodk_editor_no_ocrdataLoader = BGFind.getIdstring("sodk_editor_no_ocrdataLoader");
        public static final int sodk_editor_ok = BGFind.getIdstring("sodk_editor_ok");
        public static final int sodk_editor_redact_confirm_save = BGFind.getIdstring("sodk_editor_redact_confirm_save");
        public static final int sodk_editor_tab_annotate = BGFind.getIdstring("sodk_editor_tab_annotate");
        public static final int sodk_editor_tab_file = BGFind.getIdstring("sodk_editor_tab_file");
        public static final int sodk_editor_tab_pages = BGFind.getIdstring("sodk_editor_tab_pages");
        public static final int sodk_editor_tab_redact = BGFind.getIdstring("sodk_editor_tab_redact");
        public static final int sodk_editor_tab_sign = BGFind.getIdstring("sodk_editor_tab_sign");
        public static final int sodk_editor_xfa_body = BGFind.getIdstring("sodk_editor_xfa_body");
        public static final int sodk_editor_xfa_title = BGFind.getIdstring("sodk_editor_xfa_title");
        public static final int sodk_editor_yes = BGFind.getIdstring("sodk_editor_yes");

		public static final int sodk_editor_Australia =  BGFind.getIdstring("sodk_editor_Australia");
		public static final int sodk_editor_Canada =  BGFind.getIdstring("sodk_editor_Canada");
		public static final int sodk_editor_China =  BGFind.getIdstring("sodk_editor_China");
		public static final int sodk_editor_India =  BGFind.getIdstring("sodk_editor_India");
		public static final int sodk_editor_Japan =  BGFind.getIdstring("sodk_editor_Japan");
		public static final int sodk_editor_Korea =  BGFind.getIdstring("sodk_editor_Korea");
		public static final int sodk_editor_New_Zealand =  BGFind.getIdstring("sodk_editor_New_Zealand");
		public static final int sodk_editor_OK =  BGFind.getIdstring("sodk_editor_OK");
		public static final int sodk_editor_Singapore =  BGFind.getIdstring("sodk_editor_Singapore");
		public static final int sodk_editor_South_Africa =  BGFind.getIdstring("sodk_editor_South_Africa");
		public static final int sodk_editor_United_Kingdom =  BGFind.getIdstring("sodk_editor_United_Kingdom");
		public static final int sodk_editor_United_States =  BGFind.getIdstring("sodk_editor_United_States");
		public static final int sodk_editor_accept_upper =  BGFind.getIdstring("sodk_editor_accept_upper");
		public static final int sodk_editor_all =  BGFind.getIdstring("sodk_editor_all");
		public static final int sodk_editor_apply =  BGFind.getIdstring("sodk_editor_apply");
		public static final int sodk_editor_arrange_upper =  BGFind.getIdstring("sodk_editor_arrange_upper");
		public static final int sodk_editor_as_eighths =  BGFind.getIdstring("sodk_editor_as_eighths");
		public static final int sodk_editor_as_halves =  BGFind.getIdstring("sodk_editor_as_halves");
		public static final int sodk_editor_as_hundredths =  BGFind.getIdstring("sodk_editor_as_hundredths");
		public static final int sodk_editor_as_quarters =  BGFind.getIdstring("sodk_editor_as_quarters");
		public static final int sodk_editor_as_sixteenths =  BGFind.getIdstring("sodk_editor_as_sixteenths");
		public static final int sodk_editor_as_tenths =  BGFind.getIdstring("sodk_editor_as_tenths");
		public static final int sodk_editor_author_dialog_title =  BGFind.getIdstring("sodk_editor_author_dialog_title");
		public static final int sodk_editor_author_upper =  BGFind.getIdstring("sodk_editor_author_upper");
		public static final int sodk_editor_autosum_text =  BGFind.getIdstring("sodk_editor_autosum_text");
		public static final int sodk_editor_background =  BGFind.getIdstring("sodk_editor_background");
		public static final int sodk_editor_cancel =  BGFind.getIdstring("sodk_editor_cancel");
		public static final int sodk_editor_cant_change_extension =  BGFind.getIdstring("sodk_editor_cant_change_extension");
		public static final int sodk_editor_cant_create_temp_file =  BGFind.getIdstring("sodk_editor_cant_create_temp_file");
		public static final int sodk_editor_cant_draw_doc_body =  BGFind.getIdstring("sodk_editor_cant_draw_doc_body");
		public static final int sodk_editor_cant_review_doc_body =  BGFind.getIdstring("sodk_editor_cant_review_doc_body");
		public static final int sodk_editor_cell_height_upper =  BGFind.getIdstring("sodk_editor_cell_height_upper");
		public static final int sodk_editor_cell_width_upper =  BGFind.getIdstring("sodk_editor_cell_width_upper");
		public static final int sodk_editor_cellbox_last_value =  BGFind.getIdstring("sodk_editor_cellbox_last_value");
		public static final int sodk_editor_certificate_common_name =  BGFind.getIdstring("sodk_editor_certificate_common_name");
		public static final int sodk_editor_certificate_country =  BGFind.getIdstring("sodk_editor_certificate_country");
		public static final int sodk_editor_certificate_details =  BGFind.getIdstring("sodk_editor_certificate_details");
		public static final int sodk_editor_certificate_email =  BGFind.getIdstring("sodk_editor_certificate_email");
		public static final int sodk_editor_certificate_expiry =  BGFind.getIdstring("sodk_editor_certificate_expiry");
		public static final int sodk_editor_certificate_extended_keyusage =  BGFind.getIdstring("sodk_editor_certificate_extended_keyusage");
		public static final int sodk_editor_certificate_keyusage =  BGFind.getIdstring("sodk_editor_certificate_keyusage");
		public static final int sodk_editor_certificate_locality =  BGFind.getIdstring("sodk_editor_certificate_locality");
		public static final int sodk_editor_certificate_no_identities =  BGFind.getIdstring("sodk_editor_certificate_no_identities");
		public static final int sodk_editor_certificate_not_before =  BGFind.getIdstring("sodk_editor_certificate_not_before");
		public static final int sodk_editor_certificate_org =  BGFind.getIdstring("sodk_editor_certificate_org");
		public static final int sodk_editor_certificate_org_unit =  BGFind.getIdstring("sodk_editor_certificate_org_unit");
		public static final int sodk_editor_certificate_serial =  BGFind.getIdstring("sodk_editor_certificate_serial");
		public static final int sodk_editor_certificate_sign =  BGFind.getIdstring("sodk_editor_certificate_sign");
		public static final int sodk_editor_certificate_state =  BGFind.getIdstring("sodk_editor_certificate_state");
		public static final int sodk_editor_certificate_usage =  BGFind.getIdstring("sodk_editor_certificate_usage");
		public static final int sodk_editor_certificate_verify =  BGFind.getIdstring("sodk_editor_certificate_verify");
		public static final int sodk_editor_certificate_verify_digest_failure =  BGFind.getIdstring("sodk_editor_certificate_verify_digest_failure");
		public static final int sodk_editor_certificate_verify_failed =  BGFind.getIdstring("sodk_editor_certificate_verify_failed");
		public static final int sodk_editor_certificate_verify_has_changes =  BGFind.getIdstring("sodk_editor_certificate_verify_has_changes");
		public static final int sodk_editor_certificate_verify_no_changes =  BGFind.getIdstring("sodk_editor_certificate_verify_no_changes");
		public static final int sodk_editor_certificate_verify_not_trusted =  BGFind.getIdstring("sodk_editor_certificate_verify_not_trusted");
		public static final int sodk_editor_certificate_verify_ok =  BGFind.getIdstring("sodk_editor_certificate_verify_ok");
		public static final int sodk_editor_certificate_verify_permitted_changes =  BGFind.getIdstring("sodk_editor_certificate_verify_permitted_changes");
		public static final int sodk_editor_certificate_verify_title =  BGFind.getIdstring("sodk_editor_certificate_verify_title");
		public static final int sodk_editor_certificate_verify_warning =  BGFind.getIdstring("sodk_editor_certificate_verify_warning");
		public static final int sodk_editor_certificates =  BGFind.getIdstring("sodk_editor_certificates");
		public static final int sodk_editor_changed_paragraph_properties =  BGFind.getIdstring("sodk_editor_changed_paragraph_properties");
		public static final int sodk_editor_changed_run_properties =  BGFind.getIdstring("sodk_editor_changed_run_properties");
		public static final int sodk_editor_changed_section_properties=  BGFind.getIdstring("sodk_editor_changed_section_properties");
		public static final int sodk_editor_changed_table_cell_properties =  BGFind.getIdstring("sodk_editor_changed_table_cell_properties");
		public static final int sodk_editor_changed_table_grid =  BGFind.getIdstring("sodk_editor_changed_table_grid");
		public static final int sodk_editor_changed_table_properties =  BGFind.getIdstring("sodk_editor_changed_table_properties");
		public static final int sodk_editor_changed_table_row_properties =  BGFind.getIdstring("sodk_editor_changed_table_row_properties");
		public static final int sodk_editor_clear =  BGFind.getIdstring("sodk_editor_clear");
		public static final int sodk_editor_clear_text =  BGFind.getIdstring("sodk_editor_clear_text");
		public static final int sodk_editor_cm =  BGFind.getIdstring("sodk_editor_cm");
		public static final int sodk_editor_color =  BGFind.getIdstring("sodk_editor_color");
		public static final int sodk_editor_comment_upper =  BGFind.getIdstring("sodk_editor_comment_upper");
		public static final int sodk_editor_confirm_logout_message =  BGFind.getIdstring("sodk_editor_confirm_logout_message");
		public static final int sodk_editor_confirm_logout_title=  BGFind.getIdstring("sodk_editor_confirm_logout_title");
		public static final int sodk_editor_connection_error_body =  BGFind.getIdstring("sodk_editor_connection_error_body");
		public static final int sodk_editor_connection_error_title = BGFind.getIdstring("sodk_editor_connection_error_title");
		public static final int sodk_editor_content_error =  BGFind.getIdstring("sodk_editor_content_error");
		public static final int sodk_editor_continue_editing =  BGFind.getIdstring("sodk_editor_continue_editing");
		public static final int sodk_editor_copy_same_file =  BGFind.getIdstring("sodk_editor_copy_same_file");
		public static final int sodk_editor_copy_upper =  BGFind.getIdstring("sodk_editor_copy_upper");
		public static final int sodk_editor_copy_upper_first =  BGFind.getIdstring("sodk_editor_copy_upper_first");
		public static final int sodk_editor_copyright =  BGFind.getIdstring("sodk_editor_copyright");
		public static final int sodk_editor_crash_report =  BGFind.getIdstring("sodk_editor_crash_report");
		public static final int sodk_editor_crash_report_title =  BGFind.getIdstring("sodk_editor_crash_report_title");
		public static final int sodk_editor_create_new =  BGFind.getIdstring("sodk_editor_create_new");
		public static final int sodk_editor_create_signature =  BGFind.getIdstring("sodk_editor_create_signature");
		public static final int sodk_editor_cut_upper =  BGFind.getIdstring("sodk_editor_cut_upper");
		public static final int sodk_editor_cut_upper_first =  BGFind.getIdstring("sodk_editor_cut_upper_first");
		public static final int sodk_editor_datetime_upper =  BGFind.getIdstring("sodk_editor_datetime_upper");
		public static final int sodk_editor_default_name_document =  BGFind.getIdstring("sodk_editor_default_name_document");
		public static final int sodk_editor_default_name_presentation =  BGFind.getIdstring("sodk_editor_default_name_presentation");
		public static final int sodk_editor_default_name_spreadsheet =  BGFind.getIdstring("sodk_editor_default_name_spreadsheet");
		public static final int sodk_editor_delete =  BGFind.getIdstring("sodk_editor_delete");
		public static final int sodk_editor_delete_comment_upper =  BGFind.getIdstring("sodk_editor_delete_comment_upper");
		public static final int sodk_editor_delete_upper =  BGFind.getIdstring("sodk_editor_delete_upper");
		public static final int sodk_editor_delete_worksheet_q =  BGFind.getIdstring("sodk_editor_delete_worksheet_q");
		public static final int sodk_editor_deleted_text =  BGFind.getIdstring("sodk_editor_deleted_text");
		public static final int sodk_editor_deleting =  BGFind.getIdstring("sodk_editor_deleting");
		public static final int sodk_editor_device_files =  BGFind.getIdstring("sodk_editor_device_files");
		public static final int sodk_editor_digital_signature_upper =  BGFind.getIdstring("sodk_editor_digital_signature_upper");
		public static final int sodk_editor_digsig_upper =  BGFind.getIdstring("sodk_editor_digsig_upper");
		public static final int sodk_editor_discard =  BGFind.getIdstring("sodk_editor_discard");
		public static final int sodk_editor_dismiss =  BGFind.getIdstring("sodk_editor_dismiss");
		public static final int sodk_editor_do_you_really_want_to_delete =  BGFind.getIdstring("sodk_editor_do_you_really_want_to_delete");
		public static final int sodk_editor_do_you_want_to_delete_the_sheet =  BGFind.getIdstring("sodk_editor_do_you_want_to_delete_the_sheet");
		public static final int sodk_editor_doc_open_error =  BGFind.getIdstring("sodk_editor_doc_open_error");
		public static final int sodk_editor_doc_uses_unsupported_enc =  BGFind.getIdstring("sodk_editor_doc_uses_unsupported_enc");
		public static final int sodk_editor_document_has_been_modified =  BGFind.getIdstring("sodk_editor_document_has_been_modified");
		public static final int sodk_editor_download =  BGFind.getIdstring("sodk_editor_download");
		public static final int sodk_editor_downloading =  BGFind.getIdstring("sodk_editor_downloading");
		public static final int sodk_editor_draw_upper =  BGFind.getIdstring("sodk_editor_draw_upper");
		public static final int sodk_editor_e_signature_upper =  BGFind.getIdstring("sodk_editor_e_signature_upper");
		public static final int sodk_editor_edit_font =  BGFind.getIdstring("sodk_editor_edit_font");
		public static final int sodk_editor_edit_function =  BGFind.getIdstring("sodk_editor_edit_function");
		public static final int sodk_editor_edit_signature =  BGFind.getIdstring("sodk_editor_edit_signature");
		public static final int sodk_editor_enable_freeze =  BGFind.getIdstring("sodk_editor_enable_freeze");
		public static final int sodk_editor_engineering_upper =  BGFind.getIdstring("sodk_editor_engineering_upper");
		public static final int sodk_editor_enter_a_new_name =  BGFind.getIdstring("sodk_editor_enter_a_new_name");
		public static final int sodk_editor_error =  BGFind.getIdstring("sodk_editor_error");
		public static final int sodk_editor_error_copying_from_remote =  BGFind.getIdstring("sodk_editor_error_copying_from_remote");
		public static final int sodk_editor_error_copying_to_remote =  BGFind.getIdstring("sodk_editor_error_copying_to_remote");
		public static final int sodk_editor_error_opening =  BGFind.getIdstring("sodk_editor_error_opening");
		public static final int sodk_editor_error_opening_doc =  BGFind.getIdstring("sodk_editor_error_opening_doc");
		public static final int sodk_editor_error_opening_from_other_app =  BGFind.getIdstring("sodk_editor_error_opening_from_other_app");
		public static final int sodk_editor_error_renaming_file =  BGFind.getIdstring("sodk_editor_error_renaming_file");
		public static final int sodk_editor_error_saving_document =  BGFind.getIdstring("sodk_editor_error_saving_document");
		public static final int sodk_editor_error_saving_document_code =  BGFind.getIdstring("sodk_editor_error_saving_document_code");
		public static final int sodk_editor_explore =  BGFind.getIdstring("sodk_editor_explore");
		public static final int sodk_editor_file_already_exists =  BGFind.getIdstring("sodk_editor_file_already_exists");
		public static final int sodk_editor_file_already_exists2 =  BGFind.getIdstring("sodk_editor_file_already_exists2");
		public static final int sodk_editor_file_name =  BGFind.getIdstring("sodk_editor_file_name");
		public static final int sodk_editor_file_size =  BGFind.getIdstring("sodk_editor_file_size");
		public static final int sodk_editor_financial_upper =  BGFind.getIdstring("sodk_editor_financial_upper");
		public static final int sodk_editor_find =  BGFind.getIdstring("sodk_editor_find");
		public static final int sodk_editor_find_next_signature_upper =  BGFind.getIdstring("sodk_editor_find_next_signature_upper");
		public static final int sodk_editor_find_previous_signature_upper =  BGFind.getIdstring("sodk_editor_find_previous_signature_upper");
		public static final int sodk_editor_find_signature =  BGFind.getIdstring("sodk_editor_find_signature");
		public static final int sodk_editor_first_page_upper =  BGFind.getIdstring("sodk_editor_first_page_upper");
		public static final int sodk_editor_format_category_accounting =  BGFind.getIdstring("sodk_editor_format_category_accounting");
		public static final int sodk_editor_format_category_currency =  BGFind.getIdstring("sodk_editor_format_category_currency");
		public static final int sodk_editor_format_category_custom =  BGFind.getIdstring("sodk_editor_format_category_custom");
		public static final int sodk_editor_format_category_date_and_time =  BGFind.getIdstring("sodk_editor_format_category_date_and_time");
		public static final int sodk_editor_format_category_fraction =  BGFind.getIdstring("sodk_editor_format_category_fraction");
		public static final int sodk_editor_format_category_general =  BGFind.getIdstring("sodk_editor_format_category_general");
		public static final int sodk_editor_format_category_number =  BGFind.getIdstring("sodk_editor_format_category_number");
		public static final int sodk_editor_format_category_percentage =  BGFind.getIdstring("sodk_editor_format_category_percentage");
		public static final int sodk_editor_freeze_first_column =  BGFind.getIdstring("sodk_editor_freeze_first_column");
		public static final int sodk_editor_freeze_first_row =  BGFind.getIdstring("sodk_editor_freeze_first_row");
		public static final int sodk_editor_freeze_panes =  BGFind.getIdstring("sodk_editor_freeze_panes");
		public static final int sodk_editor_fullscreen_warning =  BGFind.getIdstring("sodk_editor_fullscreen_warning");
		public static final int sodk_editor_fx =  BGFind.getIdstring("sodk_editor_fx");
		public static final int sodk_editor_getting_language_data_files =  BGFind.getIdstring("sodk_editor_getting_language_data_files");
		public static final int sodk_editor_getting_started =  BGFind.getIdstring("sodk_editor_getting_started");
		public static final int sodk_editor_go_up =  BGFind.getIdstring("sodk_editor_go_up");
		public static final int sodk_editor_has_no_permission_to_open =  BGFind.getIdstring("sodk_editor_has_no_permission_to_open");
		public static final int sodk_editor_has_no_permission_to_print =  BGFind.getIdstring("sodk_editor_has_no_permission_to_print");
		public static final int sodk_editor_has_no_permission_to_save =  BGFind.getIdstring("sodk_editor_has_no_permission_to_save");
		public static final int sodk_editor_highlight_upper =  BGFind.getIdstring("sodk_editor_highlight_upper");
		public static final int sodk_editor_image_upper =  BGFind.getIdstring("sodk_editor_image_upper");
		public static final int sodk_editor_ime_action_label_done =  BGFind.getIdstring("sodk_editor_ime_action_label_done");
		public static final int sodk_editor_information_upper =  BGFind.getIdstring("sodk_editor_information_upper");
		public static final int sodk_editor_insert_image_gone_body =  BGFind.getIdstring("sodk_editor_insert_image_gone_body");
		public static final int sodk_editor_insert_image_gone_title =  BGFind.getIdstring("sodk_editor_insert_image_gone_title");
		public static final int sodk_editor_inserted_paragraph =  BGFind.getIdstring("sodk_editor_inserted_paragraph");
		public static final int sodk_editor_inserted_table_cell =  BGFind.getIdstring("sodk_editor_inserted_table_cell");
		public static final int sodk_editor_inserted_table_row =  BGFind.getIdstring("sodk_editor_inserted_table_row");
		public static final int sodk_editor_inserted_text =  BGFind.getIdstring("sodk_editor_inserted_text");
		public static final int sodk_editor_invalid_file_name =  BGFind.getIdstring("sodk_editor_invalid_file_name");
		public static final int sodk_editor_invalid_location =  BGFind.getIdstring("sodk_editor_invalid_location");
		public static final int sodk_editor_is_a_directory =  BGFind.getIdstring("sodk_editor_is_a_directory");
		public static final int sodk_editor_issued_by =  BGFind.getIdstring("sodk_editor_issued_by");
		public static final int sodk_editor_issued_to =  BGFind.getIdstring("sodk_editor_issued_to");
		public static final int sodk_editor_keep_searching =  BGFind.getIdstring("sodk_editor_keep_searching");
		public static final int sodk_editor_last_page_upper =  BGFind.getIdstring("sodk_editor_last_page_upper");
		public static final int sodk_editor_last_viewed =  BGFind.getIdstring("sodk_editor_last_viewed");
		public static final int sodk_editor_like_to_retain =  BGFind.getIdstring("sodk_editor_like_to_retain");
		public static final int sodk_editor_line_color_button_description =  BGFind.getIdstring("sodk_editor_line_color_button_description");
		public static final int sodk_editor_line_thickness_button_description = BGFind.getIdstring("sodk_editor_line_thickness_button_description");
		public static final int sodk_editor_loading_please_wait =  BGFind.getIdstring("sodk_editor_loading_please_wait");
		public static final int sodk_editor_location =  BGFind.getIdstring("sodk_editor_location");
		public static final int sodk_editor_log_out =  BGFind.getIdstring("sodk_editor_log_out");
		public static final int sodk_editor_logical_upper =  BGFind.getIdstring("sodk_editor_logical_upper");
		public static final int sodk_editor_lookup_upper =  BGFind.getIdstring("sodk_editor_lookup_upper");
		public static final int sodk_editor_marknosel_body =  BGFind.getIdstring("sodk_editor_marknosel_body");
		public static final int sodk_editor_marknosel_title =  BGFind.getIdstring("sodk_editor_marknosel_title");
		public static final int sodk_editor_maths_upper =  BGFind.getIdstring("sodk_editor_maths_upper");
		public static final int sodk_editor_menu =  BGFind.getIdstring("sodk_editor_menu");
		public static final int sodk_editor_merge_cells_upper =  BGFind.getIdstring("sodk_editor_merge_cells_upper");
		public static final int sodk_editor_more =  BGFind.getIdstring("sodk_editor_more");
		public static final int sodk_editor_my_documents =  BGFind.getIdstring("sodk_editor_my_documents");
		public static final int sodk_editor_my_documents2 =  BGFind.getIdstring("sodk_editor_my_documents2");
		public static final int sodk_editor_my_font_name =  BGFind.getIdstring("sodk_editor_my_font_name");
		public static final int sodk_editor_n_thru_n_of_n =  BGFind.getIdstring("sodk_editor_n_thru_n_of_n");
		public static final int sodk_editor_nav_back =  BGFind.getIdstring("sodk_editor_nav_back");
		public static final int sodk_editor_new_intent_body =  BGFind.getIdstring("sodk_editor_new_intent_body");
		public static final int sodk_editor_new_intent_no_button =  BGFind.getIdstring("sodk_editor_new_intent_no_button");
		public static final int sodk_editor_new_intent_title =  BGFind.getIdstring("sodk_editor_new_intent_title");
		public static final int sodk_editor_new_intent_yes_button =  BGFind.getIdstring("sodk_editor_new_intent_yes_button");
		public static final int sodk_editor_new_name =  BGFind.getIdstring("sodk_editor_new_name");
		public static final int sodk_editor_next_link_upper =  BGFind.getIdstring("sodk_editor_next_link_upper");

	}
    public static final class styleable { public static final int AppCompatSeekBar_tickMarkTint = BGFind.getIdstyleable("AppCompatSeekBar_tickMarkTint"); public static final int AppCompatSeekBar_tickMarkTintMode = BGFind.getIdstyleable("AppCompatSeekBar_tickMarkTintMode");
    public static final int[] AppCompatTextHelper = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };



    public static final int AppCompatTextHelper_android_textAppearance = BGFind.getIdstyleable("AppCompatTextHelper_android_textAppearance");

    public static final int AppCompatTextHelper_android_drawableTop = BGFind.getIdstyleable("AppCompatTextHelper_android_drawableTop"); public static final int AppCompatTextHelper_android_drawableBottom = BGFind.getIdstyleable("AppCompatTextHelper_android_drawableBottom");
    public static final int AppCompatTextHelper_android_drawableLeft = BGFind.getIdstyleable("AppCompatTextHelper_android_drawableLeft"); public static final int AppCompatTextHelper_android_drawableRight = BGFind.getIdstyleable("AppCompatTextHelper_android_drawableRight");

    public static final int AppCompatTextHelper_android_drawableStart = BGFind.getIdstyleable("AppCompatTextHelper_android_drawableStart"); public static final int AppCompatTextHelper_android_drawableEnd = BGFind.getIdstyleable("AppCompatTextHelper_android_drawableEnd");
    public static final int[] AppCompatTextView = { 16842804, BGFind.getIdattr("autoSizeMaxTextSize"), BGFind.getIdattr("autoSizeMinTextSize"), BGFind.getIdattr("autoSizePresetSizes"), BGFind.getIdattr("autoSizeStepGranularity"), BGFind.getIdattr("autoSizeTextType"), BGFind.getIdattr("drawableBottomCompat"), BGFind.getIdattr("drawableEndCompat"), BGFind.getIdattr("drawableLeftCompat"), BGFind.getIdattr("drawableRightCompat"), BGFind.getIdattr("drawableStartCompat"), BGFind.getIdattr("drawableTint"), BGFind.getIdattr("drawableTintMode"), BGFind.getIdattr("drawableTopCompat"), BGFind.getIdattr("firstBaselineToTopHeight"), BGFind.getIdattr("fontFamily"), BGFind.getIdattr("fontVariationSettings"), BGFind.getIdattr("lastBaselineToBottomHeight"), BGFind.getIdattr("lineHeight"), BGFind.getIdattr("textAllCaps"), BGFind.getIdattr("textLocale") };



    public static final int AppCompatTextView_android_textAppearance = BGFind.getIdstyleable("AppCompatTextView_android_textAppearance");




    public static final int AppCompatTextView_autoSizeMaxTextSize = BGFind.getIdstyleable("AppCompatTextView_autoSizeMaxTextSize");




    public static final int AppCompatTextView_autoSizeMinTextSize = BGFind.getIdstyleable("AppCompatTextView_autoSizeMinTextSize");




    public static final int AppCompatTextView_autoSizePresetSizes = BGFind.getIdstyleable("AppCompatTextView_autoSizePresetSizes");




    public static final int AppCompatTextView_autoSizeStepGranularity = BGFind.getIdstyleable("AppCompatTextView_autoSizeStepGranularity");




    public static final int AppCompatTextView_autoSizeTextType = BGFind.getIdstyleable("AppCompatTextView_autoSizeTextType");




    public static final int AppCompatTextView_drawableBottomCompat = BGFind.getIdstyleable("AppCompatTextView_drawableBottomCompat");




    public static final int AppCompatTextView_drawableEndCompat = BGFind.getIdstyleable("AppCompatTextView_drawableEndCompat");




    public static final int AppCompatTextView_drawableLeftCompat = BGFind.getIdstyleable("AppCompatTextView_drawableLeftCompat");




    public static final int AppCompatTextView_drawableRightCompat = BGFind.getIdstyleable("AppCompatTextView_drawableRightCompat");




    public static final int AppCompatTextView_drawableStartCompat = BGFind.getIdstyleable("AppCompatTextView_drawableStartCompat");




    public static final int AppCompatTextView_drawableTint = BGFind.getIdstyleable("AppCompatTextView_drawableTint");




    public static final int AppCompatTextView_drawableTintMode = BGFind.getIdstyleable("AppCompatTextView_drawableTintMode");




    public static final int AppCompatTextView_drawableTopCompat = BGFind.getIdstyleable("AppCompatTextView_drawableTopCompat");




    public static final int AppCompatTextView_firstBaselineToTopHeight = BGFind.getIdstyleable("AppCompatTextView_firstBaselineToTopHeight");




    public static final int AppCompatTextView_fontFamily = BGFind.getIdstyleable("AppCompatTextView_fontFamily");




    public static final int AppCompatTextView_fontVariationSettings = BGFind.getIdstyleable("AppCompatTextView_fontVariationSettings");




    public static final int AppCompatTextView_lastBaselineToBottomHeight = BGFind.getIdstyleable("AppCompatTextView_lastBaselineToBottomHeight");




    public static final int AppCompatTextView_lineHeight = BGFind.getIdstyleable("AppCompatTextView_lineHeight");




    public static final int AppCompatTextView_textAllCaps = BGFind.getIdstyleable("AppCompatTextView_textAllCaps");




    public static final int AppCompatTextView_textLocale = BGFind.getIdstyleable("AppCompatTextView_textLocale");
    public static final int[] AppCompatTheme = { 16842839, 16842926, BGFind.getIdattr("actionBarDivider"), BGFind.getIdattr("actionBarItemBackground"), BGFind.getIdattr("actionBarPopupTheme"), BGFind.getIdattr("actionBarSize"), BGFind.getIdattr("actionBarSplitStyle"), BGFind.getIdattr("actionBarStyle"), BGFind.getIdattr("actionBarTabBarStyle"), BGFind.getIdattr("actionBarTabStyle"), BGFind.getIdattr("actionBarTabTextStyle"), BGFind.getIdattr("actionBarTheme"), BGFind.getIdattr("actionBarWidgetTheme"), BGFind.getIdattr("actionButtonStyle"), BGFind.getIdattr("actionDropDownStyle"), BGFind.getIdattr("actionMenuTextAppearance"), BGFind.getIdattr("actionMenuTextColor"), BGFind.getIdattr("actionModeBackground"), BGFind.getIdattr("actionModeCloseButtonStyle"), BGFind.getIdattr("actionModeCloseDrawable"), BGFind.getIdattr("actionModeCopyDrawable"), BGFind.getIdattr("actionModeCutDrawable"), BGFind.getIdattr("actionModeFindDrawable"), BGFind.getIdattr("actionModePasteDrawable"), BGFind.getIdattr("actionModePopupWindowStyle"), BGFind.getIdattr("actionModeSelectAllDrawable"), BGFind.getIdattr("actionModeShareDrawable"), BGFind.getIdattr("actionModeSplitBackground"), BGFind.getIdattr("actionModeStyle"), BGFind.getIdattr("actionModeWebSearchDrawable"), BGFind.getIdattr("actionOverflowButtonStyle"), BGFind.getIdattr("actionOverflowMenuStyle"), BGFind.getIdattr("activityChooserViewStyle"), BGFind.getIdattr("alertDialogButtonGroupStyle"), BGFind.getIdattr("alertDialogCenterButtons"), BGFind.getIdattr("alertDialogStyle"), BGFind.getIdattr("alertDialogTheme"), BGFind.getIdattr("autoCompleteTextViewStyle"), BGFind.getIdattr("borderlessButtonStyle"), BGFind.getIdattr("buttonBarButtonStyle"), BGFind.getIdattr("buttonBarNegativeButtonStyle"), BGFind.getIdattr("buttonBarNeutralButtonStyle"), BGFind.getIdattr("buttonBarPositiveButtonStyle"), BGFind.getIdattr("buttonBarStyle"), BGFind.getIdattr("buttonStyle"), BGFind.getIdattr("buttonStyleSmall"), BGFind.getIdattr("checkboxStyle"), BGFind.getIdattr("checkedTextViewStyle"), BGFind.getIdattr("colorAccent"), BGFind.getIdattr("colorBackgroundFloating"), BGFind.getIdattr("colorButtonNormal"), BGFind.getIdattr("colorControlActivated"), BGFind.getIdattr("colorControlHighlight"), BGFind.getIdattr("colorControlNormal"), BGFind.getIdattr("colorError"), BGFind.getIdattr("colorPrimary"), BGFind.getIdattr("colorPrimaryDark"), BGFind.getIdattr("colorSwitchThumbNormal"), BGFind.getIdattr("controlBackground"), BGFind.getIdattr("dialogCornerRadius"), BGFind.getIdattr("dialogPreferredPadding"), BGFind.getIdattr("dialogTheme"), BGFind.getIdattr("dividerHorizontal"), BGFind.getIdattr("dividerVertical"), BGFind.getIdattr("dropDownListViewStyle"), BGFind.getIdattr("dropdownListPreferredItemHeight"), BGFind.getIdattr("editTextBackground"), BGFind.getIdattr("editTextColor"), BGFind.getIdattr("editTextStyle"), BGFind.getIdattr("homeAsUpIndicator"), BGFind.getIdattr("imageButtonStyle"), BGFind.getIdattr("listChoiceBackgroundIndicator"), BGFind.getIdattr("listChoiceIndicatorMultipleAnimated"), BGFind.getIdattr("listChoiceIndicatorSingleAnimated"), BGFind.getIdattr("listDividerAlertDialog"), BGFind.getIdattr("listMenuViewStyle"), BGFind.getIdattr("listPopupWindowStyle"), BGFind.getIdattr("listPreferredItemHeight"), BGFind.getIdattr("listPreferredItemHeightLarge"), BGFind.getIdattr("listPreferredItemHeightSmall"), BGFind.getIdattr("listPreferredItemPaddingEnd"), BGFind.getIdattr("listPreferredItemPaddingLeft"), BGFind.getIdattr("listPreferredItemPaddingRight"), BGFind.getIdattr("listPreferredItemPaddingStart"), BGFind.getIdattr("panelBackground"), BGFind.getIdattr("panelMenuListTheme"), BGFind.getIdattr("panelMenuListWidth"), BGFind.getIdattr("popupMenuStyle"), BGFind.getIdattr("popupWindowStyle"), BGFind.getIdattr("radioButtonStyle"), BGFind.getIdattr("ratingBarStyle"), BGFind.getIdattr("ratingBarStyleIndicator"), BGFind.getIdattr("ratingBarStyleSmall"), BGFind.getIdattr("searchViewStyle"), BGFind.getIdattr("seekBarStyle"), BGFind.getIdattr("selectableItemBackground"), BGFind.getIdattr("selectableItemBackgroundBorderless"), BGFind.getIdattr("spinnerDropDownItemStyle"), BGFind.getIdattr("spinnerStyle"), BGFind.getIdattr("switchStyle"), BGFind.getIdattr("textAppearanceLargePopupMenu"), BGFind.getIdattr("textAppearanceListItem"), BGFind.getIdattr("textAppearanceListItemSecondary"), BGFind.getIdattr("textAppearanceListItemSmall"), BGFind.getIdattr("textAppearancePopupMenuHeader"), BGFind.getIdattr("textAppearanceSearchResultSubtitle"), BGFind.getIdattr("textAppearanceSearchResultTitle"), BGFind.getIdattr("textAppearanceSmallPopupMenu"), BGFind.getIdattr("textColorAlertDialogListItem"), BGFind.getIdattr("textColorSearchUrl"), BGFind.getIdattr("toolbarNavigationButtonStyle"), BGFind.getIdattr("toolbarStyle"), BGFind.getIdattr("tooltipForegroundColor"), BGFind.getIdattr("tooltipFrameBackground"), BGFind.getIdattr("viewInflaterClass"), BGFind.getIdattr("windowActionBar"), BGFind.getIdattr("windowActionBarOverlay"), BGFind.getIdattr("windowActionModeOverlay"), BGFind.getIdattr("windowFixedHeightMajor"), BGFind.getIdattr("windowFixedHeightMinor"), BGFind.getIdattr("windowFixedWidthMajor"), BGFind.getIdattr("windowFixedWidthMinor"), BGFind.getIdattr("windowMinWidthMajor"), BGFind.getIdattr("windowMinWidthMinor"), BGFind.getIdattr("windowNoTitle") };





    public static final int AppCompatTheme_android_windowIsFloating = BGFind.getIdstyleable("AppCompatTheme_android_windowIsFloating");




    public static final int AppCompatTheme_android_windowAnimationStyle = BGFind.getIdstyleable("AppCompatTheme_android_windowAnimationStyle");




    public static final int AppCompatTheme_actionBarDivider = BGFind.getIdstyleable("AppCompatTheme_actionBarDivider");




    public static final int AppCompatTheme_actionBarItemBackground = BGFind.getIdstyleable("AppCompatTheme_actionBarItemBackground");




    public static final int AppCompatTheme_actionBarPopupTheme = BGFind.getIdstyleable("AppCompatTheme_actionBarPopupTheme");




    public static final int AppCompatTheme_actionBarSize = BGFind.getIdstyleable("AppCompatTheme_actionBarSize");




    public static final int AppCompatTheme_actionBarSplitStyle = BGFind.getIdstyleable("AppCompatTheme_actionBarSplitStyle");




    public static final int AppCompatTheme_actionBarStyle = BGFind.getIdstyleable("AppCompatTheme_actionBarStyle");




    public static final int AppCompatTheme_actionBarTabBarStyle = BGFind.getIdstyleable("AppCompatTheme_actionBarTabBarStyle");




    public static final int AppCompatTheme_actionBarTabStyle = BGFind.getIdstyleable("AppCompatTheme_actionBarTabStyle");




    public static final int AppCompatTheme_actionBarTabTextStyle = BGFind.getIdstyleable("AppCompatTheme_actionBarTabTextStyle");




    public static final int AppCompatTheme_actionBarTheme = BGFind.getIdstyleable("AppCompatTheme_actionBarTheme");




    public static final int AppCompatTheme_actionBarWidgetTheme = BGFind.getIdstyleable("AppCompatTheme_actionBarWidgetTheme");




    public static final int AppCompatTheme_actionButtonStyle = BGFind.getIdstyleable("AppCompatTheme_actionButtonStyle");




    public static final int AppCompatTheme_actionDropDownStyle = BGFind.getIdstyleable("AppCompatTheme_actionDropDownStyle");




    public static final int AppCompatTheme_actionMenuTextAppearance = BGFind.getIdstyleable("AppCompatTheme_actionMenuTextAppearance");




    public static final int AppCompatTheme_actionMenuTextColor = BGFind.getIdstyleable("AppCompatTheme_actionMenuTextColor");




    public static final int AppCompatTheme_actionModeBackground = BGFind.getIdstyleable("AppCompatTheme_actionModeBackground");




    public static final int AppCompatTheme_actionModeCloseButtonStyle = BGFind.getIdstyleable("AppCompatTheme_actionModeCloseButtonStyle");




    public static final int AppCompatTheme_actionModeCloseDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeCloseDrawable");




    public static final int AppCompatTheme_actionModeCopyDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeCopyDrawable");




    public static final int AppCompatTheme_actionModeCutDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeCutDrawable");




    public static final int AppCompatTheme_actionModeFindDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeFindDrawable");




    public static final int AppCompatTheme_actionModePasteDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModePasteDrawable");




    public static final int AppCompatTheme_actionModePopupWindowStyle = BGFind.getIdstyleable("AppCompatTheme_actionModePopupWindowStyle");




    public static final int AppCompatTheme_actionModeSelectAllDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeSelectAllDrawable");




    public static final int AppCompatTheme_actionModeShareDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeShareDrawable");




    public static final int AppCompatTheme_actionModeSplitBackground = BGFind.getIdstyleable("AppCompatTheme_actionModeSplitBackground");




    public static final int AppCompatTheme_actionModeStyle = BGFind.getIdstyleable("AppCompatTheme_actionModeStyle");




    public static final int AppCompatTheme_actionModeWebSearchDrawable = BGFind.getIdstyleable("AppCompatTheme_actionModeWebSearchDrawable");




    public static final int AppCompatTheme_actionOverflowButtonStyle = BGFind.getIdstyleable("AppCompatTheme_actionOverflowButtonStyle");




    public static final int AppCompatTheme_actionOverflowMenuStyle = BGFind.getIdstyleable("AppCompatTheme_actionOverflowMenuStyle");




    public static final int AppCompatTheme_activityChooserViewStyle = BGFind.getIdstyleable("AppCompatTheme_activityChooserViewStyle");




    public static final int AppCompatTheme_alertDialogButtonGroupStyle = BGFind.getIdstyleable("AppCompatTheme_alertDialogButtonGroupStyle");




    public static final int AppCompatTheme_alertDialogCenterButtons = BGFind.getIdstyleable("AppCompatTheme_alertDialogCenterButtons");




    public static final int AppCompatTheme_alertDialogStyle = BGFind.getIdstyleable("AppCompatTheme_alertDialogStyle");




    public static final int AppCompatTheme_alertDialogTheme = BGFind.getIdstyleable("AppCompatTheme_alertDialogTheme");




    public static final int AppCompatTheme_autoCompleteTextViewStyle = BGFind.getIdstyleable("AppCompatTheme_autoCompleteTextViewStyle");




    public static final int AppCompatTheme_borderlessButtonStyle = BGFind.getIdstyleable("AppCompatTheme_borderlessButtonStyle");




    public static final int AppCompatTheme_buttonBarButtonStyle = BGFind.getIdstyleable("AppCompatTheme_buttonBarButtonStyle");




    public static final int AppCompatTheme_buttonBarNegativeButtonStyle = BGFind.getIdstyleable("AppCompatTheme_buttonBarNegativeButtonStyle");




    public static final int AppCompatTheme_buttonBarNeutralButtonStyle = BGFind.getIdstyleable("AppCompatTheme_buttonBarNeutralButtonStyle");




    public static final int AppCompatTheme_buttonBarPositiveButtonStyle = BGFind.getIdstyleable("AppCompatTheme_buttonBarPositiveButtonStyle");




    public static final int AppCompatTheme_buttonBarStyle = BGFind.getIdstyleable("AppCompatTheme_buttonBarStyle");




    public static final int AppCompatTheme_buttonStyle = BGFind.getIdstyleable("AppCompatTheme_buttonStyle");




    public static final int AppCompatTheme_buttonStyleSmall = BGFind.getIdstyleable("AppCompatTheme_buttonStyleSmall");




    public static final int AppCompatTheme_checkboxStyle = BGFind.getIdstyleable("AppCompatTheme_checkboxStyle");




    public static final int AppCompatTheme_checkedTextViewStyle = BGFind.getIdstyleable("AppCompatTheme_checkedTextViewStyle");




    public static final int AppCompatTheme_colorAccent = BGFind.getIdstyleable("AppCompatTheme_colorAccent");




    public static final int AppCompatTheme_colorBackgroundFloating = BGFind.getIdstyleable("AppCompatTheme_colorBackgroundFloating");




    public static final int AppCompatTheme_colorButtonNormal = BGFind.getIdstyleable("AppCompatTheme_colorButtonNormal");




    public static final int AppCompatTheme_colorControlActivated = BGFind.getIdstyleable("AppCompatTheme_colorControlActivated");




    public static final int AppCompatTheme_colorControlHighlight = BGFind.getIdstyleable("AppCompatTheme_colorControlHighlight");




    public static final int AppCompatTheme_colorControlNormal = BGFind.getIdstyleable("AppCompatTheme_colorControlNormal");




    public static final int AppCompatTheme_colorError = BGFind.getIdstyleable("AppCompatTheme_colorError");




    public static final int AppCompatTheme_colorPrimary = BGFind.getIdstyleable("AppCompatTheme_colorPrimary");




    public static final int AppCompatTheme_colorPrimaryDark = BGFind.getIdstyleable("AppCompatTheme_colorPrimaryDark");




    public static final int AppCompatTheme_colorSwitchThumbNormal = BGFind.getIdstyleable("AppCompatTheme_colorSwitchThumbNormal");




    public static final int AppCompatTheme_controlBackground = BGFind.getIdstyleable("AppCompatTheme_controlBackground");




    public static final int AppCompatTheme_dialogCornerRadius = BGFind.getIdstyleable("AppCompatTheme_dialogCornerRadius");




    public static final int AppCompatTheme_dialogPreferredPadding = BGFind.getIdstyleable("AppCompatTheme_dialogPreferredPadding");




    public static final int AppCompatTheme_dialogTheme = BGFind.getIdstyleable("AppCompatTheme_dialogTheme");




    public static final int AppCompatTheme_dividerHorizontal = BGFind.getIdstyleable("AppCompatTheme_dividerHorizontal");




    public static final int AppCompatTheme_dividerVertical = BGFind.getIdstyleable("AppCompatTheme_dividerVertical");




    public static final int AppCompatTheme_dropDownListViewStyle = BGFind.getIdstyleable("AppCompatTheme_dropDownListViewStyle");




    public static final int AppCompatTheme_dropdownListPreferredItemHeight = BGFind.getIdstyleable("AppCompatTheme_dropdownListPreferredItemHeight"); 
        public static final int AppCompatTheme_editTextBackground = BGFind.getIdstyleable("AppCompatTheme_editTextBackground");
        public static final int AppCompatTheme_editTextColor = BGFind.getIdstyleable("AppCompatTheme_editTextColor");
        public static final int AppCompatTheme_editTextStyle = BGFind.getIdstyleable("AppCompatTheme_editTextStyle");
        public static final int AppCompatTheme_homeAsUpIndicator = BGFind.getIdstyleable("AppCompatTheme_homeAsUpIndicator");
        public static final int AppCompatTheme_imageButtonStyle = BGFind.getIdstyleable("AppCompatTheme_imageButtonStyle");
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = BGFind.getIdstyleable("AppCompatTheme_listChoiceBackgroundIndicator");
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = BGFind.getIdstyleable("AppCompatTheme_listChoiceIndicatorMultipleAnimated");
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = BGFind.getIdstyleable("AppCompatTheme_listChoiceIndicatorSingleAnimated");
        public static final int AppCompatTheme_listDividerAlertDialog = BGFind.getIdstyleable("AppCompatTheme_listDividerAlertDialog");
        public static final int AppCompatTheme_listMenuViewStyle = BGFind.getIdstyleable("AppCompatTheme_listMenuViewStyle");
        public static final int AppCompatTheme_listPopupWindowStyle = BGFind.getIdstyleable("AppCompatTheme_listPopupWindowStyle");
        public static final int AppCompatTheme_listPreferredItemHeight = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemHeight");
        public static final int AppCompatTheme_listPreferredItemHeightLarge = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemHeightLarge");
        public static final int AppCompatTheme_listPreferredItemHeightSmall = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemHeightSmall");
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemPaddingEnd");
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemPaddingLeft");
        public static final int AppCompatTheme_listPreferredItemPaddingRight = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemPaddingRight");
        public static final int AppCompatTheme_listPreferredItemPaddingStart = BGFind.getIdstyleable("AppCompatTheme_listPreferredItemPaddingStart");
        public static final int AppCompatTheme_panelBackground = BGFind.getIdstyleable("AppCompatTheme_panelBackground");
        public static final int AppCompatTheme_panelMenuListTheme = BGFind.getIdstyleable("AppCompatTheme_panelMenuListTheme");
        public static final int AppCompatTheme_panelMenuListWidth = BGFind.getIdstyleable("AppCompatTheme_panelMenuListWidth");
        public static final int AppCompatTheme_popupMenuStyle = BGFind.getIdstyleable("AppCompatTheme_popupMenuStyle");
        public static final int AppCompatTheme_popupWindowStyle = BGFind.getIdstyleable("AppCompatTheme_popupWindowStyle");
        public static final int AppCompatTheme_radioButtonStyle = BGFind.getIdstyleable("AppCompatTheme_radioButtonStyle");
        public static final int AppCompatTheme_ratingBarStyle = BGFind.getIdstyleable("AppCompatTheme_ratingBarStyle");
        public static final int AppCompatTheme_ratingBarStyleIndicator = BGFind.getIdstyleable("AppCompatTheme_ratingBarStyleIndicator");
        public static final int AppCompatTheme_ratingBarStyleSmall = BGFind.getIdstyleable("AppCompatTheme_ratingBarStyleSmall");
        public static final int AppCompatTheme_searchViewStyle = BGFind.getIdstyleable("AppCompatTheme_searchViewStyle");
        public static final int AppCompatTheme_seekBarStyle = BGFind.getIdstyleable("AppCompatTheme_seekBarStyle");
        public static final int AppCompatTheme_selectableItemBackground = BGFind.getIdstyleable("AppCompatTheme_selectableItemBackground");
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = BGFind.getIdstyleable("AppCompatTheme_selectableItemBackgroundBorderless");
        public static final int AppCompatTheme_spinnerDropDownItemStyle = BGFind.getIdstyleable("AppCompatTheme_spinnerDropDownItemStyle");
        public static final int AppCompatTheme_spinnerStyle = BGFind.getIdstyleable("AppCompatTheme_spinnerStyle");
        public static final int AppCompatTheme_switchStyle = BGFind.getIdstyleable("AppCompatTheme_switchStyle");
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = BGFind.getIdstyleable("AppCompatTheme_textAppearanceLargePopupMenu");
        public static final int AppCompatTheme_textAppearanceListItem = BGFind.getIdstyleable("AppCompatTheme_textAppearanceListItem");
        public static final int AppCompatTheme_textAppearanceListItemSecondary = BGFind.getIdstyleable("AppCompatTheme_textAppearanceListItemSecondary");
        public static final int AppCompatTheme_textAppearanceListItemSmall = BGFind.getIdstyleable("AppCompatTheme_textAppearanceListItemSmall");
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = BGFind.getIdstyleable("AppCompatTheme_textAppearancePopupMenuHeader");
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = BGFind.getIdstyleable("AppCompatTheme_textAppearanceSearchResultSubtitle");
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = BGFind.getIdstyleable("AppCompatTheme_textAppearanceSearchResultTitle");
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = BGFind.getIdstyleable("AppCompatTheme_textAppearanceSmallPopupMenu");
        public static final int AppCompatTheme_textColorAlertDialogListItem = BGFind.getIdstyleable("AppCompatTheme_textColorAlertDialogListItem");
        public static final int AppCompatTheme_textColorSearchUrl = BGFind.getIdstyleable("AppCompatTheme_textColorSearchUrl");
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = BGFind.getIdstyleable("AppCompatTheme_toolbarNavigationButtonStyle");
        public static final int AppCompatTheme_toolbarStyle = BGFind.getIdstyleable("AppCompatTheme_toolbarStyle");
        public static final int AppCompatTheme_tooltipForegroundColor = BGFind.getIdstyleable("AppCompatTheme_tooltipForegroundColor");
        public static final int AppCompatTheme_tooltipFrameBackground = BGFind.getIdstyleable("AppCompatTheme_tooltipFrameBackground");
        public static final int AppCompatTheme_viewInflaterClass = BGFind.getIdstyleable("AppCompatTheme_viewInflaterClass");
        public static final int AppCompatTheme_windowActionBar = BGFind.getIdstyleable("AppCompatTheme_windowActionBar");
        public static final int AppCompatTheme_windowActionBarOverlay = BGFind.getIdstyleable("AppCompatTheme_windowActionBarOverlay");
        public static final int AppCompatTheme_windowActionModeOverlay = BGFind.getIdstyleable("AppCompatTheme_windowActionModeOverlay");
        public static final int AppCompatTheme_windowFixedHeightMajor = BGFind.getIdstyleable("AppCompatTheme_windowFixedHeightMajor");
        public static final int AppCompatTheme_windowFixedHeightMinor = BGFind.getIdstyleable("AppCompatTheme_windowFixedHeightMinor");
        public static final int AppCompatTheme_windowFixedWidthMajor = BGFind.getIdstyleable("AppCompatTheme_windowFixedWidthMajor");
        public static final int AppCompatTheme_windowFixedWidthMinor = BGFind.getIdstyleable("AppCompatTheme_windowFixedWidthMinor");
        public static final int AppCompatTheme_windowMinWidthMajor = BGFind.getIdstyleable("AppCompatTheme_windowMinWidthMajor");
        public static final int AppCompatTheme_windowMinWidthMinor = BGFind.getIdstyleable("AppCompatTheme_windowMinWidthMinor");
        public static final int AppCompatTheme_windowNoTitle = BGFind.getIdstyleable("AppCompatTheme_windowNoTitle");
        public static final int[] ButtonBarLayout = new int[]{BGFind.getIdattr("allowStacking")};
        public static final int ButtonBarLayout_allowStacking = BGFind.getIdstyleable("ButtonBarLayout_allowStacking");
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, BGFind.getIdattr("alpha")};
        public static final int ColorStateListItem_alpha = BGFind.getIdstyleable("ColorStateListItem_alpha");
        public static final int ColorStateListItem_android_alpha = BGFind.getIdstyleable("ColorStateListItem_android_alpha");
        public static final int ColorStateListItem_android_color = BGFind.getIdstyleable("ColorStateListItem_android_color");
        public static final int[] CompoundButton = new int[]{16843015, BGFind.getIdattr("buttonCompat"), BGFind.getIdattr("buttonTint"), BGFind.getIdattr("buttonTintMode")};
        public static final int CompoundButton_android_button = BGFind.getIdstyleable("CompoundButton_android_button");
        public static final int CompoundButton_buttonCompat = BGFind.getIdstyleable("CompoundButton_buttonCompat");
        public static final int CompoundButton_buttonTint = BGFind.getIdstyleable("CompoundButton_buttonTint");
        public static final int CompoundButton_buttonTintMode = BGFind.getIdstyleable("CompoundButton_buttonTintMode");
        public static final int[] DrawerArrowToggle = new int[]{BGFind.getIdattr("arrowHeadLength"), BGFind.getIdattr("arrowShaftLength"), BGFind.getIdattr("barLength"), BGFind.getIdattr("color"), BGFind.getIdattr("drawableSize"), BGFind.getIdattr("gapBetweenBars"), BGFind.getIdattr("spinBars"), BGFind.getIdattr("thickness")};
        public static final int DrawerArrowToggle_arrowHeadLength = BGFind.getIdstyleable("DrawerArrowToggle_arrowHeadLength");
        public static final int DrawerArrowToggle_arrowShaftLength = BGFind.getIdstyleable("DrawerArrowToggle_arrowShaftLength");
        public static final int DrawerArrowToggle_barLength = BGFind.getIdstyleable("DrawerArrowToggle_barLength");
        public static final int DrawerArrowToggle_color = BGFind.getIdstyleable("DrawerArrowToggle_color");
        public static final int DrawerArrowToggle_drawableSize = BGFind.getIdstyleable("DrawerArrowToggle_drawableSize");
        public static final int DrawerArrowToggle_gapBetweenBars = BGFind.getIdstyleable("DrawerArrowToggle_gapBetweenBars");
        public static final int DrawerArrowToggle_spinBars = BGFind.getIdstyleable("DrawerArrowToggle_spinBars");
        public static final int DrawerArrowToggle_thickness = BGFind.getIdstyleable("DrawerArrowToggle_thickness");
        public static final int[] FontFamily = new int[]{BGFind.getIdattr("fontProviderAuthority"), BGFind.getIdattr("fontProviderCerts"), BGFind.getIdattr("fontProviderFetchStrategy"), BGFind.getIdattr("fontProviderFetchTimeout"), BGFind.getIdattr("fontProviderPackage"), BGFind.getIdattr("fontProviderQuery")};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, BGFind.getIdattr("font"), BGFind.getIdattr("fontStyle"), BGFind.getIdattr("fontVariationSettings"), BGFind.getIdattr("fontWeight"), BGFind.getIdattr("ttcIndex")};
        public static final int FontFamilyFont_android_font = BGFind.getIdstyleable("FontFamilyFont_android_font");
        public static final int FontFamilyFont_android_fontStyle = BGFind.getIdstyleable("FontFamilyFont_android_fontStyle");
        public static final int FontFamilyFont_android_fontVariationSettings = BGFind.getIdstyleable("FontFamilyFont_android_fontVariationSettings");
        public static final int FontFamilyFont_android_fontWeight = BGFind.getIdstyleable("FontFamilyFont_android_fontWeight");
        public static final int FontFamilyFont_android_ttcIndex = BGFind.getIdstyleable("FontFamilyFont_android_ttcIndex");
        public static final int FontFamilyFont_font = BGFind.getIdstyleable("FontFamilyFont_font");
        public static final int FontFamilyFont_fontStyle = BGFind.getIdstyleable("FontFamilyFont_fontStyle");
        public static final int FontFamilyFont_fontVariationSettings = BGFind.getIdstyleable("FontFamilyFont_fontVariationSettings");
        public static final int FontFamilyFont_fontWeight = BGFind.getIdstyleable("FontFamilyFont_fontWeight");
        public static final int FontFamilyFont_ttcIndex = BGFind.getIdstyleable("FontFamilyFont_ttcIndex");
        public static final int FontFamily_fontProviderAuthority = BGFind.getIdstyleable("FontFamily_fontProviderAuthority");
        public static final int FontFamily_fontProviderCerts = BGFind.getIdstyleable("FontFamily_fontProviderCerts");
        public static final int FontFamily_fontProviderFetchStrategy = BGFind.getIdstyleable("FontFamily_fontProviderFetchStrategy");
        public static final int FontFamily_fontProviderFetchTimeout = BGFind.getIdstyleable("FontFamily_fontProviderFetchTimeout");
        public static final int FontFamily_fontProviderPackage = BGFind.getIdstyleable("FontFamily_fontProviderPackage");
        public static final int FontFamily_fontProviderQuery = BGFind.getIdstyleable("FontFamily_fontProviderQuery");
        public static final int[] Fragment = new int[]{16842755, 16842960, 16842961};
        public static final int[] FragmentContainerView = new int[]{16842755, 16842961};
        public static final int FragmentContainerView_android_name = BGFind.getIdstyleable("FragmentContainerView_android_name");
        public static final int FragmentContainerView_android_tag = BGFind.getIdstyleable("FragmentContainerView_android_tag");
        public static final int Fragment_android_id = BGFind.getIdstyleable("Fragment_android_id");
        public static final int Fragment_android_name = BGFind.getIdstyleable("Fragment_android_name");
        public static final int Fragment_android_tag = BGFind.getIdstyleable("Fragment_android_tag");
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};
        public static final int GradientColorItem_android_color = BGFind.getIdstyleable("GradientColorItem_android_color");
        public static final int GradientColorItem_android_offset = BGFind.getIdstyleable("GradientColorItem_android_offset");
        public static final int GradientColor_android_centerColor = BGFind.getIdstyleable("GradientColor_android_centerColor");
        public static final int GradientColor_android_centerX = BGFind.getIdstyleable("GradientColor_android_centerX");
        public static final int GradientColor_android_centerY = BGFind.getIdstyleable("GradientColor_android_centerY");
        public static final int GradientColor_android_endColor = BGFind.getIdstyleable("GradientColor_android_endColor");
        public static final int GradientColor_android_endX = BGFind.getIdstyleable("GradientColor_android_endX");
        public static final int GradientColor_android_endY = BGFind.getIdstyleable("GradientColor_android_endY");
        public static final int GradientColor_android_gradientRadius = BGFind.getIdstyleable("GradientColor_android_gradientRadius");
        public static final int GradientColor_android_startColor = BGFind.getIdstyleable("GradientColor_android_startColor");
        public static final int GradientColor_android_startX = BGFind.getIdstyleable("GradientColor_android_startX");
        public static final int GradientColor_android_startY = BGFind.getIdstyleable("GradientColor_android_startY");
        public static final int GradientColor_android_tileMode = BGFind.getIdstyleable("GradientColor_android_tileMode");
        public static final int GradientColor_android_type = BGFind.getIdstyleable("GradientColor_android_type");
        public static final int[] LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, BGFind.getIdattr("divider"), BGFind.getIdattr("dividerPadding"), BGFind.getIdattr("measureWithLargestChild"), BGFind.getIdattr("showDividers")};
        public static final int[] LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = BGFind.getIdstyleable("LinearLayoutCompat_Layout_android_layout_gravity");
        public static final int LinearLayoutCompat_Layout_android_layout_height = BGFind.getIdstyleable("LinearLayoutCompat_Layout_android_layout_height");
        public static final int LinearLayoutCompat_Layout_android_layout_weight = BGFind.getIdstyleable("LinearLayoutCompat_Layout_android_layout_weight");
        public static final int LinearLayoutCompat_Layout_android_layout_width = BGFind.getIdstyleable("LinearLayoutCompat_Layout_android_layout_width");
        public static final int LinearLayoutCompat_android_baselineAligned = BGFind.getIdstyleable("LinearLayoutCompat_android_baselineAligned");
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = BGFind.getIdstyleable("LinearLayoutCompat_android_baselineAlignedChildIndex");
        public static final int LinearLayoutCompat_android_gravity = BGFind.getIdstyleable("LinearLayoutCompat_android_gravity");
        public static final int LinearLayoutCompat_android_orientation = BGFind.getIdstyleable("LinearLayoutCompat_android_orientation");
        public static final int LinearLayoutCompat_android_weightSum = BGFind.getIdstyleable("LinearLayoutCompat_android_weightSum");
        public static final int LinearLayoutCompat_divider = BGFind.getIdstyleable("LinearLayoutCompat_divider");
        public static final int LinearLayoutCompat_dividerPadding = BGFind.getIdstyleable("LinearLayoutCompat_dividerPadding");
        public static final int LinearLayoutCompat_measureWithLargestChild = BGFind.getIdstyleable("LinearLayoutCompat_measureWithLargestChild");
        public static final int LinearLayoutCompat_showDividers = BGFind.getIdstyleable("LinearLayoutCompat_showDividers");
        public static final int[] ListPopupWindow = new int[]{16843436, 16843437};
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = BGFind.getIdstyleable("ListPopupWindow_android_dropDownHorizontalOffset");
        public static final int ListPopupWindow_android_dropDownVerticalOffset = BGFind.getIdstyleable("ListPopupWindow_android_dropDownVerticalOffset");
        public static final int[] MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int MenuGroup_android_checkableBehavior = BGFind.getIdstyleable("MenuGroup_android_checkableBehavior");
        public static final int MenuGroup_android_enabled = BGFind.getIdstyleable("MenuGroup_android_enabled");
        public static final int MenuGroup_android_id = BGFind.getIdstyleable("MenuGroup_android_id");
        public static final int MenuGroup_android_menuCategory = BGFind.getIdstyleable("MenuGroup_android_menuCategory");
        public static final int MenuGroup_android_orderInCategory = BGFind.getIdstyleable("MenuGroup_android_orderInCategory");
        public static final int MenuGroup_android_visible = BGFind.getIdstyleable("MenuGroup_android_visible");
        public static final int[] MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, BGFind.getIdattr("actionLayout"), BGFind.getIdattr("actionProviderClass"), BGFind.getIdattr("actionViewClass"), BGFind.getIdattr("alphabeticModifiers"), BGFind.getIdattr("contentDescription"), BGFind.getIdattr("iconTint"), BGFind.getIdattr("iconTintMode"), BGFind.getIdattr("numericModifiers"), BGFind.getIdattr("showAsAction"), BGFind.getIdattr("tooltipText")};
        public static final int MenuItem_actionLayout = BGFind.getIdstyleable("MenuItem_actionLayout");
        public static final int MenuItem_actionProviderClass = BGFind.getIdstyleable("MenuItem_actionProviderClass");
        public static final int MenuItem_actionViewClass = BGFind.getIdstyleable("MenuItem_actionViewClass");
        public static final int MenuItem_alphabeticModifiers = BGFind.getIdstyleable("MenuItem_alphabeticModifiers");
        public static final int MenuItem_android_alphabeticShortcut = BGFind.getIdstyleable("MenuItem_android_alphabeticShortcut");
        public static final int MenuItem_android_checkable = BGFind.getIdstyleable("MenuItem_android_checkable");
        public static final int MenuItem_android_checked = BGFind.getIdstyleable("MenuItem_android_checked");
        public static final int MenuItem_android_enabled = BGFind.getIdstyleable("MenuItem_android_enabled");
        public static final int MenuItem_android_icon = BGFind.getIdstyleable("MenuItem_android_icon");
        public static final int MenuItem_android_id = BGFind.getIdstyleable("MenuItem_android_id");
        public static final int MenuItem_android_menuCategory = BGFind.getIdstyleable("MenuItem_android_menuCategory");
        public static final int MenuItem_android_numericShortcut = BGFind.getIdstyleable("MenuItem_android_numericShortcut");
        public static final int MenuItem_android_onClick = BGFind.getIdstyleable("MenuItem_android_onClick");
        public static final int MenuItem_android_orderInCategory = BGFind.getIdstyleable("MenuItem_android_orderInCategory");
        public static final int MenuItem_android_title = BGFind.getIdstyleable("MenuItem_android_title");
    }
    public static final class id {
        public static final int copy_button2 = BGFind.getIdid("copy_button2");
        public static final int doc_inner_container = BGFind.getIdid("doc_inner_container");
        public static final int editTextDialogUserInput = BGFind.getIdid("editTextDialogUserInput");
        public static final int footer = BGFind.getIdid("footer");
        public static final int footer_page_text = BGFind.getIdid("footer_page_text");
        public static final int ln_search_view = BGFind.getIdid("ln_search_view");
        public static final int redo_button = BGFind.getIdid("redo_button");
        public static final int search_next = BGFind.getIdid("search_next");
        public static final int search_previous = BGFind.getIdid("search_previous");
        public static final int search_text_input = BGFind.getIdid("search_text_input");
        public static final int undo_button = BGFind.getIdid("undo_button");

        public static final int annotateTab = BGFind.getIdid("annotateTab");
        public static final int author_button = BGFind.getIdid("author_button");
        public static final int delete_button = BGFind.getIdid("delete_button");
        public static final int dig_sig_button = BGFind.getIdid("dig_sig_button");
        public static final int dig_sig_holder = BGFind.getIdid("dig_sig_holder");
        public static final int draw_button = BGFind.getIdid("draw_button");
        public static final int draw_tools_holder = BGFind.getIdid("draw_tools_holder");
        public static final int fileTab = BGFind.getIdid("fileTab");
        public static final int highlight_button = BGFind.getIdid("highlight_button");
        public static final int ink_sig_button = BGFind.getIdid("ink_sig_button");
        public static final int ink_sig_holder = BGFind.getIdid("ink_sig_holder");
        public static final int line_color_button = BGFind.getIdid("line_color_button");
        public static final int line_thickness_button = BGFind.getIdid("line_thickness_button");
        public static final int next_link_button = BGFind.getIdid("next_link_button");
        public static final int next_sig_button = BGFind.getIdid("next_sig_button");
        public static final int note_button = BGFind.getIdid("note_button");
        public static final int note_holder = BGFind.getIdid("note_holder");
        public static final int pagesTab = BGFind.getIdid("pagesTab");
        public static final int prev_sig_button = BGFind.getIdid("prev_sig_button");
        public static final int previous_link_button = BGFind.getIdid("previous_link_button");
        public static final int redactTab = BGFind.getIdid("redactTab");
        public static final int redact_button_apply = BGFind.getIdid("redact_button_apply");
        public static final int redact_button_mark = BGFind.getIdid("redact_button_mark");
        public static final int redact_button_mark_area = BGFind.getIdid("redact_button_mark_area");
        public static final int redact_button_remove = BGFind.getIdid("redact_button_remove");
        public static final int redact_button_secure_save = BGFind.getIdid("redact_button_secure_save");
        public static final int redact_button_secure_save_wrapper = BGFind.getIdid("redact_button_secure_save_wrapper");
        public static final int show_annot_button = BGFind.getIdid("show_annot_button");
        public static final int signTab = BGFind.getIdid("signTab");
        public static final int signing_cover = BGFind.getIdid("signing_cover");
        public static final int toc_button = BGFind.getIdid("toc_button");
    }
    public static final class integer {
        public static final int sodk_editor_page_width_percentage = BGFind.getIdinteger("sodk_editor_page_width_percentage");
        public static final int sodk_editor_ui_doc_tab_color_from_doctype = BGFind.getIdinteger("sodk_editor_ui_doc_tab_color_from_doctype");
        public static final int sodk_editor_ui_doc_tabbar_color_from_doctype = BGFind.getIdinteger("sodk_editor_ui_doc_tabbar_color_from_doctype");
    }
    public static final class layout {
        public static final int sodk_editor_password_prompt = BGFind.getIdlayout("sodk_editor_password_prompt");
        public static final int sodk_editor_pdf_document = BGFind.getIdlayout("sodk_editor_pdf_document");
    }
    public static final class style {
        public static final int sodk_editor_alert_dialog_style = BGFind.getIdstyle("sodk_editor_alert_dialog_style");
    }
}
