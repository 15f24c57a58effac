/*
 * Gathers the numeric values of a function's arguments into one double array, dropping those the
 * flags say to skip. The inherited argFlags and resultFlags are split into four-bit groups, one
 * per kind of value. Besides each group's convert, error and substitute bits, the lowest bit
 * throws the shared SkipException.INSTANCE. collectValues and the per-cell loops catch it, so only
 * that argument, range, element or cell is left out. Scalar arguments are judged by argFlags,
 * while table elements and cells read from ranges go through resultFlags. One of the argument
 * setters must run before collectValues.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueVisitor;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

import java.util.Iterator;
import java.util.LinkedList;

public final class ValueCollectorFunction extends AbstractNumericFunction implements ValueVisitor {

    /**
     * Stored by the setters and null until one of them runs; collectValues reads its length.
     */
    private Object[] args;

    /**
     * Visitor form of the error group on argFlags: the skip bit 0x1000 is tested first, then the
     * convert, error and substitute bits in that order.
     */
    public final Double evaluateRef(ErrorValue ev) throws SkipException, FunctionException {

        if ((argFlags & 0x1000) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 0x2000) != 0) {
            return new Double(flagG ? 1 : 0);
        }
        if ((argFlags & 0x4000) != 0) {
            throw new FunctionException(ev.getValue());
        }
        if ((argFlags & 0x8000) != 0) {
            return new Double(valueY);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Here the error bit 0x400 is tested before the convert bit 0x200, so a flag word with both
     * set rejects booleans with errorBoolean.
     */
    public final Double evaluateBoolean(Boolean b) throws SkipException, FunctionException {

        if ((argFlags & 0x100) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 0x400) != 0) {
            throw new FunctionException(errorBoolean);
        }
        if ((argFlags & 0x200) != 0) {
            return new Double(b.booleanValue() ? 1 : 0);
        }
        if ((argFlags & 0x800) != 0) {
            return new Double(valueX);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Conversion through bit 2 is tested before the skip bit 1, so when both are set the text is
     * parsed rather than skipped.
     */
    public final Double evaluateText(String l) throws SkipException, FunctionException {

        if ((argFlags & 2) != 0) {

            double val;
            try {
                FormattedNumberParser parser = spreadsheet.sheetUtil;
                parser.parse(spreadsheet.alignments, l.toCharArray());
                val = parser.value;

                // percent formats (9 and 10) are scaled down
                short format = parser.format;
                if (format == 9 || format == 10) {
                    val *= 0.01;
                }
            } catch (Exception e1) {
                try {
                    val = spreadsheet.formatCollection.parseDate(l, spreadsheet
                            .getThemeSet().isDate1904());
                } catch (NumberFormatException e2) {
                    // This method has no nested case, so only enabledD is consulted; with it off,
                    // text that fails both parsers becomes flagF as 1 or 0.
                    if (enabledD) {
                        throw new FunctionException(errorText);
                    }
                    val = flagF ? 1: 0;
                }
            }
            return new Double(val);

        }
        if ((argFlags & 1) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 4) != 0) {
            throw new FunctionException(errorText);
        }
        if ((argFlags & 8) != 0) {
            return new Double(valueV);
        }
        throw new IllegalArgumentException();
    }

    /**
     * With the convert bit 0x20000 this returns the range itself for the caller to read, and with
     * the substitute bit it returns a boxed valueZ, so the result is either a CellRange or a
     * Double.
     */
    public final Object evaluateArea(CellRange cr) throws SkipException, FunctionException {

        if ((argFlags & 0x10000) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 0x40000) != 0) {
            throw new FunctionException(errorRef);
        }

        if ((argFlags & 0x20000) != 0) {
            return cr;
        } else if ((argFlags & 0x80000) != 0) {
            return new Double(valueZ);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Same order as evaluateArea for the table group: skip, then errorArray, then the table
     * itself, then a boxed valueA.
     */
    public final Object evaluateTable(Object[][] ta) throws SkipException, FunctionException {

        if ((argFlags & 0x100000) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 0x400000) != 0) {
            throw new FunctionException(errorArray);
        }
        if ((argFlags & 0x200000) != 0) {
            return ta;
        }
        if ((argFlags & 0x800000) != 0) {
            return new Double(valueA);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Judges the value with resultFlags. A SkipException or FunctionException escapes through
     * sneakyThrow as the same object, even though this override declares no checked exception.
     */
    @Override
    public final double evaluateValue(Object o) {
        try {
            return toDoubleValue(o).doubleValue();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * With nested set, the value is judged by resultFlags as a table or range element, otherwise
     * by argFlags. Any object other than a Number, String, ErrorValue or Boolean, null included,
     * goes to the blank group.
     */
    @Override
    public final double evaluateValue(Object o, boolean nested) {

        try {
            if (nested) {
                return toDoubleValue(o).doubleValue();
            }

            // evaluate with the argument flags
            if (o instanceof Number) {
                return evaluateNumberFlags(argFlags, (Number) o).doubleValue();
            } else if (o instanceof String) {
                return evaluateTextFlags(argFlags, (String) o, false).doubleValue();
            } else if (o instanceof ErrorValue) {
                return evaluateRefFlags(argFlags, (ErrorValue) o).doubleValue();
            } else if (o instanceof Boolean) {
                return evaluateBooleanFlags(argFlags, (Boolean) o).doubleValue();
            } else {
                return buildNibbleMask(argFlags).doubleValue();
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Dispatches on resultFlags. Every object outside the four scalar types falls into the blank
     * group, which may itself skip it.
     */
    private Double toDoubleValue(Object o) throws SkipException, FunctionException {

        if (o instanceof Number) {
            return evaluateNumberFlags(resultFlags, (Number) o);
        } else if (o instanceof String) {
            return evaluateTextFlags(resultFlags, (String) o, false);
        } else if (o instanceof ErrorValue) {
            return evaluateRefFlags(resultFlags, (ErrorValue) o);
        } else if (o instanceof Boolean) {
            return evaluateBooleanFlags(resultFlags, (Boolean) o);
        } else {
            return buildNibbleMask(resultFlags);
        }
    }

    /**
     * Same layout as evaluateRef, but it takes the flag word so it serves both argFlags and
     * resultFlags.
     */
    private Double evaluateRefFlags(int flags, ErrorValue ev) throws SkipException, FunctionException {

        if ((flags & 0x1000) != 0) {
            throw SkipException.INSTANCE;
        } else if ((flags & 0x2000) != 0) {
            return new Double(flagG ? 1 : 0);
        } else if ((flags & 0x4000) != 0) {
            throw new FunctionException(ev.getValue());
        } else if ((flags & 0x8000) != 0) {
            return new Double(valueY);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private Double evaluateBooleanFlags(int flags, Boolean b) throws SkipException, FunctionException {

        if ((flags & 0x100) != 0) {
            throw SkipException.INSTANCE;
        } else {
            if ((flags & 0x400) != 0) {
                throw new FunctionException(errorBoolean);
            } else if ((flags & 0x200) != 0) {
                return new Double(b.booleanValue() ? 1 : 0);
            } else if ((flags & 0x800) != 0) {
                return new Double(valueX);
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Same text rules as evaluateText, but with a chosen flag word and a nested switch. A failed
     * parse throws errorText when enabledD is on for direct values or enabledE is on for nested
     * ones; otherwise it yields flagF as 1 or 0.
     */
    private Double evaluateTextFlags(int flags, String l, boolean nested) throws SkipException, FunctionException {

        if ((flags & 2) != 0) {

            double val;
            try {
                FormattedNumberParser parser = spreadsheet.sheetUtil;
                parser.parse(spreadsheet.alignments, l.toCharArray());

                val = parser.value;

                // percent formats (9 and 10) are scaled down
                short format = parser.format;
                if (format == 9 || format == 10) {
                    val *= 0.01;
                }

            } catch (Exception e1) {
                try {
                    val = spreadsheet.formatCollection.parseDate(l, spreadsheet
                            .getThemeSet().isDate1904());
                } catch (NumberFormatException e2) {

                    if (!nested && enabledD) {
                        throw new FunctionException(errorText);
                    }
                    if (nested && enabledE) {
                        throw new FunctionException(errorText);
                    }
                    val = flagF ? 1: 0;
                }
            }

            return new Double(val);
        } else if ((flags & 1) != 0) {
            throw SkipException.INSTANCE;
        } else if ((flags & 4) != 0) {
            throw new FunctionException(errorText);
        } else if ((flags & 8) != 0) {
            return new Double(valueV);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Tested in the order skip 0x10, error 0x40, convert 0x20, substitute 0x80; a failure inside
     * doubleValue leaves NaN.
     */
    private Double evaluateNumberFlags(int flags, Number n) throws SkipException, FunctionException {

        if ((flags & 0x10) != 0) {
            throw SkipException.INSTANCE;
        } else if ((flags & 0x40) != 0) {
            throw new FunctionException(errorNumber);
        } else if ((flags & 0x20) != 0) {

            double val = Double.NaN;
            try {
                val = n.doubleValue();
            } catch (Exception e) {
            }
            return new Double(val);

        } else if ((flags & 0x80) != 0) {
            return new Double(valueW);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Blank group order: skip 0x1000000, then flagI as 1 or 0, errorBlank, and valueB.
     */
    private Double buildNibbleMask(int flags) throws SkipException, FunctionException {

        if ((flags & 0x1000000) != 0) {
            throw SkipException.INSTANCE;
        } else {
            if ((flags & 0x2000000) != 0) {
                return new Double(flagI ? 1: 0);
            } else if ((flags & 0x4000000) != 0) {
                throw new FunctionException(errorBlank);
            } else if ((flags & 0x8000000) != 0) {
                return new Double(valueB);
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /** Create a new instance of the function. */
    public ValueCollectorFunction(Spreadsheet d,
            int flags,
            int paramFlags) {

                super(d, 0x22224222, 0x11114121, true, false, false);
            }

            /** Create a new instance of the function. */
    public ValueCollectorFunction(Spreadsheet d,
            int flags,
            int paramFlags,
            boolean hintsEnabled,
            boolean rangeRequired, boolean commandFormulaNotationSupported) {

        super(d, flags, paramFlags, hintsEnabled, rangeRequired, false);
    }

    /**
     * Set the arguments.
     */
    public final void setArguments(
            int strategyEntry,
            Object o) {

        // Uses the inherited setArgs with zero row and column, and wraps the single object so
        // collectValues sees a one-element argument list.
        setArgs(strategyEntry, 0, 0);

        this.args = new Object[] {
                o
        };
    }

    /**
     * Set the arguments.
     */
    public final void setArgumentsWithRange(
            int strategyEntry,
            Object o,
            int firstRow,
            int firstCol) {
        // Delegates to setArrayArguments after wrapping the one object in a new one-element array.
        setArrayArguments(strategyEntry, new Object[] {
                o
        }, firstRow, firstCol);
    }

    public final void setArrayArguments(
            int strategyEntry,
            Object[] o, int firstRow,
            int firstCol) {

        setArgs(strategyEntry, firstRow, firstCol);
        // The array is stored as given, so later changes to it by the caller are seen by
        // collectValues.
        this.args = o;
    }

    @Override
    public final void applyDefaults() {

        // Runs after super.applyDefaults, so enabledD and enabledE end up false whatever the
        // superclass set. With both off, text neither parser accepts yields flagF instead of
        // errorText.
        super.applyDefaults();
        enabledD = false;
        enabledE = false;
    }

    private double[] collectArrayValues(CellRegion cr) throws SkipException, FunctionException {

        double[] vals = new double[0];
        // Areas are read and appended in index order up to getCountVisible. A SkipException from
        // one area propagates and drops the whole region.
        for (int i = 0; i < cr.getCountVisible(); i++) {
            vals = concatValues(vals, collectReferenceValues(cr.getArea(i)));
        }
        return vals;
    }

    private double[] collectReferenceValues(CellRange cr) throws SkipException, FunctionException {

        // The range skip and error bits are tested before the convert bit 0x20000.
        if ((argFlags & 0x10000) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 0x40000) != 0) {
            throw new FunctionException(errorRef);
        }

        if ((argFlags & 0x20000) != 0) {

            ReferenceTable st;
            boolean a1CellsOnly = false;
            int firstColumn, lastColumn;

            if (cr instanceof RangeRef) {
                RangeRef rr = (RangeRef) cr;

                // The tag indexes spreadsheet.cellTable. When grow returns false for it and flagB
                // is clear, the area is looked up directly and read as a single sheet.
                short swb = rr.getTag();
                if ((!spreadsheet.cellTable.grow(swb)) && !flagB) {
                    return collectCellValues(FormulaUtils.lookupArea(
                            spreadsheet, swb, cr), cr, true);
                }

                // otherwise resolve the book the reference points to
                ExternalSheetRange esr = (ExternalSheetRange) spreadsheet.cellTable.get(swb);
                // The external entry selects a ReferenceTable through supBookIndex. getXfIndex and
                // getFontIndex give the first and last index passed to getCellAt, each index
                // yielding one Sheet to read.
                st = (ReferenceTable) spreadsheet.sheetTable.get(esr.supBookIndex);

                firstColumn = spreadsheet.getXfIndex(swb);
                lastColumn = spreadsheet.getFontIndex(swb);

            }
            else {
                // A plain range reads one sheet: the table at index countSheets(), with
                // this.offset as both first and last index.
                st = (ReferenceTable) spreadsheet.sheetTable.get(spreadsheet.sheetTable.countSheets());
                firstColumn = this.offset;
                lastColumn = firstColumn;
            }

            double[] vv = new double[0];

            // a1CellsOnly is true only when one sheet is read. For example, indices 2 to 4 read
            // three sheets in order with it false, which changes how text cells are handled in
            // collectCellValues.
            if (lastColumn - firstColumn == 0) {
                a1CellsOnly = true;
            }

            for (int index = firstColumn; index <= lastColumn; index++) {

                Sheet sheet = st.getCellAt(index, spreadsheet);
                vv = concatValues(vv, collectCellValues(sheet, cr, a1CellsOnly));
            }

            return vv;

        } else if ((argFlags & 0x80000) != 0) {
            // The substitute bit makes the whole range count as the single value valueZ, whatever
            // its size.
            return new double[] {
                valueZ
            };
        }
        throw new IllegalArgumentException();
    }

    /*
     * Throws if array arguments are not allowed, otherwise returns the region.
     */
    public final CellRegion checkArrayAllowed(CellRegion fr) throws FunctionException {

        // When flagA is clear, the whole collection fails with errorRef, since collectValues
        // catches only SkipException.
        if (!flagA) {
            throw new FunctionException(errorRef);
        }
        return fr;
    }

    /**
     * Values from regions, ranges and tables go into collectedArrayValues and come before all
     * scalar values in the result, each part keeping argument order. For example, arguments 5 and
     * a range holding 1 and 2 give [1, 2, 5] when the convert bits are set. A FunctionException
     * from any argument aborts the whole call.
     */
    public final double[] collectValues() throws FunctionException {

        LinkedList<Number> values = new LinkedList<Number>();
        double[] collectedArrayValues = new double[0];
        for (int index = 0; index < args.length; index++) {
            // Each argument has its own try, so a SkipException drops only that argument and the
            // loop continues. Objects of any unlisted type add nothing.
            try {
                Object o = args[index];
                if (o instanceof ArgumentValue) { // unwrap argument value
                    o = ((ArgumentValue) o).getValue();
                }
                if (o instanceof Boolean) {
                    values.add(evaluateBooleanFlags(argFlags, (Boolean) o));
                } else if (o instanceof String) {
                    values.add(evaluateTextFlags(argFlags, (String) o, false));
                } else if (o instanceof Number) {
                    values.add(evaluateNumberFlags(argFlags, (Number) o));
                } else if (o instanceof ErrorValue) {
                    values.add(evaluateRefFlags(argFlags, (ErrorValue) o));
                } else if (o instanceof EmptyValue) {
                    // EmptyValue follows the top group: skip 0x10000000, then flagH as 1 or 0,
                    // errorEmpty, and valueC.
                    if ((argFlags & 0x10000000) != 0) {
                        throw SkipException.INSTANCE;
                    } else {
                        if ((argFlags & 0x20000000) != 0) {
                            values.add(new Double(flagH ? 1: 0));
                        } else if ((argFlags & 0x40000000) != 0) {
                            throw new FunctionException(errorEmpty);
                        } else if ((argFlags & 0x80000000) != 0) {
                            values.add(new Double(valueC));
                        } else {
                            throw new IllegalArgumentException();
                        }
                    }
                } else if (o instanceof Object[][]) {
                    double[] tableValues;
                    Object[][] table = (Object[][]) o;
                    // Table group: skip, then errorArray, then element-wise collection by
                    // resultFlags, or the single substitute valueA.
                    if ((argFlags & 0x100000) != 0) {
                        throw SkipException.INSTANCE;
                    }
                    if ((argFlags & 0x400000) != 0) {
                        throw new FunctionException(errorArray);
                    } else if ((argFlags & 0x200000) != 0) {
                        tableValues = collectTableValues(table);
                    } else if ((argFlags & 0x800000) != 0) {
                        tableValues = new double[] {
                            valueA
                        };
                    } else {
                        throw new IllegalArgumentException();
                    }
                    collectedArrayValues = concatValues(collectedArrayValues, tableValues);
                } else if (o instanceof CellRegion) {
                    o = checkArrayAllowed((CellRegion) o);
                    double[] arrayValues = collectArrayValues((CellRegion) o);
                    collectedArrayValues = concatValues(collectedArrayValues,
                            arrayValues);
                } else if (o instanceof CellRange) {
                    double[] areaValues = collectReferenceValues((CellRange) o);
                    collectedArrayValues = concatValues(collectedArrayValues,
                            areaValues);
                }
            } catch (SkipException e) {
            }
        }

        // The boxed scalar results are unboxed into a plain array before the two parts are joined.
        double[] ret = new double[values.size()];
        Iterator it = values.iterator();
        int index = 0;
        while (it.hasNext()) {
            ret[index++] = ((Number) it.next()).doubleValue();
        }
        return concatValues(collectedArrayValues, ret);
    }

    /**
     * Reads each cell the run iterator yields inside cr on one sheet and judges it by resultFlags;
     * a SkipException drops only that cell.
     */
    private double[] collectCellValues(Sheet st,
            CellRange cr,
            boolean a1CellsOnly) throws FunctionException {

        // select which kinds of cells the iterator visits
        int numberMask = (resultFlags & 0x10) == 0 ? 4 : 0;
        // Each skip bit set in resultFlags leaves its bits out of the mask. With no skip bits set,
        // the mask is 0x3F when a1CellsOnly is true (4 | 0x18 | 0x20 | 3) and 0x2F otherwise (4 |
        // 8 | 0x20 | 3).
        int flags = numberMask | 8;
        // This replaces numberMask | 8 rather than adding to it, which amounts to adding bit 0x10,
        // only when the boolean skip bit is clear and one sheet is read.
        if ((resultFlags & 0x100) == 0 && a1CellsOnly) {
            flags = numberMask | 0x18;
        }
        if ((resultFlags & 0x1000) == 0) {
            flags |= 0x20;
        }
        if ((resultFlags & 0x1000000) == 0) {
            flags |= 3;
        }
        LinkedList<Number> v = new LinkedList<Number>();
        RunIterator it = st.createRunIterator((byte) flags,
                cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);

        while (it.advance()) {
            Cell c = it.styleCursor.current();

            try {

                String text;

                // Blank and empty cells go to the blank group, and numeric cells straight to the
                // number group.
                if (c.isBlank() || c.isEmpty()) {
                    v.add(buildNibbleMask(resultFlags));
                } else if (c.isNumeric()) {
                    v.add(evaluateNumberFlags(resultFlags, new Double(c.getNumber())));
                }
                else if (c.isText()) {
                    text = c.getDisplayString(spreadsheet);
                    // Without the text-conversion bit 2 in resultFlags, a text cell counts only
                    // when a single sheet is read, and then through the text rules.
                    if ((resultFlags & 2) == 0) {
                        if (a1CellsOnly) {
                            v.add(evaluateTextFlags(resultFlags, c.getDisplayText(spreadsheet,
                                    true), true));
                        }
                        continue;
                    }
                    // With bit 2 set, text that parses as a number or date is judged by the number
                    // rules, not the text rules. Text that fails is dropped when several sheets
                    // are read; for a single sheet it is judged by the text rules with nested set.
                    try {
                        double val = parseText(text);
                        v.add(evaluateNumberFlags(resultFlags, new Double(val)));
                        continue;
                    } catch (Exception e) {
                        if (!a1CellsOnly) {
                            continue;
                        }
                    }

                    v.add(evaluateTextFlags(resultFlags, c.getDisplayText(spreadsheet,
                            true), true));

                } else if (c.isBoolean()) {
                    v.add(evaluateBooleanFlags(resultFlags, Boolean.valueOf(c.getBoolean())));
                } else if (c.isError()) {
                    // The cell's stored code is turned into an ErrorValue and judged by the error
                    // group.
                    v.add(evaluateRefFlags(resultFlags, FormulaError.ofCode(c.getByte())));
                } else {
                    // Cells of any other kind are logged and contribute nothing.
                    TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
                }
            } catch (SkipException e) {
            }
        }
        double[] ret = new double[v.size()];
        Iterator<Number> it2 = v.iterator();
        int index = 0;
        while (it2.hasNext()) {
            ret[index++] = ((Number) it2.next()).doubleValue();
        }
        return ret;
    }

    /**
     * Walks the table row by row, judging each element by resultFlags. Text is passed with nested
     * false, unlike text cells read from a range, and a skip drops one element.
     */
    private double[] collectTableValues(Object[][] ta) throws FunctionException {

        LinkedList<Number> v = new LinkedList<Number>();

        for (int i = 0; i < ta.length; i++) {

            for (int j = 0; j < ta[i].length; j++) {
                try {

                    Object tableCell = ta[i][j];

                    if (tableCell instanceof Number) {

                        v.add(evaluateNumberFlags(resultFlags,
                                (Number) tableCell));

                    } else if (tableCell instanceof String) {

                        v.add(evaluateTextFlags(resultFlags,
                                (String) tableCell, false));
                    } else if (tableCell instanceof ErrorValue) {
                        v.add(evaluateRefFlags(resultFlags,
                                (ErrorValue) tableCell));
                    } else if (tableCell instanceof Boolean) {

                        v.add(evaluateBooleanFlags(resultFlags,
                                (Boolean) tableCell));
                    } else {

                        v.add(buildNibbleMask(resultFlags));
                    }
                } catch (SkipException e) {
                }
            }
        }

        double[] ret = new double[v.size()];
        Iterator<Number> it2 = v.iterator();
        int index = 0;
        while (it2.hasNext()) {
            ret[index++] = ((Number) it2.next()).doubleValue();
        }
        return ret;
    }

    /**
     * Same number-then-date parsing as the text rules, but with no fallback of its own. A
     * NumberFormatException from parseDate reaches the caller, and collectCellValues treats any
     * exception there as a failed parse.
     */
    private double parseText(String l) {

        double val;
        try {
            FormattedNumberParser parser = spreadsheet.sheetUtil;
            parser.parse(spreadsheet.alignments, l.toCharArray());
            val = parser.value;

            // percent formats (9 and 10) are scaled down
            short format = parser.format;
            if (format == 9 || format == 10) {
                val *= 0.01;
            }
        } catch (Exception e1) {
            val = spreadsheet.formatCollection.parseDate(l, spreadsheet
                    .getThemeSet().isDate1904());
        }
        return val;
    }

    /**
     * Visitor handling of an empty argument with the top group of argFlags, tested in the order
     * skip, flagH, errorEmpty, valueC.
     */
    public final Double evaluateDefault() throws SkipException, FunctionException {

        if ((argFlags & 0x10000000) != 0) {
            throw SkipException.INSTANCE;
        }
        if ((argFlags & 0x20000000) != 0) {
            return new Double(flagH ? 1 : 0);
        }
        if ((argFlags & 0x40000000) != 0) {
            throw new FunctionException(errorEmpty);
        }
        if ((argFlags & 0x80000000) != 0) {
            return new Double(valueC);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns a new array holding first then second and leaves both inputs untouched; lengths 2
     * and 3 give 5, with the second array starting at index 2.
     */
    private static double[] concatValues(double[] first, double[] second) {

        double[] both = new double[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    // rethrows a checked exception from methods that cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object is thrown
        // unchanged and the method never returns. The RuntimeException return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
