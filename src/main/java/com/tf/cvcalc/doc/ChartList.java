package com.tf.cvcalc.doc;

/**
 * The sheet's sort order options: whether numbers, or texts, sort before the other kind.
 */
public final class ChartList {
    public boolean numbersFirst;

    public boolean textFirst;
}
