/*
 * Converts its one argument to upper case, as a spreadsheet UPPER function. evaluate turns the
 * argument into text through the cached ObjectArgText, unescapes it with FormulaArgs, upper-cases
 * it and returns the string. A FunctionException becomes a FormulaError with its code, and any
 * other Throwable is logged and turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class UPPER extends BaseFunction
{
	
	/*
     * @return The number of arguments of the function.
     */
    @Override
    public final int getArgCount()
    {
        return 1;
    }

    /**
     * Returns the kind of every argument of the encapsulated function.
     * The same instance of the array is returned each time.
     * 
     * @return The kinds of arguments.
     */
    @Override
    public final int[] getArgKinds()
    {
        return refArgs;
    }

    @Override
    public final boolean isVolatile() {
    	return true;
    }
    
    private static final int[] refArgs =
    {
        1,
    };

    @Override
    public final Object evaluate(
        Spreadsheet reader, 
        Object[] args, 
        int sheet, 
        int extBook, 
        int col, 
        int row, 
        int externalRowStart, 
        byte cellType, 
        boolean forRef) {
        try {
            // The calling sheet, external book and column are set before toText, so the conversion
            // sees this call's position.
            ObjectArgText formatObject = getCacheF(reader);
            formatObject.setArgs(sheet, extBook, col);
            String text = formatObject.toText(args[0]);
            // Unescaping runs before upper-casing, so the case change is applied to the unescaped
            // text.
            text = FormulaArgs.unescapeText(text);
            text = toUpper(text);
            
            return text;
        } catch(FunctionException e) {
           return new FormulaError(e.m_error);
        } catch(Throwable e) {
           return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    public UPPER() {
        argIndex = 11;
        flags = 12;
    }

    /**
     * String.toUpperCase() uses the JVM default locale, and the lock on UPPER.class lets only one
     * thread convert at a time across all instances.
     */
    private static String toUpper(String str) {
	    synchronized(UPPER.class) {
        return str.toUpperCase();
	    }
    }

}
