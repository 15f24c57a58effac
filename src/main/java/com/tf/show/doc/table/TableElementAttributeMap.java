/*
 * HashMap from attribute name to value. getAttribute returns null both for an absent name and for
 * a name mapped to null, and setAttribute replaces any existing value.
 */
package com.tf.show.doc.table;

import java.util.HashMap;

class TableElementAttributeMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 3038808525785478779L;

    public TableElementAttributeMap() {

    }

    public Object getAttribute(String name) {
        if (containsKey(name)) {
            return get(name);
        }
        return null;
    }

    public void setAttribute(String name, Object object) {
        if (containsKey(name)) {
            remove(name);
        }
        put(name, object);
    }
}
