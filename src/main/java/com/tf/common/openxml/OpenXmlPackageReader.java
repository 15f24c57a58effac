package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.handler.ElementTextHandler;
import com.tf.common.openxml.handler.RelationshipsParser;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.DefaultContentType;
import com.tf.common.openxml.types.OverrideContentType;
import com.tf.common.openxml.types.PresentationProperties;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an Open XML package (OPC): the content types, the relationships of each part, the core
 * properties, and the streams of the parts that relationships point to. Part names are zip entry
 * names without the leading slash ("ppt/presentation.xml"); "/" names the package itself.
 */
public class OpenXmlPackageReader implements java.io.Closeable {

    public static final String EXTENDED_PROPERTIES_TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
    public static final String CORE_PROPERTIES_TYPE = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";

    public final CachedZipFile archive;

    public ContentTypes contentTypes;

    public CoreProperties coreProperties;
    /** The extended (application) properties, docProps/app.xml; null when absent. */
    public PresentationProperties presentationProperties;
    /** Loads a part named by a relationship id as a binary, e.g. a picture. */
    public final BinaryLoader binaryLoader = new BinaryLoader(this);

    private final HashMap<String, Relationships> relationshipsByPart = new HashMap<String, Relationships>();

    /** Closes the package's archive (DocumentSession closes the session's reader this way). */
    @Override
    public void close() throws IOException {
        archive.close();
    }

    public OpenXmlPackageReader(CachedZipFile archive) throws SAXException, URISyntaxException, IOException {
        this.archive = archive;
        this.contentTypes = readContentTypes(archive);
        Relationships root = getRelationships("/");
        Relationship core = root.getFirstRelationshipByType(new URI(CORE_PROPERTIES_TYPE));
        if (core != null) {
            this.coreProperties = readCoreProperties(archive, core.resolveTarget(root).getPath());
        }
    }

    /** The relationships of the part (empty when it has none); read once and kept. */
    /**
     * Opens the package and reads its content types, root relationships, core and extended
     * properties. The flag changes nothing read here: the partial (phone) loader passes true and
     * reads the presentation properties all the same.
     */
    public OpenXmlPackageReader(CachedZipFile archive, boolean thumbnailOnly) throws SAXException, URISyntaxException, IOException {
        this(archive);
        Relationship app = getRelationships("/").getFirstRelationshipByType(new URI(EXTENDED_PROPERTIES_TYPE));
        if (app != null) {
            this.presentationProperties = readExtendedProperties(archive, app.resolveTarget(getRelationships("/")).getPath());
        }
    }

    public final Relationships getRelationships(String partName) {
        String name = partName.startsWith("/") ? partName.substring(1) : partName;
        synchronized (relationshipsByPart) {
            Relationships rels = relationshipsByPart.get(name);
            if (rels == null) {
                int slash = name.lastIndexOf('/');
                String entry = name.length() == 0 ? "_rels/.rels"
                        : name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels";
                rels = new RelationshipsParser().parse(archive, entry);
                relationshipsByPart.put(name, rels);
            }
            return rels;
        }
    }

    public static Relationship[] findRelationships(Relationships rels, URI type) {
        Relationship[] found = rels.getRelationshipsByType(type);
        return found != null ? found : new Relationship[0];
    }

    /** The part names that the relationships of the type point to. */
    public static URI[] getTargets(Relationships rels, URI type) {
        Relationship[] found = findRelationships(rels, type);
        URI[] targets = new URI[found.length];
        for (int i = 0; i < found.length; i++) {
            targets[i] = found[i].resolveTarget(rels);
        }
        return targets;
    }

    /**
     * Opens the parts that the relationships of the type point to, in no particular order. With a
     * content type given, parts of another content type are left out; missing parts too.
     */
    public final InputStream[] getPartStreams(Relationships rels, URI type, ContentType contentType) throws IOException {
        ArrayList<InputStream> streams = new ArrayList<InputStream>();
        for (Relationship r : findRelationships(rels, type)) {
            InputStream in = openTarget(rels, r, contentType);
            if (in != null) {
                streams.add(in);
            }
        }
        return streams.toArray(new InputStream[0]);
    }

    /**
     * Opens the parts that the relationships of the type point to, or null when there is none. A
     * part whose content type differs from the one given throws InvalidContentTypeException, so a
     * caller can try the next content type; a missing part stays null in the array.
     */
    public final InputStream[] openParts(Relationships rels, URI type, ContentType contentType) throws IOException, InvalidContentTypeException {
        Relationship[] found = findRelationships(rels, type);
        if (found.length == 0) {
            return null;
        }
        String[] parts = new String[found.length];
        for (int i = 0; i < found.length; i++) {
            parts[i] = found[i].resolveTarget(rels).getPath();
            if (contentType != null && contentTypes != null && !contentType.equals(contentTypes.getContentType("/" + parts[i]))) {
                throw new InvalidContentTypeException(parts[i]);
            }
        }
        InputStream[] streams = new InputStream[found.length];
        for (int i = 0; i < found.length; i++) {
            streams[i] = archive.hasEntry(parts[i]) ? archive.openStream(parts[i]) : null;
        }
        return streams;
    }

