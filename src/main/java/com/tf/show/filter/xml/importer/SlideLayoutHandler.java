/*
 * Reads a slide layout part and ties it to one of the layouts that LayoutIdListHandler created. On
 * start, unless the current slide is already a layout with a master, it loads the layout's master
 * if needed. It then picks the layout whose position in uriToPart matches this part and links it
 * to the master. Start also loads tags, reads master-shape visibility and the layout type, and
 * loads comments. On end it records the layout's slideId under its part URI and links each
 * placeholder to the master placeholder of the same type.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.util.ShapePlaceholders;

import java.net.URI;
import java.util.Iterator;

import org.xml.sax.Attributes;

final class SlideLayoutHandler extends BaseHandler {
    public SlideLayoutHandler(PptxSlideReader parser) {
        super(parser, new String[0]);
    }

    @Override
    public void endElement(String uri) {
        URI srcUri = getHandler().baseUriStack.peek();
        int slideIdx = context.currentSlide.slideId;
        
        // Stores this layout's slideId under its part URI, so later lookups by URI find the layout
        // already loaded.
        context.uriToPictureIndex.put(srcUri, slideIdx);
        
        // assign the parents to the Shapes in this Layout.
        Layout layout = (Layout) context.currentSlide;
        Master master = context.getShowDoc().findMasterOfLayout(layout);
        ShapeList shapeList = layout.getShapeList();
        
        // Each placeholder is matched to the master placeholder of the same type; the master's
        // shape type is copied unless it is 1, and shapes without a match keep their own.
        for (int i = 0 ; i < shapeList.size() ; i++) {
            IShape shp = shapeList.getShape(i);
            
            if (ShapePlaceholders.isPlaceholderShape(shp)) {
                int matchPHType = ShapePlaceholders.getPlaceholderType(shp);
                IShape masterShp = ShapePlaceholders.findMasterShape(master, matchPHType);
                
                if (masterShp != null) {
                    // we found the parent: set the resolve parent to this Shape
                    shp.setResolveParent(masterShp);
                    
                    if (masterShp.getShapeType() != 1) {
                        shp.setShapeType(masterShp.getShapeType());
                        
                        // don't copy the adjust values
                    } // if
                } // if
            } // if
        } // for
        
        context.currentSlide = null;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        Slide layout = context.currentSlide;
        // The lookup runs when there is no current slide, when it has no link info, or when its
        // link has master id 0; a layout already linked to a master is used as it is.
        if (layout == null || layout.linkInfo == null || layout.linkInfo.masterId == 0) {
            URI srcUri = getHandler().resolveRelatedUri(PackageConstants.slideMasterRel);
            Integer imgIndex = context.getImageIndex(srcUri);
            
            // The master is loaded on demand, so its index exists before the layout is linked to
            // it.
            if (imgIndex == null) {
                // load the part if it has not been read yet
                getHandler().loadPartFromUri(PackageConstants.slideMasterRel, PackageConstants.slideMasterContentType);
                imgIndex = context.getImageIndex(srcUri);
            }
        
            URI uri2 = getHandler().baseUriStack.peek();
            
            // Finds the position of this part among the uriToPart keys, counted from 0, and uses
            // it to index the document's layouts; this relies on LayoutIdListHandler filling both
            // in the same order. Because idx is incremented before the compare, it stays -1 only
            // when uriToPart is empty.
            int idx = -1;
            Iterator<URI> iter = context.uriToPart.keySet().iterator();
            while (iter.hasNext()) {

                idx ++;
                URI obj = iter.next();

                if(uri2.equals(obj)) {
                    break;
                }
            }

            if(idx != -1) {
                layout = (Layout) context.getShowDoc().getLayouts().get(idx);
            } else {
                layout = null;
            }
            
            context.currentSlide = layout;
            // The layout's master id is the master index found above.
            layout.setMasterId(imgIndex.intValue());
        }

        //load custom data
        context.pptxHandler.loadPartFromUri(PackageConstants.tagsRel, PackageConstants.tagsContentType);
        
        // determine if master shapes are visible
        String showMcSp = attributes.getValue("showMasterSp");
        // Only "0" clears the layout's flag.
        if(showMcSp != null && showMcSp.equals("0")) {
            layout.setUmObject(false);
        }
        
        //get the layout type
        SlideLayoutType layoutType = SlideLayoutType.OBJECT;
        // The type attribute wins when present; otherwise userDrawn="1" gives DEFAULT, and
        // anything else keeps OBJECT. E.g. an absent type with userDrawn="0" gives OBJECT.
        String pptLayoutType = attributes.getValue("type");
        if (pptLayoutType != null) {
            layoutType = SlideLayoutType.fromValue(pptLayoutType);
        } else {
            String pptLayoutUserDrawn = attributes.getValue("userDrawn");
            if (pptLayoutUserDrawn != null) {
                if (pptLayoutUserDrawn.equals("1")) {
                    layoutType = SlideLayoutType.DEFAULT;
                }
            }
        }
        layout.layoutType = layoutType;

        getHandler().loadPartFromUri(PackageConstants.commentsRel,
                PackageConstants.commentsContentType);

    }
}
