/*
 * On contentPart, resolves the r:id relationship against the current relationships and sets the
 * reader's isDiagram flag when the target path contains "ink".
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.Relationships;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Detects content parts that refer to ink.
 */
final class InkContentHandler extends BaseHandler {

    public InkContentHandler(PptxSlideReader context) {
        super(context, new String[] { "contentPart" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final PptxSlideReader reader = context;

        // gets relationships
        final String relId = attrs.getValue("r:id");
        // A missing r:id leaves the flag untouched, and this handler only ever sets it to true.
        if (relId != null) {
            final Relationships rels = reader.pptxHandler.getCurrentRelationships();
            // An unknown relationship id gives a null path and no change.
            final URI relPath = rels.getRelationship(relId) != null
                    ? rels.getRelationship(relId).targetUri : null;
            if (relPath != null) {
                final String path = relPath.getPath();
                // This is a plain substring test anywhere in the path, so for example
                // "/ppt/ink/ink1.xml" matches.
                if (path != null && path.contains("ink")) {
                    reader.isDiagram = true;
                }
            }
        }
    }
}
