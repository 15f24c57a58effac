/*
 * Wraps a context value with a flag that decides whether the entry is copied into the module
 * settings and saved.
 */
package com.tf.common.framework.context;

public final class ContextData {
    public boolean persistent;
    public Object value;

    /**
     * Values created this way are not persistent.
     */
    public ContextData(Object value) {
        this(value, false);
    }

    public ContextData(Object value, boolean persistent) {
        this.value = value;
        this.persistent = persistent;
    }

    @Override
    public final String toString() {
        return this.value != null ? this.value.toString() + (this.persistent == true ? "persistence" : "") : "ContextData's value is null.";
    }
}
