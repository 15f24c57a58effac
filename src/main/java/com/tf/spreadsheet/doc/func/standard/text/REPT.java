/*
 * Evaluates the REPT spreadsheet function. The first argument is converted to text and the second
 * to an integer count. The text is then concatenated that many times, capped at 255 characters.
 * Both cached argument helpers are bound to the calling cell before they read any argument. A
 * FunctionException becomes a FormulaError carrying its code, and any other Throwable is logged
 * and turned into a formula error.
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
 * Function REPT: Repeat text a number of times
 */
public class REPT extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1};

    /**
     * Returns "text" repeated the specified number of times.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sc, int sr, int sheet, int _extc,
            int _ext_sheet, byte _fntype, boolean array) {
        try {
            ObjectArgText pac = getCacheF(book);
            pac.setArgs(sc, sr, sheet);
            String text = FormulaArgs.unescapeText(pac.toText(args[0]));

            SingleValueFunction svf = getCacheC(book);
            svf.setArgs(sc, sr, sheet);
            double d2 = svf.evaluateValue(args[1]);
            int count = toInt(Double.valueOf(d2));

            return repeatText(text, count);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Repeats the specified string for number times and it returns a new one.
     * The result is limited to 255 characters.
     */
    private static synchronized String repeatText(String aString, int number)
            throws FunctionException {
        if (number < 0) {
            throw new FunctionException((byte) 2);
        }

        int slen = aString.length();
        // The long cast keeps the product from overflowing int. This check runs before the
        // 255-character cap, so 10 characters repeated 4000 times (40000) fails even though the
        // output would have been cut to 255.
        if (((long) slen * number) > 32767) {
            throw new FunctionException((byte) 2);
        }

        String result = "";

        // If not empty string
        if (slen != 0) {
            // Only whole copies that fit in 255 characters are kept. For example, "abcd" repeated
            // 100 times gives 255/4 = 63 copies, which is 252 characters. Text longer than 255
            // characters gives zero copies and an empty result.
            number = Math.min(255 / slen, number);

            StringBuffer sb = new StringBuffer(number * slen);

            for (int ii = 0; ii < number; ii++) {
                sb.append(aString);
            }

            result = sb.toString();
        }

        return result;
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
    public REPT() {
        resultType = 1;
        argIndex = 24;
        flags = 13;
    }

}
