/*
 * Groups parameter key strings into nested holder classes whose names line up with six
 * TrackingEventName constants: Notify, StartApp, ReadFile, Rating, ScreenActive and SetAppDefault.
 * Each class has a private constructor and one static INSTANCE, and every key is a static String,
 * so keys are read as TrackingParamsKey.ReadFile.FILE_TYPE without creating any object. The same
 * key text, such as "action_type" or "from", repeats across groups, so a key's value alone does
 * not reveal which group it came from.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

public final class TrackingParamsKey {

    public static final TrackingParamsKey INSTANCE = new TrackingParamsKey();

    private TrackingParamsKey() {}

    /**
     * The smallest group with three keys, and the only one with ERROR_DETAIL.
     */
    public final static class Notify {
        public static final String NOTI_TYPE = "noti_type";
        public static final String ACTION_NAME = "action_name";
        public static final String ERROR_DETAIL = "error_detail";
        public static final Notify INSTANCE = new Notify();

        private Notify() {}
    }

    /**
     * StartApp and ScreenActive are the only groups holding INTERNET_STATUS ("internet_status").
     */
    public final static class StartApp {
        public static final String ACTION_TYPE = "action_type";
        public static final String FROM = "from";
        public static final String INTERNET_STATUS = "internet_status";
        public static final StartApp INSTANCE = new StartApp();

        private StartApp() {}
    }

    /**
     * The largest group with eight keys, which keeps FILE_TYPE and FILE_TYPE_CODE as two separate
     * keys.
     */
    public final static class ReadFile {
        public static final String ACTION_TYPE = "action_type";
        public static final String FROM = "from";
        public static final String ACCESS_TYPE = "access_type";
        public static final String OPEN_STATUS = "open_status";
        public static final String FILE_TYPE = "file_type";
        public static final String FILE_TYPE_CODE = "file_type_code";
        public static final String ACTION_NAME = "action_name";
        public static final String SAVE_STATUS = "save_status";
        public static final ReadFile INSTANCE = new ReadFile();

        private ReadFile() {}
    }

    /**
     * Six keys, of which RATING_POINT, RATING_TYPE and FEEDBACK_CONTENT occur only in this group.
     */
    public final static class Rating {
        public static final String ACTION_NAME = "action_name";
        public static final String ACTION_TYPE = "action_type";
        public static final String FROM = "from";
        public static final String RATING_POINT = "rating_point";
        public static final String RATING_TYPE = "rating_type";
        public static final String FEEDBACK_CONTENT = "feedback_content"; // Nội dung phản hồi của người dùng
        public static final Rating INSTANCE = new Rating();

        private Rating() {}
    }

    public final static class ScreenActive {
        public static final String ACTION_NAME = "action_name";
        public static final String ACTION_TYPE = "action_type";
        public static final String SCREEN_NAME = "screen_name";
        public static final String INTERNET_STATUS = "internet_status";

        /**
         * Names and values differ here: PERMISSION_GRANT holds "grant_by_request" and
         * PERMISSION_STATE holds "grant_by_session".
         */
        public static final String PERMISSION_GRANT = "grant_by_request";
        public static final String PERMISSION_STATE = "grant_by_session";
        public static final ScreenActive INSTANCE = new ScreenActive();

        private ScreenActive() {}
    }

    /**
     * Seven keys, and the only group besides ScreenActive that has SCREEN_NAME.
     */
    public final static class SetAppDefault {
        public static final String ACTION_NAME = "action_name";
        public static final String ACTION_TYPE = "action_type";
        public static final String FROM = "from";
        /**
         * This key text equals the event key of TrackingEventName.SET_APP_DEFAULT, so the same
         * string serves as both an event name and a parameter key.
         */
        public static final String SET_APP_DEFAULT = "set_app_default";
        public static final String USER_TYPE = "user_type";
        public static final String STATUS = "status";
        public static final String SCREEN_NAME = "screen_name";
        public static final SetAppDefault INSTANCE = new SetAppDefault();

        private SetAppDefault() {}
    }
}
