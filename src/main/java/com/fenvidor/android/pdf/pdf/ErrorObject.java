/*
 * Shared singleton marker for a failed value; toString() gives "<error>".
 */
package com.fenvidor.android.pdf.pdf;

final class ErrorObject {
    static final ErrorObject INSTANCE = new ErrorObject();

    @Override
    public final String toString() {
        return "<error>";
    }
}
