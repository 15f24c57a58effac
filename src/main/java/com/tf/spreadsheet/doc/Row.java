package com.tf.spreadsheet.doc;

/**
 * One row of a sheet: its height, its own format, its flags and its cells. Cell c is
 * {@code cells[c - firstColumn]}; the array only spans the columns from the first to the last
 * one that was set. A column without a cell reads as {@link #NULL_CELL}.
 */
public class Row implements Cloneable
{
    /** The cell read where a row has none. */
    public static final Cell NULL_CELL = new NullCell();

    /** Bits 0-3: the view's cache offset; 0x10: cacheable (see {@link CacheableRow}). */
    protected static final short HIDDEN = 0x20;
    protected static final short CUSTOM_HEIGHT = 0x40;
    /** The row has its own format, which its empty cells take. */
    protected static final short FORMATTED = 0x80;
    protected static final short DIRTY = 0x100;
    protected static final int OUTLINE_SHIFT = 9;
    protected static final short OUTLINE_MASK = 0x7 << OUTLINE_SHIFT;
    protected static final short COLLAPSED = 0x1000;

    protected short flags;
    protected short height;
    protected short formatIndex;
    protected Cell[] cells;
    protected short firstColumn;

    protected Row()
    {
    }

    /**
     * @param height the row height in twips
     * @param formatIndex the row's own format; 0 leaves the row unformatted
     * @param hidden whether the row is hidden
     */
    public Row(short height, short formatIndex, boolean hidden)
    {
        this.height = height;
        setFormatIndex(formatIndex);
        setHidden(hidden);
    }

    /**
     * @param style the row's own format, taken when the second argument gives none
     * @param outlineLevel the outline (grouping) level, 0 to 7
     */
    public Row(short height, short formatIndex, boolean hidden, int style, int outlineLevel)
    {
        this(height, formatIndex != 0 ? formatIndex : (short) style, hidden);
        flags = (short) ((flags & ~OUTLINE_MASK) | ((outlineLevel << OUTLINE_SHIFT) & OUTLINE_MASK));
    }

    public Cell getCell(int column)
    {
        if (cells == null || column < firstColumn || column >= firstColumn + cells.length)
            return NULL_CELL;
        Cell cell = cells[column - firstColumn];
        return cell == null ? NULL_CELL : cell;
    }

    /** Stores a cell at the column; null (or {@link #NULL_CELL}) removes it. */
    public void setCell(int column, Cell cell)
    {
        if (cell == NULL_CELL)
            cell = null;
        if (cells == null) {
            if (cell == null)
                return;
            cells = new Cell[1];
            firstColumn = (short) column;
        } else if (column < firstColumn) {
            if (cell == null)
                return;
            Cell[] grown = new Cell[cells.length + firstColumn - column];
            System.arraycopy(cells, 0, grown, firstColumn - column, cells.length);
            cells = grown;
            firstColumn = (short) column;
        } else if (column >= firstColumn + cells.length) {
            if (cell == null)
                return;
            Cell[] grown = new Cell[column - firstColumn + 1];
            System.arraycopy(cells, 0, grown, 0, cells.length);
            cells = grown;
        }
        cells[column - firstColumn] = cell;
        setDirty(true);
    }

    /** The first column holding a cell, or Short.MAX_VALUE when the row has none. */
    public short getFirstColumn()
    {
        if (cells != null)
            for (int i = 0; i < cells.length; i++)
                if (cells[i] != null)
                    return (short) (firstColumn + i);
        return Short.MAX_VALUE;
    }

    /** The last column holding a cell, or -1 when the row has none. */
    public short getLastColumn()
    {
        if (cells != null)
            for (int i = cells.length - 1; i >= 0; i--)
                if (cells[i] != null)
                    return (short) (firstColumn + i);
        return -1;
    }

    /** Whether a cell between the two columns (both included) holds a value. */
    public boolean hasCells(int first, int last)
    {
        if (cells == null)
            return false;
        int from = Math.max(first, firstColumn);
        int to = Math.min(last, firstColumn + cells.length - 1);
        for (int c = from; c <= to; c++) {
            Cell cell = cells[c - firstColumn];
            if (cell != null && !cell.isEmpty())
                return true;
        }
        return false;
    }

    /** A row that carries nothing: no cells, no format, its default height and shown. */
    public boolean isEmpty()
    {
        return getLastColumn() < 0 && (flags & (FORMATTED | CUSTOM_HEIGHT | HIDDEN | OUTLINE_MASK)) == 0;
    }

    /** The format of the cell at the column: its own, else the row's, else 0. */
    public short getCellStyle(int column)
    {
        Cell cell = getCell(column);
        if (!cell.isNull())
            return cell.getFormatIndex();
        return isFlagged() ? formatIndex : 0;
    }

    public boolean matchesStyle(short column, short style)
    {
        return getCellStyle(column) == style;
    }

    /** The text shown in the cell at the column, or null where the row has no cell. */
    public char[] getDisplayChars(Spreadsheet book, int column)
    {
        Cell cell = getCell(column);
        return cell.isNull() ? null : cell.getChars(book);
    }

