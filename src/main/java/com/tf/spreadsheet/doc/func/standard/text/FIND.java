/*
 * Returns the 1-based position of the first argument's text inside the second argument's text,
 * searching from an optional start position that defaults to 1. Both texts are converted and
 * unescaped first, and the start comes from the cached single-value evaluator through toInt.
 * findPosition does the search under the class lock and reports each failure as a
 * FunctionException, which evaluate turns into a FormulaError.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class FIND extends BaseFunction {
    private static final int[] ARG_TYPES = { 1, 1, 1 };

    @Override
    public final int getArgCount(){
        return 1;
    }

    @Override
    public final int[] getArgKinds(){
        return ARG_TYPES;
    }

    @Override
    public final boolean isVolatile(){
        return true;
    }

    public FIND(){
        super();
        this.resultType = 1;
        this.argIndex = 19;
        this.flags = 15;
    }

    @Override
    public final Object evaluate( Spreadsheet spreadsheet, Object[] parameters, int row, int column,
            int sheetIndex, int sheetToIndex, int depth, byte state, boolean single ){
        double result;

        try{
            ObjectArgText oat = getCacheF( spreadsheet );
            oat.setArgs( row, column, sheetIndex );

            // Despite the names, oldText is the text searched for and newText is the text searched
            // in, matching the parameter order of findPosition.
            String oldText = oat.toText( parameters[ 0 ] );
            String newText = oat.toText( parameters[ 1 ] );
            oldText = FormulaArgs.unescapeText( oldText );
            newText = FormulaArgs.unescapeText( newText );
            int startPos = 1;
            if( parameters.length == 3 ){
                SingleValueFunction svf = getCacheC( spreadsheet );
                svf.setArgs( row, column, sheetIndex );
                startPos = toInt( Double.valueOf( svf.evaluateValue( parameters[ 2 ] ) ) );
            }

            result = findPosition( oldText, newText, startPos );
        }catch( FunctionException fe ){
            return new FormulaError( fe.m_error );
        }catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return new Double( result );
    }

    /**
     * Converts the 1-based pos to a 0-based index for String.indexOf and the match back to
     * 1-based; searching "b" in "abcb" from 3 runs indexOf from 2, finds 3 and returns 4.
     */
    private static int findPosition( String search, String str, int pos ) throws FunctionException{
        synchronized( FIND.class ){
            try{
                // A start of zero or below is rejected with error code 2 before any search.
                if( pos <= 0 ){
                    throw new FunctionException( (byte) 2 );
                }

                int finded = str.indexOf( search, pos - 1 );
                // Both a missing match and a start beyond one past the end of the text give error
                // code 2.
                if( finded == -1 || pos - 1 > str.length() ){
                    throw new FunctionException( (byte) 2 );
                }

                return finded + 1;
            }catch( FunctionException de ){
                throw de;
            }catch( Exception e ){
                // Any other exception becomes error code 5.
                throw new FunctionException( (byte) 5 );
            }
        }
    }
}
