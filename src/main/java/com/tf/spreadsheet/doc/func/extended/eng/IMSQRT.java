/*
 * Evaluates a spreadsheet function giving the square root of a complex number supplied as text,
 * computed in polar form. evaluate converts the argument to text, and complexSqrt parses it, takes
 * the square root of its magnitude, halves its angle and formats the rebuilt number. complexSqrt
 * turns any Exception it meets into a FunctionException with code 5, so its failures reach the
 * caller as a FormulaError with that code instead of the logged generic error.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMSQRT extends BaseFunction
{
    private static final int[] paramTypes21 = {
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
            return complexSqrt(s);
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

    // Square root in polar form: sqrt(r) * (cos(theta/2) + i*sin(theta/2))
    private static synchronized String complexSqrt(String s)
        throws FunctionException
    {
        try
        {
            ComplexNumber number = ComplexNumber.parse(s);
            // Example: for -4, if magnitude() is 4 and argument() is pi, the root is 2 and the
            // half angle pi/2, giving a real part near 1.2e-16 and an imaginary part of 2.
            double root = Math.sqrt(number.magnitude());
            double halfAngle = number.argument() / 2D;
            double cos = Math.cos(halfAngle);
            double sin = Math.sin(halfAngle);
            number.real = root * cos;
            number.imaginary = root * sin;
            return number.format();
        }
        catch(Exception e)
        {
            // Catching Exception here also covers parse failures, so malformed text yields code 5
            // rather than reaching evaluate's Throwable handler; Error subclasses are not caught
            // and still go there.
            throw new FunctionException((byte)5);
        }
    }

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes21;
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

    public IMSQRT()
    {
        argIndex = 11;
        flags = 1;
    }
}
