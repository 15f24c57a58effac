/*
 * Turns a subclass's number into display text: the format entry chosen by lookupFormat decides
 * whether getText renders it as a date, a time, a combined date-time or a plain number.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.format.SerialDateUtil;

/**
 * Base for numeric tokens. Subclasses supply getNumber. clone and getChars return null
 * here unless overridden.
 */
public abstract class NumericToken extends FormulaToken {
   public NumericToken(Spreadsheet wb, short xfIndex) {
      super(wb, xfIndex);
   }

   public NumericToken(FormulaToken token) {
      super(token);
   }

   /**
    * A serial outside the valid range for the workbook's date system, as given by isDate1904,
    * prints as a plain number. For a valid serial under a date-only format, 45000 keeps that
    * format and goes to formatLongDate, while 45000.25 or 0.5 switches fmt to 4 before the
    * branches below; zero never switches. The result is null when the final type is none of date,
    * time or date-and-time.
    */
   @Override
   public final String getText(Spreadsheet wb) {
      short fmtIdx = this.lookupFormat(wb);
      FormatEntry fe = (FormatEntry)wb.alignments.get(fmtIdx);
      int fmt = wb.defaultFormat.getFormatType(fe.bytes);
      double d = this.getNumber();
      if (FormatContext.isDateTimeType(fmt)) {
		 if (!SerialDateUtil.isValidSerial(wb.getThemeSet().isDate1904(), d)) {
			return FormatEntry.formatNumber(d, false);
		 } else {
			// Values that the date-only or time-only format cannot show fully fall back to type 4
			if (d != 0.0D && (d < 1.0D && d > -1.0D ? !FormatContext.isTimeType(fmt) : (double)((long)d) != d || !FormatContext.isDateType(fmt))) {
			   fmt = 4;
			}

			if (FormatContext.isDateType(fmt)) {
			   return wb.defaultFormat.formatLongDate(d, wb.getThemeSet().isDate1904());
			} else if (FormatContext.isTimeType(fmt)) {
			   return wb.defaultFormat.formatTime(d, wb.getThemeSet().isDate1904());
			} else {
			   return FormatContext.isDateAndTimeType(fmt) ? wb.defaultFormat.formatShortDate(d, wb.getThemeSet().isDate1904()) : null;
			}
		 }
      } else if (FormatContext.isNumberType(fmt) && FormatContext.isDecimalType(fmt)) {
         return FormatEntry.formatNumber(d, true);
      } else {
         return FormatEntry.formatNumber(d, false);
      }
   }

   @Override
   public Object clone() {
      return null;
   }

   @Override
   public short getType() {
      return 1;
   }

   @Override
   public final boolean isNumeric() {
      return true;
   }

   @Override
   public char[] getChars(Spreadsheet wb) {
      return null;
   }
}
