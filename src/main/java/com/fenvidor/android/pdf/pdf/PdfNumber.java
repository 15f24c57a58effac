/*
 * Holds a number as either an int or a float, chosen by kind: kind 1 reads intVal and any other
 * kind reads floatVal. isNumber accepts kind 1 or 2.
 */
package com.fenvidor.android.pdf.pdf;

public final class PdfNumber {
    public Object value;
    public int kind = 0;
    public int intVal = 0;
    public float floatVal = 0.0f;

    public final boolean isNumber() {
        int current = this.kind;
        return current == 1 || current == 2;
    }

    public final int getIntVal() {
        if (this.kind == 1) {
            return this.intVal;
        }
        // Truncates toward zero, so 2.7 gives 2 and -2.7 gives -2.
        return (int) this.floatVal;
    }

    public final float getFloatVal() {
        if (this.kind == 1) {
            return this.intVal;
        }
        return this.floatVal;
    }

    public final double getDoubleVal() {
        if (this.kind == 1) {
            return this.intVal;
        }
        return this.floatVal;
    }
}
