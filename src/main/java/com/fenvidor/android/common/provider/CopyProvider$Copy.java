/*
 * Column names of the copies table; _ID comes from BaseColumns as "_id".
 */
package com.fenvidor.android.common.provider;

import android.provider.BaseColumns;

public class CopyProvider$Copy implements BaseColumns {
    public static final String DATA = "_data";
    public static final String MIME_TYPE = "mime_type";
    public static final String EXTRA = "extra";
}
