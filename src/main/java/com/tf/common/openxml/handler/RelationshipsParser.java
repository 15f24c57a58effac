/*
 * Reads a relationships XML entry from a zip package into a Relationships map keyed by Id. parse
 * sets up an empty Relationships with the entry name as base URI, streams the entry through a
 * pooled SAX parser, and returns what startElement built in the shared field during that call.
 * startElement adds one entry per Relationship element. Entries repeating an existing mode, type
 * and target share one Relationship object under several Ids.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.io.CachedZipFile;

import java.io.Closeable;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.SAXParser;

import com.tf.io.IoUtil;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class RelationshipsParser extends DefaultHandler {
    /**
     * Shared between parse and startElement; each parse call replaces it before parsing starts.
     */
    private Relationships relationships;

    public final Relationships parse(CachedZipFile zipFile, String str) {
        try {
            this.relationships = new Relationships(new URI(str));
            InputStream inputStream = null;
            try {
                // A null stream means the entry is absent, and parse then returns the empty
                // Relationships.
                inputStream = zipFile.openStream(str);
                if (inputStream != null) {
                    SAXParser acquireSaxParser = OpenXmlStrings.acquireParser();
                    acquireSaxParser.parse(inputStream, this);
                    OpenXmlStrings.releaseParser(acquireSaxParser);
                }
                return this.relationships;
            } finally {
                IoUtil.closeQuietly((Closeable) inputStream);
            }
        } catch (Throwable th) {
            // Any failure, including a malformed entry name or a SAX or IO error, escapes
            // unchecked.
            throw sneakyThrow(th);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startElement(String uri, String str, String str2, Attributes attributes) {
        if (str.equals("Relationship")) {
            String value = attributes.getValue("Id");
            String value2 = attributes.getValue("Type");
            String value3 = attributes.getValue("Target");
            String value4 = attributes.getValue("TargetMode");
            // A missing or empty TargetMode counts as Internal; any value but exactly External,
            // such as external, also ends up Internal below.
            if (value4 == null || value4.equals("")) {
                value4 = "Internal";
            }
            try {
                Relationships relationships = this.relationships;
                // A repeated Id is caught and printed below, so the first entry for that Id is
                // kept and parsing goes on.
                if (relationships.relationshipsById.containsKey(value)) {
                    throw new DuplicatedRelationshipIdException();
                }
                // Backslashes become forward slashes, so media\image1.png compares and parses as
                // media/image1.png.
                String replaceAll = value2.replaceAll("\\\\", "/");
                String replaceAll2 = value3.replaceAll("\\\\", "/");
                ST_TargetMode sT_TargetMode = ST_TargetMode.External;
                if (!value4.equals(sT_TargetMode.toString())) {
                    sT_TargetMode = ST_TargetMode.Internal;
                }
                // If rId1 and rId5 share mode, type and target, rId5 maps to the rId1 object,
                // whose relationshipId stays rId1.
                for (Relationship relationship : relationships.relationshipsById.values()) {
                    if (relationship.targetMode.equals(sT_TargetMode) && relationship.typeString.equals(replaceAll) && relationship.targetString.equals(replaceAll2)) {
                        relationships.relationshipsById.put(value, relationship);
                        return;
                    }
                }
                try {
                    relationships.relationshipsById.put(value, new Relationship(value, new URI(replaceAll), new URI(replaceAll2), sT_TargetMode));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } catch (DuplicatedRelationshipIdException e) {
                e.printStackTrace();
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable th) throws E {
        // The method never returns; its return type only lets callers write throw sneakyThrow(th),
        // and the erased cast passes the throwable through unchanged.
        throw (E) th;
    }
}
