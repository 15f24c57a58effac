/*
 * Element handler that remembers the tag name it was started with. On end it first closes any
 * still-open child, then reports its own end to the parent under that name, and then detaches from
 * the parent.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public abstract class NamedElementHandler<ObjectType> extends ElementHandler<ObjectType> {

    protected String tagName = null;
    
    public NamedElementHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void end(String uri) {
        // Close a nested child first so it finishes before this handler reports its own end.
        if (child != null) {
            child.end(null);
        }
        parent.notifyElementEnd(tagName, this);
        
        // Detach only after the notification, because notifyElementEnd is called on the parent.
        setParent(null);
    }
    
    @Override
    public void start(String localName, Attributes attrs) {
        super.start(localName, attrs);
        
        tagName = localName;
    }
}
