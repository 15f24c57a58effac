/*
 * Compares two values as text, case-sensitively, and returns Boolean.TRUE only when both converted
 * and unescaped strings match character for character. Both arguments pass through the cached text
 * converter and then FormulaArgs.unescapeText before String.equals runs. A FunctionException from
 * conversion becomes a FormulaError with its own code; any other Throwable is logged under the
 * CALC category and becomes error code 2.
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

public class EXACT extends BaseFunction {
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

    public EXACT(){
        super();
        this.resultType = 1;
        this.emptyResult = "";
        this.argIndex = 18;
        this.flags = 12;
    }

    @Override
    public final Object evaluate( Spreadsheet spreadsheet, Object[] parameters, int row, int column,
            int sheetIndex, int sheetToIndex, int depth, byte state, boolean single ){
        boolean result = false;

        try{
            // The cached converter is given the calling cell's row, column and sheet before either
            // argument is converted.
            ObjectArgText oat = getCacheF( spreadsheet );
            oat.setArgs( row, column, sheetIndex );

            String str1 = oat.toText( parameters[ 0 ] );
            String str2 = oat.toText( parameters[ 1 ] );

            str1 = FormulaArgs.unescapeText( str1 );
            str2 = FormulaArgs.unescapeText( str2 );

            // String.equals also compares case, so "Abc" against "abc" gives FALSE.
            if( str1.equals( str2 ) ){
                result = true;
            }
        }catch( FunctionException fe ){
            return new FormulaError( fe.m_error );
        }catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return result ? Boolean.TRUE : Boolean.FALSE;
    }
}
