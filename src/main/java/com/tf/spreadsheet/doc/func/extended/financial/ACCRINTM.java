/*
 * Computes the interest accrued on a security that pays at maturity, as par × rate × days ÷ days
 * in year, with settlement acting as the end date. Both day values come from DayCount under the
 * chosen basis and the workbook's date system. Bad input becomes a formula error rather than an
 * exception.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.standard.financial.DayCount;

public class ACCRINTM extends BaseFunction
{
    static final private int[] argTypes = new int[]
                                              {
                                              3, 3, 3, 3,
                                              3
                                              };
    static final private int[] argKinds = new int[]
                                              {
                                              1, 1, 1, 1,
                                              1
                                              };

    /**{@inheritDoc}*/
    @Override
    public final Object evaluate(Spreadsheet book, Object[] parameters, int calcR, int calcC, int callR,
            int callC, int callAct, byte funcOrigin, boolean isOpenFormula)
    {
        try
        {
            SingleValueFunction sf = getCacheC(book);
            sf.setRangeArguments(calcR, calcC, callR, 0, 0);

            double d_issue = sf.evaluateValue(parameters[0]);
            double d_settlement = sf.evaluateValue(parameters[1]);
            double d_rate = sf.evaluateValue(parameters[2]);
            // Par falls back to 1000 when the fourth argument is missing or empty.
            double d_par = (parameters.length > 3 && !(parameters[3] instanceof EmptyValue)) ? 
            		sf.evaluateValue(parameters[3]) : 1000;
            int basis = 0; 

            // Rate and par must be strictly positive; zero or negative values return error 5
            // before the basis is even read.
            if (d_rate <= 0 || d_par <= 0)
            {
                return new FormulaError((byte) 5);
            }

            // Basis stays 0 when the fifth argument is absent or empty.
            if (parameters.length > 4)
            {
            	if (!(parameters[4] instanceof EmptyValue))
            		basis = BaseFunction.toInt(new Double(sf.evaluateValue(parameters[4])));
            }

            boolean is1904 = book.getThemeSet().isDate1904();

            // daysInYear receives the same dates and basis as daysBetween, so both counts follow
            // one convention.
            int days = DayCount.daysBetween(is1904, d_issue, d_settlement, basis);
            double daysInYear = DayCount.daysInYear(is1904, d_issue, d_settlement, basis);

            // Example: par 1000, rate 0.1, 180 days and a 360-day year give 1000 × 0.1 × 180 / 360
            // = 50.
            return new Double(d_par * d_rate * (double) days / daysInYear);
        }
        catch (FunctionException e)
        {
            return new FormulaError(e.m_error);
        }
        catch (Throwable e)
        {
            // Any other failure is logged under the calculation category and returned as error 2.
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds()
    {
        return argKinds;
    }
    
    public ACCRINTM()
    {
        super();
        argIndex = 85;
        flags = 1;
        resultKind = 1;
    }

    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }
}
