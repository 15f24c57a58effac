package com.tf.spreadsheet.doc.format;

/**
 * The properties that differential formats have already set while several conditional-format
 * rules are merged onto one cell format: the rule applied first (the one of highest priority)
 * keeps a property, later rules do not change it.
 */
public final class FormatMergeState {

    private long applied;

    public void reset() {
        applied = 0;
    }

    /** Marks the item kind as set; false when an earlier format already set it. */
    boolean claim(byte kind) {
        long bit = 1L << (kind & 63);
        if ((applied & bit) != 0) {
            return false;
        }
        applied |= bit;
        return true;
    }
}
