package com.tf.common.openxml;

import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the parts of one OOXML package for its importers: a part by its name, or the part a
 * relationship id of a part's relationships points at as a binary (pictures and other media).
 */
public class PartCache {

    private final CachedZipFile archive;

    /** Binaries are copied out of the package once per part name when shared is set. */
    private final boolean shared;

    private final java.util.HashMap<String, RoBinary> binaries = new java.util.HashMap<String, RoBinary>();

    public PartCache(CachedZipFile archive, boolean shared) {
        this.archive = archive;
        this.shared = shared;
    }

    /** The stream of a part, by its name in the package without a leading slash. */
    public InputStream openStream(String partName) throws IOException {
        return archive.openStream(partName);
    }

    /** The part that relationship id of rels points at, copied into a binary of the session. */
    public RoBinary getBinary(Relationships rels, String id, DocumentSession session) throws IOException {
        Relationship rel = rels.getRelationship(id);
        if (rel == null) {
            return null;
        }
        String partName = rel.resolveTarget(rels).getPath();
        if (partName.startsWith("/")) {
            partName = partName.substring(1);
        }
        RoBinary binary = shared ? binaries.get(partName) : null;
        if (binary == null) {
            InputStream in = archive.openStream(partName);
            try {
                binary = RoBinary.createFromStream(session, in);
            } finally {
                in.close();
            }
            if (shared) {
                binaries.put(partName, binary);
            }
        }
        return binary;
    }
}
