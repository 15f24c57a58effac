/*
 * Singleton over the private SharedPreferences file "TFManagerPrefs" that reads settings with
 * fixed defaults: back_key "toparent", confirm_deletion true, show_hidden_files false, and 0 for
 * each tag's sort order. getInstance keeps the first instance it creates, so only the first
 * context passed in supplies the preferences.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileManagerPrefs {
    public SharedPreferences prefs;
    private static String backKeyDefault;
    private static FileManagerPrefs instance;
    public static final List<String> fileOpenOptions = Collections.unmodifiableList(Arrays.asList("specified", "ask"));
    public static final List<String> fileSaveOptions = Collections.unmodifiableList(Arrays.asList("specified", "ask"));
    public static final List<String> backKeyOptions = Collections.unmodifiableList(Arrays.asList("toparent", "quit"));

    private FileManagerPrefs(Context context, String name) {
        prefs = context.getSharedPreferences("TFManagerPrefs", 0);
        backKeyDefault = "toparent";
    }

    public static FileManagerPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new FileManagerPrefs(context, null);
        }
        return instance;
    }

    public final String getBackKey() {
        return prefs.getString("back_key", backKeyDefault);
    }

    public final boolean isConfirmDeletion() {
        return prefs.getBoolean("confirm_deletion", true);
    }

    public final boolean isShowHiddenFiles() {
        return prefs.getBoolean("show_hidden_files", false);
    }

    public final int getSortBy(String tag) {
        // Sort order is stored per tag under "<tag>_sortby", so tag "list" uses the key
        // "list_sortby".
        return prefs.getInt(tag + "_sortby", 0);
    }

    public final void setSortBy(String tag, int sortBy) {
        // commit writes synchronously on the calling thread, and its success result is discarded.
        prefs.edit().putInt(tag + "_sortby", sortBy).commit();
    }
}
