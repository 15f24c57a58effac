/*
 * Holds, as shared static fields, the relationship-type URIs and part content types the
 * presentation importer passes around when it walks a package. A static initializer calls
 * initConstants, which builds every value from its literal inside one try block; until then every
 * field reads null. MemoryCheckHandler, for example, hands tableStylesRel and
 * tableStylesContentType together to PptxHandler.loadPartFromUri. If any URI or ContentType
 * constructor fails, a warning is logged and every field after the failing one stays null.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Relationship type URIs and content types used when reading
 * presentation packages.
 */
public abstract class PackageConstants {
    
    // relationship types
    public static URI thumbnailRel;
    /**
     * Type linking the package root to the main document part; it and the types below use the
     * officeDocument relationships path unless a comment says otherwise.
     */
    public static URI officeDocumentRel;
    /**
     * Relationship type whose target is the presentation part.
     */
    public static URI presentationRel;
    public static URI presPropsRel;
    /**
     * Type linking the presentation part to each slide part; those targets carry slideContentType.
     */
    public static URI slideRel;
    /**
     * Type linking to a slide master part, whose content type is slideMasterContentType.
     */
    public static URI slideMasterRel;
    /**
     * MemoryCheckHandler loads the part behind this type, with tableStylesContentType, before
     * creating any slide.
     */
    public static URI tableStylesRel;
    public static URI themeRel;
    public static URI viewPropsRel;
    public static URI slideLayoutRel;
    public static URI imageRel;
    /**
     * Pairs with themeOverrideContentType.
     */
    public static URI themeOverrideRel;
    /**
     * Hyperlink relationship type; its target may lie outside the package.
     */
    public static URI hyperlinkRel;
    public static URI audioRel;
    public static URI videoRel;
    /**
     * Not a relationship type: its literal is the DrawingML table namespace, kept here because it
     * is also a java.net.URI.
     */
    public static URI tableUri;
    public static URI notesSlideRel;
    /**
     * Its literal uses a different schema host from the openxmlformats relationship types, as do
     * diagramDrawingRel and mediaRel, so each must be compared through its own field.
     */
    public static URI shapeXmlRel;
    public static URI vmlDrawingRel;
    public static URI diagramDrawingRel;
    public static URI commentAuthorsRel;
    public static URI diagramLayoutRel;
    /**
     * The three diagram relationship types pair with diagramDataContentType,
     * diagramLayoutContentType and diagramColorsContentType.
     */
    public static URI diagramDataRel;
    public static URI diagramColorsRel;
    public static URI commentsRel;
    /**
     * Relationship type for an embedded package part.
     */
    public static URI packageRel;
    /**
     * Relationship type for an embedded OLE object part.
     */
    public static URI oleObjectRel;
    /**
     * This field and handoutMasterRel, tagsRel and mediaRel are assigned last in initConstants,
     * after every content type, so a failing ContentType constructor also leaves them null.
     */
    public static URI chartRel;
    public static URI handoutMasterRel;
    public static URI tagsRel;
    public static URI mediaRel;
    /**
     * A content type even though it is declared among the URIs; it pairs with tagsRel.
     */
    public static ContentType tagsContentType;
    
