/*
 * Reads a slide master part and ties it to one of the masters that MasterIdListHandler created. On
 * start it first loads every earlier master in the list that is not loaded yet, so masters are
 * filled in list order. It then picks the master whose position in pendingUriTargets matches this
 * part's URI and makes it the reader's current slide. Next it loads the master's theme and
 * comments and reads the preserve flag. On end it resolves master styles, records the master's
 * slideId under its part URI and clears the current slide.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.util.Iterator;

import org.xml.sax.Attributes;

final class MasterHandler extends BaseHandler {
    public MasterHandler(PptxSlideReader parser) {
        super(parser, new String[0]);
    }

    @Override
    public void endElement(String uri) {
        PptxSlideReader reader = context;
        
        Slide slide = reader.currentSlide;
        
        // Clears both Um flags and the modified mark, so the master just read does not start out
        // flagged as changed.
        slide.setUmObject(false);
        slide.setUmBackground(false);
        slide.modified = false;
        
        reader.resolveMasterStyles();
        
        URI srcUri = getHandler().baseUriStack.peek();
        int slideIdx = reader.currentSlide.slideId;

        // This entry marks the part as loaded; the loop in startElement skips any URI found here.
        reader.uriToImageIndex.put(srcUri, slideIdx);        
        reader.currentSlide = null;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        URI srcUri;
        
        // load the masters listed before this one first
        PptxSlideReader reader = context;
        URI uri2 = getHandler().baseUriStack.peek();
        
        URI type = PackageConstants.slideMasterRel;
        ContentType contentType = PackageConstants.slideMasterContentType;
        
        // Walks the master URIs in list order up to this part; each earlier master not yet in
        // uriToImageIndex is loaded now.
        Iterator<URI> iter = reader.pendingUriTargets.keySet().iterator();
        while (iter.hasNext()) {
            URI obj = iter.next();
            
            if(uri2.equals(obj)) {
                break;
            }
            // skip masters that are already loaded
            if(reader.uriToImageIndex.containsKey(obj)) {
                continue;
            }
            srcUri = obj;
            String rId = reader.pendingUriTargets.get(srcUri);
            // resolve the relationship against the presentation part
            reader.pptxHandler.baseUriStack.push(URI.create("ppt/presentation.xml"));
            reader.pptxHandler.loadPartForRelationship(rId, type, contentType);
            if(!reader.pptxHandler.baseUriStack.isEmpty())
                reader.pptxHandler.baseUriStack.pop();
        } //while()

        // Position of this part's URI among the pendingUriTargets keys, counted from 0; it indexes
        // the document's master list, which relies on MasterIdListHandler filling both in the same
        // order. E.g. a match on the third key gives idx 2.
        int idx = -1;
        int pos = -1;
        iter = reader.pendingUriTargets.keySet().iterator();
        while (iter.hasNext()) {

            pos ++;
            URI obj = iter.next();

            if(uri2.equals(obj)) {
                idx = pos;
                break;
            }
        }
        
        Master master;
        if(idx != -1) {
            master = (Master) reader.getShowDoc()
                    .getMasters().get(idx);
        } else {
            master = null;
        }
        reader.currentSlide = master; 

        // Loads the theme part if it has not been read yet, then stores its URI as the master's
        // theme key.
        getHandler().getOrLoadPart(PackageConstants.themeRel, PackageConstants.themeContentType);

        srcUri = getHandler().resolveRelatedUri(PackageConstants.themeRel);
        reader.currentSlide.setThemeKey(srcUri);

        String preserve = attributes.getValue("preserve");
        
        // Only the exact value "1" sets preserve; "true" or an absent attribute leaves it as it
        // was.
        if (preserve != null && preserve.equals("1")) {
            master.preserve = true;
        }
        
        getHandler().loadPartFromUri(PackageConstants.commentsRel,
                PackageConstants.commentsContentType);
    }
}
