/*
 * Abstract base for handlers of a media shape's non-visual properties; subclasses supply the media
 * type and a URI. On start it initializes the current ShowMediaShape with that type and resolves
 * the "r:link" relationship. An internal target is loaded once into the document's media list, and
 * the shape records the file name. An external target becomes an ExternalMCIMovieObject or
 * ExternalMIDIAudioObject, and the shape stores that object's document index as its OLE index.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.common.util.PlatformUtil;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.ShowMediaFile;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.net.URI;

import org.xml.sax.Attributes;

abstract class MediaHandler extends BaseHandler {
    
    public MediaHandler(PptxSlideReader context) {
        super(context, new String[] {"nvPr"});
    }

    @Override
    public void startElement(String name, Attributes attributes) {
        PptxSlideReader _reader = context;
        IShape shape = _reader.getCurrentShape();
        // Shapes that are not ShowMediaShape are left untouched.
        if (!(shape instanceof ShowMediaShape)) {
            return;
        }
        ShowMediaShape mediaShape = (ShowMediaShape) shape;
        // Initialization happens before the relationship lookup, so the shape carries its media
        // type even when "r:link" resolves to no relationship.
        mediaShape.initMediaShape(getMediaType());
        
        // get media information
        String link = attributes.getValue("r:link");
        Relationship relationship = _reader.pptxHandler.getCurrentRelationships().getRelationship(link);
        if (relationship != null) {
            // Any target mode other than External is treated as a part inside the package.
            if (!relationship.targetMode.equals(ST_TargetMode.External)) {
                try {
                    // handle inner media file
                    Relationships sourceRelationships = _reader.pptxHandler.getCurrentRelationships();
                    ShowDoc document = _reader.pptxHandler.document;
                    
                    String mediaUrl = resolveMediaPath(link);
                    // The file name is the text after the last '/'; for example,
                    // "/ppt/media/media1.mp4" gives "media1.mp4". A path with no '/' is used
                    // whole, since lastIndexOf returns -1.
                    String mediaName = mediaUrl.substring(mediaUrl.lastIndexOf('/') + 1);

                    // The lookup by file name means a media file referenced by several shapes is
                    // loaded and added to mediaList only once.
                    if(document.findMediaFile(mediaName) == null) {
                        // media is not loaded in this document.
                        // load media binary
                        DocumentSession documentSession = DocumentContext.getSessionOf(document);
                        // The binary is loaded through the package's binary loader from the
                        // current relationships and link id, tied to the document's session.
                        RoBinary soundFile = _reader.pptxHandler.openXmlPackage.binaryLoader.loadBinary(sourceRelationships, link,
                                documentSession);

                        // add a media file.
                        ShowMediaFile file = new ShowMediaFile(document, mediaName, soundFile);
                        document.mediaList.add(file);
                    }
                    // The shape refers to its media only by this file name, which later lookups
                    // such as findMediaFile match against.
                    mediaShape.putAdditionalProperty(IShape.MEDIA_FILE_NAME, mediaName);
                } catch (Exception te) {
                    // Any exception here is printed and swallowed. If it happens before the file
                    // name is stored, the shape keeps no MEDIA_FILE_NAME.
                    te.printStackTrace();
                }
            } else {
                // handle external media file
                String mediaUrl = resolveMediaPath(link);
                MediaType mediaType = getMediaType();
                ExternalObject external = null;
                // Video maps to ExternalMCIMovieObject and Audio to ExternalMIDIAudioObject; any
                // other media type leaves external null.
                switch (mediaType) {
                case Video:
                    external = new ExternalMCIMovieObject(mediaUrl);
                    break;
                case Audio:
                    external = new ExternalMIDIAudioObject(mediaUrl);
                    break;
                default:
                    // do nothing.
                }
                // The document's object index for the external object becomes the shape's OLE
                // index.
                int mediaIndex = _reader.pptxHandler.document.getObjectId(external);
                mediaShape.setOleIndex(mediaIndex);
            }
        }
    }

    private String resolveMediaPath(String link) {
        PptxSlideReader _reader = context;
        PptxHandler handler = _reader.pptxHandler;
        getUri();
        URI resolved;
        // On a mobile runtime the relationship's target URI is resolved; elsewhere the
        // relationship URI is. Only the path part of the result is returned.
        if (PlatformUtil.isMobileRuntime()) {
            resolved = handler.resolveTargetUri(link);
        } else {
            resolved = handler.resolveRelationshipUri(link);
        }
        
        return resolved.getPath();
    }
    
    public abstract URI getUri();
    public abstract MediaType getMediaType();

}
