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

    /** Operators with two operands: tAdd (0x03) to tRange (0x11). */
    public static boolean isBinaryOperator(byte id) {
        return id >= 0x03 && id <= 0x11;
    }

    /** tUplus, tUminus, tPercent. */
    public static boolean isUnaryOperator(byte id) {
        return id >= 0x12 && id <= 0x14;
    }

    /** tIsect, tUnion, tRange. */
    public static boolean isReferenceOperator(byte id) {
        return id >= 0x0F && id <= 0x11;
    }

    /** tAdd, tSub, tMul, tDiv, tPower. */
    public static boolean isArithmeticOperator(byte id) {
        return id >= 0x03 && id <= 0x07;
    }

    /** tLT, tLE, tEQ, tGE, tGT, tNE. */
    public static boolean isComparisonOperator(byte id) {
        return id >= 0x09 && id <= 0x0E;
    }

    public static boolean isPercentOperator(byte id) {
        return id == 0x14;
    }

    public static boolean isStringConstant(byte id) {
        return id == 0x17;
    }

    public static boolean isErrorConstant(byte id) {
        return id == 0x1C;
    }

    public static boolean isBooleanConstant(byte id) {
        return id == 0x1D;
    }

    /** tInt, tNum. */
    public static boolean isNumberConstant(byte id) {
        return id == 0x1E || id == 0x1F;
    }

    /** tStr, tErr, tBool, tInt, tNum. */
    public static boolean isConstant(byte id) {
        return isStringConstant(id) || (id >= 0x1C && id <= 0x1F);
    }

    /** An operand token of the array class (0x60). */
    public static boolean isArrayClass(byte id) {
        return (id & 0xFF) >= 0x20 && (id & 0x60) == 0x60;
    }

    /** An operand token of the value class (0x40). */
    public static boolean isValueClass(byte id) {
        return (id & 0xFF) >= 0x20 && (id & 0x60) == 0x40;
    }

    /** An operand token of the reference class (0x20). */
    public static boolean isReferenceClass(byte id) {
        return (id & 0xFF) >= 0x20 && (id & 0x60) == 0x20;
    }

    /** tArray: an array constant. */
    public static boolean isArray(byte id) {
        return base(id) == 0x20;
    }

    /** tFunc: a function with a fixed argument count. */
    public static boolean isFunction(byte id) {
        return base(id) == 0x21;
    }

    /** tFuncVar: a function with a variable argument count. */
    public static boolean isVarArgFunction(byte id) {
        return base(id) == 0x22;
    }

    /** tName: a defined name. */
    public static boolean isName(byte id) {
        return base(id) == 0x23;
    }

    /** tMemArea. */
    public static boolean isMemArea(byte id) {
        return base(id) == 0x26;
    }

    /** tMemFunc. */
    public static boolean isMemFunc(byte id) {
        return base(id) == 0x29;
    }

    /** tMemErr. */
    public static boolean isMemErr(byte id) {
        return base(id) == 0x27;
    }

    /** tMemNoMem. */
    public static boolean isMemNoMem(byte id) {
        return base(id) == 0x28;
    }

    /** tMemAreaN. */
    public static boolean isMemAreaN(byte id) {
        return base(id) == 0x2E;
    }

    /** tMemNoMemN. */
    public static boolean isMemNoMemN(byte id) {
        return base(id) == 0x2F;
    }

    /** tNameX: a name in another workbook or an add-in function. */
    public static boolean isExternalName(byte id) {
        return base(id) == 0x39;
    }

    /** tAreaN: a range given relative to the formula's cell (shared formulas). */
    public static boolean isRelativeAreaRef(byte id) {
        return base(id) == 0x2D;
    }

    /** The constants tStr, tErr, tBool, tInt and tNum. */
    public static boolean isConstantToken(byte id) {
        return isConstant(id);
    }

    /** tFunc: a two-byte function index follows. */
    public static boolean isTwoByteToken(byte id) {
        return isFunction(id);
    }

    /** tName: a two-byte name index follows. */
    public static boolean isShortDataToken(byte id) {
        return isName(id);
    }

    /** tFuncVar: an argument count and a two-byte function index follow. */
    public static boolean isThreeByteToken(byte id) {
        return isVarArgFunction(id);
    }

    /** tArray: seven bytes in the token stream (the values follow the formula). */
    public static boolean isSevenByteToken(byte id) {
        return isArray(id);
    }

    /** tNameX: a sheet reference index and a name index follow. */
    public static boolean isFourByteToken(byte id) {
        return isExternalName(id);
    }

    /** tMemArea and tMemFunc: a two-byte length follows. */
    public static boolean hasTwoByteData(byte id) {
        return isMemArea(id) || isMemFunc(id);
    }

    /** tRefErr and tRefN: a row and a column of four bytes each. */
    public static boolean isEightByteToken(byte id) {
        return isRefErr(id) || isOffsetReferenceType(id);
    }

    /** tRefErr3d: a sheet reference index, a row and a column. */
    public static boolean isTenByteToken(byte id) {
        return isRefErr3d(id);
    }
}
