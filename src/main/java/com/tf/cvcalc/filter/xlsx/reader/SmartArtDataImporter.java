package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;

/**
 * Opens a SmartArt data part but registers no tag actions, so none of its elements are handled.
 */
public class SmartArtDataImporter extends XMLPartImporter {
    
    public SmartArtDataImporter(XMLPartImporter xmlPartImporter, CachedZipFile zipFile, String partName, DocumentSession ds) throws PartNotFoundException {
        super(xmlPartImporter, zipFile, partName, ds);
    }
    
    public void initTagActions() {

    }
    
    public TagAction createTagAction(String qName) {
        return null;
    }
}
