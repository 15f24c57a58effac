package com.fenvidor.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Screen helpers: the common preferences, the result of the store licence check ("MarketLicense",
 * which the file manager's start reads) and the app's page in the store.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return new CommonPreferences(context).prefs;
    }

    public static void setLicenseChecked(Context context, boolean checked) {
        getPrefs(context).edit().putBoolean("MarketLicense", checked).commit();
    }

    public static void openMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
