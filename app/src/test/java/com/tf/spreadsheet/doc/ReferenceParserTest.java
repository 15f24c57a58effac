/*
 * Parses reference text into a CellRange against SheetBounds.DEFAULT with the current cell at
 * (0,0), then formats it back with ReferenceFormatter and compares. Single cells go through
 * parseCellRef, and ranges, whole columns and whole rows through parseColumnRef. Rows and columns
 * come out zero-based, and text the parser cannot take throws NumberFormatException.
 */
package com.tf.spreadsheet.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Cell and range references as typed in the formula bar's go-to and in formulas. */
public class ReferenceParserTest {

    /**
     * The final false selects A1 notation; the R1C1 tests pass true instead.
     */
    private static CellRange cell(String text) {
        CellRange range = new CellRange();
        ReferenceParser.parseCellRef(SheetBounds.DEFAULT, range, 0, 0, text, false);
        return range;
    }

    private static CellRange range(String text) {
        CellRange range = new CellRange();
        ReferenceParser.parseColumnRef(SheetBounds.DEFAULT, range, 0, 0, text, false);
        return range;
    }

    private static String format(CellRange range) {
        return ReferenceFormatter.formatRange(SheetBounds.DEFAULT, range, false, 0, 0);
    }

    @Test
    public void cellsAndRangesParseToZeroBasedBoundsAndFormatBack() {
        CellRange b12 = cell("B12");
        assertEquals(11, b12.getFirstRow());
        assertEquals(1, b12.getFirstCol());
        assertTrue(b12.isSingleCell());
        assertEquals("B12", format(b12));

        CellRange absolute = cell("$C$3");
        assertFalse(absolute.isColsUnlocked());
        assertFalse(absolute.isUnlocked());
        assertEquals("$C$3", format(absolute));

        // The corners are reordered, so C5:A1 gives rows 0 to 4 and columns 0 to 2, and it formats
        // as A1:C5.
        CellRange reversed = range("C5:A1");
        assertEquals(0, reversed.getFirstRow());
        assertEquals(0, reversed.getFirstCol());
        assertEquals(4, reversed.getLastRow());
        assertEquals(2, reversed.getLastCol());
        assertEquals("A1:C5", format(reversed));
        // Each corner keeps its own locks: $A$1 has both row and column fixed, and B$2 only its
        // row.
        assertEquals("$A$1:B$2", format(range("$A$1:B$2")));
    }

    @Test
    public void wholeColumnsAndRowsSpanTheGrid() {
        CellRange columns = range("A:C");
        // A whole-column range ends at the grid's max row count, and a whole-row range ends at its
        // max column count. Both format back as A:C and 2:4.
        assertEquals(SheetBounds.DEFAULT.getMaxRowCount(), columns.getLastRow());
        assertEquals("A:C", format(columns));
        CellRange rows = range("2:4");
        assertEquals(1, rows.getFirstRow());
        assertEquals(SheetBounds.DEFAULT.getMaxColumnCount(), rows.getLastCol());
        assertEquals("2:4", format(rows));
    }

    @Test
    public void relativeR1C1CountsFromTheCurrentCell() {
        CellRange range = new CellRange();
        // From the current cell at row 3, column 3 (D4), R[1]C[-1] moves one row down and one
        // column left, to row 4, column 2, which formats as C5.
        ReferenceParser.parseCellRef(SheetBounds.DEFAULT, range, 3, 3, "R[1]C[-1]", true);
        assertEquals("C5", format(range));
    }

    @Test
    public void anR1C1RangeKeepsItsStartCell() {
        CellRange range = new CellRange();
        // Absolute R1C1 numbers are one-based, so R1C1:R3C2 gives rows 0 to 2 and columns 0 to 1.
        ReferenceParser.parseColumnRef(SheetBounds.DEFAULT, range, 0, 0, "R1C1:R3C2", true);
        assertEquals(0, range.getFirstRow());
        assertEquals(0, range.getFirstCol());
        assertEquals(2, range.getLastRow());
        assertEquals(1, range.getLastCol());
    }

    @Test
    public void referencesOutsideTheGridOrMalformedAreRefused() {
        // IW1 and A65537 lie past the default grid, 1A puts the row before the column, and R2C3 is
        // R1C1 text given in A1 mode. Each one must throw.
        for (String text : new String[] {"IW1", "A65537", "1A", "R2C3"}) {
            try {
                cell(text);
                fail(text + " was taken as a reference");
            } catch (NumberFormatException expected) {
            }
        }
    }
}
