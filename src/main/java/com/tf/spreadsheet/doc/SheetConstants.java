package com.tf.spreadsheet.doc;

/**
 * Sheet-wide constants.
 */
public final class SheetConstants {
    /** The default font height in twips (10 pt); an indent level is 7/10 of it. */
    public static final int DEFAULT_UNIT = 200;

    private SheetConstants() {
    }
}
