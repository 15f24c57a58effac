/*
 * Moves the references inside a compiled formula byte array in place by a number of rows, keeping
 * the array's length. adjustFormula reads the length header and walks the tokens: reference and
 * area tokens go to shiftRef and shiftArea, and other known tokens have their payload skipped so
 * the reader lands on the next token byte. The helpers read a token's data, compute new bounds,
 * step back and overwrite only the parts that move, or turn the token into its error form when a
 * bound leaves the sheet. Each helper must leave the shared reader position just after its token.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Shifts the cell and area references inside a compiled formula.
 */
public final class FormulaShifter {
    
    public static void adjustFormula(Spreadsheet doc, byte[] formula, int shiftedFromRow,
            int shiftedFromCol, int colDelta, int rowDelta, boolean adjustRelativeRef) {

        FormulaByteReadWriter parser = new FormulaByteReadWriter(doc, formula);
        
        // The first two bytes hold the token data length, so tokens run from position 2 up to 2 +
        // that length; a header of 7 covers positions 2 to 8.
        int length = parser.readUnsignedShort() + 0x2;

        try {
            byte b;
            while (parser.position < length) {
                b = parser.readByte();

                if (TokenTypes.isRefType(b)) {
                    // Every shift call passes 0 as the column delta and false for relative
                    // adjustment, so only rowDelta moves references.
                    shiftRef(doc.cellTable, parser, shiftedFromRow, shiftedFromCol, 0, rowDelta, false, false);

                } else if (TokenTypes.isAreaType(b)) {
                    shiftArea(doc.cellTable, parser, shiftedFromRow, shiftedFromCol, 0, rowDelta, false, false);

                } else if (TokenTypes.isRef3dType(b)) {
                    shiftRef(doc.cellTable, parser, shiftedFromRow, shiftedFromCol, 0, rowDelta, true, false);

                } else if (TokenTypes.isArea3dType(b)) {
                    shiftArea(doc.cellTable, parser, shiftedFromRow, shiftedFromCol, 0, rowDelta, true, false);

                } else if (TokenTypes.isTwoByteToken(b)) {
                    parser.skip(2);

                } else if (TokenTypes.isConstantToken(b)) {
                    if (b == 23) {
                        parser.skip(parser.readUnsignedShort());

                    } else if (b == 28 || b == 29) {
                        parser.skip(1);

                    } else if (b == 30) {
                        parser.skip(2);

                    } else if (b == 31) {
                        parser.skip(8);
                    }
                } else if (b == 25) {
                    // Token 25 is followed by a sub-type byte; sub-type 4 carries a 2-byte value n
                    // and then (n + 1) * 2 bytes, so n = 3 skips 8, while other sub-types carry 2
                    // bytes.
                    b = parser.readByte();
                    if (b == 0x4) {
                        parser.skip((parser.readUnsignedShort() + 0x1) * 0x2);
                    } else {
                        parser.skip(2);
                    }
                    
                } else if (TokenTypes.isShortDataToken(b)) {
                    parser.skip(2);
                    
                } else if (TokenTypes.isThreeByteToken(b)) {
                    parser.skip(3);

                } else if (TokenTypes.isSevenByteToken(b)) {
                    parser.skip(7);

                } else if (TokenTypes.isFourByteToken(b)) {
                    parser.skip(4);

                } else if (TokenTypes.hasTwoByteData(b)) {
                    parser.skip(2);

                } else if (TokenTypes.isEightByteToken(b)) {
                    parser.skip(8);

                } else if (TokenTypes.isTenByteToken(b)) {
                    parser.skip(10);
                }
            }
        } catch (Exception e) {
            // A failure ends the walk at that token; earlier tokens keep their rewritten bytes and
            // the exception is only logged.
            TFLog.trace(Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Adjust cell reference. The array length of given formula does
     * not change.
     * @param  cellTable  data reference table
     * @param  colDelta   columns added
     * @param  rowDelta   rows added
     */
    private static void shiftRef( ExternalRangeTable cellTable,
            FormulaByteReadWriter parser,
            int originRow, int originCol, 
            int colDelta, int rowDelta, boolean containSheetTag, boolean adjustRelativeRef ) {

        RangeRef ref = new RangeRef();
        
        // When cellTable.grow returns true for the sheet tag of a 3D token, the token is left
        // unchanged.
        if ( containSheetTag ) {

            parser.writeArea3d(ref);

            if (cellTable.grow(ref.getTag())) {
                return;
            }

        } else {
            parser.readArea((CellRange)ref);
        } 

        int row = ref.firstRow;
        int col = ref.firstCol;

        // The row moves only when isColsUnlocked is true and the column only when isUnlocked is
        // true, so one part can stay fixed while the other moves.
        boolean rowLocked = ref.isColsUnlocked();
        boolean colLocked = ref.isUnlocked();

        // Relative adjustment swaps the offsets from the origin: with origin (2, 3), reference (5,
        // 4) and zero deltas, rowDelta becomes -2 and colDelta 2, landing at (3, 6), one row and
        // three columns from the origin.
        if (adjustRelativeRef) {
            int rowOffset = row - originRow;
            int colOffset = col - originCol;

            colDelta = colDelta - colOffset + rowOffset;
            rowDelta = rowDelta - rowOffset + colOffset;
        }

        if (rowLocked) {
            row += rowDelta;
        }
        
        if (colLocked) {
            col += colDelta;
        }
        
        if( row < 0 || row > parser.workbook.getMaxRowCount()
                || col < 0 || col > parser.workbook.getMaxColumnCount() ) {   // check overflow (#ref! error)

            // rewrite the token as a reference error
            int step;
            // The reader sits after the data, 10 bytes for a 3D reference and 8 otherwise; one
            // more byte back is the token byte, and after overwriting it the data is skipped so
            // the token keeps its length.
            if( containSheetTag ) {
                parser.skip(-11);
                parser.writeByte((byte)60);
                
                step = 10;
                
            } else {
                parser.skip(-9);
                parser.writeByte((byte)42);
                
                step = 8;
            }
            parser.skip(step);
            
        } else {
            // go back to the reference data and write the shifted values
            parser.skip(-8);

            // Row and column are the last 8 bytes, 4 each; each is rewritten or skipped, ending
            // the reader after the token.
            if( rowLocked ) {
                parser.writeFlaggedInt( row, rowLocked );

            } else {
                parser.skip(4);
            }
            if( colLocked ) {
                parser.writeFlaggedInt( col, colLocked );

            } else {
                parser.skip(4);
            }
        }
    }

    /**
     * Adjust range reference. The array length of given formula does
     * not change.
     * @param  cellTable  data reference table
     * @param  colDelta   columns added
     * @param  rowDelta   rows added
     */
    private static void shiftArea( ExternalRangeTable cellTable, FormulaByteReadWriter parser, 
    		int originRow, int originCol,
            int colDelta, int rowDelta, boolean containSheetTag, boolean adjustRelativeRef ) {

        RangeRef ref = new RangeRef();
        
        if( containSheetTag ) {
            parser.readArea3d(ref);
            
            if( cellTable.grow( ref.getTag() ) ) {
                return;
            }
            
        } else {
            parser.readAreaPair( (CellRange)ref );
        }

        int row1 = ref.firstRow;
        int row2 = ref.lastRow;
        int col1 = ref.firstCol;
        int col2 = ref.lastCol;

        // Each bound has its own flag: row1 moves with isColsUnlocked, row2 with isRowsUnlocked,
        // col1 with isUnlocked and col2 with isNotFlagged.
        boolean flags1 = ref.isColsUnlocked();
        boolean flags2 = ref.isRowsUnlocked();
        boolean flags3 = ref.isUnlocked();
        boolean flags4 = ref.isNotFlagged();

        int row_dt = rowDelta;
        int col_dt = colDelta;

        // With all four flags set, relative adjustment transposes the area about the origin: with
        // origin (0, 0), rows 2 to 3, columns 1 to 5 and zero deltas, rowDelta becomes -1,
        // colDelta 1, row_dt 2 and col_dt -2, giving rows 1 to 5 and columns 2 to 3.
        if ( adjustRelativeRef ) {

            int row_dp = row1 - originRow;
            int col_dp = col1 - originCol;

            int height = row2 - row1;
            int width = col2 - col1;

            rowDelta = rowDelta + col_dp - row_dp;
            colDelta = colDelta + row_dp - col_dp;

            row_dt = rowDelta - height + width;
            col_dt = colDelta - width + height;
        }
            
        if (flags1) {
            row1 += rowDelta;
        }
        
        if (flags2) {
            row2 += row_dt;
        }
        
        if (flags3) {
            col1 += colDelta;
        }
        
        if (flags4) {
            col2 += col_dt;
        }

        // check overflow (#ref! error)
        if ((row1 < 0) || (col1 < 0) || (row2 < 0) || (col2 < 0)) {

            int step;
            // Any negative bound turns the token into its error form; the data is 18 bytes for a
            // 3D area and 16 otherwise, and the reader ends after it as in shiftRef.
            if( containSheetTag ) {
                parser.skip(-19);
                parser.writeByte((byte)61);
                
                step = 18;
                
            } else {
                parser.skip(-17);
                parser.writeByte((byte)43);
                
                step = 16;
            }
            parser.skip(step);
            return;
        }

        boolean row1Flag = flags1;
        boolean row2Flag = flags2;

        // Shifting can put a lower bound past its upper one, e.g. row1 = 5 left in place and row2
        // = 6 moved by -3 to 3; the values are then swapped so the area stays ordered.
        int tmp = row2 - row1;
        
        if (tmp < 0) {
            // the area is flipped: both rows are written with swapped flags
            row1Flag = flags2;
            // The values are swapped together with the flags they are written with.
            row2Flag = flags1;
            tmp = row1;
            row1 = row2;
            row2 = tmp;
            // Both rows are written after a swap, since the unshifted value now sits in the other
            // slot.
            flags1 = true;
            flags2 = true;
        }

        boolean col1Flag = flags3;
        boolean col2Flag = flags4;
        
        tmp = col2 - col1;
        
        if (tmp < 0) {
            // the area is flipped: both columns are written with swapped flags
            col1Flag = flags4;
            col2Flag = flags3;
            tmp = col1;
            col1 = col2;
            col2 = tmp;
            flags3 = true;
            flags4 = true;
        }

        // go back to the area data and write the shifted values
        parser.skip(-16);

        // The bounds are stored as 4-byte values in the order row1, row2, col1, col2; each is
        // rewritten or skipped so the reader ends after the token.
        if( flags1 ) {                      
            parser.writeFlaggedInt( row1, row1Flag );                              
            
        } else {                
            parser.skip(4);
        }
        
        if( flags2 ) {            
            parser.writeFlaggedInt( row2, row2Flag );            
            
        } else {                
            parser.skip(4);
        }
        
        if( flags3 ) {            
            parser.writeFlaggedInt( col1, col1Flag );                  
            
        } else {                
            parser.skip(4);
        }
        
        if( flags4 ) {               
            parser.writeFlaggedInt( col2, col2Flag );            
            
        } else {               
            parser.skip(4);
        }
    }
}
