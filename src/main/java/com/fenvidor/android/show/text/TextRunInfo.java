/*
 * Bare holder for a run's start and end, offset, scale and style, plus a static counter shared by
 * all instances.
 */
package com.fenvidor.android.show.text;

public final class TextRunInfo {
    static int sequence = 0;
    int start;
    int end;
    float offset;
    float scale;
    TextStyle attributes = null;
}
