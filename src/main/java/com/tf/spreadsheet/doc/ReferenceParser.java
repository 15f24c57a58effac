package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CharUtil;

/**
 * A class which parses the informations of the cell ranges.
 * 
 */
public final class ReferenceParser {

  /**
   * Parses a string as a single cell reference.
   * @param bounds maximum range of the document
   * @param out CellRange object to store the reference
   * @param sy current row index
   * @param sx current column index
   * @param value string to parse
   * @param r1c1 determines if the R1C1-notation style is used
   */
  public static void parseCellRef(SheetBounds bounds, CellRange out, int sy, int sx, String value, boolean r1c1) {
      
    char[] chars = value.toCharArray();
    // Kind 1 allows a row-only or column-only reference such as "5" or "B", widened to the whole
    // row or column.
    parseCell(bounds, out, sy, sx, chars, 0, chars.length, 1, r1c1, 0);
  }

  /**
   * Parses a string as a range reference; the current position is taken as the first cell.
   * @param bounds maximum range of the document
   * @param out CellRange object to store the reference
   * @param sy not used
   * @param sx not used
   * @param value string to parse
   * @param r1c1 determines if the R1C1-notation style is used
   */
  public static void parseColumnRef(SheetBounds bounds, CellRange out, int sy, int sx, String value, boolean r1c1) {
      
    char[] chars = value.toCharArray();
    // Position is passed as 0, 0, so R1C1 relative offsets count from the first row and column.
    // Without a colon only a full cell is accepted; with one, each half may be a whole row or
    // column.
    parseRangeChars(bounds, out, 0, 0, chars, 0, chars.length, r1c1);
  }

  /**
   * Parses the string as a cell range or 2 single cell references, separated by a colon.
   * @param bounds maximum range of the document
   * @param context CellRange object to store the reference
   * @param sy current row index
   * @param sx current column index
   * @param clist characters to parse
   * @param start start position in the characters
   * @param len the length of the reference
   * @param r1c1 determines if the R1C1-notation style is used
   */
  public static void parseRangeChars(
    SheetBounds bounds,
    CellRange context,
    int sy,
    int sx,
    char[] clist,
    int start,
    int len,
    boolean r1c1) {
      
    // A length running past the array is reported as NumberFormatException, like any malformed
    // reference.
    if(clist.length < start + len){
      throw new NumberFormatException();
    }

    int colonPos = 0;
    
    colonPos = CharUtil.findColon(clist, start, ':');

    if(colonPos == -1){
      parseCell(bounds, context, sy, sx, clist, start, len, 0, r1c1, 0);
      return;
    } else {
      // Example: "A1:C3" with start 0 and len 5 has the colon at 2, so len1 = 2 and len2 = 5 - 2 -
      // 1 = 2.
      int len1 = colonPos - start;
      int len2 = len - len1 - 1;
      
      // The start part is parsed as cellType 1, which spans to the sheet maximum; the end part is
      // then applied as cellType 2.
      int kind1 = parseCell(bounds, context, sy, sx, clist, start, len1, 1, r1c1, 1);
      int kind2 = parseCell(bounds, context, sy, sx, clist, colonPos + 1, len2, 1, r1c1, 2);

      // Both halves must be the same kind: column and column, row and row, or cell and cell. "A:5"
      // is rejected.
      if(!((kind1 == 0 && kind2 == 0) || (kind1 == 1 && kind2 == 1) || (kind1 == 2 && kind2 == 2))){
        throw new NumberFormatException();
      }
    }
    
	// Only the colon form gets here; the single form returns above.
	int firstRow = context.firstRow;
	int lastRow = context.lastRow;
	short firstCol = context.firstCol;
	short lastCol = context.lastCol;

    context.setAll(
      !context.isColsUnlocked(), firstRow,
        !context.isUnlocked(), firstCol,
        !context.isRowsUnlocked(), lastRow,
        !context.isNotFlagged(), lastCol);
  }

  /**
   * Parses the characters as a cell range in A1 style, relative to the first cell.
   * @param bounds maximum range of the document
   * @param context CellRange object to store the reference
   * @param clist characters to parse
   * @param start start position in the characters
   * @param len the length of the reference
   */
  public static void parseAreaChars(
    SheetBounds bounds,
    CellRange context,
    char[] clist,
    int start,
    int len) {
      
    parseRangeChars(bounds, context, 0, 0, clist, start, len, false);
  }

