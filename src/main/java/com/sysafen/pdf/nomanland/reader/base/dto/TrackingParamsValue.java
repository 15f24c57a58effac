/*
 * Holds fixed lowercase string values, grouped into seven nested holder classes that have no state
 * and no methods. Each holder exposes public static final String constants and one INSTANCE object
 * behind a private constructor. Every string is a compile-time constant, so code that reads one,
 * such as From.NOTIFY, gets the literal copied in at compile time. A changed value therefore
 * reaches other classes only after they are recompiled too. Reading a constant this way does not
 * load or initialize the holder class; only touching an INSTANCE field does.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import org.jetbrains.annotations.NotNull;

/**
 * The outer class has no constants of its own and serves only as the namespace that the nested
 * holders are reached through, such as TrackingParamsValue.ActionName.OPEN.
 */
public final class TrackingParamsValue {

    @NotNull
    public static final TrackingParamsValue INSTANCE = new TrackingParamsValue();

    /**
     * A private constructor keeps other classes from creating instances, so INSTANCE stays the
     * sole object.
     */
    private TrackingParamsValue() {
    }

    /**
     * Source values, one string per constant. Every value here is distinct, so a value maps back
     * to exactly one constant name.
     */
    public static final class From {

        @NotNull
        public static final String NOTIFY = "notify";

        @NotNull
        public static final String INTERNAL = "internal";

        @NotNull
        public static final String SET_APP_DEFAULT = "set_app_default";

        /**
         * The value is SET_APP_DEFAULT's value with "_without_open" appended. A check that tests
         * whether a value starts with "set_app_default" matches both constants.
         */
        @NotNull
        public static final String SET_APP_DEFAULT_WITHOUT_OPEN = "set_app_default_without_open";

        @NotNull
        public static final String SHORTCUT = "shortcut";

        /**
         * Likewise, this value begins with INTERNAL's value "internal", as INTERNAL_SCAN_PDF does.
         * Prefix-based tests would not tell these three apart.
         */
        @NotNull
        public static final String INTERNAL_EXTRACT_TEXT = "internal_extract_text";

        @NotNull
        public static final String ICON = "icon";

        @NotNull
        public static final String CHANGE_LANGUAGE = "change_language";

        @NotNull
        public static final String INTERNAL_SCAN_PDF = "internal_scan_pdf";

        @NotNull
        public static final String EMAIL = "email";

        /**
         * As with the outer class, From has a single instance created at class initialization and
         * carries no fields beyond the static constants.
         */
        @NotNull
        public static final From INSTANCE = new From();

        private From() {
        }
    }

    /**
     * Holds just two values, "action" and "start". Both are fixed literals, so comparing them with
     * equals works whether or not the strings are interned.
     */
    public static final class ActionType {

        @NotNull
        public static final String ACTION = "action";

        @NotNull
        public static final String START = "start";

        @NotNull
        public static final ActionType INSTANCE = new ActionType();

        private ActionType() {
        }
    }

    /**
     * Two access values, "watch_ad" and "purchase". No other holder in this file uses either
     * string.
     */
    public static final class AccessType {

        @NotNull
        public static final String WATCH_AD = "watch_ad";

        @NotNull
        public static final String PURCHASE = "purchase";

        @NotNull
        public static final AccessType INSTANCE = new AccessType();

        private AccessType() {
        }
    }

    /**
     * Outcome and step values grouped under the set-app-default name. Several share prefixes:
     * "success" is a prefix of "success_set_app_df", so a startsWith test on SUCCESS also matches
     * SUCCESS_SET_APP_DF.
     */
    public static final class SetAppDefault {

        @NotNull
        public static final String OPEN_FILE = "open_file";

        @NotNull
        public static final String EXTERNAL = "external";

        @NotNull
        public static final String BACK_EDIT = "back_edit";

        @NotNull
        public static final String FAIL = "fail";

        @NotNull
        public static final String ACCEPT_SET_APP_DF = "accept_set_app_df";

        @NotNull
        public static final String SUCCESS = "success";

        @NotNull
        public static final String SUCCESS_SET_APP_DF = "success_set_app_df";

        @NotNull
        public static final String HAS_DEFAULT_BEFORE = "has_default_before";

        @NotNull
        public static final String NO_DEFAULT_BEFORE = "no_default_before";

        /**
         * ActionName.CLICK_ALLOW holds the same string "click_allow". Once a value leaves these
         * classes, it cannot show which holder it came from.
         */
        @NotNull
        public static final String CLICK_ALLOW = "click_allow";

        @NotNull
        public static final String AUTHORIZED = "authorized";

        @NotNull
        public static final SetAppDefault INSTANCE = new SetAppDefault();

        private SetAppDefault() {
        }
    }

    /**
     * Notification type values, each beginning with "noti_". That shared prefix is part of every
     * value, not something added at runtime.
     */
    public static final class NotiType {

