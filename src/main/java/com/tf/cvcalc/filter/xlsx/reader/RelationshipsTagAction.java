/*
 * Creates a fresh Relationships collection for the importer when the root element starts, using
 * the part name as its URI.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.Relationships;

import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.Attributes;

class RelationshipsTagAction extends TagAction {
    final RelationshipImporter importer;

    RelationshipsTagAction(RelationshipImporter importer) {
        this.importer = importer;
    }

    public void start(String a_qName, Attributes a_attributes) {
        try {
            importer.rels = new Relationships(new URI(importer.fullName));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void end(String a_qName, Attributes a_attributes) {
    }
}
