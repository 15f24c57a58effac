/*
 * Turns one function argument into a pass-or-fail boolean, with argFlags bits deciding the outcome
 * for each value kind. Each kind has an accept bit and a reject bit. An accepted value is mapped
 * to a boolean, and a rejected one throws a FunctionException carrying a kind-specific error. If
 * neither bit is set, an IllegalArgumentException is thrown. Ranges, regions and 2D arrays are
 * reduced to one value, which is then judged against resultFlags instead of argFlags.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.LogicalValues;

/**
 * 값의 종류마다 플래그의 비트에 따라 허용 여부를 판단하거나 오류를 던진다.
 */
public final class CriterionFunction extends AbstractNumericFunction {

    private int startRow;

    private int startCol;
    
    @Override
    public final void setArgs(int tokenIndex, int baseRow, int baseCol) {
        // The superclass gets zero for the base row and column, and the real base position is kept
        // here. startCol is later passed to FormulaUtils.extractValue.
        super.setArgs(tokenIndex, 0, 0);
        this.startRow = baseRow;
        this.startCol = baseCol;
    }
    
    /**
     * Used for values taken out of a range or array. It checks resultFlags rather than argFlags
     * and returns false for any type it does not list, EmptyValue included.
     */
    private boolean evaluateResult(Object result) throws FunctionException {
        if(result instanceof Boolean) {
            return evalBoolean(resultFlags, (Boolean) result);
        } else if(result instanceof String) {
            return evalString(resultFlags, (String) result);
        } else if(result instanceof Number) {
            return evalNumber(resultFlags, (Number) result);
        } else if(result instanceof ErrorValue) {
            return evalFormulaValue(resultFlags, (ErrorValue) result);
        } else if(result == null) {
            return evalBlank(resultFlags);
        } 
        return false;
    }

    private boolean evalFormulaValue(int flags, ErrorValue arg) throws FunctionException {
        // An accepted error value passes or fails according to flagG. A rejected one is thrown
        // again with the error's own code.
        if((flags & 0x2000) != 0) {
            if (flagG) {
                return true;
            } else {
                return false;
            }
        } else if((flags & 0x4000) != 0) {
            throw new FunctionException(arg.getErrorCode());
        } else {
            throw new IllegalArgumentException();
        }
    }

    private boolean evalBlank(int flags) throws FunctionException {
        // Accepting a blank returns flagI; rejecting it throws errorBlank.
        if((flags & 0x2000000) != 0) {
            if (flagI) {
                return true;
            } else {
                return false;
            }
        } else if((flags & 0x4000000) != 0) {
            throw new FunctionException(errorBlank);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private boolean evalRange(CellRange arg) throws FunctionException {
        int flags = this.argFlags;
        // Only the top-left cell (0, 0) is read. When flagB is set, ranges of more than
        // one cell are rejected first.
        if ((flags & 0x20000) != 0) {
            if ((flagB && !arg.isSingleCell())) {
                throw new FunctionException(errorRef);
            }
            Object res = FormulaUtils.extractValue(spreadsheet, startCol, arg, 0, 0);
            return evaluateResult(res);
        } else if ((flags & 0x40000) != 0) {
            throw new FunctionException(errorRef);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private boolean evalBoolean(int flags, Boolean arg) throws FunctionException {
        if((flags & 0x200) != 0) {
            return arg;
        } else if ((flags & 0x400) != 0) {
            throw new FunctionException(errorBoolean);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private boolean evalNumber(int flags, Number arg) throws FunctionException {
        if((flags & 0x20) != 0) {
            // A number passes exactly when it is not zero. For example, 1e-20 passes, but 0.0 and
            // -0.0 do not.
            return arg.doubleValue() != 0;
        } else if ((flags & 0x40) != 0) {
            throw new FunctionException(errorNumber);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private boolean evalString(int flags, String arg) throws FunctionException {
        if((flags & 2) != 0) {
            // Only the localized TRUE/FALSE words are accepted. Any other text throws errorText
            // even when strings are allowed.
            if(arg.equalsIgnoreCase(LogicalValues.localizedTrue())) {
                return true;
            } else if(arg.equalsIgnoreCase(LogicalValues.localizedFalse())) {
                return false;
            } else {
                throw new FunctionException(errorText);
            }
        } else if ((flags & 4) != 0) {
            throw new FunctionException(errorText);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final boolean evaluate(Object arg) throws FunctionException {
        boolean pass;
        // An ArgumentValue wrapper is unwrapped once, before the type checks.
        if (arg instanceof ArgumentValue) {
            arg = ((ArgumentValue) arg).getValue();
        }
        if (arg instanceof Boolean) {
            pass = evalBoolean(argFlags, (Boolean) arg);
        } else if (arg instanceof String) {
            pass = evalString(argFlags, (String) arg);
        } else if (arg instanceof Number) {
            pass = evalNumber(argFlags, (Number) arg);
        } else if (arg instanceof ErrorValue) {
            pass = evalFormulaValue(argFlags, (ErrorValue) arg);
        } else if (arg instanceof EmptyValue) {
            // Empty values use bits 0x20000000 and 0x40000000. An accepted empty value returns
            // flagH, which setFlagH in the superclass sets.
            if ((argFlags & 0x20000000) != 0) {
                pass = flagH;
            } else if ((argFlags & 0x40000000) != 0) {
                throw new FunctionException(errorEmpty);
            } else {
                throw new IllegalArgumentException();
            }
        } else if (arg == null) {
            pass = evalBlank(argFlags);
        } else if (arg instanceof Object[][]) {
            // A 2D array is reduced to its element at (0, 0), which is then judged against
            // resultFlags.
            if ((argFlags & 0x200000) != 0) {
                Object array = FormulaUtils.extractValue(spreadsheet, startCol, (Object[][]) arg, 0, 0);
                pass = evaluateResult(array);
            } else if ((argFlags & 0x400000) != 0) {
                throw new FunctionException(errorRef);
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            CellRange range;
            if (arg instanceof CellRegion) {
                if (!flagA) {
                    throw new FunctionException(errorRef);
                } else {
                    CellRegion region = (CellRegion) arg;
                    // Only the first range of a region is used, and only when flagA is set.
                    range = region.getArea(0);
                }
            } else if (arg instanceof CellRange) {
                range = (CellRange) arg;
            } else {
                // A value of any other type fails without an exception.
                return false;
            }
            pass = evalRange(range);
        }
        return pass;
    }

    public CriterionFunction(Spreadsheet sheet, int functionID, int argc, boolean acceptEmpty, boolean acceptString, boolean acceptNumber) {
        // The superclass always receives 303120930 in place of argc and false in place of
        // acceptNumber.
        super(sheet, functionID, 303120930, acceptEmpty, acceptString, false);
    }

}
