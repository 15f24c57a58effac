/*
 * Evaluates a logical AND over a variable argument list that can mix scalars, strings, error
 * values, empty cells, ranges, multi-area lists and two-dimensional arrays. evaluate folds each
 * argument into one boolean in order. Ranges and arrays go to allTrue through a
 * ValueSourceIterator whose listener passes cell values to the cached CriterionFunction. An error
 * argument ends evaluation at once, while a FunctionException from a range is kept and reported
 * only after every argument has been visited; if nothing is counted, the result is error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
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

public class AND extends BaseFunction {

    private static final int[] argKinds = new int[] {
        6
    };

    @Override
    public final Object evaluate(Spreadsheet ss, Object[] args, int sheet, int row, int column, int height, int width, byte state, boolean isArray) {
    	try {
	        // The validator comes from getCacheH and is configured here before any argument or
	        // cell is handed to it.
	        CriterionFunction validator = getCacheH(ss);
	        // 무조건 모든 파라미터를 evaluate 한다...
	        validator.setFlagA(true);
	        validator.setArgs(sheet, row, column);
	        
	        //	차후, args 에 들어오는 가변인자들로 부터 boolean 값들을 체크하기 위해서...
	        //	관련하여 allTrue 참고하자.
	        final ValueTester vt = new ValueTester() {
	
	            @Override
	            public final boolean matches(Object criteria) throws SkipException, FunctionException {
	                // Null and string cells signal a skip with SkipException instead of a boolean,
	                // and allTrue passes over any read that ends in SkipException; a string given
	                // directly as an argument takes the separate path below.
	                if ((criteria == null) || (criteria instanceof String)) {
	                    throw SkipException.instance();
	                }
	
	                return validator.evaluate(criteria);
	            }
	        };
	
	        Sheet s = ss.getSheetAt(sheet);
	        // result starts true, so arguments that are all skipped would read as TRUE; nonEmpty
	        // guards that case. last keeps only the first FunctionException raised by a range or
	        // array.
	        boolean result = true;
	        int nonEmpty = 0;
	        FunctionException last = null;
	        //	들어오는 가변 파라메터들을 순회하면서 inteligent 하게 처리한다.
	        for (int a = 0; a < args.length; ++a) {
	            Object arg = args[a];
	
	            // Pre criteria function value check
	            if (arg instanceof ErrorValue) {
	                // An error value anywhere in the list is returned immediately with its own
	                // code, and later arguments are never evaluated.
	                byte err = ((ErrorValue) arg).getErrorCode();
	                return new FormulaError(err);
	            }
	            if (arg instanceof String) {
	                result = result & validator.evaluate(arg);
	                nonEmpty++;
	                continue;
	            }
	            
	            //	빈셀이 들어온경우...
	            if (arg instanceof EmptyValue) {
	                // An empty cell forces FALSE but still counts, so AND of a single empty cell
	                // returns FALSE rather than the no-argument error.
	                result = false;
	                nonEmpty++;
	                continue;
	            }
	
	            if (arg instanceof AreaList) {
	                try {
	                    AreaList region = (AreaList) arg;
	                    // An area that throws RegionEmptyException is skipped. The AreaList is
	                    // left uncounted only when every area is empty.
	                    boolean counted = false;
	                    for (int j = 0; j < region.getCountVisible(); ++j) {
	                        CellRange range = region.getArea(j);
	                        
	                        ValueSourceIterator hp = new ValueSourceIterator(s, range.firstRow, range.getRowCount(), range.firstCol, range.getColCount(), true);
	                        hp.listener = vt;
	
	                        try {
	                            // `&` is not short-circuit, so allTrue still runs after result is
	                            // false; later areas are still read and any FunctionException they
	                            // raise is still recorded.
	                            result = result & allTrue(hp);
	                            counted = true;
	                        }
	                        catch (RegionEmptyException e) {
	                        }
	                    }
	                    // Example: two areas holding only skipped cells make both allTrue calls
	                    // throw, counted stays false, the rethrow is caught just below, and
	                    // nonEmpty is unchanged.
	                    if (!counted) {
	                        throw RegionEmptyException.instance();
	                    }
	                    nonEmpty++;
	                }
	                catch (RegionEmptyException e) {
	                }
	                catch (FunctionException e)
	                {
	                    // Only the first failure is kept and later arguments are still evaluated,
	                    // but a failure in one area skips the rest of that AreaList.
	                    if (last == null)
	                        last = e;
	                }
	                continue;
	            }
	            
	            if (arg instanceof CellRange) {
	                try {
	                    CellRange range = (CellRange) arg;
	                    ValueSourceIterator hp = new ValueSourceIterator(s, range.firstRow, range.getRowCount(), range.firstCol, range.getColCount(), true);
	                    hp.listener = vt;
	
	                    result = result & allTrue(hp);
	                    
	                    nonEmpty++;
	                }
	                catch (RegionEmptyException e) {
	                }
	                catch (FunctionException e) {
	                    if (last == null) {
	                        last = e;
	                    }
	                }
	                continue;
	            }
	            
	            //	어레이 [][] 로 들어온경우,
	            if (arg instanceof Object[][]) {
	                try {
	                    Object[][] arrayValue = (Object[][]) arg;
	                    ValueSourceIterator hp = new ValueSourceIterator(arrayValue);
	                    hp.listener = vt;
	                    result = result & allTrue(hp);
	                    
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
	            
	            if (arg == null) {
	                continue;
	            }
	            result = result & NumberConversions.toBoolean(true, arg);
	            nonEmpty++;
	        }
	
	        // Example: AND over one range containing only skipped cells leaves nonEmpty at 0 and
	        // yields error code 2 instead of TRUE.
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
    		//	에러 핸들링.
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
    public AND() {
        this.resultType = 1;
        this.emptyResult = FunctionConstants.FALSE_VALUE;
        this.argIndex = 49;
        this.flags = 24;
    }

    /**
     * Returns <code>true</code> if all values evaluate to true
     */
    private static boolean allTrue(ArgIterator it) throws FunctionException, RegionEmptyException {

        // The class lock serializes every allTrue call across all AND instances and threads.
        synchronized (AND.class) {
            ArgumentCursor cursor = it.createCursor();

            int count = 0;

            while (cursor.hasNext()) {
                try {
                    // The first false returns at once without reading further cells, even if no
                    // earlier value was counted.
                    if (cursor.nextBoolean() == false) {
                        return false; // one false means all false
                    }
                    ++count;
                } catch (SkipException e) {
                    // no action, just skip empty cells
                    continue;
                }
            }
            // Example: two cells that both raise SkipException leave count at 0, and
            // RegionEmptyException tells the caller to ignore the region; a skipped cell followed
            // by TRUE returns true.
            if (count <= 0) {
                throw RegionEmptyException.instance();
            }

            return true;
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
