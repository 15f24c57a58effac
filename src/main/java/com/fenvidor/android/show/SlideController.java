/*
 * Tracks the current slide, the selected shapes and the selected comment of the loaded
 * presentation, and notifies registered listeners when any of them changes. The SlideDocument is
 * reached through a DocumentHolder created on first use and filled after the load; until then the
 * path, name and current slide are null and isFileLoaded is false. Every navigation method ends in
 * gotoSlide, which clamps the index, clears shape and comment selection, then notifies the
 * slide-change listeners.
 */
package com.fenvidor.android.show;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.fenvidor.android.show.doc.DocumentHolder;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SlideController {
	
    public boolean changePending;
	public boolean slideCheckDisabled;
	public boolean showHiddenSlides;
	public boolean showAllComments;
	public final ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();
	public final ArrayList<Object> cachedItems = new ArrayList<Object>();
	private DocumentHolder document;
	/**
	 * -1 until gotoSlide runs on a document with slides; gotoSlide also sets it back to -1 when
	 * the document has no slides.
	 */
	public int currentSlide;
    /**
     * ShowDocumentImportListener registers each of these on every newly loaded SlideDocument.
     */
    final ArrayList<StateChangeListener<Integer>> pageListeners;
	public ArrayList<Long> selectedShapeIds;
	private long selectedCommentId;
    final ArrayList<StateChangeListener<Integer>> slideChangeListeners;
    final ArrayList<StateChangeListener<ArrayList<Long>>> shapeSelectionListeners;
	private final ArrayList<StateChangeListener<Long>> commentSelectionListeners;
    
	/**
	 * Steps from slide in the given direction past hidden slides and stops at the first visible
	 * slide or the first index where getSlide returns null. With slides 3 and 4 hidden in a
	 * 5-slide deck, starting at 3 forward returns 5, past the end.
	 */
	public final int findVisibleSlide(int slide, boolean forward) {
		
		Slide s;
		while (true) {
			s = getDocument().slideDocument.getSlide(slide);
			if (s != null) {
				if (!s.isVisible())
					slide += forward ? 1 : -1;
				else
					break;
			}
			else 
				break;
		}
		return slide;
	}
	
	/**
	 * Falls back to searching forward from the current slide when no visible slide precedes it.
	 * With slides 0 and 1 hidden and current 2, the backward search gives -1, the forward search
	 * gives 2, and gotoSlide(2) does nothing.
	 */
	public final void goPrevious() {
		
		int i = this.currentSlide - 1;
		if (!slideCheckDisabled) {
			i = findVisibleSlide(i, false);
			if (i < 0)
				i = findVisibleSlide(this.currentSlide, true);
		}
		// With checks disabled, i can be -1 here, and gotoSlide clamps it to 0.
		gotoSlide(i, false, false, true, true);
	}

	/**
	 * Never targets beyond the last loaded slide. If the forward search runs past the slide count,
	 * it searches backward from the slide before the candidate instead, so with 5 slides, current
	 * 2 and slides 3 and 4 hidden, it stays on 2.
	 */
	public final void goNext() {
		
		int i = Math.min(this.currentSlide + 1, this.getDocument().slideDocument.getLoadedSlideCount() - 1);
		if (!slideCheckDisabled) {
			int next = findVisibleSlide(i, true);
			if (next >= this.getDocument().slideDocument.getSlideCount()) {
				i = findVisibleSlide(i - 1, false);
			} else {
				i = next;
			}
		}
		// The visible slide found can still be unloaded. With 3 of 10 slides loaded, a target of 4
		// is ignored.
		if (getDocument().slideDocument.getLoadedSlideCount() > i) {
			gotoSlide(i, false, false, true, true);
		}
	}

	/**
	 * Does not skip hidden slides; at slide 0 the target stays 0 and gotoSlide does nothing.
	 */
	public final void goPreviousSlide(boolean animate, boolean slideShow) {
		
		gotoSlide(Math.max(0, this.currentSlide - 1), animate, slideShow, true, true);
	}
	
	public final void gotoSlide(int slide) {
		
		gotoSlide(slide, false, false, true, true);
	}
	
	/**
	 * The same-slide check uses the unclamped index, so an out-of-range request still goes
	 * through. With current 4 of 5 slides, gotoSlide(7) clamps to 4, yet clears the selection and
	 * notifies listeners with old 4 and new 4.
	 */
	public final void gotoSlide(int slide, boolean animate, boolean slideShow, boolean notifyListeners, boolean forceUpdate) {
		
		if (slide == this.currentSlide)
			return;
		int slideCount = 0;
		if (this.getDocument().slideDocument != null) {
			slideCount = this.getDocument().slideDocument.getSlideCount();
		}
		int currentSlide = -1;
		if (slideCount > 0) {
			currentSlide = Math.max(0, Math.min(slide, slideCount - 1));
		}
		int oldSlide = this.currentSlide;
		// Selection is cleared before the index changes, so the shapes and comments cleared are
		// those of the slide being left.
		setSelectedShapes(null, true);
		// Id 0, the controller's initial value, deselects every comment whose key is not 0.
		selectComment(0 ,true);
		this.currentSlide = currentSlide;
		if (notifyListeners) {
			StateChangeEvent<Integer> event = new StateChangeEvent<Integer>(this, Integer.valueOf(oldSlide), Integer.valueOf(currentSlide), animate, slideShow, forceUpdate);
	        for (StateChangeListener<Integer> l : slideChangeListeners) {
	            l.onStateChanged(event);
	        }
		}
	}
	    
	/**
	 * Marks the comment with a matching key on the current slide as selected and every other one
	 * as not. Listeners are told only when the id differs from the stored one, and the event also
	 * carries the current slide index.
	 */
	public final void selectComment(long id, boolean notifyListeners) {
			
		Slide slide = getCurrentSlide();
		if (slide != null) {
			List<ShowComment> comments = slide.commentList;
			int count = comments.size();
			for (int i = 0; i < count; i ++) {
				ShowComment comment = comments.get(i);
				if (comment.getKey() == id)
					comment.isSelected = true;
				else
					comment.isSelected = false;
			}
		}
		long oldId = this.selectedCommentId;
		if (oldId != id) {
			this.selectedCommentId = id;
			if (notifyListeners) {
				StateChangeEvent<Long> event = new StateChangeEvent<Long>(this, Long.valueOf(oldId), Long.valueOf(id), Long.valueOf(this.currentSlide));
		        for (StateChangeListener<Long> l : commentSelectionListeners) {
		            l.onStateChanged(event);
		        }
			}
		}
	}
	
	public final void addSlideChangeListener(StateChangeListener<Integer> listener) {
		slideChangeListeners.add(listener);
	}
	
	public final void selectShapes(ArrayList<Long> ids) {
		setSelectedShapes(ids, true);
	}
	
	private void notifyShapeSelection(ArrayList<Long> oldSelection, ArrayList<Long> ids) {
		
		StateChangeEvent<ArrayList<Long>> event = new StateChangeEvent<ArrayList<Long>>(this, oldSelection, ids);
        for (StateChangeListener<ArrayList<Long>> l : shapeSelectionListeners) {
            l.onStateChanged(event);
        }
	}
	
	/**
	 * All or nothing: if any id is not a shape on the current slide, the whole request becomes an
	 * empty selection (ids [5, 9] with 9 missing become []). Old and new selections are compared
	 * as sets in both directions, so [1, 2] and [2, 1, 1] count as equal and trigger no event.
	 */
	public final void setSelectedShapes(ArrayList<Long> arrayList, boolean notifyListeners) {
		
		if (arrayList == null)
			arrayList = new ArrayList<Long>();
		long shapeId;
		Slide slide;
		IShape shape;
		for (int i = 0; i < arrayList.size(); i ++) {
			shapeId = arrayList.get(i);
			shape = null;
			if (getDocument().slideDocument != null) {
				slide = getDocument().slideDocument.getSlide(currentSlide);
				if (slide != null)
					shape = slide.getShapeById(shapeId);
			}
			if (shape == null) {
				arrayList = new ArrayList<Long>();
				break;
			}
		}
		slide = getCurrentSlide();
		if (slide != null) {
			ShapeList slideShapes = slide.getShapeList();
			for (int i = 0; i < slideShapes.size(); i ++) {
				shape = slideShapes.getShape(i);
				if (arrayList == null || arrayList.isEmpty() == true || !arrayList.contains(shape.getShapeID())) {
					shape.setSelected(false);
				} else {
					shape.setSelected(true);
				}
			}
		}
		// Holds the previous selection, or an empty list when there was none.
		ArrayList<Long> newSelection = selectedShapeIds;
		if (newSelection == null)
			newSelection = new ArrayList<Long>();
		if (!arrayList.containsAll(newSelection) || !newSelection.containsAll(arrayList)) {
			// The list passed in (or the empty replacement) is stored itself, so later changes to
			// it by the caller change the stored selection.
			selectedShapeIds = arrayList; 
			if (notifyListeners)
				notifyShapeSelection(newSelection, arrayList);
		}
	}
	
	/**
	 * Does not skip hidden slides; moves only when the next index is a loaded slide.
	 */
	public final void goNextSlide(boolean animate, boolean slideShow) {
		
		int x = currentSlide + 1;
		if (getDocument().slideDocument.getLoadedSlideCount() > x) {
			gotoSlide(x, animate, slideShow, true, true);
		}
	}

	/**
	 * Created on first access, so this never returns null.
	 */
	public final DocumentHolder getDocument() {
		
		if (document == null) {
			document = new DocumentHolder();
		}
		return document;
	}
	
	public final String getDocumentPath() {
		
		String path = null;
		if (this.getDocument().slideDocument != null) {
			path = this.getDocument().slideDocument.filePath;
		}
		return path;
	}
	
	public final String getDocumentName() {
		
		String name = null;
		if (getDocument().slideDocument != null)
			name = new File(getDocument().slideDocument.filePath).getName();
		return name;
	}
	
	public final Slide getCurrentSlide() {
		
		Slide slide = null;
		SlideDocument doc = this.getDocument().slideDocument;
		if (doc != null) {
			slide = doc.getSlide(this.currentSlide);
		}
		return slide;
	}
	
	public final boolean isFileLoaded() {
		
		boolean isFileLoaded = false;
		if (this.getDocument().slideDocument != null) {
			isFileLoaded = getDocument().slideDocument.isLoaded();
		}
		return isFileLoaded;
	}

	public SlideController() {
		
		slideCheckDisabled = false;
		currentSlide = -1;
        pageListeners = new ArrayList<StateChangeListener<Integer>>(2);
		selectedShapeIds = new ArrayList<Long>();
		selectedCommentId = 0;
        slideChangeListeners = new ArrayList<StateChangeListener<Integer>>(2);
        shapeSelectionListeners = new ArrayList<StateChangeListener<ArrayList<Long>>>(2);
		commentSelectionListeners = new ArrayList<StateChangeListener<Long>>(2);
	}
}
