/*
 * Returns the first characters of a text, one by default or as many as the optional second
 * argument asks for. The text is converted and unescaped, the count is evaluated as a number and
 * passed through toInt, and takeLeft cuts the string under the class lock. FunctionException codes
 * pass through to a FormulaError; any other Throwable is logged and becomes error code 2.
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

public class LEFT extends BaseFunction {
    private static final int[] ARG_TYPES = { 1, 1 };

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

    public LEFT(){
        super();
        this.resultType = 1;
        this.argIndex = 21;
        this.flags = 13;
    }

    @Override
    public final Object evaluate( Spreadsheet spreadsheet, Object[] parameters, int row, int column,
            int sheetIndex, int sheetTo, int depth, byte retType, boolean returnArrayIfPossible ){
        String result;
        // Stays 1 when only the text argument is given.
        int numChars = 1;

        try{
            ObjectArgText oat = getCacheF( spreadsheet );
            oat.setArgs( row, column, sheetIndex );

            String src = FormulaArgs.unescapeText( oat.toText( parameters[ 0 ] ) );

            if( parameters.length == 2 ){
                SingleValueFunction svf = getCacheC( spreadsheet );
                svf.setArgs( row, column, sheetIndex );

                numChars = toInt( Double.valueOf( svf.evaluateValue( parameters[ 1 ] ) ) );
            }

            result = takeLeft( src, numChars );
        }catch( FunctionException fe ){
            return new FormulaError( fe.m_error );
        }catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return result;
    }

    /**
     * A negative count fails with error code 2, and a count at or above the length returns the
     * whole text. So "abc" with 5 gives "abc", with 2 gives "ab", and with 0 gives an empty
     * string.
     */
    private static String takeLeft( String src, int num ) throws FunctionException{
        synchronized( LEFT.class ){
            try{
                if( num < 0 ){
                    throw new FunctionException( (byte) 2 );
                }

                if( num <= src.length() ){
                    src = src.substring( 0, num );
                }

                return src;
            }catch( FunctionException fe ){
                throw fe;
            }catch( Exception e ){
                // Any other exception becomes error code 5.
                throw new FunctionException( (byte) 5 );
            }
        }
    }
}
