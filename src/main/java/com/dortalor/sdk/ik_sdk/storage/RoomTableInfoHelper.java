package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.util.TableInfo;

import java.util.Map;
import java.util.HashSet;

public abstract class RoomTableInfoHelper {
    /* Stores the column under its key and returns a new empty set with the given initial capacity. */
    public static final HashSet putColumnAndNewSet(Map map, String key, TableInfo.Column value, int i) {
        // A later put with the same key overwrites the earlier column. The returned set is
        // unrelated to the map.
        map.put(key, value);
        return new HashSet(i);
    }
}
