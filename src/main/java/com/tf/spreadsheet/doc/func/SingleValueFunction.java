/*
 * Turns one formula argument into a single double. Each kind of value is governed by its own
 * four-bit group of the inherited flag words. Direct arguments are judged by argFlags. A value
 * pulled out of a table or range through FormulaUtils.extractValue, at offset 0,0 with secondArg,
 * is judged by resultFlags through evaluateObject. Within a group the first set bit picks the
 * outcome: convert the value, throw a FunctionException with an error value, or return a fixed
 * substitute. A group with none of those bits set ends in IllegalArgumentException. setArgs or
 * setRangeArguments stores secondArg and must run before a table or range is evaluated.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

public class SingleValueFunction extends AbstractNumericFunction {

    private int firstArg;
    /**
     * Passed as the second argument of FormulaUtils.extractValue whenever a table or range is
     * reduced to one value.
     */
    private int secondArg;

    public SingleValueFunction(Spreadsheet d,
            int flags,
            int paramFlags,
            boolean hintsEnabled,
            boolean flagB, boolean flagUndefined) {

        super(d, flags, paramFlags, hintsEnabled, flagB, flagUndefined);
    }

    /**
     * Unlike setArgs, forwards i and j to the superclass instead of zeros, and keeps firstRow and
     * firstCol in this class's fields.
     */
    public final void setRangeArguments(
            int strategyEntry,
            int firstRow,
            int firstCol,
            int i,
            int j) {

        super.setArgs(strategyEntry, i, j);

        this.firstArg = firstRow;
        this.secondArg = firstCol;
    }

    @Override
    public final void setArgs(
            int strategyEntry,
            int firstRow,
            int firstCol) {

        // Zeros replace the row and column the superclass would otherwise receive; firstRow and
        // firstCol are kept only here.
        super.setArgs(strategyEntry, 0, 0);

        this.firstArg = firstRow;
        this.secondArg = firstCol;
    }

    @Override
    public void applyDefaults() {

        super.applyDefaults();
    }

    /**
     * Handles the blank group, bits 0x2000000 to 0x8000000: convert gives flagI as 1 or 0,
     * 0x4000000 throws errorBlank, and 0x8000000 returns valueB, tested in that order.
     */
    private Double buildNibbleMask(int flags) throws FunctionException {

        if ((flags & 0x2000000) != 0) {
            return new Double(flagI ? 1 : 0);
        } else if ((flags & 0x4000000) != 0) {
            throw new FunctionException(errorBlank);
        } else if ((flags & 0x8000000) != 0) {
            return new Double(valueB);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final double evaluateValue(Object o) throws FunctionException {

        if (o instanceof ArgumentValue) { // unwrap argument value
            o = ((ArgumentValue) o).getValue();
        }
        if (o instanceof Boolean) {
            return evaluateBooleanFlags(argFlags, (Boolean) o);
        } else if (o instanceof String) {
            return evaluateTextFlags(argFlags, (String) o, false);
        } else if (o instanceof Number) {
            return evaluateNumberFlags(argFlags, (Number) o);
        } else if (o instanceof ErrorValue) {
            return evaluateRefFlags(argFlags, (ErrorValue) o);
        } else if (o instanceof EmptyValue) {
            // The bit 0x20000000, which yields flagH as 1 or 0, wins over the error bit
            // 0x40000000, which in turn wins over the substitute bit 0x80000000.
            if ((argFlags & 0x20000000) != 0) {
                return flagH ? 1: 0;
            }
            if ((argFlags & 0x40000000) != 0) {
                throw new FunctionException(errorEmpty);
            } else if ((argFlags & 0x80000000) != 0) {
                return valueC;
            }
            throw new IllegalArgumentException();
        } else if (o == null) {
            // A null argument is judged by the blank group of argFlags.
            return buildNibbleMask(argFlags).doubleValue();
        } else if (o instanceof Object[][]) {
            Object[][] ta = (Object[][]) o;

            // Table group: 0x200000 takes the element extractValue picks and judges it by
            // resultFlags, 0x400000 throws errorRef, and 0x800000 returns valueA.
            if ((argFlags & 0x200000) != 0) {
                return evaluateObject(FormulaUtils.extractValue(spreadsheet,
                        secondArg, ta, 0, 0));
            } else if ((argFlags & 0x400000) != 0) {
                throw new FunctionException(errorRef);
            } else if ((argFlags & 0x800000) != 0) {
                return valueA;
            } else {
                throw new IllegalArgumentException();
            }
        } else if (o instanceof CellRegion) {

            // A region needs flagA; when allowed, only its first area is evaluated and any further
            // areas are ignored.
            if (!flagA) {
                throw new FunctionException(errorRef);
            }
            CellRange cr = ((CellRegion) o).getArea(0);
            return evaluateAreaValue(cr);
        } else if (o instanceof CellRange) {
            return evaluateAreaValue((CellRange) o);
        } else {
            // Any other object type counts as 0.0 without consulting a flag group.
            return 0.0;
        }
    }

    /**
     * Judges a value already taken from a table or range with resultFlags, so it can be treated
     * differently from the same value passed directly; text goes through with nested set to true.
     */
    private double evaluateObject(Object o) throws FunctionException {

        if (o instanceof Boolean) {
            return evaluateBooleanFlags(resultFlags, (Boolean) o);
        } else if (o instanceof String) {
            return evaluateTextFlags(resultFlags, (String) o, true);
        } else if (o instanceof Number) {
            return evaluateNumberFlags(resultFlags, (Number) o);
        } else if (o instanceof ErrorValue) {
            return evaluateRefFlags(resultFlags, (ErrorValue) o);
        } else if (o == null) {
            return buildNibbleMask(resultFlags).doubleValue();
        } else
            return 0.0;
    }

    private double evaluateAreaValue(CellRange cr) throws FunctionException {

        // Range group: 0x20000 reads one value via extractValue and judges it with resultFlags,
        // 0x40000 throws errorRef, and 0x80000 returns valueZ.
        if ((argFlags & 0x20000) != 0) {
            // With flagB set, a multi-cell range is rejected with errorRef.
            if (flagB && !cr.isSingleCell()) {
                throw new FunctionException(errorRef);
            }
            return evaluateObject(FormulaUtils.extractValue(spreadsheet,
                    secondArg, cr, 0, 0));
        } else if ((argFlags & 0x40000) != 0) {
            throw new FunctionException(errorRef);
        } else if ((argFlags & 0x80000) != 0) {
            return valueZ;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private double evaluateBooleanFlags(int flags, Boolean b) throws FunctionException {

        if ((flags & 0x200) != 0) {
            return b.booleanValue() ? 1 : 0;
        } else if ((flags & 0x400) != 0) {
            throw new FunctionException(errorBoolean);
        } else if ((flags & 0x800) != 0) {
            return valueX;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private double evaluateNumberFlags(int flags, Number n) throws FunctionException {

        if ((flags & 0x20) != 0) {

            double val = Double.NaN;
            try {
                // A failure inside doubleValue is swallowed and leaves NaN as the result instead
                // of an error.
                val = n.doubleValue();
            } catch (Exception e) {
            }

            return val;
        } else if ((flags & 0x40) != 0) {
            throw new FunctionException(errorNumber);
        } else if ((flags & 0x80) != 0) {
            return valueW;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private double evaluateTextFlags(int flags, String l, boolean nested) throws FunctionException {

        if ((flags & 2) != 0) {
            double val;
            try {
                // The parser is shared on the spreadsheet: parse fills its value and format
                // fields, which are read right after, so another parse in between would change
                // what is read.
                FormattedNumberParser parser = spreadsheet.sheetUtil;
                parser.parse(spreadsheet.alignments, l.toCharArray());
                val = parser.value;

                // percent formats (9 and 10) are scaled down
                short format = parser.format;
                // For example, if the parser reports value 50 with format 9, the result is 0.5.
                if (format == 9 || format == 10) {
                    val *= 0.01;
                }
            } catch (Exception e1) {
                // Text the number parser rejects is tried as a date, using the workbook's 1904
                // date setting.
                try {
                    val = spreadsheet.formatCollection.parseDate(l, spreadsheet
                            .getThemeSet().isDate1904());
                } catch (NumberFormatException e2) {
                    // Only a failed date parse reaches here. nested picks the switch that decides
                    // the error: enabledD for a direct argument, enabledE for a value from a table
                    // or range. With that switch off, the text becomes flagF as 1 or 0.
                    if (!nested && enabledD) {
                        throw new FunctionException(errorText);
                    }
                    if (nested && enabledE) {
                        throw new FunctionException(errorText);
                    }
                    val = flagF ? 1: 0;
                }
            }
            return val;
        } else if ((flags & 4) != 0) {
            throw new FunctionException(errorText);
        } else if ((flags & 8) != 0) {
            return valueV;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private double evaluateRefFlags(int flags, ErrorValue ev) throws FunctionException {

        // Error group: 0x2000 yields flagG as 1 or 0, 0x4000 throws the error's own value rather
        // than a fixed error, and 0x8000 returns valueY.
        if ((flags & 0x2000) != 0) {
            return flagG ? 1 : 0;
        } else if ((flags & 0x4000) != 0) {
            throw new FunctionException(ev.getValue());
        } else if ((flags & 0x8000) != 0) {
            return valueY;
        } else {
            throw new IllegalArgumentException();
        }
    }
}
