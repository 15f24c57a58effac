package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.rensanor.io.DocumentSession;

import java.net.URI;

/**
 * Creates the importer of a package part from the type of the relationship that points at it.
 */
public class CVPartImporterFactory {

    static final String TYPE_CHART = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";
    static final String TYPE_CHART_USER_SHAPES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes";
    static final String TYPE_VML_DRAWING = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing";

    public CVPartImporterFactory() {
    }

    /**
     * @param book the workbook the part is read into
     * @param parent the importer of the part that holds the relationship
     * @param archive the package
     * @param typeUri the relationship type
     * @param targetUri the relationship target, relative to the parent part's folder unless it
     *        starts with '/'
     * @param sheet the sheet the part belongs to, or null for workbook parts
     * @return the importer, or null for a part type that is not read
     */
    public PartImporter create(Spreadsheet book, XMLPartImporter parent, CachedZipFile archive, URI typeUri,
            URI targetUri, Sheet sheet, DocumentSession session) throws PartNotFoundException {
        String partName = URI.create(parent.getPath() == null ? "" : parent.getPath()).resolve(targetUri).getPath();
        if (partName.startsWith("/")) {
            partName = partName.substring(1);
        }
        if (book == null && sheet != null) {
            book = sheet.getBook();
        }
        String type = typeUri.toString();

        if (type.equals(XlsxConstants.TYPE_WORKSHEET.toString())) {
            return new CVWorksheetImporter(parent, archive, partName, session);
        }
        if (type.equals(XlsxConstants.TYPE_CHARTSHEET.toString())) {
            return new CVSheetImporter(parent, archive, partName, session);
        }
        if (type.equals(XlsxConstants.TYPE_STYLES.toString())) {
            return new StyleImporter(book, parent, archive, partName, session);
        }
        if (type.equals(XlsxConstants.TYPE_SHAREDSTRINGS.toString())) {
            return new CVSharedStringsPartImporter(book, parent, archive, partName, session);
        }
        if (type.equals(XlsxConstants.TYPE_THEME.toString())) {
            return new CVThemeImporter(parent, archive, partName, book, session);
        }
        if (type.equals(XlsxConstants.TYPE_COMMENTS.toString())) {
            return new CommentImporter(parent, archive, partName, sheet, session);
        }
        if (type.equals(XlsxConstants.TYPE_SPREADSHEETDRAWING.toString())) {
            return new DrawingMLSpreadsheetImporter(parent, archive, partName, sheet, session);
        }
        if (type.equals(TYPE_CHART)) {
            return new DrawingMLChartImporter(book, parent, archive, partName, sheet, session);
        }
        if (type.equals(TYPE_CHART_USER_SHAPES)) {
            return new DrawingMLChartDrawingImporter(parent, archive, partName, sheet, session);
        }
        if (type.equals(TYPE_VML_DRAWING)) {
            return new CalcVmlImporter(parent, archive, partName, sheet, session);
        }
        return null;
    }
}
