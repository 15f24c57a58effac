/*
 * Evaluates the spreadsheet LOOKUP function. It normalizes the lookup value, then turns the second
 * argument and the optional third argument into either raw Object[][] arrays or ArgumentValue
 * views. A position is then found with MATCH's approximate search, which returns a 1-based index.
 * When either argument is an ArgumentValue the work goes through row and column slices; otherwise
 * it uses plain arrays through MATCH.matchVector and MATCH.elementAt, or through lookupInVector.
 * Without a result vector, or when the lookup range has more than one row and more than one
 * column, the answer comes from the lookup range itself. An empty matched cell yields 0, and
 * failures become formula error values.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;

import java.lang.reflect.Array;

public class LOOKUP extends BaseFunction
{
    /**
     * Argument kinds for the lookup value, the lookup range and the optional result range;
     * getArgKinds returns this same static array on every call.
     */
    private static final int[] argumentKinds = {
        1,
        3,
        3,
    };

    public LOOKUP()
    {
        // The empty result is NULL_VALUE here, whereas MATCH's constructor uses ZERO.
        this.emptyResult = FunctionConstants.NULL_VALUE;
        this.argIndex = 73;
        this.flags = 21;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int baseRow, int baseCol, int currentRow, int currentCol, byte funcOpt, boolean isArrayArg)
    {
        try
        {
            // Numbers and booleans pass through unchanged and text is trimmed, so " 5 " is
            // searched as "5". An empty cell or a missing argument becomes the empty string, and
            // any other value is returned as the error value it holds.
            Object value = args[0];
            if (value != null)
            {
                if ((value instanceof Boolean) || (value instanceof Double))
                {
                    // booleans and numbers are used as they are
                }
                else if (value instanceof String)
                {
                    value = ((String)value).trim();
                }
                else if (value instanceof EmptyValue)
                {
                    value = "";
                }
                else
                {
                    return (ErrorValue)value;
                }
            }
            else
            {
                value = "";
            }

            Object array = args[1];
            Object lookupVector = null;
            // The lookup range becomes lookupVector: an array literal is kept, a reference is
            // evaluated, and a single number becomes a 1x1 array. Text, booleans and empty values
            // give error 2.
            if (array instanceof Object[][])
            {
                lookupVector = (Object[][])array;
            }
            else if (array instanceof CellRange)
            {
                // An ErrorValue that is also a CellRange gives error 3 instead of having its
                // reference evaluated.
                if (array instanceof ErrorValue)
                {
                	return new FormulaError((byte) 3);
                }
                try
                {
                    // evaluate the reference
                    lookupVector = FormulaUtils.evaluateReference(book, sheetIndex, (CellRange) array);
                }
                catch (Exception e)
                {
                    // A failure while evaluating the lookup reference is reported as error 6. A
                    // failure on the result reference below is not caught here and reaches the
                    // outer handlers instead.
                    return new FormulaError((byte) 6);
                }
            }
            else if (array instanceof Double)
            {
                lookupVector = new Object[][] { {array} };
            }
            else if (array instanceof Boolean || array instanceof String || array instanceof EmptyValue)
            {
                return new FormulaError((byte) 2);
            }
            else if (array instanceof ErrorValue)
            {
                return (ErrorValue)array;
            }


            Object resultVector = null;
            // The third argument is optional. With only two arguments resultVector stays null, and
            // both paths below then take their array form.
            if (args.length >= 3)
            {
                Object resultArgument = args[2];
                if (resultArgument instanceof Object[][])
                {
                    resultVector = (Object[][])resultArgument;
                }
                else if (resultArgument instanceof CellRange)
                {
                    // evaluate the reference
                    resultVector = FormulaUtils.evaluateReference(book, sheetIndex, (CellRange) resultArgument);
                }
                else if (resultArgument instanceof Double)
                {
                    resultVector = new Object[][] { {resultArgument} };
                }
                else if (resultArgument instanceof Boolean || resultArgument instanceof String || resultArgument instanceof EmptyValue)
                {
                    return new FormulaError((byte) 2);
                }
                else if (resultArgument instanceof ErrorValue)
                {
                    return (ErrorValue)resultArgument;
                }

            }

            // When either vector is an ArgumentValue, a raw array is wrapped so both sides can be
            // sliced the same way. A missing result vector stays null, because null is not an
            // Object[][].
            if (lookupVector instanceof ArgumentValue || resultVector instanceof ArgumentValue)
            {
                ArgumentValue lookup = lookupVector instanceof Object[][] ? new ArgumentValue((Object[][])lookupVector) : (ArgumentValue)lookupVector;
                ArgumentValue result = resultVector instanceof Object[][] ? new ArgumentValue((Object[][])resultVector) : (ArgumentValue)resultVector;
                Object objres;

                // Vector form. The 1-based position from the approximate match reads index
                // position minus one from the result's first row if the result is one row high, or
                // otherwise from its first column. For example, a match at position 3 reads index
                // 2.
                if ((lookup.getHeight() == 1 || lookup.getWidth() == 1) && result != null)
                {
                    int index = MATCH.matchPosition(book, value, lookup, 1);
                    objres = (result.getHeight() == 1 ? result.getSlice(0, true) : result.getSlice(0, false)).getValue(index-1);
                }
                else
                {
                    // Array form: a single row or column answers with its own matched element.
                    if (lookup.getHeight() == 1 || lookup.getWidth() == 1)
                    {
                        ValueSourceIterator lookupVec = lookup.getHeight() == 1 ? lookup.getSlice(0, true) : lookup.getSlice(0, false);
                        objres = lookupVec.getValue(MATCH.matchWithMode(book, value, lookupVec, 1) - 1);
                    }
                    else if (lookup.getHeight() < lookup.getWidth())
                    {
                        ValueSourceIterator lookupVec = lookup.getSlice(0, true);
                        ValueSourceIterator resultVec = lookup.getSlice(lookup.getHeight()-1, true);
                        objres = resultVec.getValue(MATCH.matchWithMode(book, value, lookupVec, 1) - 1);
                    }
                    else
                    {
                        // A square or taller-than-wide range is searched down its first column and answered
                        // from its last column.
                        ValueSourceIterator lookupVec = lookup.getSlice(0, false);
                        ValueSourceIterator resultVec = lookup.getSlice(lookup.getWidth()-1, false);
                        objres = resultVec.getValue(MATCH.matchWithMode(book, value, lookupVec, 1) - 1);
                    }
                }

                // A matched cell holding no value is reported as 0 rather than null.
                if (objres == null)
                {
                    return new Double(0);
                }
                return objres;
            }

            // Plain-array path. Both vectors are raw Object[][] values here, and resultArray is
            // null when no third argument was given.
            Object[][] lookupArray = (Object[][])lookupVector;
            Object[][] resultArray = (Object[][])resultVector;
            Object result;
            // A two-dimensional lookup array, or a missing result vector, goes to lookupInVector.
            // Otherwise the position found in the lookup vector indexes the result vector, and
            // each vector is read along its own row or column.
            if ((lookupArray.length != 1 && lookupArray[0].length != 1) || resultArray == null)
            {
                result = lookupInVector(book, value, lookupArray);
            }
            else
            {
                result = MATCH.elementAt(resultArray, MATCH.matchVector(book, value, lookupArray, 1) - 1);
            }


            if (result == null)
            {
                return new Double(0);
            }
            return result;
        }
        catch (FunctionException e)
        {
        	// A function error keeps its own error code. Any other throwable is logged and
        	// reported as error 2.
        	return new FormulaError(e.m_error);
        }
        catch (Throwable th)
        {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
        }
    }

    // A two-dimensional array is searched along its first row or column and
    // the result is taken from its last row or column.
    private static Object lookupInVector(Spreadsheet book, Object value, Object[][] vector) throws FunctionException
    {
        Object[][] lookupVector = vector;
        Object[][] resultVector = vector;

        // Only a range with more than one row and more than one column is split. A single row or
        // column serves as both lookup and result, so the matched element itself comes back.
        if (vector.length != 1 && vector[0].length != 1)
        {
            // Wider than tall: the first and last rows are copied into 1xN arrays, so for 3 rows
            // by 5 columns, row 0 is searched and row 2 supplies the answer. A square or taller
            // range copies its first and last columns into Nx1 arrays instead.
            if (vector.length < vector[0].length)
            {
                lookupVector = (Object[][])Array.newInstance(Object.class, new int[] { 1, vector[0].length });
                for (int i = 0; i < vector[0].length; i++)
                {
                    lookupVector[0][i] = vector[0][i];
                }

                resultVector = (Object[][])Array.newInstance(Object.class, new int[] { 1, vector[0].length });
                for (int i = 0; i < vector[0].length; i++)
                {
                    resultVector[0][i] = vector[vector.length - 1][i];
                }
            }
            else
            {
                lookupVector = (Object[][])Array.newInstance(Object.class, new int[] { vector.length, 1 });
                for (int i = 0; i < vector.length; i++)
                {
                    lookupVector[i][0] = vector[i][0];
                }

                resultVector = (Object[][])Array.newInstance(Object.class, new int[] { vector.length, 1 });
                for (int i = 0; i < vector.length; i++)
                {
                    resultVector[i][0] = vector[i][vector[0].length - 1];
                }
            }
        }

        // matchVector ignores the match type and runs the approximate array search. It returns a
        // 1-based position or throws error 6, hence the minus one.
        int lookupResult = MATCH.matchVector(book, value, lookupVector, 1);

        return MATCH.elementAt(resultVector, lookupResult - 1);
    }

    @Override
    public final int[] getArgKinds()
    {
        return argumentKinds;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }

    @Override
    public final boolean isVolatile()
    {
        return true;
    }
}
