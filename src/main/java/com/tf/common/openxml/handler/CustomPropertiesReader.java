package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.Item;
import com.tf.common.openxml.types.ItemList;
import com.tf.io.CachedZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.io.IOException;

/**
 * Reads the custom properties part (docProps/custom.xml) of an OOXML package: each property's
 * name and the text of its value element.
 */
public class CustomPropertiesReader {

    /** The properties of the part, or null when the package has no such part. */
    public ItemList read(CachedZipFile archive, String part) throws SAXException, IOException {
        final ItemList list = new ItemList();
        boolean found = new ElementTextHandler() {
            private Item current;

            @Override
            protected void elementStarted(String name, Attributes attrs) {
                if (name.equals("property")) {
                    current = new Item();
                    current.name = attrs.getValue("name");
                    list.items.add(current);
                }
            }

            @Override
            protected void elementEnded(String name, String text) {
                if (name.equals("property")) {
                    current = null;
                } else if (current != null && current.value == null) {
                    current.value = text;
                }
            }
        }.parse(archive, part);
        return found ? list : null;
    }
}
