/*
 * Adds numbers from formula arguments, and offers static summing helpers for callers such as
 * SUBTOTAL. evaluate unwraps each ArgumentValue and feeds every visible area of a CellRegion, and
 * each plain CellRange, through FunctionDispatcher.evaluateFunction into one SumAccumulator. It
 * adds Number cells of 2-D arrays directly and converts other non-empty values with
 * NumberConversions. The accumulator's total is added last. The helpers skip NaN entries and throw
 * FunctionException when a total is infinite or NaN; the iterator-based ones also skip
 * SkipException values and record counts through setCachedSize.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SUM extends BaseFunction
{
    private static final int[] argTypes = { 6 };
	private FunctionDispatcher accumulator;

    public SUM()
    {
        resultType = 1;
        argIndex = 4;
        flags = 1;

		this.accumulator = new FunctionDispatcher();
    }


    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount()
     */
    @Override
    public final int getArgCount()
    {
        return 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds()
     */
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }

    /**
	 * SUM function is array function.
     * @see com.tf.spreadsheet.doc.func.BaseFunction#isArray()
     */
    @Override
	public final boolean isArray()
	{
		return true;
	}

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#isVolatile()
     */
    @Override
	public final boolean isVolatile()
	{
		return false;
	}

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    public final Object evaluate( Spreadsheet book, Object[] args, int sheetIdx, int firstRow, int firstCol, int lastRow, int lastCol, byte funcParam, boolean isArray )
    {
		try{
            // Holds the workbook's 1904-date setting, which is passed to every
            // NumberConversions.toNumber call below.
            boolean isA1R1C1 = book.getThemeSet().isDate1904();
            double value = 0;
		    // A fresh accumulator per call gathers the sums of all cell ranges; its total is added
		    // only after every argument has been read.
		    final SumAccumulator sumAcc = new SumAccumulator();
			
			
	        for( int j = 0; j < args.length; j++ ){
				Object arg = args[ j ];
	
				if( arg instanceof ArgumentValue ){
					arg = ( ( ArgumentValue ) arg ).getValue();
				}
				
	
				if( arg instanceof CellRegion ){
				// If the reference is CellRegion, evaluate each CellRange.
					AreaList sr = ( CellRegion ) arg;
					for( int i = 0; i < sr.getCountVisible(); i++ ){
						CellRange area = sr.getArea( i );
						FunctionDispatcher.evaluateFunction( book, sheetIdx, area, sumAcc );
					}
				}else if( arg instanceof CellRange && !(arg instanceof ErrorValue) ) {
					FunctionDispatcher.evaluateFunction( book, sheetIdx, ( CellRange ) arg, sumAcc );
				}else if( arg instanceof Object[][] ){
					Object[][] array = ( Object[][] ) arg;
					double s = 0.0;
					
					for( int i = 0; i < array.length; i++ ) {
						for( int k = 0; k < array[ i ].length; k++ ) {
							Object element = array[ i ][ k ];
		
							// Only Number elements add to the array total, so {{1,"x",2}} adds 3;
							// other non-error values are skipped, while the first ErrorValue
							// aborts the whole SUM.
							if( element instanceof Number ) {
								Number n = ( Number ) element;
								s += n.doubleValue();
							}else if( element instanceof ErrorValue ) {
							// If the element of array is error, throw the error.
                                throw new FunctionException( ((ErrorValue) element).getErrorCode() );
							}
						}	
					}
					value += s;
				}else if( !( arg instanceof EmptyValue ) ){
					value += NumberConversions.toNumber(book, isA1R1C1, false, arg);
				}
			}
			
			value += sumAcc.sum;
			Object returnValue = new Double( value );
			if (!FormulaUtils.isArrayMode(funcParam)) {
                return returnValue;
			}
			// SUM is an array function, so in array mode the sum is returned as a 1x1 array.
			return new Object[][]{{returnValue}};
    	}catch( FunctionException ex ){
    		return new FormulaError( ex.m_error );
    	}catch( Throwable t ){
    	    return ErrorValue.logErrorAndCreateFormulaError( t, Category.CALC, t, ( byte ) 2 );
    	}
    }

	/**
	 * Sums the array, skipping NaN values.
     */
    public static double sumArray( double[] values ) throws FunctionException
    {
	    double sum = 0;
	    
	    for( int i = 0; i < values.length; i++ ) {
	        // NaN entries are skipped, so {1, NaN, 2} gives 3; infinities are not skipped and trip
	        // the check below.
	        if (Double.isNaN( values[ i ] )) continue;
	        sum += values[ i ];
	    }
	    
        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException( ( byte ) 5 );
        }
		return sum;
	}
	
    /**
     * Sums the paired values of both iterators.
     * @param sums  [0]:arraySumX, [1]:'arraySumY'
     * @return the number of pairs where both values are numbers
     * @throws FunctionException
     */
	public static int sumPairs( ArgIterator argx, ArgIterator argy, double[] sums ) throws FunctionException
	{
		double sumx = 0.0, sumy = 0.0;
		
		final ArgumentCursor cursorx = argx.createCursor();
	    final ArgumentCursor cursory = argy.createCursor();

	    int cntx = 0, cnty = 0;
	    int pairedCount = 0;
	    
	    while( cursorx.hasNext() ){
	    	// The loop length follows the x cursor; the y cursor is read once per round so both
	    	// stay aligned by position.
	    	cursory.hasNext();
	        try{
	            final double x = cursorx.nextDouble();
	            try{
                    final double y = cursory.nextDouble();
                    // A NaN on either side drops the pair without touching any count.
                    if( !Double.isNaN(x) && !Double.isNaN(y) ){
                        sumx += x;
                        sumy += y;
                        cntx++;
                        cnty++;
                        pairedCount++;
                    }
	            }catch( SkipException ex ){
	            	// x was numeric but y was skipped: x still counts toward its own size, but no
	            	// pair is formed.
	            	cntx++;
	            }
	        }catch( SkipException ex ){
	            try{
                    // x was skipped, yet y is still consumed to keep positions aligned; a y value,
                    // even NaN, counts toward y's size.
                    cursory.nextDouble();
                    cnty++;
	            }catch( SkipException ex2 ){
	                // Ignore
	            }
	        }
	    }
	    
	    // Per-iterator counts differ from pairedCount. For x = (1, 2, skip) and y = (4, NaN, 5),
	    // round one pairs 1 and 4, round two counts nothing, and round three counts 5 for y only.
	    // That gives cntx 1, cnty 2 and a result of 1.
	    argx.setCachedSize(cntx);
	    argy.setCachedSize(cnty);
	    
	    // Sums are stored before the finite check, so the caller's array holds them even when the
	    // exception is thrown.
	    sums[0] = sumx;
	    sums[1] = sumy;
	    
	    if (Double.isInfinite(sumx) || Double.isNaN(sumx)
                || Double.isInfinite(sumy) || Double.isNaN(sumy)) {
            throw new FunctionException( ( byte ) 5 );
        }
        return pairedCount;
	}

	
	
	/**
	 * Sums the values of the iterator, skipping NaN values.
     */
	public static double sumValues( ArgIterator args ) throws FunctionException
	{
		// 1. Get the count and SUM
		
		double sum = 0;
		int cnt = 0;
		final ArgumentCursor cursor = args.createCursor();
		
	    // For values 2, NaN, skip, 5 the loop ends with cnt 2 and sum 7.
	    while( cursor.hasNext() ){
	        try{
                final double x = cursor.nextDouble();
                // continue bypasses cnt++, so a NaN value is neither counted nor summed.
                if (Double.isNaN(x)) continue;
                
                cnt++;
                sum += x;
            } catch (SkipException ex) {
                // Ignore
            }
	    }
	    
	    // 2. Update the count
	    
        args.setCachedSize(cnt);
        
        // 3. Finally, returns the sum.
		
        if (Double.isInfinite(sum) || Double.isNaN(sum)) {
            throw new FunctionException( ( byte ) 5 );
		}
		return sum;
	}
	
}
