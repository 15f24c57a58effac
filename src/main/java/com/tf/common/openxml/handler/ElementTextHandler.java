package com.tf.common.openxml.handler;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

/**
 * Reads a package part's elements and hands each element's text over, by its local name, when the element ends
 * (the properties parts: core, application and custom properties).
 */
public abstract class ElementTextHandler extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();

    /** Parses the part through this handler; false when the package has no such part. */
    public boolean parse(CachedZipFile archive, String part) throws SAXException, IOException {
        if (!archive.hasEntry(part)) {
            return false;
        }
        InputStream in = archive.openStream(part);
        try {
            SAXParser parser = OpenXmlStrings.acquireParser();
            parser.parse(in, this);
            OpenXmlStrings.releaseParser(parser);
        } finally {
            in.close();
        }
        return true;
    }

    private static String localName(String localName, String qName) {
        return localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        elementStarted(localName(localName, qName), attrs);
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        elementEnded(localName(localName, qName), text.toString());
    }

    /** An element starts; its text is collected from here on. */
    protected void elementStarted(String name, Attributes attrs) {
    }

    /** An element ends with the text collected since the last element started. */
    protected abstract void elementEnded(String name, String text);
}
