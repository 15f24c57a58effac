/*
 * Single-method callback giving the clicked item and its list position.
 */
package com.sysafen.pdf.nomanland.reader.base;

public interface SimpleClickListener<T> {
    void onClick(T item, int position);
}
