/*
 * Evaluates a spreadsheet function that returns the real part of a complex number given as text.
 * evaluate converts its single argument to text with the configured helper, and realPart parses it
 * and reads one field. Unlike the sibling complex functions, the result is returned as a Double,
 * not as formatted text. FunctionException codes become a FormulaError, and other throwables are
 * logged and turned into an error value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMREAL extends BaseFunction
{
    private static final int[] paramTypes19 = {
        3
    };
    private static final int[] paramKinds = {
        1
    };

    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object args[], int sheet, int row, int col, int baseRow, int baseCol, byte evalType, boolean arrayFormula)
    {
        try
        {
            ObjectArgText textArg = getCacheF(spreadsheet);
            textArg.setRangeArguments(sheet, row, col, 1024, 0);
            textArg.setFlagB(true);
            String s = textArg.toText(args[0]);
            return new Double(realPart(s));
        }
        catch(FunctionException e)
        {
            return new FormulaError(e.m_error);
        }
        catch(Throwable e)
        {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    private static double realPart(String s)
    {
        // Only the real component of the parsed number is read; the imaginary part and unit suffix
        // are ignored, and any parse failure propagates to evaluate's handlers.
        ComplexNumber number = ComplexNumber.parse(s);
        return number.real;
    }

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes19;
    }

    @Override
    public final int[] getDims()
    {
        return paramKinds;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }

    public IMREAL()
    {
        argIndex = 11;
        flags = 1;
    }
}
