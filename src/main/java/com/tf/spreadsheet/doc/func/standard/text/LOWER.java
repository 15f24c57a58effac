/*
 * Converts a text argument to lower case after the usual text conversion and unescaping. The
 * helper calls String.toLowerCase() under the class lock; that overload uses the JVM's default
 * locale, so results for some letters depend on it. Conversion errors keep their FunctionException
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

public class LOWER extends BaseFunction {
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

    public LOWER(){
        super();
        // resultType is not assigned here, so it keeps whatever value BaseFunction gives it.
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
            result = toLowerCase( oneText );
        }catch( FunctionException fe ){
            return new FormulaError( fe.m_error );
        }catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return result;
    }

    private static String toLowerCase( String src ){
        synchronized( LOWER.class ){
            return src.toLowerCase();
        }
    }
}
