/*
 * Returns the largest value over all arguments, each unwrapped from an ArgumentValue first. Inline
 * arrays contribute only their Number entries and stop on the first ErrorValue with that error's
 * code. Cell regions and ranges are fed area by area to FunctionDispatcher.evaluateFunction with
 * one shared MaxAccumulator, whose maximum is merged in after the loop. An EmptyValue counts as 0,
 * and any other argument goes through NumberConversions.toNumber. The running maximum starts at
 * -Double.MAX_VALUE, which also marks that no value was found and is then turned into 0; in array
 * mode the result is wrapped in a 1x1 array.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MAXA
  extends BaseFunction
{
  private FunctionDispatcher helper = new FunctionDispatcher();
  private static final int[] argTypes = { 6 };
  
  public MAXA()
  {
    this.resultType = 1;
    this.argIndex = 5;
    this.flags = 1;
  }
  
  @Override
  public final boolean isArray()
  {
    return true;
  }
  
  @Override
  public final boolean isRangeArg()
  {
    return false;
  }
  
  @Override
  public final Object evaluate(Spreadsheet book, Object[] args, int sheet, int row, int col, int refRow, int refCol, byte evalMode, boolean option)
  {
    try
    {
      // The workbook's 1904 date-system flag, handed to each scalar conversion below.
      boolean enabled = book.getThemeSet().isDate1904();
      MaxAccumulator accumulator = new MaxAccumulator((byte) 0);
      double max = -Double.MAX_VALUE;
      for (int i = 0; i < args.length; i++)
      {
        Object arg = args[i];
        if ((arg instanceof ArgumentValue)) {
          arg = ((ArgumentValue)arg).getValue();
        }
        if ((arg instanceof Object[][]))
        {
          Object[][] table = (Object[][])arg;
          double arrayMax = -Double.MAX_VALUE;
          for (int j = 0; j < table.length; j++)
          {
            Object[] rowValues = table[j];
            for (int k = 0; k < rowValues.length; k++)
            {
              Object value = rowValues[k];
              // Entries that are neither Number nor ErrorValue, such as strings or Boolean values,
              // are skipped; for example {{-5, "x"}} contributes -5.
              if ((value instanceof Number))
              {
                double number = ((Number)value).doubleValue();
                arrayMax = Math.max(arrayMax, number);
              }
              else if ((value instanceof ErrorValue))
              {
                throw new FunctionException(((ErrorValue)value).getValue());
              }
            }
          }
          max = Math.max(max, arrayMax);
        }
        else if ((arg instanceof CellRegion))
        {
          AreaList region = (CellRegion)arg;
          // Only the first getCountVisible() areas of the region are evaluated.
          for (int m = 0; m < region.getCountVisible(); m++) {
            FunctionDispatcher.evaluateFunction(book, sheet, region.getArea(m), accumulator);
          }
        }
        else if (((arg instanceof CellRange)) && (!(arg instanceof ErrorValue)))
        {
          FunctionDispatcher.evaluateFunction(book, sheet, (CellRange)arg, accumulator);
        }
        else if ((arg instanceof EmptyValue))
        {
          max = Math.max(max, 0.0D);
        }
        else
        {
          double number = NumberConversions.toNumber(book, enabled, false, arg);
          max = Math.max(max, number);
        }
      }
      // Example: arguments 3, an EmptyValue and {{-5}} give max(3, 0, -5) = 3 before the
      // accumulator's maximum is merged.
      max = Math.max(max, accumulator.maximum);
      // no value was found
      if (max == -Double.MAX_VALUE) {
        max = 0.0D;
      }
      Double result = new Double(max);
      if (FormulaUtils.isArrayMode(evalMode)) {
        return new Object[][] { { result } };
      }
      return result;
    }
    catch (FunctionException e)
    {
      byte b = e.m_error;
      return new FormulaError(b);
    }
    catch (Throwable t)
    {
      return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte)2);
    }
  }
  
  @Override
  public final int[] getArgKinds()
  {
    return argTypes;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
}
