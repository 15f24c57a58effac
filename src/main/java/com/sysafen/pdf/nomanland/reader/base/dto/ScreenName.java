/*
 * String constants that name screens, split into act_-prefixed activity names, fm_-prefixed
 * fragment names, and short home tab names without a prefix. Because the constructor is private,
 * no instance can be created outside the class, and the class exposes one INSTANCE.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

public final class ScreenName {

    /**
     * Carries neither prefix, so it stays distinct from every act_ and fm_ value below.
     */
    public final static String UNKNOWN = "unknown";

    // Activity Screen Name
    public final static String ACT_EXIT = "act_exit";
    public final static String ACT_SPLASH = "act_splash";

    public final static String ACT_MAIN = "act_main";
    public final static String ACT_PREMIUM = "act_premium";

    public final static String ACT_LANGUAGE = "act_language";
    public final static String ACT_DEFAULT = "act_default";
    public final static String ACT_OTHER_READER = "act_other_reader";
    public final static String ACT_DOC_READER = "act_doc_reader";
    public final static String ACT_XLS_READER = "act_xls_reader";
    public final static String ACT_PDF_READER = "act_pdf_reader";
    public final static String ACT_PPT_READER = "act_ppt_reader";
    /**
     * The constant name and its value differ: ACT_CHOOSE_PATH holds "act_save_screen", so
     * searching for the value text will not turn up this name.
     */
    public final static String ACT_CHOOSE_PATH = "act_save_screen";
    public final static String ACT_OPEN_DEVICE = "act_open_device";


    // Fragment Screen Name
    public final static String FM_LANGUAGE = "fm_language";
    public final static String FM_TOTAL_FILES = "fm_total_files";
    public final static String FM_FILES_LOCAL = "fm_files_local";

    public final static String FM_GALLERY = "fm_gallery";

    public final static String FM_HOME = "fm_home";
    /**
     * Three home sub-screens drop "home" from their values: FM_HOME_MAIN is "fm_main",
     * FM_HOME_RECENT is "fm_recent" and FM_HOME_FAV is "fm_fav", while FM_HOME_SEARCH keeps
     * "fm_home_search".
     */
    public final static String FM_HOME_MAIN = "fm_main";
    public final static String FM_HOME_RECENT = "fm_recent";
    public final static String FM_HOME_FAV = "fm_fav";
    public final static String FM_HOME_SEARCH = "fm_home_search";

    // Fragment Home Screen Name
    public final static String FM_HOME_ALL = "all";
    public final static String FM_HOME_PDF = "pdf";
    public final static String FM_HOME_EXCEL = "excel";
    public final static String FM_HOME_PPT = "ppt";
    public final static String FM_HOME_HWP = "hwp";
    public final static String FM_HOME_WORD = "word";
    public final static String FM_HOME_TXT = "txt";

    /**
     * The only value here that ends in an underscore; appending text such as "pdf" gives
     * "fm_reader_pdf".
     */
    public final static String FM_READER_ = "fm_reader_";
    public final static String FM_SIGNER = "fm_signer";
    public final static String FM_SELECT_FILTER = "fm_select_filter";
    public final static String FM_EDIT_IMAGE = "fm_edit_image";

    public final static String FM_SELECT_THEME = "fm_select_theme";
    public final static String FM_SELECT_LANGUAGE = "fm_select_language";
    public final static String FM_SHARE_FILE = "fm_share_file";
    public final static String FM_CREATE_SIGNER = "fm_create_signer";
    public final static String FM_CAMERA = "fm_camera";
    public final static String FM_HWP_SETTING = "fm_hwp_setting";
    public final static String FM_PREVIEW_ORC = "fm_preview_orc";
    public final static String FM_EDIT_SIGNER = "fm_edit_signer";

    public final static String FM_PASSWORD = "fm_password";
    /**
     * FM_SCAN_PDF_RESULT and FM_RESULT_SCAN_PDF are two distinct constants with different values,
     * "fm_scan_pdf_result" and "fm_result_scan_pdf", not aliases of each other.
     */
    public final static String FM_SCAN_PDF_RESULT = "fm_scan_pdf_result";
    public final static String FM_RESULT_SCAN_PDF = "fm_result_scan_pdf";
    public final static String FM_PREVIEW_SCANNER = "fm_preview_scanner";
    public final static String FM_PRINT = "fm_print";
    public final static String FM_SAVE_PDF = "fm_save_pdf";
    public final static String FM_SCREENSHOT_PREVIEW = "fm_screenshot_preview";
    public final static String FM_FILE_CLOUD = "fm_file_cloud";

    /**
     * Single shared instance. The private constructor below prevents any other instance, and since
     * every constant is static, the instance holds no state.
     */
    public static final ScreenName INSTANCE = new ScreenName();

    private ScreenName() {}
}
