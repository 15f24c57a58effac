/*
 * Turns touches on a page-preview strip into page navigation. A long press activates the preview,
 * and each move maps the finger's y position to a page index, repainting the preview only when
 * that index changes. Moving into the middle three fifths of the view's width deactivates it. On
 * release, the document jumps to the previewed page only if the preview is still active. The other
 * gesture, key and document callbacks do nothing.
 */
package com.fenvidor.android.write.ni.view;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;

public class WritePreviewEventHandler implements WriteEventHandler {

	private WriteInterface writeInterface;
	private WriteDocument document;
	private WritePreviewView previewView;

	/**
	 * -1 marks that no page has been shown in this gesture, so the first mapped page always
	 * repaints.
	 */
	private int prevPageIndex = -1;
	private int pageIndex = -1;
	

	public WritePreviewEventHandler(WriteInterface writeInterface,
			WriteDocument document, WritePreviewView previewView) {
		this.writeInterface = writeInterface;
		this.document = document;
		this.previewView = previewView;
	}

	// maps the y coordinate to a page index and shows that page in the preview.
	private void previewPage(float y) {
		// Splits the view height evenly across pages; e.g. height 1000 with 10 pages gives 100
		// each, so y 250 maps to page 2 and y 1050 gives 10, clamped to the last page 9.
		float pageHeight = (float) previewView.getHeight() / document.getTotalPageCount();
		pageIndex = (int) (y / pageHeight);
		if (pageIndex < 0) {
			pageIndex = 0;
		} else if (pageIndex >= document.getTotalPageCount()) {
			pageIndex = document.getTotalPageCount() - 1;
		}

		// Skipping unchanged pages avoids a repaint on every small move; postInvalidate can be
		// called off the UI thread.
		if (pageIndex != prevPageIndex) {
			previewView.setPageIndex(pageIndex);
			prevPageIndex = pageIndex;
			previewView.postInvalidate();
		}
	}

	/**
	 * Flings, taps and scrolls are not handled here; each returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A long press is the only place the preview is activated.
		previewView.setActive(true);
		previewView.setSpeedScrollY(e.getY());
		previewPage(e.getY());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		if (e.getAction() == MotionEvent.ACTION_MOVE) {

			// The page and scroll position are tracked on every move even while inactive, but only
			// an active preview commits a page on release.
			previewPage(e.getY());
			previewView.setSpeedScrollY(e.getY());

			if (previewView.isActive()) {

				int measuredWidth = previewView.getWidth();
				// Width 500 gives a margin of 100, so x from 100 up to 399 deactivates, while the
				// outer fifths keep it active.
				int nLimit = measuredWidth / 5;

				if (e.getX() >= nLimit && e.getX() < (measuredWidth - nLimit)) {
					previewView.setActive(false);
				}
			}

		} else if (e.getAction() == MotionEvent.ACTION_UP) {

			if (previewView.isActive()) {
				// pageIndex holds the page from the last previewPage call of this gesture.
				writeInterface.changePage(document.getDocId(), pageIndex);
			}

			previewView.setActive(false);
			// Resetting makes the next gesture repaint even if it starts on the same page.
			prevPageIndex = -1;
			previewView.postInvalidate();
		}

		// Returns false whichever action arrives.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// nothing
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// nothing
		return false;
	}

	@Override
	public void onDrawingCached() {
		// nothing
		
	}

	@Override
	public void onPageChanged(int pageIndex) {
		// nothing
		
	}

	/**
	 * Reports the handler as never idle.
	 */
	@Override
	public boolean isIdle() {
		return false;
	}

	/**
	 * The document notifications from here on are no-ops for the preview.
	 */
	@Override
	public void onLayouting(int pageCount, boolean hasNextPage) {		
	}

	@Override
	public void onLayoutStarted(int pageCount) {		
	}

	@Override
	public void onLayoutEnded(int state, int pageCount) {		
	}

	@Override
	public void onFilterStarted(int pageNumber, int pageTotal) {		
	}

	@Override
	public void onFiltering(int pageNumber, int filteredShapeCount) {		
	}

	@Override
	public void onFilterEnded(int pageNumber) {		
	}

	@Override
	public void onFindStarted(int pageNumber) {		
	}

	@Override
	public void onReplaceStarted() {	
	}

	@Override
	public void onFindFinished(int matchCount, int changeCount) {	
	}

	@Override
	public void onReplaceFinished(int replaceCount, int isSelect) {		
	}

	@Override
	public void onPaused() {		
	}

	@Override
	public void onResumed() {		
	}

	@Override
	public void onPositionSelected() {		
	}

	@Override
	public void onShapeChanged(int shapeId, int changeType) {		
	}

	@Override
	public void onChartInserted(int shapeId, int chartType) {		
	}

	@Override
	public void onChartCloned(int originalChartShapeId, int clonedChartType) {		
	}

	@Override
	public void onUndoRedo(boolean type, int undoRedoNum) {
	}

	@Override
	public void onActionModeChanged(int type0, int type1) {		
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {		
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void onShapeSelected(int shapeId, int shapeType) {		
	}

	@Override
	public void onShapeGrouped(int shapeId, int selectionCount) {		
	}

	@Override
	public void onShapeUngrouped(int shapeId, int selectionCount) {		
	}

	@Override
	public void onShapeInserted(int shapeId, int type) {
	}

	/**
	 * Key and mouse input is not handled; each returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onMouseEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onDocumentModified() {
	}

	@Override
	public void onPasted() {
	}

	@Override
	public void onHyperlinkRemoved() {
	}

	@Override
	public void stopScroll() {
	}

}
