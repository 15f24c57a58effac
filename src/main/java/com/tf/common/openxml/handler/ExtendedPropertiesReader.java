package com.tf.common.openxml.handler;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.io.CachedZipFile;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

/**
 * Reads the application properties part (docProps/app.xml) of an OOXML package.
 */
public class ExtendedPropertiesReader {

    /** The properties of the part, or null when the package has no such part. */
    public ExtendedProperties read(CachedZipFile archive, String part) throws SAXException, IOException {
        if (!archive.hasEntry(part)) {
            return null;
        }
        final ExtendedProperties props = new ExtendedProperties();
        InputStream in = archive.openStream(part);
        try {
            SAXParser parser = OpenXmlStrings.acquireParser();
            parser.parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attrs) {
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    String name = localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
                    String value = text.toString().trim();
                    if (name.equals("Company")) {
                        props.company = value;
                    } else if (name.equals("Manager")) {
                        props.manager = value;
                    } else if (name.equals("MMClips")) {
                        try {
                            props.mmClips = Integer.valueOf(value);
                        } catch (NumberFormatException e) {
                            // a malformed count is left unset
                        }
                    }
                }
            });
            OpenXmlStrings.releaseParser(parser);
        } finally {
            in.close();
        }
        return props;
    }
}
