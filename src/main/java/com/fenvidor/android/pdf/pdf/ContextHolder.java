package com.fenvidor.android.pdf.pdf;

/**
 * Two int values and a {@link HeaderHolder}.
 */

final class ContextHolder {
    HeaderHolder header;
    int state;
    int depth;

    public ContextHolder() {
        this.header = new HeaderHolder();
    }
}
