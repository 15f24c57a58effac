/*
 * Picks a writer class name from a numeric filter type and builds that class by reflection through
 * the shared class loader, passing the session to its constructor. createWriter works out whether
 * the document is new or a template, then hands off to createWriterForFilter. A private static
 * flag, shared by every call and never cleared here, sends later PPTX output to the partial
 * writer. Any failure is logged at debug level, and the method returns null.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.rensanor.io.DocumentSession;

import java.lang.reflect.Constructor;

public final class ShowWriterFactory {

    // Once set, PPTX output goes through the partial writer.
    private static boolean fallbackUsed = false;
    
    /**
     * Creates an appropriate ShowWriter according to the filter type.
     * @param doc the document to write
     * @param session  the {@link DocumentSession} to write the stream.
     * @param filterType the filter type
     * @return an appropriate ShowWriter, or null if none can be created.
     */
    static final public ShowWriter createWriter(ShowDoc doc, DocumentSession session, int filterType) {
    	
    	DocumentContext context = DocumentContext.getContext(doc);
    	boolean createNew = context.isNewFile() || context.isTemplateFile();
        return createWriterForFilter(session, filterType, createNew);
    }    
    
    static final private ShowWriter createWriterForFilter(DocumentSession session, int filterType, boolean createNew) {

        String writerClassName = null;

        switch (filterType) {
        case 51:
            writerClassName = ShowFormat.PDF.writerClassName;
            break;
        case 52:
            writerClassName = ShowFormat.SVG.writerClassName;
            break;
        case 304:
        case 306:
            // The flag persists across calls: a 304 request for a new file sets it, so a later 306
            // request for an existing file also gets the partial writer.
            if (fallbackUsed || createNew) {
                writerClassName = ShowFormat.PPTX.partialWriterClassName;
                fallbackUsed = true;
            } else {
                writerClassName = ShowFormat.PPTX.writerClassName;
            }
            break;
        case 301:
        case 303:
            writerClassName = ShowFormat.PPT.writerClassName;
            // The PPT writer is chosen either way; the flag only affects later PPTX requests.
            if (createNew) {
                fallbackUsed = true;
            }
            break;
        case 308:
            writerClassName = ShowFormat.EMPTY.writerClassName;
            break;            
        }

        ShowWriter writer = null;
        String errorStr = null;
        if (writerClassName != null) {
            try {
                Class<?> clazz = ClassLoaderProvider.getClassLoader().loadClass(writerClassName);
                // getConstructor finds only a public constructor taking exactly a DocumentSession.
                Constructor<?> cs = clazz.getConstructor(new Class[] { DocumentSession.class });
                writer = (ShowWriter) cs.newInstance(new Object[] { session });
            } catch (Exception e) {
                // Any reflection or constructor failure lands here, and so does a failed cast to
                // ShowWriter; writer stays null.
                errorStr = "Fail to create ShowWriter. (" + writerClassName + ")";
            }
        } else {
            // Filter types without a case leave the name null and reach this branch.
            errorStr = "Don`t supported format by show. filterTyep = " + filterType;
        }

        if (errorStr != null) {
            TFLog.debug(Category.SHOW, errorStr);
        }
        return writer;
    }
}
