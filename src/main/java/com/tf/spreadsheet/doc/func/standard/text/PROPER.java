/*
 * Capitalizes each word of a text: the whole text is lower-cased, then the first character and
 * every letter that follows a non-letter are upper-cased. evaluate converts and unescapes the
 * argument, and toProperCase does the work under the class lock. Conversion errors keep their
 * code, and any other Throwable is logged and becomes error code 2.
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

public class PROPER extends BaseFunction {
    private static final int[] ARG_TYPES = { 1 };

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

    public PROPER(){
        super();
        this.argIndex = 11;
        this.flags = 12;
    }

    @Override
    public final Object evaluate( Spreadsheet spreadsheet, Object[] parameters, int row, int column,
            int sheetIndex, int sheetTo, int depth, byte retType, boolean returnArrayIfPossible ){
        String result;

        try{
            ObjectArgText oat = getCacheF( spreadsheet );
            oat.setArgs( row, column, sheetIndex );

            String oneText = FormulaArgs.unescapeText( oat.toText( parameters[ 0 ] ) );
            result = toProperCase( oneText );
        }catch( FunctionException fe ){
            return new FormulaError( fe.m_error );
        }catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return result;
    }

    private static String toProperCase( String src ) throws FunctionException{
        synchronized( PROPER.class ){
            try{
            	// Empty text returns at once, because arr[0] below needs at least one character.
            	if (src.length() == 0) {
            		return "";
            	}
                char[] arr = src.toLowerCase().toCharArray();
                // The first character is upper-cased whatever precedes it; if it is not a letter,
                // Character.toUpperCase leaves it unchanged.
                arr[ 0 ] = Character.toUpperCase( arr[ 0 ] );

                // Digits and punctuation count as word breaks, so "hELLO wORLD-x2y" becomes "Hello
                // World-X2Y".
                for( int i = 0; i < arr.length - 1; i++ ){
                    if( !Character.isLetter( arr[ i ] ) && Character.isLetter( arr[ i + 1 ] ) ){
                        arr[ i + 1 ] = Character.toUpperCase( arr[ i + 1 ] );
                    }
                }
                return new String( arr );
            } catch( Exception e ){
                // Any exception from the conversion becomes error code 2.
                throw new FunctionException( (byte) 2 );
            }
        }
    }
}
