// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.MuPDFWidget): a form field on a page.
package com.artifex.solib;

public class MuPDFWidget {
    /** The text the field's editor holds. */
    public String text = "";

    /** A field of several lines takes enter as a new line (the stand-in reads no field, so none is). */
    public boolean isMultiline() {
        return false;
    }

    /** The editor's text becomes the field's; first marks the first change of an editing session. */
    public void updateText(String text, boolean first) {
        this.text = text;
    }

    /** The boxes of the field text's characters on the page; pdfbox-android lays out no field text here. */
    public android.graphics.Rect[] C() {
        return new android.graphics.Rect[0];
    }
}
