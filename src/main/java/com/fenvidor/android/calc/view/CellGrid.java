/*
 * Holds per-cell border data for a rectangular block of sheet cells in two planes, each with a
 * parallel aux byte that applyFormat fills with border colours. setCell and applyFormat's left and
 * right borders write the base plane; setAltCell and the top and bottom borders write the alt
 * plane. resetBounds must run first to fix the block and to size or clear the arrays; later writes
 * take sheet coordinates shifted by startRow and startCol. Lazily allocated override and temp
 * layers sit over the base and alt planes, and getCell and getAltCell prefer them when set.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvcalc.doc.FormulaUtil;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.ArrayList;
import java.util.List;

public final class CellGrid {
    /**
     * Like the other value and aux arrays, this one is one row and one column larger than the
     * block, so a border on the slot just past endRow or endCol still has room.
     */
    byte[][] baseValues;
    byte[][] baseAux;

    byte[][] altValues;
    byte[][] altAux;

    /**
     * Fill data per cell, written by applyFormat: the byte arrays take the diagonal border and its
     * colour, the boolean arrays the low fill-pattern bits; these have no extra row or column.
     */
    byte[][] baseFlags1;
    byte[][] baseFlags2;
    boolean[][] boolFlags1;
    boolean[][] boolFlags2;

    int startRow;
    int startCol;
    private int endRow;
    private int endCol;

    List<CellRecord> pooledCells; // Track pooled CellRecords for recycling

    // Initialize bounds and allocate/clear array data
    public final void resetBounds(int startRow, int endRow, int startCol, int endCol) {
        this.startRow = startRow;
        this.endRow = endRow;
        this.startCol = startCol;
        this.endCol = endCol;

        // Bounds are inclusive: rows 3 to 7 give totalRows 5, so the value arrays get 6 rows.
        int totalRows = endRow - startRow + 1;
        int totalCols = endCol - startCol + 1;

        // Arrays are reused whenever they are already large enough, so after a shrink they may be
        // bigger than the block. Only the reuse path clears them, since new arrays already start
        // at zero and false.
        if (baseValues == null || baseValues.length < totalRows + 1 || baseValues[0].length < totalCols + 1) {
            baseValues = new byte[totalRows + 1][totalCols + 1];
            baseAux = new byte[totalRows + 1][totalCols + 1];
            altValues = new byte[totalRows + 1][totalCols + 1];
            altAux = new byte[totalRows + 1][totalCols + 1];
            baseFlags1 = new byte[totalRows][totalCols];
            baseFlags2 = new byte[totalRows][totalCols];
            boolFlags1 = new boolean[totalRows][totalCols];
            boolFlags2 = new boolean[totalRows][totalCols];
        } else {
            zeroBytes(baseValues);
            zeroBytes(baseAux);
            zeroBytes(altValues);
            zeroBytes(altAux);
            zeroBytes(baseFlags1);
            zeroBytes(baseFlags2);
            zeroFlags(boolFlags1);
            zeroFlags(boolFlags2);
        }

        // Records from the previous block go back to the shared CellRecord pool before the list is
        // emptied.
        if (pooledCells == null) {
            pooledCells = new ArrayList<>();
        } else {
            for (CellRecord c : pooledCells) {
                CellRecord.recycle(c);
            }
            pooledCells.clear();
        }

        // Dropping the lazy layers makes the next putOverride or putTemp allocate them at the new
        // block size.
        overrideValues = null;
        overrideAux = null;
        tempValues = null;
        tempAux = null;
    }

    private static void zeroBytes(byte[][] arr) {
        for (int r = 0; r < arr.length; r++) {
            for (int c = 0; c < arr[r].length; c++)
                arr[r][c] = 0;
        }
    }

    private static void zeroFlags(boolean[][] arr) {
        for (int r = 0; r < arr.length; r++) {
            for (int c = 0; c < arr[r].length; c++)
                arr[r][c] = false;
        }
    }

    private byte[][] overrideValues;
    private byte[][] overrideAux;

    private byte[][] tempValues;
    private byte[][] tempAux;

    // Marks a cell that holds no override value
    private static final byte OVERRIDE_EMPTY = -2;

    /**
     * Allocates both layer arrays on first use, sized endRow - startRow + 2 by endCol - startCol +
     * 2 and filled with OVERRIDE_EMPTY. row and col index the arrays directly, with no
     * startRow/startCol shift.
     */
    public void putOverride(int row, int col, byte value, byte aux) {
        if (overrideValues == null) {
            int rows = endRow - startRow + 2;
            int cols = endCol - startCol + 2;
            overrideValues = new byte[rows][cols];
            overrideAux = new byte[rows][cols];

            for (int r = 0; r < rows; r++)
                for (int c = 0; c < cols; c++)
                    overrideValues[r][c] = OVERRIDE_EMPTY;
        }

        overrideValues[row][col] = value;
        overrideAux[row][col] = aux;
    }

    /**
     * Uses the same lazy allocation as putOverride, but this layer sits over the alt plane and is
     * read by getAltCell.
     */
    public void putTemp(int row, int col, byte value, byte aux) {
        if (tempValues == null) {
            int rows = endRow - startRow + 2;
            int cols = endCol - startCol + 2;
            tempValues = new byte[rows][cols];
            tempAux = new byte[rows][cols];

            for (int r = 0; r < rows; r++)
                for (int c = 0; c < cols; c++)
                    tempValues[r][c] = OVERRIDE_EMPTY;
        }
        tempValues[row][col] = value;
        tempAux[row][col] = aux;
    }

    public byte getTempValue(int row, int col) {
        if (tempValues == null)
            return OVERRIDE_EMPTY;
        return tempValues[row][col];
    }

    public byte getOverrideValue(int row, int col) {
        if (overrideValues == null)
            return OVERRIDE_EMPTY;
        return overrideValues[row][col];
    }

    /**
     * Resolves a value as getCell does, taking the override unless it is OVERRIDE_EMPTY, but with
     * array indices rather than sheet coordinates.
     */
    public byte getCellValue(int row, int col) {
        if (overrideValues != null) {
            byte override = overrideValues[row][col];
            if (override != OVERRIDE_EMPTY)
                return override;
        }

        return baseValues[row][col];
    }

    public byte getAltValue(int row, int col) {
        if (tempValues != null) {
            byte temp = tempValues[row][col];
            if (temp != OVERRIDE_EMPTY)
                return temp;
        }

        return altValues[row][col];
    }

    /** Zero-allocation version — caller provides output buffer. */
    public final byte[] getCell(int row, int col, byte[] out) {
        // Sheet coordinates become array indices: row 10 with startRow 8 reads index 2.
        row -= startRow;
        col -= startCol;
        if (overrideValues != null) {
            byte ov = overrideValues[row][col];
            if (ov != OVERRIDE_EMPTY) {
                out[0] = ov;
                out[1] = overrideAux[row][col];
                return out;
            }
        }
        out[0] = baseValues[row][col];
        out[1] = baseAux[row][col];
        return out;
    }

    public final boolean isInBounds(int row, int col) {
        // End bounds are widened by one so the extra border row and column can be written; writes
        // beyond that are silently dropped.
        return (row >= this.startRow && row <= this.endRow + 1 &&
                col >= this.startCol && col <= this.endCol + 1);
    }

    public final void setCell(int row, int col, byte value, byte aux) {
        if (!isInBounds(row, col))
            return;

        // The slot changes only when FormulaUtil.hasHigherPrecedence accepts the new value over
        // the stored one; otherwise the stored value and aux are kept.
        if (FormulaUtil.hasHigherPrecedence(value, baseValues[row - startRow][col - startCol])) {
            baseValues[row - startRow][col - startCol] = value;
            baseAux[row - startRow][col - startCol] = aux;
        }
    }

    public final void setAltCell(int row, int col, byte value, byte aux) {
        if (!isInBounds(row, col))
            return;

        if (FormulaUtil.hasHigherPrecedence(value, altValues[row - startRow][col - startCol])) {
            altValues[row - startRow][col - startCol] = value;
            altAux[row - startRow][col - startCol] = aux;
        }
    }

    public final void clearCell(int row, int col) {
        if (!isInBounds(row, col))
            return;
        // -1 marks a cleared slot. The override layer gets -1 too, which is not OVERRIDE_EMPTY, so
        // getCell returns -1 instead of falling back to the base plane.
        baseValues[row - startRow][col - startCol] = -1;
        if (overrideValues != null) {
            overrideValues[row - startRow][col - startCol] = -1;
        }
    }

    public final void clearAltCell(int row, int col) {
        if (!isInBounds(row, col))
            return;
        altValues[row - startRow][col - startCol] = -1;
        if (tempValues != null) {
            tempValues[row - startRow][col - startCol] = -1;
        }
    }

    /**
     * Both flags clear alt-plane slots: clearBottom the cell itself, clearRight the cell one
     * column to the right.
     */
    public final void clearCellPair(int row, int col, boolean clearBottom, boolean clearRight) {
        if (clearBottom) {
            clearAltCell(row, col);
        }
        if (clearRight) {
            clearAltCell(row, col + 1);
        }
    }

    public final void applyFormat(int row, int col, CellFormat fmt, boolean erase) {
        if (!isInBounds(row, col))
            return;
        row -= startRow;
        col -= startCol;

        // A zero left border changes nothing unless erasing, and then only a slot still holding 0
        // becomes -1. A nonzero one is stored with its colour only if it wins the precedence test;
        // the top border follows the same rule in the alt plane.
        if (fmt.leftBorder == 0) {
            if (erase && baseValues[row][col] == 0)
                baseValues[row][col] = -1;
        } else {
            if (FormulaUtil.hasHigherPrecedence(fmt.leftBorder, baseValues[row][col])) {
                baseValues[row][col] = fmt.leftBorder;
                baseAux[row][col] = fmt.leftBorderColor;
            }
        }

        if (fmt.topBorder == 0) {
            if (erase && altValues[row][col] == 0)
                altValues[row][col] = -1;
        } else {
            if (FormulaUtil.hasHigherPrecedence(fmt.topBorder, altValues[row][col])) {
                altValues[row][col] = fmt.topBorder;
                altAux[row][col] = fmt.topBorderColor;
            }
        }

        // Right and bottom borders go into the neighbouring slot, col + 1 in the base plane and
        // row + 1 in the alt plane. No precedence test is applied, so they overwrite what is
        // there.
        if (fmt.rightBorder != 0) {
            baseValues[row][col + 1] = fmt.rightBorder;
            baseAux[row][col + 1] = fmt.rightBorderColor;
        }
        if (fmt.bottomBorder != 0) {
            altValues[row + 1][col] = fmt.bottomBorder;
            altAux[row + 1][col] = fmt.bottomBorderColor;
        }

        // Fill data is skipped while erasing. Bit 2 of the pattern sets boolFlags1 and bit 1 sets
        // boolFlags2, so pattern 3 sets both and pattern 2 only the first.
        if (fmt.fillPattern != (byte) 0x00 && !erase) {
            boolFlags1[row][col] = (fmt.fillPattern & 2) == 2;
            boolFlags2[row][col] = (fmt.fillPattern & 1) == 1;

            baseFlags1[row][col] = fmt.diagonalBorder;
            baseFlags2[row][col] = fmt.diagonalBorderColor;
        }
    }

    /** Zero-allocation version — caller provides output buffer. */
    public final byte[] getAltCell(int row, int col, byte[] out) {
        // Mirrors getCell for the alt plane, with the temp layer in place of the override layer.
        row -= startRow;
        col -= startCol;
        if (tempValues != null) {
            byte tv = tempValues[row][col];
            if (tv != OVERRIDE_EMPTY) {
                out[0] = tv;
                out[1] = tempAux[row][col];
                return out;
            }
        }
        out[0] = altValues[row][col];
        out[1] = altAux[row][col];
        return out;
    }
}
