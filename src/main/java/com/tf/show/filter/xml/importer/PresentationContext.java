/*
 * Slide reader for the presentation part. It registers MemoryCheckHandler for the presentation
 * element, whose end tag calls loadSlides to add one empty Slide per collected slide id for later
 * loading. newSlide reuses the document's slide with currentSlideId, or creates and adds one, and
 * counts it either way. Chart images are stamped with the current slide's id, and pending targets
 * resolve with ppt/presentation.xml as the base URI.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.imageutil.TFPicture;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This context includes the loading slide infrastructure.
 * 
 */
public final class PresentationContext extends PptxSlideReader {

    public PresentationContext(PptxHandler pptxHandler) {
        super(pptxHandler);
    }

    @Override
    public final void registerHandlers() {
        super.registerHandlers();
        // Added after the inherited registrations, under the presentation element name.
        actionHandlers.put("presentation", new MemoryCheckHandler(this));
    }

    @Override
    public final void addImage(TFPicture pict) {
        super.addImage(pict);
        // currentSlide must already be set by newSlide, or reading slideId fails.
        if (pict.chartImage) {
            pict.chartSlideID = currentSlide.slideId;
        }
    }

    @Override
    public final void newSlide() {
        // Slides created empty by loadSlides are found here by id and filled in rather than
        // duplicated.
        Slide slide = pptxHandler.document.findSlide(currentSlideId);

        // reuse the slide.
        if (slide != null) {
            currentSlide = slide;
        } else {
            currentSlide = new Slide(pptxHandler.document);
            currentSlide.slideId = currentSlideId;
            pptxHandler.document.addSlide(currentSlide);
        }
        // Counts reused and new slides alike.
        ++slideCount;
    }

    /**
     * Creates empty slides for deferred loading; returns false when memory runs out.
     */
    @Override
    public final boolean loadSlides() {
        
        // Storage set up earlier is kept; otherwise it is sized to the slide id count, for example
        // 12 ids give initialize(12).
        final boolean exactStorage = StorageHandlerFactory.isInitialized();   
        
        if (!exactStorage) {
            StorageHandlerFactory.initialize(slideIds.size());
        }
        
        try {
            for (int i = 0; i < slideIds.size(); i++) {
                // Ids are kept in the order they were collected.
                String slideId = slideIds.get(i);
                
                Slide slide = new Slide(pptxHandler.document);
                // A non-numeric id throws NumberFormatException, which the catch below does not
                // handle.
                slide.slideId = Integer.parseInt(slideId);
                pptxHandler.document.addSlide(slide);
                
                //prepare for deferred load.
                slide.empty = true;
                // Records the slide's position in slideIds so later loading can find its source.
                slide.sourceIndex = i;
            }
            return true;
        } catch (OutOfMemoryError error) {
            // Slides added before the error stay in the document; false makes MemoryCheckHandler
            // send event 10 and throw a new OutOfMemoryError.
            error.printStackTrace();
            return false;
        }
    }
    
	@Override
	public final void resolvePendingTargets() {
		try {

			// operate on the base uri for presentation.
			URI baseUri = new URI("ppt/presentation.xml");
			// Relative targets resolve against the presentation part while
			// super.resolvePendingTargets runs.
			pptxHandler.baseUriStack.push(baseUri);

			super.resolvePendingTargets();

			// Pops only when something is left; if the call above throws a runtime exception, the
			// pushed URI stays on the stack.
			if (!pptxHandler.baseUriStack.isEmpty()) {
				pptxHandler.baseUriStack.pop();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

    /**
     * Nothing to free here.
     */
    @Override
    public final void release() {}
}
