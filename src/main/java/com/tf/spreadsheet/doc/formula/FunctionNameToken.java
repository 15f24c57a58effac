/*
 * Wraps a function-name label node of type 11 and maps its text to a byte identifier that visitors
 * use to pick the token to emit.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Arrays;

public final class FunctionNameToken extends LabelPtg {
    public FunctionNameToken(int token) {
        super(11);
    }

    @Override
    public final Object accept(ResultVisitor visitor, Object arg) {
        return visitor.visit(this, arg);
    }

    public final byte getFunctionId() {
        // Matching ignores case because the text is upper-cased before each whole-array comparison
        // with the ErrorValues.defaultMessages entries; text matching none of them returns -1.
        char[] ca = this.text.toUpperCase().toCharArray();
        if (Arrays.equals(ca, ErrorValues.defaultMessages[0])) {
            return (byte) 7;
        }
        if (Arrays.equals(ca, ErrorValues.defaultMessages[1])) {
            return (byte) 42;
        }
        if (Arrays.equals(ca, ErrorValues.defaultMessages[2])) {
            return (byte) 29;
        }
        if (Arrays.equals(ca, ErrorValues.defaultMessages[3])) {
            return (byte) 0;
        }
        if (Arrays.equals(ca, ErrorValues.defaultMessages[4])) {
            return (byte) 36;
        }
        if (Arrays.equals(ca, ErrorValues.defaultMessages[5])) {
            return (byte) 23;
        }
        if (Arrays.equals(ca, ErrorValues.defaultMessages[6])) {
            return (byte) 15;
        }
        return (byte) -1;
    }
}
