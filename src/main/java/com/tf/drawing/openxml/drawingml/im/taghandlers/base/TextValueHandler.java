/*
 * Base for handlers of text-only elements. Start clears the previous result, and end passes the
 * buffered characters to the subclass parse method before running the common end steps.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public abstract class TextValueHandler<ObjectType> extends ElementHandler<ObjectType> {
    public TextValueHandler() {
        super(null);
    }
    
    public abstract ObjectType parse (String s);
    
    @Override
    public void end(String uri) {
        object = parse(bufferedCharacters.toString());
        super.end(uri);
    }
    
    @Override
    public void start(String localName, Attributes attrs) {
        object = null;
    }
}
