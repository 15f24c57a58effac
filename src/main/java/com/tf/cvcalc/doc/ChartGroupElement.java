/*
 * A chart rule that collects series entries and data points in lazily created lists, along with
 * line, marker and colour flags and three raw byte arrays. Entries and points are added and read
 * back by position. copy creates a new element with the same priority and transfers state through
 * copyTo. It never matches a cell, and getData and setData touch only rawDataA.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChartGroupElement extends ConditionalRule
{
    /**
     * Both lists stay null until the first addEntry or addPoint call.
     */
    private List<ChartEntry> seriesEntries;
    private List<ChartDataPoint> points;
    public boolean smoothLine;
    public boolean hasMarkers;
    public boolean varyColors;

    public byte[] rawDataA;
    public byte[] rawDataB;
    public byte[] rawDataC;

    public ChartGroupElement(int index)
    {
        super(index);
    }

    @Override
    public final void copyTo(ConditionalRule sf)
    {
        super.copyTo(sf);
        ChartGroupElement ge = (ChartGroupElement) sf;
        ge.smoothLine = this.smoothLine;
        ge.hasMarkers = this.hasMarkers;
        // Lists are copied only when non-empty, and the new lists hold the same entry and point
        // objects; an empty source leaves the target's list as it was, which is null for a fresh
        // copy.
        if (this.seriesEntries != null)
        {
            if (this.seriesEntries.size() > 0)
            {
                ge.seriesEntries = new ArrayList<ChartEntry>(this.seriesEntries.size());
                Iterator<ChartEntry> eIt = this.seriesEntries.iterator();
                while (eIt.hasNext())
                {
                    ge.seriesEntries.add(eIt.next());
                }
            }
        }
        if (this.points != null)
        {
            if (this.points.size() > 0)
            {
                ge.points = new ArrayList<ChartDataPoint>(this.points.size());
                Iterator<ChartDataPoint> pIt = this.points.iterator();
                while (pIt.hasNext())
                {
                    ge.points.add(pIt.next());
                }
            }
        }
        ge.varyColors = this.varyColors;
        // Raw arrays are duplicated so the copy owns its own bytes.
        if (this.rawDataA != null)
        {
            ge.rawDataA = new byte[this.rawDataA.length];
            System.arraycopy(this.rawDataA, 0, ge.rawDataA, 0, this.rawDataA.length);
        }
        if (this.rawDataB != null)
        {
            ge.rawDataB = new byte[this.rawDataB.length];
            System.arraycopy(this.rawDataB, 0, ge.rawDataB, 0, this.rawDataB.length);
        }
        if (this.rawDataC != null)
        {
            ge.rawDataC = new byte[this.rawDataC.length];
            System.arraycopy(this.rawDataC, 0, ge.rawDataC, 0, this.rawDataC.length);
        }
    }

    @Override
    public final byte getType()
    {
        return 2;
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    @Override
    public final ConditionalRule copy()
    {
        ConditionalRule s = new ChartGroupElement(this.priority);
        copyTo(s);
        return s;
    }

    /**
     * The list is created on first use with room for three entries.
     */
    public final void addEntry(ChartEntry o)
    {
        if (this.seriesEntries == null)
        {
            this.seriesEntries = new ArrayList<ChartEntry>(3);
        }
        this.seriesEntries.add(o);
    }

    public final ChartEntry getEntry(int index)
    {
        // Returns null when no list exists or index is at or past the end; a negative index is
        // passed on to List.get, which throws.
        if ((this.seriesEntries != null) && (index < this.seriesEntries.size()))
        {
            return (ChartEntry) this.seriesEntries.get(index);
        }
        return null;
    }
    
    public final void addPoint(ChartDataPoint o)
    {
        if (this.points == null)
        {
            this.points = new ArrayList<ChartDataPoint>(3);
        }
        this.points.add(o);
    }
    
    public final ChartDataPoint getPoint(int index)
    {
        if ((this.points != null) && (index < this.points.size()))
        {
            return (ChartDataPoint) this.points.get(index);
        }
        return null;
    }
    
    @Override
    public final byte[] getData()
    {
        return this.rawDataA;
    }

    @Override
    public final void setData(byte[] obj)
    {
        this.rawDataA = obj;
    }

    @Override
    public final boolean evaluate(com.tf.spreadsheet.doc.Spreadsheet doc, int sheetIndex, int row, int col)
    {
        // Always false; ChartModel keeps this rule anyway, because it is not value-based and is
        // never evaluated.
        return false;
    }

    /**
     * Requires at least one addEntry call first, since the list is null until then; getPointCount
     * likewise needs addPoint first.
     */
    public final int getEntryCount() 
    {
        return seriesEntries.size();
    }
    
    public final int getPointCount() 
    {
        return points.size();
    }
}
