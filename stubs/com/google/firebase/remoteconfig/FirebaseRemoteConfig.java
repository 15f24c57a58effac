// Stand-in for Firebase Remote Config (not served). No server is reached: the values are the defaults that the
// code sets (setDefaultsAsync with a map or an XML resource of <entry><key/><value/></entry> items, the format
// Firebase reads), and fetchAndActivate completes successfully with nothing new activated (false).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new LinkedHashMap<>();

    FirebaseRemoteConfig() {
    }

    /**
     * Firebase throws IllegalStateException here when the default FirebaseApp is not initialized;
     * this stub never checks, and only setDefaultsAsync with a resource id reads FirebaseApp.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            Map<String, Object> values = new HashMap<>(readDefaultsXml(FirebaseApp.getInstance().getApplicationContext(), resourceId));
            return setDefaultsAsync(values);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The settings are ignored here, while Firebase keeps them for its fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        synchronized (defaults) {
            for (Map.Entry<String, String> entry : defaults.entrySet()) {
                all.put(entry.getKey(), new Value(entry.getValue(), VALUE_SOURCE_DEFAULT));
            }
        }
        return all;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value == null ? new Value(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC) : new Value(value, VALUE_SOURCE_DEFAULT);
        }
    }

    public String getString(String key) { return getValue(key).asString(); }

    public boolean getBoolean(String key) { return getValue(key).asBoolean(); }

    public long getLong(String key) { return getValue(key).asLong(); }

    public double getDouble(String key) { return getValue(key).asDouble(); }

    /** Reads Firebase's defaults XML: <defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>. */
    static Map<String, String> readDefaultsXml(Context context, int resourceId) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        values.put(key, value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                }
            }
        } finally {
            parser.close();
        }
        return values;
    }

    static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override public String asString() { return value; }

        /**
         * Only "true", in any case, gives true here; Firebase also takes 1, t, yes, y and on as
         * true, and throws IllegalArgumentException for text it cannot read as a boolean.
         */
        @Override public boolean asBoolean() { return Boolean.parseBoolean(value.trim()); }

        /**
         * Text that is not a number gives 0 here (and 0.0 in asDouble), where Firebase's value
         * throws IllegalArgumentException.
         */
        @Override public long asLong() {
            try { return Long.parseLong(value.trim()); } catch (NumberFormatException e) { return DEFAULT_VALUE_FOR_LONG; }
        }

        @Override public double asDouble() {
            try { return Double.parseDouble(value.trim()); } catch (NumberFormatException e) { return DEFAULT_VALUE_FOR_DOUBLE; }
        }

        @Override public int getSource() { return source; }
    }
}
