/*
 * Converts a binary-digit argument to its decimal value for a formula cell. The single argument is
 * read as text through the shared text calculator, and BaseConverter.parseBinary produces the
 * number, which is returned boxed as a Double.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class BIN2DEC extends BaseFunction
{

    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        try {
            // Unlike the numeric functions, the argument is taken as text, so a binary number
            // typed in a cell is converted from its displayed digits.
            ObjectArgText calc = BaseFunction.getCacheF(spread);
            calc.setRangeArguments(row, column, refSheet, 0, 0);
            calc.setFlagB(true);

            String binaryString = calc.toText(arg[0]);
            // Any FunctionException thrown by parseBinary for unacceptable input is returned as a
            // FormulaError with its code.
            double decimal = BaseConverter.parseBinary(binaryString);
            return new Double(decimal);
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


    public BIN2DEC()
    {
        argIndex = 0x000B;
        flags = 1;
    }



    private static final int[] argTypes = {
            3
    };

    private static final int[] argFlags = {
            1
    };
}
