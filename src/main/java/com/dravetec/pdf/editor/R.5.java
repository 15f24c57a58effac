package com.dravetec.pdf.editor;

import kotlin.ResultKt;

public class R {

    public static final class styleable { public static final int AppCompatSeekBar_tickMarkTint = ResultKt.getIdstyleable("AppCompatSeekBar_tickMarkTint"); public static final int AppCompatSeekBar_tickMarkTintMode = ResultKt.getIdstyleable("AppCompatSeekBar_tickMarkTintMode");
    public static final int[] AppCompatTextHelper = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };



    public static final int AppCompatTextHelper_android_textAppearance = ResultKt.getIdstyleable("AppCompatTextHelper_android_textAppearance");

    public static final int AppCompatTextHelper_android_drawableTop = ResultKt.getIdstyleable("AppCompatTextHelper_android_drawableTop"); public static final int AppCompatTextHelper_android_drawableBottom = ResultKt.getIdstyleable("AppCompatTextHelper_android_drawableBottom");
    public static final int AppCompatTextHelper_android_drawableLeft = ResultKt.getIdstyleable("AppCompatTextHelper_android_drawableLeft"); public static final int AppCompatTextHelper_android_drawableRight = ResultKt.getIdstyleable("AppCompatTextHelper_android_drawableRight");

    public static final int AppCompatTextHelper_android_drawableStart = ResultKt.getIdstyleable("AppCompatTextHelper_android_drawableStart"); public static final int AppCompatTextHelper_android_drawableEnd = ResultKt.getIdstyleable("AppCompatTextHelper_android_drawableEnd");
    public static final int[] AppCompatTextView = { 16842804, ResultKt.getIdattr("autoSizeMaxTextSize"), ResultKt.getIdattr("autoSizeMinTextSize"), ResultKt.getIdattr("autoSizePresetSizes"), ResultKt.getIdattr("autoSizeStepGranularity"), ResultKt.getIdattr("autoSizeTextType"), ResultKt.getIdattr("drawableBottomCompat"), ResultKt.getIdattr("drawableEndCompat"), ResultKt.getIdattr("drawableLeftCompat"), ResultKt.getIdattr("drawableRightCompat"), ResultKt.getIdattr("drawableStartCompat"), ResultKt.getIdattr("drawableTint"), ResultKt.getIdattr("drawableTintMode"), ResultKt.getIdattr("drawableTopCompat"), ResultKt.getIdattr("firstBaselineToTopHeight"), ResultKt.getIdattr("fontFamily"), ResultKt.getIdattr("fontVariationSettings"), ResultKt.getIdattr("lastBaselineToBottomHeight"), ResultKt.getIdattr("lineHeight"), ResultKt.getIdattr("textAllCaps"), ResultKt.getIdattr("textLocale") };



    public static final int AppCompatTextView_android_textAppearance = ResultKt.getIdstyleable("AppCompatTextView_android_textAppearance");




    public static final int AppCompatTextView_autoSizeMaxTextSize = ResultKt.getIdstyleable("AppCompatTextView_autoSizeMaxTextSize");




    public static final int AppCompatTextView_autoSizeMinTextSize = ResultKt.getIdstyleable("AppCompatTextView_autoSizeMinTextSize");




    public static final int AppCompatTextView_autoSizePresetSizes = ResultKt.getIdstyleable("AppCompatTextView_autoSizePresetSizes");




    public static final int AppCompatTextView_autoSizeStepGranularity = ResultKt.getIdstyleable("AppCompatTextView_autoSizeStepGranularity");




    public static final int AppCompatTextView_autoSizeTextType = ResultKt.getIdstyleable("AppCompatTextView_autoSizeTextType");




    public static final int AppCompatTextView_drawableBottomCompat = ResultKt.getIdstyleable("AppCompatTextView_drawableBottomCompat");




    public static final int AppCompatTextView_drawableEndCompat = ResultKt.getIdstyleable("AppCompatTextView_drawableEndCompat");




    public static final int AppCompatTextView_drawableLeftCompat = ResultKt.getIdstyleable("AppCompatTextView_drawableLeftCompat");




    public static final int AppCompatTextView_drawableRightCompat = ResultKt.getIdstyleable("AppCompatTextView_drawableRightCompat");




    public static final int AppCompatTextView_drawableStartCompat = ResultKt.getIdstyleable("AppCompatTextView_drawableStartCompat");




