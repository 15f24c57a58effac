package com.tf.common.openxml.handler;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.types.Item;
import com.tf.common.openxml.types.ItemList;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

/**
 * Reads the custom properties part (docProps/custom.xml) of an OOXML package: each property's
 * name and the text of its value element.
 */
public class CustomPropertiesReader {

    /** The properties of the part, or null when the package has no such part. */
    public ItemList read(CachedZipFile archive, String part) throws SAXException, IOException {
        if (!archive.hasEntry(part)) {
            return null;
        }
        final ItemList list = new ItemList();
        InputStream in = archive.openStream(part);
        try {
            SAXParser parser = OpenXmlStrings.acquireParser();
            parser.parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();
                private Item current;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) {
                    String name = localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
                    if (name.equals("property")) {
                        current = new Item();
                        current.name = attrs.getValue("name");
                        list.items.add(current);
                    }
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    String name = localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
                    if (name.equals("property")) {
                        current = null;
                    } else if (current != null && current.value == null) {
                        current.value = text.toString();
                    }
                }
            });
            OpenXmlStrings.releaseParser(parser);
        } finally {
            in.close();
        }
        return list;
    }
}
