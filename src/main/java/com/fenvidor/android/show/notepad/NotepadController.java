/*
 * Keeps the pen shapes drawn on each slide and the brush settings used to draw them. A SparseArray
 * maps each slide index to its own list of shapes, and setSlide points the shared `shapes` list at
 * the current one. That list is locked by addShape, removeShape, findShapeAt and stop. prepareAt
 * must run before setTool, getMode or the button updates, because it creates the touch handler,
 * the brush and the toolbar reference. PenTouchHandler draws each stroke into `brush` and adds the
 * finished copy here, and refreshButtons enables the eraser buttons only while the current slide
 * has shapes.
 */
package com.fenvidor.android.show.notepad;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import com.fenvidor.android.common.util.DimensionUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.animation.SlideLifecycle;
import com.fenvidor.android.show.widget.SlideShowControls;

import java.util.ArrayList;
import java.util.List;

final public class NotepadController implements SlideLifecycle {

	protected NotepadToolbar toolbar;
	public int currentTool = 0;
	protected ShowActivity activity;
	public PenTouchHandler touchHandler;

	/**
	 * The most recent pen tool, 1 to 3. onTouch switches back to it once erasing leaves no shape
	 * on any slide.
	 */
	public int lastTool = 1;

	/**
	 * Indexed by pen tool minus one. The third entry's alpha byte is 0x76, so that pen draws
	 * translucent.
	 */
	public int[] penColors = { 0xFF000000, 0xFFED1C24, 0x76FFF200 };
	public float[] penWidths = { 5f, 7.25f, 30f };

	private BlurMaskFilter blurFilter;

	public Rect bounds;
	public float blurRadius;
	public Paint blurPaint;

	private int pageIndex = 0;

	/**
	 * Lists are created lazily by setSlide, and `shapes` refers to the list of the current slide.
	 */
	public SparseArray<ArrayList<PenShape>> shapesByPage = new SparseArray<ArrayList<PenShape>>();

	private ArrayList<PenShape> getPageShapes(int page) {
		return shapesByPage.get(page);
	}

	/**
	 * Scans from the end so the most recently added shape wins where bounds overlap, and returns
	 * null if nothing matches. Each path's bounds grow by 20 px on every side: bounds
	 * (100,100)-(110,110) become (80,80)-(130,130), so the point (125,105) hits.
	 */
	public final PenShape findShapeAt(final float x, final float y) {
		PenShape s = null;
		// Requires setSlide to have run first, since synchronizing on a null `shapes` throws
		// NullPointerException.
		synchronized (shapes) {
			for (int index = shapes.size(); --index >= 0;) {
				final PenShape penShape = shapes.get(index);
				final RectF bounds = new RectF();
				penShape.path.computeBounds(bounds, true);
				bounds.left -= 20;
				bounds.right += 20;
				bounds.top -= 20;
				bounds.bottom += 20;
				if (bounds.contains(x, y)) {
					s = penShape;
					break;
				}
			}
		}
		return s;
	}

	@Override
	final public void pause() {
	}

	@Override
	final public void resume() {

	}

	/**
	 * Clears only the current slide's list; lists of other slides stay in shapesByPage.
	 */
	@Override
	final public void stop() {
		if (shapes != null) {
			synchronized (shapes) {
				shapes.clear();
			}
		}
		hideToolbar(android.view.View.GONE);
	}

	/**
	 * Does nothing in mode 5. When disabling, it also re-highlights the toolbar from the current
	 * mode.
	 */
	private void updateButtons(boolean enabled) {
		if (getMode() != 5) {

			SlideShowControls.setButtonEnabled(toolbar.eraserButton, enabled);
			SlideShowControls.setButtonEnabled(toolbar.eraserAllButton, enabled);
			if (enabled == false) {
				toolbar.setActiveTool(getMode());
			}
		}
	}

	@Override
	final public void show() {
		hideToolbar(android.view.View.GONE);
		activity.restoreControls();
	}

	public final void addShape(PenShape shape) {
		synchronized (shapes) {
			shapes.add(shape);
		}
	}

	/**
	 * A null shape is ignored, and selectedShape is cleared only when a removal actually happened.
	 */
	public void removeShape(PenShape shape) {
		synchronized (shapes) {
			if (shape != null) {
				if (shapes.contains(shape)) {
					if (shapes.remove(shape)) {
						selectedShape = null;
					}
				}
			}
		}
	}

