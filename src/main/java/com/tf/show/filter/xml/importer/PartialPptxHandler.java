/*
 * Loads the presentation part first and slides later on demand: loadDocument runs the presentation
 * load with its flag set to true, createParser supplies a SlideContextFactory as the parser, and
 * loadSlide reuses that parser's context, which maps slide numbers to relationship ids, to find
 * and parse one slide part. Slides are located through the relationships of ppt/presentation.xml,
 * so loadSlide needs the presentation to have been loaded first.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;
import com.tf.show.DebugFlags;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import com.rensanor.io.DocumentSession;

/**
 * This implementation is for PartialLoading.
 * 
 */
public class PartialPptxHandler extends PptxHandler {

    public PartialPptxHandler(CachedZipFile zip, DocumentSession session) {
        super(zip, session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void loadDocument(ShowDoc sd) throws ShowFilterException {
        loadPresentation(sd, true);
    }
    
    @Override
    public final PresentationXmlHandler createParser() {
        return new SlideContextFactory(this);
    }


    /**
     * Start loading the slide part.
     * 
     * @param slideNo
     *            slide number
     * @param relType
     *            relationship type,
     *                e.g.)PackageConstants.slideRel
     * @param contentType
     *            content type for slide,
     *                e.g.)PackageConstants.slideContentType
     * @throws InvalidContentTypeException
     * @throws MissingContentTypeException
     * @throws IOException
     * @throws URISyntaxException
     */
     public final void loadSlide(int slideNo, URI relType, ContentType contentType) throws
     InvalidContentTypeException, MissingContentTypeException,
     IOException, URISyntaxException {

         PptxSlideReader context = parser.context;
         // The slide number becomes the context's current slide id and, turned into a string, the
         // key into slideTargets; slide 3 looks up the key "3".
         context.currentSlideId = slideNo;
         String rId = context.slideTargets.get(context.currentSlideId+"");
         Relationships r = openXmlPackage.getRelationships("ppt/presentation.xml");
         Relationship slideRel = r.getRelationship(rId);
         // A missing relationship id or a relationship of another type makes the method return
         // without parsing or reporting anything.
         if(slideRel != null && slideRel.typeUri.equals(relType)){
             // The stream is opened for the expected relationship type and content type, and the
             // resolved part name is passed to the parser along with it.
             InputStream in = openXmlPackage.getPartStream(r, rId, relType, contentType);
             URI partName = slideRel.resolveTarget(r);
             if(DebugFlags.debugXml){
                 TFLog.info(TFLog.Category.SHOW, " start parse :: partName is "+ partName);
             }
             parser.parse(in, partName);
         }
     }

}
