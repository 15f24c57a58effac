package com.fenvidor.android.write.ni.ui;

/**
 * The format at the caret that the native engine fills in (updateFormatStatus); bidi is 1 for a
 * right-to-left paragraph.
 */
public class FormatStatus {
    public int bidi;
}
