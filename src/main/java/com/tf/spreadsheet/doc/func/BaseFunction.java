/*
 * Defines what formula functions share: argument kinds, result kind, evaluation entry points,
 * array building and number conversion helpers. The static getCache methods fetch shared function
 * instances from the FunctionTables of a sheet's formula table. kindAt maps a kind list to the
 * kind at a given argument position, with valueAt reading getArgKinds and valueAtCurrent reading
 * getDims. invoke forwards to the subclass's evaluate. evaluateArray builds a 2D argument array
 * through FormulaUtils for functions that take ranges.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.FunctionTables;

/**
 * 수식으로 사용할 수 있는 함수의 추상 클래스.
 */
public abstract class BaseFunction implements FunctionParamTable, FunctionConstants {

    protected byte resultType = 2;

    protected Object emptyResult = ZERO;

    protected byte resultKind = 0;

    /**
     * paramTypes 테이블의 행 인덱스로 쓰이는 임시 변수.
     */
    public byte argIndex = 0;

    public byte flags = 0;

    /** The number format index the function's result takes (e.g. 9 percent, 6/8 currency); 0 for none. */
    public byte formatIndex = 0;

    /**
     * Each getCache method reads one field of the FunctionTables returned by getArrays on the
     * sheet's formula table, so every caller on the same sheet gets the same instance.
     */
    public static ValueCollectorFunction getCacheA(Spreadsheet sheet) {
        FormulaContext formulaTable = sheet.getFormulaTable();
        FunctionTables cache = formulaTable.getArrays();
        return cache.absoluteRefType;
    }

    public static ValueCollectorFunction getCacheB(Spreadsheet owner) {
        FormulaContext formulaTable = owner.getFormulaTable();
        FunctionTables functionCache = formulaTable.getArrays();
        return functionCache.relativeRefType;
    }

    public static SingleValueFunction getCacheC(Spreadsheet sheet) {
        FormulaContext formulaTable = sheet.getFormulaTable();
        FunctionTables cache = formulaTable.getArrays();
        return cache.relativeAreaType;
    }

    public static SingleValueFunction getCacheD(Spreadsheet sheet) {
        FormulaContext formulaTable = sheet.getFormulaTable();
        FunctionTables cache = formulaTable.getArrays();
        return cache.absoluteAreaType;
    }

    public static TextArgCollector getCacheE(Spreadsheet book) {
        FormulaContext formulaTable = book.getFormulaTable();
        FunctionTables cache = formulaTable.getArrays();
        return cache.relativeNameType;
    }

    public static ObjectArgText getCacheF(Spreadsheet sheet) {
        FormulaContext formulaTable = sheet.getFormulaTable();
        FunctionTables cache = formulaTable.getArrays();
        return cache.absoluteRangeType;
    }

    public static ObjectArgText getCacheG(Spreadsheet sheet) {
        FormulaContext formulaTable = sheet.getFormulaTable();
        FunctionTables cache = formulaTable.getArrays();
        return cache.absoluteRangeType;
    }

    public static CriterionFunction getCacheH(Spreadsheet owner) {
        FormulaContext formulaTable = owner.getFormulaTable();
        FunctionTables functionCache = formulaTable.getArrays();
        return functionCache.absoluteExtType;
    }

    public final byte getResultKind() {
        return resultKind;
    }

    public final int valueAt(int index) {
        int[] argKinds = getArgKinds();
        return kindAt(argKinds, index);
    }

    /**
     * Works like valueAt except that the kind list comes from getDims, which subclasses may
     * override. By default both return the same result.
     */
    public final int valueAtCurrent(int index) {
        int[] dims = getDims();
        return kindAt(dims, index);
    }

    public int[] getDims() {
        return getArgKinds();
    }

    /**
     * 인자 종류가 7인 자리에 대신 쓰일 종류들의 배열을 반환한다. 기본은 null이다.
     * 
     * @see #getOffset()
     */
    public int[] getArgTypes() {
        return null;
    }

    /**
     * 정수에 아주 가까운 값은 그 정수로 올려서(음수는 내려서) long으로 바꾼다.
     */
    public static long toLong(Number number) {
        // Long and Integer are returned as they are. Other numbers are truncated and then moved
        // one step away from zero when within about 2.4e-7 of the next integer. For example,
        // 2.9999999 truncates to 2 with fraction 0.9999999 and becomes 3, and -2.9999999 becomes
        // -3. A result saturated at Long.MAX_VALUE or Long.MIN_VALUE is left alone.
        if (!(number instanceof Long) && !(number instanceof Integer)) {
            long longValue = number.longValue();
            double doubleValue = number.doubleValue();
            if (longValue != Long.MAX_VALUE && longValue != Long.MIN_VALUE) {
                double fraction = doubleValue - longValue;
                if (doubleValue >= 0.0) {
                    if (fraction > 0.99999976) {
                        longValue += 1L;
                    }
                } else if (fraction <= -0.99999976) {
                    longValue -= 1L;
                }
            }
            return longValue;
        }
        return number.longValue();
    }

