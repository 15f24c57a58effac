/*
 * Imports a whole presentation package in one pass: read takes the zip from the context's load
 * task, has a PptxHandler parse it into the ShowDoc, and keeps the resulting document properties,
 * which getModel returns.
 */
package com.tf.show.filter.xml;

import com.tf.common.util.LoadFilesTask;
import com.tf.io.CachedZipFile;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.importer.PptxHandler;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

public class PptxReader extends AbstractShowReader {

    PptxHandler handler;
    DocumentProperties document;

    /**
     * Creates an instance of PptxReader
     * 
     * @param session
     */
    public PptxReader(DocumentSession session) {
        super(session);
    }

    @Override
    public final DocumentProperties getModel() {
        return document;
    }

    @Override
    public void read(RoBinary bin, ShowDoc sd) throws ShowFilterException {
        // Storage handling is initialized from the first binary read and not initialized again
        // afterwards.
        if (!StorageHandlerFactory.isInitialized()) {
            StorageHandlerFactory.initialize(bin);
        }

        // load zip file
        LoadFilesTask loadTask = LoadFilesTask.forContext(context);
        // Removing the task before the zip is checked drops it from the context even when the read
        // then fails.
        LoadFilesTask.remove(context);
        CachedZipFile zip = (CachedZipFile) loadTask.getResult();

        if (zip == null) {
            throw new ShowFilterException(1006);
        }

        handler = new PptxHandler(zip, context);
        handler.listeners = listeners;
        handler.loadDocument(sd);
        document = handler.docProperties;
        // Called as the last step, after the document properties have been captured.
        handler.finish();
    }
}
