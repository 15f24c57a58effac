/*
 * Holds one formula error value as its BIFF byte code and converts between codes, texts and table
 * positions. Texts are matched against the ErrorValues strings. Codes are mapped to positions in
 * ReferenceToken.ERROR_CODES, and those positions pick entries of ErrorValues.messages;
 * indexOfCode gives 0 for codes it can't find. Equality and hashing use the stored code only, so
 * any ErrorValue with the same getValue is equal to this one.
 */
package com.tf.spreadsheet.doc.formula;

public final class FormulaError implements ErrorValue {

    protected byte code;

    /**
     * Returns the same code whatever errType is: the ERROR_CODES entry at TYPE_INDEX[2].
     */
    public static byte defaultError(int errType) {
        return ReferenceToken.ERROR_CODES[ReferenceToken.TYPE_INDEX[2]];
    }

    /**
     * Matches the text against the ErrorValues strings without regard to case and gives the BIFF
     * code, so the divZero text gives 7; any other text, #CIRC! included, gives -1.
     */
    public static byte errorCodeOf(String text) {
        if (text.equalsIgnoreCase(ErrorValues.nullError)) {
            return 0;
        }
        if (text.equalsIgnoreCase(ErrorValues.divZero)) {
            return 7;
        }
        if (text.equalsIgnoreCase(ErrorValues.valueError)) {
            return 15;
        }
        if (text.equalsIgnoreCase(ErrorValues.refError)) {
            return 23;
        }
        if (text.equalsIgnoreCase(ErrorValues.nameError)) {
            return 29;
        }
        if (text.equalsIgnoreCase(ErrorValues.numError)) {
            return 36;
        }
        if (text.equalsIgnoreCase(ErrorValues.notAvailable)) {
            return 42;
        }
        text.equalsIgnoreCase("#CIRC!");
        return -1;
    }

    /**
     * Compares buf from offset, upper-cased, against each message in turn and returns the first
     * message whose characters all match; the end of a message is detected by the index exception.
     * If buf ends first, or no message matches, the result is -1.
     */
    public static int matchErrorAt(char[] buf, int offset) {
        int i = 0;
        int j = 0;

        try {
            while (i < ErrorValues.messages.length) {
                try {
                    do {
                        if (ErrorValues.messages[i][j] != Character.toUpperCase(buf[offset + j])) {
                            break;
                        }
                        j++;
                    }
                    while (true);
                    i++;
                    j = 0;
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    return j == ErrorValues.messages[i].length ? i : -1;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }

        return -1;
    }

    /**
     * Unknown codes fall back to ERROR_CODES[0], since indexOfCode returns 0 for them.
     */
    public static FormulaError ofCode(byte code) {
        return new FormulaError(ReferenceToken.ERROR_CODES[indexOfCode(code)]);
    }

    /**
     * Takes a BIFF error code (0, 7, 15, 23, 29, 36, 42) or, as the evaluator and the functions
     * give it, an error kind 1 to 6 (#DIV/0!, #VALUE!, #REF!, #NAME?, #NUM!, #N/A; 0 is #NULL! in
     * both), which is kept as its BIFF code.
     */
    public FormulaError(byte code) {
        this.code = code >= 1 && code <= 6 ? KIND_CODES[code] : code;
    }

    /** The BIFF code of each error kind 0 to 6. */
    private static final byte[] KIND_CODES = {0, 7, 15, 23, 29, 36, 42};

    @Override
    public final byte getValue() {
        return this.code;
    }

    @Override
    public final byte getErrorCode() {
        // The code is used directly as an index into TYPE_INDEX, so it must be 0 or more and
        // within that table's length.
        int index = ReferenceToken.TYPE_INDEX[this.code];
        return ReferenceToken.ERROR_CODES[index];
    }

    @Override
    public final String getText() {
        int type = ReferenceToken.TYPE_INDEX[this.code];
        char[] buf = ErrorValues.messages[type];
        return new String(buf);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ErrorValue) {
            ErrorValue eo = (ErrorValue) o;
            return code == eo.getValue();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return code;
    }

    @Override
    public final String toString() {
        return this.getText();
    }

    @Override
    public final int compareTo(Object o) {
        // Orders every pair as equal.
        return 0;
    }

    /**
     * Codes not found in ERROR_CODES give its entry 0.
     */
    public static byte toErrorCode(byte type) {
        try {
            return ReferenceToken.ERROR_CODES[indexOfCode(type)];
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Gives the message at the code's position in ERROR_CODES; unknown codes give messages[0]
     * through indexOfCode, and messages[1] only if the lookup throws.
     */
    public static char[] errorText(byte code) {
        try {
            int type = indexOfCode(code);
            return ErrorValues.messages[type];
        }
        catch (Exception e) {
            return ErrorValues.messages[1];
        }
    }

    /**
     * Linear search in which the first equal entry wins; a code that isn't found gives 0, the same
     * result as the code at position 0.
     */
    private static byte indexOfCode(byte code) {
        for (int i = 0; i < ReferenceToken.ERROR_CODES.length; i++) {
            if (code == ReferenceToken.ERROR_CODES[i]) {
                return (byte) i;
            }
        }
        return (byte) 0; 
    }
}
