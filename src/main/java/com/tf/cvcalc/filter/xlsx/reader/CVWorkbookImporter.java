package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaByteReadWriter;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.formula.FormulaContentDetector;
import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.doc.util.RangeUtils;
import com.rensanor.io.DocumentSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Reads the workbook part (xl/workbook.xml): the sheet list, the active tab and the 1904 date
 * system; then the theme, styles and shared strings, and each sheet through its own importer.
 */
public class CVWorkbookImporter extends XMLPartImporter implements IProgressCheckable {

    static final String RELATIONSHIPS_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    private final Spreadsheet book;

    /** One entry a sheet element: name, relationship id, state. */
    private final List<String[]> sheetEntries = new ArrayList<String[]>();

    /** One entry a definedName element: name, localSheetId, hidden, formula text. */
    private final List<String[]> nameEntries = new ArrayList<String[]>();

    private int activeTab;

    private boolean date1904;

    private FormulaCompiler formulaGenerator;

    private int sheetsDone;

    /** Formula cells stored without a value: sheet, row, column, formula text, format. */
    private final List<Object[]> formulas = new ArrayList<Object[]>();

    public CVWorkbookImporter(Spreadsheet book, XMLPartImporter parent, CachedZipFile archive, String partName,
            DocumentSession session) throws PartNotFoundException {
        super(parent, archive, partName, session);
        this.book = book;
    }

