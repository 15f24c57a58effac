/*
 * Keeps two static maps from binary index to URI: one for master URIs and one for the rest. Access
 * goes through the class lock. register keeps the first URI given for each index. clear empties
 * both maps and resets initialized.
 */
package com.tf.show.common.image;

import java.net.URI;
import java.util.HashMap;

public final class UriRegistry {

    static HashMap<Integer, URI> uris = new HashMap<Integer, URI>();

    static HashMap<Integer, URI> sharedUris = new HashMap<Integer, URI>();

    public static void clear() {
        synchronized (UriRegistry.class) {
            uris.clear();
            sharedUris.clear();
            initialized = false;
        }
    }

    /**
     * Registers the URI for the binary index unless one is already registered.
     */
    public static void register(final int binaryIndex, final URI uri, final boolean isMasterURI) {
        synchronized (UriRegistry.class) {
            HashMap<Integer, URI> map = isMasterURI ? UriRegistry.sharedUris : UriRegistry.uris;
            // Later registrations for the same index are ignored. Example: registering 3 with URI
            // a and then with URI b keeps a.
            if (!map.containsKey(binaryIndex)) {
                map.put(binaryIndex, uri);
            }
        }

    }

    static boolean initialized;

    
}
