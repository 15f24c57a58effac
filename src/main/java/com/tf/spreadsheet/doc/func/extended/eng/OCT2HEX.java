/*
 * Evaluates a spreadsheet function that converts octal text to hexadecimal text through
 * BaseConverter, with an optional places argument. evaluate parses the octal value first, then
 * picks the plain toHex or the overload that takes a length, depending on the second argument. A
 * FunctionException's code becomes a FormulaError, and other throwables are logged and returned as
 * an error value.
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

public class OCT2HEX extends BaseFunction
{
    private static final int[] paramTypes26 = {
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
            // Parsing happens before the branch, so malformed octal text fails in every case, even
            // when a places argument is also given.
            long value = BaseConverter.parseOctal(textArg.toText(args[0]));
            // The places overload is used only for exactly two arguments with a second one that is
            // not an EmptyValue; otherwise the one-argument conversion runs.
            if(args.length == 2)
                if(args[1] instanceof EmptyValue)
                {
                    return BaseConverter.toHex(value);
                } else
                {
                    SingleValueFunction valueArg = getCacheC(spreadsheet);
                    valueArg.setRangeArguments(sheet, row, col, 0, 0);
                    // The places value is evaluated as a double, boxed and converted with toInt
                    // before it is handed to toHex together with the parsed value.
                    return BaseConverter.toHex(value, toInt(Double.valueOf(valueArg.evaluateValue(args[1]))));
                }
            else
                return BaseConverter.toHex(value);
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
        return paramTypes26;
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

    public OCT2HEX()
    {
        emptyResult = FunctionConstants.NULL_VALUE;
        argIndex = 21;
        flags = 1;
    }
}
