/*
 * Reads a presentation while leaving slides to be loaded one at a time: read parses the package
 * through a PartialPptxHandler and registers this reader with PartialLoader, and load then parses
 * a single slide on request. Unlike PptxReader.read, the load task is left in the context and the
 * handler is not finished, and the handler stays in its field for load to reuse.
 */
package com.tf.show.filter.xml;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.util.LoadFilesTask;
import com.tf.io.CachedZipFile;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.importer.PackageConstants;
import com.tf.show.filter.xml.importer.PartialPptxHandler;
import com.tf.show.util.PartialLoader;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

/**
 * This implementation is used to partially load the slides besides loading presentation items.
 */
public class PartialPptxReader extends PptxReader implements com.tf.show.util.LoadFilesTask {
    
    /**
     * Returns false on any Throwable, including a handler that is not a PartialPptxHandler or read
     * not having run yet; the stack trace is printed only when debug logging is on.
     */
    @Override
    public final boolean load(int slideIndex, int filterPageIndex) {
        try{
            TFLog.warn(TFLog.Category.SHOW, "PptxReader.loadSlide.start:" + filterPageIndex );
            ((PartialPptxHandler)handler).loadSlide(filterPageIndex, PackageConstants.slideRel, PackageConstants.slideContentType);
            TFLog.warn(TFLog.Category.SHOW, "PptxReader.loadSlide.end:" + filterPageIndex );
            return true;
        }catch (Throwable e){
            if(DebugLog.isDebugEnabled()){
                e.printStackTrace();
            }
        }
        return false;
    }
    
	public PartialPptxReader(DocumentSession session) {
		super(session);
	}
	
	@Override
	public final void read(RoBinary bin, ShowDoc sd) throws ShowFilterException{
        if(!StorageHandlerFactory.isInitialized()){
            StorageHandlerFactory.initialize(bin);
        }
        
        // The zip comes from the load task registered for this context; a null result ends the
        // read with error 1006.
        LoadFilesTask loadTask = LoadFilesTask.forContext(context);
        CachedZipFile zip = (CachedZipFile) loadTask.getResult();
        if(zip == null){
            throw new ShowFilterException (1006);
        }
        
        // This reader becomes the handler held by PartialLoader before the document is parsed.
        PartialLoader.setHandler(this);
		handler = new PartialPptxHandler(zip, context);
		handler.listeners = listeners;
		handler.loadDocument(sd);
        document = handler.docProperties;
	}
}