    public static final int AppCompatTextView_drawableTint = ResultKt.getIdstyleable("AppCompatTextView_drawableTint");




    public static final int AppCompatTextView_drawableTintMode = ResultKt.getIdstyleable("AppCompatTextView_drawableTintMode");




    public static final int AppCompatTextView_drawableTopCompat = ResultKt.getIdstyleable("AppCompatTextView_drawableTopCompat");




    public static final int AppCompatTextView_firstBaselineToTopHeight = ResultKt.getIdstyleable("AppCompatTextView_firstBaselineToTopHeight");




    public static final int AppCompatTextView_fontFamily = ResultKt.getIdstyleable("AppCompatTextView_fontFamily");




    public static final int AppCompatTextView_fontVariationSettings = ResultKt.getIdstyleable("AppCompatTextView_fontVariationSettings");




    public static final int AppCompatTextView_lastBaselineToBottomHeight = ResultKt.getIdstyleable("AppCompatTextView_lastBaselineToBottomHeight");




    public static final int AppCompatTextView_lineHeight = ResultKt.getIdstyleable("AppCompatTextView_lineHeight");




    public static final int AppCompatTextView_textAllCaps = ResultKt.getIdstyleable("AppCompatTextView_textAllCaps");




    public static final int AppCompatTextView_textLocale = ResultKt.getIdstyleable("AppCompatTextView_textLocale");
    public static final int[] AppCompatTheme = { 16842839, 16842926, ResultKt.getIdattr("actionBarDivider"), ResultKt.getIdattr("actionBarItemBackground"), ResultKt.getIdattr("actionBarPopupTheme"), ResultKt.getIdattr("actionBarSize"), ResultKt.getIdattr("actionBarSplitStyle"), ResultKt.getIdattr("actionBarStyle"), ResultKt.getIdattr("actionBarTabBarStyle"), ResultKt.getIdattr("actionBarTabStyle"), ResultKt.getIdattr("actionBarTabTextStyle"), ResultKt.getIdattr("actionBarTheme"), ResultKt.getIdattr("actionBarWidgetTheme"), ResultKt.getIdattr("actionButtonStyle"), ResultKt.getIdattr("actionDropDownStyle"), ResultKt.getIdattr("actionMenuTextAppearance"), ResultKt.getIdattr("actionMenuTextColor"), ResultKt.getIdattr("actionModeBackground"), ResultKt.getIdattr("actionModeCloseButtonStyle"), ResultKt.getIdattr("actionModeCloseDrawable"), ResultKt.getIdattr("actionModeCopyDrawable"), ResultKt.getIdattr("actionModeCutDrawable"), ResultKt.getIdattr("actionModeFindDrawable"), ResultKt.getIdattr("actionModePasteDrawable"), ResultKt.getIdattr("actionModePopupWindowStyle"), ResultKt.getIdattr("actionModeSelectAllDrawable"), ResultKt.getIdattr("actionModeShareDrawable"), ResultKt.getIdattr("actionModeSplitBackground"), ResultKt.getIdattr("actionModeStyle"), ResultKt.getIdattr("actionModeWebSearchDrawable"), ResultKt.getIdattr("actionOverflowButtonStyle"), ResultKt.getIdattr("actionOverflowMenuStyle"), ResultKt.getIdattr("activityChooserViewStyle"), ResultKt.getIdattr("alertDialogButtonGroupStyle"), ResultKt.getIdattr("alertDialogCenterButtons"), ResultKt.getIdattr("alertDialogStyle"), ResultKt.getIdattr("alertDialogTheme"), ResultKt.getIdattr("autoCompleteTextViewStyle"), ResultKt.getIdattr("borderlessButtonStyle"), ResultKt.getIdattr("buttonBarButtonStyle"), ResultKt.getIdattr("buttonBarNegativeButtonStyle"), ResultKt.getIdattr("buttonBarNeutralButtonStyle"), ResultKt.getIdattr("buttonBarPositiveButtonStyle"), ResultKt.getIdattr("buttonBarStyle"), ResultKt.getIdattr("buttonStyle"), ResultKt.getIdattr("buttonStyleSmall"), ResultKt.getIdattr("checkboxStyle"), ResultKt.getIdattr("checkedTextViewStyle"), ResultKt.getIdattr("colorAccent"), ResultKt.getIdattr("colorBackgroundFloating"), ResultKt.getIdattr("colorButtonNormal"), ResultKt.getIdattr("colorControlActivated"), ResultKt.getIdattr("colorControlHighlight"), ResultKt.getIdattr("colorControlNormal"), ResultKt.getIdattr("colorError"), ResultKt.getIdattr("colorPrimary"), ResultKt.getIdattr("colorPrimaryDark"), ResultKt.getIdattr("colorSwitchThumbNormal"), ResultKt.getIdattr("controlBackground"), ResultKt.getIdattr("dialogCornerRadius"), ResultKt.getIdattr("dialogPreferredPadding"), ResultKt.getIdattr("dialogTheme"), ResultKt.getIdattr("dividerHorizontal"), ResultKt.getIdattr("dividerVertical"), ResultKt.getIdattr("dropDownListViewStyle"), ResultKt.getIdattr("dropdownListPreferredItemHeight"), ResultKt.getIdattr("editTextBackground"), ResultKt.getIdattr("editTextColor"), ResultKt.getIdattr("editTextStyle"), ResultKt.getIdattr("homeAsUpIndicator"), ResultKt.getIdattr("imageButtonStyle"), ResultKt.getIdattr("listChoiceBackgroundIndicator"), ResultKt.getIdattr("listChoiceIndicatorMultipleAnimated"), ResultKt.getIdattr("listChoiceIndicatorSingleAnimated"), ResultKt.getIdattr("listDividerAlertDialog"), ResultKt.getIdattr("listMenuViewStyle"), ResultKt.getIdattr("listPopupWindowStyle"), ResultKt.getIdattr("listPreferredItemHeight"), ResultKt.getIdattr("listPreferredItemHeightLarge"), ResultKt.getIdattr("listPreferredItemHeightSmall"), ResultKt.getIdattr("listPreferredItemPaddingEnd"), ResultKt.getIdattr("listPreferredItemPaddingLeft"), ResultKt.getIdattr("listPreferredItemPaddingRight"), ResultKt.getIdattr("listPreferredItemPaddingStart"), ResultKt.getIdattr("panelBackground"), ResultKt.getIdattr("panelMenuListTheme"), ResultKt.getIdattr("panelMenuListWidth"), ResultKt.getIdattr("popupMenuStyle"), ResultKt.getIdattr("popupWindowStyle"), ResultKt.getIdattr("radioButtonStyle"), ResultKt.getIdattr("ratingBarStyle"), ResultKt.getIdattr("ratingBarStyleIndicator"), ResultKt.getIdattr("ratingBarStyleSmall"), ResultKt.getIdattr("searchViewStyle"), ResultKt.getIdattr("seekBarStyle"), ResultKt.getIdattr("selectableItemBackground"), ResultKt.getIdattr("selectableItemBackgroundBorderless"), ResultKt.getIdattr("spinnerDropDownItemStyle"), ResultKt.getIdattr("spinnerStyle"), ResultKt.getIdattr("switchStyle"), ResultKt.getIdattr("textAppearanceLargePopupMenu"), ResultKt.getIdattr("textAppearanceListItem"), ResultKt.getIdattr("textAppearanceListItemSecondary"), ResultKt.getIdattr("textAppearanceListItemSmall"), ResultKt.getIdattr("textAppearancePopupMenuHeader"), ResultKt.getIdattr("textAppearanceSearchResultSubtitle"), ResultKt.getIdattr("textAppearanceSearchResultTitle"), ResultKt.getIdattr("textAppearanceSmallPopupMenu"), ResultKt.getIdattr("textColorAlertDialogListItem"), ResultKt.getIdattr("textColorSearchUrl"), ResultKt.getIdattr("toolbarNavigationButtonStyle"), ResultKt.getIdattr("toolbarStyle"), ResultKt.getIdattr("tooltipForegroundColor"), ResultKt.getIdattr("tooltipFrameBackground"), ResultKt.getIdattr("viewInflaterClass"), ResultKt.getIdattr("windowActionBar"), ResultKt.getIdattr("windowActionBarOverlay"), ResultKt.getIdattr("windowActionModeOverlay"), ResultKt.getIdattr("windowFixedHeightMajor"), ResultKt.getIdattr("windowFixedHeightMinor"), ResultKt.getIdattr("windowFixedWidthMajor"), ResultKt.getIdattr("windowFixedWidthMinor"), ResultKt.getIdattr("windowMinWidthMajor"), ResultKt.getIdattr("windowMinWidthMinor"), ResultKt.getIdattr("windowNoTitle") };





