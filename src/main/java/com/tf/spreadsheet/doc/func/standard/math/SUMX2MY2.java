/*
 * Evaluates SUMX2MY2. Each of the two arguments is gathered into its own ArgIterator through
 * FormulaArgs.buildArgs using one cached collector. sumX2MinusY2 then walks both iterators in
 * step, adding x squared minus y squared at each position where both sides are numbers. Different
 * sizes give error code 6, no usable pair gives code 1, other FunctionExceptions keep their code,
 * and unexpected throwables are logged as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * This class makes SUMX2MY2 function by extending BaseFunction.
 */
public class SUMX2MY2 extends BaseFunction{

    private static final int[] argCounts = {2, 2};

	public SUMX2MY2() {
		
		resultType = 1;
		emptyResult = 	FunctionConstants.REF_ERROR;
		argIndex = 9;
		flags = 17;
	}

    @Override
	public Object evaluate(Spreadsheet spreadsheet, Object[] results, int row, int col, int sheetIndex, int OB, int OE, byte type, boolean full) {
	    try{
            ValueCollectorFunction method = BaseFunction.getCacheA(spreadsheet);
            // setArgs is applied once, before either argument is built, and the same collector
            // serves both buildArgs calls.
            method.setArgs(row, 0x40000404, 0x01000101);
	        // Each argument is wrapped in its own one-element array so that its values land in a
	        // separate iterator.
	        ArgIterator arg1 = FormulaArgs.buildArgs(spreadsheet, row, new Object[] {results[0]}, method);
	        ArgIterator arg2 = FormulaArgs.buildArgs(spreadsheet, row, new Object[] {results[1]}, method);
	        return new Double(sumX2MinusY2(arg1, arg2));
	    }catch(FunctionException e)
	    {
	        return new FormulaError(e.m_error);
	    }catch(Throwable th)
	    {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
	    }
	}

    @Override
	public int[] getArgKinds() {
		return argCounts;
	}	
	
    @Override
    public int getArgCount() {
        return 1;
    }
    
    @Override
    public boolean isArray() {
        return true;
    }
    
    @Override
    public boolean isRangeArg(){
        return false;
    }

    static private synchronized double sumX2MinusY2(ArgIterator values1, ArgIterator values2) throws FunctionException {
        
        int n = 0;
    	// Sizes are compared before any value is read. For example, three cells against four gives
    	// error code 6.
    	if (values1.getSize() != values2.getSize())
    		throw new FunctionException((byte) 6);
    	ArgumentCursor cursor1 = values1.createCursor();
    	ArgumentCursor cursor2 = values2.createCursor();
    	double res = 0d;
    	while (cursor1.hasNext()) {
			// advance the second cursor together with the first
			cursor2.hasNext();
    	    double v1;
    	    try {
    	        v1 = cursor1.nextDouble();
    	    } catch (SkipException e) {
    	        // keep the second cursor in step with the first
    	        try {
    	            cursor2.nextDouble();
    	        } catch (SkipException e1) {
    	        }
    	        // A skipped x value drops the whole position after consuming the matching y, so
    	        // the cursors stay aligned.
    	        continue;
    	    }
    	    double v2;
    	    try {
    	        v2 = cursor2.nextDouble();
    	    } catch (SkipException e) {
    	        // A skipped y value also drops the position, and the x value already read is
    	        // discarded.
    	        continue;
    	    }
    	    // Positions where either side is NaN are ignored. For x = (2, 3) and y = (1, NaN),
    	    // only the first pair counts, and the result is 4 - 1 = 3.
    	    if (!Double.isNaN(v1) && !Double.isNaN(v2)) {
    	        n++;
    	        res += (v1 * v1) - (v2 * v2);
    	    }
    	}
    	// If every position was skipped or NaN, the result is error code 1 instead of 0.
    	if (n == 0)
    		throw new FunctionException((byte) 1);
    	
    	return res;
    }
}
