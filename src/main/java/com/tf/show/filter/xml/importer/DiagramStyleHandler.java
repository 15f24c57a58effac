/*
 * Marks the reader as inside a diagram node while this element is open. On start it also stores a
 * PresLayoutKey, built from the "name" and "styleLbl" attributes, as the reader's current diagram
 * point.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Tracks the name and style label of a diagram node.
 */
final class DiagramStyleHandler extends BaseHandler
{
    public DiagramStyleHandler(PptxSlideReader context)
    {
        super(context, new String[0]);
    }

    @Override 
    public final void endElement(String name)
    {
        context.setInDiagramNode(false);
    }
    
    @Override
    public final void startElement(String name, Attributes attributes)
    {
        context.setInDiagramNode(true);
        
        String layoutName = attributes.getValue("name");
        String styleLbl = attributes.getValue("styleLbl");
        if (layoutName != null) {
            // A missing style label becomes an empty string. An element with no "name" leaves
            // currentDiagramPoint as it was.
            styleLbl = (styleLbl == null) ? "" : styleLbl;
            PresLayoutKey dpoint = new PresLayoutKey(context, layoutName, styleLbl);
            context.currentDiagramPoint = dpoint;
        }
    }
}
