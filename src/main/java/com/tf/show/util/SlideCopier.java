/*
 * Copies slides into a destination presentation and prepares new slides. cloneSlide picks Master,
 * Layout or plain Slide from the source's runtime type, then copySlideState fills the new object:
 * link info, id, solver rules, flags, notes, settings, timing, transition, background, environment
 * shapes and comments. Environment shapes go through ShowUtil.inheritShapeIntoSlide, which reads
 * the target's showDoc and whether it is a layout or master, so the clone's kind is fixed before
 * any shape is copied. initSlide is separate: it gives a slide its document, link info, a
 * scheme-filled background, a transition, a master id and header/footer placeholders.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeList;
import com.tf.drawing.SolverContainer;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.TextStyle;

import java.util.Collection;
import java.util.List;

/**
 * Slide copy utility.
 *
 */
public abstract class SlideCopier {
    
    /**
     * Returns the cloned slide.
     * 
     * @param destPresentation	The parent to include this slide into.
     * @param other				The slide to clone.
     * @return					The cloned slide.
     */
    public static Slide cloneSlide(ShowDoc destPresentation, Slide other) {
    	Slide slide2;
        if (other instanceof Master) {
            Master clone = new Master(destPresentation);
            slide2 = clone;
            
            // Clones the slide state.
            copySlideState(other, slide2);
            
            // Copies Master object.
            Master source = (Master) other;
            clone.preserve = source.preserve;
            // The clone gets the result of clone() on the source's style context, not the source
            // object itself.
            clone.masterTextStyle = (MasterStyleContext) source.masterTextStyle.clone();
            
            // Copies the master text style of type 6 into the styles of types 3, 5 and 4.
            TextStyle style = source.getMasterTextStyle(6, 0);
            // The source's type 6, level 0 style is merged into the clone's level 0 styles of
            // types 3, 5 and 4; any target the clone lacks is skipped.
            if (style != null) {
                MutableAttributeSet titleAttr = clone.getMasterTextStyle(3, 0);
                if (titleAttr != null) {
                    titleAttr.addAttributes(style);
                }
                
                MutableAttributeSet subTitleAttr = clone.getMasterTextStyle(5, 0);
                if (subTitleAttr != null) {
                    subTitleAttr.addAttributes(style);
                }
                
                MutableAttributeSet ohterAttr = clone.getMasterTextStyle(4, 0);
                if (ohterAttr != null) {
                    ohterAttr.addAttributes(style);
                }
            }
            
        } else if (other instanceof Layout) {
            slide2 = new Layout(destPresentation);
            
            // Clones the slide state.
            copySlideState(other, slide2);
            
        } else {
        	slide2 = new Slide(destPresentation);
        	
            // Clones the slide state.
            copySlideState(other, slide2);
        }
        
        return slide2;
    }

	/**
	 * Initializes the specified slide.
	 * 
	 * @param slide			The slide to initialize.
	 * @param showDoc 		The document that included the given slides.
	 * @param masterSlide 	The related master slide for the given slide.
	 */
	public static void initSlide(Slide slide, ShowDoc showDoc, Slide masterSlide) {
		slide.showDoc = showDoc;

		// Without a masterSlide both ids stay -1; with one, masterId is its notes' _slideId, or -1
		// if it has no notes.
		int slideId, masterId = -1;
		if (masterSlide != null) {
			slideId = masterSlide.slideId;
			masterId = masterSlide.notes != null ? masterSlide.getNotes()._slideId : -1;
		} else {
			slideId = -1;
		}
		slide.linkInfo = new SlideLinkInfo(slideId, masterId, true, true, true);

		IShape groupShape = new ShowAutoShape();
        MSOColor fillColor = new MSOColor(0x000000);
		// The fill is given type 8 and, as its value, the ordinal of scheme key bg1.
		fillColor.type = 8;
		fillColor.value = ColorSchemeKey.bg1.ordinal();
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        fillFormat.setColor(fillColor);
        groupShape.setFillFormat(fillFormat);
        
		groupShape.setContainer(slide);
		slide.setBackground(groupShape);

		// The background shape's id is the slide's drawing id.
		groupShape.setShapeID(slide.getDrawingId());

		SlideTransition orgTransition;
		SlideTransition transition;
		// The master's transition is cloned; without a master or transition, the slide's
		// transition is set to null.
		if (masterSlide != null
				&& (orgTransition = masterSlide.getTransition()) != null) {
			transition = (SlideTransition) orgTransition.clone();
		} else {
			transition = null;
		}
		slide.setTransition(transition);
		if (masterSlide != null) {
			slide.setMasterId(masterSlide.slideId);
		}
		// Runs after the master id is set.
		SlidePlaceholders.applyHeaderFooter(slide);

		slide.modified = true;
	}

