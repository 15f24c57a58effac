/*
 * Holds one cell comment: row, column, text, a numeric key, an optional shape linked back to it,
 * and a visibility flag that starts false.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/**
 * Cell comment: position, text, shape and visibility.
 */
public final class CVCommentInfo {

    public int row;                             // row pos
    public short column;                        // column pos
    public String text;                         // comment text
    public long key;

    public IShape shape;
    public boolean visible = false;

    /** constructor */
    public CVCommentInfo(long key, int row, int column, String text) {
        this.row = row;
        // Narrowed to short, so columns beyond its range wrap.
        this.column = (short) column;
        this.text = text;
        this.key = key;
    }

    /** constructor */
    public CVCommentInfo(long key, int row, int column, String text, IShape shape) {
        this(key, row, column, text);
        ((CVAutoShape)shape).setOwnerObject(this);
        this.shape = shape;
    }

    @Override
    public final String toString() {
        return "(CVCommentInfo) " + row + "R" + column + "C " + text;
    }
} // end CVCommentInfo
