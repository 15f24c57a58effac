/*
 * Holds the filter state of one column of a sheet auto-filter and applies it to that column's
 * cells. The state is one visibility flag per data row under the header, one criterion or a pair
 * joined by AND/OR, an optional dynamic filter, and an optional drop-down shape. Each cell is
 * turned into a FilterItem, which pairs a display label with a typed value, by createItem. matches
 * tests that item against a criterion under a numeric operator code, and the result is written
 * into visible. The owning SheetAutoFilter sizes the flags with resizeFilters and merges them into
 * sheet visibility. getSortedItems builds the distinct, grouped value list that other columns'
 * filters leave showing.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.cvcalc.doc.util.CellSorter;
import com.tf.cvcalc.doc.util.SortKey;
import com.tf.cvcalc.doc.util.ResourceStrings;
import com.tf.cvcalc.doc.util.CellTextExporter;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Comparators;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public final class AutoFilterColumn
	implements FilterColumn, CopyableChart
{
    /**
     * Label given to cells whose trimmed display text is empty; the static block sets it to the
     * same string as blanksItem's label, so blank tests compare labels against it.
     */
    private static String blankLabel;
    /**
     * When non-null, isActive and hasShape also require this shape to be in the sheet's shape
     * environment.
     */
    protected CVHostControlShape shape;
    protected DynamicFilter dynamicFilter;
    /**
     * Read only when criteria2 is set: true keeps rows matching both criteria, false keeps rows
     * matching either.
     */
    public boolean isAnd;
    /**
     * matches casts a criterion's value to FilterItem, so any object passed to setCriteria or
     * setCriteriaPair must be a FilterItem.
     */
    protected FilterCriterion criteria1;
    protected FilterCriterion criteria2;
    public int filterType;
    /**
     * When true, operator 2 compares labels for equality even if the criterion label holds
     * wildcard characters.
     */
    protected boolean rawText;
    /**
     * Offset from the first column of the filter area, not an absolute sheet column; toColumnRange
     * adds it.
     */
    public int column;
    public SheetAutoFilter model;
    /**
     * Index 0 is the first row below the header; its length comes from the constructor and resize.
     */
    protected boolean visible[];
    /**
     * Shared marker instances that hideUnmatched recognises by identity.
     */
    public static final FilterItem blanksItem;
    public static final FilterItem nonBlanksItem;

    /**
     * The label is the trimmed display text, or blankLabel when that is empty. The value follows
     * the cell kind: a Double for numeric cells, the cell object for text, a FormulaError for
     * errors, and otherwise the label itself. For example, an empty cell of none of these kinds
     * gets blankLabel as both label and value.
     */
    private static FilterItem createItem(CVSheet worksheet, int row, int column)
    {
        String s = worksheet.getDisplayText(row, column);
        s = s.trim();
        if("".equals(s))
            s = blankLabel;
        Object obj = null;
        if(worksheet.getCell(row, column).isNumeric())
            obj = new Double(worksheet.getCellValue(row, column));
        else
        if(worksheet.getCell(row, column).isText())
            obj = worksheet.getCellObject(row, column);
        else
        if(worksheet.getCell(row, column).isError())
        {
            // An empty error cell keeps the code -1 instead of reading a byte from the cell.
            byte cellError = -1;
            if(!worksheet.isCellEmpty(row, column))
                cellError = worksheet.getCell(row, column).getByte();
            obj = FormulaError.ofCode(cellError);
        } else
        {
            // The apostrophe is stripped only in this fallback branch, after any blank
            // substitution.
            if(s.startsWith("'"))
                s = s.substring(1);
            obj = s;
        }
        return new FilterItem(s, obj);
    }

    private static FilterCriterion newCriterion(Object val, byte comp)
    {
        return new FilterCriterion(val, comp);
    }

    /**
     * Applies only criteria1 to the first column of r. It only clears flags and never sets one
     * back to true, so rows hidden before the call stay hidden. Returns whether any flag was
     * cleared. visible must hold at least r.lastRow - r.firstRow entries.
     */
    private boolean hideUnmatched(CellRange r)
    {
        FilterCriterion crit = criteria1;
        Object val = crit.value;
        byte oper = crit.operator;
        boolean changed = false;
        // Index into visible for row i, starting at 0 for the row under the header.
        int j = 0;
        // the first row of the range is the header row
        for(int i = r.firstRow + 1; i <= r.lastRow; i++)
        {
            FilterItem item = createItem(model.getSheet(), i, r.firstCol);
            // These are identity checks, so only the shared blanksItem and nonBlanksItem instances
            // take these branches; an equal but distinct FilterItem goes through matches. The
            // blanks marker hides every non-blank row and the non-blanks marker hides every blank
            // row, judged by the blank label.
            if(val == blanksItem ? !blankLabel.equals(item.label) : val == nonBlanksItem && blankLabel.equals(item.label))
            {
                visible[j] = false;
                changed = true;
            } else
            if(val != blanksItem && val != nonBlanksItem && !matches(val, item, oper))
            {
                visible[j] = false;
                changed = true;
            }
            j++;
        }

        return changed;
    }

    @Override
    public final CVHostControlShape getShape()
    {
        return shape;
    }

    /**
     * Example: rows 5..20 with firstCol 2 and offset 3 give rows 5..20 of column 5 only.
     */
    private static CellRange offsetRange(CellRange r, int offset)
    {
        return new CellRange(r.firstRow, r.firstCol + offset, r.lastRow, r.firstCol + offset);
    }

    private CellRange toColumnRange(CellRange range)
    {
        return offsetRange(range, column);
    }

    /**
     * resizeFilters runs first so visible matches the current row count before reset refills it.
     * reset clears this column's criteria only while it is active, and the model then reapplies
     * sheet visibility.
     */
    public final void applyFilter()
    {
        model.resizeFilters();
        reset();
        model.reapplyVisibility();
    }

    /**
     * Returns the live array, so writes by callers change this column's flags.
     */
    public final boolean[] getVisible()
    {
        return visible;
    }

    /**
     * arraycopy copies visible.length entries, so count must not be smaller than the current
     * length. Example: growing 3 flags to 5 keeps flags 0..2 and sets 3 and 4 to true.
     */
    public final void resize(int count)
    {
        boolean arr[] = new boolean[count];
        System.arraycopy(visible, 0, arr, 0, visible.length);
        for(int i = visible.length; i < arr.length; i++)
            arr[i] = true;

        visible = arr;
    }

    public final void updateBounds(CellRange binding)
    {
        // Without a shape or a binding the bounds are left unchanged.
        if(shape == null || binding == null)
            return;
        // one row high, spanning the binding's columns
        AnchorRect anchor = new AnchorRect(binding.firstRow, 0, binding.firstCol, 0, binding.firstRow + 1, 0, binding.lastCol + 1, 0);
        shape.setBounds(new ShapeBounds(anchor));
    }

    @Override
    public final void setShape(CVHostControlShape ctrlShape)
    {
        shape = ctrlShape;
    }

    @Override
    public final void removeShape(boolean isAll)
    {
        com.tf.drawing.ShapeList env = model.getSheet().getEnvironment();
        // The shape is removed only while it is still in the environment list, so a second call
        // does nothing.
        if(env.indexOf(shape) >= 0)
            env.removeShape(shape);
    }

    /**
     * Does nothing unless the column is active and criteria1 is set; the dynamic filter is not
     * evaluated here. With a pair of criteria every row's flag is overwritten. With a single
     * criterion hideUnmatched can only hide rows.
     */
    public final void applyCriteria(CellRange range)
    {
        if(!isActive() || criteria1 == null)
            return;
        range = toColumnRange(range);
        if(criteria2 != null)
        {
            FilterCriterion crit = criteria1;
            Object val = crit.value;
            byte comp = crit.operator;
            FilterCriterion crit2 = criteria2;
            Object val2 = crit2.value;
            byte comp2 = crit2.operator;
            CVSheet ws = model.getSheet();
            int j = 0;
            for(int i = range.firstRow + 1; i <= range.lastRow; i++)
            {
                // Two separate items are built from the same cell, one for each criterion.
                FilterItem item1 = createItem(ws, i, range.firstCol);
                FilterItem item2 = createItem(ws, i, range.firstCol);
                boolean b1 = matches(val, item1, comp);
                boolean b2 = matches(val2, item2, comp2);
                // Example: criteria1 has operator 1 and value 10, criteria2 has operator 4 and
                // value 2, and isAnd is set. A cell holding 5 stays visible because 10 > 5 and 2 <
                // 5; a cell holding 12 is hidden.
                if(isAnd)
                {
                    if(b1 && b2)
                    {
                        visible[j] = true;
                    } else
                    {
                        visible[j] = false;
                    }
                } else
                if(b1 || b2)
                {
                    visible[j] = true;
                } else
                {
                    visible[j] = false;
                }
                j++;
            }

        } else
        {
            hideUnmatched(range);
        }
    }

    @Override
    public final void setCriteria(Object criteria, byte operator)
    {
        // Only criteria1 is replaced; an earlier criteria2 and isAnd stay in place.
        criteria1 = newCriterion(criteria, operator);
    }

    @Override
    public final void setCriteriaPair(Object criteria1, byte operator1, boolean isAnd, Object criteria2, byte operator2)
    {
        this.criteria1 = newCriterion(criteria1, operator1);
        this.criteria2 = newCriterion(criteria2, operator2);
        this.isAnd = isAnd;
    }

    /**
     * Sorts the whole filter area on this column, ascending or descending. It is skipped when the
     * only criterion uses operator 2.
     */
    public final void applyToCells(boolean ascend)
        throws NonSortableException
    {
        if(criteria1 != null && criteria1.operator == 2 && criteria2 == null)
            return;
        CVSheet ws = model.getSheet();
        CellRange filterArea = model.buildFilterArea();
        if(filterArea != null)
        {
            short sortColumn = toColumnRange(filterArea).firstCol;
            CellSorter sorter = new CellSorter(ws, null, true, false);
            // A sort key is added only for a column other than -1; otherwise the sorter runs
            // without a key.
            if(sortColumn != -1)
                sorter.addSortKey(new SortKey(sortColumn, ascend));
            sorter.sort(filterArea);
            // The event covers the whole sorted area so listeners refresh its cells.
            ws.fireSheetEvent("cellContent", null, new CellRegion(ws.getSheetIndex(), filterArea));
        }
    }

    @Override
    public final void setDynamic(boolean above, boolean average, int stdDev)
    {
        dynamicFilter = new DynamicFilter(above, average, stdDev);
    }

    /**
     * Example: criteria are set but the shape has been taken out of the environment; the column is
     * then inactive, and applyCriteria and reset do nothing.
     */
    public final boolean isActive()
    {
        return (dynamicFilter != null || criteria1 != null) && (shape == null || hasShape());
    }

    /**
     * Replaces this column's filter with an operator-2 criterion on the given FilterItem and hides
     * the rows that do not match. Returns whether any row was hidden. Example: a criterion
     * labelled abc keeps cells showing ABC or 'abc and hides all others.
     */
    public final boolean filterByValue(Object criteria)
    {
        // reset must come before the new criterion is stored, because it clears criteria1. Neither
        // reset nor the setters clear rawText, so it stays true for later operator-2 tests.
        reset();
        rawText = true;
        model.resizeFilters();
        criteria1 = newCriterion(criteria, (byte)2);
        rawText = true;
        CellRange area = model.getFilterRange();
        // If the column was inactive, reset left the old flags in place, and hiding is applied on
        // top of them.
        boolean flag = hideUnmatched(toColumnRange(area));
        model.updateVisibility();
        model.applyVisibility(area);
        return flag;
    }

    /**
     * Operators 1, 3, 4 and 6 test whether the criterion is greater than, at least, less than, or
     * at most the item. Operator 2 tests equality or a wildcard match, 5 tests inequality, 7/9/11
     * test a wildcard match, 8/10/12 negate that match, and any other code gives false. A null
     * item matches only a null or valueless criterion.
     */
    private boolean matches(Object criteria, Object item, byte comp)
    {
        FilterItem criteriaItem = (FilterItem)criteria;
        FilterItem filterItem = (FilterItem)item;
        if(filterItem == null)
        {
            if(criteriaItem == null || criteriaItem.value == null)
                return true;
            return false;
        }
        boolean b = false;
        switch(comp)
        {
        // Numbers compare as doubles, booleans with true above false, and errors by getValue.
        // Example: criterion 10.0 against a cell holding 7 gives true; against a text cell it
        // gives false.
        case 1:
            if(criteriaItem.value instanceof Number)
            {
                if(filterItem.value instanceof Number)
                {
                    double val1 = ((Number)criteriaItem.value).doubleValue();
                    double val2 = ((Number)filterItem.value).doubleValue();
                    if(val1 > val2)
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof Boolean)
            {
                if(filterItem.value instanceof Boolean)
                {
                    boolean val1 = ((Boolean)criteriaItem.value).booleanValue();
                    boolean val2 = ((Boolean)filterItem.value).booleanValue();
                    // Only a true criterion against a false item is strictly greater.
                    if(val1 && !val2)
                        b = true;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof ErrorValue)
            {
                if(filterItem.value instanceof ErrorValue)
                {
                    if(((ErrorValue)criteriaItem.value).getValue() > ((ErrorValue)filterItem.value).getValue())
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(filterItem.value instanceof String)
            {
                int result = Comparators.getTextComparator().compare(criteriaItem.label, filterItem.label);
                if(result > 0)
                    b = true;
                else
                    b = false;
            } else
            {
                b = false;
            }
            break;
        case 2:
            // The wildcard path is taken only when rawText is false and the criterion label
            // contains a wildcard; non-text items then never match.
            if(!rawText && CellTextExporter.containsWildcard(criteriaItem.label))
            {
                if(filterItem.value instanceof String)
                    b = matchesIgnoreCase(filterItem.label, criteriaItem.label);
                else
                    b = false;
            } else
            {
                String label = criteriaItem.label;
                String itemText = filterItem.label;
                // A null label is treated as empty text.
                if(itemText == null)
                    itemText = itemText != null ? itemText.toString() : "";
                // A leading apostrophe on the item label is ignored, so 'abc equals abc.
                if(itemText.startsWith("'"))
                    itemText = itemText.substring(1);
                b = label.equalsIgnoreCase(itemText);
            }
            break;
        case 3:
            if(criteriaItem.value instanceof Number)
            {
                if(filterItem.value instanceof Number)
                {
                    double val1 = ((Number)criteriaItem.value).doubleValue();
                    double val2 = ((Number)filterItem.value).doubleValue();
                    if(val1 >= val2)
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof Boolean)
            {
                if(filterItem.value instanceof Boolean)
                {
                    boolean val1 = ((Boolean)criteriaItem.value).booleanValue();
                    boolean val2 = ((Boolean)filterItem.value).booleanValue();
                    // False only when the criterion is false and the item is true.
                    if(val1 || !val2)
                        b = true;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof ErrorValue)
            {
                if(filterItem.value instanceof ErrorValue)
                {
                    if(((ErrorValue)criteriaItem.value).getValue() >= ((ErrorValue)filterItem.value).getValue())
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(filterItem.value instanceof String)
            {
                int result = Comparators.getTextComparator().compare(criteriaItem.label, filterItem.label);
                if(result >= 0)
                    b = true;
                else
                    b = false;
            } else
            {
                b = false;
            }
            break;
        case 4:
            if(criteriaItem.value instanceof Number)
            {
                if(filterItem.value instanceof Number)
                {
                    double val1 = ((Number)criteriaItem.value).doubleValue();
                    double val2 = ((Number)filterItem.value).doubleValue();
                    if(val1 < val2)
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof Boolean)
            {
                if(filterItem.value instanceof Boolean)
                {
                    boolean val1 = ((Boolean)criteriaItem.value).booleanValue();
                    boolean val2 = ((Boolean)filterItem.value).booleanValue();
                    if(!val1 && val2)
                        b = true;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof ErrorValue)
            {
                if(filterItem.value instanceof ErrorValue)
                {
                    if(((ErrorValue)criteriaItem.value).getValue() < ((ErrorValue)filterItem.value).getValue())
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(filterItem.value instanceof String)
            {
                int result = Comparators.getTextComparator().compare(criteriaItem.label, filterItem.label);
                if(result < 0)
                    b = true;
                else
                    b = false;
            } else
            {
                b = false;
            }
            break;
        case 5:
            // Values of different kinds count as unequal here. Example: criterion 3.0 against a
            // text cell gives true.
            if(criteriaItem.value instanceof Number)
            {
                if(filterItem.value instanceof Number)
                {
                    double val1 = ((Number)criteriaItem.value).doubleValue();
                    double val2 = ((Number)filterItem.value).doubleValue();
                    if(val1 == val2)
                        b = false;
                    else
                        b = true;
                } else
                {
                    b = true;
                }
            } else
            if(criteriaItem.value instanceof Boolean)
            {
                if(filterItem.value instanceof Boolean)
                {
                    boolean val1 = ((Boolean)criteriaItem.value).booleanValue();
                    boolean val2 = ((Boolean)filterItem.value).booleanValue();
                    if(val1 == val2)
                        b = false;
                    else
                        b = true;
                } else
                {
                    b = true;
                }
            } else
            if(criteriaItem.value instanceof ErrorValue)
            {
                if(filterItem.value instanceof ErrorValue)
                {
                    if(((ErrorValue)criteriaItem.value).getValue() == ((ErrorValue)filterItem.value).getValue())
                        b = false;
                    else
                        b = true;
                } else
                {
                    b = true;
                }
            } else
            if(filterItem.value instanceof String)
            {
                int result = Comparators.getTextComparator().compare(criteriaItem.label, filterItem.label);
                if(result == 0)
                    b = false;
                else
                    b = true;
            } else
            {
                b = true;
            }
            break;
        case 6:
            if(criteriaItem.value instanceof Number)
            {
                if(filterItem.value instanceof Number)
                {
                    double val1 = ((Number)criteriaItem.value).doubleValue();
                    double val2 = ((Number)filterItem.value).doubleValue();
                    if(val1 <= val2)
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof Boolean)
            {
                if(filterItem.value instanceof Boolean)
                {
                    boolean val1 = ((Boolean)criteriaItem.value).booleanValue();
                    boolean val2 = ((Boolean)filterItem.value).booleanValue();
                    // False only when the criterion is true and the item is false.
                    if(val1 && !val2)
                        b = false;
                    else
                        b = true;
                } else
                {
                    b = false;
                }
            } else
            if(criteriaItem.value instanceof ErrorValue)
            {
                if(filterItem.value instanceof ErrorValue)
                {
                    if(((ErrorValue)criteriaItem.value).getValue() <= ((ErrorValue)filterItem.value).getValue())
                        b = true;
                    else
                        b = false;
                } else
                {
                    b = false;
                }
            } else
            if(filterItem.value instanceof String)
            {
                int result = Comparators.getTextComparator().compare(criteriaItem.label, filterItem.label);
                if(result <= 0)
                    b = true;
                else
                    b = false;
            } else
            {
                b = false;
            }
            break;
        case 7:
        case 9:
        case 11:
            // Cells that are not text never match these operators.
            if(filterItem.value instanceof String)
                b = matchesIgnoreCase(filterItem.label, criteriaItem.label);
            else
                b = false;
            break;
        case 8:
        case 10:
        case 12:
            // Cells that are not text always pass these negated operators.
            if(filterItem.value instanceof String)
                b = !matchesIgnoreCase(filterItem.label, criteriaItem.label);
            else
                b = true;
            break;
        default:
            b = false;
            break;
        }
        return b;
    }

    // pattern match of the text against the criteria, case-insensitive
    private static boolean matchesIgnoreCase(String text, String pattern)
    {
        // Upper-casing both sides before the match is what makes the comparison ignore case.
        return TextUtils.matchesWildcard(text.toUpperCase(), pattern.toUpperCase(), true);
    }

    /**
     * Every row starts visible.
     */
    public AutoFilterColumn(SheetAutoFilter model, int column, int numberOfItems)
    {
        this.column = column;
        this.model = model;
        visible = new boolean[numberOfItems];
        Arrays.fill(visible, true);
    }

    /**
     * Does nothing while inactive. Otherwise it shows all rows and drops both criteria and the
     * dynamic filter before the model recomputes visibility. rawText is left as it is.
     */
    private void reset()
    {
        if(!isActive())
            return;
        Arrays.fill(visible, true);
        criteria1 = null;
        criteria2 = null;
        dynamicFilter = null;
        model.updateVisibility();
    }

    @Override
    public final Object clone()
    {
        // The copy comes from the model's factory for the same column and row count. Its criteria
        // are rebuilt through the setters, so the criterion value objects and the shape are shared
        // with this column. isAnd is carried over only when there is a pair of criteria.
        AutoFilterColumn copy = model.createColumnFilter(column, visible.length);
        copy.rawText = rawText;
        for(int i = 0; i < visible.length; i++)
            copy.visible[i] = visible[i];

        copy.dynamicFilter = dynamicFilter != null ? (DynamicFilter)dynamicFilter.clone() : null;
        FilterCriterion crit1 = criteria1;
        FilterCriterion crit2 = criteria2;
        if(crit1 != null && crit2 != null)
            copy.setCriteriaPair(crit1.value, crit1.operator, isAnd, crit2.value, crit2.operator);
        else
        if(crit1 != null)
            copy.setCriteria(crit1.value, crit1.operator);
        copy.filterType = filterType;
        copy.shape = shape;
        return copy;
    }

    /**
     * Lists the distinct values of this column among the rows that the other columns' filters
     * leave showing, capped at 1000 distinct labels. Errors come first, then strings, booleans,
     * the fourth style bucket and numbers.
     */
    public final FilterItemList getSortedItems()
    {
        CellRange area = model.getFilterRange();
        CellRange r = model.expandRange(toColumnRange(area), area);
        CVSheet ws = model.getSheet();
        HashMap unique = new HashMap();
        ArrayList numbers = new ArrayList();
        ArrayList strings = new ArrayList();
        ArrayList errors = new ArrayList();
        ArrayList booleans = new ArrayList();
        ArrayList noValues = new ArrayList();
        short currCol = r.firstCol;
        // Row visibility computed from every filter except this column's, so this column's own
        // criteria do not shrink its list.
        boolean matches[] = model.computeVisibilityExcluding(this);
        int s = 0;
        int rows = 0;
        for(int i = r.firstRow + 1; i <= r.lastRow; i++, s++)
        {
            // Rows beyond the end of matches are always included.
            if(i - (r.firstRow + 1) >= matches.length || matches[s])
            {
                // While this column has no active filter, rows the model reports hidden through
                // isColumnVisible are skipped.
                if(!isActive() && s < model.columnVisibility.length && !model.isColumnVisible(s))
                    continue;
                FilterItem item = createItem(ws, i, currCol);
                String labelUpper = item.label.toUpperCase();
                // Labels are deduplicated ignoring case, and the first one seen wins. Example: abc
                // then ABC gives one item, labelled abc.
                if(!unique.containsKey(labelUpper))
                {
                    rows++;
                    unique.put(labelUpper, null);
                    short style = ws.getCellStyleIndex(i, currCol);
                    // The cell's style index chooses the bucket: 1, 17, 25 and 33 go to numbers,
                    // 36 to errors, 3 to booleans, 4 to the fourth bucket, and all others to
                    // strings.
                    if(style == 1 || style == 17 || style == 25 || style == 33)
                        numbers.add(item);
                    else
                    if(style == 36)
                        errors.add(item);
                    else
                    if(style == 3)
                        booleans.add(item);
                    else
                    if(style == 4)
                        noValues.add(item);
                    else
                        strings.add(item);
                }
                // at most 1000 distinct items are listed
                if(rows >= 1000)
                    break;
            }
        }

        unique.clear();
        Object sortedErrors[] = errors.toArray();
        Object sortedStrings[] = strings.toArray();
        Object sortedBooleans[] = booleans.toArray();
        Object sortedNoValues[] = noValues.toArray();
        FilterItem sortedNumbers[] = (FilterItem[])numbers.toArray(new FilterItem[0]);
        Arrays.sort(sortedErrors, Comparators.getTextComparator());
        Arrays.sort(sortedStrings, Comparators.getTextComparator());
        Arrays.sort(sortedBooleans, Comparators.getTextComparator());
        Arrays.sort(sortedNoValues, Comparators.getTextComparator());
        // Orders items by parsing each value's text as a Double, so values 10, 9 and 100 sort as
        // 9, 10, 100 rather than in text order.
        Comparator comparator = new Comparator() {

            @Override
            public final int compare(Object o1, Object o2)
            {
                FilterItem item1 = (FilterItem)o1;
                FilterItem item2 = (FilterItem)o2;
                Double d1 = Double.valueOf(item1.value.toString());
                Double d2 = Double.valueOf(item2.value.toString());
                return d1.compareTo(d2);
            }

        };
        Arrays.sort(sortedNumbers, comparator);
        // The sorted groups are copied one after another, and destpos tracks where the next group
        // starts.
        Object finalItems[] = new Object[sortedErrors.length + sortedStrings.length + sortedBooleans.length + sortedNoValues.length + sortedNumbers.length];
        int destpos = 0;
        if(sortedErrors.length > 0)
        {
            for(int i = 0; i < sortedErrors.length; i++)
                finalItems[i] = sortedErrors[i];

            destpos += sortedErrors.length;
        }
        if(sortedStrings.length > 0)
        {
            System.arraycopy(sortedStrings, 0, finalItems, destpos, sortedStrings.length);
            destpos += sortedStrings.length;
        }
        if(sortedBooleans.length > 0)
        {
            System.arraycopy(sortedBooleans, 0, finalItems, destpos, sortedBooleans.length);
            destpos += sortedBooleans.length;
        }
        if(sortedNoValues.length > 0)
        {
            System.arraycopy(sortedNoValues, 0, finalItems, destpos, sortedNoValues.length);
            destpos += sortedNoValues.length;
        }
        if(sortedNumbers.length > 0)
            System.arraycopy(sortedNumbers, 0, finalItems, destpos, sortedNumbers.length);
        return new FilterItemList(finalItems, false);
    }

    public final CellRange getTargetRange()
    {
        CellRange r = model.getFilterRange();
        return toColumnRange(r);
    }

    @Override
    public final boolean hasShape()
    {
        // True only while the shape is in the sheet's shape environment list.
        return model.getSheet().getEnvironment().indexOf(shape) < 0 ? false : true;
    }

    /**
     * The filters of the columns to the left that this column's hidden button stands for (the
     * cells of a merged header), as the file links them.
     */
    protected final ArrayList<CopyableChart> group = new ArrayList<CopyableChart>();

    @Override
    public final java.util.List<CopyableChart> getGroup()
    {
        // Returns the live list, so changes made by callers alter this column's group.
        return group;
    }

    /**
     * Both markers use their resource string as label and as value, and blankLabel reuses the
     * blanks string. This is why blank cells built by createItem carry the same label as
     * blanksItem.
     */
    static 
    {
        String blanks = ResourceStrings.getString("ID_AUTOFILTER_DOPER_DOPER_ALL_BLANKS");
        String nonBlanks = ResourceStrings.getString("ID_AUTOFILTER_DOPER_DOPER_ALL_NON_BLANKS");
        blanksItem = new FilterItem(blanks, blanks);
        nonBlanksItem = new FilterItem(nonBlanks, nonBlanks);
        blankLabel = blanks;
    }
}
