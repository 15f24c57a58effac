package com.dortalor.android.datasourceadapter;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int facebook_application_id = 2131886594;

        public static final int google_application_id = 2131886725;
    }


    public static final class xml {

        public static final int ik_sdk_config = 2132082691;

        public static final int remote_config_defaults = 2132082702;
    }

    public static final class style {
        public static final int AdsAppTheme = 2131951616;

        public static final int IKAdThemeTranslucent = 2131951875;
    }
}
