/*
 * Evaluates a spreadsheet function that raises a complex number, given as text, to a real power.
 * evaluate converts the first argument to text and the second to a double through helpers obtained
 * for the spreadsheet, then complexPower parses the text, applies the polar formula and formats
 * the result back to text. A FunctionException becomes a FormulaError with its code; any other
 * Throwable is logged and turned into an error value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class IMPOWER extends BaseFunction
{
    private static final int[] paramTypes17 = {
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
            textArg.setRangeArguments(sheet, row, col, 0, 0);
            String s = textArg.toText(args[0]);
            SingleValueFunction valueArg = getCacheC(spreadsheet);
            valueArg.setRangeArguments(sheet, row, col, 1024, 0);
            valueArg.setFlagB(true);
            // The exponent may be any double; a non-integer exponent goes through the same polar
            // formula, with no separate branch.
            double exponent = valueArg.evaluateValue(args[1]);
            return complexPower(s, exponent);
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

    // Raises the number in polar form: r^n * (cos(n*theta) + i*sin(n*theta))
    private static String complexPower(String s, double exponent)
    {
        ComplexNumber number = ComplexNumber.parse(s);
        // Example: for 1+i and exponent 2, if magnitude() and argument() give r = sqrt(2) and
        // theta = pi/4 as the formula assumes, the new magnitude is 2 and the angle is pi/2.
        double magnitude = Math.pow(number.magnitude(), exponent);
        double angle = exponent * number.argument();
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Because Math.cos(pi/2) is about 6.1e-17, that example yields a real part near 1.2e-16
        // rather than exactly 0, so results can carry floating-point residue.
        number.real = cos * magnitude;
        number.imaginary = sin * magnitude;
        return number.format();
    }

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes17;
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

    public IMPOWER()
    {
        argIndex = 24;
        flags = 1;
    }
}
