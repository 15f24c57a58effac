/*
 * Keeps an indexed table of objects with a parallel marks array, addressed by short indices.
 * indexOf finds an object by equals and inserts it when absent, either reusing the first null slot
 * above limit or appending. loadFixed installs a prefilled table padded to 68 slots and sets limit
 * so that null slots at or below it are never reused.
 */
package com.tf.spreadsheet.doc.util;

public class ObjectTable2
{	
    protected Object[] items = null;
    protected int[] marks = null;
    protected int size = 0;

    /**
     * Null slots up to this index are kept empty by indexOf; -1 lets any null slot be reused.
     */
    protected int limit = -1;

    public ObjectTable2 ()
    {
        assign ( new Object[0], new int[0], 0 );
    }

    public final short getCount()
    {
        return (short)size;
    }

	/**
	 * o must not be null, since equals is called on it.
	 */
	public final short indexOf (Object o)
    {
        short ix = 0;
        int cando = -1;
        for (; ix < size; ix++) {
            Object o2 = items[ix];
            
            if (o2 == null && ix > limit) {
                if (cando == -1) {
                    cando = ix;
                }
                continue;
            }

            if (o.equals (o2)) {
                return (short)ix;
            }
        }

        // With no match, the first reusable null slot is filled; failing that, the object is
        // appended.
        if (cando == -1) {
            return add (o);
        } else {
            setAt (cando, o);
            return (short)cando;
        }
    }

    /**
     * Grows when full, then marks the slot; the returned index is size before the increment.
     */
    public final short add (Object item)
    {
        if (size == items.length) {
            grow (8);
        }
        
        setAt (size, item);
        return (short)size++;
    }

    /**
     * Replaces both arrays with empty ones and counts all size slots as used, so later adds grow
     * past them.
     */
    public void allocate (int size)
    {
        items = new Object[size];
        marks = new int[size];

        this.size = size;
    }

    /**
     * Enlarges by 8 slots, copying the first size entries of both arrays.
     */
    public void grow (int delta)
    {
        Object[] buffer = new Object[size + 8];
        int[] markBuffer = new int[size + 8];
        System.arraycopy (items, 0, buffer, 0, size);
        System.arraycopy (marks, 0, markBuffer, 0, size);

        items = buffer;
        marks = markBuffer;
    }

    public void setAt2( int ix, Object item )
    {
        items[ix] = item;
        marks[ix] = 1;
    }
    
    public void setAt( int ix, Object item )
    {
        items[ix] = item;
        marks[ix] = 1;
    }
    
    public final Object[] getItems() { return items; }
    /**
     * items must be at least as long as pre.
     */
    public final void fillItems (Object[] pre) { System.arraycopy (pre, 0, this.items, 0, pre.length); }

    public void assign (Object[] items, int[] marks, int size)
    {
        this.items = items;
        this.marks = marks;
        this.size = size;
    }
    
    public final void loadFixed( Object[] fixed, int[] before, int size, int limit )
    {        
        Object[] items = fixed;
        if (fixed.length != 68) {
            items = new Object[68];
            System.arraycopy (fixed, 0, items, 0, fixed.length);
        }

        int[] marks = before;
        if (before.length != 68) {
            marks = new int[68];
            System.arraycopy (before, 0, marks, 0, before.length);
        }

        // Only the first 0x3D slots count toward size, so later adds start at slot 0x3D.
        assign (items, marks, 0x3D);

        // 인덱스 0x43 이하의 빈 칸은 indexOf 에서 재사용하지 않는다.
        this.limit = 0x43;

    }

    public final Object get(int index) {
        return items[index];
    }
};