    public static final int AppCompatTheme_android_windowIsFloating = ResultKt.getIdstyleable("AppCompatTheme_android_windowIsFloating");




    public static final int AppCompatTheme_android_windowAnimationStyle = ResultKt.getIdstyleable("AppCompatTheme_android_windowAnimationStyle");




    public static final int AppCompatTheme_actionBarDivider = ResultKt.getIdstyleable("AppCompatTheme_actionBarDivider");




    public static final int AppCompatTheme_actionBarItemBackground = ResultKt.getIdstyleable("AppCompatTheme_actionBarItemBackground");




    public static final int AppCompatTheme_actionBarPopupTheme = ResultKt.getIdstyleable("AppCompatTheme_actionBarPopupTheme");




    public static final int AppCompatTheme_actionBarSize = ResultKt.getIdstyleable("AppCompatTheme_actionBarSize");




    public static final int AppCompatTheme_actionBarSplitStyle = ResultKt.getIdstyleable("AppCompatTheme_actionBarSplitStyle");




    public static final int AppCompatTheme_actionBarStyle = ResultKt.getIdstyleable("AppCompatTheme_actionBarStyle");




    public static final int AppCompatTheme_actionBarTabBarStyle = ResultKt.getIdstyleable("AppCompatTheme_actionBarTabBarStyle");




