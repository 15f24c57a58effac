/*
 * Provides one shared ImporterFactory that creates importers for a zip-based spreadsheet package:
 * one for the workbook, one for a named chart part on a given sheet, and one for a named theme
 * part. Each factory method only builds its importer from the arguments it receives, so each call
 * returns a new importer.
 */
package com.tf.cvcalc.filter.facade;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.StandaloneThemeImporter;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.StandaloneDrawingMLChartImporter;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ChartImporter;
import com.tf.spreadsheet.dex.ImporterFactory;
import com.tf.spreadsheet.dex.SpreadsheetImporter;
import com.tf.spreadsheet.dex.ThemeImporter;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.rensanor.io.DocumentSession;

/**
 * this class is file format processor. The viewer application can use this
 * class for loading file format. It is Modules' Facade.
 */
public class CCViewerFilter implements ImporterFactory {

    /** the instance */
    private static CCViewerFilter instance;

    /**
     * constructor.
     */
    private CCViewerFilter() {
    }

    /**
     * It is getter method for instance.
     * 
     * @return the shared instance
     */
    public static CCViewerFilter getInstance() {

        // Locking on the class object makes the null check and the creation atomic, so concurrent
        // first calls still create only one instance; the lock is taken on every call.
        synchronized (CCViewerFilter.class) {
            if (instance == null) {
                instance = new CCViewerFilter();
            }
        }
        return instance;
    }

    @Override
    public SpreadsheetImporter createCVXlsxImporter(Spreadsheet book, CachedZipFile zipArchive,
            DocumentSession session) throws PartNotFoundException {
        // Only this constructor can raise the declared PartNotFoundException, which reaches the
        // caller unchanged.
        return new CVXlsxImporter(book, zipArchive, session);
    }

    @Override
    public ChartImporter createDrawingMLChartImporter(Spreadsheet book, CachedZipFile zipArchive, String chartPartName,
            Sheet sheet, DocumentSession session) throws PartNotFoundException {
        return new StandaloneDrawingMLChartImporter(book, zipArchive, chartPartName, sheet, session);
    }

    @Override
    public ThemeImporter createThemeImporter(CachedZipFile zipArchive, String themPart, Spreadsheet book,
            DocumentSession session) throws PartNotFoundException {
        // Unlike the other two methods, the theme importer takes the archive before the book, and
        // that order is passed straight through.
        return new StandaloneThemeImporter(zipArchive, themPart, book, session);
    }

}
