/*
 * Evaluates RIGHT. The first argument becomes text, and a second argument, only when present, is
 * converted to an integer length; otherwise one character is taken. The cached helpers are bound
 * to the calling cell first. Failures become formula errors, either from the FunctionException
 * code or through the logged-error path.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Function RIGHT: takes the characters starting from the right hand side of a string.
 */
public class RIGHT extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1};

    /**
     * Returns a substring up to the specified length.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sc, int sr, int sheet, int _extc,
            int _ext_sheet, byte _fntype, boolean array) {
        try {
            String text = null;
            // This default applies when the length argument is omitted, so RIGHT("abc") gives "c".
            int length = 1;

            ObjectArgText pac = getCacheF(book);
            pac.setArgs(sc, sr, sheet);
            text = FormulaArgs.unescapeText(pac.toText(args[0]));

            if (args.length == 2) {
                SingleValueFunction svf = getCacheC(book);
                svf.setArgs(sc, sr, sheet);
                double d2 = svf.evaluateValue(args[1]);
                length = toInt(Double.valueOf(d2));
            }

            return rightSubstring(text, length);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Returns the specified number of right hand side characters of the string.
     */
    private static synchronized String rightSubstring(String s, int length)
            throws FunctionException {
        try {
            // A length longer than the string skips the cut and returns the whole text, so "abc"
            // with 5 gives "abc". A length of zero gives an empty string. A negative length makes
            // substring's start exceed the string length, which throws and is turned into the
            // FunctionException below.
            if ((length <= s.length())) {
                s = s.substring(s.length() - length);
            }
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }

        return s;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    // constructor
    public RIGHT() {
        resultType = 1;
        argIndex = 21;
        flags = 13;
    }

}
