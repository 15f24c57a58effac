/*
 * String-keyed map of ContextData with property-change support. putData stores an entry and fires
 * an event named after the key. The typed getters accept either the typed object or a String to
 * parse. When the key is missing they fall back to null, false, -1 or the caller's default.
 */
package com.tf.common.framework.context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;

abstract class ContextStore {
    /**
     * Events carry the old and new ContextData wrappers, not the raw values.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    protected HashMap<String, ContextData> values = new HashMap();

    public String getString(String property) {
        ContextData d = this.getData(property);
        // Throws ClassCastException when the stored value is not a String.
        return d != null ? (String)d.value : null;
    }

    @Override
    public String toString() {
        // Entries appear in HashMap iteration order; entries whose ContextData is null are
        // skipped.
        StringBuilder sb = new StringBuilder(2048);

        for (String key : this.values.keySet()) {
            ContextData ctx = (ContextData)this.values.get(key);
            if (ctx != null) {
                sb.append(key + " : " + ctx.toString() + "\r\n");
            }
        }

        return sb.toString();
    }

    public String getStringOrDefault(String property, String Default) {
        ContextData d = this.getData(property);
        if (d != null) {
            String value = (String)d.value;
            if (value != null) {
                Default = value;
            }
        }

        return Default;
    }

    public Iterator<String> keys() {
        return this.values.keySet().iterator();
    }

    public void removeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    public void putData(String key, ContextData ctx) {
        Object oldValue = this.values.get(key);
        this.values.put(key, ctx);
        // The old value is the previous ContextData, or null for a new key.
        PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, ctx);
        this.changeSupport.firePropertyChange(event);
    }

    /**
     * A String value parses as true only for "true", ignoring case, and any other String gives
     * false rather than the default. A null value keeps the default, and any other type throws
     * ClassCastException.
     */
    public boolean getBooleanOrDefault(String property, boolean Default) {
        ContextData d = this.getData(property);
        if (d != null) {
            Object val = d.value;
            Boolean flag;
            if (val instanceof String) {
                flag = Boolean.parseBoolean((String)val);
            } else {
                flag = (Boolean)val;
            }

            if (flag != null) {
                Default = flag;
            }
        }

        return Default;
    }

    /**
     * Same conversion as getBooleanOrDefault, with false for a missing key or a null value.
     */
    public boolean getBoolean(String property) {
        ContextData d = this.getData(property);
        if (d != null) {
            Object val = d.value;
            Boolean flag;
            if (val instanceof String) {
                flag = Boolean.parseBoolean((String)val);
            } else {
                flag = (Boolean)val;
            }

            if (flag != null) {
                return flag;
            }
        }

        return false;
    }

    /**
     * Gives -1 for a missing key or a null value, so "12" gives 12 but a stored -1 cannot be told
     * apart from an unset one. A non-numeric String throws NumberFormatException.
     */
    public int getInt(String property) {
        ContextData d = this.getData(property);
        if (d != null) {
            Object val = d.value;
            Integer number;
            if (val instanceof String) {
                number = Integer.parseInt((String)val);
            } else {
                number = (Integer)val;
            }

            if (number != null) {
                return number;
            }
        }

        return -1;
    }

    public ContextData getData(String key) {
        return (ContextData)this.values.get(key);
    }
}
