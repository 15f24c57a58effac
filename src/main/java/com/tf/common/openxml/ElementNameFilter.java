package com.tf.common.openxml;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the SAX events of the elements with the given names; a handler dispatches each element
 * to the filter registered for its name. Events a filter does not override are ignored.
 */
public abstract class ElementNameFilter {

    /** The element names this filter handles. */
    protected final String[] names;

    public ElementNameFilter(String[] names) {
        this.names = names;
    }

    public void startElement(String localName, Attributes attrs) throws SAXException {
    }

    public void endElement(String localName) {
    }

    /**
     * The name of the element that encloses the current one, given the reader's stack of open
     * element names (the current element on top); "" at the root.
     */
    protected static String getParentTagName(Stack<String> tagContext) {
        return tagContext.size() < 2 ? "" : tagContext.get(tagContext.size() - 2);
    }
}
