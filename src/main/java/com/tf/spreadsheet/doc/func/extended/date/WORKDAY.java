package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.statistical.QuickSort;

/**
 * Moves a start serial date by a number of weekdays, skipping weekend days and any listed holidays
 * that fall on weekdays.
 */
public class WORKDAY extends BaseFunction
{
    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        try {
            SingleValueFunction calc = BaseFunction.getCacheC(spread);
            calc.setArgs(row, column, refSheet);
            double start = calc.evaluateValue(arg[0]);
            // The day count is converted to a long here, so any fraction is dropped before workday
            // sees it.
            long days = BaseFunction.toLong(calc.evaluateValue(arg[1]));
            double[] holidays = null;
            // The holiday list is optional. With two arguments holidays stays null and workday
            // skips the holiday pass.
            if (arg.length == 3)
            {
                ValueCollectorFunction collector = BaseFunction.getCacheB(spread);
                collector.setArguments(row, arg[2]);
                holidays = collector.collectValues();
            }
            double ret = workday(spread.getThemeSet().isDate1904(), start, days, holidays);
            return new Double(ret);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }





    /**
     * Both the start date and the raw date + days must be valid serials for the chosen date
     * system, otherwise error code 5 is thrown. The result is truncated to a whole serial.
     */
    public static final double workday(boolean date1904, double date, long days, double[] holidays) throws FunctionException
    {
        if (SerialDateUtil.isValidSerial(date1904, date) && SerialDateUtil.isValidSerial(date1904, date + days))
        {
            // number of weekdays after or before date.
            boolean sign = days > 0;
            int startWeekday = SerialDateUtil.getWeekday(date1904, date);

            double ret = date + days;
            if (sign)
            {
                // Each table has seven entries, one per value getWeekday can return. Example with
                // startWeekday 1 (limit 0, offset 0) and days 7: date + 0 + 7 / 5 * 7 + 7 % 5 =
                // date + 9.
                if (days >= forwardStartLimits[startWeekday])
                {
                    ret = date + forwardDayOffsets[startWeekday] + (days - forwardStartLimits[startWeekday]) / 5L * 7 + (days - forwardStartLimits[startWeekday]) % 5L;
                }
            }
            else
            {
                if (days <= backwardStartLimits[startWeekday])
                {
                    // For negative counts, Java's division and remainder both round toward zero,
                    // so both terms stay zero or negative.
                    ret = date + backwardDayOffsets[startWeekday] + (days - backwardStartLimits[startWeekday]) / 5L * 7 + (days - backwardStartLimits[startWeekday]) % 5L;
                }
            }

            if (holidays != null)
            {
                // Sorting keeps duplicates adjacent for the last check. It also lets each
                // extension of ret bring later holidays into range.
                holidays = QuickSort.sort(holidays);

                double last = Double.NaN;
                if (sign)
                {
                    for (int i = 0; i < holidays.length; i++)
                    {
                        // Holidays on weekend days are ignored because the weekday arithmetic
                        // above already skips those days.
                        if (last != holidays[i] && !SerialDateUtil.isWeekend(date1904, holidays[i]) &&
                            holidays[i] >= date && holidays[i] <= ret)
                        {
                            int endWeekday = SerialDateUtil.getWeekday(date1904, ret);
                            // Each counted holiday pushes ret one weekday further. From weekday 5
                            // that is three days ahead.
                            if (endWeekday == 5)
                            {
                                ret = ret + 3;
                            }
                            else
                            {
                                ret = ret + 1;
                            }
                        }
                        last = holidays[i];
                    }
                }
                else
                {
                    // The loop walks from the latest holiday down, so ret keeps moving back as
                    // holidays are found.
                    for (int i = holidays.length - 1; i >= 0; i--)
                    {
                        if (last != holidays[i] && !SerialDateUtil.isWeekend(date1904, holidays[i]) &&
                            holidays[i] <= date && holidays[i] >= ret)
                        {
                            int endWeekday = SerialDateUtil.getWeekday(date1904, ret);
                            if (endWeekday == 1)
                            {
                                ret = ret - 3;
                            }
                            else
                            {
                                ret = ret - 1;
                            }
                        }
                        last = holidays[i];
                    }
                }
            }
            // The cast truncates toward zero.
            return (long)ret;
        }
        else
        {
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

    public WORKDAY()
    {
        argIndex = 0x000D;
        flags = 1;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }

    private final static int[] forwardStartLimits = new int[] {1, 0, 4, 3, 2, 1, 1};
    private final static int[] forwardDayOffsets  = new int[] {1, 0, 6, 5, 4, 3, 2};
    private final static int[] backwardStartLimits = new int[] {-1, -1, -2, -3, -4, 0, -1};
    private final static int[] backwardDayOffsets  = new int[] {-2, -3, -4, -5, -6, 0, -1};

    private static final int[] argTypes = {
            3, 3,
            3
    };

    private static final int[] argFlags = {
            1,
            1,
            3
    };

}
