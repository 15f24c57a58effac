/*
 * Reads a slide element, which can also be a slide reference inside a custom show list. For a real
 * slide, start makes sure the slide's layout is loaded and opens a current slide linked to that
 * layout. It also loads the slide's theme, tags and comments and reads its visibility flags. End
 * resolves the text styles of each shape and loads the theme override and notes parts. It then
 * links placeholders to layout parents, or to new ones built from the master, reports the slide,
 * and copies any collected ink shapes onto it. Inside a custom show list, start only records the
 * r:id for CustomShowHandler.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.util.PlaceholderShapeFactory;
import com.tf.show.util.ShapePlaceholders;

import java.net.URI;
import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SlideHandler extends BaseHandler {
    public SlideHandler(PptxSlideReader parser){
        super(parser, new String[0]);
    }

    @Override
    public void endElement(String uri) {
        // A slide reference inside custShowLst has no slide of its own, so nothing is resolved at
        // its end.
        if (!isCustomShow()) {
            // Resolve style
            PptxSlideReader reader = context;
            Slide slide = reader.currentSlide;
            // Style resolution walks the range that ShapeUtil.toShapeRange builds from the slide's
            // shapes, while placeholder linking below walks the slide's own shape list.
            ShapeList flatList = ShapeUtil.toShapeRange(slide.getShapeList());
            
            DefaultStyledDocument doc = null;
            int docClassifier;
            DocumentContext resolverDoc = null;
            
            for (int i = 0; i < flatList.size(); i++){
                IShape shp = flatList.getShape(i);
                doc = DocTextUtils.getTextDocument(shp);
                resolverDoc = null;
                // For a placeholder, the classifier comes from its placeholder type, and styles
                // resolve against the text of the matching shape in the slide's layout; with no
                // match, resolverDoc stays null and the shape is skipped.
                if (ShapePlaceholders.isPlaceholderShape(shp)) {
                    //It can have a placeholder
                    int phType = ShapePlaceholders.getPlaceholderType(shp);
                    docClassifier = TextTypeUtils.classify(phType);
                    
                    // Find the parent by looking up the parent layout
                    Layout lyt = reader.getShowDoc().findLayoutOfSlide(slide);
                    
                    IShape candidate = ShapePlaceholders.findCorrespondingShape(lyt, shp);
                    
                    if (candidate != null) {
                        resolverDoc = DocTextUtils.getTextDocument(candidate);
                    }
                } else {
                    //This is a Non Placeholder Shape
                    resolverDoc = reader.getShowDoc();
                    // Any other shape resolves against the document itself, with classifier 7.
                    docClassifier = 7;
                } // if
                
                // Shapes without text, and placeholders without a layout match, keep their styles
                // unchanged.
                if (doc != null && resolverDoc != null) {
                    doc.setResolverStyle(docClassifier, resolverDoc, 
                            reader.getShowDoc(), false);
                }
            }
            
            // resolve color scheme
            Slide currentSlide = reader.currentSlide;
            
            // load theme override
            if (getHandler().resolveRelatedUri(PackageConstants.themeOverrideRel) != null) {
                // The theme override and notes parts are each loaded only when the slide has that
                // relationship.
                reader.pptxHandler.loadPartFromUri(PackageConstants.themeOverrideRel,
                        PackageConstants.themeOverrideContentType);
            }
            
            // load slide notes
            if (getHandler().resolveRelatedUri(PackageConstants.notesSlideRel) != null) {
                reader.pptxHandler.loadPartFromUri(PackageConstants.notesSlideRel,
                        PackageConstants.notesSlideContentType);
            }
            
            // link the placeholders of this slide to the layout placeholders
            Slide shapeSlide = reader.currentSlide;
            // Parents come from the layout that the document finds for this slide.
            Layout layout = getHandler().document.findLayoutOfSlide(shapeSlide);
            ShapeList shapeList = shapeSlide.getShapeList();
            for (int i = 0; i < shapeList.size(); i++) {
                DefaultShape shape = (DefaultShape) shapeList.getShape(i);
                if (ShapePlaceholders.isPlaceholderShape(shape)) {
                    DefaultShape parentShape = (DefaultShape) ShapePlaceholders.findCorrespondingShape(layout, shape);
                    if (parentShape != null) {
                        shape.setResolveParent(parentShape);
                    } else {
                        // no matching layout placeholder: create one from the master
                        if (ShapePlaceholders.getPlaceholderIdx(shape) != -3) {
                            ShapePlaceholders.setPlaceholderIdx(shape, -3);
                        }
                        // With the index now -3, a parent is built from the layout's master using
                        // the shape's placeholder property and text class; its text document then
                        // serves as both style resolver arguments for this shape.
                        int phType = ShapePlaceholders.getPlaceholderType(shape);
                        ShowAutoShape newParent = PlaceholderShapeFactory.createPlaceholderShape(
                                layout.showDoc.findMasterOfLayout(layout),
                                ShapePlaceholders.getPlaceholderProperty(shape), TextTypeUtils.classify(phType));
                        shape.setResolveParent(newParent);
                        DefaultStyledDocument parentDoc = DocTextUtils.getTextDocument(newParent);
                        DocTextUtils.applyStyleResolver(shape, parentDoc, parentDoc, true);
                    }
                    // Shapes of type 75, tables and groups keep their own geometry. Any other
                    // placeholder takes its layout parent's shape type and each adjust value the
                    // parent defines, unless the parent's type is 1. A parent built from the
                    // master is not used here, since parentShape stays null. E.g. a parent that
                    // defines adjust values 0 and 2 overwrites only those two.
                    if (shape.getShapeType() != 75 && !(shape instanceof ShowTableShape)
                            && !(shape instanceof GroupShape)) {
                        // take over the geometry of the parent placeholder
                        if (parentShape != null && parentShape.getShapeType() != 1) {
                            shape.setShapeType(parentShape.getShapeType());
                            for (int j = 0; j < IShape.ADJUST_VALUE_KEYS.length; j++) {
                                if (parentShape.isDefined_AdjustValue(j)) {
                                    shape.setAdjustValue(j, parentShape.getAdjustValue(j));
                                }
                            }
                        }
                    } else if ((ShapePlaceholders.getPlaceholderProperty(shape) != null)) {
                        ((ShowClientData) shape.getClientData()).phProp = null;
                        // Once the placeholder property has been removed, type 75 also loses its
                        // client textbox.
                        if (shape.getShapeType() == 75) {
                            shape.setClientTextbox(null);
                        }
                    }
                }
            }
            
            PptxHandler filter = getHandler();
            // Event 5 reports the finished slide with slideCount - 1 as its index, before the
            // current slide is cleared.
            filter.notifySlideEvent(5, reader.currentSlide, reader.slideCount - 1);
            reader.currentSlide = null;

            // process collected Shapes
            ArrayList<IShape> collectedShapes = reader.collectedShapes;
            // Collected shapes are re-created on the saved slide; only ink shapes are copied, and
            // entries that are null or not ink are skipped.
            if(collectedShapes != null) {
                IShape shp = null;
                for(int i = 0 ; i < collectedShapes.size() ; i++){
                    shp = collectedShapes.get(i);
                    if (shp != null && shp.isInkType()) {
                        IShape newShp;
                        // A group is rebuilt child by child: each child is created on the slide
                        // with its own shape type and takes every format property of the original.
                        // A new group with a fresh drawing id and the original bounds then
                        // receives the new children.
                        if (shp instanceof GroupShape) {
                            GroupShape group = (GroupShape) shp;
                            ShapeList childList = group.getChildren().copyRange();
                            ShapeList newList = new ShapeRange();
                            for (int j = 0; j < childList.size(); j++) {
                                ShowAutoShape newChild = (ShowAutoShape)currentSlide.createShape(childList.getShape(j).getShapeType(), true, true);
                                newChild.putAllFrom((Format) childList.getShape(j));
                                newList.addShape(newChild);
                            }
                            GroupShape groupShp = new GroupShape();
                            newShp = groupShp;
                            groupShp.setShapeID(currentSlide.getDrawingId());
                            groupShp.setBounds(shp.getBounds());
                            groupShp.setContainer(currentSlide);
                            for (int k = 0; k < newList.size(); k++) {
                                groupShp.addChild(newList.getShape(k));
                            }
                        } else {
                            // A single shape is created with the same type and takes every format
                            // property of the original.
                            newShp = currentSlide.createShape(shp.getShapeType(), true, true);
                            newShp.putAllFrom((Format) shp);
                            
                        }
                        
                        currentSlide.addShape(newShp);
                        
                    }
                }
                // Emptied so the same shapes are not added again for the next slide.
                collectedShapes.clear();
            }
        }
    }
    
    @Override
    public void startElement(String uri, Attributes attributes) {
        // Inside custShowLst the r:id is queued in pendingIds, and CustomShowHandler resolves the
        // list when the show ends.
        if (isCustomShow()) {
            String rId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            context.pendingIds.add(rId);
        } else {
            URI srcUri;
            srcUri = getHandler().resolveRelatedUri(PackageConstants.slideLayoutRel);
            // The layout must exist in the document before the slide links to it; if its URI has
            // no index yet, the layout part is loaded and the lookup is repeated.
            Integer index = context.getPictureIndex(srcUri);
            if (index == null) {
                getHandler().loadPartFromUri(PackageConstants.slideLayoutRel, PackageConstants.slideLayoutContentType);
                index = context.getPictureIndex(srcUri);
            }
            
            context.startSlideList(0);
            
            Slide layout = context.getShowDoc().getLayout(index.intValue());
            Slide slide = context.currentSlide;
            // The slide is tied to its layout through the layout's slideId.
            slide.setMasterId(layout.slideId);
            
            // Readers that are a PresentationContext do not add the slide to the document here.
            if (!(context instanceof PresentationContext)) {
                context.getShowDoc().addSlide(slide);
            }
            
            context.pptxHandler.loadPartFromUri(PackageConstants.themeRel, PackageConstants.themeContentType);
            context.pptxHandler.loadPartFromUri(PackageConstants.tagsRel, PackageConstants.tagsContentType);
            
            // determine if master shapes are visible
            String showMcSp = attributes.getValue("showMasterSp");
            // Only showMasterSp="0" clears the flag; any other value leaves it unchanged.
            if (showMcSp != null && showMcSp.equals("0")) {
                context.currentSlide.setUmObject(false);
            }
            
            String showSlide = attributes.getValue("show");
            // A slide is hidden only for show="0" or "false"; an absent attribute or any other
            // value, e.g. "1", keeps it visible.
            boolean slideVisible = !( "0".equals(showSlide) || "false".equals(showSlide) );
            slide.setVisible(slideVisible);
            
            // load custom data
            URI custDataUri =
                getHandler().resolveRelatedUri(PackageConstants.tagsRel);
            // When the slide has custom data, its tags part is fetched and modified is reset
            // afterwards, so the slide starts unmodified.
            if (custDataUri != null) {
                context.pptxHandler.getOrLoadPart(
                        PackageConstants.tagsRel, PackageConstants.tagsContentType);
                context.currentSlide.modified = false;
            }
        }
        
        getHandler().loadPartFromUri(PackageConstants.commentsRel, PackageConstants.commentsContentType);
    }
    
    /**
     * A slide element counts as a custom show reference whenever custShowLst is open on the
     * parser's element stack.
     */
    private boolean isCustomShow() {
        return context.pptxHandler.getParser().hasElementOnStack("custShowLst");
    }
    
}
