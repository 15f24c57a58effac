/*
 * Settings for one office type. Recent files are kept as persistent entries under the keys
 * "RecentFiles1" to "RecentFiles9", with 1 as the newest. The out-of-memory flag is stored as
 * non-persistent.
 */
package com.tf.common.framework.context;

import com.tf.io.custom.CustomFileSystem;

import java.util.Iterator;
import java.util.TreeMap;

public final class ModuleContext extends ContextStore {
    private int officeType;

    // Puts the path at the front of the recent file list, shifting older entries down.
    public void addRecentFile(String filepath) {
        // Paths that CustomFileSystem does not support leave the list unchanged.
        if (CustomFileSystem.isSupportedPath(filepath)) {
            Iterator<String> keys = super.keys();
            TreeMap<String, String> sortedKeys = new TreeMap();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                // Every key with this prefix counts, so the map's size is taken as the current
                // length of the list.
                if (key.startsWith("RecentFiles")) {
                    sortedKeys.put(key, super.getString(key));
                }
            }

            int suffix;
            String value;
            // An existing path moves to the front: slots 1 to its old slot minus one each shift
            // down by one, overwriting its old slot. For example, A,B,C with C added again becomes
            // C,A,B.
            if (sortedKeys.containsValue(filepath)) {
                suffix = -1;

                for(int i = 1; i <= sortedKeys.size(); ++i) {
                    value = super.getString("RecentFiles" + i);
                    if (value != null && value.equals(filepath)) {
                        suffix = i;
                        break;
                    }
                }

                for(int i = suffix; i > 1; --i) {
                    value = super.getString("RecentFiles" + (i - 1));
                    if (value != null) {
                        super.putData("RecentFiles" + i, new ContextData(value, true));
                    }
                }

                super.putData("RecentFiles1", new ContextData(filepath, true));
            } else {
                // A new path grows the list by one up to nine entries. For example, three entries
                // give max 4 and shift 3→4, 2→3, 1→2. With nine entries the eighth overwrites the
                // ninth, so the oldest is dropped.
                short max = 9;
                if (max > sortedKeys.size()) {
                    max = (short)(sortedKeys.size() + 1);
                }

                for(suffix = max; suffix > 1; --suffix) {
                    value = super.getString("RecentFiles" + (suffix - 1));
                    if (value != null) {
                        super.putData("RecentFiles" + suffix, new ContextData(value, true));
                    }
                }

                super.putData("RecentFiles1", new ContextData(filepath, true));
            }

        }
    }

    public boolean isOutOfMemoryMode() {
        return super.getBooleanOrDefault("OutOfMemoryMode", false);
    }

    public void setOutOfMemoryMode(boolean isOutOfMemory) {
        // Stored as non-persistent, so it is not included when the module's persistent entries are
        // gathered.
        super.putData("OutOfMemoryMode", new ContextData(Boolean.valueOf(isOutOfMemory), false));
    }

    public ModuleContext(int officeType) {
        this.officeType = officeType;
    }

    @Override
    public final String toString() {
        String result = "ModuleContext : \r\n";
        result = result + super.toString();
        return result;
    }
}
