/*
 * Fills the bevel settings of the 3D format held in the shared state. Defaults are written first,
 * then any w, h or prst attribute present overrides them.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

/**
 * bevel <b>CT_Shape3DBevel</b> element handler
 */
final class BevelTopHandler extends BaseShapeHandler {
    
    public BevelTopHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attribute) {
        // default
        Shape3DFormat shape3D = getState().shape3D;
        // A missing attribute keeps these defaults: bevel depth and depth value both take
        // DefaultValues.DEFAULT_LINE_WIDTH, and the texture name becomes "circle".
        Long defaultDepth = DefaultValues.DEFAULT_LINE_WIDTH;
        shape3D.setBevelDepth(defaultDepth);
        shape3D.setDepthValue(defaultDepth.longValue());
        shape3D.setTextureName("circle");
        
        // w and h go through Long.parseLong, so a non-numeric value throws NumberFormatException.
        if(attribute.getValue("w") != null) {
            shape3D.setBevelDepth(Long.parseLong(attribute.getValue("w")));
        }
        if(attribute.getValue("h") != null) {
            shape3D.setDepthValue(Long.parseLong(attribute.getValue("h")));
        }
        // The prst string is stored as the texture name without any mapping.
        if(attribute.getValue("prst") != null) {
            String preset = attribute.getValue("prst");
            shape3D.setTextureName(preset);
        }
    }
}
