/*
 * Converts a binary-digit argument to a hexadecimal string for a formula cell, with an optional
 * places argument. The binary text is read through the shared text calculator and parsed by
 * BaseConverter.parseBinary. BaseConverter.toHex formats the result, with or without places. A
 * second calculator, the single-value one, is used only to read places as a number.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class BIN2HEX extends BaseFunction
{

    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        try {
            ObjectArgText calc = BaseFunction.getCacheF(spread);
            calc.setRangeArguments(row, column, refSheet, 0, 0);
            calc.setFlagB(true);

            String binaryString = calc.toText(arg[0]);
            String hexString;
            // A second argument that is present but empty is treated exactly like an omitted one,
            // so both paths call the one-argument toHex.
            if (arg.length == 2)
            {
                if (arg[1] instanceof EmptyValue)
                {
                    hexString = BaseConverter.toHex(BaseConverter.parseBinary(binaryString));
                }
                else
                {
                    // places is numeric, so it is read through the single-value calculator with
                    // its own range setup rather than the text calculator already configured
                    // above.
                    SingleValueFunction calc2 = BaseFunction.getCacheC(spread);
                    calc2.setRangeArguments(row, column, refSheet, 0, 0);
                    // toInt truncates places to an int before it is passed to toHex; any limits on
                    // its range are enforced inside BaseConverter.
                    int places = toInt(calc2.evaluateValue(arg[1]));

                    hexString = BaseConverter.toHex(BaseConverter.parseBinary(binaryString), places);
                }
            }
            else
            {
                hexString = BaseConverter.toHex(BaseConverter.parseBinary(binaryString));
            }
            return hexString;
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }
    @Override
    public final int[] getArgKinds()
    {
        return argFlags;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }


    public BIN2HEX()
    {
        // Unlike BIN2DEC, the constructor also sets emptyResult, alongside the argIndex and flags
        // values shared by the other functions in this package.
        emptyResult = FunctionConstants.NULL_VALUE;

        argIndex = 0x0015;
        flags = 1;
    }



    /**
     * Two entries, one for the binary text and one for the optional places; argFlags matches that
     * length.
     */
    private static final int[] argTypes = {
            3, 3
    };

    private static final int[] argFlags = {
            1, 1
    };
}
