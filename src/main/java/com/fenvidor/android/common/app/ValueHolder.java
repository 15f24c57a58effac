/*
 * An immutable bundle of a code, a label, a payload and an extra value, all set once in the
 * constructor. Only the label is readable, and only within this package.
 */
package com.fenvidor.android.common.app;

public final class ValueHolder {
    final String label;
    private final Object payload;
    private final Object extra;
    private final int code;

    public ValueHolder(int code, String label, Object payload, Object extra) {
        this.code = code;
        this.label = label;
        this.payload = payload;
        this.extra = extra;
    }
}
