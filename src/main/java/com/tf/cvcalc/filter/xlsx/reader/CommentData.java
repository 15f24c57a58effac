package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.text.StringRun;

/**
 * A cell comment read from a comments part, waiting for its VML shape.
 */
public class CommentData {

    public int row;

    public int col;

    public String comment;

    /** Font runs of the comment text, or null for plain text. */
    public StringRun[] struns;
}
