/*
 * Builds a complex-number string from a real part, an imaginary part and an optional suffix letter
 * for a formula cell. The two numbers are read through the shared single-value calculator. The
 * suffix, when given, is read through the shared text calculator. makeComplex checks the suffix
 * and hands the numbers to ComplexNumber.format, and a rejected suffix comes back as a
 * FormulaError.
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

public class COMPLEX extends BaseFunction
{

    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        try {
            SingleValueFunction calc = BaseFunction.getCacheC(spread);
            calc.setRangeArguments(row, column, refSheet, 0, 0);
            double realPart = calc.evaluateValue(arg[0]);
            double imaginaryPart = calc.evaluateValue(arg[1]);
            // The suffix defaults to "i" when the third argument is missing or empty, so only an
            // explicit non-empty value can select a different letter.
            String suffix = "i";
            if (arg.length == 3)
            {
            	// An empty third argument is skipped, so the text calculator is only set up when a
            	// suffix really has to be read.
            	if (!(arg[2] instanceof EmptyValue))
            	{
		            ObjectArgText calcText = BaseFunction.getCacheF(spread);
		            calcText.setRangeArguments(row, column, refSheet, 0, 0);
		            suffix = calcText.toText(arg[2]);
            	}
            }
			
            return makeComplex(realPart, imaginaryPart, suffix);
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


    public COMPLEX()
    {
        emptyResult = FunctionConstants.NULL_VALUE;

        argIndex = 0x0034;
        flags = 1;
    }



    // builds a complex number of the form real + imaginary * suffix(i or j)
    private static String makeComplex(double real, double imag, String suffix) throws FunctionException
    {
        boolean useI;
        // The matching is exact and case-sensitive: "" and "i" select i, "j" selects j, and
        // anything else, including "I" or "J", throws error 2.
        if (suffix.equals("") || suffix.equals("i"))
        {
            useI = true;
        }
        else if (suffix.equals("j"))
        {
            useI = false;
        }
        else
        {
            throw new FunctionException((byte) 2);
        }
        // The numbers are passed unchanged; useI only tells ComplexNumber.format which suffix
        // letter to write.
        return ComplexNumber.format(real, imag, useI);
    }



    /**
     * Three entries, for the real part, the imaginary part and the optional suffix; argFlags below
     * has the same length.
     */
    private static final int[] argTypes = {
            3, 3,
            3
    };

    private static final int[] argFlags = {
            1, 1, 1
    };
}