	/**
	 * Clones the slide state.
	 * 
	 * @param other
	 * @param clone
	 */
    private static void copySlideState(Slide other, Slide clone) {
        // copying SlideState.
        clone.linkInfo = (SlideLinkInfo) other.linkInfo.clone();
        // The id is copied as is, so source and clone share it; ShowUtil.getSlideIndexById returns
        // the first slide with a matching id.
        clone.slideId = other.slideId;
        
        SolverContainer constraints = other.getSolverContainer();
		SolverContainer newConstraints = new SolverContainer();
		// Each rule is rebuilt with createEmpty and keeps only its ruleID; nothing else in a rule
		// is copied.
		for (Rule rule : constraints.getRules()) {
			Rule newRule = rule.createEmpty();
			newRule.ruleID = rule.ruleID;
			newConstraints.addRule(newRule);
		}
		clone.setSolver(newConstraints);
	    clone.setSlideFlags(other.getSlideFlags());
        
        // Copying ShowObject.
        if (other.notes != null) {
            clone.notes = other.getNotes().copy();
        }
        clone.setDisplaySettings(other.getDisplaySettings());
        clone.setExtendedProperties(other.getExtendedProperties());
        
        // Copying Layout, Master and etc.
        if (clone.isLayout()) {
            // Layout info and type are copied only when the clone is a layout.
            clone.setLayoutInfo(other.getLayoutInfo());
            clone.layoutType = other.layoutType;
        }
        
        // Copying SlideTiming.
        final SlideTiming timing = other.timing;
        if (timing != null) {
        	// If cloning fails, the exception is logged and the clone's timing is left unchanged.
        	try {
        		clone.timing = (SlideTiming) timing.clone();
			} catch (CloneNotSupportedException e) {
	        	TFLog.debug(Category.SHOW, e.getMessage(), e);
			}
        }
        
        // Copying SlideTransition.
        if (other.getTransition() != null) {
            SlideTransition vt = other.getTransition();
            if (vt != null) {
                clone.setTransition((SlideTransition) vt.clone());
            }
        }
        
        // Copies ShapeTree.
		{
			// The background copy gets a shape id allocated by the clone.
			IShape shapeTree = other.getBackground().copy();
			shapeTree.setShapeID(clone.allocateShapeId());
			shapeTree.setContainer(clone);
			clone.setBackground(shapeTree);
		}

		// Copies Environment.
		ShapeList environment = other.getEnvironment();
		for (int i = 0; i < environment.size(); i++) {
			// Each shape's container is set to the clone before inheritShapeIntoSlide, which
			// copies it again and returns that second copy. The returned copy is what gets added.
			IShape environmentClone = environment.getShape(i).copy();
			environmentClone.setContainer(clone);
			
			IShape inheritedShape = ShowUtil.inheritShapeIntoSlide(
					environmentClone, clone, 
					null, true, false);
			// Placeholder shapes get their style resolvers inside inheritShapeIntoSlide; other
			// shapes resolve against the document here.
			if (!ShapePlaceholders.isPlaceholderShape(inheritedShape)) {
				ShowDoc showDoc = clone.showDoc;
				DocTextUtils.applyStyleResolver(inheritedShape, showDoc, showDoc, true);
			}
			
			clone.addShape(inheritedShape);
		}

		// Copies CommentList.
        List<ShowComment> commentList = other.commentList;
		// Each comment is copied, attached to the clone and given index 0 before being added.
		int size = commentList.size();
		for (int i = 0; i < size; i++) {
			ShowComment showComment = commentList.get(i).copy();
			showComment.slide = clone;
			showComment.commentIndex = 0;
			clone.addComment(showComment);
		}
    }
}
