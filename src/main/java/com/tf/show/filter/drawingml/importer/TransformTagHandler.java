/*
 * Handles child elements of several containers, chosen by getElementName(). Under extLst it
 * appends an extension with its uri to the list created by ExtensionListTagHandler. Under xfrm it
 * reads the cx and cy extents into the coordinate space and the bounds, and under txXfrm it reads
 * them into the bounds only.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

/**
 * <p:spPr>
 * <a:xfrm>
 *   <a:off x="0" y="0"/>
 *   <a:ext cx="0" cy="0"/>
 * </a:xfrm>
 */
@SuppressWarnings("unchecked")
final class TransformTagHandler extends BaseShapeHandler {
    
    public TransformTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {        
        String elementName = getElementName();

        if (elementName.equals("extLst")) {
            String str;
            DrawingMLCTOfficeArtExtension ext = new DrawingMLCTOfficeArtExtension();

            str = atts.getValue("uri");
            if (str != null)
                ext.uri = str;
            
            // The extension list must already be in the state, and the entry is added even without
            // a uri.
            getState().extensionList.addExtension(ext);
            
        } else if (elementName.equals("xfrm")) {
            long cx = 0;
            long cy = 0;
            float width = 0;
            float height = 0;

            // Extents are whole EMU values, and a missing one stays 0. The bounds receive twips at
            // 635 EMU per twip, so a cx of 914400 becomes 1440.
            if (atts.getValue("cx") != null) {
                cx = Long.parseLong(atts.getValue("cx"));
                width = CSS2UnitValue.toTwips(Double.toString(cx), Unit.emu);
            }

            if (atts.getValue("cy") != null) {
                cy = Long.parseLong(atts.getValue("cy"));
                height = CSS2UnitValue.toTwips(Double.toString(cy), Unit.emu);
            }

            ShapeProperties props = getState();
            CoordinateSpace cdSpace = props.space;
            if (cdSpace != null) {
                // The coordinate space keeps the raw EMU values, not twips; the cast to int wraps
                // any value above Integer.MAX_VALUE.
                Rectangle rect = new Rectangle(0, 0, (int) cx, (int) cy);
                cdSpace.space = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(),
                        rect.getHeight());
            }

            FloatRectangularBounds bounds = props.bounds;
            // The bounds and the coordinate space are each updated only when the state holds one.
            if (bounds != null) {
                bounds.setWidth(width);
                bounds.setHeight(height);
            }
        } else if (elementName.equals("txXfrm")) {
            ShapeProperties props = getState();

            // txXfrm repeats the extent parsing but leaves the coordinate space alone, so a text
            // transform resizes only the bounds.
            float width = 0;
            float height = 0;
            if (atts.getValue("cx") != null) {
                width = CSS2UnitValue.toTwips(Double.toString(Long.parseLong(atts.getValue("cx"))), Unit.emu);
            }
            
            if (atts.getValue("cy") != null) {
                height = CSS2UnitValue.toTwips(Double.toString(Long.parseLong(atts.getValue("cy"))), Unit.emu);
            }

            FloatRectangularBounds bounds = props.bounds;
            if (bounds != null) {
                bounds.setWidth(width);
                bounds.setHeight(height);
            }
        }
    }
}
