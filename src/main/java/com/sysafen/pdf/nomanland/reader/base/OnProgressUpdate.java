/*
 * Callback receiving progress as an untyped Object; implementers must cast it.
 */
package com.sysafen.pdf.nomanland.reader.base;

public interface OnProgressUpdate {
    void onUpdate(Object progress);
}
