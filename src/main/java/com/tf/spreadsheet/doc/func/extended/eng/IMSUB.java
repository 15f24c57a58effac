/*
 * Evaluates a spreadsheet function that subtracts the second of two complex numbers, both given as
 * text, from the first. evaluate converts both arguments in order with one helper configured once
 * for the current cell. complexSubtract parses each, checks that the unit suffixes match and
 * writes the difference into the first ComplexNumber before formatting it. A FunctionException's
 * code, including the 5 raised on a suffix mismatch, becomes a FormulaError; other throwables are
 * logged.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMSUB extends BaseFunction
{
    private static final int[] paramTypes22 = {
        3, 3
    };
    private static final int[] paramKinds = {
        1, 1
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
            // The same helper converts both arguments, so its range settings and flag apply to
            // each; order matters because the result is args[0] minus args[1].
            String s1 = textArg.toText(args[1]);
            return complexSubtract(s, s1);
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

    private static synchronized String complexSubtract(String s, String s1)
        throws FunctionException
    {
        ComplexNumber number = ComplexNumber.parse(s);
        ComplexNumber other = ComplexNumber.parse(s1);
        // Both operands must use the same imaginary unit suffix
        if(number.usesIUnit != other.usesIUnit)
            throw new FunctionException((byte)5);
        double real1 = number.real;
        double real2 = other.real;
        double imag1 = number.imaginary;
        double imag2 = other.imaginary;
        // Componentwise difference: for 5+3i minus 1+i, real 5 - 1 = 4 and imaginary 3 - 1 = 2,
        // giving 4+2i.
        number.real = real1 - real2;
        number.imaginary = imag1 - imag2;
        return number.format();
    }

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes22;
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

    public IMSUB()
    {
        argIndex = 18;
        flags = 1;
    }
}
