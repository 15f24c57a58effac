/*
 * Evaluates a spreadsheet function that multiplies any number of complex numbers given as text.
 * evaluate gathers every argument into a string array through the collector from getCacheE.
 * multiplyAll folds that array from left to right into one ComplexNumber and formats it back to
 * text. A FunctionException's code becomes a FormulaError, including the code 5 raised when
 * operands mix unit suffixes; other throwables are logged and turned into an error value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.TextArgCollector;

public class IMPRODUCT extends BaseFunction
{
    private static final int[] paramTypes18 = {
        6
    };

    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object args[], int sheet, int row, int col, int baseRow, int baseCol, byte evalType, boolean arrayFormula)
    {
        try
        {
            TextArgCollector collector = getCacheE(spreadsheet);
            collector.setArgs(sheet, args, 1024, 512);
            String values[] = collector.collectTexts();
            return multiplyAll(values);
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

    private static synchronized String multiplyAll(String values[])
        throws FunctionException
    {
        // The first entry seeds the product and is parsed without the empty check applied to later
        // entries; an empty array would throw on values[0], which evaluate's Throwable handler
        // turns into an error value.
        ComplexNumber number = ComplexNumber.parse(values[0]);
        for(int i = 1; i < values.length; i++)
        {
            // Empty strings are skipped rather than treated as zero, so they leave the product
            // unchanged.
            if(values[i].equals(""))
                continue;
            ComplexNumber other = ComplexNumber.parse(values[i]);
            // All operands must use the same imaginary unit suffix
            if(number.usesIUnit != other.usesIUnit)
                throw new FunctionException((byte)5);
            // Both old components are copied before either field is written, because the new
            // imaginary part needs the original real part; for example (1+2i)(3+4i) gives real 3 -
            // 8 = -5 and imaginary 6 + 4 = 10.
            double real1 = number.real;
            double real2 = other.real;
            double imag1 = number.imaginary;
            double imag2 = other.imaginary;
            number.real = real1 * real2 - imag1 * imag2;
            number.imaginary = imag1 * real2 + real1 * imag2;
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
        return paramTypes18;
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

    public IMPRODUCT()
    {
        emptyResult = "";
        argIndex = 17;
        flags = 1;
    }
}
