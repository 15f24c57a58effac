/*
 * Evaluates SUMPRODUCT by wrapping each argument (a Double, an ArgumentValue or a 2-D object
 * array) in an ArgumentValue. It checks that all of them share the first argument's height and
 * width, and attaches one NumericMapper to them. sumProduct then walks every cell position,
 * multiplies the mapped values across the arguments and adds up the products. An error value among
 * the arguments is passed on with its own code; a shape mismatch or an unsupported type gives code
 * 2, and a non-finite total gives code 5.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * This class makes SUMPRODUCT function by extending BaseFunction.
 */
public class SUMPRODUCT extends BaseFunction{

    private static final int[] argCounts = {2, 2};

	public SUMPRODUCT() {
		
		flags = 17;
		emptyResult = 	FunctionConstants.REF_ERROR;
		argIndex = 7;
		resultType = 1;
	}

    @Override
	public Object evaluate(final Spreadsheet spreadsheet, Object[] results, int row, int col, int sheetIndex, int OB, int OE, byte type, boolean full) {
	    try {
	    	// The workbook's 1904 date setting is read once and passed to every conversion the
	    	// mapper makes.
	    	final boolean flag = spreadsheet.getThemeSet().isDate1904();
        	
	        // A value of -1 means no argument has set the expected shape yet.
	        int h = -1;
	        int w = -1;
	        
	        ArgumentValue[] values = new ArgumentValue[results.length];
	        
	        // Text maps to 0 and is not converted, so a string cell makes the product at its
	        // position zero. Every other value goes through NumberConversions.toNumber.
	        final NumericMapper numeric = new NumericMapper() {
	        	public double map(Object val) {
					if (!(val instanceof String))
						return NumberConversions.toNumber(spreadsheet, flag, false, val);
					return 0;
	            }
	        }; 
	        
	        for (int i = 0; i < results.length; ++i) {
	        	Object v = results[i];
	        	if (v instanceof Double)
	        		values[i] = new ArgumentValue(v);
	        	else if (v instanceof ArgumentValue)
	        		values[i] = (ArgumentValue)v;
	        	else if (v instanceof FormulaError)
	        		throw new FunctionException(((FormulaError) v).getErrorCode());
	        	else if (v instanceof Object[][]) {
	        		values[i] = new ArgumentValue((Object[][])v);
	        	}
	        	else
	        		throw new FunctionException((byte) 2);
	        	// The first argument fixes the expected height and width. For example, a 3x2 range
	        	// followed by a 2x3 range fails here with code 2.
	        	if (h == -1) {
	        		h = values[i].getHeight();
	        		w = values[i].getWidth();
	        	}
	        	else if (values[i].getHeight() != h || values[i].getWidth() != w) {
        			throw new FunctionException((byte) 2);
	        	}
	        	// The same mapper is assigned to every value, including ArgumentValue objects that
	        	// were passed in, so all cells are read through one conversion.
	        	values[i].function = numeric;
	        }
	        return new Double(sumProduct(values));
	    }catch(FunctionException e)
	    {
	        return new FormulaError(e.m_error);
	    }catch(Throwable th)
	    {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
	    }
	}

    @Override
    public int getArgCount() {
        return 1;
    }
    
	public int[] getArgKinds() {
		return argCounts;
	}

	public boolean isRangeArg(){
		return false;
	}
	
	public boolean isArray(){
		return true;
	}

    /**
     * Loops over the first value's height and width, relying on evaluate having already made all
     * shapes equal.
     */
    private static double sumProduct(ArgumentValue[] values) throws FunctionException {
        int h = values[0].getHeight(), w = values[0].getWidth();
        try {
            double sum = 0d;
            for (int i = 0; i < h; ++i) {
                for (int j = 0; j < w; ++j) {
                    double pr = 1d;
                    for (int k = 0; k < values.length; ++k ) {
                        double val = values[k].evaluate(i, j);
                        // A NaN from any argument sets that position's product to 0 instead of
                        // turning the sum into NaN. For example, with A = (2, 5) and B = (NaN, 4),
                        // position 0 gives 0 and position 1 gives 20, so the sum is 20.
                        if (Double.isNaN(val)) {
                            pr = 0d;
                            break;
                        }
                        pr *= val;
                    }
                    sum += pr; 
                }
            } 
            
            if (Double.isInfinite(sum) || Double.isNaN(sum))
                throw new FunctionException((byte) 5);
            
            return sum;
        } catch (FunctionException e) {
            throw e;
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
