package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.EvaluatorFactory;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.basic.statistical.COUNTA;
import com.tf.spreadsheet.doc.func.basic.statistical.MAX;
import com.tf.spreadsheet.doc.func.basic.statistical.MIN;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;
import com.tf.spreadsheet.doc.func.standard.math.PRODUCT;
import com.tf.spreadsheet.doc.func.standard.statistical.STDEVP;
import com.tf.spreadsheet.doc.func.standard.statistical.VARP;

import java.util.ArrayList;

public
class SUBTOTAL
extends BaseFunction
{
    private static final int[] argTypes = { 1, 6 };

	//Members
    private EvaluatorFactory evaluator;

	//Methods
    public SUBTOTAL()
    {
        resultType = 1;
        emptyResult = FunctionConstants.REF_ERROR;
        argIndex = 82;
		flags = 4;

		this.evaluator = new SubtotalEvaluator( this );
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
     * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    public final Object evaluate( Spreadsheet book, Object[] args, int sheetIdx, int firstRow, int firstCol, int lastRow, int lastCol, byte funcParam, boolean isArray )
    {
        try {
            // 1. get the first argument of SUBTOTAL function and extract the function.
            // ex. In case of SUBTOTAL(9, AREA), this 'arg' will be 9.
            // 9 is "sum".
            double arg = NumberConversions.toNumber(book, book.getThemeSet().isDate1904(), false, args[0]);
        
            // The code is truncated to an int, so for example 9 and 109 select the same
            // calculation.
            int function = BaseFunction.toInt( Double.valueOf( arg ) );
        
            // 2. Calculate AreaList. 
            // ex. In case of SUBTOTAL(2, AREA1, AREA2, AREA3....), this 'areaList' will be (AREA1, AREA2, AREA3....).
            final ArrayList fullCellList = new ArrayList();
        
            // Index 0 holds the function code, so only args[1..] are ranges; with none,
            // computeFunction receives an empty array.
            for( int i = 1; i < args.length; i++ ){
                Object arg2 = args[i];
        
                if( arg2 instanceof ArgumentValue ){
                    // even if the result object of the expression is array, we only accept cell reference.
                    arg2 = ( ( ArgumentValue ) arg2 ).getValue();
                }
        
                if( arg2 instanceof CellRegion ){
                    final AreaList mr = ( CellRegion ) arg2;
        
                    // Only the first getCountVisible() areas of a region are collected.
                    for( int j = 0; j < mr.getCountVisible(); j++ ){
                        fullCellList.add( mr.getArea( j ) );
                    }
                }else if( arg2 instanceof CellRange ){
                    fullCellList.add( ( CellRange ) arg2 );
                }else{
                    // Any argument that is not a CellRegion or CellRange aborts with error 3 at
                    // once, even when the function code is itself invalid.
                    return new FormulaError( ( byte ) 3 );
                }
            }
            final CellRange[] cellRanges= new CellRange[ fullCellList.size() ];

            fullCellList.toArray(cellRanges);

            // 3. Compute 'function' with 'areaList'
            return new Double( computeFunction( book, sheetIdx, function, cellRanges ) );
        
        }catch( FunctionException ex ){
            return new FormulaError( ex.m_error );
        }catch( Throwable t ) {
            return ErrorValue.logErrorAndCreateFormulaError( t, Category.CALC, t, ( byte ) 2 );
        }
    }

    private double computeFunction( Spreadsheet book, int sheetIdx, int function, CellRange[] ranges )
    throws FunctionException
    {
		boolean ignoreHidden = false;
	
        // Function code is 'filtered function' if function code is greater than 100.
        if( function >= 101 && function <= 111 ){
			ignoreHidden = true;

            // Convert to simple function.
	        function = function - 100;
	    }

        // ignoreHidden reaches the COUNTA case directly; every other case passes it to the
        // evaluator.
        switch( function ){
		   case 1:	// Average.
                return AVERAGE.average( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

            case 2:	// COUNT.
                // COUNT is the only case that passes false as the fourth evaluator argument.
                return FormulaArgs.countEntries( evaluator.evaluate( book, sheetIdx, ranges, false, !ignoreHidden ) );

		   case 3:	// COUNTA.
                return COUNTA.countRanges( book.getSheetAt( sheetIdx ), ranges, ignoreHidden );

            case 4:	// Max.
                return MAX.maxOfIterator( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

            case 5:	// Min.
                return MIN.minOfRange( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

            case 6:	// PRODUCT.
                return PRODUCT.productOfArguments( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

            case 7:	// STDEV.
                return STDEV.stdevOfRange( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

            case 8:	// STDEVP.
                return STDEVP.computeRangeStdevp( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

            case 9:	// SUM.
                return SUM.sumValues( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

			case 10://VAR.
                return VAR.computeVariance( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );

			case 11://VARP.
                return VARP.computeVariance( evaluator.evaluate( book, sheetIdx, ranges, true, !ignoreHidden ) );
        }

        // Unknown Function Code: the ranges are still evaluated before the error is raised.
        evaluator.evaluate( book, sheetIdx, ranges, true, true );
        // Codes outside 1 to 11 and 101 to 111, for example 0, 12 or 100, end here with error 2.
        throw new FunctionException( ( byte ) 2 );
    }
}
