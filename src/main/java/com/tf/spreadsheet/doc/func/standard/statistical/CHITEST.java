/*
 * Computes a chi-squared test probability for two ranges of the same shape. evaluate turns each
 * argument into an ArgumentValue: numbers and two-dimensional arrays are wrapped, existing
 * ArgumentValues are reused, error values are passed through, and anything else is error code 2.
 * It gives both ranges one NumericMapper that reads cells through NumberConversions with the
 * sheet's 1904-date setting. chiSquareTestValue then checks the shapes, sums (actual − expected)²
 * / expected, derives the degrees of freedom from the shape and returns CHIDIST.chiSquareTail of
 * that sum.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * CHi Square TEST<br/><br/>
 * Chi-square test for independence; returns the probability of the actual values given the expected ones.<br/><br/>
 * CHITEST(actual;expected)<br/>
 * The actual and expected array ranges must have the same size and shape.
 */
public class CHITEST extends BaseFunction {
	/**
	 * Arguments of this function.
	 */
	private static final int[] argTypes = new int[] { 2, 2 };

	/**
	 * Create CHITEST function
	 */
	public CHITEST() {
		this.argIndex = 0x65;
		this.flags = 17;
	    }

	/**
	 * Evaluate CHITEST function. 
 	 * @return a result value of this function
	 */
	@Override
	public final Object evaluate(final Spreadsheet ss, Object[] args, int col, int row, int listRecordIndex, int argsIndex, int thisFuncIndex, byte originalOperType, boolean virtual) {
		try {
	    ArgumentValue _actual;
	    Object obj = args[0];
	    
	    if (obj instanceof Number) {
	    	_actual = new ArgumentValue(obj);
	    }else if (obj instanceof ArgumentValue) {
	    	_actual = (ArgumentValue)obj;
	    }else {
	        if (obj instanceof Object[][]) {
	            _actual = new ArgumentValue((Object[][])obj);
	        }
	        else {
	            if (obj instanceof ErrorValue) {
	                return new FormulaError(((ErrorValue) obj).getValue()); 
	            }
	            else {
	                return new FormulaError((byte) 2);
	            }
	        }
	    }
	    
	    ArgumentValue _expected;
	    obj = args[1];
	    if (obj instanceof Number) {
	    	_expected = new ArgumentValue(obj);
	    }else if (obj instanceof ArgumentValue) {
	    	_expected = (ArgumentValue)obj;
	    }else {
	        if (obj instanceof Object[][]) {
	            _expected = new ArgumentValue((Object[][])obj);
	        }
	        else {
	            if (obj instanceof ErrorValue) {
	                return new FormulaError(((ErrorValue) obj).getValue()); 
	            }
	            else {
	                return new FormulaError((byte) 2);
	            }
	        }
	    }
	    // One mapper instance is shared by both ranges, so the cells on either side are converted
	    // to numbers under the same rules.
	    final boolean useTheme = ss.getThemeSet().isDate1904();
	    _expected.function = _actual.function = new NumericMapper(){
	    	 @Override
	    	 public final double map(Object obj){
	    		 return NumberConversions.toNumber(ss, useTheme, true, obj);
	    	 }
	    };
	    return new Double(chiSquareTestValue(_actual, _expected));
	    
	    
		} catch (FunctionException functionException) {
            return new FormulaError(functionException.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isArray() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isRangeArg() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	/**
	 * Computes the chi-squared test probability of the actual values against the expected ones.
	 * @return the upper tail probability of the chi-squared statistic
	 * @throws FunctionException
	 */
	private double chiSquareTestValue(ArgumentValue _actual, ArgumentValue _expected) throws FunctionException {
	    int actualRows = _actual.getHeight();
	    int actualColumns = _actual.getWidth();

	    // Both matrices should be of the same dimensions, rows and columns.
	    if((actualRows != _expected.getHeight())||(actualColumns!=_expected.getWidth())) {
	        throw new FunctionException((byte) 6);
	    }

	    // A single cell would leave 0 degrees of freedom, so it is rejected with the same code as
	    // a shape mismatch.
	    if((actualRows == 1)&&(actualColumns==1)) {
        throw new FunctionException((byte) 6);
     }

	    // Identical ranges with no zero value give a probability of 1.
	    int height = _actual.getHeight();
	    int width = _actual.getWidth();
	    // The shapes were already checked to be equal, so this test always passes. The method
	    // returns 1.0 only when every cell pair is equal and non-zero. A NaN cell never equals its
	    // partner, so it falls through to the full calculation. A FunctionException thrown by
	    // evaluate here leaves the method, whereas the loop below catches it.
	    identical: {
	        if (height == _expected.getHeight() && width == _expected.getWidth()) {
	            for (int i = 0; i < height; i++) {
	                for (int j = 0; j < width; j++) {
	                    double a = _actual.evaluate(i, j);
	                    if (a != _expected.evaluate(i, j) || a == 0.0) {
	                        break identical;
	                    }
	                }
	            }
	            return 1.0;
	        }
	    }

	    double CHIDist = 0.0;
	    int skippedCells = 0;
	    
	    for( int  i=0; i<actualRows;i++) {
	        for(int j=0; j<actualColumns;j++) {
	            double actual;
	            // expected starts at 1.0 so that when either evaluate call throws, the catch sets
	            // actual to 1.0 and the pair adds (1 − 1)² / 1 = 0.
	            double expected = 1.0;
	            try {
	                actual = _actual.evaluate(i,j);
	                expected = _expected.evaluate(i,j);
	            }
	            catch (FunctionException inner) {
	                // a cell that cannot be evaluated adds nothing to the statistic
	                actual = 1.0;
	            }
	            
	            // A pair with a NaN value is counted as skipped, not summed. A zero expected value
	            // on a summed pair is error code 1, because it would mean dividing by zero.
	            if (!Double.isNaN(actual) && !Double.isNaN(expected)) {
	                if (expected == 0.0) {
	                    throw new FunctionException((byte) 1);
	                }
	                CHIDist = Math.pow((actual - expected), 2.0) / expected + CHIDist;
	            }
	            else {
	                skippedCells++;
	            }
	        }
	    }
	    
	    // If every cell was skipped there is no statistic to test.
	    if (actualRows * actualColumns == skippedCells) {
	        throw new FunctionException((byte) 1);
	    }

	    // 2 rows by 3 columns give (3 − 1)(2 − 1) = 2, 1 row by 4 columns gives 3, and 5 rows by 1
	    // column gives 4. The 1×1 case was rejected earlier, so the result is at least 1, as
	    // chiSquareTail requires.
	    int degFreedoms = actualRows > 1 && actualColumns > 1 ? (actualColumns - 1) * (actualRows - 1)
	            : actualRows == 1 && actualColumns > 1 ? actualColumns - 1 : actualRows - 1;

	    // For actual {10, 20} against expected {15, 15} in one row, the sum is 25/15 + 25/15 ≈
	    // 3.33 with 1 degree of freedom. A negative sum, which only negative expected values can
	    // produce, makes chiSquareTail throw error code 5.
	    double r = CHIDIST.chiSquareTail(CHIDist, degFreedoms);

	    if ((Double.isInfinite(r))||Double.isNaN(r)) {
	    	throw new FunctionException((byte) 5);
	    }
	    return r;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final int getArgCount() {
		return 1;
	}
	
}
