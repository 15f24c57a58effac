package com.tf.spreadsheet.dex;

/**
 * Factory for xlsx import tasks. CCViewerFilterLoader obtains an instance by casting the
 * reflectively loaded filter to this type, so that class must implement it.
 */
public interface ImporterFactory {
    /**
     * Builds the task that imports the given package into doc. It declares PartNotFoundException,
     * so callers must handle it.
     */
    public abstract SpreadsheetImporter createCVXlsxImporter(
            com.tf.spreadsheet.doc.Spreadsheet doc, com.tf.io.CachedZipFile cxl,
            com.rensanor.io.DocumentSession session) throws com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;

    /**
     * Builds an importer for the chart part named by fileName, tied to the given sheet. It may
     * also throw PartNotFoundException.
     */
    public abstract ChartImporter createDrawingMLChartImporter(com.tf.spreadsheet.doc.Spreadsheet doc,
            com.tf.io.CachedZipFile cxl, String fileName, com.tf.spreadsheet.doc.Sheet sheet,
            com.rensanor.io.DocumentSession session)
            throws com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;

    /**
     * 대상 xlsx package로 부터 테마를 import 하는 Task를 생성한다.
     * 
     * 
     * @param zip
     *            <code>com.tf.io.CachedZipFile</code> 대상 xlsx 넣는다.
     * @param filePath
     *            <code>java.lang.String</code>
     * @param sheetIn
     *            <code>com.tf.spreadsheet.doc.Spreadsheet</code>
     * @param session
     *            <code>com.rensanor.io.DocumentSession</code>
     * @return 테마를 import 하는 <code>ThemeImporter</code> 객체
     * @throws com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException
     * @see com.tf.spreadsheet.doc.Spreadsheet
     */
    public abstract ThemeImporter createThemeImporter(com.tf.io.CachedZipFile zip, String filePath,
            com.tf.spreadsheet.doc.Spreadsheet sheetIn, com.rensanor.io.DocumentSession session)
            throws com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
}
