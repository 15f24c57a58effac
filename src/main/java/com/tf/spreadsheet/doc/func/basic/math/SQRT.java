/*
 * Computes the square root of a single spreadsheet argument. evaluate converts args[0] to a double
 * using the workbook's 1904-date setting and passes it to checkedSqrt, which throws
 * FunctionException for input it rejects. evaluate turns that exception into a FormulaError
 * carrying its code, and logs any other throwable before returning a FormulaError with code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SQRT extends BaseFunction
{
    /**
     * One kind entry, matching the single argument reported by getArgCount.
     */
    private static final int[] argTypes = { 1 };

    public SQRT()
    {
        argIndex = 0;
        flags = 1;
    }


    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount()
     */
    @Override
    public final int getArgCount()
    {
        return 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds()
     */
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    public final Object evaluate( Spreadsheet book, Object[] args, int sheetIdx, int firstRow, int firstCol, int lastRow, int lastCol, byte funcParam, boolean isArray )
    {
        try {
            double a1 = NumberConversions.toNumber(book, book.getThemeSet().isDate1904(), false, args[0]);

            return new Double( checkedSqrt( a1 ) );
        }catch( FunctionException ex ){
            return new FormulaError( ex.m_error );
        }catch( Throwable t ){
            return ErrorValue.logErrorAndCreateFormulaError( t, Category.CALC, t, ( byte ) 2 );
        }
    }

    /**
     * Square root; negative input and non-finite results raise a number error.
     */
    private static synchronized double checkedSqrt( double a1 ) throws FunctionException
    {
        double ret;

        // Check whether input is negative or not.
        if( a1 < 0 ){
            // A negative input such as -4 is rejected here, before Math.sqrt, which would return
            // NaN for it.
            throw new FunctionException( ( byte ) 5 );
        }

        ret = Math.sqrt( a1 );
        // NaN is not less than zero, so a NaN input passes the first test and is caught here;
        // +Infinity likewise yields +Infinity.
        if (Double.isInfinite(ret) || Double.isNaN(ret)) {
            throw new FunctionException( ( byte ) 5 );
        }
        return ret;
    }




}
