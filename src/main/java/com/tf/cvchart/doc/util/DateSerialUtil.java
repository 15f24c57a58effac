/*
 * Converts spreadsheet date serials to whole days, months or years counted from the 1900 or 1904
 * base, and back again; baseUnit 0 is days, 1 months and 2 years. fromSerialUnit rebuilds the date
 * on one static calendar shared by every call.
 */
package com.tf.cvchart.doc.util;

import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateSerialUtil{

   private static FormatEntry serialConverter;
   public static final long EPOCH_1900 = new Date("1900/01/00").getTime();
   public static final long EPOCH_1904 = new Date("1904/01/00").getTime();
   private static final GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
   private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   
   public static int toSerialUnit(double value, short baseUnit, boolean use1904) throws SerialNumberConversionException
   {
      int year, month;

      // Year and month are derived before the switch, so a conversion exception can arise even for
      // base unit 0.
      year = SerialDateUtil.getYearFromSerial(use1904, value);
      month = SerialDateUtil.getMonthFromSerial(use1904, value);

      switch (baseUnit) {
         case 0:
            return (int)value;
         case 1:
            if(use1904)
               year = year - 1904;
            else
               year = year - 1900;

            // E.g. a 1900-based serial in March 1901 gives 1 * 12 + 2 = 14.
            return (int)( (year * 12 + (month - 1)));
         case 2:
            if(use1904)
               year = year - 1904;
            else
               year = year - 1900;

            return year;
         default:
            throw new IllegalArgumentException("Base unit must be 0, 1, 2");
      }
   }
   
   public static int fromSerialUnit(double value, short baseUnit, boolean use1904) throws SerialNumberConversionException
   {
      
      // Each call resets the shared calendar's date to January 1 of the base year, so the added
      // amount never builds on an earlier call's date.
      GregorianCalendar greg = calendar;
      
      if(use1904){
         greg.set(1904, GregorianCalendar.JANUARY, 1);
      } else{
         greg.set(1900, GregorianCalendar.JANUARY, 1);
      }
      
      switch (baseUnit) {
         case 0:
            return (int)value;
         case 1:
               // Adding 14 months to 1 January 1900 gives 1 March 1901, so a month index maps back
               // to the first day of its month.
               greg.add(GregorianCalendar.MONTH, (int)value);
               return (int)SerialDateUtil.calendarToSerial(use1904, greg);
         case 2:
               greg.add(GregorianCalendar.YEAR, (int)value);
               return (int)SerialDateUtil.calendarToSerial(use1904, greg);
         default:
            throw new IllegalArgumentException("base unit must be 0,1,2");
      }
   }
}
