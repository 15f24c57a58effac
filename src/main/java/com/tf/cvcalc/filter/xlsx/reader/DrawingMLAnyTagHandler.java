/*
 * Reacts only to a "chart" element, passing its "id" attribute to the parent importer's
 * registerImporter; every other element, "rId" included, is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public class DrawingMLAnyTagHandler extends ElementHandler {

    DrawingMLGeneralDrawingImporter parentImporter;

    public DrawingMLAnyTagHandler(DrawingMLImportContext conetxt) {
        super(conetxt);
    }

    @Override
    public void end(String name) {
        super.end(name);
    }

    public void setParentImporter(DrawingMLGeneralDrawingImporter parentImporter) {
        this.parentImporter = parentImporter;
    }

    @Override
    public void start(String name, Attributes attributes) {
        if (name.equals("rId")) {

        } else if (name.equals("chart")) {
            String rId = attributes.getValue("id");
            // A chart element without an id attribute is skipped, so nothing is registered for it.
            if (rId == null) return;
            // parentImporter is dereferenced here, so setParentImporter must be called before any
            // chart element arrives.
            parentImporter.registerImporter(rId);
        }
    }
}
