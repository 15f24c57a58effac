/*
 * Base of the conditional rules, holding the shared display settings, a copy protocol and ordering
 * by priority. Subclasses supply evaluate, getType and copy, and clone delegates to copy. copyTo
 * moves every setting except priority, which a subclass's copy must pass through the constructor.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Spreadsheet;

public abstract class ConditionalRule implements Cloneable, Comparable
{
    public int priority;
    protected boolean active;

    public boolean stopIfTrue;
    public int itemIndex;
    public int dxfIndex;

    public Copyable formatInfo;

    public boolean applyFormat;
    public int row;

    public final boolean isActive()
    {
        return active;
    }

    public final void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isValueBased()
    {
        return false;
    }

    public abstract byte getType();

    public void copyTo(ConditionalRule target)
    {
        target.row = row;
        target.stopIfTrue = stopIfTrue;
        target.dxfIndex = dxfIndex;
        target.active = active;
        target.itemIndex = itemIndex;
        // formatInfo is duplicated through its own copy method; when it is null, the target keeps
        // its current value.
        if (formatInfo != null)
            target.formatInfo = formatInfo.copy();
        target.applyFormat = applyFormat;
    }

    public int getPriority()
    {
        return 0;
    }

    public void setData(byte[] data)
    {
    }

    public byte[] getData()
    {
        return null;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    public abstract boolean evaluate(Spreadsheet spreadsheet, int sheet, int row,
            int column);

    /**
     * New rules start active, with dxfIndex -1 and applyFormat on.
     */
    public ConditionalRule(int priority)
    {
        this.priority = priority;
        active = true;
        dxfIndex = -1;
        applyFormat = true;
    }

    public abstract ConditionalRule copy();

    /**
     * Orders ascending by the priority field; the argument must be a ConditionalRule or the cast
     * throws.
     */
    @Override
    public int compareTo(Object o)
    {
        int otherPriority = ((ConditionalRule) o).priority;
        if (otherPriority < priority)
            return 1;
        else if (otherPriority > priority)
            return -1;
        return 0;
    }
}
