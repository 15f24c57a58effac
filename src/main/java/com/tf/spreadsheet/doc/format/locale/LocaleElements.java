/*
 * Holds a locale's display and pattern strings as named string arrays for lookup by key. The
 * constructor runs initElements, which builds the default table in elements only while that field
 * is still null. localize then derives altElements from that table. It makes a shallow copy whose
 * month names, weekday names, AM/PM markers, separators and currency symbol come from the
 * java.text symbols of the given locale. localize returns early once altElements is already set.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;
import java.util.Map;

public class LocaleElements {
  
  /**
   * The table that the formats read: never filled here; each locale table fills it (LocaleElements_ar
   * by hand, the others through localize), and the provider sets it to elements for the default.
   */
  public Map<String, String[]> altElements = null;
  
  /**
   * Default table keyed by names such as MonthNames or DatePatterns. Positions inside each array
   * matter: localize, for one, writes positions 0 and 1 of NumberElements.
   */
  public Map<String, String[]> elements = null;

  public LocaleElements() {

    // Dispatched virtually, so a subclass override runs here during super construction, before the
    // subclass constructor body.
    initElements();
  }

  public void initElements() {
    // The null check makes repeat calls no-ops. Capacity 35 is rounded by HashMap to 64 buckets,
    // so the 30 keys put below fit without a resize.
    if (elements == null) {
      synchronized (LocaleElements.class) {
        elements = new HashMap<String, String[]>(35);
        elements.put("charSeparator", (new String[] {
            "\\"
        }));
        // Lookups must use this exact key spelling.
        elements.put("dateSeperator", (new String[] {
            "/"
        }));
        elements.put("YearTables", (new String[] {
            "0"
        }));
        // Thirteen entries, the last one empty. This is the same shape DateFormatSymbols.getMonths
        // returns, so localize can swap in the locale's array without shifting indexes; January
        // sits at 0.
        elements.put("MonthNames", (new String[] {
            "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December", ""
        }));
        elements.put("MonthAbbreviations", (new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec", ""
        }));
        elements.put("ShortestMonthNames", (new String[] {
            "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D", ""
        }));
        // Sunday first, seven entries; localize keeps this order by taking indexes 1 to 7 of the
        // locale's weekday array.
        elements.put("DayNames", (new String[] {
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday"
        }));
        elements.put("DayAbbreviations", (new String[] {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
        }));
        elements.put("AmPmMarkers", (new String[] {
            "AM", "PM"
        }));
        elements.put("APMarkers", (new String[] {
            "A", "P"
        }));
        elements.put("Eras", (new String[] {
            "BC", "AD"
        }));
        // localize writes the decimal separator into position 0 and the grouping separator into
        // position 1, and leaves position 2 as it is.
        elements.put("NumberElements", (new String[] {
            ".", ",", ","
        }));
        elements.put("DateElements", (new String[] {
            "y", "m", "d", "/", "h", "m", "s", ":"
        }));
        elements.put("CurrencyElements", (new String[] {
            "$", "2", "t"
        }));
        elements.put("ColorElements", (new String[] {
            "Black", "Blue", "Cyan", "Green", "Magenta", "Red", "White", "Yellow"
        }));
        elements.put("GeneralNames", (new String[] {
            "General"
        }));
        elements.put("DefaultDatePatterns", (new String[] {
            "mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss"
        }));
        elements.put("NumberPatterns", (new String[] {
            "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
        }));
        elements.put("CurrencyPatterns", (new String[] {
            "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0",
            "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
        }));
        elements.put("DatePatterns", (new String[] {
            "m/d/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "m/d;@", "m/d/yy;@",
            "mm/dd/yy;@", "[$-409]d\\-mmm;@", "[$-409]d\\-mmm\\-yy;@", 
            "[$-409]dd\\-mmm\\-yy;@", "[$-409]mmm\\-yy;@", "[$-409]mmmm\\-yy;@",
            "[$-409]mmmm\\ d\\,\\ yyyy;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@",
            "m/d/yy\\ h:mm;@", "[$-409]mmmmm;@", "[$-409]mmmmm\\-yy;@", "m/d/yyyy;@",
            "[$-409]d\\-mmm\\-yyyy;@"
        }));
        elements.put("TimePatterns", (new String[] {
            "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@",
            "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]:mm:ss;@",
            "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@"
        }));
        elements.put("SpecialPatterns", (new String[] {
            "00000", "00000\\-0000", "[<=9999999]###\\-####;\\(###\\)\\ ###\\-####",
            "000\\-00\\-0000"
        }));
        // An empty array rather than null, so a lookup of this key gets a zero-length result.
        elements.put("CustomPatterns", (new String[] {
        }));
        elements.put("DateInputPattern", (new String[] {
            "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy",
            "[$-409]d\\-mmm;@", "d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy",
            "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm",
            "[$-409]mmmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@",
            "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm",
            "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy",
            "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@", "h:mm",
            "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss",
            "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@",
            "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@",
            "m/d/yyyy\\ h:mm", "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@",
            "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm",
            "mmm\\-yy", "yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", "",
            "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
            "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm",
            "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
            "dd mm\\, yyyy", "dd\\-mmm\\-yy", "yyyy/mm/dd\\ hh:mm:ss\\ AM/PM",
            "dd/mm/yyyy\\ hh:mm"
        }));
        elements.put("NumDB", (new String[] {
            "\uFF10\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D",
            "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", 
            "\uF9B2\u58F9\u8CB3\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D", 
            "\u62FE\u767E\u9621\u842C\u5104\u5146", "Y", "N", "", 
            "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", "", "", 
            "N", "N"
        }));
        elements.put("FormulaElements", (new String[] {
            ",", ",", ",", ";"
        }));
        elements.put("WriteFormatList0", (new String[] {
            "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy", "DATE \\@ MMMM d, yyyy", 
            "DATE \\@ M/d/yy", "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy",
            "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy", "DATE \\@ d MMMM yyyy",
            "DATE \\@ MMMM yy", "DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm",
            "DATE \\@ M/d/yyyy h:mm:ss am/pm", "DATE \\@ h:mm:ss am/pm",
            "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss"
        }));
        elements.put("DefaultAccountPatternType", (new String[] {
            "0", "4"
        }));
        elements.put("LogicalValues", (new String[] {
            "FALSE", "TRUE"
        }));
        elements.put("ErrorValues", (new String[] {
            "#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!"
        }));
      }
    }
  }
  /**
   * Fills altElements for a locale table: the default table with the locale's month and day
   * names, AM/PM markers, decimal and grouping separators and currency symbol.
   */
  protected final void localize(java.util.Locale locale) {
    // Once altElements is set, by a subclass or by an earlier call, the locale argument is
    // ignored.
    if (altElements != null) {
      return;
    }
    // Shallow copy: keys not replaced below share their arrays with elements, so changing an array
    // in place through either table shows in both.
    Map<String, String[]> table = new HashMap<String, String[]>(elements);
    java.text.DateFormatSymbols dates = java.text.DateFormatSymbols.getInstance(locale);
    table.put("MonthNames", dates.getMonths());
    table.put("MonthAbbreviations", dates.getShortMonths());
    // getWeekdays is indexed by the Calendar day constants and leaves index 0 empty. The range 1
    // to 8, end exclusive, yields seven names from Sunday through Saturday.
    table.put("DayNames", java.util.Arrays.copyOfRange(dates.getWeekdays(), 1, 8));
    table.put("DayAbbreviations", java.util.Arrays.copyOfRange(dates.getShortWeekdays(), 1, 8));
    table.put("AmPmMarkers", dates.getAmPmStrings());
    java.text.DecimalFormatSymbols numbers = java.text.DecimalFormatSymbols.getInstance(locale);
    String decimal = String.valueOf(numbers.getDecimalSeparator());
    String grouping = String.valueOf(numbers.getGroupingSeparator());
    // Cloned so that writing the locale's separators leaves the default table's array untouched.
    // For a locale with a comma decimal and dot grouping, the result is {",", ".", ","}.
    String[] number = elements.get("NumberElements").clone();
    number[0] = decimal;
    number[1] = grouping;
    table.put("NumberElements", number);
    // Cloned for the same reason; only the symbol at position 0 changes, and positions 1 and 2
    // keep the default values.
    String[] currency = elements.get("CurrencyElements").clone();
    currency[0] = numbers.getCurrencySymbol();
    table.put("CurrencyElements", currency);
    // Assigned only after every replacement is made, so a partly built table is never stored in
    // the field.
    altElements = table;
  }
}

