package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * The sheet's list of cell comments (the shapes that show them).
 */
public final class CommentList extends ArrayList<Object> {
}
