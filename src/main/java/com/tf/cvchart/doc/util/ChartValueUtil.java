/*
 * Resolves a ConditionalFormatValue to a concrete number using a range's min, max and sorted
 * values, and gathers the numeric cells of a sheet's referenced areas in ascending order. The
 * percentile case of computeValue interpolates within such an ascending array. Values given as
 * formula bytes are evaluated through the workbook's formula functions, with the sheet's index as
 * context.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvcalc.doc.ConditionalFormatValue;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;

import java.util.Iterator;
import java.util.TreeMap;

public final class ChartValueUtil{

   /**
    * Compute the actual value for the specified ConditionalFormatValue.
    *
    * @param cellValue
    *            ConditionalFormatValue
    * @param min
    *            min value
    * @param max
    *            max value
    * @param values
    *            the series values
    * @return
    *            the actual value
    */
   public static double computeValue(Sheet sheet, ConditionalFormatValue cellValue, double min, double max, double[] values)
   {
      Object obj = null;
      double d = cellValue.number;
      // When formula bytes are present they override number; a failed evaluation or a non-Double
      // result leaves d at 0.
      if (cellValue.bytes != null) {
         try{
            Spreadsheet book = sheet.getBook();
            obj = book.getFormulaTable().getFunctions().evaluateBytes(100, cellValue.bytes, book.getSheetIndex(sheet.sheetName));
         }catch(LabelFormulaException e){
            e.printStackTrace();
         }

         if(obj != null && obj instanceof Double)
            d = ((Double) obj).doubleValue();
         else
            d = 0;
      }

      switch (cellValue.kind) {
         case 1: // the value itself
            return d;
         case 2: // the lowest value
            return min;
         case 3: // the highest value
         case 9:
            return max;
         case 4: // percent of the range
            // E.g. min 10, max 30, d 25 gives 20 * 25 / 100 + 10 = 15.
            return (max - min) * d / 100.0 + min;
         // values must be ascending. With 5 values and d 30, p = 30 / (100 / 4) = 1.2, so v =
         // values[1] + 0.2 * (values[2] - values[1]).
         case 5: { // percentile of the sorted values
            int count = values.length;
            double v;
            if (count == 1) {
               v = values[0];
            } else {
               double d2 = (double) (count - 1);
               double p = d / (100.0 / d2);
               int x1 = (int) p;
               // At d 100, p equals count - 1 and x1 + 1 would run past the end, so the last value
               // is returned directly.
               if(Math.abs(p-d2)< 0.0000001){
                  v = values[count-1];
               } else{
                  double lower = values[x1 + 1];
                  double lowest = values[x1];
                  v = (p - (double) x1) * 100.0 * ((lower - lowest) / 100.0) + lowest;
               }
            }
            return v;
         }
         case 7: // result of the formula
            try{
               Spreadsheet book = sheet.getBook();
               obj = book.getFormulaTable().getFunctions().evaluateBytes(103, cellValue.bytes, book.getSheetIndex(sheet.sheetName));

               // Integer, Double or Float results are widened to double; anything else, or a
               // failed evaluation, breaks out to the final 0.
               if(obj instanceof Integer)
                  return (Integer)obj;
               else if(obj instanceof Double)
                  return ((Double) obj).doubleValue();
               else if(obj instanceof Float)
                  return (Float) obj;
            }catch(LabelFormulaException e){
               e.printStackTrace();
            }
            break;
         case 8: { // the lowest value if negative, otherwise zero
            if (min < 0.0)
               return min;
            else
               return 0.0;
         }
      }
      return 0.0;
   }

   /**
    * Despite its name, the result keeps duplicates: each numeric value appears as often as it
    * occurred. Cells 3, 1, 3 give {1=1, 3=2} in the map and then [1, 3, 3].
    */
   public static double[] collectDistinctValues(Sheet sheet, int index) {
      TreeMap map = new TreeMap();
      AreaList group = sheet.noteList.getRef(index);
      int count = 0;
      // Only the first getCountVisible() areas of the group are scanned, each over its inclusive
      // row and column bounds.
      for (int i = 0; i < group.getCountVisible(); i++) {
         CellRange area = group.getArea(i);
         for (int row = area.firstRow; row <= area.lastRow; row++) {
            for (int col = area.firstCol; col <= area.lastCol; col++) {
               Cell cell = sheet.getCell(row, col);
               if (!cell.isNumeric()) {
                  continue;
               }
               double d = cell.getNumber();
               if (map.containsKey(d)) {
                  map.put(d, ((Integer) map.get(d)).intValue() + 1);
               } else {
                  map.put(d, 1);
               }
               count++;
            }
         }
      }

      // count now equals the number of numeric cells, so the array is filled exactly; the TreeMap
      // yields keys in ascending order.
      double[] values = new double[count];
      count = 0;
      Iterator it = map.keySet().iterator();
      while (it.hasNext()) {
         double key = ((Double) it.next()).doubleValue();
         int repeat = ((Integer) map.get(key)).intValue();
         for (int i = 0; i < repeat; i++) {
            values[count++] = key;
         }
      }
      return values;
   }

}
