/*
 * Replaces a run of characters in a text, given a 1-based start and a length, with another text.
 * evaluate converts and unescapes the first and fourth arguments, and evaluates the start and
 * count with the cached single-value evaluator. It passes them to replaceSubstring, which reports
 * each failure as error code 2.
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

public class REPLACE extends BaseFunction {
    private static final int[] ARG_TYPES = { 1, 1, 1, 1 };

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

    public REPLACE(){
        super();
        this.resultType = 1;
        this.argIndex = 23;
        this.flags = 16;
    }

    @Override
    public final Object evaluate( Spreadsheet spreadsheet, Object[] parameters, int row, int column,
            int sheetIndex, int sheetToIndex, int depth, byte state, boolean single ){
        String result;

        try{
            ObjectArgText oat = getCacheF( spreadsheet );
            oat.setArgs( row, column, sheetIndex );

            String oldText = FormulaArgs.unescapeText( oat.toText( parameters[ 0 ] ) );

            SingleValueFunction svf = getCacheC( spreadsheet );
            svf.setArgs( row, column, sheetIndex );

            int pos = toInt( Double.valueOf( svf.evaluateValue( parameters[ 1 ] ) ) );
            int numChars = toInt( Double.valueOf( svf.evaluateValue( parameters[ 2 ] ) ) );
            String newText = FormulaArgs.unescapeText( oat.toText( parameters[ 3 ] ) );
            result = replaceSubstring( oldText, pos, numChars, newText );
        }catch( FunctionException fe ){
            return new FormulaError( fe.m_error );
        }catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return result;
    }

    private static String replaceSubstring( String src, int start, int num, String insert ) throws FunctionException{
        try{
            // A negative start or count fails with error code 2. A start of 0 passes this check,
            // but start-- then makes substring(0, -1) throw, which the catch below also turns into
            // error code 2.
            if( start < 0 || num < 0 ){
                throw new FunctionException( (byte) 2 );
            }

            // A start past the end appends the new text, so "abc" with start 5 and "X" gives
            // "abcX".
            if( src.length() < start ){
                return src + insert;
            } else{
                start--;
                StringBuffer result = new StringBuffer();
                result.append( src.substring( 0, start ) );
                result.append( insert );
                // The tail is kept only when the removed run ends before the text does: "abcdef"
                // with start 2, count 3 and "X" keeps "ef" and gives "aXef", while count 9 gives
                // "aX".
                if( ( start + num ) < src.length() ){
                    result.append( src.substring( start + num ) );
                }
                return result.toString();
            }
        } catch( Exception e ){
            throw new FunctionException( (byte) 2 );
        }
    }
}
