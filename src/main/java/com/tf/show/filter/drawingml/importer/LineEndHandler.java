/*
 * Maps the attributes of a headEnd or tailEnd element onto the line format in shared state. type,
 * w and len are each translated to an integer code and written to the start arrow for headEnd or
 * the end arrow for tailEnd. An unknown type becomes 0, the same code as "none". An unknown width
 * or length leaves the current setting untouched.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

/**
 * arrowhead <b>CT_LineEndProperties</b> complex type
 */
final class LineEndHandler extends BaseShapeHandler {
    
    public LineEndHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attribute) {
        
        // The line format must already be in shared state; this handler only writes into it.
        LineFormat lineFormat = getState().lineFormat;
        Integer arrowType;
        Integer arrowWidth;
        Integer arrowLength;
        
        // read arrowhead type
        if(attribute.getValue("type") != null) {
            String type = attribute.getValue("type");
            if("arrow".equals(type)) {
                // For example, type="stealth" on headEnd yields 2 and calls setStartArrow(2).
                arrowType = 5;
            } else if("diamond".equals(type)) {
                arrowType = 3;
            } else if("none".equals(type)) {
                arrowType = 0;
            } else if("oval".equals(type)) {
                arrowType = 4;
            } else if("stealth".equals(type)) {
                arrowType = 2;
            } else if("triangle".equals(type)) {
                arrowType = 1;
            } else {
                // An unrecognized type falls back to 0, the same code as "none".
                arrowType = 0;
            }
            
            // Any element name other than headEnd or tailEnd is parsed but writes nothing.
            if(name.equals("headEnd")) {
                lineFormat.setStartArrow(arrowType);
            } else if(name.equals("tailEnd")) {
                lineFormat.setEndArrow(arrowType);
            }
        }
        
        // read arrowhead width
        if(attribute.getValue("w") != null) {
            String width = attribute.getValue("w");
            if("lg".equals(width)) {
                // Widths use a three-step scale: sm 0, med 1, lg 2.
                arrowWidth = 2;
            } else if("med".equals(width)) {
                arrowWidth = 1;
            } else if("sm".equals(width)) {
                arrowWidth = 0;
            } else {
                // null marks an unknown width, which skips the setter below.
                arrowWidth = null;
            }
            
            if(arrowWidth != null) {
                if(name.equals("headEnd")) {
                    lineFormat.setStartArrowWidth(arrowWidth);
                } else if(name.equals("tailEnd")) {
                    lineFormat.setEndArrowWidth(arrowWidth);
                }
            }
        }
        
        // read arrowhead length
        if(attribute.getValue("len") != null) {
            String length = attribute.getValue("len");
            // Lengths use the same scale as widths, so len="med" on tailEnd calls
            // setEndArrowLength(1).
            if("lg".equals(length)) {
                arrowLength = 2;
            } else if("med".equals(length)) {
                arrowLength = 1;
            } else if("sm".equals(length)) {
                arrowLength = 0;
            } else {
                arrowLength = null;
            }
            
            if(arrowLength != null) {
                if(name.equals("headEnd")) {
                    lineFormat.setStartArrowLength(arrowLength);
                } else if(name.equals("tailEnd")) {
                    lineFormat.setEndArrowLength(arrowLength);
                }
            }
        }
    }
}
