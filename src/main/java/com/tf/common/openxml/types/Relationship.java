/*
 * Describes one package relationship: its Id, its type and target both as URI and as string, and
 * whether the target is internal or external. resolveTarget turns the target into a URI against
 * the owning Relationships' base URI. Equality ignores the Id, so entries with the same mode, type
 * and target compare equal.
 */
package com.tf.common.openxml.types;

import java.net.URI;
import java.net.URISyntaxException;

public final class Relationship {
    public int cachedHashCode = Integer.MIN_VALUE;
    public String relationshipId;
    public String targetString;
    public URI targetUri;
    public ST_TargetMode targetMode;
    public String typeString;
    public URI typeUri;

    public Relationship(String str, URI uri, URI uri2, ST_TargetMode sT_TargetMode) {
        this.relationshipId = str;
        this.typeUri = uri;
        this.targetUri = uri2;
        this.targetMode = sT_TargetMode;
        // The strings are derived from the URIs, and they are what the parser's duplicate check
        // compares.
        this.typeString = uri.toString();
        this.targetString = uri2.toString();
    }

    /**
     * Backslashes are normalized before parsing; TargetMode becomes External only for exactly
     * External, so null or external give Internal.
     */
    public Relationship(String str, String str2, String str3, String str4) throws URISyntaxException {
        this.relationshipId = str;
        this.typeString = str2.replaceAll("\\\\", "/");
        this.typeUri = new URI(this.typeString);
        this.targetString = str3.replaceAll("\\\\", "/");
        this.targetUri = new URI(this.targetString);
        ST_TargetMode sT_TargetMode = ST_TargetMode.Internal;
        if (str4 != null) {
            ST_TargetMode sT_TargetMode2 = ST_TargetMode.External;
            if (str4.equals(sT_TargetMode2.toString())) {
                sT_TargetMode = sT_TargetMode2;
            }
        }
        this.targetMode = sT_TargetMode;
    }

    public final URI resolveTarget(Relationships relationships) {
        URI uri;
        URI uri2 = this.targetUri;
        // A null target, or one without a path, yields the base URI itself.
        if (uri2 == null) {
            uri = relationships.baseUri;
        } else {
            String path = uri2.getPath();
            if (path == null) {
                uri = relationships.baseUri;
            } else {
                // A leading slash on a relative target makes it package-root based, so
                // /word/document.xml becomes word/document.xml. Otherwise the base
                // word/_rels/document.xml.rels resolves ../ to word/, and media/image1.png becomes
                // word/media/image1.png; absolute targets come back unchanged.
                uri = (!path.startsWith("/") || this.targetUri.isAbsolute()) ? relationships.baseUri.resolve("../").resolve(this.targetUri) : URI.create(path.substring(1));
            }
        }
        return uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Relationship)) {
            return false;
        }
        Relationship relationship = (Relationship) obj;
        // The Id and the strings take no part here, and hashCode below uses the same three fields.
        if (!this.targetMode.equals(relationship.targetMode)) {
            return false;
        }
        return this.typeUri.equals(relationship.typeUri) && this.targetUri.equals(relationship.targetUri);
    }

    @Override
    public final int hashCode() {
        return (((this.targetMode.hashCode() * 31) + this.typeUri.hashCode()) * 31) + this.targetUri.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Relationship<Id : \"");
        sb.append(this.relationshipId);
        sb.append("\", Type : \"");
        sb.append(this.typeUri);
        sb.append("\", Target : \"");
        sb.append(this.targetUri);
        sb.append("\", TargetMode : \"");
        sb.append(this.targetMode);
        sb.append("\">");
        return sb.toString();
    }
}
