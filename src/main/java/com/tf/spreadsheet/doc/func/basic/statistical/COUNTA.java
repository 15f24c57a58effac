/*
 * Counts arguments and cells that hold any value. evaluate calls countNonEmpty and returns the
 * count as a plain Double, whatever the result mode. countNonEmpty counts each non-null scalar and
 * each non-null array element itself, and passes cell regions and ranges to
 * FunctionDispatcher.evaluateFunction with a CountFilteredAccumulator, whose count is added at the
 * end. countRanges is a separate static helper that walks sheet ranges with a RunIterator and
 * counts the cells it visits.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaContentDetector;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COUNTA extends BaseFunction {
    private static final int[] argTypes = {6};

    private FunctionDispatcher evaluator = new FunctionDispatcher();

    /**
     * @return number of cells visited in the given ranges, skipping value cells
     *         whose content the detector matches
     */
    public static double countRanges(Sheet sheet, CellRange[] ranges, boolean rememberRuns) {
        // A null array gives 0, and an empty array also gives 0 because the loop never runs.
        if (ranges == null) {
            return 0;
        }
        int count = 0;
        RunIterator iter = null;
        for (int i = 0; i < ranges.length; ++i) {
            // The iterator is created for the first range only; later ranges reinitialize the same
            // object through RowBlockStore.
            if (iter == null) {
                CellRange range = ranges[i]; 
                iter = sheet.createRunIterator((byte) 124,
                        range.firstRow, (short) range.firstCol, 
                        range.lastRow,  (short) range.lastCol);
            } else {
                // Reuse the iterator for the next range
                CellRange range = ranges[i]; 
                RowBlockStore.reinitRunIterator(iter, (byte) 124,
                        range.firstRow, (short) range.firstCol, 
                        range.lastRow,  (short) range.lastCol);			
            }
            
            // Set for every range after creation or reinitialization, so each range is walked with
            // the same setting.
            iter.skipEmpty = rememberRuns;
            
            while (iter.advance()) { 
                Cell rowCell1 = iter.styleCursor.current();
                // Formula cells are cast to CellValue and their bytes tested; a cell that
                // FormulaContentDetector.isEncryptionRecord matches is skipped without being
                // counted.
                if (rowCell1.isFormula()) {
                    CellValue cellVal = (CellValue)rowCell1;
                    byte[] bytes = cellVal.getBytes();
                    
                    if (FormulaContentDetector.isEncryptionRecord(sheet.getBook(), bytes)) continue;
                }
                ++count;
            }
        }
        // The int count is widened to double on return.
        return count;
    }
    
	@Override
	public final Object evaluate(Spreadsheet book, Object[] args, int bookIndex, int sheetIndex, int fR, int fC, int lR, byte resultMode, boolean doSwap) {  
        try {
        	return new Double(this.countNonEmpty(book, bookIndex, args));
        } catch (Throwable e) {
            // Any Throwable from counting is logged under CALC and reported as code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
	
    private final int countNonEmpty(Spreadsheet book, int bookIndex, Object[] args) throws FunctionException {
        int count = 0;
        CountFilteredAccumulator acc = new CountFilteredAccumulator((byte) 0);

        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];

            if (arg instanceof ArgumentValue) {
                // Unwrap the wrapped argument value
                ArgumentValue argVal = (ArgumentValue) arg;
                arg = argVal.getValue();
            }

            // Only a null argument adds nothing; every other non-array, non-range argument,
            // including EmptyValue and error values, falls to the final branch and counts as one.
            if (arg == null) {
                // null arguments are not counted
            } else if (arg instanceof Object[][]) {
                // Every non-null element of an array is counted here.
                int itemsVal = 0;

                // Every non-null element counts, strings and error values included: {{1, null},
                // {"", err}} counts 3.
                Object[][] array = (Object[][])arg;
                for (int m = 0; m < array.length; ++m) {
                    for (int n = 0; n < array[m].length; ++n) {
                        Object b = array[m][n];
                        if (b != null) {
                            ++itemsVal;
                        }
                    }
                }
                count += itemsVal;
            } else if (arg instanceof CellRegion) {
                // Each visible area goes through evaluateFunction into the one accumulator, read
                // after the loop.
                CellRegion region = (CellRegion) arg;
                for (int j = 0; j < region.getCountVisible(); ++j) {
                    FunctionDispatcher.evaluateFunction(book, bookIndex, region.getArea(j), acc);
                }
            } else if (arg instanceof CellRange && !(arg instanceof ErrorValue)) {
                FunctionDispatcher.evaluateFunction(book, bookIndex, (CellRange) arg, acc);
            } else {
                ++count;
            }
        }

        // Cells counted by the accumulator across all ranges are added once here.
        count += acc.count;

        return count;
    }

	@Override
	public final int getArgCount() {
	    return 1;
	}

	@Override
	public final int[] getArgKinds() {
        return argTypes;
	}

    @Override
    public final boolean isArray() {
        return true;
    }

    @Override
    public final boolean isRangeArg() {
        return false;
    }

	public COUNTA() {
        super();
        this.resultType = 1;
        this.argIndex = 5;
        this.flags = 1;
	}

}
