/*
 * Parses one relationships part from the cached zip into the Relationships object held in rels.
 * initTagActions maps the Relationships element to an action that creates rels from the part name.
 * It maps each Relationship element to an action that adds an entry, so rels must exist before any
 * entry arrives.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

public class RelationshipImporter extends XMLPartImporter {
    /**
     * Part name, used both to open the stream and as the base URI of rels.
     */
    String fullName;
    Relationships rels;

    public RelationshipImporter(XMLPartImporter xmlPartImporter, CachedZipFile zipFile, String partName, DocumentSession ds) throws PartNotFoundException {
        super(xmlPartImporter, zipFile, partName, ds);
        fullName = partName;
    }

    public void initTagActions() {
        actions.put("Relationships", new RelationshipsTagAction(this));
        actions.put("Relationship", new RelationshipTagAction(this));
    }

    public TagAction createTagAction(String a_qName) {
        return null;
    }

    public InputStream getInputStream() throws IOException {
        return cache.openStream(fullName);
    }

    public String getURI() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    }

    public void initRelationships() {

    }

    public Relationships getRelationships() {
        return rels;
    }
}
