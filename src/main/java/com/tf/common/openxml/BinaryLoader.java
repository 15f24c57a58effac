package com.tf.common.openxml;

import com.tf.common.openxml.types.Relationships;
import com.tf.io.IoUtil;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the part that a relationship id names (a picture, a media file) into a binary.
 */
public final class BinaryLoader {

    private final OpenXmlPackageReader reader;

    BinaryLoader(OpenXmlPackageReader reader) {
        this.reader = reader;
    }

    /**
     * Returns the part's bytes, or null when the id is unknown or its part is missing. The session
     * the document is read in is accepted for callers that keep large parts in its files; the part
     * is held in memory here.
     */
    public RoBinary loadBinary(Relationships rels, String id, DocumentSession session) throws IOException {
        InputStream in = reader.getPartStream(rels, id, null, null);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtil.copy(in, out);
            return RoBinary.ofBytes(out.toByteArray());
        } finally {
            in.close();
        }
    }
}
