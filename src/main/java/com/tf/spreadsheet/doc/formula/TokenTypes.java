package com.tf.spreadsheet.doc.formula;

/**
 * Tests on BIFF8 formula token ids. An operand token's id carries its class in bits 0x60 (0x20
 * reference, 0x40 value, 0x60 array); the tests compare the id with those bits set to 0x20.
 */
public final class TokenTypes {

    private TokenTypes() {
    }

    /** The id of an operand token with its class bits set to reference (0x20); other ids as they are. */
    private static int base(byte id) {
        int t = id & 0xFF;
        return t >= 0x20 ? (t & 0x1F) | 0x20 : t;
    }

    /** tRef: one cell. */
    public static boolean isRefType(byte id) {
        return base(id) == 0x24;
    }

    /** tArea: a range. */
    public static boolean isAreaType(byte id) {
        return base(id) == 0x25;
    }

    /** tRefErr: a cell reference that became #REF!. */
    public static boolean isRefErr(byte id) {
        return base(id) == 0x2A;
    }

    /** tAreaErr: a range that became #REF!. */
    public static boolean isAreaErr(byte id) {
        return base(id) == 0x2B;
    }

    /** tRefN: a cell given relative to the formula's cell (shared formulas). */
    public static boolean isOffsetReferenceType(byte id) {
        return base(id) == 0x2C;
    }

    /** tRef3d: one cell on another sheet. */
    public static boolean isRef3dType(byte id) {
        return base(id) == 0x3A;
    }

    /** tArea3d: a range on another sheet. */
    public static boolean isArea3dType(byte id) {
        return base(id) == 0x3B;
    }

    /** tRefErr3d. */
    public static boolean isRefErr3d(byte id) {
        return base(id) == 0x3C;
    }

    /** tAreaErr3d. */
    public static boolean isAreaErr3d(byte id) {
        return base(id) == 0x3D;
    }
}
