/*
 * Keeps the stored sizes of rows or columns as a list of OutlineRange entries, each spanning
 * firstRow..lastRow with one size returned by getFirst(); every index no range covers has
 * defaultSize. insertRange keeps the list sorted by start and free of overlaps by trimming,
 * splitting or dropping existing entries, while addRange appends as is. findRangeAt,
 * findRangeInSpan and sumSizes rely on that order to search or stop early. initDefaults and
 * setPixelsPerUnit derive defaultSize from a font width through updateDefaultHeight.
 */
package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.UnitConverter;

/**
 * This class contains the stored row heights/column widths of a spreadsheet.
 * <p>
 * NOT THREAD SAFE
 * 
 */
public class DimensionModel implements Cloneable {
    /**
     * Multiplier applied in updateDefaultHeight; initDefaults sets it to 8.
     */
    protected short pixelsPerUnit;
    public short defaultSize;
    protected Spreadsheet sheet;
    protected Sheet owner;
    protected List<OutlineRange> ranges;
    /** Returned when more than one range matches a span. */
    public static final OutlineRange emptyRange = new OutlineRange(-1, -1,
            (short) 0, (short)-1);
    /**
     * Default character width scaled from 96 dpi to the screen resolution; it feeds
     * computeDefaultUnits and updateDefaultHeight.
     */
    public short defaultWidthUnits;
    
    /**
     * Rounds half up for non-negative products: defaultSize 15 at scale 1.5 gives 22.5 + 0.5,
     * truncated to 23.
     */
    public short getScaledDefault(float scale) {
        return (short)(defaultSize * scale + 0.5);
    }

    public Spreadsheet getSheet() {
        return sheet;
    }

    /**
     * The sheet and owner references are shared, but the range list is new and filled with clones,
     * so inserting or removing ranges in the copy leaves the source list unchanged.
     */
    public DimensionModel(DimensionModel dim) {
        this.sheet = dim.sheet;
        this.owner = dim.owner;
        this.pixelsPerUnit = dim.pixelsPerUnit;
        this.defaultWidthUnits = dim.defaultWidthUnits;
        this.defaultSize = dim.defaultSize;

        this.ranges = new ArrayList<OutlineRange>(dim.ranges.size());
        for (OutlineRange range : dim.ranges) {
            this.ranges.add((OutlineRange) range.clone());
        }
    }

    @Override
    public Object clone() {
        return new DimensionModel(this);
    }
    
    /** Set the row/column size used in path where no range exists */
    public final void setDefaultSize(short v) {
        this.defaultSize  = v;
        // Ranges whose visible flag is set take the new size as well; the others keep their own
        // size.
        for (OutlineRange orange : ranges) {
            if (orange.visible)
                orange.setFirst(v);
        }
    }

    public DimensionModel(Spreadsheet sheet, Sheet owner, CellFont font) {
        this.sheet = sheet;
        this.owner = owner;
        ranges = new ArrayList<OutlineRange>();
        initDefaults(font);
    }
    
    public Sheet getOwner() {
        return owner;
    }
    
    /** Set default size. */
    public final void initDefaults(CellFont font) {
        // The order matters because updateDefaultHeight reads both pixelsPerUnit and
        // defaultWidthUnits; the width comes from CalcEngine.getActiveInstance(), so an active
        // engine must exist.
        pixelsPerUnit = 8;
        // The engine's character width is in pixels at 96 dpi (CellFont's base resolution); the fonts
        // and row heights are laid out at the screen's resolution, and so are the column widths.
        defaultWidthUnits = (short)(CalcEngine.getActiveInstance().getWidthA(font) * UnitConverter.screenDpi / 96 + 0.5);
        updateDefaultHeight();
    }

    /** Set default size. */
    public final void setPixelsPerUnit(short v) {
        // defaultSize is recomputed at once, so a value set earlier through setDefaultSize is
        // overwritten.
        pixelsPerUnit = v;
        updateDefaultHeight();
    }