    /**
     * 정수에 아주 가까운 값은 그 정수로 올려서(음수는 내려서) int로 바꾼다.
     */
    public static int toInt(Number number) {
        if (number instanceof Integer) {
            return number.intValue();
        }
        int intValue = number.intValue();
        double doubleValue = number.doubleValue();
        if (intValue != Integer.MAX_VALUE && intValue != Integer.MIN_VALUE) {
            double fraction = doubleValue - intValue;
            // The round-up branch needs a positive truncated value, so 1.9999999 becomes 2 but
            // 0.9999999 stays 0. Zero and negative truncations go to the round-down test, where
            // -1.9999999 becomes -2.
            if (intValue > 0) {
                if (fraction > 0.99999976) {
                    intValue++;
                }
            } else if (fraction <= -0.99999976) {
                intValue--;
            }
        }
        return intValue;
    }

    // 인자 종류 4~6은 결과 종류 1~3으로 바꾸고, 7은 getArgTypes()에서 찾는다.
    private int kindAt(int[] args, int index) {
        // An index past the end reuses the last kind. With kinds {2, 4}, index 5 reads 4 and
        // returns 1. The list must not be empty.
        int type = (index >= args.length) ? args[args.length - 1] : args[index];
        if (type == 4) {
            return 1;
        } else if (type == 5) {
            return 2;
        } else if (type == 6) {
            return 3;
        } else if (type == 7) {
            int[] argTypes = getArgTypes();
            int maxCount = argTypes.length;
            int refTypeIndex = (index - getOffset()) % maxCount;
            type = argTypes[refTypeIndex];
        }
        return type;
    }

    /**
     * getArgTypes()의 배열을 인덱싱할 때 인자 인덱스에서 빼는 값. 기본은 0이다.
     * 
     * @see #getArgTypes()
     */
    public int getOffset() {
        return 0;
    }

    public boolean isArray() {
        return false;
    }

    /**
     * Reads the paramTypes row selected by argIndex, so argIndex must already hold the current
     * row. It gives true when column 0 of that row is 33.
     */
    public final boolean isArrayResult() {
        return paramTypes[argIndex][0] == 33;
    }

    public boolean isRangeArg() {
        return true;
    }

    /**
     * Reads column 2 of the same argIndex row.
     */
    public final int getArgWidth() {
        return paramTypes[argIndex][2];
    }

    public boolean isVolatile() {
        return false;
    }

    public boolean isReference() {
        return false;
    }

    public abstract Object evaluate(Spreadsheet sheet, Object[] params, int tokenIndex, int cellRegionIndex, int paramIndex, int rowOffset, int colOffset, byte resultMode, boolean sharedContext);

    /**
     * A final entry point that passes every argument unchanged to the subclass's evaluate.
     */
    public final Object invoke(Spreadsheet sheet, Object[] params, int tokenIndex, int cellRegionIndex, int paramIndex, int rowOffset, int colOffset, byte resultMode, boolean sharedContext) {
        return evaluate(sheet, params, tokenIndex, cellRegionIndex, paramIndex, rowOffset, colOffset, resultMode, sharedContext);
    }

    /**
     * 함수의 인자타입을 차례대로 반환한다.
     */
    public abstract int[] getArgKinds();

    public abstract int getArgCount();

    public Object[][] evaluateArray(Object[] dataSet) {
        // Functions that take ranges, which is the default, always build through FormulaUtils.
        // Otherwise an array function qualifies only when its sole argument kind is 6 and the
        // first data item is a non-empty 2D array whose top-left element is a CellRange.
        if (isRangeArg()) {
            return FormulaUtils.buildArrayFromArgs(this, dataSet);
        }
        else if (isArray()) {
            int[] types = getArgKinds();
            if (types.length == 1 && types[0] == 6 && dataSet.length > 0) {
                Object arr = dataSet[0];
                if (arr instanceof Object[][]) {
                    Object[][] arrCast = (Object[][]) arr; 
                    if (arrCast.length > 0) {
                        if (arrCast[0].length > 0 && arrCast[0][0] instanceof CellRange) {
                            return FormulaUtils.buildArrayFromArgs(this, dataSet);
                        } 
                    }
                }
            }
        } 
        
        // In every other case the result is a new 1x1 array whose only cell is null.
        return new Object[1][1];
    }

}