        @NotNull
        public static final String NOTI_DAILY = "noti_daily";

        @NotNull
        public static final String NOTI_SCREENSHOT = "noti_screenshot";

        @NotNull
        public static final String NOTI_NEW_FILE = "noti_new_file";

        @NotNull
        public static final String NOTI_FCM = "noti_fcm";

        @NotNull
        public static final NotiType INSTANCE = new NotiType();

        private NotiType() {
        }
    }

    /**
     * The largest holder. Most constant names match their values, but several do not, so search
     * for the string itself when tracing where a value is produced or consumed. A few values end
     * with an underscore, which the string itself keeps.
     */
    public static final class ActionName {

        @NotNull
        public static final String ACTION_BACK_APP = "action_back_app";

        /**
         * The trailing underscore is part of the value. If text is appended, for example
         * "request_pms_" + "camera", the result is the single string "request_pms_camera".
         */
        @NotNull
        public static final String REQUEST_PMS_ = "request_pms_";

        /**
         * The value ends with an underscore, as REQUEST_PMS_ does. "allow_" + "x" yields
         * "allow_x".
         */
        @NotNull
        public static final String ALLOW_ = "allow_";

        /**
         * Same trailing-underscore form: "reject_" + "x" yields "reject_x".
         */
        @NotNull
        public static final String REJECT_ = "reject_";

        @NotNull
        public static final String FULL_SCREEN = "full_screen";

        @NotNull
        public static final String GO_TO_PAGE = "go_to_page";

        @NotNull
        public static final String OPEN_SEARCH = "open_search";

        @NotNull
        public static final String OPEN_DRAWER = "open_drawer";

        @NotNull
        public static final String READ_STORAGE = "read_storage";

        @NotNull
        public static final String WRITE_STORAGE = "write_storage";

        /**
         * The name says storage, but the value is "manage_all_files", which is the string that
         * actually appears wherever this constant is used.
         */
        @NotNull
        public static final String MANAGE_ALL_STORAGE = "manage_all_files";

        @NotNull
        public static final String SHARE = "share";

        @NotNull
        public static final String SETTING = "setting";

        @NotNull
        public static final String POST_NOTIFICATION = "post_notification";

        @NotNull
        public static final String CLICK = "click";

        @NotNull
        public static final String OPEN = "open";

        @NotNull
        public static final String SEARCH = "search";

        @NotNull
        public static final String CHANGE_LAYOUT_MANAGER = "change_layout_manager";

        @NotNull
        public static final String OPEN_GALLERY = "open_gallery";

        @NotNull
        public static final String CREATE_SHORTCUT = "create_shortcut";

        @NotNull
        public static final String SELECT_NOT_SHOW_AGAIN = "select_not_show_again";

        @NotNull
        public static final String CREATE_SHORTCUT_CANCEL = "create_shortcut_cancel";

        @NotNull
        public static final String REMOVE_FAVORITE = "remove_favorite";

        @NotNull
        public static final String ADD_FAVORITE = "add_favorite";

        @NotNull
        public static final String SHOW_SET_DEFAULT_DIALOG = "show_set_default_dialog";

        @NotNull
        public static final String SELECT_SIGNER = "select_signer";

        @NotNull
        public static final String CREATE_SIGNATURE = "create_signature";

        @NotNull
        public static final String START_CREATE_NEW_SIGNER = "start_create_new_signer";

        @NotNull
        public static final String ANDROID13_ALLOW_NOTI = "android13_allow_noti";

        @NotNull
        public static final String ANDROID13_REJECT_NOTI = "android13_reject_noti";

        /**
         * The value is "turn_on_noti_new_file", with the word order and suffix differing from the
         * name. TURN_NOTI_OFF follows the same pattern with "off".
         */
        @NotNull
        public static final String TURN_NOTI_ON = "turn_on_noti_new_file";

        @NotNull
        public static final String TURN_NOTI_OFF = "turn_off_noti_new_file";

        @NotNull
        public static final String ANDROID11_REJECT_MANAGE_FILES = "android11_reject_manage_files";

        @NotNull
        public static final String ANDROID11_ALLOW_MANAGE_FILES = "android11_allow_manage_files";

        @NotNull
        public static final String OPEN_CONVERT_TO_PDF = "open_convert_to_pdf";

        @NotNull
        public static final String OPEN_DRAWER_LANGUAGE = "open_drawer_language";

        @NotNull
        public static final String OPEN_DRAWER_THEME = "open_drawer_theme";

        @NotNull
        public static final String OPEN_DRAWER_FILES = "open_drawer_files";

        @NotNull
        public static final String OPEN_DRAWER_SHARE_APP = "open_drawer_share_app";

        @NotNull
        public static final String OPEN_DRAWER_RATE = "open_drawer_rate";