    // content types
    public static ContentType presentationMainContentType;
    /**
     * The presentation, slideshow and template main types differ only in their middle segment, so
     * recognising any main document part means checking all three.
     */
    public static ContentType slideshowMainContentType;
    public static ContentType templateMainContentType;
    /**
     * Uses the openxmlformats-package prefix rather than officedocument, unlike the other property
     * types here.
     */
    public static ContentType corePropertiesContentType;
    public static ContentType customPropertiesContentType;
    public static ContentType extendedPropertiesContentType;
    public static ContentType presPropsContentType;
    /**
     * Content type of each slide part reached through slideRel.
     */
    public static ContentType slideContentType;
    public static ContentType slideMasterContentType;
    /**
     * Passed with tableStylesRel when the table style part is loaded.
     */
    public static ContentType tableStylesContentType;
    public static ContentType themeContentType;
    /**
     * Assigned next to themeContentType; the two types differ in their final segment.
     */
    public static ContentType themeManagerContentType;
    public static ContentType viewPropsContentType;
    public static ContentType slideLayoutContentType;
    /**
     * Its literal uses the ms-office prefix rather than openxmlformats.
     */
    public static ContentType drsShapeContentType;
    /**
     * Its literal has no +xml suffix, unlike the diagram types that follow.
     */
    public static ContentType vmlDrawingContentType;
    public static ContentType diagramDrawingContentType;
    public static ContentType diagramLayoutContentType;
    public static ContentType diagramDataContentType;
    public static ContentType diagramColorsContentType;
    /**
     * Image part types, one per format: gif, jpeg, wmf, bmp, png, emf, pict and tiff.
     */
    public static ContentType gifContentType;
    public static ContentType jpegContentType;
    public static ContentType wmfContentType;
    public static ContentType bmpContentType;
    public static ContentType pngContentType;
    public static ContentType emfContentType;
    public static ContentType pictContentType;
    public static ContentType tiffContentType;
    /**
     * The only audio type here; the three video types follow.
     */
    public static ContentType wavContentType;
    public static ContentType asfContentType;
    public static ContentType mp4ContentType;
    public static ContentType wmvContentType;
    /**
     * Pairs with themeOverrideRel.
     */
    public static ContentType themeOverrideContentType;
    /**
     * Pairs with notesSlideRel.
     */
    public static ContentType notesSlideContentType;
    public static ContentType commentsContentType;
    public static ContentType commentAuthorsContentType;
    /**
     * Content type of a chart part reached through chartRel.
     */
    public static ContentType chartContentType;
    /**
     * The type of a whole workbook rather than of an XML part, so it has no +xml suffix.
     */
    public static ContentType spreadsheetContentType;
        
    /**
     * True only after every assignment in initConstants has succeeded; stays false if any
     * constructor throws.
     */
    private static boolean initialized;
        
    static {
        // Runs once, when the class is initialized; the JVM makes other threads wait until it
        // finishes.
        initConstants();
    }
    
