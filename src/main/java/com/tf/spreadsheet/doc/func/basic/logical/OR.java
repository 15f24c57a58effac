/*
 * Evaluates a logical OR over a variable argument list of scalars, strings, error values, empty
 * cells, ranges, multi-area lists and arrays. evaluate folds each argument into result, starting
 * from false. Strings go to the cached CriterionFunction, and ranges or arrays go to anyTrue
 * through a ValueSourceIterator with a skipping listener. An error argument returns at once, while
 * a FunctionException from a range is kept and, after the loop, reported in place of the result;
 * if nothing is counted, the result is error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ValueTester;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.RegionEmptyException;

public class OR extends BaseFunction {

    private static final int[] argKinds = new int[] {6};

    @Override
    public final Object evaluate(Spreadsheet ss, Object[] args, int sheet, int row, int column, int height, int width, byte state, boolean isArray) {
    	try {
	        CriterionFunction validator = getCacheH(ss);
	        // Unlike AND, setFlagA(true) is not called here.
	        validator.setArgs(sheet, row, column);
	
			//	차후, args 에 들어오는 가변인자들로 부터 boolean 값들을 체크하기 위해서...
			//	관련하여 anyTrue 참고하자.
	        final ValueTester vt = new ValueTester() {
	            @Override
	            public final boolean matches(Object criteria) throws SkipException, FunctionException {
	                if ((criteria == null) || (criteria instanceof String)) {
	                    throw SkipException.instance();
	                }
	
	                // Null and string cells raise SkipException instead of reaching the validator,
	                // and anyTrue passes over any read that ends in SkipException.
	                return validator.evaluate(criteria);
	            }
	        };
	
	        Sheet s = ss.getSheetAt(sheet);
	        boolean result = false; // pessimistic
	        int nonEmpty = 0;
	        FunctionException last = null;
	        for (int a = 0; a < args.length; ++a) {
	            Object arg = args[a];
	
	            // Pre criteria function value check
	            if (arg instanceof ErrorValue) {
	                byte err = ((ErrorValue) arg).getErrorCode();
	                return new FormulaError(err);
	            }
	            if (arg instanceof String) {
	                // A string is judged by the validator directly and always counts, whatever its
	                // outcome.
	                result = result | validator.evaluate(arg);
	                nonEmpty++;
	                continue;
	            }
	            // Unlike in AND, an empty cell leaves result unchanged but still counts, so OR of
	            // a single empty cell returns FALSE, not error code 2.
	            if (arg instanceof EmptyValue) {
	                // Empty cell is FALSE for OR() function
	                nonEmpty++;
	                continue;
	            }
	            
	            if (arg instanceof AreaList) {
	                try {
	                    AreaList region = (AreaList) arg;
	                    boolean counted = false;
	                    for (int j = 0; j < region.getCountVisible(); ++j) {
	                        CellRange range = region.getArea(j);
	                        ValueSourceIterator hp = new ValueSourceIterator(s, range.firstRow, range.getRowCount(), range.firstCol, range.getColCount(), true);
	                        
	                        hp.listener = vt;
	
	                        try {
	                            // `|` still calls anyTrue when result is already true, so each
	                            // area before the break is read and its errors are recorded.
	                            result = result | anyTrue(hp);
	                            counted = true;
	                        }
	                        catch (RegionEmptyException e) {
	                            continue;
	                        }
	
	                        // Once result is true, the remaining areas of this AreaList are not
	                        // read. This also applies when an earlier argument already made result
	                        // true, so then only the areas up to the first non-empty one are read.
	                        if (result) {
	                            break; // only need one true value
	                        }
	                    }
	                    // An AreaList whose areas all throw RegionEmptyException is left out of
	                    // nonEmpty.
	                    if (!counted) {
	                        throw RegionEmptyException.instance();
	                    }
	                    nonEmpty++;
	                }
	                catch (RegionEmptyException e) {
	                }
	                catch (FunctionException e)
	                {
	                    // Only the first FunctionException is kept, and at the end it overrides
	                    // even a true result.
	                    if (last == null) {
	                        last = e;
	                    }
	                }
	                continue;
	            }
	            
	            if (arg instanceof CellRange) {
	                try {
	                    CellRange range = (CellRange) arg;
	                    ValueSourceIterator hp = new ValueSourceIterator(s, range.firstRow, range.getRowCount(), range.firstCol, range.getColCount(), true);
	                    hp.listener = vt;
	                    // The same non-short-circuit `|` means a later range is still read, so an
	                    // error in it is reported even after an earlier true.
	                    result = result | anyTrue(hp);
	
	                    nonEmpty++;
	                }
	                catch (RegionEmptyException e) {
	                }
	                catch (FunctionException e)
	                {
	                    if (last == null) {
	                        last = e;
	                    }
	                }
	                continue;
	            }
	            
	            if (arg instanceof Object[][]) {
	                try {
	                    Object[][] av = (Object[][]) arg;
	                    // Arrays are iterated without the sheet but through the same listener.
	                    ValueSourceIterator hp = new ValueSourceIterator(av);
	                    hp.listener = vt;
	                    result = result | anyTrue(hp);
	
	                    nonEmpty++;
	                }
	                catch (RegionEmptyException e)
	                {
	                }
	                catch (FunctionException e)
	                {
	                    if (last == null) {
	                        last = e;
	                    }
	                }
	                continue;
	            }
	
	            // A null argument adds nothing and does not count.
	            if (arg == null) {
	                continue;
	            }
	            result = result | NumberConversions.toBoolean(true, arg);
	            nonEmpty++;
	        }
	
	        // Example: OR over one range holding only skipped cells leaves nonEmpty at 0 and
	        // yields error code 2.
	        if (nonEmpty == 0) {
	            return new FormulaError((byte) 2);
	        }
	
	        if (last != null) {
	            byte err = last.m_error;
	            return new FormulaError(err);
	        }
	        return result;
        }
        catch(FunctionException e) {
            byte err = e.m_error;
            // A FunctionException raised outside the per-range handlers, for instance by a string
            // argument or a scalar conversion, stops evaluation and returns its own code.
            return new FormulaError(err);
        }
        catch(Throwable e) {
        	return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argKinds;
    }

    /**
     * 생성자
     */
    public OR() {
        this.resultType = 1;
        this.emptyResult = FunctionConstants.FALSE_VALUE;
        this.argIndex = 49;
        this.flags = 24;
    }

    /**
     * Returns <code>true</code> if any values evaluate to true
     */
    private static boolean anyTrue(ValueSourceIterator input) throws FunctionException, RegionEmptyException {
        // The class lock serializes every anyTrue call across all OR instances.
        synchronized (OR.class) {
            ArgumentCursor cursor = input.createCursor();

            int count = 0;

            while (cursor.hasNext()) {
                try {
                    // The first true returns immediately, and the remaining cells are not read.
                    if (cursor.nextBoolean()) {
                        return true; // one true is enough
                    }
                    ++count;
                }
                catch (SkipException e) {
                    // no action, just skip empty cells
                    continue;
                }
            }

            // Example: for values [FALSE, skipped], count is 1 and false is returned; if every
            // value is skipped, count stays 0 and RegionEmptyException makes the caller ignore the
            // region.
            if (count <= 0) {
                throw RegionEmptyException.instance();
            }

            return false;
        }
    }
    
    @Override
    public final boolean isRangeArg() {
    	return false;
    }
    
    @Override
    public final boolean isArray() {
    	return true;
    }
}
