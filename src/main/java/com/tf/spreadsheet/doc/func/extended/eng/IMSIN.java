/*
 * Evaluates a spreadsheet function giving the sine of a complex number supplied as text. evaluate
 * converts the argument to text, and complexSin parses it and combines circular functions of the
 * real part with COSH and SINH of the imaginary part. The result is written back into the same
 * ComplexNumber before it is formatted. FunctionException codes become a FormulaError, and
 * anything else is logged and returned as an error value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.standard.math.COSH;
import com.tf.spreadsheet.doc.func.standard.math.SINH;

public class IMSIN extends BaseFunction
{
    private static final int[] paramTypes20 = {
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
            return complexSin(s);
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

    // sin(a + bi) = sin(a)cosh(b) + i*cos(a)sinh(b)
    private static synchronized String complexSin(String s)
        throws FunctionException
    {
        ComplexNumber number = ComplexNumber.parse(s);
        // All four factors are computed from the original components before either field is
        // overwritten; writing number.real first would otherwise change the input to the imaginary
        // part.
        double sin = Math.sin(number.real);
        double cosh = COSH.cosh(number.imaginary);
        double cos = Math.cos(number.real);
        double sinh = SINH.sinh(number.imaginary);
        // Example: for 0+1i, sin 0 = 0 and cos 0 = 1, so the real part is 0 and the imaginary part
        // is sinh(1), about 1.1752.
        number.real = sin * cosh;
        number.imaginary = cos * sinh;
        return number.format();
    }

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes20;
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

    public IMSIN()
    {
        argIndex = 11;
        flags = 1;
    }
}
