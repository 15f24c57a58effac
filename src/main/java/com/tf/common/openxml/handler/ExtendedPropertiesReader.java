package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.io.CachedZipFile;

import org.xml.sax.SAXException;

import java.io.IOException;

/**
 * Reads the application properties part (docProps/app.xml) of an OOXML package.
 */
public class ExtendedPropertiesReader {

    /** The properties of the part, or null when the package has no such part. */
    public ExtendedProperties read(CachedZipFile archive, String part) throws SAXException, IOException {
        final ExtendedProperties props = new ExtendedProperties();
        boolean found = new ElementTextHandler() {
            @Override
            protected void elementEnded(String name, String text) {
                String value = text.trim();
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
        }.parse(archive, part);
        return found ? props : null;
    }
}
