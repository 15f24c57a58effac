/*
 * Keeps an array of cell ranges and answers which one covers a cell or overlaps a given range.
 * Slots may be null; count is the number of slots searched, and grow adds empty slots at the end.
 * mergeWith widens a candidate range until it takes in every stored range it touches.
 */
package com.tf.spreadsheet.doc;

public final class MergedCells implements Cloneable
{
    public int count;
    public CellRange[] ranges;
    /**
     * Scratch copy that mergeWith compares against to detect a pass with no growth.
     */
    private CellRange tempRange;

    public MergedCells()
    {
        this.tempRange = new CellRange();
        this.count = 0;
        this.ranges = new CellRange[0];
    }

    private MergedCells(CellRange[] mergedRanges)
    {
        this.tempRange = new CellRange();
        this.count = mergedRanges.length;
        this.ranges = mergedRanges;
    }

    /**
     * Returns the first stored range, in array order, that shares a cell with r; null slots are
     * skipped.
     */
    public final CellRange findOverlapping(CellRange r)
    {
        if (r == null || ranges == null)
        {
            return null;
        }
        for (int i = 0; i < count; i++)
        {
            if (ranges[i] == null)
                continue;

            if (ranges[i].overlaps(r))
            {
                return ranges[i];
            }
        }
        return null;
    }

    public final CellRange getRangeAt(int rowIndex, int colIndex)
    {
        int idx = this.indexOf(rowIndex, colIndex);

        if (idx == -1)
        {
            return null;
        }
        else
        {
            return ranges[idx];
        }
    }

    public final int indexOf(int rowIndex, int colIndex)
    {
        for (int i = 0; i < count; ++i)
        {
            if (ranges[i] != null && ranges[i].contains(rowIndex, colIndex))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mutates and returns r. Each pass grows r over every stored range it overlaps, and growth can
     * create new overlaps, so passes repeat until the bounds stop changing. Example: r at row 5
     * with stored rows 2–4 then 4–5 in the same columns becomes 4–5 after the first pass and 2–5
     * after the second, and the third pass changes nothing.
     */
    public final CellRange mergeWith(CellRange r)
    {
        if (count == 0)
        {
            return r;
        }

        // Loop until we iterate through all cell ranges without changing mergedCellRange.
        do {
            this.tempRange.copyFrom(r);

            for (int i = 0; i < count; i++)
            {
                if (this.ranges[i] != null && this.ranges[i].overlaps(r))
                {
                    r.expandTo(ranges[i]);
                }
            }
        }
        while (!r.equals(tempRange));

        return r;
    }

    /**
     * Reallocates to count + increment slots and copies the first count, so the new slots are null
     * and count grows to include them.
     */
    public final void grow(int increment)
    {
        CellRange[] oldRefs = ranges;
        ranges = new CellRange[count + increment];
        System.arraycopy(oldRefs, 0, ranges, 0, count);
        count += increment;
    }

    /**
     * Scans the whole array rather than count and returns the non-null entries in order, or null
     * when there are none.
     */
    public final CellRange[] getNonNullRanges()
    {
        int newCountCopy = 0;

        for (int firstIdx = 0; firstIdx < ranges.length; ++firstIdx)
        {
            if (ranges[firstIdx] != null)
            {
                ++newCountCopy;
            }
        }

        CellRange[] newRanges = new CellRange[newCountCopy];
        newCountCopy = 0;

        for (int firstIdx = 0; firstIdx < ranges.length; ++firstIdx)
        {
            CellRange cellRef = ranges[firstIdx];

            if (cellRef != null)
            {
                try
                {
                    newRanges[newCountCopy++] = cellRef;
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    break;
                }
            }
        }

        if (newCountCopy == 0)
        {
            return null;
        }

        return newRanges;
    }

    /**
     * Deep copy: each range is duplicated with copy(), and the clone's count is the array length.
     */
    @Override
    public final Object clone()
    {
        CellRange[] cloned = new CellRange[ranges.length];

        for (int i = 0; i < ranges.length; ++i)
        {
            cloned[i] = this.ranges[i] == null ? null : this.ranges[i].copy();
        }

        return new MergedCells(cloned);
    }

    @Override
    public final String toString()
    {
        String n = System.getProperty("line.separator");
        StringBuffer str = new StringBuffer("[CVMergedCells] Count : ");
        str.append(count);
        str.append(n);

        for (int i = 0; i < count; i++) {
            str.append('[');
            str.append(i);
            str.append("] ");
            str.append(ranges[i]);
        }

        return str.toString();
    }
}
