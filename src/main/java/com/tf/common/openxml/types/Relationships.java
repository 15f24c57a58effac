/*
 * Holds the relationships of one relationships part, keyed by Id, with the part's URI as the base
 * for resolving targets. Several Ids may point at one shared Relationship object. Type lookups
 * compare URI strings case-insensitively and scan in HashMap order.
 */
package com.tf.common.openxml.types;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Relationships {
    public HashMap<String, Relationship> relationshipsById = new HashMap<>();
    /**
     * Package-private; Relationship.resolveTarget reads it when resolving targets.
     */
    URI baseUri;

    /**
     * With several matches, which one comes first depends on HashMap order, not document order.
     */
    public final Relationship getFirstRelationshipByType(URI uri) {
        Iterator<Relationship> it = this.relationshipsById.values().iterator();
        while (it.hasNext()) {
            Relationship relationship = it.next();
            if (relationship.typeUri.toString().equalsIgnoreCase(uri.toString())) {
                return relationship;
            }
        }
        return null;
    }

    public Relationships(URI uri) {
        this.baseUri = uri;
    }

    public final Relationship getRelationship(String str) {
        return this.relationshipsById.get(str);
    }

    /**
     * An object shared by several Ids appears once per Id.
     */
    public final Relationship[] getAllRelationships() {
        Relationship[] relationshipArr = new Relationship[this.relationshipsById.size()];
        this.relationshipsById.values().toArray(relationshipArr);
        return relationshipArr;
    }

    public final Relationship[] getRelationshipsByType(URI uri) {
        Iterator<Relationship> it = this.relationshipsById.values().iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            Relationship relationship = it.next();
            if (relationship.typeUri.toString().equalsIgnoreCase(uri.toString())) {
                arrayList.add(relationship);
            }
        }
        // No match returns null, not an empty array, so callers must check.
        if (arrayList.size() <= 0) {
            return null;
        }
        Relationship[] relationshipArr = new Relationship[arrayList.size()];
        arrayList.toArray(relationshipArr);
        return relationshipArr;
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[Relationships : " + this.baseUri + "]\n");
        // Lines follow the HashMap's key order, one tab-indented entry per Id.
        Iterator it = this.relationshipsById.keySet().iterator();
        while (it.hasNext()) {
            stringBuffer.append("\t" + this.relationshipsById.get(it.next()) + "\n");
        }
        return stringBuffer.toString();
    }
}
