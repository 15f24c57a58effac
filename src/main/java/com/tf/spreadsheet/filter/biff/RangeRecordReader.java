/*
 * Reads 3D area and cell reference operands from a formula and writes each back out as a remapped
 * reference index followed by row and column data. Each override branches on biff7, which decides
 * where the relative-row and relative-column bits sit: in the row words when set, in the column
 * words otherwise. The index passed to writeShortValue is the value returned by getOrAddRef or
 * cellTable.addRange, not the one read.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class RangeRecordReader extends BiffFormulaParser {

    public int sheetIndex;

    public RangeRecordReader(Spreadsheet book, boolean biff7) {
        super(book, biff7);
    }
    
    @Override
    public final void convertArea() {
        int book;
        int sheet;
        int sheet2;
        int row;
        int row2;
        int rowRel;
        int rowRel2;
        int col;
        int col2;
        int colRel;
        int colRel2;
        
        // In this layout the operand holds a book index, eight skipped bytes, and first and last
        // sheet indexes before the rows and columns.
        if (biff7) {
            book = readShort();
            skip(8);    // skip grbitSupBook
            sheet = readShort();
            sheet2 = readShort();

            int rowcol1 = readRow();
            int rowcol2 = readRow();
            col = readCol();
            col2 = readCol();

            // Bit 15 of each row word is the row-relative flag, bit 14 the column-relative flag,
            // and the low 14 bits the row; e.g. 0xC005 gives rowRel 1, colRel 1, row 5.
            rowRel = (0x8000 & rowcol1) >> 15;
            colRel = (0x4000 & rowcol1) >> 14;
            rowRel2 = (0x8000 & rowcol2) >> 15;
            colRel2 = (0x4000 & rowcol2) >> 14;            
            row = 0x3FFF & rowcol1;
            row2 = 0x3FFF & rowcol2;
            
            book = getOrAddRef(book, sheet, sheet2);
            
        } else {
            book = readShort();
            
            sheet = readShort();
            
            row = readRow();
            row2 = readRow();
            
            // Here the flags sit in the column words instead, and only the low eight bits are the
            // column; e.g. 0x4003 gives colRel 1, rowRel 0, col 3.
            int rowcol1 = readCol();
            int rowcol2 = readCol();
            col = rowcol1 & 0x00FF;
            col2 = rowcol2 & 0x00FF;
            
            rowRel = (0x8000 & rowcol1) >> 15;
            colRel = (0x4000 & rowcol1) >> 14;
            rowRel2 = (0x8000 & rowcol2) >> 15;
            colRel2 = (0x4000 & rowcol2) >> 14;
            
            // Only one sheet index is read in this layout, so it is passed as both first and last
            // sheet.
            book = this.book.cellTable.addRange(book, sheet, sheet);
        }

        // The index is narrowed to short; the two rows with their flags come next, then the two
        // columns with theirs.
        writeShortValue((short) book);
        writeArea(row, rowRel, row2, rowRel2);
        writeAreaCols(col, colRel, col2, colRel2);
    }

    @Override
    public final void convertRef() {
        // readRef3d
        int book;
        int sheet;
        int sheet2;
        int row;
        int rowRel;
        int col;
        int colRel;
        
        if (biff7) {
            book = readShort();
            skip(8);    // skip grbitSupBook
            sheet = readShort();
            sheet2 = readShort();
            // A single row word carries both relative flags here, split with the same masks as in
            // convertArea.
            int rowcol = readRow();
            row = 0x3FFF & rowcol;
            rowRel = (0x8000 & rowcol) >> 15;
            colRel = (0x4000 & rowcol) >> 14;
            col = readCol();
            book = getOrAddRef(book, sheet, sheet2);
            
        } else {
            book = readShort();
            sheet = readShort();
            row = readRow();
            // As in convertArea's other branch, the flags come from the column word and the column
            // is its low eight bits.
            int rowcol = readCol();
            rowRel = (0x8000 & rowcol) >> 15;
            colRel = (0x4000 & rowcol) >> 14;
            col = rowcol & 0x00FF;
            
            book = this.book.cellTable.addRange(book, sheet, sheet);
        }
        
        writeShortValue((short) book);
        writeRef(row, rowRel);
        writeColRef(col, colRel);       
    }
}
