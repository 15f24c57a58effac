/*
 * Stores an item's properties in a string-keyed HashMap, seeded at construction with its id and
 * type under the keys "id" and "type".
 */
package com.fenvidor.android.common.widget.actionbar;

import java.util.HashMap;
import java.util.Set;

public final class HashPropertyMap implements PropertyMap{

    protected HashMap<String, Object> values;
    
    /* (non-Javadoc)
     * @see com.fenvidor.android.common.widget.actionbar.PropertyMap#getValue(java.lang.String)
     */
    @Override
    public final Object getValue(String key){
        return values.get(key);
    }
    
    /* (non-Javadoc)
     * @see com.fenvidor.android.common.widget.actionbar.PropertyMap#getKeys()
     */
    @Override
    public final Set<String> getKeys(){
        // Returns the map's live key view, so keys put later appear in it.
        return values.keySet();
    }
    
    /* (non-Javadoc)
     * @see com.fenvidor.android.common.widget.actionbar.PropertyMap#putValue(java.lang.String, java.lang.Object)
     */
    @Override
    public final void putValue(String key, Object value){
        values.put(key, value);
    }
    
    public HashPropertyMap(int id, int type){
        super();
        values = new HashMap<String, Object>();
        values.put("id", id);
        values.put("type", type);
    }
    
    /* (non-Javadoc)
     * @see com.fenvidor.android.common.widget.actionbar.PropertyMap#getInt(java.lang.String)
     */
    @Override
    public final int getInt(String key) {
        // A missing key reads as 0. A value that is not an Integer throws ClassCastException.
        Integer f = (Integer) values.get(key);
        return f == null ? 0 : f;
    }



}
