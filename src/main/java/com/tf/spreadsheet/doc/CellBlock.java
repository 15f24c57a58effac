package com.tf.spreadsheet.doc;

/**
 * Up to 128 rows of a sheet ({@link RowBlockStore} keeps one block for rows n * 128 to
 * n * 128 + 127). Item i of the block is {@code cells[i - offset]}; the array only spans the
 * items from the first to the last one that was set, and may hold null gaps.
 */
public class CellBlock
{
    public static final int SIZE = 128;

    /** The rows, item {@code offset + i} in slot i; null while nothing is stored. */
    protected Row[] cells;

    /** The block item held in {@code cells[0]}. */
    protected int offset;

    /** Whether the block belongs to a shared (copied-from) store. */
    protected final boolean shared;

    public CellBlock()
    {
        this(false);
    }

    public CellBlock(boolean shared)
    {
        this.shared = shared;
    }

    public Row getItem(int item)
    {
        if (cells == null || item < offset || item >= offset + cells.length)
            return null;
        return cells[item - offset];
    }

    /**
     * Stores a row at the given item (0 to 127); a null row clears the item. The array grows
     * to take the item in, so that offset stays the first item ever stored.
     */
    public void setItem(int item, Row row)
    {
        if (cells == null) {
            if (row == null)
                return;
            cells = new Row[1];
            offset = item;
        } else if (item < offset) {
            if (row == null)
                return;
            Row[] grown = new Row[cells.length + offset - item];
            System.arraycopy(cells, 0, grown, offset - item, cells.length);
            cells = grown;
            offset = item;
        } else if (item >= offset + cells.length) {
            if (row == null)
                return;
            Row[] grown = new Row[item - offset + 1];
            System.arraycopy(cells, 0, grown, 0, cells.length);
            cells = grown;
        }
        cells[item - offset] = row;
    }

    /** The first item holding a row, or -1 when the block holds none. */
    public int firstItemIndex()
    {
        if (cells != null)
            for (int i = 0; i < cells.length; i++)
                if (cells[i] != null)
                    return i + offset;
        return -1;
    }

    /** The last item holding a row, or -1 when the block holds none. */
    public int lastItemIndex()
    {
        if (cells != null)
            for (int i = cells.length - 1; i >= 0; i--)
                if (cells[i] != null)
                    return i + offset;
        return -1;
    }

    /** The first row of the block as a sheet row, for a block starting at sheet row base. */
    public int firstPosition(int base)
    {
        return base + firstItemIndex();
    }

    public int lastPosition(int base)
    {
        return base + lastItemIndex();
    }

    public boolean isEmpty()
    {
        return firstItemIndex() < 0;
    }

    /** Drops the rows that carry nothing: no cells, no format, default height and shown. */
    public void clear()
    {
        if (cells == null)
            return;
        for (int i = 0; i < cells.length; i++)
            if (cells[i] != null && cells[i].isEmpty())
                cells[i] = null;
        int first = firstItemIndex();
        if (first < 0) {
            cells = null;
            offset = 0;
            return;
        }
        int last = lastItemIndex();
        if (first != offset || last != offset + cells.length - 1) {
            Row[] trimmed = new Row[last - first + 1];
            System.arraycopy(cells, first - offset, trimmed, 0, trimmed.length);
            cells = trimmed;
            offset = first;
        }
    }

    /**
     * The last row (as a sheet row, the block starting at base) with a cell between the two
     * columns, or -1. With nonEmpty unset, any stored row counts, with or without cells.
     */
    public int findLastRow(int base, int firstColumn, int lastColumn, boolean nonEmpty)
    {
        if (cells != null)
            for (int i = cells.length - 1; i >= 0; i--)
                if (cells[i] != null && (!nonEmpty || cells[i].hasCells(firstColumn, lastColumn)))
                    return base + offset + i;
        return -1;
    }

    /** The first row with a cell between the two columns, or -1; see findLastRow. */
    public int findFirstRow(int base, int firstColumn, int lastColumn, boolean nonEmpty)
    {
        if (cells != null)
            for (int i = 0; i < cells.length; i++)
                if (cells[i] != null && (!nonEmpty || cells[i].hasCells(firstColumn, lastColumn)))
                    return base + offset + i;
        return -1;
    }

    /** The row at the item, created with the given height and hidden flag when missing. */
    public Row getOrCreateRow(int item, short height, boolean hidden)
    {
        Row row = getItem(item);
        if (row == null) {
            row = createRow(height, hidden);
            setItem(item, row);
        }
        return row;
    }

    public Row createRow(short height, boolean hidden)
    {
        return new Row(height, (short) 0, hidden);
    }

    public Row createRow(short height, boolean hidden, int style, int outlineLevel)
    {
        return new Row(height, (short) 0, hidden, style, outlineLevel);
    }
}
