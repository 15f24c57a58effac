/*
 * Evaluates a spreadsheet function that adds any number of complex numbers given as text. evaluate
 * collects every argument into a string array through the collector from getCacheE. sumAll
 * accumulates the entries into the first parsed ComplexNumber, which it then formats. A
 * unit-suffix mismatch between operands raises code 5, which, like any FunctionException, becomes
 * a FormulaError; other throwables are logged and turned into an error value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.TextArgCollector;

public class IMSUM extends BaseFunction
{
    private static final int[] paramTypes23 = {
        6
    };

    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object args[], int sheet, int row, int col, int baseRow, int baseCol, byte evalType, boolean arrayFormula)
    {
        try
        {
            TextArgCollector collector = getCacheE(spreadsheet);
            collector.setArgs(sheet, args, 0, 512);
            String values[] = collector.collectTexts();
            return sumAll(values);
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

    private static String sumAll(String values[])
        throws FunctionException
    {
        // The first entry seeds the total without the empty-string check used for later entries,
        // and an empty array throws on values[0], ending in evaluate's Throwable handler.
        ComplexNumber number = ComplexNumber.parse(values[0]);
        for(int i = 1; i < values.length; i++)
        {
            // Empty entries are skipped, so they add nothing to the total.
            if(values[i].equals(""))
                continue;
            ComplexNumber other = ComplexNumber.parse(values[i]);
            if(number.usesIUnit != other.usesIUnit)
                throw new FunctionException((byte)5);
            // Each component depends only on its own previous value, so the fields can be updated
            // in place without temporaries; for example (1+2i)+(3-i) gives 4+i.
            number.real += other.real;
            number.imaginary += other.imaginary;
        }

        return number.format();
    }

    @Override
    public final boolean isArray()
    {
        return true;
    }

    @Override
    public final int[] getArgKinds()
    {
        return paramTypes23;
    }

    @Override
    public final boolean isRangeArg()
    {
        return false;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }

    public IMSUM()
    {
        emptyResult = "";
        argIndex = 17;
        flags = 1;
    }
}
