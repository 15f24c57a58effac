package com.fenvidor.android.calcchart.util;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.FormatEntry;

/**
 * An object which contains the character array which is to be shown on a cell.
 */
public final class FormattedText {
  
  /** The character array which is to be shown on a cell. */
  private char[] chars;
  
  /** whether the content is valid to be shown on a cell. */
  public boolean valid;
  
  /** A string which is to be shown on a cell. */
  private String text;
  
  /** A code read from a 'c' marker in the chars. */
  private int code;
  
  /** a data which is to be parsed to fill in chars. */
  private byte[] data;
  
  /** a book. */
  private Spreadsheet sheet;
  
  /** a sheet. */
  private Sheet context;
  
  /** a cell. */
  private Cell cell;
  
  /** a xf-list cell. */
  private short xfIndex;
  
  /** whether the chars is parsed to fill in <code>text</code>. */
  private boolean parsed;
  
  /**
   * Gets a string which is to be shown on a cell.
   * 
   * @return the text which is to be shown on a cell.
   */
  public final String getText() {
    if (!parsed) {
      parse();
    }
    return text;
  }
  
  /**
   * Gets the code read from a 'c' marker in the chars.
   * 
   * @return an int value for a cell code.
   */
  public final int getCode() {
    if (!parsed) {
      parse();
    }
    return code;
  }
  
  /**
   * Loads the content of cell.
   * 
   * @param _sheet the book
   * @param _context the sheet
   * @param _cell the cell
   * @param _xfIndex the xf index
   */
  public final void load(Spreadsheet _sheet, Sheet _context, Cell _cell, short _xfIndex) {
    sheet = _sheet;
    context = _context;
    // Resetting parsed and chars makes the next getText or getCode format the cell afresh.
    parsed = false;
    chars = null;
    cell = _cell;
    // The format entry for _xfIndex supplies the format bytes, and valid reports whether the
    // default format can handle them.
    FormatEntry fe = (FormatEntry) _sheet.alignments.get(_xfIndex);
    xfIndex = _xfIndex;
    data = fe.bytes;
    valid = _sheet.defaultFormat.parseCode(data) != -1;
  }
  
  /**
   * Sets a character array which is to be shown on a cell.
   * 
   * @param chars
   */
  public final void setChars(char[] chars) {
    sheet = null;
    cell = null;
    data = null;
    parsed = false;
    valid = false;
    // A null argument keeps the previous chars; the array is cloned so later changes by the caller
    // are not seen.
    if (chars != null) {
      this.chars = chars.clone();
    }
  }
  
  /**
   * Parses the chars to fill in the text and the code.
   */
  private void parse() {
    // Chars are formatted from the cell only when setChars did not supply them.
    if (chars ==  null) {
      if (cell.isText() || cell.isError()) {
        chars = context.getCellChars(cell, xfIndex);
      } else if (cell.isNumeric()) {
        chars = sheet.defaultFormat.formatNumberInternal(data, cell.getNumber(), sheet
                .getThemeSet().isDate1904(), context.isPrintGridlines());
      } else {
        chars = sheet.defaultFormat.formatValue(data, cell.getValue(sheet),
          sheet.getThemeSet().isDate1904());
      }
      
      // If formatting yields nothing, text is null and the code is 0.
      if (chars == null) {
        text = null;
        code = 0;
        parsed = true;
        return; 
      }
    }
    
    char[] chars = this.chars;
    StringBuilder sb = new StringBuilder();
    int code = 0;
    int len = chars.length;
    // 0xFFFF marks a control sequence; every other char is copied to text. Example: {'A', 0xFFFF,
    // 'c', 0x0001, 0x0002} gives text "A" and code 0x00010002.
    for (int i = 0; i < len; ++i) {
      char ch = chars[i];
      if (ch == 0xFFFF) {
        ch = chars[++i];
        switch (ch) {
        case 'c': // two following chars hold the code
          ch = chars[++i];
          code = ch << 16;
          code |= chars[++i];
          break;
          
        case '_':
        case '*': // the following char is skipped
          i++;
          break;
          
        default:
          break;
        }
      } else {
        sb.append(ch);
      }
    }
    text = sb.toString();
    this.code = code;
    parsed = true;
  }  
}