    /** Computes the default units from the default width. */
    public short computeDefaultUnits() {
        // Integer arithmetic: width 7 gives 2 * (6 / 4 + 1) + 1 = 5.
        return (short) (2 * ((defaultWidthUnits - 1) / 4 + 1) + 1);
    }

    private final void updateDefaultHeight() {
        // Example: width 7 with 8 pixels per unit gives (8 + 5 / 8) * 8 = 64, since 5 / 8 is 0;
        // the result is cast to short.
        int fivePixelColumnWidth = 1 + defaultWidthUnits;
        defaultSize = (short)((fivePixelColumnWidth + computeDefaultUnits() / 8)
                 * pixelsPerUnit);
    }

    /** Returns the size of a range. */
    public short sizeOf(OutlineRange range) {
        // A missing range means the index has the default size.
        return (range == null) ? defaultSize : range.getFirst();
    }

    /** Return size at index (or default) */
    public final short getSizeAt(int a) {
        return sizeOf(findRangeAt(a));
    }

    /**
     * Return scaled size at index. Same behavior as for getSizeAt, but if the
     * range is collapsed, the returned size will be 0.
     */
    public short getScaledSizeAt(int a, float scale) {
        short siz = 0;
        // Uncovered indexes use the scaled default; collapsed or zero ranges report 0; others are
        // scaled and rounded like getScaledDefault.
        FlaggedIndexRange fir = findRangeAt(a);
        if (fir == null)
            siz = getScaledDefault(scale);
        else
            siz = (fir.isCollapsedOrZero()) ? 0
                    : (short) (.5 + scale * fir.getFirst());
        return siz;
    }

    /** Find an existing range containing an index */
    public final OutlineRange findRangeAt(int a) {
        int len = ranges.size();
        // This bounds check ensures the binary search only runs when a lies between the first
        // start and the last end.
        if (len == 0 || ranges.get(0).firstRow > a
                || ranges.get(len - 1).lastRow < a)
            return null;
        return findRangeBinary(a, 0, len - 1);
    }

    /**
     * Find the range containing a row/column span. Returns emptyRange if
     * multiple ranges contain the span.
     */
    public final OutlineRange findRangeInSpan(int f, int l) {

        // The scan direction comes from comparing f with the first range's start plus half the
        // range count. The front scan stops once a range starts after l, the back scan once a
        // range ends before f; both rely on sorted order.
        OutlineRange result = null;
        int len = ranges.size();
        int startIndex = getFirstRangeStart();
        int halfWay = startIndex + ranges.size() / 2;

        if (f < halfWay) {
            // loop starts at the beginning
            for (int i = 0; i < len; i++) {
                OutlineRange r = ranges.get(i);
                if (r.contains(f, l)) {
                    // A second matching range yields the shared emptyRange sentinel instead of
                    // either match.
                    if (result != null) {
                        return emptyRange;
                    }
                    result = r;
                } else {
                    if (r.getFirstRow() > l)
                        return result;
                }
            }
        } else {
            // loop starts at the end
            for (int i = len - 1; i >= 0; i--) {
                OutlineRange r = ranges.get(i);
                if (r.contains(f, l)) {
                    if (result != null) {
                        return emptyRange;
                    }
                    result = r;
                } else {
                    if (r.getLastRow() < f)
                        return result;
                }
            }
        }
        return result;
    }

    /**
     * Add range to dimension model.
     */
    public final void addRange(OutlineRange range) {
        // No ordering or overlap check is made; entries must be appended in ascending order for
        // the searches to work.
        ranges.add(range);
    }

