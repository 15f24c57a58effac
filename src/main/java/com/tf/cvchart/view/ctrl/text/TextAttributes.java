package com.tf.cvchart.view.ctrl.text;

import com.tf.spreadsheet.doc.text.StringRun;

public final class TextAttributes {
    /** 글자 정렬시 baseline이 어느 곳인지 표시 */
    public byte baseline = 2;

    public byte script = 2;

    /** 글자를 회전시키기 위한 값 */
    public short rotation = 0;

    /** 글자의 scale. 1.0f = 100% */
    public float scale = 1.0f;

    /** 글자. */
    public String text;

    public short leftIndent, rightIndent, firstLine;

    public StringRun[] runs = null;

    /** 글자가 나오는지 여부 */
    public boolean visible = false;

    /** Set for label text with a line break, for a numeric table cell, and the cell's alignment. */
    public boolean wrapped, numeric;
    public byte alignment;

    /**
     * Indents always start at 0, runs at null and visible at false; only the text comes from the
     * caller.
     */
    public TextAttributes(String t) {
        this(t, (short)0, (short)0, (short)0);
    }

    private TextAttributes(String t, short left, short right, short first) {
        text = t;
        leftIndent = rightIndent = firstLine = 0;
    }
}
