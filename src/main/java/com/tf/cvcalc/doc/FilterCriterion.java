package com.tf.cvcalc.doc;

/**
 * A custom auto-filter condition: a comparison operator and the value compared with.
 */
public final class FilterCriterion implements Cloneable {
    public final Object value;

    public final byte operator;

    public FilterCriterion(Object value, byte operator) {
        this.value = value;
        this.operator = operator;
    }
}
