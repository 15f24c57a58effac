package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Sheet;

/**
 * Holds a sheet's cell comments and makes the shape a comment is shown in.
 */
public interface CommentHost {
    IShape createShape(Sheet sheet);

    /** Adds a comment; partial marks one whose text is still to come. */
    void add(CVCommentInfo info, boolean partial);
}