    /** Add range to dimension model. */
    public final void insertRange(OutlineRange newrange) {
        OutlineRange item;

        // The new range always ends up in the list; existing entries it overlaps are shortened,
        // split or removed, so a sorted, disjoint list stays so.
        if (ranges.size() > 0) {
            for (int i = 0; i < ranges.size(); i++) {
                item = (OutlineRange) ranges.get(i);
                /*
                 * newrange starts before item
                 */
                if (newrange.getFirstRow() < item.getFirstRow()) {
                    // Example: item 10..30 with new 5..20 gives 5..20 then 21..30; new 5..30
                    // replaces the item; new 5..40 removes it and retries the same slot against
                    // the next entry.
                    if (newrange.getLastRow() >= item.getFirstRow()) {
                        if (newrange.getLastRow() < item.getLastRow()) {
                            ranges.add(i, newrange);
                            item
                                    .setFirstRow(newrange
                                            .getLastRow() + 1);
                            return;
                        }
                        if (newrange.getLastRow() == item.getLastRow()) {
                            ranges.set(i, newrange);
                            return;
                        }
                        if (newrange.getLastRow() > item.getLastRow()) {
                            // Removing and then decrementing i makes the loop's increment land on
                            // the entry that slid into this slot; if the removed entry was the
                            // last, the new range is appended instead.
                            ranges.remove(i--);
                            if (i == ranges.size() - 1) {
                                // the new range is out of the range
                                // of existing ranges
                                ranges.add(newrange);
                                return;
                            }
                            continue;
                        }
                    } else {
                        // The new range ends before the item starts, so it fits in the gap just
                        // before it.
                        ranges.add(i, newrange);
                        return;
                    }
                    /*
                     * newrange starts after item
                     */
                } else if (newrange.getFirstRow() > item.getFirstRow()) {
                    /*
                     * newrange starts and ends after the item
                     */
                    if (newrange.getFirstRow() > item.getLastRow()) {
                        if (i == ranges.size() - 1) {
                            // the new range is out of the range
                            // of existing ranges
                            ranges.add(newrange);
                            return;
                        }
                        continue;
                    }
                    /*
                     * newrange starts inside the item
                     */
                    if (newrange.getLastRow() != item.getLastRow()) {

                        // Example: item 10..30 with new 15..20 splits into 10..14, 15..20 and a
                        // clone 21..30.
                        if (newrange.getLastRow() < item.getLastRow()) {
                            OutlineRange freedRange = (OutlineRange) item
                                    .clone();
                            item
                                    .setLastRow(newrange.getFirstRow() - 1);
                            ranges.add(i + 1, newrange);
                            freedRange.setFirstRow(newrange
                                    .getLastRow() + 1);
                            ranges.add(i + 2, freedRange);
                            return;
                        }
                        // The new range runs past the item's end: the item is cut to end just
                        // before it, and the following entries are checked next.
                        item.setLastRow(newrange.getFirstRow() - 1);
                        if (i == ranges.size() - 1) {
                            // the new range is out of the range
                            // of existing ranges
                            ranges.add(newrange);
                            return;
                        }
                        continue;

                    }
                    // Same end: the item keeps only the part before the new range.
                    item.setLastRow(newrange.getFirstRow() - 1);
                    ranges.add(i + 1, newrange);
                    return;
                    /*
                     * newrange starts with item
                     */
                } else {
                    /*
                     * newrange ends with item
                     */
                    if (newrange.getLastRow() == item.getLastRow()) {
                        ranges.set(i, newrange);
                        return;
                        /*
                         * newrange ends after item
                         */

                    } else if (newrange.getLastRow() >= item.getLastRow()) {
                        ranges.remove(i--);
                        if (i == ranges.size() - 1) {
                            // the new range is out of the range
                            // of existing ranges
                            ranges.add(newrange);
                            return;
                        }
                        continue;
                        /*
                         * newrange ends before item
                         */

                    } else {
                        // Same start but shorter: item 10..30 with new 10..15 becomes 10..15
                        // followed by 16..30.
                        item.setFirstRow(newrange.getLastRow() + 1);
                        ranges.add(i, newrange);
                        return;
                    }
                }
            }

        } else {
            ranges.add(newrange);
        }
    }

