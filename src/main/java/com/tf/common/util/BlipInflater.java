package com.tf.common.util;

import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a zlib-compressed picture (the metafile blips of Office drawing records) into a binary of
 * the document's session.
 */
public final class BlipInflater {
    private BlipInflater() {
    }

    /**
     * @param cacheId the key under which the inflated picture is kept in the session's cache, so a
     *                second call reuses it; null keeps it in a temporary file of the session
     */
    public static RoBinary inflate(RoBinary deflated, String cacheId, DocumentSession session) {
        InputStream in = new InflaterInputStream(deflated.openStream());
        try {
            return cacheId == null ? RoBinary.createFromStream(session, in) : RoBinary.createCached(in, cacheId, session);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