	@Override
	final public void prepare() {

	}

	/**
	 * Creates the touch handler, the brush and the blur paint.
	 */
	@Override
	final public void prepareAt(final int unused) {
		touchHandler = new PenTouchHandler(this);
		toolbar = activity.getNotepadToolbar();

		// Starts red at width 5 until setTool copies a pen's color and width into it.
		brush = new PenShape(null, null, Color.RED, 5);

		blurPaint = new Paint();
		blurPaint.setColor(Color.RED);
		blurPaint.setStyle(Paint.Style.FILL);
		blurFilter = new BlurMaskFilter(
				(DimensionUtils.dipToPx(5)),
				BlurMaskFilter.Blur.SOLID);
		blurPaint.setMaskFilter(blurFilter);
		blurRadius = DimensionUtils.dipToPx(5);
		// The eraser buttons start disabled; setSlide re-evaluates them later.
		updateButtons(false);
	}

	/**
	 * Switches to the shapes of the given slide.
	 */
	@Override
	final public void setSlide(final int pageIndex) {
		this.pageIndex = pageIndex;
		// A slide seen for the first time gets an empty list, so `shapes` is never null after
		// this.
		if (getPageShapes(pageIndex) == null) {
			ArrayList<PenShape> pageShapes = new ArrayList<PenShape>();
			shapesByPage.put(this.pageIndex, pageShapes);
		}
		shapes = getPageShapes(this.pageIndex);
		refreshButtons();
	}

	/**
	 * Selects a tool and highlights it in the toolbar.
	 * 
	 * @param tool
	 */
	public final void selectTool(final int tool) {
		setTool(tool);
		toolbar.setActiveTool(tool);
	}

	public final void hideToolbar(int hide) {
		toolbar.toolbarView.setVisibility(android.view.View.GONE);
	}

	/**
	 * Sets the brush color and width for the given tool and switches the
	 * touch mode.
	 */
	public final void setTool(final int tool) {
		// Only tools 1 to 3 change the brush and lastTool; modes 0, 4, 5 and 6 keep the previous
		// color and width.
		switch (tool) {
		case 1: {
			brush.strokeColor = penColors[0];
			brush.strokeWidth = penWidths[0];
			lastTool = tool;
			break;
		}
		case 2: {
			brush.strokeColor = penColors[1];
			brush.strokeWidth = penWidths[1];
			lastTool = tool;
			break;
		}
		case 3: {
			brush.strokeColor = penColors[2];
			brush.strokeWidth = penWidths[2];
			lastTool = tool;
			break;
		}
		}

		final PenTouchHandler handler = touchHandler;
		final int curMode = handler.mode;
		// previousMode is saved only on a real change where neither the old nor the new mode is 6,
		// so entering or leaving mode 6 keeps the remembered mode.
		if (tool != curMode && tool != 6 && curMode != 6) {
			final int prevMode = curMode;
			handler.previousMode = prevMode;
		}
		handler.mode = tool;
	}

	public NotepadController(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void hide() {

	}

	@Override
	final public void release() {

	}

	public final NotepadToolbar getToolbar() {
		return toolbar;
	}

	public final boolean hasShapes() {
		// Checks every slide from 0 to the slide count, not just the current one.
		int pages = activity.getSlideController().getDocument().slideDocument.getSlideCount();
		for (int i = 0; i < pages; i++) {
			ArrayList<PenShape> shapes = shapesByPage.get(i);
			if (shapes != null && shapes.size() > 0)
				return true;
		}
		return false;
	}

	public final boolean isToolbarVisible() {
		return (toolbar == null) ? false : toolbar.isVisible();
	}

	public final View getToolbarView() {
		return (toolbar != null) ? toolbar.toolbarView : null;
	}

	public PenShape brush;

	/**
	 * Set by the touch handler while erasing.
	 */
	PenShape selectedShape;
	public List<PenShape> shapes;

	public final int getMode() {
		return touchHandler.mode;
	}

	/**
	 * -1 means no eraser position; mode 6 sets these on move and resets them on release.
	 */
	public float dragX = -1;
	public float dragY = -1;

	public final void refreshButtons() {

		updateButtons(shapes != null && shapes.size() != 0);
	}

}
