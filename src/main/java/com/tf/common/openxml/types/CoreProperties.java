/*
 * Holds a package's core metadata as plain public strings with no parsing or validation, so
 * created, modified and lastPrinted stay raw text. toString formats every field for inspection.
 */
package com.tf.common.openxml.types;


public final class CoreProperties {
    /**
     * Callers set these fields directly, and any of them may stay null.
     */
    public String category;
    public String contentStatus;
    public String contentType;
    public String created;
    public String creator;
    public String description;
    public String identifier;
    public String keywords;
    public String language;
    public String lastModifiedBy;
    public String lastPrinted;
    public String modified;
    public String revision;
    public String subject;
    public String title;
    public String version;

    @Override
    public final String toString() {
        // Emits all sixteen fields, each quoted, in a fixed order that differs from the
        // declaration order; a null field shows as the text null, e.g. Title : "null".
        StringBuilder sb = new StringBuilder("CoreProperties<Title : \"");
        sb.append(this.title);
        sb.append("\", Subject : \"");
        sb.append(this.subject);
        sb.append("\", Creator : \"");
        sb.append(this.creator);
        sb.append("\", Keywords : \"");
        sb.append(this.keywords);
        sb.append("\", Description : \"");
        sb.append(this.description);
        sb.append("\", LastModifiedBy : \"");
        sb.append(this.lastModifiedBy);
        sb.append("\", Revision : \"");
        sb.append(this.revision);
        sb.append("\", Created : \"");
        sb.append(this.created);
        sb.append("\", Modified : \"");
        sb.append(this.modified);
        sb.append("\", Category : \"");
        sb.append(this.category);
        sb.append("\", ContentStatus : \"");
        sb.append(this.contentStatus);
        sb.append("\", ContentType : \"");
        sb.append(this.contentType);
        sb.append("\", Identifier : \"");
        sb.append(this.identifier);
        sb.append("\", Language : \"");
        sb.append(this.language);
        sb.append("\", LastPrinted : \"");
        sb.append(this.lastPrinted);
        sb.append("\", Version : \"");
        // Version closes the list with "> instead of a comma.
        return sb.append(this.version).append("\">").toString();
    }
}
