package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaUtils;

/**
 * Reduces one argument to a text, following the same flag nibbles as SingleValueFunction: a
 * conversion bit turns the value into text (numbers in General form, booleans as TRUE/FALSE), an
 * error bit throws that kind's error code.
 */
public class ObjectArgText extends CellFormatBase {

    public ObjectArgText(Spreadsheet sheet, int argFlags, int resultFlags, boolean flagA, boolean flagB, boolean flagC) {
        super(sheet, argFlags, resultFlags, flagA, flagB, flagC);
    }

    public final String toText(Object o) throws FunctionException {
        if (o instanceof ArgumentValue) {
            o = ((ArgumentValue) o).getValue();
        }
        if (o instanceof Object[][]) {
            if ((argFlags & 0x200000) != 0) {
                // The first element of the array stands for it.
                return toValueText(FormulaUtils.extractValue(spreadsheet, sheetIndex, (Object[][]) o, 0, 0), resultFlags);
            }
            throw new FunctionException(errorArray);
        }
        if (o instanceof CellRegion) {
            o = ((CellRegion) o).getArea(0);
        }
        if (o instanceof CellRange && !(o instanceof ErrorValue)) {
            if ((argFlags & 0x20000) != 0) {
                return toValueText(FormulaUtils.extractValue(spreadsheet, sheetIndex, (CellRange) o, 0, 0), resultFlags);
            }
            throw new FunctionException(errorRef);
        }
        return toValueText(o, argFlags);
    }

    /** The formula's row, column and sheet: the sheet is the one a range argument is read on. */
    @Override
    public final void setArgs(int row, int column, int sheet) {
        super.setArgs(row, 0, 0);
        this.column = column;
        this.sheetIndex = sheet;
    }

    /** As setArgs, and the argument and result masks' nibbles that are not zero replace the defaults. */
    public final void setRangeArguments(int row, int column, int sheet, int argMask, int resultMask) {
        super.setArgs(row, argMask, resultMask);
        this.column = column;
        this.sheetIndex = sheet;
    }

    private int column;

    /** Text given in place of a number (cell type 1) or a logical (type 3) whose value bit is set. */
    private final String[] valueTexts = new String[4];

    /** Sets the text that a number (type 1) or logical (type 3) argument gives under its value bit (0x80, 0x800). */
    public final void setText(int cellType, String text) {
        valueTexts[cellType] = text;
    }

    protected int sheetIndex;

    private String toValueText(Object o, int flags) throws FunctionException {
        if (o instanceof String) {
            if ((flags & 4) != 0) {
                throw new FunctionException(errorText);
            }
            return (String) o;
        } else if (o instanceof Number) {
            if ((flags & 0x40) != 0) {
                throw new FunctionException(errorNumber);
            }
            if ((flags & 0x80) != 0 && valueTexts[1] != null) {
                return valueTexts[1];
            }
            return FormatEntry.formatNumber(((Number) o).doubleValue(), false);
        } else if (o instanceof Boolean) {
            if ((flags & 0x400) != 0) {
                throw new FunctionException(errorBoolean);
            }
            if ((flags & 0x800) != 0 && valueTexts[3] != null) {
                return valueTexts[3];
            }
            return ((Boolean) o).booleanValue() ? "TRUE" : "FALSE";
        } else if (o instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) o).getValue());
        } else if (o instanceof EmptyValue) {
            if ((flags & 0x40000000) != 0) {
                throw new FunctionException(errorEmpty);
            }
            return "";
        } else if (o == null) {
            if ((flags & 0x4000000) != 0) {
                throw new FunctionException(errorBlank);
            }
            return "";
        }
        return o.toString();
    }
}
