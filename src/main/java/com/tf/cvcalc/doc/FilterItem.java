package com.tf.cvcalc.doc;

/**
 * One entry of an auto-filter's value list: the text shown and the value it stands for (a
 * Double, a text, an error or the text itself).
 */
public final class FilterItem {
    public final String label;

    public final Object value;

    public FilterItem(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
