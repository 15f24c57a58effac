/*
 * Implements INDIRECT, which turns the text of its first argument into a reference. evaluate
 * converts that argument to text with the book's ObjectArgText and passes it to resolveReference,
 * together with the A1 flag (true when there is no second argument). resolveReference first parses
 * the text directly: text with a '!' after its first character becomes a sheet-qualified RangeRef,
 * and other text becomes a CellRange. If parsing throws, the text is compiled and evaluated as a
 * formula, and a null or error result falls back to a defined-name lookup. That fallback path must
 * yield exactly one visible area, which is returned as a normalized copy; its failures give error
 * code 3.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.doc.SheetCache;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

/**
 * INDIRECT function
 *
 */
public class INDIRECT extends BaseFunction  {
    private static final int[] argumentTypes = {1, 1};

    public INDIRECT() {
        resultType = 1;
        argIndex = 93;
        flags = 14;
    }

    @Override
    public final int getArgCount() { return 3; }
    @Override
    public final int[] getArgKinds() { return argumentTypes; }

    @Override
    public final boolean isVolatile()   { return true; }
    @Override
    public final boolean isReference() { return false; }

    @Override
    public final Object evaluate(Spreadsheet book, java.lang.Object[] args, int sheetIndex, int origRow, int origCol,
            int row, int col, byte fType, boolean inArray) {
        try {
            ObjectArgText converter = getCacheF(book);
            // The converter's sheet and origin cell are set before toText, so the conversion uses
            // this call's context.
            converter.setArgs(sheetIndex, origRow, origCol);
            String text = converter.toText(args[0]);
            // A missing second argument means A1 style. A second argument that is not a Boolean
            // throws here and becomes error code 2 below.
            return resolveReference(book, sheetIndex, text, (args.length > 1) ? ((Boolean)args[1]).booleanValue() : true);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError((byte) 2);
        }
    }

    private static Object resolveReference(Spreadsheet book, int sheetIndex, String refText, boolean a1) throws FunctionException {
        // Null or empty text is rejected with error code 3 before any parsing.
        if (refText == null || refText.length() == 0) throw new FunctionException((byte) 3);
        try {
            // Using > 0 instead of >= 0 needs at least one character before '!', so text such as
            // "!A1" takes the unqualified branch.
            if (refText.indexOf('!') > 0) {
                RangeRef ref = new RangeRef();
                String cellText = refText;
                int pos = refText.indexOf('!');
                if (pos >= 0) {
                    String sheetName = refText.substring(0, pos);
                    // A quoted prefix loses its quotes, so "'Q1 Data'!B2" gives sheet "Q1 Data"
                    // and cell text "B2".
                    if (sheetName.startsWith("'") && sheetName.endsWith("'")) {
                        sheetName = sheetName.substring(1, sheetName.length() - 1);
                    }
                    int sheetIdx = book.getSheetIndex(sheetName);
                    // An unknown sheet name does not fail here; ref keeps whatever sheet index it
                    // had.
                    if (sheetIdx >= 0) ref.setSingleIndex(sheetIdx);
                    cellText = refText.substring(pos + 1);
                    // The tag is looked up from ref's row and column as they stand before the cell
                    // text below is parsed.
                    int tag = book.findCell(ref.row, ref.col);
                    ref.setTag(tag);
                }
                char[] refChars = cellText.toCharArray();
                // Only the text after '!' is parsed. A parse failure throws and is handled by the
                // catch below.
                ReferenceParser.parseRangeChars(book, ref, 0, 0, refChars, 0, refChars.length, false);
                return ref;
            } else {
                CellRange range = new CellRange();
                // Text without '!' is parsed by parseColumnRef into a fresh CellRange on the
                // default origin.
                ReferenceParser.parseColumnRef(book, range, 0, 0, refText, false);
                return range;
            }
        } catch (Exception e) {
            // Not a plain reference: evaluate it as a formula or look it up as a defined name
            Object obj = null;

            try {
                FormulaEvaluator evaluator = new FormulaEvaluator(book);
                // A leading "=" is added so the text compiles as a formula, and !a1 is passed, so
                // a false second argument compiles in the other reference style.
                byte[] expr = book.getFormulaTable().getParser().compileRange("=" + refText, sheetIndex, !a1, true);
                obj = evaluator.evaluateArrayFormula(expr, sheetIndex);

                // Only a null or error result falls back to defined names. Any other result goes
                // straight to the single-area check below.
                if (obj == null || obj instanceof ErrorValue) {
                    SheetCache cache = book.getCache();
                    String name;
                    String[] splitName = cache.splitName(book, refText);
                    // A split that fails, or that returns the "INVALID_FIRST_CHAR" marker as its
                    // first part, gives error code 3.
                    if (splitName == null || splitName[0].equals("INVALID_FIRST_CHAR")) throw new FunctionException((byte) 3);

                    DefinedName definedName = null;
                    int foundSheetIndex, pos;
                    // An unqualified name is searched on the formula's sheet first, then among
                    // workbook-level names.
                    foundSheetIndex = sheetIndex;
                    // One part is a bare name. Two parts are a sheet name followed by the name.
                    if (splitName.length == 1) {
                        name = splitName[0];
                    } else {
                        foundSheetIndex = book.getSheetIndex(splitName[0]);
                        name = splitName[1];
                    }

                    pos = cache.findName(name, foundSheetIndex);
                    // A name not found at sheet scope is retried among workbook-level names.
                    if (pos == -1) pos = cache.findGlobalName(name);
                    if (pos >= 0) definedName = cache.getDefinedName(pos);
                    if (definedName == null) throw new FunctionException((byte) 3);
                    // A name that is found is still rejected with error code 3 unless it is
                    // flagged isLocal.
                    if (!definedName.isLocal) throw new FunctionException((byte) 3);

                    byte[] bytes = definedName.getRawBytes();
                    // Built-in names are evaluated with evaluateDefault. Other names are evaluated
                    // on their own sheet index, not on the formula's sheet.
                    if (definedName.isBuiltin) {
                        obj = evaluator.evaluateDefault(bytes);
                    } else {
                        obj = evaluator.evaluateArrayFormula(bytes, definedName.getSheetIndex());
                    }
                }
            } catch (Exception e2) {
                // Any Exception in this fallback, including the error-3 throws above, is reported
                // as error code 3.
                throw new FunctionException((byte) 3);
            }

            AreaList regions = null;
            // Only a CellRegion result is usable; anything else leaves regions null.
            if (obj instanceof CellRegion) {
                regions = (CellRegion) obj;
            }

            // Exactly one visible area is required, so a union of two ranges, or an empty region,
            // gives error code 3.
            if (regions == null || regions.getCountVisible() != 1) throw new FunctionException((byte) 3);

            // A copy, as the reference paths above make a new range: the evaluated token's own
            // range keeps its class, which would stop the result being read as a value.
            CellRange range = regions.getArea(0).copy();
            // Only the copy is normalized, so the evaluated region itself is left unchanged.
            range.normalize();
            return range;
        }
    }
}
