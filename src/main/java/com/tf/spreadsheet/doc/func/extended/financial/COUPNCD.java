/*
 * Finds the next coupon date by shifting the previous coupon date from COUPPCD forward by one
 * coupon period. nextCouponDate works on the decoded year, month and day slots and adds 12 /
 * frequency months. It then takes the day from maturity, snapping it to the month's end where
 * needed, and re-encodes the date as a serial. ACCRINT uses this method to step its issue date
 * along the coupon schedule.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

import java.util.GregorianCalendar;

public class COUPNCD extends BaseFunction
{
    static final private int[] argTypes = new int[]
                                              {
                                              3, 3, 3, 3
                                              };
    static final private int[] argKinds = new int[]
                                              {
                                              1, 1, 1, 1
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

            double d_settlement = sf.evaluateValue(parameters[0]);
            double d_maturity = sf.evaluateValue(parameters[1]);
            int frequency = BaseFunction.toInt(new Double(sf.evaluateValue(parameters[2])));
            int basis = 0; 

            // Basis is read only when exactly four arguments are given and the fourth is not
            // empty; otherwise it stays 0.
            if (parameters.length == 4 && !(parameters[3] instanceof EmptyValue))
            {
                basis = BaseFunction.toInt(new Double(sf.evaluateValue(parameters[3])));
            }

            return new Double(nextCouponDate(book.getThemeSet().isDate1904(), d_settlement, 
            		d_maturity, frequency, basis));
        }
        catch (FunctionException e)
        {
            return new FormulaError(e.m_error);
        }
        catch (Throwable e)
        {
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

    public COUPNCD()
    {
        super();
        argIndex = 63;
        flags = 1;
        resultKind = 1;

    }

    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }

    /**
     * No checks on frequency, basis or date order run here, and settlement is not floored;
     * COUPDAYSNC validates before it calls this method.
     */
    public static double nextCouponDate(boolean mode1904, double settlement, double maturity,
            int frequency, int basis) throws FunctionException
    {
        // previous coupon date
        double result = COUPPCD.findPreviousCouponDate(mode1904, settlement, maturity, 
        		frequency, basis);

        try
        {
            // advance by the number of months in one coupon period
            int[] ymd = SerialDateUtil.decodeDate(mode1904, result);
            // Slots 1, 2 and 3 of the decoded array hold the year, month and day. Adding 6 months
            // to November gives 17, which rolls over to May of the following year.
            ymd[2] = ymd[2] + 12 / frequency;
            if (ymd[2] > 12)
            {
                ymd[1]++;
                ymd[2] = ymd[2] - 12;
            }

            // take the day of month from the maturity date
            int[] ymd2 = SerialDateUtil.decodeDate(mode1904, maturity);
            // The day comes from maturity, not from the previous coupon date, so a day clipped in
            // an earlier short month does not carry forward.
            ymd[3] = ymd2[3];

            GregorianCalendar gcalendar = new GregorianCalendar();

            // These are the month lengths for maturity's own month and for the target month; the
            // calendar instance is used only to compute them.
            int maturityDayOfMonth = COUPPCD.getDaysInMonth(gcalendar, ymd2[1], ymd2[2]);
            int nextCoupDayOfMonth = COUPPCD.getDaysInMonth(gcalendar, ymd[1], ymd[2]);

            // If maturity falls on its month's last day, the coupon date moves to the target
            // month's last day. Otherwise, a day the target month lacks is clipped to that month's
            // end. For example, a maturity day of 30 with a 28-day target month gives day 28.
            if (ymd2[3] == maturityDayOfMonth || ymd[3] > nextCoupDayOfMonth)
            {
                ymd[3] = nextCoupDayOfMonth;
            }

            // The date is re-encoded as a serial in the workbook's date system.
            result = SerialDateUtil.toSerialOrZero(mode1904, ymd[1], ymd[2], ymd[3]);
        }
        catch (SerialNumberConversionException e)
        {
            // A conversion failure in decoding or encoding becomes error 5.
            throw new FunctionException((byte) 5);
        }

        return result;
    }
}