  /**
   * reference for a single cell is expressed as a character array
   * start relative row or column part as char[]
   * @param bounds maximum range of the document
   * @param context CellRange object to store the reference
   * @param sy current row index
   * @param sx current column index
   * @param chars reference as char[]
   * @param start array index for start of partial reference
   * @param len length of partial reference
   * @param kind the kind of the cell reference
   * @param r1c1 determines if the R1C1-notation style is used
   * @param cellType 0 for a single reference, 1 for the start and 2 for the end of a range
   * @return 0 for a column reference, 1 for a row reference, 2 otherwise
   * @exception java.lang.NumberFormatException if the reference is malformed
   */
  private static int parseCell(
    SheetBounds bounds,
    CellRange context,
    int sy,
    int sx,
    char[] chars,
    int start,
    int len,
    int kind,
    boolean r1c1,
    int cellType) {
      
	if (chars.length < start + len) {
	     throw new java.lang.NumberFormatException();
	}
    int rCount = 0;
    int cCount = 0;
    int rowIndex;
    int colIndex;
    int end = start + len;
    
    if (r1c1) {
      int pos = start;

      // R1C1 row part: "R" then "[n]" (relative to sy, may be negative), a plain number (1-based,
      // absolute), or nothing before "C" (the current row).
      if (CharUtil.equalsIgnoreCase(chars[pos], 'R')) {
        ++pos;

        if (pos < end && CharUtil.matchesChar(chars[pos], '[')) {
          boolean minus = false;
          ++pos;
          if (chars[pos] == '-') {
            minus = true;
            ++pos;
          }
          int rowOffsetStart = pos;
          pos = CharUtil.skipDigitsForward(chars, rowOffsetStart);
          // Example: "R[-2]" with sy 10 gives row index 8.
          rowIndex = sy + (minus ? -CharUtil.parseDigits(chars, rowOffsetStart,pos - rowOffsetStart) :
                               CharUtil.parseDigits(chars, rowOffsetStart,pos - rowOffsetStart));
          if (chars[pos] != ']') {
            throw new java.lang.NumberFormatException();
          }
          ++pos;

          setR1C1Rows(context, false, rowIndex, cellType);
        } else if (pos >= end || CharUtil.equalsIgnoreCase(chars[pos], 'C')) {
          setR1C1Rows(context, false, sy, cellType);
        } else {
          rowIndex = pos;
          pos = CharUtil.skipDigitsForward(chars, pos);
          // Example: "R3" gives row index 2.
          rowIndex = CharUtil.parseDigits(chars, rowIndex, pos - rowIndex) - 1;
          setR1C1Rows(context, true, rowIndex, cellType);
        }
        rCount = 1;
      }

      // "C" as the last character means the current column sx. Otherwise the column part follows
      // the same rules as the row part.
      if (pos < end) {
        if (!CharUtil.equalsIgnoreCase(chars[pos], 'C')) {
          throw new java.lang.NumberFormatException();
        } else if (pos == end - 1) {
          setR1C1Cols(context, false, sx, cellType);
        } else {
          ++pos;
          if (CharUtil.matchesChar(chars[pos], '[')) {
            boolean minus = false;
            ++pos;
            if (chars[pos] == '-') {
              minus = true;
              ++pos;
            }
            int colOffsetStart = pos;
            pos = CharUtil.skipDigitsForward(chars, colOffsetStart);
            colIndex = sx + (minus ? -CharUtil.parseDigits(chars, colOffsetStart,pos - colOffsetStart) :
                                   CharUtil.parseDigits(chars, colOffsetStart,pos - colOffsetStart));
             if (chars[pos] != ']') {
               throw new java.lang.NumberFormatException();
             }
             ++pos;
             setR1C1Cols(context, false, colIndex, cellType);
          } else {
            colIndex = pos;
            pos = CharUtil.skipDigitsForward(chars, pos);
            colIndex = CharUtil.parseDigits(chars, colIndex, pos - colIndex) - 1;
            setR1C1Cols(context, true, colIndex, cellType);
          }
        }
        cCount = 1;
      }

      //   Handle single row or column references.

      if ( (rCount > 0) || (cCount > 0)) {
        // Only a row part: kind 0 rejects it, kind 1 widens it to all columns, and other kinds
        // leave the columns as they were.
        if (rCount > 0 && cCount == 0) {
          if (kind == 0) {
            throw new java.lang.NumberFormatException();
          } else if (kind == 1) {
            context.setColumns(true, 0, true, bounds.getMaxColumnCount());
          }
        } else if (rCount == 0 && cCount > 0) {
          if (kind == 0) {
            throw new java.lang.NumberFormatException();
          } else if (kind == 1) {
            context.setRows(true, 0, true, bounds.getMaxRowCount());
          }
        }
      } else {

        //  Neither a row nor a column part.

        throw new java.lang.NumberFormatException();
      }

      // R1C1 always returns 2, even for a row-only or column-only reference.
      return 2;
    }

    //   A1-style reference.

    {
      int pos = 0;
      // A1 is classified by the last character: a digit means a row part, a letter means
      // column-only, and anything else is rejected.
      char lastChar = chars[end - 1];
      if (CharUtil.isDigit(lastChar)) {
          if (chars.length < end - 1) {
              throw new java.lang.NumberFormatException();
          }
        pos = CharUtil.skipDigitsBackward(chars, end - 1);

        // Row digits are 1-based: "B12" gives row index 11. Row 0 or a row past getMaxRowCount() is
        // rejected.
        rowIndex = CharUtil.parseDigits(chars, pos + 1, (end - 1) - pos) - 1;

        if (rowIndex < 0 || rowIndex > bounds.getMaxRowCount()) {
          throw new java.lang.NumberFormatException();
        }

        boolean abs = false;

        // A '$' right before the digits makes the row absolute; pos then moves back onto the
        // column letters.
        if (pos >= 0 && CharUtil.matchesChar(chars[pos], '$')) {
          abs = true;
          --pos;
        }

        // cellType 0 covers one row; cellType 1 runs from this row to the sheet's last row.
        if (cellType == 0) {
          context.setRows(abs, rowIndex, abs, rowIndex);
        } else if (cellType == 1) {
          context.setRows(abs, rowIndex, abs, bounds.getMaxRowCount());
        } else {
          context.setLastRow(rowIndex);
          context.flagRows = abs;
        }

        // With no letters before the row, this is a row-only reference, returned as 1.
        if (pos < start) {
          if (kind == 0) {
            throw new java.lang.NumberFormatException();
          } else if (kind == 1) {
            context.setColumns(true, 0, true, bounds.getMaxColumnCount());
          }

          return 1;
        }
      } else if (CharUtil.isAsciiLetter(lastChar)) {

        // column-only reference

        if (kind == 0) {
          throw new java.lang.NumberFormatException();
        }

        // With no row digits, the letters must fill the whole part.
        parseColumnLetters(bounds, context, chars, start, len, cellType);

        if (kind == 1) {
          context.setRows(true, 0, true, bounds.getMaxRowCount());
        }

        return 0;
      } else {
        throw new java.lang.NumberFormatException();
      }

      // Letters run from start to pos inclusive, so a leading '$' is included and handled by
      // parseColumnLetters.
      parseColumnLetters(bounds, context, chars, start, pos - start + 1, cellType);

      return 2;
    }
  }

