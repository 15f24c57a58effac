/*
 * On each element it receives, marks the shape currently being built as ink-typed and switches its
 * fill off.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementNameFilter;
import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;

final class CommentShapeHandler extends ElementNameFilter {
    
    final VmlShapeHandler context;
    
    public CommentShapeHandler(VmlShapeHandler context) {
        super(new String[]{"iscomment"});
        this.context = context;
    }
    
    @Override
    public final void startElement(String localName, Attributes attrs) {
        context.curShape.setInkType(true);
        
        // The cast assumes the current shape is a DefaultShape; any other IShape throws
        // ClassCastException.
        DefaultShape shape = (DefaultShape)context.curShape;
        shape.setFillOK(false);
    }
}
