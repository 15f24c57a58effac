/*
 * Walks the columns of one row between two bounds and stops at each cell whose kind the mode byte
 * selects. Callers call next until it returns false and read current in between. init clamps the
 * range to the row's used columns unless null cells are wanted, and puts the cursor just outside
 * the range. Mode bits are tested from broad to narrow: 127 takes every column, 126 every non-null
 * cell, and 124 every cell that is neither null nor blank.
 */
package com.tf.spreadsheet.doc;

public final class CellIterator {

    // Bit 0 selects null cells, bit 1 blank cells; the other bits select cells by kind.
    private byte mode;

    /**
     * Column index of the current cell; before the first call to next it sits one step outside the
     * range.
     */
    int cursor;

    private Row sheet;

    private short first;
    private short last;

    public final void init(Row sheet, byte mode, short first, short last) {
        this.mode = mode;
        this.sheet = sheet;

        // When null cells are wanted, the requested range is kept whole, because empty columns
        // outside the used part still count; otherwise it is clamped, so a request for 0..100 on a
        // row using 3..10 gives 3..10.
        if ((mode & 1) == 1) {
            this.first = first;
            this.last = last;
        } else {
            this.first = (short)Math.max(sheet.getFirstColumn(), first);
            this.last = (short)Math.min(sheet.getLastColumn(), last);
        }
        // A negative mode, one with bit 7 set, starts the cursor just past last instead of just
        // before first.
        cursor = mode < 0 ? this.last + 1 : this.first - 1;
    }

    public final boolean next() {
        for(;;) {
            cursor++;

            if (cursor > last) {
                return false;
            }

            // All seven low bits set means every column qualifies, so the row is not read at all.
            if ((mode & 0x7f) == 127) {
                return true;
            }

            // Mode 0 selects nothing, so the walk ends at the first column it reaches.
            if (mode == 0) {
                return false;
            } else if (sheet == null) {
                if ((mode & 1) == 1) {
                    return true;
                } else {
                    throw new IllegalStateException();
                }
            }

            final Cell cell = sheet.getCell(cursor);

            // A null cell is returned only when bit 0 is set; otherwise it is skipped without
            // testing the other bits.
            if (cell.isNull()) {
                if ((mode & 1) == 1) {
                    return true;
                }
                continue;
            }
            // 126 is every bit except null, so any non-null cell matches here.
            if ((mode & 0x7e) == 126) {
                return true;
            }
            if (cell.isBlank()) {
                if ((mode & 2) == 2) {
                    return true;
                }
                continue;
            }
            if ((mode & 0x7c) == 124) {
                return true;
            }
            // Each kind bit is tested in turn: 4 numeric, 16 boolean, 32 error, 8 text, 64
            // formula; a cell matching none of them sends the loop on to the next column.
            if (((mode & 4) == 4) && cell.isNumeric()) {
                return true;
            }
            if (((mode & 0x10) == 16) && cell.isBoolean()) {
                return true;
            }
            if (((mode & 0x20) == 32) && cell.isError()) {
                return true;
            }
            if (((mode & 8) == 8) && cell.isText()) {
                return true;
            }
            if (((mode & 0x40) == 64) && cell.isFormula()) {
                return true;
            }
        }
    }

    public CellIterator(Row sheet, byte mode, short first, short last) {
        init(sheet, mode, first, last);
    }

    /**
     * With no row this returns Row.NULL_CELL, which agrees with next treating every column as a
     * null cell.
     */
    public final Cell current() {
        Cell current = sheet != null? sheet.getCell(cursor) : Row.NULL_CELL;

        return current;
    }
}
