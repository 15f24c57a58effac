/*
 * Reads a binary presentation in partial mode: loads the persist directory, publishes it on the
 * session context under a fixed attribute key, and lets a PartialSlideParser create placeholder
 * masters, layouts and slides whose content is filled in later.
 */
package com.tf.show.filter.binary.partial;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.PptReader;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.util.PartialLoader;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

public class PartialPptReader extends PptReader {

    @Override
    public final void read(final RoBinary binary, final ShowDoc document) throws ShowFilterException {
        PersistDirectory directory = loadDirectory(binary);
        context.setAttribute("com.tf.show.persist.directory", directory);
        PartialSlideParser parser = new PartialSlideParser(directory, document, context);

        try {
            PartialLoader.setHandler(parser);
            parser.setListeners(listeners);
            parser.initImageCount();
            // Masters and layouts are listed before slides; loadMasterList moves their records
            // into the parser's id-keyed arrays before any slide placeholder exists.
            parser.loadMasterList();
            parser.loadSlideList();

        } catch (ShowFilterException e) {
            throw e;

        } catch (Exception e) {
            // Runtime failures propagate to the caller; any other failure is only printed, leaving
            // the document with whatever loaded before it.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            e.printStackTrace(System.err);
        }
    }

    public PartialPptReader(DocumentSession s) {
        super(s);
    }

}
