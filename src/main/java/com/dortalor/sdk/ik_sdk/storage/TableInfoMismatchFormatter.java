package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.util.TableInfo;

/**
 * The message of a failed schema check: the table's name and entity, then the expected and the found table info.
 */
public final class TableInfoMismatchFormatter {
    private TableInfoMismatchFormatter() {
    }

    public static String format(String header, TableInfo expected, String separator, TableInfo found) {
        return header + expected + separator + found;
    }
}