    public static final int AppCompatTheme_actionBarTabStyle = ResultKt.getIdstyleable("AppCompatTheme_actionBarTabStyle");




    public static final int AppCompatTheme_actionBarTabTextStyle = ResultKt.getIdstyleable("AppCompatTheme_actionBarTabTextStyle");




    public static final int AppCompatTheme_actionBarTheme = ResultKt.getIdstyleable("AppCompatTheme_actionBarTheme");




    public static final int AppCompatTheme_actionBarWidgetTheme = ResultKt.getIdstyleable("AppCompatTheme_actionBarWidgetTheme");




    public static final int AppCompatTheme_actionButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_actionButtonStyle");




    public static final int AppCompatTheme_actionDropDownStyle = ResultKt.getIdstyleable("AppCompatTheme_actionDropDownStyle");




    public static final int AppCompatTheme_actionMenuTextAppearance = ResultKt.getIdstyleable("AppCompatTheme_actionMenuTextAppearance");




    public static final int AppCompatTheme_actionMenuTextColor = ResultKt.getIdstyleable("AppCompatTheme_actionMenuTextColor");




    public static final int AppCompatTheme_actionModeBackground = ResultKt.getIdstyleable("AppCompatTheme_actionModeBackground");




    public static final int AppCompatTheme_actionModeCloseButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_actionModeCloseButtonStyle");




    public static final int AppCompatTheme_actionModeCloseDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeCloseDrawable");




    public static final int AppCompatTheme_actionModeCopyDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeCopyDrawable");




    public static final int AppCompatTheme_actionModeCutDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeCutDrawable");




    public static final int AppCompatTheme_actionModeFindDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeFindDrawable");




    public static final int AppCompatTheme_actionModePasteDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModePasteDrawable");




    public static final int AppCompatTheme_actionModePopupWindowStyle = ResultKt.getIdstyleable("AppCompatTheme_actionModePopupWindowStyle");




    public static final int AppCompatTheme_actionModeSelectAllDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeSelectAllDrawable");




    public static final int AppCompatTheme_actionModeShareDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeShareDrawable");




    public static final int AppCompatTheme_actionModeSplitBackground = ResultKt.getIdstyleable("AppCompatTheme_actionModeSplitBackground");




    public static final int AppCompatTheme_actionModeStyle = ResultKt.getIdstyleable("AppCompatTheme_actionModeStyle");




    public static final int AppCompatTheme_actionModeWebSearchDrawable = ResultKt.getIdstyleable("AppCompatTheme_actionModeWebSearchDrawable");




    public static final int AppCompatTheme_actionOverflowButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_actionOverflowButtonStyle");




    public static final int AppCompatTheme_actionOverflowMenuStyle = ResultKt.getIdstyleable("AppCompatTheme_actionOverflowMenuStyle");




    public static final int AppCompatTheme_activityChooserViewStyle = ResultKt.getIdstyleable("AppCompatTheme_activityChooserViewStyle");




    public static final int AppCompatTheme_alertDialogButtonGroupStyle = ResultKt.getIdstyleable("AppCompatTheme_alertDialogButtonGroupStyle");