    /**
     * Opens the part that the relationship with the id points to, or null when there is no such
     * relationship or part, or when its type or content type differ from the ones given.
     */
    public final InputStream getPartStream(Relationships rels, String id, URI type, ContentType contentType) throws IOException {
        Relationship r = rels.getRelationship(id);
        if (r == null || (type != null && !r.typeUri.toString().equalsIgnoreCase(type.toString()))) {
            return null;
        }
        return openTarget(rels, r, contentType);
    }

    private InputStream openTarget(Relationships rels, Relationship r, ContentType contentType) throws IOException {
        String part = r.resolveTarget(rels).getPath();
        if (contentType != null && contentTypes != null && !contentType.equals(contentTypes.getContentType("/" + part))) {
            return null;
        }
        return archive.hasEntry(part) ? archive.openStream(part) : null;
    }

    public static ContentTypes readContentTypes(CachedZipFile archive) throws SAXException, IOException {
        final ContentTypes types = new ContentTypes();
        InputStream in = archive.openStream("[Content_Types].xml");
        if (in == null) {
            return types;
        }
        try {
            SAXParser parser = OpenXmlStrings.acquireParser();
            parser.parse(in, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) {
                    String name = localName.length() > 0 ? localName : qName;
                    try {
                        if (name.equals("Default")) {
                            String ext = attrs.getValue("Extension").toLowerCase();
                            types.defaultsByExtension.put(ext, new DefaultContentType(ext, new ContentType(attrs.getValue("ContentType"))));
                        } else if (name.equals("Override")) {
                            String part = attrs.getValue("PartName").toLowerCase();
                            types.overridesByPartName.put(part, new OverrideContentType(part, new ContentType(attrs.getValue("ContentType"))));
                        }
                    } catch (InvalidContentTypeException e) {
                        // an entry with a malformed content type is left out
                    }
                }
            });
            OpenXmlStrings.releaseParser(parser);
        } finally {
            in.close();
        }
        return types;
    }

    public static CoreProperties readCoreProperties(CachedZipFile archive, String part) throws SAXException, IOException {
        final CoreProperties props = new CoreProperties();
        boolean found = new ElementTextHandler() {
            @Override
            protected void elementEnded(String name, String value) {
                switch (name) {
                    case "category": props.category = value; break;
                    case "contentStatus": props.contentStatus = value; break;
                    case "contentType": props.contentType = value; break;
                    case "created": props.created = value; break;
                    case "creator": props.creator = value; break;
                    case "description": props.description = value; break;
                    case "identifier": props.identifier = value; break;
                    case "keywords": props.keywords = value; break;
                    case "language": props.language = value; break;
                    case "lastModifiedBy": props.lastModifiedBy = value; break;
                    case "lastPrinted": props.lastPrinted = value; break;
                    case "modified": props.modified = value; break;
                    case "revision": props.revision = value; break;
                    case "subject": props.subject = value; break;
                    case "title": props.title = value; break;
                    case "version": props.version = value; break;
                    default: break;
                }
            }
        }.parse(archive, part);
        return found ? props : null;
    }

    private static PresentationProperties readExtendedProperties(CachedZipFile archive, String part) throws SAXException, IOException {
        final PresentationProperties props = new PresentationProperties();
        boolean found = new ElementTextHandler() {
            @Override
            protected void elementEnded(String name, String text) {
                String value = text.trim();
                try {
                    switch (name) {
                        case "Company": props.company = value; break;
                        case "Manager": props.manager = value; break;
                        case "AppVersion": props.version = value; break;
                        case "Template": props.templateName = value; break;
                        case "PresentationFormat": props.printFormat = value; break;
                        case "TotalTime": props.totalTime = Long.parseLong(value); break;
                        case "Slides": props.slideCount = Integer.parseInt(value); props.shownSlideCount = props.slideCount; break;
                        case "HiddenSlides": props.hiddenSlideCount = Integer.parseInt(value); break;
                        case "Notes": props.notesCount = Integer.parseInt(value); break;
                        default: break;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }.parse(archive, part);
        if (!found) {
            return null;
        }
        if (props.hiddenSlideCount > 0) {
            props.shownSlideCount = props.slideCount - props.hiddenSlideCount;
        }
        return props;
    }
}