  /**
   *	Parses the string to get the reference of column.
   *	@param bounds maximum range of the document
   *	@param target a CellRange object that means a range of column which is parsing result
   *	@param clist a chararacter list which excepted contain the column reference only
   *	@param start the array index of clist where is start of this reference in it
   * @param len length
   *	@param kind the type of reference	
   *	@exception java.lang.NumberFormatException if the reference is malformed
   */
  private static final void parseColumnLetters(
    SheetBounds bounds,
    CellRange target,
    char[] clist,
    int start,
    int len,
    int kind) {

	if (clist.length < start + len) {
	  throw new java.lang.NumberFormatException();
	}
        
    char temp;
    boolean isAbs = false;

    // A leading '$' makes the column absolute and is not counted as a letter.
    if (CharUtil.matchesChar(clist[start], '$')) {
      isAbs = true;
      start++;
      len--;
    }

    int columnIndex = 0;

    int weigh = 1;
    int end = len + start - 1;

    for (int i = end; i >= start; --i) {
      // Letters are upper-cased first, so "ab" and "AB" give the same column.
      temp = Character.toUpperCase(CharUtil.toHalfWidth((char) clist[i]));

      if (temp < 'A' || temp > 'Z') {
        // A colon ends the scan early; any other non-letter is rejected.
        if (temp != ':') {
          throw new java.lang.NumberFormatException();
        }

        break;
      }

      // Base 26 with A = 1: "AB" gives 2 * 1 + 1 * 26 = 28, then 27 after the decrement below.
      columnIndex += (temp - 64) * weigh;
      weigh *= 26;
    }
    columnIndex--;
    
    // The index must lie within 0..getMaxColumnCount(). An empty letter part gives -1 and is rejected.
    if(columnIndex < 0 || columnIndex > bounds.getMaxColumnCount() ) {
    	throw new java.lang.NumberFormatException();
    }

    // Here kind is the caller's cellType: 0 is one column, 1 runs from this column to the last
    // one, and 2 is the end part.
    if (kind == 0) {
      target.setColumns(isAbs, columnIndex, isAbs, columnIndex);
    } else if (kind == 1) {
      target.setColumns(isAbs, columnIndex, isAbs, bounds.getMaxColumnCount());
    } else {
      target.setLastCol(columnIndex);
      target.flagCols = isAbs;
    }
  }

  private static void setR1C1Rows(CellRange context, boolean abs, int index, int cellType) {
    if (cellType == 2) {
      context.setLastRow(index);
      context.flagRows = abs;
    } else {
      context.setRows(abs, index, abs, index);
    }
  }

  private static void setR1C1Cols(CellRange context, boolean abs, int index, int cellType) {
    if (cellType == 2) {
      context.setLastCol(index);
      context.flagCols = abs;
    } else {
      context.setColumns(abs, index, abs, index);
    }
  }
}
