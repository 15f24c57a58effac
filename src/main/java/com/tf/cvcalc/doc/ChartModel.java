/*
 * Holds a sheet's chart rules together with the cell regions they refer to, and answers which
 * rules apply to a cell and what style results. Each rule's priority indexes refList. addElement
 * widens dirtyRange over that region and keeps elements sorted, which collectByIndex needs for its
 * binary search. collectElements gathers and filters the rules for a cell, and applyFormat merges
 * their differential formats into a style.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.FormatMergeState;

public final class ChartModel {
    /**
     * Passed by collectElements to collectByIndex as its include flag.
     */
    public boolean includeHidden = true;
    private CellRange cachedRange = new CellRange();
    public ChartElementComparator comparator = new ChartElementComparator();

    public FormatMergeState formatState = new FormatMergeState();

    /**
     * A rule's priority is read as an index into this list by addElement, and collectElements
     * passes each list index as a priority.
     */
    public List<CellRegion> refList;
    public List<ConditionalRule> elements = new ArrayList<ConditionalRule>();
    public int maxOrder = 0;
    /**
     * Bounding range of the regions of all added rules; it is null until the first addElement, and
     * cells outside it are rejected before any region is checked.
     */
    public CellRange dirtyRange;

    public final int getRefCount() {
        return (this.refList != null) ? this.refList.size() : 0;
    }

    public final CellRegion getRef(int i) {
        if (i < 0 || this.refList == null || i >= this.refList.size())
            return null;
        return (CellRegion)this.refList.get(i);
    }

    /**
     * Only value-based rules with rank 0 or more contribute, each rank picking a differential
     * format from doc.formatCache that is merged onto a clone of style formatIdx and its font. A
     * value-based rule with stopIfTrue ends the walk after itself, whether or not it applied a
     * format. With null rules or nothing applied, formatIdx is returned unchanged.
     */
    public final int applyFormat(Spreadsheet doc, List<ConditionalRule> rules, int formatIdx) {
        if (rules == null) {
            return formatIdx;
        }

        // formatState is a shared field, so it is reset before each merge.
        this.formatState.reset();
        CellFormat format = null;
        CellFont font = null;
        for (int i = 0; i < rules.size(); i++) {
            ConditionalRule chartElement = (ConditionalRule)rules.get(i);

            if (chartElement.isValueBased()) {
                ValueBasedRule element = (ValueBasedRule)chartElement;

                if (element.rank >= 0) {
                    DifferentialCellFormat diffFormat = (DifferentialCellFormat) doc.formatCache.get(element.rank);

                    // The style and its font are cloned once, on the first applying rule, and the
                    // stored entries are left untouched.
                    if (format == null) {
                        format = (CellFormat) doc.styleSheet.get(formatIdx).clone();
                        font = (CellFont) doc.numberFormats
                                .get(format.formatIndex).clone();
                    }
                    diffFormat.applyTo(format, font, this.formatState);
                }

                if (chartElement.stopIfTrue) {
                    break;
                }
            }
        }
        if (format == null) {
            return formatIdx;
        }
        // When the fill pattern is 1 and its first colour is 57, that colour takes the second
        // one's value and 57 moves into the second.
        if ((format.reserved2 == 1) && (format.reserved == 57)) {
            format.reserved = format.reserved3;
            format.reserved3 = 57;
        }
        // The font is registered first so its index is in the format before the format itself is
        // registered and its index returned.
        format.formatIndex = (short) doc.numberFormats.indexOrAdd(font);
        return doc.styleSheet.indexOrAdd(format);
    }

    /**
     * Orders below 1 never raise the result, so an empty list gives 0.
     */
    public final void updateMaxOrder() {
        this.maxOrder = 0;
        for (int i = 0; i < this.elements.size(); i++) {
            int order = elements.get(i).dxfIndex;
            if (order > this.maxOrder) {
                this.maxOrder = order;
            }
        }
    }

    /**
     * Duplicates are found with indexOf, so an equal region returns its existing index: with [A,
     * B], adding A gives 0 and adding C gives 2.
     */
    public final int addRef(CellRegion range) {
        if (this.refList == null) {
            this.refList = new ArrayList<CellRegion>();
            this.refList.add(range);
            return 0;
        }
        int index = this.refList.indexOf(range);
        if (index == -1) {
            this.refList.add(range);
            index = this.refList.size() - 1;
        }
        return index;
    }

    /**
     * Returns the jndex-th rule, counting from 0 in list order, among those whose row equals
     * index; rows [2, 5, 2] with arguments (2, 1) give the third rule, and fewer matches give
     * null.
     */
    public final ConditionalRule findElement(int index, int jndex) {
        int counter = -1;
        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i).row != index)
                continue;
            counter++;
            if (counter == jndex) {
                return this.elements.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null when refList is null or dirtyRange or no region holds the cell; when regions
     * match but no rule survives, an empty list is returned instead.
     */
    public final ArrayList<ConditionalRule> collectElements(Spreadsheet doc, int sheetIndex, int row, int col) {
        ArrayList<ConditionalRule> list = null;
        if (this.dirtyRange != null && this.dirtyRange.contains(row, col) &&
            this.refList != null) {
            for (int k = 0; k < this.refList.size(); k++) {
                CellRegion region = refList.get(k);
                if (region.containsCell(row, col)) {
                    if (list == null) {
                        list = new ArrayList<ConditionalRule>();
                    }
                    collectByIndex(k, list, this.includeHidden);
                }
            }
        }
        if (list != null) {
            list.trimToSize();
            ArrayList<ConditionalRule> rules = new ArrayList<ConditionalRule>(list.size());
            for (ConditionalRule rule : list) {
                // Rules that are not value-based are kept without being evaluated.
                if ( !( rule instanceof ValueBasedRule ) || 
                     rule.evaluate(doc, sheetIndex, row, col)) {
                    rules.add(rule);
                } 
            }
            if (rules.size() > 1) {
                Collections.sort(rules, this.comparator);
            }
            list = rules;
        }
        return list;
    }

    /**
     * Returns null rather than an empty list when no rule has that row.
     */
    public final List<ConditionalRule> elementsFor(int index) {
        List<ConditionalRule> list = null;
        for (int i = 0; i < this.elements.size(); i++) {
            if (elements.get(i).row == index) {
                if (list == null) {
                    list = new ArrayList<ConditionalRule>();
                }
                list.add(this.elements.get(i));
            }
        }
        return list;
    }

    public void collectByIndex(int index, List<ConditionalRule> rules, boolean include) {
        // The placeholder carries only the priority and serves as the search key. Rules sharing
        // that priority sit next to the hit and are gathered by scanning backwards, then forwards,
        // until the priority changes. A negative search result adds nothing, and contains stops a
        // rule from being added twice.
        int idx = Collections.binarySearch((List) this.elements, new ChartPlaceholderElement(index));
        if (idx >= 0) {
            ConditionalRule rule;
            for (int i = idx - 1; i >= 0; i--) {
                rule = elements.get(i);
                if (rule.priority == index) {
                    if (!rules.contains(rule)) {
                        addIfMatch(rule, rules, include);
                    }
                } else {
                    break;
                }
            }
            
            rule = elements.get(idx);
            if (!rules.contains(rule)) {
                addIfMatch(rule, rules, include);
            }
            
            for (int i = idx + 1; i < elements.size(); i++) {
                rule = elements.get(i);
                if (rule.priority == index) {
                    if (!rules.contains(rule)) {
                        addIfMatch(rule, rules, include);
                    }
                } else {
                    break;
                }
            }
        }
    }
    
    /**
     * Type 0 is ChartPlaceholderElement and type 1 is ChartValueElement; all other types are added
     * only when includeHidden is true.
     */
    private static void addIfMatch(ConditionalRule rule, List<ConditionalRule> rules, boolean includeHidden) {
        if (!includeHidden) {
            if (rule.getType() == 0 || rule.getType() == 1) {
                rules.add(rule);
            }
        } else {
            rules.add(rule);
        }
    }

    public final void addElement(ConditionalRule rule, boolean refresh) {
        // Requires refList to already hold a region at rule.priority. The whole list is re-sorted
        // after each append so collectByIndex can keep binary searching it.
        CellRegion region = (CellRegion)this.refList.get(rule.priority);
        CellRange range = region.unionAll();
        if (this.dirtyRange == null)
            this.dirtyRange = range;
        else {
            this.dirtyRange.expandTo(range);
        }

        this.elements.add(rule);
        Collections.sort(this.elements);
    }

    /**
     * The first rule of type 3 or 5 decides: a label returns showLabel and a data series returns
     * the opposite of inverse; a null list, or one with neither type, counts as visible.
     */
    public static final boolean isVisible(List<ConditionalRule> rules) {
        if (rules != null) {
            ConditionalRule rule;
            for (int i = 0; i < rules.size(); i++) {
                rule = (ConditionalRule) rules.get(i);
                if (rule.getType() == 3) {
                    return ((ChartLabelElement) rule).showLabel;
                } else if (rule.getType() == 5) {
                    return !((ChartDataSeriesElement) rule).inverse;
                }
            }
        }
        return true;
    }

    /**
     * Gives unset (-1) orders new values above the maximum, then reverses
     * the order values of all elements.
     */
    public final void normalizeOrder() {
        boolean existsSpecial = false;
        int max = -1;

        for (int i = 0; i < this.elements.size(); i++) {
            int order = elements.get(i).dxfIndex;
            // Example: orders [2, -1, 5, 2] give max 5, so the -1 becomes 6 and maxOrder 6. The
            // distinct sorted orders [2, 5, 6] then map to [6, 5, 2], giving [6, 2, 5, 6].
            if (order == -1) {
                existsSpecial = true;
            }
            max = Math.max(max, order);
        }

        // max stays -1 when no order exceeds -1; new numbers for unset orders then start at 1.
        if (max == -1) {
            this.maxOrder = 0;
        } else {
            this.maxOrder = max;
        }

        if (existsSpecial) {
            for (int i = 0; i < this.elements.size(); i++) {
                if (elements.get(i).dxfIndex == -1) {
                    elements.get(i).dxfIndex = (++this.maxOrder);
                }
            }
        }
        if (this.elements.size() > 1) {
            List<Integer> normalOrder = new ArrayList<Integer>(this.elements.size());
            for (int i = 0; i < this.elements.size(); i++) {
                if (normalOrder.indexOf(Integer.valueOf(this.elements.get(i).dxfIndex)) == -1) {
                    normalOrder.add(Integer.valueOf(this.elements.get(i).dxfIndex));
                }
            }
            Collections.sort(normalOrder);

            List<Integer> reversedOrder = new ArrayList<Integer>(normalOrder.size());
            reversedOrder.addAll(normalOrder);
            Collections.sort(reversedOrder, Collections.reverseOrder());

            for (int i = 0; i < this.elements.size(); i++) {
                int index = normalOrder.indexOf(Integer.valueOf(this.elements.get(i).dxfIndex));
                elements.get(i).dxfIndex = ((Integer) reversedOrder.get(index)).intValue();
            }
        }
    }
}
