/*
 * Implements the spreadsheet MATCH function and the position searches that LOOKUP reuses. Every
 * search returns a 1-based position or throws error 6 when nothing fits. Values are first classed
 * by typeCode so that only values of compatible kinds are compared. compareValues tries wildcard
 * text matching first and otherwise uses one locale comparator shared by all calls. Approximate
 * searches run a bisection to pick a start index and then scan forward, with parallel copies for
 * ArgIterator ranges and raw Object[][] vectors; exact and descending searches scan linearly.
 * evaluate normalizes the arguments, reads the match type and dispatches through matchPosition.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.FormulaToken;
import com.tf.spreadsheet.doc.util.SortComparator;
import com.tf.spreadsheet.doc.util.TextUtils;

public class MATCH extends BaseFunction
{

    /**
     * Kinds returned by getArgKinds. refArgumentKinds, returned by getArgTypes, differs only in
     * the entry for the match type.
     */
    private static final int[] argumentKinds = {
        1,
        3,
        3
    };

    private static final int[] refArgumentKinds = {
        1,
        3,
        1
    };
    
    /**
     * A single comparator for the default locale, built once when the class loads and shared by
     * every search. compareValues resets its useCharRank field before each comparison.
     */
    private static final SortComparator comparator;
    
    static
    {
    	comparator = SortComparator.getInstance(LocaleDefaults.getLocale());
    }

    /**
     * Returns the lower middle index of left..right, or left when the range holds one element or
     * is empty. For example, 0..3 gives 1, 0..4 gives 2, and 2..7 gives 4.
     */
    private static int midIndex(int left, int right)
    {
        if (left >= right)
            return left;

        int length = (right - left) + 1;
        int mid = length / 2;
        mid = mid + (length % 2 == 0 ? -1 : 0);

        return left + mid;
    }

    /**
     * Searches an ascending range. Bisection picks a start index, then a forward scan keeps the
     * position of the last equal value, or failing that the last smaller one, and stops at the
     * first greater value. Values of incompatible kinds are skipped.
     */
    public static final int approximateMatch(Spreadsheet book, Object value, ArgIterator iterator) throws FunctionException
    {
       
        int valueType = typeCode(book, value);

        // rangeSize is the last index, not a count. An empty range gives -1, so the bisection
        // returns 0, the scan never runs and error 6 is thrown.
        int rangeSize = iterator.getSize() - 1;

        int mid = midIndex(0, rangeSize);
        int scanStart = searchBinary(book, iterator, 0, rangeSize, valueType, value, mid, -1);
        // status holds the last compatible comparison made in the scan and starts at -3 for none.
        // found is the 1-based answer and stays -1 until something fits.
        int status = -3;
        int found = -1;
        for (int lastComparedAt = scanStart; lastComparedAt < rangeSize + 1; lastComparedAt++)
        {
            Object rangeValue = iterator.getValue(lastComparedAt);
            int rangeValueType = typeCode(book, rangeValue);
            
            if (!typesCompatible(rangeValueType, valueType))
            {
                if (status == 1)
                {
                    status = -2;
                }
                
                continue;
            }
            
            int result = compareValues(rangeValue, value);

            if (result == 0)
            {
            	// here last found exact value will be given priority.
                found = lastComparedAt + 1;
                status = result;
                continue;
            }

            if (result == -1)
            {
                // a smaller value after an exact match ends the scan
                if (status == 0)
                    break;
                
            	found = lastComparedAt + 1;
                status = result;
                continue;
            }

            // A greater value ends the scan. If no compatible value was equal or smaller, found is
            // -1 and becomes error 6.
            if (result == 1)
            {
                if (status != 0 && status != -1)
                {
                    found = -1;
                }
                //found out greater ie outside so stop scanning
                break;
            }
        }

        if (found == -1)
        {
            throw new FunctionException((byte) 6);
        }
        return found;
    }

    // Narrows the range by bisection and returns the index from which the linear scan starts.
    private static final int searchBinary(Spreadsheet book, ArgIterator iterator, int start, int end, int lookupType, Object lookupValue, int mid, int found)
    {
        int next;
        // The loop ends once mid reaches 0, so a search that drifts to the front starts the scan
        // at index 0. An equal value sets next to mid, and the same pass returns mid.
        for (; mid != 0; mid = next)
        {
            Object rangeValue = iterator.getValue(mid);
            int rangeValueType = typeCode(book, rangeValue);

            if (typesCompatible(rangeValueType, lookupType))
            {
                int result = compareValues(rangeValue, lookupValue);
                if (result == 0)
                {
                    next = mid;
                }
                else if (result == -1)
                {
                    // remember the last position holding a smaller value
                    start = mid + 1;
                    next = midIndex(start, end);
                    found = mid;
                }
                else
                {
                    // A greater value discards mid and everything above it.
                    end = mid - 1;
                    next = midIndex(start, end);
                }

                // Once fewer than four candidates remain and next is within two of start, the
                // value at next is checked. If it is greater, the last smaller position is
                // returned, or start if there was none; otherwise the scan starts at next. For 1,
                // 3, 5, 7, 9, 11 and lookup 8: index 2 holds 5, so start becomes 3, next becomes 4
                // and found becomes 2. Then 9 at index 4 is greater, so the scan starts at 2,
                // passes 5 and 7, and returns position 4.
                int size = (1 + end) - start;
                if (size < 4 && next - start < 2)
                {
                    Object value = iterator.getValue(next);
                    if (typesCompatible(typeCode(book, value), lookupType) && compareValues(value, lookupValue) == 1)
                    {
                        if (found >= 0)
                        {
                            return found;
                        }
                        return start;
                    }
                    return next;
                }
            }
            else
            {
                // A value of another kind at mid is treated like a greater one, shrinking the
                // range from above.
                end = mid - 1;
                next = midIndex(start, end);
            }

            // When next equals mid the bisection makes no further progress, so next becomes the
            // scan start.
            if (next == mid)
            {
                return next;
            }
        }

        return mid;
    }

    /**
     * Same search as approximateMatch, but it reads a single-row or single-column array through
     * vectorLength and elementAt. Both copies must change together, because LOOKUP's array path
     * uses this one and its reference path uses the iterator version.
     */
    public static final int approximateMatchArray(Spreadsheet book, Object value, Object[][] array) throws FunctionException
    {
        int valueType = typeCode(book, value);

        int rangeSize = vectorLength(array) - 1;

        int mid = midIndex(0, rangeSize);
        int scanStart = searchBinaryArray(book, array, 0, rangeSize, valueType, value, mid, -1);

        int status = -3;
        int found = -1;

        for (int lastComparedAt = scanStart; lastComparedAt < rangeSize + 1; lastComparedAt++)
        {
            Object rangeValue = elementAt(array, lastComparedAt);
            int rangeValueType = typeCode(book, rangeValue);

            if (!typesCompatible(rangeValueType, valueType))
            {
                if (status == 1)
                {
                    status = -2;
                }
              
                continue;
            }
            int result = compareValues(rangeValue, value);

            if (result == 0)
            {
            	// here last found exact value will be given priority.
                found = lastComparedAt + 1;
                status = result;
                continue;
            }
            
            if (result == -1)
            {
                // a smaller value after an exact match ends the scan
                if (status == 0)
                    break;
                
            	found = lastComparedAt + 1;
                status = result;
                continue;
            }
            
            if (result == 1)
            {
                if (status != 0 && status != -1)
                {
                    found = -1;
                }
                
                //found out greater ie outside so stop scanning
                break;
            }
        }

        if (found == -1)
        {
            throw new FunctionException((byte) 6);
        }

        return found;
    }

    // Narrows the range by bisection and returns the index from which the linear scan starts.
    private static final int searchBinaryArray(Spreadsheet book, Object[][] array, int start, int end, int lookupType, Object lookupValue, int mid, int found)
    {
        int next;
        // Same bisection as searchBinary, applied to array elements.
        for (; mid != 0; mid = next)
        {
            Object rangeValue = elementAt(array, mid);
            int rangeValueType = typeCode(book, rangeValue);

            if (typesCompatible(rangeValueType, lookupType))
            {
                int result = compareValues(rangeValue, lookupValue);
                if (result == 0)
                {
                    next = mid;
                }
                else if (result == -1)
                {
                    // remember the last position holding a smaller value
                    start = mid + 1;
                    next = midIndex(start, end);
                    found = mid;
                }
                else
                {
                    end = mid - 1;
                    next = midIndex(start, end);
                }

                int size = (1 + end) - start;
                if (size < 4 && next - start < 2)
                {
                    Object value = elementAt(array, next);
                    if (typesCompatible(typeCode(book, value), lookupType) && compareValues(value, lookupValue) == 1)
                    {
                        if (found >= 0)
                        {
                            return found;
                        }
                        return start;
                    }
                    return next;
                }
            }
            else
            {
                end = mid - 1;
                next = midIndex(start, end);
            }

            if (next == mid)
            {
                return next;
            }
        }

        return mid;
    }

    /**
     * Accepts only a single row or column and otherwise throws error 6. matchType is not
     * consulted, and the search is always approximate.
     */
    public static final int matchVector(Spreadsheet book, Object value, Object[][] vector, int matchType) throws FunctionException
    {
        boolean isValid = vector.length == 1 || vector[0].length == 1;

        if (!isValid)
        {
            throw new FunctionException((byte) 6);
        }

        return approximateMatchArray(book, value, vector);
    }

    public static final int matchWithMode(Spreadsheet book, Object value, ArgIterator iterator, int matchType) throws FunctionException
    {
        // the match type is ignored; an approximate match is always made
        return approximateMatch(book, value, iterator);
    }

    /**
     * Returns the 1-based position of the first compatible value that compares equal; skipped
     * values still count toward the position. A text lookup value may carry wildcards through
     * compareValues.
     */
    public static final int exactMatch(Spreadsheet book, Object value, ArgIterator iterator) throws FunctionException
    {
        int valueType = typeCode(book, value);

        int found = -1;
        int lookupIndex = 0;
        ArgumentCursor cursor = iterator.createCursor();
        while (cursor.hasNext())
        {
            Object rangeValue = cursor.nextObject();

            int rangeValueType = typeCode(book, rangeValue);
            if (typesCompatible(rangeValueType, valueType))
            {
                if (compareValues(rangeValue, value) == 0)
                {
                    found = lookupIndex + 1;
                    break;
                }
            }
            lookupIndex++;
        }

        if (found == -1)
        {
            throw new FunctionException((byte) 6);
        }
        return found;
    }

    /**
     * Array counterpart of exactMatch, indexing elements through elementAt.
     */
    public static final int exactMatchArray(Spreadsheet book, Object value, Object[][] vector) throws FunctionException
    {
        int valueType = typeCode(book, value);
        int length = vectorLength(vector);

        int found = -1;

        for (int lookupIndex = 0; lookupIndex < length; lookupIndex++)
        {
            Object rangeValue = elementAt(vector, lookupIndex);

            int rangeValueType = typeCode(book, rangeValue);
            if (typesCompatible(rangeValueType, valueType))
            {
                if (compareValues(rangeValue, value) == 0)
                {
                    found = lookupIndex + 1;
                    break;
                }
            }
        }

        if (found == -1)
        {
            throw new FunctionException((byte) 6);
        }
        return found;
    }

    /**
     * Turns the range into one row or one column; a range one row high takes precedence, so a
     * single cell is read as a row. Anything larger gives error 6. Match type 0 searches exactly,
     * a positive type searches ascending approximately, and a negative type runs the descending
     * scan below.
     */
    public static final int matchPosition(Spreadsheet book, Object value, ArgumentValue lookupRange, int matchType) throws FunctionException
    {
        ArgIterator lookupRangeV;
        if (lookupRange.getHeight() == 1)
        {
            lookupRangeV = lookupRange.getSlice(0, true);
        }
        else if (lookupRange.getWidth() == 1)
        {
            lookupRangeV = lookupRange.getSlice(0, false);
        }
        else
        {
            throw new FunctionException((byte) 6);
        }
        
        if(matchType == 0)
        {
            return exactMatch(book, value, lookupRangeV);
        }
        
        if(matchType > 0)
        {
            return approximateMatch(book, value, lookupRangeV);
        }
        
        // descending order: find the smallest value greater than or equal to the lookup value
        int resultIndex = -1;

        // matchResult becomes 1 once an equal value is seen. resultIndex holds the 1-based answer.
        int lookupIndex = 0;
        int matchResult = 0;

        int valueType = typeCode(book, value);

        ArgumentCursor cursor = lookupRangeV.createCursor();
        while (cursor.hasNext())
        {
            Object rangeValue = cursor.nextObject();

            int rangeValueType = typeCode(book, rangeValue);
            if (typesCompatible(rangeValueType, valueType))
            {
                int comparisonResult = compareValues(rangeValue, value);
                // The first equal value wins: a second equal value, or a greater value after an
                // equal one, ends the scan. For 9, 7, 5, 3 and lookup 6: 9 and 7 are greater, so
                // position 2 is kept, and 5 ends the scan with 2 returned.
                if (comparisonResult == 0)
                {
                    if (matchResult == 1 && resultIndex >= 0)
                    {
                        break;
                    }

                    matchResult = 1;
                    resultIndex = lookupIndex + 1;
                }
                else if (comparisonResult == 1)
                {
                    if (matchResult == 1)
                    {
                        break;
                    }

                    matchResult = 0;
                    resultIndex = lookupIndex + 1;
                }

                // A smaller value ends the scan. Values of other kinds are skipped but still
                // counted in lookupIndex.
                if (comparisonResult == -1)
                {
                    break;
                }
            }
            lookupIndex++;
        }

        if (resultIndex == -1)
        {
            throw new FunctionException((byte) 6);
        }
        return resultIndex;
    }

    /**
     * Classifies a value after resolving a FormulaToken to its value: numbers give 1, text 2,
     * false 3 and true 4. Anything else, including null, gives -1.
     */
    private static final int typeCode(Spreadsheet book, Object object)
    {
        int type;
        if (object instanceof FormulaToken)
            object = ((FormulaToken) object).getValue(book);

        if (object instanceof Number)
        {
            type = 1;
        }
        else if (object instanceof String)
        {
            type = 2;
        }
        else if (object instanceof Boolean)
        {
            type = ((Boolean) object).booleanValue() ? 4 : 3;
        }
        else
        {
            type = -1;
        }
        return type;
    }

    /**
     * Kinds are compatible when their codes are equal, which includes two -1 codes, or when both
     * are booleans, so true and false are compared with each other.
     */
    private static boolean typesCompatible(int type1, int type2)
    {
        return type1 == type2 ? true : ((type1 == 3 || type1 == 4) && (type2 == 3 || type2 == 4));
    }

    /**
     * Two texts that match under TextUtils.matchesWildcard count as equal; otherwise the shared
     * comparator decides. Callers test its result against -1, 0 and 1.
     */
    private static int compareValues(Object value, Object valueToMatch)
    {
        if ((value instanceof String) && (valueToMatch instanceof String))
        {
            String pattern = (String) valueToMatch;
           
            // here String used for matching is wildcard string. Without wildcards only equal text
            // matches here (not a longer text it begins); letter case is left to the comparator.
            if (TextUtils.matchesWildcard((String) value, pattern, true))
            {
                return 0;
            }
        }
        
        comparator.useCharRank = false;
        return comparator.compare(value, valueToMatch);
    }

    /**
     * Gives the column count for a single row and otherwise the row count, so a 2-row by 3-column
     * array reports 2.
     */
    private static int vectorLength(Object[][] vector)
    {
        int length;
        if (vector.length == 1)
        {
            length = vector[0].length;
        }
        else
        {
            length = vector.length;
        }
        return length;
    }

    /**
     * Reads a zero-based index across row 0 for a single row, or otherwise down column 0. An index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static Object elementAt(Object[][] vector, int index)
    {
        Object object;
        if (vector.length == 1)
        {
            object = vector[0][index];
        }
        else
        {
            object = vector[index][0];
        }
        return object;
    }

    public MATCH()
    {
        this.emptyResult = FunctionConstants.ZERO;
        this.argIndex = 74;
        this.flags = 22;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int baseRow, int baseCol, int currentRow, int currentCol, byte funcOpt, boolean isArrayArg)
    {
        try
        {
            // The lookup value is normalized as in LOOKUP, except that a missing value becomes the
            // text "0" rather than the empty string.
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
                value = "0";
            }

            // The range becomes an ArgumentValue for matchPosition. Arrays and single scalars are
            // wrapped and references are evaluated. A CellRegion is rejected with error 6 before
            // the CellRange test, and an empty value gives an empty ArgumentValue.
            Object array = args[1];
            Object arrayV = null;
            if (array instanceof Object[][])
            {
                arrayV = new ArgumentValue((Object[][])array);
            }
            else if (array instanceof CellRegion)
            {
                return new FormulaError((byte) 6);
            } 
            else if (array instanceof CellRange)
            {
                // evaluate the reference
                arrayV = FormulaUtils.evaluateReference(book, sheetIndex, (CellRange) array);
            }
            else if (array instanceof Boolean || array instanceof Double || array instanceof String)
            {
                arrayV = new ArgumentValue(array);
            }
            else if (array instanceof EmptyValue)
            {
                arrayV = new ArgumentValue();
            }
            else if (array instanceof ErrorValue)
            {
                return (ErrorValue)array;
            }
            
            // With only two arguments the match type stays 1, an ascending approximate search.
            int matchType = 1;
            if (args.length == 3)
            {
                // The workbook's 1904 date setting is passed to every number conversion of the
                // match type.
                boolean oldStyle = book.getThemeSet().isDate1904();
                Object matchTypeArg = args[2];
                if (matchTypeArg instanceof CellRegion)
                {
                    throw new FunctionException((byte) 3);
                }
                else if (matchTypeArg instanceof CellRange)
                {
                    // A reference must be a single cell, or error 3 results. Its value is
                    // converted through a NumericMapper that captures the book and the date flag,
                    // evaluated at the first cell, and turned into an int by BaseFunction.toInt.
                    if (!((CellRange)matchTypeArg).isSingleCell())
                    {
                        throw new FunctionException((byte) 3);
                    }
                    // evaluate the reference
                    ArgumentValue argV = FormulaUtils.resolveRef(book, sheetIndex, (CellRange) matchTypeArg);
                    final Spreadsheet matchBook = book;
                    final boolean matchDate1904 = oldStyle;
                    argV.function = new NumericMapper() {
                        @Override
                        public double map(Object value) throws FunctionException {
                            return NumberConversions.toNumber(matchBook, matchDate1904, false, value);
                        }
                    };
                    Double value1 = argV.evaluate(0, 0);
                    matchType = BaseFunction.toInt(value1);
                }
                else if (matchTypeArg instanceof Object[][])
                {
                    // An array literal contributes only its top-left element.
                    Object[][] mt = (Object[][])matchTypeArg;
                    Double value1 = NumberConversions.toNumber(book, oldStyle, false, mt[0][0]);
                    matchType = BaseFunction.toInt(value1);
                }
                else if (matchTypeArg instanceof ErrorValue)
                {
                    return (ErrorValue) matchTypeArg;
                }
                else
                {
                    // Any other value, such as a number or text, is converted to a number
                    // directly.
                    Double value1 = NumberConversions.toNumber(book, book.getThemeSet().isDate1904(), false, matchTypeArg);
                    matchType = BaseFunction.toInt(value1);
                }
            }
            
            // The 1-based position found by matchPosition is returned as a Double.
            return new Double(matchPosition(book, value, (ArgumentValue) arrayV, matchType));
        }
        catch (FunctionException e)
        {
            // Search failures such as error 6 come back as FormulaError values. Other throwables
            // are logged and reported as error 2.
            return new FormulaError(e.m_error);
        }
        catch (Throwable th)
        {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
        }
    }

    @Override
    public final int[] getArgKinds()
    {
        return argumentKinds;
    }
    
    @Override
    public final int[] getArgTypes()
    {
        return refArgumentKinds;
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