    @Override
    public void initTagActions() {
        actions.put("sheet", new TagAction() {
            @Override
            public void start(String localName, Attributes attributes) {
                String id = attributes.getValue(RELATIONSHIPS_NS, "id");
                if (id == null) {
                    id = attributes.getValue("r:id");
                }
                sheetEntries.add(new String[] { attributes.getValue("name"), id, attributes.getValue("state") });
            }
        });
        actions.put("definedName", new TagAction() {
            private final StringBuilder text = new StringBuilder();

            @Override
            public void start(String localName, Attributes attributes) {
                text.setLength(0);
                nameEntries.add(new String[] { attributes.getValue("name"), attributes.getValue("localSheetId"), attributes.getValue("hidden"), null });
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void end(String localName) {
                nameEntries.get(nameEntries.size() - 1)[3] = text.toString();
            }
        });
        actions.put("workbookView", new TagAction() {
            @Override
            public void start(String localName, Attributes attributes) {
                String value = attributes.getValue("activeTab");
                if (value != null) {
                    activeTab = Integer.parseInt(value);
                }
            }
        });
        actions.put("workbookPr", new TagAction() {
            @Override
            public void start(String localName, Attributes attributes) {
                date1904 = XlsxReadUtil.isTrue(attributes.getValue("date1904"));
                book.getThemeSet().setDate1904(date1904);
            }
        });
    }

    @Override
    public TagAction createTagAction(String localName) {
        return null;
    }

    @Override
    public boolean doImport() {
        if (!super.doImport()) {
            return false;
        }
        try {
            // The theme comes first: style colours refer to it.
            CVThemeImporter themeImporter = (CVThemeImporter) getPartImporter(book, XlsxConstants.TYPE_THEME.toString(), null);
            if (themeImporter != null) {
                themeImporter.doImport();
                book.theme = themeImporter.getTheme();
            }
            PartImporter styles = getPartImporter(book, XlsxConstants.TYPE_STYLES.toString(), null);
            if (styles != null) {
                styles.doImport();
            }
            PartImporter strings = getPartImporter(book, XlsxConstants.TYPE_SHAREDSTRINGS.toString(), null);
            if (strings != null) {
                strings.doImport();
                // The strings table parses the remaining entries on demand through the importer.
                book.sharedStrings.parser = (CVSharedStringsPartImporter) strings;
            }

            CVWorksheetImporter lastWorksheet = null;
            for (int i = 0; i < sheetEntries.size(); i++) {
                String[] entry = sheetEntries.get(i);
                book.insertSheet(i, entry[0]);
                Sheet sheet = book.getSheetAt(i);
                PartImporter importer = getPartImporter(book, entry[1], sheet);
                if (importer instanceof CVWorksheetImporter) {
                    // The parse buffers come from the previous worksheet's importer, or are made for the first.
                    if (lastWorksheet == null) {
                        ((CVWorksheetImporter) importer).initBuffers();
                    } else {
                        ((CVWorksheetImporter) importer).recycleBuffers(lastWorksheet);
                    }
                    lastWorksheet = (CVWorksheetImporter) importer;
                }
                if (importer instanceof CVSheetImporter) {
                    CVSheetImporter sheetImporter = (CVSheetImporter) importer;
                    sheetImporter.setSheet(sheet);
                    sheetImporter.setSheetIndex(i);
                    sheetImporter.setSheetName(entry[0]);
                    sheetImporter.setHidden("hidden".equals(entry[2]));
                    sheetImporter.setVeryHidden("veryHidden".equals(entry[2]));
                    sheetImporter.setTheme(book.theme);
                } else if (importer instanceof CVWorksheetImporter) {
                    CVWorksheetImporter sheetImporter = (CVWorksheetImporter) importer;
                    sheetImporter.setSheet(sheet);
                    sheetImporter.setSheetIndex(i);
                    sheetImporter.setSheetName(entry[0]);
                    sheetImporter.setHidden("hidden".equals(entry[2]));
                    sheetImporter.setVeryHidden("veryHidden".equals(entry[2]));
                    sheetImporter.setTheme(book.theme);
                }
                if (importer != null) {
                    importer.doImport();
                }
                sheetsDone = i + 1;
            }
            addNames();
            CVXlsLoader.resolveNames(book);
            computeFormulas();
        } catch (PartNotFoundException e) {
            return false;
        }
        if (activeTab < book.getSheetCount()) {
            book.setActiveSheetIndex(activeTab);
        }
        return book.getSheetCount() > 0;
    }

    public void addFormula(Sheet sheet, int row, int col, String formula, short xfIndex) {
        formulas.add(new Object[] { sheet, row, col, formula, xfIndex });
    }

    /**
     * The definedName elements into the book's names, as CVXlsLoader.addName adds a NAME record's
     * (hidden is the record's flag 0x0001, a built-in "_xlnm." name is the record's flag 0x0020 under its
     * .xls name, such as Print_Area, a name without localSheetId is book-level); the texts are
     * compiled once every name is in, as one may name another that comes after it.
     */
    private void addNames() {
        int first = book.getCache().getDefinedNameCount();
        for (String[] entry : nameEntries) {
            int scope = entry[1] != null ? Integer.parseInt(entry[1]) : -1;
            boolean builtIn = entry[0].startsWith("_xlnm.");
            book.getCache().addName(builtIn ? entry[0].substring(6) : entry[0], null, scope, (short) ((XlsxReadUtil.isTrue(entry[2]) ? 1 : 0) | (builtIn ? 0x20 : 0)), scope < 0);
        }
        for (int i = 0; i < nameEntries.size(); i++) {
            String[] entry = nameEntries.get(i);
            try {
                DefinedName name = book.getCache().getDefinedName(first + i);
                name.setRawBytes(getFormulaGenerator().compileSingleRange("=" + entry[3], entry[1] != null ? Integer.parseInt(entry[1]) : 0, true));
                // a name that is not a lone reference is compiled as the cell formulas are, as an .xls NAME record holds it
                if (FormulaContentDetector.getNameTokenType(book, name.getRawBytes()) != 0) {
                    name.setRawBytes(getFormulaGenerator().compile("=" + entry[3], entry[1] != null ? Integer.parseInt(entry[1]) : 0, 0, 0, false, true, (byte) 100));
                }
            } catch (Exception e) {
                // a name whose text can't be compiled stays without tokens
            }
        }
    }

    /** Compiles the formulas kept by the worksheet importers (null when one can't be) and computes them. */
    private void computeFormulas() {
        for (Object[] entry : formulas) {
            try {
                entry[3] = getFormulaGenerator().compile((String) entry[3], ((Sheet) entry[0]).getSheetIndex(), (Integer) entry[1], (Integer) entry[2], false, true, (byte) 100);
            } catch (Exception e) {
                entry[3] = null;
            }
        }
        computeFormulas(book, formulas);
        formulas.clear();
    }

    /**
     * Evaluates the formulas the loaders keep ({sheet, row, column, tokens, format}), each after the
     * kept formulas in the cells it names, and stores each result as the cell's value.
     */
    public static void computeFormulas(Spreadsheet book, List<Object[]> formulas) {
        HashMap<List<Integer>, Object[]> pending = new HashMap<List<Integer>, Object[]>();
        for (Object[] entry : formulas) {
            pending.put(Arrays.asList(((Sheet) entry[0]).getSheetIndex(), (Integer) entry[1], (Integer) entry[2]), entry);
        }
        for (Object[] entry : formulas) {
            computeFormula(book, pending, entry);
        }
    }

    private static void computeFormula(Spreadsheet book, HashMap<List<Integer>, Object[]> pending, Object[] entry) {
        Sheet sheet = (Sheet) entry[0];
        int sheetIndex = sheet.getSheetIndex();
        int row = (Integer) entry[1];
        int col = (Integer) entry[2];
        // taken off first, so a formula that reads itself through others (a circular reference) is met once
        if (pending.remove(Arrays.asList(sheetIndex, row, col)) == null || entry[3] == null) {
            return;
        }
        for (int[] a : namedAreas(book, (byte[]) entry[3], sheetIndex, row, col)) {
            // {first sheet, last sheet, first row, first column, last row, last column}
            if ((long) (a[1] - a[0] + 1) * (a[4] - a[2] + 1) * (a[5] - a[3] + 1) <= pending.size()) {
                for (int s = a[0]; s <= a[1]; s++) {
                    for (int r = a[2]; r <= a[4]; r++) {
                        for (int c = a[3]; c <= a[5]; c++) {
                            Object[] read = pending.get(Arrays.asList(s, r, c));
                            if (read != null) {
                                computeFormula(book, pending, read);
                            }
                        }
                    }
                }
            } else {
                for (Object[] read : new ArrayList<Object[]>(pending.values())) {
                    int s = ((Sheet) read[0]).getSheetIndex(), r = (Integer) read[1], c = (Integer) read[2];
                    if (s >= a[0] && s <= a[1] && r >= a[2] && r <= a[4] && c >= a[3] && c <= a[5]) {
                        computeFormula(book, pending, read);
                    }
                }
            }
        }
        Object value;
        try {
            value = book.getFormulaTable().getFunctions().evaluateFormula(100, null, (byte[]) entry[3], sheetIndex, row, col);
        } catch (Exception e) {
            return;
        }
        storeResult(book, sheet, row, col, value, (Short) entry[4]);
    }

    /**
     * The areas of this book a formula's tokens name, as {first sheet, last sheet, first row, first
     * column, last row, last column}: its cell and area references (tRefN and tAreaN taken from the
     * formula's cell, as the evaluator takes them) and its names' areas. The other tokens are stepped
     * over by their sizes, as FormulaShifter.adjustFormula steps them (a memory token's own tokens
     * follow it and are walked); a token that can't be read ends the walk.
     */
    private static List<int[]> namedAreas(Spreadsheet book, byte[] tokens, int sheetIndex, int row, int col) {
        List<int[]> areas = new ArrayList<int[]>();
        FormulaByteReadWriter reader = new FormulaByteReadWriter(book, tokens);
        try {
            int end = reader.readUnsignedShort() + 2;
            while (reader.position < end) {
                byte b = reader.readByte();
                RangeRef ref = new RangeRef();
                ref.row = ref.col = sheetIndex;
                if (TokenTypes.isRefType(b) || TokenTypes.isOffsetReferenceType(b)) {
                    reader.readArea(ref);
                } else if (TokenTypes.isAreaType(b) || TokenTypes.isRelativeAreaRef(b)) {
                    reader.readAreaPair(ref);
                } else if (TokenTypes.isRef3dType(b)) {
                    reader.writeArea3d(ref);
                } else if (TokenTypes.isArea3dType(b)) {
                    reader.readArea3d(ref);
                } else {
                    if (TokenTypes.isName(b)) {
                        Object region = book.getCache().getDefinedName(reader.readUnsignedShort() - 1).attachment;
                        for (int i = 0; region instanceof CellRegion && i < ((CellRegion) region).size(); i++) {
                            CellRange area = ((CellRegion) region).getArea(i);
                            // a 3-D area names its own sheets, whatever sheet the name was resolved on
                            int tab = area instanceof RangeRef ? ((RangeRef) area).row : ((CellRegion) region).resolveSheetIndex(book);
                            areas.add(new int[] { tab, area instanceof RangeRef ? ((RangeRef) area).col : tab, area.firstRow, area.firstCol, area.lastRow, area.lastCol });
                        }
                    } else if (TokenTypes.isConstantToken(b)) {
                        // tStr's text, tErr's and tBool's byte, tInt's word, tNum's double
                        reader.skip(b == 23 ? reader.readUnsignedShort() : b == 30 ? 2 : b == 31 ? 8 : 1);
                    } else if (b == 25) {
                        // tAttr: a choose's jump table, else a word
                        reader.skip(reader.readByte() == 4 ? (reader.readUnsignedShort() + 1) * 2 : 2);
                    } else if (TokenTypes.isTwoByteToken(b) || TokenTypes.isMemFunc(b) || TokenTypes.isMemAreaN(b) || TokenTypes.isMemNoMemN(b)) {
                        reader.skip(2);
                    } else if (TokenTypes.isThreeByteToken(b)) {
                        reader.skip(3);
                    } else if (TokenTypes.isFourByteToken(b)) {
                        reader.skip(4);
                    } else if (TokenTypes.isMemArea(b) || TokenTypes.isMemErr(b) || TokenTypes.isMemNoMem(b)) {
                        reader.skip(6);
                    } else if (TokenTypes.isSevenByteToken(b)) {
                        reader.skip(7);
                    } else if (TokenTypes.isEightByteToken(b) || b == 1 || b == 2) { // tRefErr, tExp, tTbl
                        reader.skip(8);
                    } else if (TokenTypes.isTenByteToken(b)) {
                        reader.skip(10);
                    } else if (TokenTypes.isAreaErr(b)) {
                        reader.skip(16);
                    } else if (TokenTypes.isAreaErr3d(b)) {
                        reader.skip(18);
                    }
                    continue;
                }
                if (TokenTypes.isOffsetReferenceType(b) || TokenTypes.isRelativeAreaRef(b)) {
                    RangeUtils.shiftRangeForward(book, ref, row, col);
                }
                // a 3-D reference may name another book's sheets
                if (!TokenTypes.isRef3dType(b) && !TokenTypes.isArea3dType(b) || !book.cellTable.grow(ref.getTag())) {
                    areas.add(new int[] { ref.row, ref.col, ref.firstRow, ref.firstCol, ref.lastRow, ref.lastCol });
                }
            }
        } catch (Exception e) {
            // the areas read so far
        }
        return areas;
    }

    /** Stores a computed formula result as the cell's value (the .xls loader stores its results here too). */
    public static void storeResult(Spreadsheet book, Sheet sheet, int row, int col, Object value, short xfIndex) {
        Row cells = sheet.getRowData(row);
        if (value instanceof Number) {
            sheet.setRowDouble(cells, col, ((Number) value).doubleValue(), xfIndex);
        } else if (value instanceof String) {
            cells.setInt(book, col, book.sharedStrings.indexOrAdd(new ExternalNameRef((String) value)), xfIndex);
        } else if (value instanceof Boolean) {
            sheet.setRowBoolean(cells, col, (Boolean) value, xfIndex);
        } else if (value instanceof ErrorValue) {
            sheet.setCellByte(cells, col, ((ErrorValue) value).getErrorCode(), xfIndex);
        }
    }

    public boolean isDate1904() {
        return date1904;
    }

    /** Formulas in the package are written in the en-US form, whatever the device's locale. */
    @Override
    public FormulaCompiler getFormulaGenerator() {
        if (formulaGenerator == null) {
            formulaGenerator = new FormulaCompiler(book, book.getLinkResolver(), true, Locale.US);
        }
        return formulaGenerator;
    }

    @Override
    public int getProgressMax() {
        return Math.max(sheetEntries.size(), 1);
    }

    @Override
    public int getProgressMin() {
        return 0;
    }

    @Override
    public int getProgressValue() {
        return sheetsDone;
    }
}
