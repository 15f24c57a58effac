/*
 * Evaluates a formula per cell and remembers each result. The constructor creates one RangeCache
 * grid for each of the first getCountVisible areas of the referenced area list. matches finds the
 * first area containing the cell and evaluates the formula only when that slot is still empty.
 * Boolean true or a non-zero number counts as a match, and any other result as no match.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Condition given by a formula, whose result is cached per cell.
 */
public final class CachedFormulaCondition extends Condition {
    private byte[] formula;

    private Map<CellRange, RangeCache> caches;

    /**
     * The Constructor.
     */
    public CachedFormulaCondition(Sheet sheet, int rangeIndex, byte[] formula) {
        this.formula = formula;
        this.caches = new HashMap<CellRange, RangeCache>();

        AreaList areaList = sheet.noteList.getRef(rangeIndex);
        int countVisible = areaList.getCountVisible();
        for (int i = 0; i < countVisible; i++) {
            CellRange range = areaList.getArea(i);
            caches.put(range, new RangeCache(range));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matches(Spreadsheet ss, int sheet, int row, int col) {
        if (formula == null)
            return false;
        RangeCache cache = null;

        Set<CellRange> keys = caches.keySet();
        for (CellRange range : keys) {
            if (range.contains(row, col)) {
                cache = caches.get(range);
                break;
            }
        }

        Object v = cache.cells[row - cache.firstRow][col - cache.firstColumn];
        // A null slot means not yet evaluated, so a formula that yields null is evaluated again on
        // every call.
        if (v == null) {
            v = ss.getFormulaTable().getFunctions().evaluateShared(formula, sheet, row, col);
            cache.cells[row - cache.firstRow][col - cache.firstColumn] = v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        } else if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        return false;
    }
}