    public void setNumber(Spreadsheet book, int column, double value, short style)
    {
        setCell(column, new DoubleValue(book, value, style));
    }

    /** A text cell: index is the text's entry in the book's shared strings. */
    public void setInt(Spreadsheet book, int column, int index, short style)
    {
        setCell(column, new StringRefToken(book, index, style));
    }

    /** An error cell with the error's code. */
    public void setByte(Spreadsheet book, int column, byte code, short style)
    {
        setCell(column, new ByteValue(book, code, style));
    }

    public void setBoolean(Spreadsheet book, int column, boolean value, short style)
    {
        setCell(column, new BooleanToken(book, value, style));
    }

    /** A rich text cell. */
    public void setContent(Spreadsheet book, int column, ExternalNameRef text, short style)
    {
        setCell(column, new StringRefToken(book, text, style));
    }

    /** A formula cell: its tokens and its text. */
    public void setContents(Spreadsheet book, int sheetIndex, int row, int column, byte[] tokens,
            String formula, byte type, short style)
    {
        setCell(column, new CellValue(book, tokens, formula, style));
    }

    /** Gives the cell at the column the format; a column without a cell gets a blank one. */
    public void setStyle(Spreadsheet book, int column, short style)
    {
        Cell cell = getCell(column);
        if (cell.isNull())
            setCell(column, new BlankValue(book, style));
        else
            cell.setFormatIndex(style);
    }

    public short getFormatIndex()
    {
        return formatIndex;
    }

    public void setFormatIndex(short formatIndex)
    {
        this.formatIndex = formatIndex;
        setFlag(FORMATTED, formatIndex != 0);
    }

    public boolean isFlagged()
    {
        return (flags & FORMATTED) != 0;
    }

    public short getHeight()
    {
        return height;
    }

    public void setHeight(short height)
    {
        this.height = height;
    }

    public short getEffectiveHeight()
    {
        return isHidden() ? 0 : height;
    }

    /**
     * The first column whose cell holds a value or whose format (in the table) draws a fill or a
     * border, that is, one that prints; -1 when there is none.
     */
    public int findFormat(com.tf.spreadsheet.doc.format.CellFormatTable formats)
    {
        if (cells == null)
            return -1;
        for (int i = 0; i < cells.length; i++) {
            Cell cell = cells[i];
            if (cell == null)
                continue;
            if (!cell.isEmpty())
                return firstColumn + i;
            com.tf.spreadsheet.doc.format.CellFormat format =
                    (com.tf.spreadsheet.doc.format.CellFormat) formats.get(cell.getFormatIndex());
            if (format != null && format.isFormatted())
                return firstColumn + i;
        }
        return -1;
    }

    public boolean hasCustomHeight()
    {
        return (flags & CUSTOM_HEIGHT) != 0;
    }

    public void setCustomHeight(boolean custom)
    {
        setFlag(CUSTOM_HEIGHT, custom);
    }

    public boolean isHidden()
    {
        return (flags & HIDDEN) != 0;
    }

    public void setHidden(boolean hidden)
    {
        setFlag(HIDDEN, hidden);
    }

    public boolean isDirty()
    {
        return (flags & DIRTY) != 0;
    }

    public void setDirty(boolean dirty)
    {
        setFlag(DIRTY, dirty);
    }

    public int getOutlineLevel()
    {
        return (flags & OUTLINE_MASK) >> OUTLINE_SHIFT;
    }

    public void setOutlineLevel(byte level)
    {
        flags = (short) ((flags & ~OUTLINE_MASK) | ((level << OUTLINE_SHIFT) & OUTLINE_MASK));
    }

    public boolean isCollapsed()
    {
        return (flags & COLLAPSED) != 0;
    }

    /** The row ends a collapsed outline group. */
    public void setCollapsed(boolean collapsed)
    {
        setFlag(COLLAPSED, collapsed);
    }

    private void setFlag(short flag, boolean on)
    {
        flags = (short) (on ? flags | flag : flags & ~flag);
    }

    /** Copies this row's state into the other row; the cells are copied one by one. */
    protected void copyTo(Row other)
    {
        other.flags = flags;
        other.height = height;
        other.formatIndex = formatIndex;
        other.firstColumn = firstColumn;
        if (cells == null) {
            other.cells = null;
        } else {
            other.cells = new Cell[cells.length];
            for (int i = 0; i < cells.length; i++)
                other.cells[i] = cells[i] == null ? null : (Cell) cells[i].clone();
        }
    }

    @Override
    public Object clone()
    {
        Row copy = new Row();
        copyTo(copy);
        return copy;
    }

    /** The cell of a column that holds none. */
    private static final class NullCell extends FormulaToken
    {
        @Override
        public boolean isNull()
        {
            return true;
        }

        @Override
        public boolean isEmpty()
        {
            return true;
        }

        @Override
        public short getType()
        {
            return 0;
        }

        @Override
        public char[] getChars(Spreadsheet book)
        {
            return new char[0];
        }

        @Override
        public Object clone()
        {
            return this;
        }
    }
}
