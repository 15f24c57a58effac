/*
 * Computes the fraction of a year between two date serial numbers for a formula cell, using a
 * day-count rule picked by an optional basis argument. evaluate reads the start date, end date and
 * basis through the shared single-value calculator. It passes them to the static yearFrac together
 * with the workbook's 1904-date setting, then returns the absolute value, so swapping the dates
 * never changes the sign. yearFrac is public and static, so other code can call it without an
 * instance. Basis 0 and 4 delegate to DAYS360.days360, basis 1 averages real calendar-year
 * lengths, and bases 2 and 3 divide the plain day difference by a fixed divisor.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DAYS360;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class YEARFRAC extends BaseFunction
{
	@Override
	public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
	{
		// A FunctionException from argument evaluation or from yearFrac becomes a FormulaError
		// carrying its code; any other Throwable is logged under the calculation category and
		// turned into an error value with code 2.
		try {
            SingleValueFunction calc = BaseFunction.getCacheC(spread);
            double ret;

            calc.setRangeArguments(row, column, refSheet, 0, 0);
            double start = calc.evaluateValue(arg[0]);
            double end = calc.evaluateValue(arg[1]);

            // The calculator is reconfigured after both dates are read and before the optional
            // basis is evaluated, so the basis is read under different range settings than the
            // dates; keep that order when adding arguments.
            calc.setRangeArguments(row, column, refSheet, Integer.MIN_VALUE, 0);
            calc.setValue(8, (byte)0);

            // Basis defaults to 0 when only two arguments are supplied; toInt converts the
            // evaluated number before it reaches the switch in yearFrac.
            int arg3 = 0;
            if (arg.length == 3)
            {
                arg3 = BaseFunction.toInt(calc.evaluateValue(arg[2]));
            }

            ret = yearFrac(spread.getThemeSet().isDate1904(), true, start, end, arg3);

            // Bases 2 and 3 yield a negative fraction when end precedes start, so the absolute
            // value makes the result independent of argument order.
            return new Double(Math.abs(ret));
		} catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}





    /**
     * With use1x both serial numbers are floored first: 45000.75 and 45001.25 become 45000 and
     * 45001, giving one whole day instead of half a day under basis 3.
     */
    public static final double yearFrac(boolean date1904, boolean use1x, double start, double end, int basis) throws FunctionException
    {
        if (use1x)
        {
            start = Math.floor(start);
            end = Math.floor(end);
        }
	    switch (basis)
	    {
            case 0:
                return DAYS360.days360(date1904, start, end, false) / 360.0;
            case 1:
                try {
                    // The swap guarantees startYear <= endYear, so the year loop runs at least
                    // once and the divisor computed after it is never zero.
                    if (start > end)
                    {
                        double temp = start;
                        start = end;
                        end = temp;
                    }
                    int startYear = SerialDateUtil.toCalendar(date1904, start).get(Calendar.YEAR);
                    int endYear = SerialDateUtil.toCalendar(date1904, end).get(Calendar.YEAR);

                    GregorianCalendar calendar = new GregorianCalendar();
                    double averageDate = 0;
                    // Every calendar year touched by the span counts, including partial ones.
                    // Example: start in 2019 and end in 2020 sum 365 + 366 = 731 over 2 years, so
                    // the average year is 365.5 days and a 365.5-day span gives exactly 1.0.
                    for (int year = startYear; year <= endYear; year++)
                    {
                        if (calendar.isLeapYear(year))
                        {
                            averageDate += 366;
                        }
                        else
                        {
                            averageDate += 365;
                        }
                    }
                    averageDate /= (endYear - startYear + 1);
                    return (end - start) / averageDate;
                }
                catch (SerialNumberConversionException e)
                {
                    // A serial number that cannot be converted to a calendar date is reported as
                    // function error 5.
                    throw new FunctionException((byte) 5);
                }
            case 2:
                return (end - start) / 360.0;
	        case 3:
	            return (end - start) / 365.0;
            case 4:
                return DAYS360.days360(date1904, start, end, true) / 360.0;
            default:
                // Any basis outside 0 to 4, negative values included, is rejected with error 5.
                throw new FunctionException((byte) 5);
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

    public YEARFRAC()
    {
        argIndex = 0x000E;
        flags = 1;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }

    /**
     * Three entries, matching the two dates and the optional basis that evaluate reads; argFlags
     * below has the same length.
     */
    private static final int[] argTypes = {
            3, 3,
            3
    };

    private static final int[] argFlags = {
            1,
            1,
            1
    };
}
