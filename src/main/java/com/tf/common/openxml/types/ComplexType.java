package com.tf.common.openxml.types;

import org.xml.sax.Attributes;

/**
 * Base of the complex XML types the importers read attribute by attribute.
 */
public class ComplexType {

    /**
     * Whether the attribute is present: by namespace and local name, or by its plain name when
     * uri is null.
     */
    public static boolean hasAttribute(String uri, String localName, Attributes attrs) {
        if (attrs == null) {
            return false;
        }
        return (uri == null ? attrs.getValue(localName) : attrs.getValue(uri, localName)) != null;
    }
}
