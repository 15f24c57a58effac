package com.tf.cvcalc.doc;

/**
 * The distinct values of an auto-filter column in the order its drop-down lists them, and
 * whether they start checked.
 */
public final class FilterItemList {

    public final Object[] items;

    public final boolean checked;

    public FilterItemList(Object[] items, boolean checked) {
        this.items = items;
        this.checked = checked;
    }
}
