/*
 * Evaluates a spreadsheet function that converts octal text to a decimal number. evaluate
 * configures the text helper for the current cell, converts the single argument to text, parses it
 * with BaseConverter.parseOctal and returns the value wrapped in a Double. A FunctionException
 * from conversion or parsing becomes a FormulaError carrying its code; any other throwable is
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

public class OCT2DEC extends BaseFunction
{
    private static final int[] paramTypes25 = {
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
            // parseOctal yields an integral value (OCT2HEX stores it in a long), which is widened
            // to double and boxed, so a parsed 15 is returned as 15.0.
            return new Double(BaseConverter.parseOctal(textArg.toText(args[0])));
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

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes25;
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

    public OCT2DEC()
    {
        argIndex = 11;
        flags = 1;
    }
}
