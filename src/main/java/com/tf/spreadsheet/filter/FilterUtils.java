/*
 * Turns drawing object ids into dense shape indexes, picks a numeric format code from a file
 * extension, and loads an external workbook. Both loaders take an import filter factory and a
 * document source from the active CalcEngine's attributes and attach a DocumentContext to the
 * source's Spreadsheet. They then hand the filter a FilterContext for the path and run it.
 * importBook opens its own session from the file URL and lets IOException escape; loadExternBook
 * uses the caller's session and turns any failure into a logged null.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IShape;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.WorkbookContext;
import com.tf.spreadsheet.doc.util.Source;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.IOleFileSystemFactory;
import com.rensanor.ole.OleFileSystemFactory;

import java.io.IOException;
import java.util.Locale;

public final class FilterUtils
{

    public static int getMappedShapeId(DrawingContext nCurDrawingContext, int objid)
    {
        DrawingIDMap idmap= nCurDrawingContext.getIdMap();
        // Ids are grouped in clusters of 1024, so objid 3077 is cluster 3, slot 5.
        int nCluster = objid/1024;
        int[] clusters = idmap.getClusterNumbers( idmap.getContainer(Integer.valueOf(nCluster)));
        int nOffset = 0;
        // Counts the cluster numbers below this one. With clusters {1, 3}, objid 3077 gets offset
        // 1 and maps to 1*1024 + 5 = 1029.
        for ( int a=0; a<clusters.length; a++)
        {
            if ( clusters[a] < nCluster)
                nOffset++;
        }
        return nOffset*1024 + (objid%1024);
    }
    public static int getShapeIndex(DrawingContext context,
            IShape pShape)
    {
        int nShapeIdx = 0;
        // An explicit linked-object id takes precedence over the mapped shape ID.
        if(pShape.isDefined(IShape.LINKED_OBJECT_ID))
        {
            nShapeIdx = pShape.getIntProperty(IShape.LINKED_OBJECT_ID);
        }
        else
        {
            // Without a linked-object id, the raw shape ID is narrowed to int and renumbered
            // through the cluster map.
            nShapeIdx = (int)pShape.getShapeID();
            nShapeIdx = getMappedShapeId(context,nShapeIdx);
        }
        return nShapeIdx;
    }

    /**
     * Returns the I/O format code for the extension of the given file name.
     * Unknown extensions give the Excel format code.
     * @param fileName
     * @return format code
     */
    public static int getFormatForFileName(String fileName)
    {
        // Lower-cased with Locale.US so matching ignores case without depending on the default
        // locale's case rules; a null name throws NullPointerException.
        String lowerFileName = fileName.toLowerCase(Locale.US);

        if (lowerFileName.endsWith(".xls"))
        {
            return 201;
        }
        else if (lowerFileName.endsWith(".csv"))
        {
            return 211;
        }
        else if (lowerFileName.endsWith(".txt"))
        {
            return 212;
        }
        else if (lowerFileName.endsWith(".xml"))
        {
            return 213;
        }
        else if (lowerFileName.endsWith(".htm") || lowerFileName.endsWith(".html"))
        {
            return 214;
        }
        else if (lowerFileName.endsWith(".xlsx") || lowerFileName.endsWith(".cell"))
        {
            return 203;
        }
        else if (lowerFileName.endsWith(".ods") || lowerFileName.endsWith(".ots"))
        {
            return 216;
        }
        else if (lowerFileName.endsWith(".xlt"))
        {
            return 202;
        }
        else if (lowerFileName.endsWith(".xltx"))
        {
            return 204;
        }
        else if (lowerFileName.endsWith(".xlsm"))
        {
            return 205;
        }
        return 201;
    }

    public static final Spreadsheet importBook(WorkbookContext context, ReferenceTable ref) throws IOException
    {
        String resolvedPath = ref.getSourceName();

        // The session is keyed by the file's URL string, built from the same path that is later
        // given to the filter.
        DocumentSession ds = DocumentSession.createSession(new XFile(resolvedPath).toURL().toString());
        CalcEngine context2 = CalcEngine.getActiveInstance();
        ImportFilterFactory filterFactory = (ImportFilterFactory)context2.getAttribute("importFilterFactory");
        Source bookSource = (Source)context2.getAttribute("documentFactory");
        Spreadsheet externBook = (Spreadsheet) bookSource.getValue();
        // The context is created first because the lines below fetch it through getContext to set
        // the file path.
        DocumentContext.createWithSession(externBook, ds);

        getFormatForFileName(resolvedPath);

        SpreadsheetRecordReader fileFilter = filterFactory.createFilter();

        DocumentContext.getContext(externBook).setFilePath(resolvedPath);

        FilterContext fileFilterContext = new FilterContext(new XFile(resolvedPath));

        fileFilter.setFileFilterContext(fileFilterContext);
        // On success the filter's own book replaces the one taken from the document source; on
        // failure that source book is returned.
        if (fileFilter.doFilter())
        {
            externBook = fileFilter.getBook();
        }

        DocumentContext.removeContext(externBook);

        return externBook; 
    }

    public static final Spreadsheet loadExternBook(String path, DocumentSession docSession)
    {
        try
        {
            CalcEngine calcEngine = CalcEngine.getActiveInstance();
            ImportFilterFactory filterFactory = (ImportFilterFactory)calcEngine.getAttribute("importFilterFactory");
            Source bookSource = (Source)calcEngine.getAttribute("documentFactory");
            getFormatForFileName(path);
            Spreadsheet book = (Spreadsheet)bookSource.getValue();
            DocumentContext.createWithSession(book, docSession);
            SpreadsheetRecordReader fileFilter = filterFactory.createFilter();

            DocumentContext.getContext(book).setFilePath(path);
            FilterContext fileFilterContext = new FilterContext(new XFile(path));
            fileFilter.setFileFilterContext(fileFilterContext);
            // Unlike importBook, this path leaves the document context in place on the returned
            // book.
            return (fileFilter.doFilter()) ? fileFilter.getBook() : book;
        }
        catch (Exception localException)
        {
            // Every exception from the attribute lookups, the casts or the filter run ends here
            // and the method returns null.
            TFLog.error(TFLog.Category.CALC, "cannot load extern book.", localException);
        }
        return null;
    }

    public static final IOleFileSystem openOleFileSystem(RoBinary bin, DocumentSession docSession)
    {
        IOleFileSystemFactory factory = OleFileSystemFactory.getShared();

        try
        {
            // An IOException from opening is rethrown unchecked with the original as its cause, so
            // callers need no throws clause.
            return factory.openFileSystem(bin, docSession);

        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }

    }
}