        @NotNull
        public static final String OPEN_DRAWER_POLICY = "open_drawer_policy";

        @NotNull
        public static final String OPEN_DRAWER_CLOUD = "open_drawer_cloud";

        /**
         * The value carries a "click_" prefix that the name lacks. CLICK_COLOR, REFLECT, CROP,
         * ROTATE and CONFIRM also have values that start with "click_".
         */
        @NotNull
        public static final String ADD_IMAGE = "click_add_image";

        @NotNull
        public static final String CLICK_COLOR = "click_color";

        /**
         * The value is "click_reflect", not "reflect".
         */
        @NotNull
        public static final String REFLECT = "click_reflect";

        /**
         * The value is "click_crop". CROP_SUCCESS, CROP_FAIL and CROP_CANCEL use "crop_" without
         * the click prefix.
         */
        @NotNull
        public static final String CROP = "click_crop";

        @NotNull
        public static final String REMOVE_DRAW = "remove_draw";

        /**
         * The value is "click_rotate".
         */
        @NotNull
        public static final String ROTATE = "click_rotate";

        @NotNull
        public static final String START_ADD_HIGHLIGHT = "start_add_highlight";

        @NotNull
        public static final String START_DRAW = "start_draw";

        @NotNull
        public static final String START_LOAD_FILE = "start_load_file";

        @NotNull
        public static final String FINISH_LOAD_FILE = "finish_load_file";

        @NotNull
        public static final String ON_CAMERA_OPENED = "on_camera_opened";
        /**
         * The value is "click_confirm".
         */
        @NotNull
        public static final String CONFIRM = "click_confirm";
        @NotNull
        public static final String INIT_SCREEN = "init_screen";
        @NotNull
        public static final String START_ADD_COMMENT = "start_add_comment";
        @NotNull
        public static final String ADD_COMMENT = "add_comment";
        @NotNull
        public static final String SET_PASSWORD = "set_password";
        @NotNull
        public static final String READ_FILE_BACK = "read_file_back";
        @NotNull
        public static final String DELETE_FILE = "delete_file";
        @NotNull
        public static final String SHARE_FILE = "share_file";
        @NotNull
        public static final String PRINT = "print";
        @NotNull
        public static final String CLICK_VIEW_FILE = "click_view_file";
        @NotNull
        public static final String CLICK_SHARE_FILE = "click_share_file";
        /**
         * Ends with an underscore, so appending text such as a language code gives one combined
         * string, for example "select_lang_" + "en" is "select_lang_en".
         */
        @NotNull
        public static final String SELECT_LANG_ = "select_lang_";
        @NotNull
        public static final String SELECT_THEME = "select_theme";
        @NotNull
        public static final String SELECT_MARK_NOW = "select_mark_now";
        @NotNull
        public static final String SEND_RATING = "send_rating";
        /**
         * Same string as SetAppDefault.CLICK_ALLOW. Both constants compare equal with equals, and,
         * as compile-time constants, they are also the same interned object.
         */
        @NotNull
        public static final String CLICK_ALLOW = "click_allow";
        @NotNull
        public static final String CLICK_BACK_TO_HOME = "click_back_to_home";
        @NotNull
        public static final String CLICK_ERASE = "click_erase";
        @NotNull
        public static final String CLICK_ICON_HOME = "click_icon_home";
        @NotNull
        public static final String CLICK_SAVE_TO_GALLERY = "click_save_to_gallery";
        @NotNull
        public static final String CLICK_BTN_SELECT = "click_btn_select";
        @NotNull
        public static final String CLICK_BTN_CANCEL = "click_btn_cancel";
        @NotNull
        public static final String CLICK_BTN_SAVE = "click_btn_save";
        @NotNull
        public static final String OPEN_SCANNER = "open_scanner";
        /**
         * Trailing underscore in the value: "select_files_" + "2" would give "select_files_2".
         */
        @NotNull
        public static final String SELECT_FILES_ = "select_files_";
        @NotNull
        public static final String FILTER = "filter";
        @NotNull
        public static final String SELECT_CANCEL = "select_cancel";
        @NotNull
        public static final String CREATE_NEW_PDF = "create_new_pdf";
        /**
         * Trailing underscore in the value, as with the other prefix-style constants in this
         * holder.
         */
        @NotNull
        public static final String SAVE_TO_PDF_ = "save_to_pdf_";
        @NotNull
        public static final String TAKE_PICTURE = "take_picture";
        @NotNull
        public static final String PRE_SHOW = "pre_show";
        /**
         * The value is "single_page"; the name's "SCANNER" part does not appear in it.
         * SCANNER_MULTIPLE likewise holds "multiple_page".
         */
        @NotNull
        public static final String SCANNER_SINGLE = "single_page";
        @NotNull
        public static final String SCANNER_MULTIPLE = "multiple_page";
        @NotNull
        public static final String SAVE_NEW_SIGNER = "save_new_signer";
        @NotNull
        public static final String RENAME_FILE = "rename_file";
        @NotNull
        public static final String RENAME_FILE_CANCEL = "rename_file_cancel";
        /**
         * The name has a double underscore, but the value has single underscores throughout:
         * "exit_dialog_click_exit".
         */
        @NotNull
        public static final String EXIT_DIALOG__CLICK_EXIT = "exit_dialog_click_exit";
        @NotNull
        public static final String EXIT_DIALOG_CLICK_CANCEL = "exit_dialog_click_cancel";
        @NotNull
        public static final String SHOW_EXIT_DIALOG = "show_exit_dialog";
        /**
         * Ends with an underscore: "delete_signer_" + "1" gives "delete_signer_1".
         */
        @NotNull
        public static final String DELETE_SIGNER_ = "delete_signer_";
        @NotNull
        public static final String CREATE_NEW_PDF_FAIL = "create_new_pdf_fail";
        @NotNull
        public static final String CREATE_NEW_PDF_SUCCESS = "create_new_pdf_success";
        @NotNull
        public static final String CREATE_NEW_PDF_CANCEL = "create_new_pdf_cancel";
        @NotNull
        public static final String CREATE_SHORTCUT_FAIL = "create_shortcut_fail";
        @NotNull
        public static final String CREATE_SHORTCUT_SUCCESS = "create_shortcut_success";
        @NotNull
        public static final String RENAME_FILE_FAIL = "rename_file_fail";
        /**
         * "delete" is a prefix of DELETE_FILE's "delete_file" and DELETE_SIGNER_'s
         * "delete_signer_", so only an exact equals comparison singles it out.
         */
        @NotNull
        public static final String DELETE = "delete";
        @NotNull
        public static final String RENAME_FILE_SUCCESS = "rename_file_success";
        @NotNull
        public static final String UPDATE_FILE = "update_file";

