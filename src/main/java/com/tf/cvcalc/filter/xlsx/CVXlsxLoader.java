/*
 * Loads an xlsx workbook into a FilterWorkbook. setFileFilterContext must run first to supply the
 * binary or a file path. doFilter then opens the source and decrypts it when it is an encrypted
 * compound file, using the context's filePath value for the check. It opens the zip package and
 * delegates parsing to a CVXlsxImporter. Progress and unsupported-feature queries go to that
 * importer once it exists, with fixed defaults before that.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.base.DebugLog;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.util.DocumentUtil;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.format.CellFormatSource;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterLabel;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.RoBinary;
import com.rensanor.io.DocumentSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CVXlsxLoader implements IProgressCheckable, CellFormatSource, SpreadsheetRecordReader {

    private final FilterWorkbook book;
    private final DocumentSession session;
    
    private RoBinary binary;
    private FilterContext context;
    
    private CVXlsxImporter reader;
    
    private String filePath;
    
    @Override
    public FilterWorkbook getBook() {
        return book;
    }

    /**
     * The book and the shared memory manager are initialised here, before any filter call.
     */
    public CVXlsxLoader(FilterWorkbook book, DocumentSession session) {
        this.book = book;
        this.session = session;
        book.initialize();
        CalcMemoryManager.getInstance().init(false);
    }
    
    /**
     * doFilter calls this factory hook, so a subclass can override it to supply another importer.
     */
    public CVXlsxImporter createXlsxImporetr(FilterWorkbook book, CachedZipFile xlsxZipFile, DocumentSession session) throws PartNotFoundException {
        return new CVXlsxImporter(book, xlsxZipFile, session);
    }
    
    @Override
    public boolean doFilter() throws IOException {

        book.getWorkbook().execute();

        // The file at filePath is read lazily, only when the context carried no binary.
        if (binary == null) {
            binary = RoBinary.ofFile(new File(filePath));
        }

        // The stream is used only to test for the compound-file signature and is closed before the
        // binary is used again.
        InputStream in = binary.openStream();
        boolean isCompoundFile;
        try {
            isCompoundFile = DocumentUtil.isCompoundFile(in);
        } finally {
            in.close();
        }

        // Both checks must hold before decryption starts. A null filePath on the context aborts
        // with CVPasswordCheckException.
        if (isCompoundFile && OleDocumentDecryptor.isEncryptionFormat(binary, session)) {

            if (context.filePath == null) {
                throw new CVPasswordCheckException();
            }

            OleDocumentDecryptor decipherer = new OleDocumentDecryptor(binary, session);
            // On success the decrypted binary replaces the original, which is released first. A
            // false result from open raises IllegalPasswordException.
            if (decipherer.open(context.filePath)) {
                RoBinary decrypted = decipherer.decryptPackage();
                binary.release();
                binary = decrypted;
            } else {
                throw new IllegalPasswordException(context.filePath);
            }
        }

        CachedZipFile xlsxZipFile = CachedZipFile.open(binary);
        
        binary.release();
        
        // The zip is closed in finally whether the import succeeds, throws, or fails with
        // PartNotFoundException. That exception is printed only in debug mode and leads to a false
        // return.
        try {
            reader = createXlsxImporetr(book, xlsxZipFile, session);
            return reader.doImport();
        } catch (PartNotFoundException e) {
            if (DebugLog.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            xlsxZipFile.close();
        }
        return false;
    }
    
    public RoBinary getBytes() {
        return binary;
    }

    public List getCriticalUnSupportedList() {
        if (reader != null) {
            return reader.getCriticalUnsupportedList();
        }
        return null;
    }

    public FilterLabel[] getDynamicLossList() {
        return null;
    }

    @Override
    public int getPreferredExportFilterID() {
        return 254;
    }

    @Override
    public int getProgressMax() {
        // Before doFilter creates the reader, progress reports a range of 0 to 100 with value 0.
        if (reader != null) {
            return reader.getProgressMax();
        }
        return 100;
    }

    @Override
    public int getProgressMin() {
        if (reader != null) {
            return reader.getProgressMin();
        }
        return 0;
    }

    @Override
    public int getProgressValue() {
        if (reader != null) {
            return reader.getProgressValue();
        }
        return 0;
    }

    public FilterLabel[] getStaticLossList() {
        return null;
    }

    @Override
    public List getUnSupportedList() {
        if (reader != null) {
            return reader.getUnsupportedList();
        }
        return null;
    }

    @Override
    public void setFileFilterContext(FilterContext context) {
        this.context = context;
        
        // A context binary takes precedence. The name is kept as filePath only when the context
        // has no binary.
        binary = context.binary;
        if (binary == null) {
            filePath = context.getName();
        }
    }
}
