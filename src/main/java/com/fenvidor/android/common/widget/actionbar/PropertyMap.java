/*
 * Declares a string-keyed property bag with untyped values, key listing and an int reader.
 */
package com.fenvidor.android.common.widget.actionbar;

import java.util.Set;

public interface PropertyMap {

    Object getValue(String key);
    
    Set<String> getKeys();
    
    void putValue(String key, Object value);

    int getInt(String key);

}