    /** Summarize sizes of range f to l inclusive */
    public final int sumSizes(int f, int l) {
        // Walks each index of f..l once, adding the covering range's size or the default. The
        // current range advances one entry per step, which suffices because entries are sorted and
        // disjoint. Example: default 20 and one range 5..6 of size 30 give 20 + 30 + 30 + 20 = 100
        // for 4..7.
        int len = ranges.size();
        int defaultSize = this.defaultSize;
        int startIndex = getFirstRangeStart();
        int halfWay = startIndex + ranges.size() / 2;

        int totalSize = 0;

        if (f < halfWay) {
            // start at the beginning
            for (int i = 0; i < len; i++) {
                OutlineRange r = (OutlineRange) ranges.get(i);
                // First range not wholly before f; from here the index walk takes over, and the
                // outer loop ends by returning.
                if (r.lastRow >= f) {
                    for (int j = f; j <= l; j++) {
                        if (r != null && j > r.lastRow) {
                            if (i + 1 >= len) {
                                r = null;
                            } else {
                                i++;
                                r = (OutlineRange) ranges.get(i);
                            }
                        }
                        if (r != null && j >= r.firstRow) {
                            if (j <= r.lastRow) {
                                int s = r.getFirst();
                                totalSize += s;
                            }
                        } else {
                            totalSize += defaultSize;
                        }
                    }
                    return totalSize;
                }
            }
        } else if (len != 0) {
            // start at the end
            for (int i = len - 1; i >= 0; i--) {
                OutlineRange r = (OutlineRange) ranges.get(i);
                // Mirror of the front scan, walking from l down to f and stepping to earlier
                // entries.
                if (r.firstRow <= l) {
                    for (int j = l; j >= f; j--) {
                        if (r != null && j < r.firstRow) {
                            if (i == 0) {
                                r = null;
                            } else {
                                i--;
                                r = (OutlineRange) ranges.get(i);
                            }
                        }
                        if (r != null && j <= r.lastRow) {
                            if (j >= r.firstRow) {
                                int s = r.getFirst();
                                totalSize += s;
                            }
                        } else {
                            totalSize += defaultSize;
                        }
                    }
                    return totalSize;
                }
            }
        }

        // no range found: every index has the default size
        return (l - f + 1) * defaultSize;
    }

    /** Get ranges size */
    public final int size() {
        return ranges.size();
    }

    /**
     * Narrows start..end until they meet, then checks that last slot; end is clamped so it never
     * drops below start. Assumes sorted, disjoint entries.
     */
    private final OutlineRange findRangeBinary(int needle, int start, int end) {
        while (start != end) {
            int medium = (start + end) / 2;
            OutlineRange range = (OutlineRange) ranges.get(medium);
            if (range.contains(needle, needle)) {
                return range;
            }
            if (range.firstRow > needle) {
                end = medium - 1;
                if (end <= start)
                    end = start;
                continue;
            }
            start = medium + 1;
        }

        OutlineRange range = (OutlineRange) ranges.get(end);
        if (range.contains(needle, needle))
            return range;
        return null;
    }

    /**
     * Returns the end of the last range whose flags are nonzero, or -1 when there is none.
     */
    public final int getLastVisibleEnd() {
        if (ranges.size() == 0)
            return -1;
        OutlineRange range = null;
        for (int i = ranges.size() - 1; i >= 0; i--) {
            range = (OutlineRange) ranges.get(i);
            if (range.flags != 0)
                return range.getLastRow();
        }
        return -1;
    }

    /**
     * 0 for an empty list; it also seeds the scan-direction choice in findRangeInSpan and
     * sumSizes.
     */
    public final int getFirstRangeStart() {
        if (ranges.size() == 0) {
            return 0;
        }
        return ((OutlineRange) ranges.get(0)).getFirstRow();
    }

    /**
     * -1 for an empty list.
     */
    public final int getLastRangeEnd() {
        if (ranges.size() == 0) {
            return -1;
        }
        return ((OutlineRange) ranges.get(ranges.size() - 1)).getLastRow();
    }

    public double getScaledWidth(int columnIndex, float scale) {
        return 0;
    }
}
