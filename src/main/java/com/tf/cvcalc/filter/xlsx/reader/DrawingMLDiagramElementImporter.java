package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Handles the DrawingML diagram namespace inside a drawing part: the dgm:relIds element of a
 * SmartArt graphic frame names its data, layout, quick style and colors parts (r:dm, r:lo, r:qs,
 * r:cs), which the preceding drawing importer registers as child importers for the frame's shape.
 */
public class DrawingMLDiagramElementImporter extends XMLPartImporter {

    private static final String[] REL_ATTRIBUTES = {"r:dm", "r:lo", "r:qs", "r:cs"};

    private DrawingMLGeneralDrawingImporter precedingImporter;

    public DrawingMLDiagramElementImporter(XMLPartImporter parent, CachedZipFile zipFile, String partName, DocumentSession ds) throws PartNotFoundException {
        super(parent, zipFile, partName, ds);
    }

    public void setPrecedingImporter(DrawingMLGeneralDrawingImporter precedingImporter) {
        this.precedingImporter = precedingImporter;
    }

    public void initTagActions() {
    }

    public TagAction createTagAction(String qName) {
        if (qName.equals("relIds")) {
            return new TagAction() {
                public void start(String localName, Attributes attributes) {
                    if (precedingImporter == null) {
                        return;
                    }
                    for (String name : REL_ATTRIBUTES) {
                        String rId = attributes.getValue(name);
                        if (rId != null) {
                            precedingImporter.registerImporter(rId);
                        }
                    }
                }
            };
        }
        return null;
    }
}
