/*
 * Finds the smallest number among a formula's arguments, treating each argument by its runtime
 * kind. Inline arrays are scanned here. Cell regions and ranges go to FunctionDispatcher together
 * with a MinAccumulator that tracks their minimum. Empty values count as zero, and anything else
 * is converted to a number. The two running minima are merged at the end, with Double.MAX_VALUE as
 * the nothing-seen sentinel that becomes 0. The static helpers minOfRange and minOfArray apply the
 * same sentinel rule to a cursor and to a plain array.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MIN extends BaseFunction {
  private FunctionDispatcher dispatcher = new FunctionDispatcher();
  
  @Override
  public final Object evaluate(Spreadsheet sheet, Object[] args, int refCell, int refArg, int x1, int x2, int xStep, byte type, boolean evaluate) {
    try {
      // The workbook's 1904 date setting is passed to NumberConversions.toNumber for scalar
      // arguments.
      boolean lenient = sheet.getThemeSet().isDate1904();
      MinAccumulator accumulator = new MinAccumulator((byte) 0);
      
      double archivedMin = Double.MAX_VALUE;
      for (int f = 0; f < args.length; f++) {
        Object value = args[f];
        if (value instanceof ArgumentValue) {
          // Wrapped arguments are unwrapped first, so the type checks below see the underlying
          // value.
          value = ((ArgumentValue) value).getValue();
        }
        
        if ((value instanceof Object[][])) {
          Object[][] arrayValues = (Object[][])value;
          double arrayMin = Double.MAX_VALUE;
          
          for (int i = 0; i < arrayValues.length; i++)
            for (int j = 0; j < arrayValues[i].length; j++) {
              value = arrayValues[i][j];
              // Inside an array only numbers count toward the minimum. An ErrorValue aborts the
              // whole call with its own error code, and any other entry is skipped.
              if ((value instanceof Number)) {
                double longValue = ((Number)value).doubleValue();
                arrayMin = Math.min(arrayMin, longValue);
              }
              else if ((value instanceof ErrorValue))
                throw new FunctionException(((ErrorValue)value).getErrorCode());
            }
          archivedMin = Math.min(archivedMin, arrayMin);
        }
        else if ((value instanceof CellRegion)) {
          AreaList cellRgn = (CellRegion)value;
          
          // Only the first getCountVisible() areas of the region are evaluated, and each one feeds
          // the same accumulator.
          for (int i = 0; i < cellRgn.getCountVisible(); i++)
            FunctionDispatcher.evaluateFunction(sheet, refCell, cellRgn.getArea(i), accumulator);
        }
        else if (((value instanceof CellRange)) && (!(value instanceof ErrorValue))) {
          FunctionDispatcher.evaluateFunction(sheet, refCell, (CellRange)value, accumulator);
        }
        else if ((value instanceof EmptyValue)) {
          archivedMin = Math.min(archivedMin, 0.0D);
        }
        else {
          double number = NumberConversions.toNumber(sheet, lenient, false, value);
          archivedMin = Math.min(archivedMin, number);
        }
      }
      double result = Math.min(archivedMin, accumulator.min);
      // If no number was seen, both minima are still the sentinel and the result is 0. An array
      // holding only text is one such case.
      if (result == Double.MAX_VALUE) {
        result = 0.0D;
      }
      Object resObj = new Double(result);
      if (FormulaUtils.isArrayMode(type)) {
        resObj = new Object[][] { { resObj } };
      }
      return resObj;
    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }
  
  /**
   * Walks the iterator's cursor and keeps the smallest value. Entries for which nextDouble throws
   * SkipException are passed over, and a range that is empty or wholly skipped returns 0.
   */
  public static double minOfRange(ArgIterator range) {
    ArgumentCursor ac = range.createCursor();
    
    double min = Double.MAX_VALUE;
    while (ac.hasNext()) {
      try {
        double value = ac.nextDouble();
        if (min > value) {
          min = value;
        }
      }
      catch (SkipException e) {}
    }
    if (min == Double.MAX_VALUE) {
      return 0.0D;
    }
    return min;
  }
  
  /**
   * Returns the smallest element, or 0 when the array is empty.
   */
  public static double minOfArray(double[] values) {
    double min = Double.MAX_VALUE;
    for (int i = 0; i < values.length; i++) {
      double value = values[i];
      if (min > value) {
        min = value;
      }
    }
    if (min == Double.MAX_VALUE) {
      return 0.0D;
    }
    return min;
  }
  
  @Override
  public final int getArgCount() {
    return 1;
  }
  
  private static final int[] argTypes = { 6 };
  
  @Override
  public final boolean isArray() {
    return true;
  }
  
  @Override
  public final boolean isRangeArg() {
    return false;
  }
  
  @Override
  public final int[] getArgKinds() {
    return argTypes;
  }
  
  public MIN() {
    resultType = 1;
    argIndex = 102;
    flags = 1;
  }
}
