/*
 * Computes the interest accrued on a security that pays periodic coupons. evaluate converts the
 * arguments through the cached single-value helper, checks the frequency and the issue serial, and
 * hands off to calcAccruedInterest. That method anchors a coupon schedule on the first-interest
 * date and walks it from issue to settlement, summing the fraction of each coupon period that has
 * accrued. COUPNCD supplies the coupon dates, and COUPDAYSNC and COUPDAYS supply the day counts.
 * FunctionException keeps its own error code, and any other throwable is logged and returned as
 * error 2.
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
import com.tf.spreadsheet.doc.func.basic.date.DATE;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ACCRINT extends BaseFunction
{
    static final private int[] argTypes = new int[]
                                              {
                                              3, 3, 3, 3,
                                              3, 3, 3, 3
                                              };
    static final private int[] argKinds = new int[]
                                              {
                                              1, 1, 1, 1,
                                              1, 1, 1, 1
                                              };

    /**{@inheritDoc}*/
    @Override
    public final Object evaluate(Spreadsheet book, Object[] parameters, int calcR, int calcC, int callR,
            int callC, int callAct, byte funcOrigin, boolean isOpenFormula)
    {
        try
        {
            // The helper's range arguments are set before any evaluateValue call below, because
            // every argument is converted through it.
            SingleValueFunction sf = getCacheC(book);
            sf.setRangeArguments(calcR, calcC, callR, 0, 0);

            double d_issue = sf.evaluateValue(parameters[0]);
            double d_firstInterest = sf.evaluateValue(parameters[1]);
            double d_settlement = sf.evaluateValue(parameters[2]);
            double d_rate = sf.evaluateValue(parameters[3]);
            // An empty par argument defaults to 1000; any other value, including zero, is used as
            // given.
            double d_par = (parameters[4] instanceof EmptyValue) ?
            		1000.0 : sf.evaluateValue(parameters[4]);
            // Frequency is converted to an int via toInt, and the check below accepts only 1, 2 or
            // 4; any other value returns error 5.
            int frequency = BaseFunction.toInt(new Double(sf.evaluateValue(parameters[5])));

            if (frequency == 1 || frequency == 2 || frequency == 4)
            {
                // The workbook's date-system flag decides how serial numbers map to calendar
                // dates, both here and in every helper called below.
                boolean is1904 = book.getThemeSet().isDate1904();
                if (!SerialDateUtil.isValidSerial(is1904, d_issue))
                {
                    return new FormulaError((byte) 5);
                }
                // Basis is read only when a seventh argument is present; otherwise it defaults to
                // 0.
                int basis = (parameters.length >= 7) ?
                        BaseFunction.toInt(new Double(sf.evaluateValue(parameters[6]))) : 0;

                return new Double(calcAccruedInterest(is1904, d_issue, d_firstInterest,
                        d_settlement, d_rate, d_par, (double) frequency, 
                        basis));
            }
            else
            {
                return new FormulaError((byte) 5);
            }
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

    private static double calcAccruedInterest(boolean mode1904, double issue,
            double firstInterest, double settlement, double rate,
            double par, double freq, int basis) throws FunctionException
    {
        double accruedInterest = 0;

        try
        {
            GregorianCalendar sCalendar = (GregorianCalendar) SerialDateUtil.toCalendar(mode1904, settlement);
            Calendar ciCalendar = (GregorianCalendar) SerialDateUtil.toCalendar(mode1904, firstInterest);
            // When the first-interest date is not after settlement, it is replaced by the same
            // month and day in the year after settlement's year. This puts the anchor past
            // settlement, so the coupon steps below can reach it.
            if (!(firstInterest > settlement))
            {
                int nextYear = sCalendar.get(Calendar.YEAR) + 1;
                int month = ciCalendar.get(Calendar.MONTH) + 1;
                int day = ciCalendar.get(Calendar.DAY_OF_MONTH);

                // A 29 February anchor becomes 28 February when the target year is not a leap
                // year. isLeapYear is an instance method that takes any year, so settlement's
                // calendar can test nextYear.
                if (!sCalendar.isLeapYear(nextYear) && (month == 2 && day == 29))
                    day -= 1;

                firstInterest = DATE.toSerial(mode1904, nextYear, month, day);
            }

            // Each pass adds the share of the coupon period from issue to its next coupon date,
            // then moves issue onto that date. The loop stops once issue reaches or passes
            // settlement. COUPDAYSNC throws error 5 if issue is not before the anchor.
            for (; issue < settlement; issue = COUPNCD.nextCouponDate(mode1904,
                    issue, firstInterest, (int) freq, basis))
            {
                accruedInterest += COUPDAYSNC.daysToNextCouponDate(mode1904, issue, firstInterest, (int) freq, basis)
                        / COUPDAYS.daysInCouponPeriod(mode1904, issue, firstInterest, (int) freq, basis);
            }

            // If the last step overshot settlement, the part of that period still ahead of
            // settlement is taken back out. Example: issue on a coupon date and settlement halfway
            // through that period; the loop adds 1, issue jumps past settlement, and this step
            // subtracts 0.5, leaving 0.5.
            if (issue > settlement)
            {
                accruedInterest -= COUPDAYSNC.daysToNextCouponDate(mode1904, settlement, firstInterest,
                        (int) freq, basis) / COUPDAYS.daysInCouponPeriod(mode1904, settlement, firstInterest,
                        (int) freq, basis);
            }
        }
        catch (SerialNumberConversionException e)
        {
            // Calendar conversion failures for the settlement or first-interest dates become error
            // 5.
            throw new FunctionException((byte) 5);
        }

        // Example: par 1000, rate 0.1, summed fraction 0.5 and frequency 2 give 1000 × 0.1 × 0.5 /
        // 2 = 25.
        return par * rate * accruedInterest / freq;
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

    public ACCRINT()
    {
        super();
        argIndex = 78;
        flags = 1;
        resultKind = 1;

    }

    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }
}
