/*
 * Base node kept on TableStyleReader's element stack: each handler stores its element name, the
 * handler it is nested in and the shared reader, and receives onStart and onEnd calls, which do
 * nothing here.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

public class ElementHandler {
    String name;
    ElementHandler parent;

    protected TableStyleReader reader;

    public ElementHandler(String name, ElementHandler parent, TableStyleReader reader) {
        this.name   = name;
        this.parent = parent;
        this.reader = reader;
    }

    public void onEnd() { }

    public void onStart(Attributes atts) { }

    public final void logElement() {
        TFLog.debug(TFLog.Category.SHOW, toString());
    }

    @Override
    public String toString() {
        StringBuilder tmpString = new StringBuilder();
        tmpString.append("LocalName:");
        tmpString.append(name);
        tmpString.append(" / ParentName:");
        tmpString.append(parent.name);
        return tmpString.toString();
    }

}
