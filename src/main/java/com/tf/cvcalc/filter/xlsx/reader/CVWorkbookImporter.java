package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Cell2;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.rensanor.io.DocumentSession;

import java.util.ArrayList;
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

            CVWorksheetImporter2 lastWorksheet = null;
            for (int i = 0; i < sheetEntries.size(); i++) {
                String[] entry = sheetEntries.get(i);
                book.insertSheet(i, entry[0]);
                Sheet sheet = book.getSheetAt(i);
                PartImporter importer = getPartImporter(book, entry[1], sheet);
                if (importer instanceof CVWorksheetImporter2) {
                    // The parse buffers come from the previous worksheet's importer, or are made for the first.
                    if (lastWorksheet == null) {
                        ((CVWorksheetImporter2) importer).initBuffers();
                    } else {
                        ((CVWorksheetImporter2) importer).recycleBuffers(lastWorksheet);
                    }
                    lastWorksheet = (CVWorksheetImporter2) importer;
                }
                if (importer instanceof CVSheetImporter) {
                    CVSheetImporter sheetImporter = (CVSheetImporter) importer;
                    sheetImporter.setSheet(sheet);
                    sheetImporter.setSheetIndex(i);
                    sheetImporter.setSheetName(entry[0]);
                    sheetImporter.setHidden("hidden".equals(entry[2]));
                    sheetImporter.setVeryHidden("veryHidden".equals(entry[2]));
                    sheetImporter.setTheme(book.theme);
                } else if (importer instanceof CVWorksheetImporter2) {
                    CVWorksheetImporter2 sheetImporter = (CVWorksheetImporter2) importer;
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
     * Compiles and evaluates the formulas kept by the worksheet importers, in the order they were
     * read, and stores each result as the cell's value.
     */
    private void computeFormulas() {
        for (Object[] entry : formulas) {
            Sheet sheet = (Sheet) entry[0];
            int row = (Integer) entry[1];
            int col = (Integer) entry[2];
            short xfIndex = (Short) entry[4];
            int sheetIndex = sheet.getSheetIndex();
            Object value;
            try {
                byte[] tokens = getFormulaGenerator().compile((String) entry[3], sheetIndex, row, col, false, true, (byte) 100);
                value = book.getFormulaTable().getFunctions().evaluateFormula(100, null, tokens, sheetIndex, row, col);
            } catch (Exception e) {
                continue;
            }
            storeResult(book, sheet, row, col, value, xfIndex);
        }
        formulas.clear();
    }

    /** Stores a computed formula result as the cell's value (the .xls loader stores its results here too). */
    public static void storeResult(Spreadsheet book, Sheet sheet, int row, int col, Object value, short xfIndex) {
        Cell2 cells = sheet.getRowData(row);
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
