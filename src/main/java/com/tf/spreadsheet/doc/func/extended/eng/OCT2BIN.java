/*
 * Evaluates a spreadsheet function that converts octal text to binary text through BaseConverter,
 * with an optional second argument giving the number of places. evaluate reads the first argument
 * as text, then chooses between the one-argument toBinary and the overload that takes a precision.
 * A FunctionException's code becomes a FormulaError, and any other throwable is logged and turned
 * into an error value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class OCT2BIN extends BaseFunction
{
    private static final int[] paramTypes24 = {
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
            textArg.setFlagB(true);
            String oct = textArg.toText(args[0]);
            // The precision overload is used only when exactly two arguments arrive and the second
            // is not an EmptyValue; an empty second argument and a lone first argument both fall
            // back to the plain conversion.
            if(args.length == 2)
                if(args[1] instanceof EmptyValue)
                {
                    return BaseConverter.toBinary(BaseConverter.parseOctal(oct));
                } else
                {
                    SingleValueFunction valueArg = getCacheC(spreadsheet);
                    valueArg.setRangeArguments(sheet, row, col, 1024, 0);
                    valueArg.setFlagB(true);
                    // The second argument is evaluated as a double, boxed and passed through toInt
                    // before it is used as the precision.
                    int precision = toInt(Double.valueOf(valueArg.evaluateValue(args[1])));
                    return BaseConverter.toBinary(BaseConverter.parseOctal(oct), precision);
                }
            else
                return BaseConverter.toBinary(BaseConverter.parseOctal(oct));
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
        return paramTypes24;
    }

    public OCT2BIN()
    {
        // emptyResult is set to FunctionConstants.NULL_VALUE here, whereas IMPRODUCT and IMSUM use
        // an empty string.
        emptyResult = FunctionConstants.NULL_VALUE;
        argIndex = 21;
        flags = 1;
    }

    @Override
    public final int[] getDims()
    {
        return paramKinds;
    }

    @Override
    public final int getArgCount()
    {
        return 3;
    }

    @Override
    public final boolean isArray()
    {
        return false;
    }
}
