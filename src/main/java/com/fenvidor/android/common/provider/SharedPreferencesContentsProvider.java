/*
 * Exposes an app's SharedPreferences through a ContentProvider, so callers read and write them
 * through the ContentResolver rather than opening the files. Reads go through insert(): a static
 * getX helper packs the preferences name, key, type tag and default into the URI path. The
 * provider answers with a URI whose third path segment is the stored value, or the default if
 * there is none. Writes go through update(): a static putX helper sends name and key plus two
 * fixed tag segments, and puts the real type tag and value into ContentValues under those tag
 * names. The provider side opens the named file in MODE_PRIVATE on each call and commits writes
 * synchronously; delete and query do nothing.
 */
package com.fenvidor.android.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class SharedPreferencesContentsProvider extends ContentProvider {

    /**
     * Suffix appended to the package name to form the authority.
     */
    private static String path = "sharedpreferences";

    /**
     * Type tags written into the URI by the getters and into ContentValues by the putters;
     * insert() and update() compare against these same strings.
     */
    private static String STRING_TYPE = "String";
    private static String BOOLEAN_TYPE = "Boolean";
    private static String FLOAT_TYPE = "Float";
    private static String LONG_TYPE = "Long";
    private static String INT_TYPE = "Int";

    /**
     * Used both as the third URI segment of a put and as the ContentValues key that holds the type
     * tag; update() finds the tag by looking up that segment.
     */
    private static String SHAREDPREFERENCES_PUT_VALUE_TYPE = "SharedpreferencesValueType";
    /**
     * Both the fourth URI segment of a put and the ContentValues key under which the value itself
     * is stored.
     */
    private static String PUT_VALUE = "value";

    /**
     * The resolver calls in the helpers below reach this provider only if it is registered under
     * this authority.
     */
    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + "." + path;
    }

    /**
     * The answer from insert() has the path /name/key/value, so segment 2 holds the stored boolean
     * or the default.
     */
    public static boolean getBoolean(android.content.Context context, String preferencesName, String key, boolean defaultValue) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + BOOLEAN_TYPE + "/" + String.valueOf(defaultValue));

        Uri rstUri = context.getContentResolver().insert(uri, new ContentValues());
        List<String> segments = rstUri.getPathSegments();

        return Boolean.parseBoolean(segments.get(2));
    }

    /**
     * String.valueOf gives the default a text form that insert() parses back with Float.valueOf;
     * for example, 0.5f travels as "0.5".
     */
    public static float getFloat(android.content.Context context, String preferencesName, String key, float defaultValue) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + FLOAT_TYPE + "/" + String.valueOf(defaultValue));

        Uri rstUri = context.getContentResolver().insert(uri, new ContentValues());
        List<String> segments = rstUri.getPathSegments();

        return Float.valueOf(segments.get(2));
    }

    public static int getInt(android.content.Context context, String preferencesName, String key, int defaultValue) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + INT_TYPE + "/" + String.valueOf(defaultValue));

        Uri rstUri = context.getContentResolver().insert(uri, new ContentValues());
        List<String> segments = rstUri.getPathSegments();

        return Integer.valueOf(segments.get(2));
    }

    /**
     * Same round trip as getInt; the default travels as decimal text, so values outside int range
     * are carried exactly.
     */
    public static long getLong(Context context, String preferencesName, String key, long defaultValue) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + LONG_TYPE + "/" + String.valueOf(defaultValue));

        Uri rstUri = context.getContentResolver().insert(uri, new ContentValues());
        List<String> segments = rstUri.getPathSegments();

        return Long.valueOf(segments.get(2));
    }

    /**
     * The default is Uri.encode-d so characters such as '/' stay inside one segment; insert()
     * receives it decoded and re-encodes whatever it returns.
     */
    public static String getString(android.content.Context context, String preferencesName, String key, String defaultValue) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + STRING_TYPE + "/" + Uri.encode(defaultValue));

        Uri rstUri = context.getContentResolver().insert(uri, new ContentValues());
        // If the resolver gives back no URI, the result is null rather than the default.
        if (rstUri != null) {
            List<String> segments = rstUri.getPathSegments();

            // the value is everything after the key segment, so it may itself contain slashes
            int pathIndex = rstUri.getPath().indexOf(segments.get(1), segments.get(0).length() + 1);
            // getPath() is decoded, so a stored "a/b" gives the path "/settings/name/a/b". The
            // search for the key starts at index 9 (name length 8 plus 1) and finds it at 10. The
            // substring then starts at 10 + 4 + 1 = 15, which yields "a/b".
            String defValue = rstUri.getPath().substring(pathIndex + segments.get(1).length() + 1);

            // The literal text "null" is turned back into a Java null, so a stored string "null"
            // is also reported as null.
            if (defValue.equals("null")) {
                return null;
            }
            return defValue;
        }
        return null;
    }

    /**
     * The URI carries only the name, the key and the two fixed tag segments; the type tag and the
     * value travel in ContentValues under those tag names.
     */
    public static void putBoolean(android.content.Context context, String preferencesName, String key, boolean value) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + SHAREDPREFERENCES_PUT_VALUE_TYPE + "/" + PUT_VALUE);

        ContentValues values = new ContentValues();
        // update() gets the preferences name by looking up the name segment as a ContentValues
        // key, so this self-mapped entry is what it reads.
        values.put(preferencesName, preferencesName);
        values.put(key, key);
        values.put(SHAREDPREFERENCES_PUT_VALUE_TYPE, BOOLEAN_TYPE);
        values.put(PUT_VALUE, value);

        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Same update() protocol as putBoolean, with the Float tag; update() reads the value back with
     * getAsFloat.
     */
    public static void putFloat(android.content.Context context, String preferencesName, String key, float value) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + SHAREDPREFERENCES_PUT_VALUE_TYPE + "/" + PUT_VALUE);

        ContentValues values = new ContentValues();
        values.put(preferencesName, preferencesName);
        values.put(key, key);
        values.put(SHAREDPREFERENCES_PUT_VALUE_TYPE, FLOAT_TYPE);
        values.put(PUT_VALUE, value);

        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Same update() protocol, with the Int tag; update() reads the value back with getAsInteger.
     */
    public static void putInt(android.content.Context context, String preferencesName, String key, int value) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + SHAREDPREFERENCES_PUT_VALUE_TYPE + "/" + PUT_VALUE);

        ContentValues values = new ContentValues();
        values.put(preferencesName, preferencesName);
        values.put(key, key);
        values.put(SHAREDPREFERENCES_PUT_VALUE_TYPE, INT_TYPE);
        values.put(PUT_VALUE, value);

        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Same update() protocol, with the Long tag; update() reads the value back with getAsLong.
     */
    public static void putLong(android.content.Context context, String preferencesName, String key, long value) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + SHAREDPREFERENCES_PUT_VALUE_TYPE + "/" + PUT_VALUE);

        ContentValues values = new ContentValues();
        values.put(preferencesName, preferencesName);
        values.put(key, key);
        values.put(SHAREDPREFERENCES_PUT_VALUE_TYPE, LONG_TYPE);
        values.put(PUT_VALUE, value);

        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * The string travels in ContentValues rather than in the URI, so unlike getString it needs no
     * encoding.
     */
    public static void putString(android.content.Context context, String preferencesName, String key, String value) {
        Uri uri = Uri.parse("content://" + getAuthority(context) + "/" + preferencesName + "/" + key + "/" + SHAREDPREFERENCES_PUT_VALUE_TYPE + "/" + PUT_VALUE);

        ContentValues values = new ContentValues();
        values.put(preferencesName, preferencesName);
        values.put(key, key);
        values.put(SHAREDPREFERENCES_PUT_VALUE_TYPE, STRING_TYPE);
        values.put(PUT_VALUE, value);

        context.getContentResolver().update(uri, values, null, null);
    }


    /**
     * Nothing is deleted; the result is always zero rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Provider-side readers: each opens the named file and returns the default when the key is
     * absent. SharedPreferences throws ClassCastException if the key holds another type.
     */
    public boolean getBooleanSharedPreferences(String preferencesName, String key, boolean defaultValue) {
        return getContext().getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public float getFloatSharedPreferences(String preferencesName, String key, float defaultValue) {
        return getContext().getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public int getIntSharedPreferences(String preferencesName, String key, int defaultValue) {
        return getContext().getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * The boxed default is unboxed at the getLong call, so a null default would throw
     * NullPointerException.
     */
    public long getLongSharedPreferences(String preferencesName, String key, Long defaultValue) {
        return getContext().getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public String getStringSharedPreferences(String preferencesName, String key, String defaultValue) {
        return getContext().getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Base of every successful answer; the name, the key and the resolved value are appended
        // to it.
        Uri rstUri = Uri.parse("content://" + getAuthority(this.getContext()));

        // Path segments come back decoded, so an encoded string default arrives in its original
        // form.
        List<String> segments = uri.getPathSegments();
        if(segments.size() > 0) {
            String preferencesName = segments.get(0);
            // Segments 1 and 2 are read without a size check, so a request needs at least a name,
            // a key and a type.
            String key = segments.get(1);
            String type = segments.get(2);
            // When there is no fourth segment, the default is the empty string.
            String value = segments.size() > 3 ? segments.get(3) : "";

            // An empty name or key sends the request URI back unchanged.
            if(preferencesName != null && key != null && !preferencesName.equals("") && !key.equals("")) {

                if(type.equals(STRING_TYPE)) {                               // "String" TYPE
                    // The answer is re-encoded so a value with slashes stays a single segment;
                    // getString then recovers it from the decoded path.
                    rstUri = Uri.parse(rstUri + "/" + preferencesName + "/" + key + "/" +
                            Uri.encode(getStringSharedPreferences(preferencesName, key, value)));

                } else if(type.equals(BOOLEAN_TYPE)) {                  // "Boolean" TYPE
                    // Any text other than "true" (case ignored) parses as false.
                    boolean isValue = Boolean.parseBoolean(value);

                    rstUri = Uri.parse(rstUri + "/" + preferencesName + "/" + key + "/" +
                            String.valueOf(getBooleanSharedPreferences(preferencesName, key, isValue)));

                } else if(type.equals(FLOAT_TYPE)) {                      // "Float" TYPE
                    // The numeric branches throw NumberFormatException when the default segment is
                    // missing or not a number.
                    float isValue = Float.valueOf(value);

                    rstUri = Uri.parse(rstUri + "/" + preferencesName + "/" + key + "/" +
                            String.valueOf(getFloatSharedPreferences(preferencesName, key, isValue)));

                } else if(type.equals(LONG_TYPE)) {                        // "Long" TYPE
                    Long isValue = Long.valueOf(value);
                    long defaultValue = isValue.longValue();

                    rstUri = Uri.parse(rstUri + "/" + preferencesName + "/" + key + "/" +
                            String.valueOf(getLongSharedPreferences(preferencesName, key, defaultValue)));

                } else if(type.equals(INT_TYPE)) {                             // "Int" TYPE
                    int isValue = Integer.valueOf(value);

                    rstUri = Uri.parse(rstUri + "/" + preferencesName + "/" + key + "/" +
                            String.valueOf(getIntSharedPreferences(preferencesName, key, isValue)));

                } else {
                    // An unknown type tag echoes the request URI back.
                    return uri;
                }

                return rstUri;
            }
        }

        return uri;
    }

    /**
     * No setup is done here; each call opens the preference file it needs.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Reads use insert() instead, so no cursor is ever produced.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * commit() writes synchronously, so the value is persisted before update() returns to the
     * caller of putBoolean.
     */
    public void setBoolean(String preferencesName, String key, boolean value) {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences(preferencesName, android.content.Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Same synchronous commit as setBoolean, for a float.
     */
    public void setFloat(String preferencesName, String key, float value) {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences(preferencesName, android.content.Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    /**
     * Same synchronous commit as setBoolean, for an int.
     */
    public void setInt(String preferencesName, String key, int value) {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences(preferencesName, android.content.Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * Same synchronous commit as setBoolean, for a long.
     */
    public void setLong(String preferencesName, String key, long value) {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences(preferencesName, android.content.Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Same synchronous commit as setBoolean, for a string.
     */
    public void setString(String preferencesName, String key, String value) {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences(preferencesName, android.content.Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // For a put the segments are [name, key, "SharedpreferencesValueType", "value"], and the
        // last two are used as ContentValues keys below.
        List<String> segments = uri.getPathSegments();
        if(segments.size() > 0) {
            String preferencesName = segments.get(0);
            String key = segments.get(1);
            String type = segments.get(2);
            String value = segments.get(3);

            // The putX helpers map the name to itself, so this lookup returns the preferences
            // name.
            String prefsName = values.getAsString(preferencesName);
            // The key is taken directly from the URI segment.
            String keyValue = key;
            // Looking up the "SharedpreferencesValueType" segment returns the type tag stored by
            // the helper.
            String typeValue = values.getAsString(type);

            // A tag that matches none of the branches writes nothing.
            if(typeValue.equals(STRING_TYPE)) {                // String 타입
                    String putValue = values.getAsString(value);
                    setString(prefsName, keyValue, putValue);

            } else if(typeValue.equals(BOOLEAN_TYPE)) {               // Boolean 타입
                    // The boxed result is unboxed when passed to setBoolean, so a missing value
                    // would throw NullPointerException.
                    Boolean putValue = values.getAsBoolean(value);
                    setBoolean(prefsName, keyValue, putValue);

            } else if(typeValue.equals(FLOAT_TYPE)) {                 // Float 타입
                Float putValue = values.getAsFloat(value);
                setFloat(prefsName, keyValue, putValue);

            } else if(typeValue.equals(LONG_TYPE)) {                  // Long 타입
                Long putValue = values.getAsLong(value);
                setLong(prefsName, keyValue, putValue);

            } else if(typeValue.equals(INT_TYPE)) {                    // Integer 타입
                Integer putValue = values.getAsInteger(value);
                setInt(prefsName, keyValue, putValue);
            }
        }

        // The count is zero whether or not anything was written.
        return 0;
    }
}
