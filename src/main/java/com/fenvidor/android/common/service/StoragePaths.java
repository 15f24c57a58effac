/*
 * Holds the hidden ".hoffice" folder path under external storage.
 */
package com.fenvidor.android.common.service;

import android.os.Environment;

public final class StoragePaths {
    public static final String HOFFICE_DIRECTORY = (Environment.getExternalStorageDirectory() + "/.hoffice");
}
