package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Handles the DrawingML chart namespace inside a drawing part: the c:chart element of a graphic
 * frame names, by its r:id, the chart part that the preceding drawing importer registers as a
 * child importer for the frame's shape.
 */
public class DrawingMLChartElementImporter extends XMLPartImporter {

    private DrawingMLGeneralDrawingImporter precedingImporter;

    public DrawingMLChartElementImporter(XMLPartImporter parent, CachedZipFile zipFile, String partName, DocumentSession ds) throws PartNotFoundException {
        super(parent, zipFile, partName, ds);
    }

    public void setPrecedingImporter(DrawingMLGeneralDrawingImporter precedingImporter) {
        this.precedingImporter = precedingImporter;
    }

    public void initTagActions() {
    }

    public TagAction createTagAction(String qName) {
        if (qName.equals("chart")) {
            return new TagAction() {
                public void start(String localName, Attributes attributes) {
                    String rId = attributes.getValue("r:id");
                    if (rId != null && precedingImporter != null) {
                        precedingImporter.registerImporter(rId);
                    }
                }
            };
        }
        return null;
    }
}
