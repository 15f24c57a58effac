/*
 * Acts as a catch-all handler for DrawingML elements that have no handler of their own.
 * getNewHandler hands back this same instance for every child name, so a whole subtree of unknown
 * tags is consumed by one object. Its start only writes a trace entry, and its end does nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * This class is intended to override ElementHandler.getNewHandler() to parse
 * unknown OOXML tags in DrawingML.
 */
public class DrawingMLCTTagGeneralHandler extends ElementHandler {
    ZipFile archive;
    DrawingMLSpreadsheetImporter parentImporter;

    public DrawingMLCTTagGeneralHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void end(String name) {
    }

    @Override
    public ElementHandler getNewHandler(String name) {
        // Returning this rather than a new handler means every nested element, whatever its name,
        // is routed to start below.
        return this;
    }

    public void setArchive(ZipFile archive) {
        this.archive = archive;
    }

    public void setParentImporter(DrawingMLSpreadsheetImporter parentImporter) {
        this.parentImporter = parentImporter;
    }

    @Override
    public void start(String name, Attributes attributes) {
        // Unknown tags are traced, not rejected, so the import continues past them.
        TFLog.trace(TFLog.Category.CALC, name + " handler doesn't exist.");
    }
}
