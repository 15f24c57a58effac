/*
 * Parses a MIME-style content type string into a type and a subtype, dropping any parameters after
 * a semicolon. It rejects values that lack either part or hold whitespace. Equality and hashing
 * ignore case, and toString rebuilds the bare type/subtype. A set of package content types is
 * created once as shared constants.
 */
package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

import java.util.Locale;

public final class ContentType {
    public static ContentType CORE_PROPERTIES;
    public static ContentType CUSTOM_PROPERTIES;
    public static ContentType DIGITAL_SIGNATURE_CERTIFICATE;
    public static ContentType DIGITAL_SIGNATURE_ORIGIN;
    public static ContentType DIGITAL_SIGNATURE_XML_SIGNATURE;
    public static ContentType EXTENDED_PROPERTIES;
    public static ContentType RELATIONSHIPS;
    public static ContentType VBA_PROJECT;
    private String subtype = null;
    private String type = null;

    static {
        // A constructor failure is only printed, leaving that constant and the later ones null
        // while class loading finishes.
        try {
            CORE_PROPERTIES = new ContentType("application/vnd.openxmlformats-package.core-properties+xml");
            EXTENDED_PROPERTIES = new ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
            CUSTOM_PROPERTIES = new ContentType("application/vnd.openxmlformats-officedocument.custom-properties+xml");
            DIGITAL_SIGNATURE_CERTIFICATE = new ContentType("application/vnd.openxmlformats-package.digital-signaturecertificate");
            DIGITAL_SIGNATURE_ORIGIN = new ContentType("application/vnd.openxmlformats-package.digital-signature-origin");
            DIGITAL_SIGNATURE_XML_SIGNATURE = new ContentType("application/vnd.openxmlformats-package.digital-signaturexmlsignature+xml");
            RELATIONSHIPS = new ContentType("application/vnd.openxmlformats-package.relationships+xml");
            VBA_PROJECT = new ContentType("application/vnd.ms-office.vbaProject");
        } catch (InvalidContentTypeException e) {
            e.printStackTrace();
        }
    }

    public ContentType(String str) throws InvalidContentTypeException {
        if (str == null) {
            throw new InvalidContentTypeException("content type's null");
        }
        // For text/xml; charset=UTF-8 this gives type text and subtype xml, with the parameter
        // discarded; no slash, or a slash at index 0, leaves type null.
        int slashIndex = str.indexOf("/");
        if (slashIndex > 0) {
            this.type = str.substring(0, slashIndex);
            // The search starts at the slash, so only a semicolon after it ends the subtype.
            int semicolonIndex = str.indexOf(";", slashIndex);
            if (semicolonIndex > 0) {
                this.subtype = str.substring(slashIndex + 1, semicolonIndex);
            } else {
                this.subtype = str.substring(slashIndex + 1);
            }
        }
        String type = this.type;
        String subtype = this.subtype;
        // Subtype is only set when type is, so a missing slash reports type's null; text/ xml
        // fails on its subtype " xml".
        if (type == null) {
            throw new InvalidContentTypeException("type's null");
        } else if (subtype == null) {
            throw new InvalidContentTypeException("subtype's null");
        } else if (containsWhitespace(type)) {
            throw new InvalidContentTypeException("type contains one or more whitespace characters");
        } else if (containsWhitespace(subtype)) {
            throw new InvalidContentTypeException("subtype contains one or more whitespace characters");
        }
    }

    private static boolean containsWhitespace(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ContentType) {
            ContentType contentType = (ContentType) obj;
            // Text/XML equals text/xml, and parameters never count because they were dropped.
            return this.type.equalsIgnoreCase(contentType.type) && this.subtype.equalsIgnoreCase(contentType.subtype);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.subtype;
        int i = 0;
        // Lowercasing with Locale.ROOT makes case variants hash alike, as equals needs; the result
        // is (subtype hash + 31) * 31 + type hash.
        int hashCode = str == null ? 0 : str.toLowerCase(Locale.ROOT).hashCode();
        String str2 = this.type;
        if (str2 != null) {
            i = str2.toLowerCase(Locale.ROOT).hashCode();
        }
        return ((hashCode + 31) * 31) + i;
    }

    @Override
    public final String toString() {
        return this.type + "/" + this.subtype;
    }
}