    public static final int AppCompatTheme_alertDialogCenterButtons = ResultKt.getIdstyleable("AppCompatTheme_alertDialogCenterButtons");




    public static final int AppCompatTheme_alertDialogStyle = ResultKt.getIdstyleable("AppCompatTheme_alertDialogStyle");




    public static final int AppCompatTheme_alertDialogTheme = ResultKt.getIdstyleable("AppCompatTheme_alertDialogTheme");




    public static final int AppCompatTheme_autoCompleteTextViewStyle = ResultKt.getIdstyleable("AppCompatTheme_autoCompleteTextViewStyle");




    public static final int AppCompatTheme_borderlessButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_borderlessButtonStyle");




    public static final int AppCompatTheme_buttonBarButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_buttonBarButtonStyle");




    public static final int AppCompatTheme_buttonBarNegativeButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_buttonBarNegativeButtonStyle");




    public static final int AppCompatTheme_buttonBarNeutralButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_buttonBarNeutralButtonStyle");




    public static final int AppCompatTheme_buttonBarPositiveButtonStyle = ResultKt.getIdstyleable("AppCompatTheme_buttonBarPositiveButtonStyle");




    public static final int AppCompatTheme_buttonBarStyle = ResultKt.getIdstyleable("AppCompatTheme_buttonBarStyle");




    public static final int AppCompatTheme_buttonStyle = ResultKt.getIdstyleable("AppCompatTheme_buttonStyle");




    public static final int AppCompatTheme_buttonStyleSmall = ResultKt.getIdstyleable("AppCompatTheme_buttonStyleSmall");




    public static final int AppCompatTheme_checkboxStyle = ResultKt.getIdstyleable("AppCompatTheme_checkboxStyle");




    public static final int AppCompatTheme_checkedTextViewStyle = ResultKt.getIdstyleable("AppCompatTheme_checkedTextViewStyle");




    public static final int AppCompatTheme_colorAccent = ResultKt.getIdstyleable("AppCompatTheme_colorAccent");




    public static final int AppCompatTheme_colorBackgroundFloating = ResultKt.getIdstyleable("AppCompatTheme_colorBackgroundFloating");




    public static final int AppCompatTheme_colorButtonNormal = ResultKt.getIdstyleable("AppCompatTheme_colorButtonNormal");




    public static final int AppCompatTheme_colorControlActivated = ResultKt.getIdstyleable("AppCompatTheme_colorControlActivated");




    public static final int AppCompatTheme_colorControlHighlight = ResultKt.getIdstyleable("AppCompatTheme_colorControlHighlight");




    public static final int AppCompatTheme_colorControlNormal = ResultKt.getIdstyleable("AppCompatTheme_colorControlNormal");




    public static final int AppCompatTheme_colorError = ResultKt.getIdstyleable("AppCompatTheme_colorError");




    public static final int AppCompatTheme_colorPrimary = ResultKt.getIdstyleable("AppCompatTheme_colorPrimary");




    public static final int AppCompatTheme_colorPrimaryDark = ResultKt.getIdstyleable("AppCompatTheme_colorPrimaryDark");




    public static final int AppCompatTheme_colorSwitchThumbNormal = ResultKt.getIdstyleable("AppCompatTheme_colorSwitchThumbNormal");




    public static final int AppCompatTheme_controlBackground = ResultKt.getIdstyleable("AppCompatTheme_controlBackground");




    public static final int AppCompatTheme_dialogCornerRadius = ResultKt.getIdstyleable("AppCompatTheme_dialogCornerRadius");




    public static final int AppCompatTheme_dialogPreferredPadding = ResultKt.getIdstyleable("AppCompatTheme_dialogPreferredPadding");




    public static final int AppCompatTheme_dialogTheme = ResultKt.getIdstyleable("AppCompatTheme_dialogTheme");




    public static final int AppCompatTheme_dividerHorizontal = ResultKt.getIdstyleable("AppCompatTheme_dividerHorizontal");




    public static final int AppCompatTheme_dividerVertical = ResultKt.getIdstyleable("AppCompatTheme_dividerVertical");




    public static final int AppCompatTheme_dropDownListViewStyle = ResultKt.getIdstyleable("AppCompatTheme_dropDownListViewStyle");




    public static final int AppCompatTheme_dropdownListPreferredItemHeight = ResultKt.getIdstyleable("AppCompatTheme_dropdownListPreferredItemHeight"); }
}
