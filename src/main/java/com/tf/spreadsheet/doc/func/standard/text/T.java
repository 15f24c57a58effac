package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

/**
 * Function T: Returns text referred to by value.
 */
public class T extends BaseFunction {
    private static final int[] argumentTypes = { 3};
    private static final int[] referenceArgumentTypes = { 1};

    /**
     * Returns the specified argument when it is a string, and empty string for other data types.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sc, int sr, int sheet, int _extc,
            int _ext_sheet, byte _fntype, boolean array) {
        try {
            ObjectArgText pac = getCacheF(book);
            // The evaluator is configured with these flags before any conversion. setArgs is not
            // used here.
            pac.setRangeArguments(sc, sr, sheet, 2176, 2176);
            // Argument kinds 1 and 3 are mapped to empty text. This produces the documented "" for
            // values that are not strings, instead of their text form.
            pac.setText(1, "");
            pac.setText(3, "");

            String s = pac.toText(args[0]);

            // As in the other text functions, the converted value is unescaped before it is
            // returned.
            return FormulaArgs.unescapeText(s);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Returns the minimum number of arguments.
     * 
     * @return The minimum number of arguments.
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    /**
     * Returns the types of the function arguments.
     * 
     * @return The argument types.
     */
    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    /**
     * Returns the dimensions of areas at different function arguments.
     * 
     * @return Dimensions.
     */
    @Override
    public final int[] getDims() {
        // The single argument is given a dimension of 1 in the area description.
        return referenceArgumentTypes;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    // constructor
    public T() {
        argIndex = 25;
        flags = 19;
    }
}