    /**
     * Initializes various internal constants.
     */
    static private void initConstants() {
        // Locks on the class object, the same monitor a static synchronized method would take;
        // with initialized, a repeat call does nothing.
        synchronized (PackageConstants.class) {
            // Guards against rebuilding the values once a full pass has succeeded.
            if (!initialized) {
                // A single try covers every assignment, so the first exception skips all of those
                // after it.
                try {
                    // Uses the package relationships path, unlike the officeDocument types that
                    // follow.
                    thumbnailRel = new URI(
                            "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail"
                    );
                    // Each URI constructor parses its literal and throws URISyntaxException if the
                    // literal is malformed.
                    officeDocumentRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"
                    );
                    presentationRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presentation"
                    );
                    presPropsRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps"
                    );
                    slideRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"
                    );
                    slideMasterRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster"
                    );
                    tableStylesRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles"
                    );
                    themeRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"
                    );
                    viewPropsRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps"
                    );
                    slideLayoutRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"
                    );
                    imageRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
                    );
                    themeOverrideRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"
                    );
                    hyperlinkRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"
                    );
                    audioRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio"
                    );
                    videoRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video"
                    );
                    
                    // The table namespace is built here, in the same sequence as the relationship
                    // types.
                    tableUri = new URI(
                            "http://schemas.openxmlformats.org/drawingml/2006/table"
                    );
                    
                    
                    notesSlideRel = new URI(
                    		"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide"
                    );
                    // First of the types under a different schema host.
                    shapeXmlRel = new URI(
                            "http://schemas.microsoft.com/office/2006/relationships/shapeXml");
                    
                    vmlDrawingRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                    
                    diagramDrawingRel = new URI(
                            "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");
                    
                    commentAuthorsRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors");
                    diagramLayoutRel = new URI(
                    		"http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout");
                    diagramDataRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData");
                    diagramColorsRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors");
                    
                    commentsRel = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
                    
                    // Package and OLE object relationship types are built together, just before
                    // the content types.
                    packageRel = new URI(
                    		"http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
                    oleObjectRel = new URI(
                    		"http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
        
                    // The list of content types
                    presentationMainContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"
                    );
                    // The slideshow and template variants are built right after the presentation
                    // main type.
                    slideshowMainContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml"
                    );
                    templateMainContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml"
                    );
                    // Extended-properties-part’s content-type property.
                    extendedPropertiesContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.extended-properties+xml"
                    );
                    // Custom-properties-part’s content-type property.
                    customPropertiesContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.custom-properties+xml"
                    );
                    // Theme-part’s content-type property
                    themeContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.theme+xml"
                    );
                    // THemeManager part’s content-type property
                    themeManagerContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.themeManager+xml"
                    );
                    // Core-properties-part’s content-type property
                    corePropertiesContentType = new ContentType(
                            "application/vnd.openxmlformats-package.core-properties+xml"
                    );
                    // presProps-part’s content-type property
                    presPropsContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml"
                    );
                    // slide-part’s content-type property
                    slideContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.slide+xml"
                    );
                    // slidelayout-part’s content-type property
                    slideLayoutContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml"
                    );
                    // slideMaster-part’s content-type property
                    slideMasterContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml"
                    );
        
                    // tablestyles part’s content-type property
                    tableStylesContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml"
                    );
        
                    // viewProps-part’s content-type property
                    viewPropsContentType = new ContentType(
                            "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml"
                    );
                    // From here on each ContentType constructor can throw
                    // InvalidContentTypeException, which is caught below.
                    drsShapeContentType = new ContentType(
                    		"application/vnd.ms-office.DrsShape+xml");
                    
                    vmlDrawingContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.vmlDrawing"
                    ); 
                    
                    diagramDrawingContentType = new ContentType(
                    		"application/vnd.ms-office.drawingml.diagramDrawing+xml"
                    );
                    diagramLayoutContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml");
                    diagramDataContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml");
                    diagramColorsContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml");
        
                    // picture
                    gifContentType = new ContentType("image/gif");
                    // Image types use plain MIME literals.
                    jpegContentType = new ContentType("image/jpeg");
                    wmfContentType = new ContentType("image/wmf");
                    bmpContentType = new ContentType("image/bmp");
                    pngContentType = new ContentType("image/png");
                    emfContentType = new ContentType("image/emf");
                    pictContentType = new ContentType("image/pict");
                    tiffContentType = new ContentType("image/tiff");
                    
                    // media
                    wavContentType = new ContentType("audio/wav");
                    // Video types follow the single audio type.
                    asfContentType = new ContentType("video/x-ms-asf");
                    mp4ContentType = new ContentType("video/mp4");
                    wmvContentType = new ContentType("video/x-ms-wmv");
        
                    // themeOverride-part's content type
                    themeOverrideContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.themeOverride+xml");
        
                    // NotesSlide-part's content type
                    notesSlideContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
                    
                    commentsContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.presentationml.comments+xml"
                    );
                    commentAuthorsContentType = new ContentType(
                    		"application/vnd.openxmlformats-officedocument.presentationml.commentauthors+xml"
                    );
                    
                    // Chart content type, built before the relationship types that come last.
                    chartContentType = new ContentType
                        ("application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
                    // These four URIs come after all content types, so any content-type failure
                    // leaves them null.
                    chartRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");
                    handoutMasterRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster");
                    tagsRel = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags");
                    mediaRel = new URI("http://schemas.microsoft.com/office/2007/relationships/media");
                    // Built after the URIs above, so a malformed URI there leaves it null.
                    tagsContentType = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.tags+xml");
                    
                    // Last assignment; initialized is set only if control reaches the line after
                    // it.
                    spreadsheetContentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    
                    // Reached only when no constructor threw; any failure leaves this flag false.
                    initialized = true;
                } catch (URISyntaxException e) {
                    // Logs in the SHOW category and does not rethrow, so class initialization
                    // still completes; fields built before the failure keep their values and the
                    // rest stay null.
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                } catch (InvalidContentTypeException e) {
                    // Same handling for a content type literal that ContentType rejects.
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }
    }
}
