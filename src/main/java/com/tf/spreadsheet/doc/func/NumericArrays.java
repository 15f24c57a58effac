package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.format.SerialDateUtil;

import java.util.Calendar;

/**
 * This class provides static methods for converting/filtering Object[] values into Java numeric arrays.
 *
 */
public final class NumericArrays {
    /** Constant that presents a non-numeric value having the minimum value in array */
    public static final double INVALID = -Double.MAX_VALUE;
   /**
    * Converts the values to doubles. Values that are not numbers, booleans,
    * dates or numeric strings are left out.
    *
    * @param  values : values which maybe a mess
    * @return array of the numeric values, in their original order.
    */
   public static double[] toDoubleArrayFiltered(Object[] values) {

      // fill matrix
      double[] result = new double[values.length];
      // Slots keep their input positions, with INVALID marking values to drop. A real value equal
      // to -Double.MAX_VALUE is dropped too.
      Object value;
      for(int j = 0; j < values.length; j++) {
         value = values[j];

         // Other Number types such as Long or Float fall to the last branch and are dropped.
         if(value instanceof Integer) {
            result[j] = ((Integer)value).intValue();
         }
         else if(value instanceof Double) {
            result[j] = ((Double)value).doubleValue();
         }
         else if(value instanceof Boolean) {
            result[j] = ((Boolean)value).booleanValue() ? 1 : 0;
         }
         else if(value instanceof Calendar) {
            try {
               // A failed date conversion leaves 0, so the value is kept as 0.
               result[j] = SerialDateUtil.calendarToSerial1900((Calendar)value);
            }
            catch(Exception e) {
               // leave the value as 0
            }
         }
         else if(value instanceof String) {
            // This identity check catches only the literal ""; other empty strings fail parsing
            // below and are dropped the same way.
            if((String)value == "") {
               result[j] = NumericArrays.INVALID;
               continue;
            }
            try {
               // Java's double parsing trims whitespace and accepts forms like "1e3" (1000.0),
               // "NaN" and "Infinity".
               result[j] = new Double((String)value).doubleValue();
            }
            catch(NumberFormatException e) {
               result[j] = NumericArrays.INVALID;
            }
         }
         else {
            result[j] = NumericArrays.INVALID;
         }

      }

      int size = 0;

      for(int j = 0; j < result.length; j++) {
         if(result[j] != NumericArrays.INVALID) {
            size++;
         }
      }

      // finally, compact it
      double[] compact = new double[size];

      int validIndex = 0;
      // Exactly size slots are valid, so the skip loop never runs past the end. [3, INVALID, 5]
      // becomes [3, 5].
      for(int j = 0; j < size; j++) {

         while(true) {
            if(result[validIndex] != NumericArrays.INVALID) {
               break;
            }
            validIndex++;
         }
         compact[j] = result[validIndex];
         validIndex++;
      }

      return compact;

   }
   
   /**
    * Converts Object[] to pure numeric double[], any mixed values are not allowed.
    *
    * @param  values : mixed values.
    *
    * @return pure numeric array if succeeded, null if failed.
    */
   public static double[] toStrictDoubleArray(Object[] values) {

      double[] result = new double[values.length];
      Object value;
      
      for(int j = 0; j < values.length; j++) {
         value = values[j];

         // Only Integer and Double count as numbers. Booleans, strings, null and other Number
         // types make the whole call return null.
         if(value instanceof Integer || value instanceof Double) {
            result[j] = ((Number)value).doubleValue();
         }
         
         // dates are converted to serial numbers
         else if(value instanceof Calendar) {
            try {
               // A failed date conversion leaves 0, which is kept.
               result[j] = SerialDateUtil.calendarToSerial1900((Calendar)value);
            }
            catch(Exception e) {
               // leave the value as 0
            }
         }

         // the case when value is Character, that is, is decided to be filtered.
         else if(value instanceof Character) {
            // Characters are dropped instead of failing the call.
            result[j] = NumericArrays.INVALID;
         }
         else {
            return null;
         }
      }

      int size = 0;

      for(int j = 0; j < result.length; j++) {
         if(result[j] != NumericArrays.INVALID) {
            size++;
         }
      }

      // finally, compact it
      double[] compact = new double[size];

      int validIndex = 0;
      for(int j = 0; j < size; j++) {

         while(true) {
            if(result[validIndex] != NumericArrays.INVALID) {
               break;
            }
            validIndex++;
         }
         compact[j] = result[validIndex];
         validIndex++;
      }

      return compact;
   }
}
