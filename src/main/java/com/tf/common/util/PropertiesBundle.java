/*
 * Serves resource lookups from a TFProperties table that the constructor loads from a stream, with
 * the inherited parent field as fallback. handleGetObject answers from the local table only.
 * getKeys merges local keys with the parent's, leaving out parent keys that the local table also
 * holds. The static getProperties accessor lets that merged enumeration read the enclosing
 * bundle's table.
 */
package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * A resource bundle backed by properties loaded from a stream.
 */
public final class PropertiesBundle extends AbstractResourceBundle {

    private TFProperties properties;

    public static TFProperties getProperties(PropertiesBundle bundle) {
        return bundle.properties;
    }

    /**
     * Returns the value for the given key.
     */
    @Override
    public final Object handleGetObject(String key) {
        return properties.get(key);
    }

    /**
     * This method return keys of this bundle, including parent.
     */
    @Override
    public final Enumeration<?> getKeys() {
        // Without a parent, the table's own key enumeration is returned unchanged.
        if (this.parent != null) {
            final Enumeration<?> keys = properties.keys();
            final Enumeration<?> parentKeys = parent.getKeys();

            return new Enumeration<Object>() {
                // Holds the key the next nextElement call will return, so the enumeration runs one
                // key ahead. Null means no key is pending.
                Object next = null;

                @Override
                public final boolean hasMoreElements() {
                    // The first call primes the lookahead. Calling nextElement before any
                    // hasMoreElements therefore returns null first.
                    if (this.next == null) {
                        nextElement();
                    }
                    return this.next != null;
                }

                @Override
                public final Object nextElement() {
                    Object temp = this.next;
                    // Local keys come first. Once they run out, parent keys already in the local
                    // table are skipped, so local {a} with parent {a, b} yields a then b.
                    if (!keys.hasMoreElements()) {
                        outer:
                        while (true) {
                            this.next = null;
                            while ((this.next == null) && parentKeys.hasMoreElements()) {
                                this.next = parentKeys.nextElement();
                                // skip parent keys that this bundle already has
                                if (PropertiesBundle.getProperties(PropertiesBundle.this)
                                        .containsKey(this.next)) {
                                    continue outer;
                                }
                            }
                            break;
                        }
                    } else {
                        this.next = keys.nextElement();
                    }

                    return temp;
                }
            };
        } else {
            return properties.keys();
        }
    }

    /**
     * Loads the properties from the given stream.
     */
    public PropertiesBundle(InputStream in) throws IOException {
        properties = new TFProperties();
        
        //  Load Properties           
        properties.load(in);
    }
}
