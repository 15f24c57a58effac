/*
 * Handles the bgRef element. startElement records the idx attribute as a style matrix column
 * index. endElement builds a StyleRef from that index and from the fill color and alpha that
 * nested color elements leave in the shared handler state. It attaches the reference to the
 * current slide's background shape, drops that shape's own fill format and clears the shared fill
 * color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import org.xml.sax.Attributes;

/**
 * bgRef <b>CT_StyleMatrixReference</b> complex type
 */
final class BackgroundStyleRefHandler extends BaseShapeHandler {
    
    /**
     * The index into the style matrix. 
     */
    DrawingMLSTStyleMatrixColumnIndex styleMatrixIndex = null;
    
    public BackgroundStyleRefHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attribute) {
        // set style matrix index of the shape
        if(attribute.getValue("idx") != null) {
            styleMatrixIndex = DrawingMLSTStyleMatrixColumnIndex.parse(attribute.getValue("idx"));
        }
    }
    
    @Override
    public final void endElement(String name) {
        DrawingMLMSOColor shapeFillColor = getState().fillColor;
        
        ShowAutoShape shape = (ShowAutoShape) context.importer.currentSlide.getBackground();
        
        StyleRef styleRef = new StyleRef();
        // The index is the one read from the idx attribute in startElement.
        styleRef.refIdx = styleMatrixIndex.value;
        // The fill color gathered while the nested color elements were parsed is wrapped in a new
        // color object for the reference.
        styleRef.color = new DrawingMLMSOColor(shapeFillColor);
        styleRef.alpha = getState().getAlpha();
        shape.addStyleRef(StyleType.bgRef, styleRef);
        
        // The explicit fill format is removed so the background is described by the style
        // reference alone.
        shape.remove(IShape.FILL_FORMAT);
        
        // Clearing the shared fill color keeps later elements that use the same state from picking
        // up this color.
        getState().fillColor = null;
    }
    
}
