/*
 * Turns a reference string into an index in the workbook's cell table, storing a book index with a
 * first and last tab through indexOrAdd. Bracketed text names a book by its one-based number, and
 * text without brackets names sheets of the workbook's own entry at index countSheets(). Bracket
 * text that is not all digits is handed to ExternalLinkResolver's parser instead.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Parses external reference string.
 */
public final class ExternalRefParser extends ExternalLinkResolver {
  public ExternalRefParser(Spreadsheet workbook) {
    super(workbook);
  }

  @Override
  public final int parseExternalRef(String refString) {
    // All single quotes are dropped first, so a quoted name such as 'My Sheet' is looked up
    // without them.
    refString = refString.replace("'", "");

    // Calculate book number
    int bookNumber = 0, nBracket = refString.indexOf('[');
    if (nBracket >= 0) {
      int nBracket2 = refString.indexOf(']');
      try {
        if (nBracket2 < 0) throw new NumberFormatException("For input string: \"" + refString + "\"");
        String s = refString.substring(nBracket + 1, nBracket2);
        if (s == null) throw new NumberFormatException("null");

        int len = s.length();
        for (int i = 0; i < len; i++) {
          int digit = s.charAt(i) - '0';
          if (digit < 0 || digit > 9) {
            throw new NumberFormatException("For input string: \"" + s + "\"");
          }
          bookNumber = bookNumber * 10 + digit;
        }

        // Converts one-based to zero-based: "[3]" gives book 2, while "[0]" and "[]" both give 0.
        bookNumber--;
        if (bookNumber == -1) bookNumber = 0;
      } catch (NumberFormatException ex) {
        // Assume this is external, but not a book number
        return super.parseExternalRef(refString);
      }

      // Calculate sheet index
      ReferenceTable table = (ReferenceTable) context.sheetTable.get(bookNumber);
      nBracket2++;
      // Everything after ']' is looked up as one name, so the bracket form always yields equal
      // first and last tabs.
      String sheetData = refString.substring(nBracket2);
      int pos = table.findName(sheetData);

      ExternalSheetRange ref = new ExternalSheetRange(bookNumber, pos, pos);
      return context.cellTable.indexOrAdd(ref);
    }

    // Local ref.
    int local = context.sheetTable.countSheets();
    String[] bookSheet = refString.split(":");

    ReferenceTable table = (ReferenceTable) context.sheetTable.get(local);
    int pos, pos2;
    // "Sheet1:Sheet3" looks up each side; without a colon both tabs come from the single name, and
    // any parts after the second are ignored.
    if (bookSheet.length >= 2) {
      pos = table.findName(bookSheet[0]);
      pos2 = table.findName(bookSheet[1]);
    } else {
      pos = pos2 = table.findName(bookSheet[0]);
    }

    ExternalSheetRange ref = new ExternalSheetRange(local, pos, pos2);
    return context.cellTable.indexOrAdd(ref);
  }
}
