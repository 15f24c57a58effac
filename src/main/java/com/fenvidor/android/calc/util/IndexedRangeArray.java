/*
 * Holds values for a contiguous inclusive index range [start, end], stored from array slot 0.
 * Subclasses create the typed array and fill it in copyInto.
 */
package com.fenvidor.android.calc.util;

public abstract class IndexedRangeArray<E>
{
    private E[] values;
    private int start;
    private int end;

    public IndexedRangeArray()
    {
    }

    public final int size()
    {
        // Both ends are inclusive, so start 10 and end 14 give size 5.
        return end - start + 1;
    }

    public final E get(int index)
    {
        // Indexes outside the current range give null rather than throwing.
        if (index < start || index > end)
        {
            return null;
        }
        else
        {
            return values[index - start];
        }
    }

    public final void setRange(int start_, int end_)
    {
        this.start = start_;
        this.end = end_;

        // the array index will start from 0
        int arrayIndex = (end_ - start_);

        // The array is reused whenever it is large enough and never shrinks. For start 10 and end
        // 14 a new one gets 5 + 5 = 10 slots.
        if (values == null || values.length < arrayIndex + 1)
        {
            // trying to allocate some more excessive rooms
            values = createArray(arrayIndex + 1 + 5);
        }

        copyInto(values, start_, end_);
    }

    public final boolean contains(int index)
    {
        return start <= index && index <= end;
    }

    public abstract void copyInto(E[] dest, int start, int end);

    public abstract E[] createArray(int size);
}
