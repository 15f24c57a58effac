/*
 * Supplies its own full table, written straight into altElements rather than derived through
 * localize. The base constructor's initElements call dispatches to the override here, which fills
 * altElements; this constructor's own later call then finds the field set and returns. The base
 * initElements never runs for this class, so elements stays null and altElements alone carries
 * data. Its 30 keys match the base table's keys. Escaped strings replace the default month names,
 * weekday names, AM/PM markers, colour names and currency symbol, and several separators and
 * patterns also differ.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_ar extends LocaleElements {

  public LocaleElements_ar() {

    initElements();
  }

  /**
   * Final, so subclasses of this class cannot replace the table it builds.
   */
  @Override
  public final void initElements() {

    // The null check makes repeat calls no-ops. The lock is this class's own, separate from the
    // one the base table uses.
    if (altElements == null) {
      synchronized (LocaleElements_ar.class) {
        // Capacity 35 rounds up to 64 buckets, which holds the 30 keys below without a resize.
        altElements = new HashMap<String, String[]>(35);
        altElements.put("charSeparator", (new String[] {
            "\\"
        }));
        altElements.put("dateSeperator", (new String[] {
            "/"
        }));
        altElements.put("YearTables", (new String[] {
            "0"
        }));
        // Thirteen entries, the last one empty, keeping the base table's month indexing.
        altElements.put("MonthNames", (new String[] {
            "\u064A\u0646\u0627\u064A\u0631",
            "\u0641\u0628\u0631\u0627\u064A\u0631",
            "\u0645\u0627\u0631\u0633",
            "\u0623\u0628\u0631\u064A\u0644",
            "\u0645\u0627\u064A\u0648",
            "\u064A\u0648\u0646\u064A\u0648",
            "\u064A\u0648\u0644\u064A\u0648",
            "\u0623\u063A\u0633\u0637\u0633",
            "\u0633\u0628\u062A\u0645\u0628\u0631",
            "\u0623\u0643\u062A\u0648\u0628\u0631",
            "\u0646\u0648\u0641\u0645\u0628\u0631",
            "\u062F\u064A\u0633\u0645\u0628\u0631", ""
        }));
        // Abbreviations stay identical to the default table's, while the full names above differ.
        altElements.put("MonthAbbreviations", (new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec", ""
        }));
        altElements.put("ShortestMonthNames", (new String[] {
            "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N",
            "D", ""
        }));
        altElements.put("DayNames", (new String[] {
            "\u0627\u0644\u0623\u062D\u062F",
            "\u0627\u0644\u0627\u062B\u0646\u064A\u0646",
            "\u0627\u0644\u062B\u0644\u0627\u062B\u0627\u0621\u202C",
            "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621\u202C",
            "\u0627\u0644\u062E\u0645\u064A\u0633",
            "\u0627\u0644\u062C\u0645\u0639\u0629",
            "\u0627\u0644\u0633\u0628\u062A"
        }));
        altElements.put("DayAbbreviations", (new String[] {
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
        }));
        // Two escaped markers at the positions AM and PM hold in the base table.
        altElements.put("AmPmMarkers", (new String[] {
            "\u0635", "\u0645"
        }));
        altElements.put("APMarkers", (new String[] {
            "A", "P"
        }));
        altElements.put("Eras", (new String[] {
            "BC", "AD"
        }));
        // Positions 0 and 1 match the default; position 2 is ';' here where the default has ','.
        altElements.put("NumberElements", (new String[] {
            ".", ",", ";"
        }));
        altElements.put("DateElements", (new String[] {
            "y", "m", "d", "/", "h", "m", "s", ":"
        }));
        altElements.put("CurrencyElements", (new String[] {
            "\u0631.\u0633.\u200F", "2", "t"
        }));
        // Eight entries, with the same count and positions as the default ColorElements, each one
        // an escaped string.
        altElements.put("ColorElements", (new String[] {
            "\u0623\u0633\u0648\u062F",
            "\u0623\u0632\u0631\u0642",
            "\u0633\u0645\u0627\u0648\u064A",
            "\u0623\u062E\u0636\u0631",
            "\u0623\u0631\u062C\u0648\u0627\u0646\u064A",
            "\u0623\u062D\u0645\u0631",
            "\u0623\u0628\u064A\u0636",
            "\u0623\u0635\u0641\u0631"
        }));
        altElements.put("GeneralNames", (new String[] {
            "General"
        }));
        altElements.put("DefaultDatePatterns", (new String[] {
            "mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss"
        }));
        altElements.put("NumberPatterns", (new String[] {
            "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ",
            "0_ ;[Red]\\-0\\ "
        }));
        altElements.put("CurrencyPatterns", (new String[] {
            "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)",
            "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
        }));
        // This list replaces the default one. Most entries open with a bracketed [$-...] prefix,
        // several follow it with B1 or B2, and many put d before m, the reverse of the default's
        // m/d/yyyy.
        altElements.put("DatePatterns", (new String[] {
            "[$-1170000]B2dd/mm/yyyy;@",
            "[$-1170000]B2dd/mm/yy;@",
            "[$-1170000]B2yyyy\\-mm\\-dd;@",
            "[$-2170000]B2dd/mm/yyyy;@",
            "[$-2170000]B2dd/mm/yy;@",
            "[$-2170000]B2yyyy\\-mm\\-dd;@",
            "[$-1170401]B2dd\\ mmmm\\,\\ yyyy;@",
            "[$-1170401]B2dddd\\,\\ dd\\ mmmm\\,\\ yyyy;@",
            "[$-1020000]B1d\\ mmmm\\ yyyy;@",
            "[$-2020000]B1d\\ mmmm\\ yyyy;@",
            "[$-10C0000]d\\ mmmm\\ yyyy;@",
            "[$-20C0000]d\\ mmmm\\ yyyy;@", "dd/mm/yyyy",
            "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
            "[$-1010000]d/m/yyyy;@", "[$-1010000]yyyy/mm/dd;@",
            "[$-1010401]d/m/yyyy\\ h:mm\\ AM/PM;@",
            "[$-1010409]d/m/yyyy\\ h:mm\\ AM/PM;@",
            "[$-2010000]d/mm/yyyy;@", "[$-2010000]yyyy/mm/dd;@",
            "[$-2010401]d/mm/yyyy\\ h:mm\\ AM/PM;@",
            "[$-10A0000]d\\ mmmm\\ yyyy;@",
            "[$-20A0000]d\\ mmmm\\ yyyy;@",
            "[$-1090000]d\\ mmmm\\ yyyy;@",
            "[$-2090000]d\\ mmmm\\ yyyy;@",
            "[$-10B0000]d\\ mmmm\\ yyyy;@",
            "[$-20B0000]d\\ mmmm\\ yyyy;@",
            "[$-1060000]B2d/mm/yyyy;@",
            "[$-1060000]B2yyyy/mm/dd;@",
            "[$-1060401]B2d/mm/yyyy\\ h:mm\\ AM/PM;@",
            "[$-1060409]B2d/mm/yyyy\\ h:mm\\ AM/PM;@",
            "[$-2060000]B2d/mm/yyyy;@",
            "[$-2060000]B2yyyy/mm/dd;@",
            "[$-2060401]B2d/mm/yyyy\\ h:mm\\ AM/PM;@",
            "[$-2060401]B2d\\ mmmm\\ yyyy;@",
            "[$-1060401]B2d\\ mmmm\\ yyyy;@"
        }));
        // The first entry matches the default's first. The rest form two groups of three with the
        // same bodies, whose prefixes differ only in a leading 1 or 2.
        altElements.put("TimePatterns", (new String[] {
            "[$-F400]h:mm:ss\\ AM/PM",
            "[$-1000000]h:mm:ss;@",
            "[$-1000401]h:mm\\ AM/PM;@",
            "[$-1000409]h:mm\\ AM/PM;@",
            "[$-2000000]h:mm:ss;@",
            "[$-2000401]h:mm\\ AM/PM;@",
            "[$-2000409]h:mm\\ AM/PM;@"
        }));
        // Two groups of four: the default's four patterns, prefixed once with [$-1000000] and once
        // with [$-2000000]. The third in each group also carries the prefix after its condition
        // bracket and again in its second section.
        altElements.put("SpecialPatterns", (new String[] {
            "[$-1000000]00000",
            "[$-1000000]00000\\-0000",
            "[<=9999999][$-1000000]###\\-####;[$-1000000]\\(###\\)\\ ###\\-####",
            "[$-1000000]000\\-00\\-0000", "[$-2000000]00000",
            "[$-2000000]00000\\-0000",
            "[<=9999999][$-2000000]###\\-####;[$-2000000]\\(###\\)\\ ###\\-####",
            "[$-2000000]000\\-00\\-0000"
        }));
        altElements.put("CustomPatterns", (new String[] {
        }));
        // Same entries in the same order as the default table's DateInputPattern.
        altElements.put("DateInputPattern", (new String[] {
            "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@",
            "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm", "[$-409]d\\-mmm\\-yy;@",
            "d\\-mmm\\-yy", "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy",
            "[$-409]mmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm",
            "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy",
            "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm",
            "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@",
            "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@",
            "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM",
            "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@",
            "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@",
            "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm",
            "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm",
            "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd",
            "mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy",
            "dd\\-mmm\\-yyyy\\ hh:mm", "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM",
            "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss",
            "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM",
            "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy",
            "yyyy/mm/dd\\ hh:mm:ss\\ AM/PM", "dd/mm/yyyy\\ hh:mm"
        }));
        // Same sixteen entries as the default table's NumDB.
        altElements.put("NumDB", (new String[] {
            "\uFF10\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D",
            "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y",
            "\uF9B2\u58F9\u8CB3\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D",
            "\u62FE\u767E\u9621\u842C\u5104\u5146", "Y", "N", "",
            "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", "", "", "N", "N"
        }));
        // Position 0 is ';' here where the default has ','; the other three match.
        altElements.put("FormulaElements", (new String[] {
            ";", ",", ",", ";"
        }));
        altElements.put("WriteFormatList0", (new String[] {
            "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy",
            "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy", "DATE \\@ yyyy-MM-dd",
            "DATE \\@ d-MMM-yy", "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy",
            "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy", "DATE \\@ MMM-yy",
            "DATE \\@ M/d/yyyy h:mm am/pm", "DATE \\@ M/d/yyyy h:mm:ss am/pm",
            "DATE \\@ h:mm:ss am/pm", "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss"
        }));
        // The second value is "0" here and "4" in the default table.
        altElements.put("DefaultAccountPatternType", (new String[] {
            "0", "0"
        }));
        altElements.put("LogicalValues", (new String[] {
            "FALSE", "TRUE"
        }));
        altElements.put("ErrorValues", (new String[] {
            "#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!"
        }));
      }
    }
  }
}