        @NotNull
        public static final String FILE_INFO = "file_info";
        @NotNull
        public static final String OPEN_MORE_ACTION = "open_more_action";
        @NotNull
        public static final String OPEN_FILTER = "open_filter";
        @NotNull
        public static final String APPLY_FILTER = "apply_filter";
        @NotNull
        public static final String ADD_IMAGE_FROM_GALLERY = "add_image_from_gallery";
        @NotNull
        public static final String ADD_IMAGE_FROM_CAMERA = "add_image_from_camera";
        @NotNull
        public static final String IN_APP_SEARCH = "in_app_search";
        @NotNull
        public static final String IN_APP_DOC = "in_app_doc";
        @NotNull
        public static final String USE_CAMERA = "use_camera";
        @NotNull
        public static final String FLASH_ON = "flash_on";
        @NotNull
        public static final String FLASH_OFF = "flash_off";
        @NotNull
        public static final String PUSH_ADD = "push_add";
        @NotNull
        public static final String PUSH_FAB = "push_fab";
        @NotNull
        public static final String ADD_GG_DRIVE_ACCOUNT = "add_gg_drive_account";
        @NotNull
        public static final String ADD_ONE_DRIVE_ACCOUNT = "add_one_drive_account";
        @NotNull
        public static final String IMPORT_SIGNATURE = "import_signature";
        @NotNull
        public static final String CROP_SUCCESS = "crop_success";
        @NotNull
        public static final String CROP_FAIL = "crop_fail";
        @NotNull
        public static final String CROP_CANCEL = "crop_cancel";
        @NotNull
        public static final String SHOW_CANCEL = "show_cancel";
        @NotNull
        public static final String SHOW_SUCCESS = "show_success";
        @NotNull
        public static final String SHOW_FAIL = "show_fail";
        /**
         * "show" is also the prefix of SHOW_CANCEL, SHOW_SUCCESS, SHOW_FAIL, SHOW_EXIT_DIALOG and
         * SHOW_SET_DEFAULT_DIALOG. Prefix matching on it would catch all of them.
         */
        @NotNull
        public static final String SHOW = "show";

        /**
         * Loading ActionName to create this instance is the only initialization work the holder
         * does. Its String constants are inlined at use sites, so they need no initialization.
         */
        @NotNull
        public static final ActionName INSTANCE = new ActionName();

        private ActionName() {
        }
    }

    /**
     * Two rating values. Both begin with "rate_", so the part after that prefix is what tells them
     * apart.
     */
    public static final class RatingType {

        @NotNull
        public static final String RATE_DEFAULT = "rate_default";

        @NotNull
        public static final String RATE_FEEDBACK = "rate_feedback";

        /**
         * Single instance, created at class initialization, with the private constructor below
         * keeping it the only one.
         */
        @NotNull
        public static final RatingType INSTANCE = new RatingType();

        private RatingType() {
        }
    }
}
