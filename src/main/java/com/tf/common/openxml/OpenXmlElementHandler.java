package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Takes the elements of one namespace (or one part) that an OpenXML part reader hands on: the
 * start and end of each element, by namespace and local name, and the text between.
 */
public interface OpenXmlElementHandler {
    void start(String namespaceURI, String localName, Attributes attributes) throws SAXException;

    void end(String namespaceURI, String localName);

    void charactersForNsHandler(char[] ch, int start, int length) throws SAXException;
}
