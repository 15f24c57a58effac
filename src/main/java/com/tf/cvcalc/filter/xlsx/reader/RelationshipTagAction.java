/*
 * Turns each Relationship element into an entry in the importer's rels map, keyed by its Id. An
 * entry whose Id is already in the map, or whose construction throws URISyntaxException, is logged
 * as a warning and skipped, and parsing continues.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;

import java.net.URISyntaxException;
import java.util.Iterator;

import org.xml.sax.Attributes;

class RelationshipTagAction extends TagAction {
    final RelationshipImporter importer;

    RelationshipTagAction(RelationshipImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String a_qName, Attributes a_attributes) {
        try {
            String id = a_attributes.getValue("Id");
            String type = a_attributes.getValue("Type");
            String target = a_attributes.getValue("Target");
            String targetMode = a_attributes.getValue("TargetMode");
            // TargetMode defaults to Internal: an absent or empty attribute keeps the default, and
            // any other value replaces it.
            String mode = "Internal";

            if (targetMode != null && !targetMode.equals("")) {
                mode = targetMode;
            }

            Relationship r = new Relationship(id, type, target, mode);
            Relationships rels = importer.rels;
            if (rels.relationshipsById.containsKey(r.relationshipId)) {
                throw new DuplicatedRelationshipIdException();
            }

            // reuse an equal relationship that is already registered
            Relationship stored = r;
            // When an equal relationship is found, the new Id is mapped to that same instance, so
            // two Ids can share one object.
            Iterator<Relationship> iterator = rels.relationshipsById.values().iterator();
            while (iterator.hasNext()) {
                Relationship other = iterator.next();
                if (other.equals(r)) {
                    stored = other;
                    break;
                }
            }
            rels.relationshipsById.put(r.relationshipId, stored);

            // A target that contains the text tables anywhere flags the document through
            // fillUnsupportedList with UNSUPPORTED_TABLES.
            if (target.indexOf("tables") != -1) {
                importer.fillUnsupportedList(ContextKey.UNSUPPORTED_TABLES);
            }

        } catch (DuplicatedRelationshipIdException ex) {
            TFLog.warn(TFLog.Category.CALC, ex.getMessage(), ex);

        } catch (URISyntaxException ex) {
            TFLog.warn(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }
}
