/*
 * Handles touches and configuration changes for a selected free text annotation. While
 * InlineEditController is not editing, drawing and touches go to SelectionTool; while it is
 * editing, the caret replaces the handles, drags pan the RenderView and a still tap on a handle
 * can open the text dialog. Hardware keyboard changes move the controller between its editing
 * states, and rotation rescrolls to the caret.
 */
package com.fenvidor.android.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;

public final class EditTextTouchHandler extends SelectionTool {
	final RenderTouchController host;
	InlineEditController textEditor;
	/**
	 * Last seen configuration values; onConfigurationChanged compares against them and then
	 * overwrites them at its end.
	 */
	int lastKeyboardHidden;
	int lastOrientation;
	boolean moved;
	boolean cancelled;
	PointF lastTouch;
	/**
	 * Counts touch downs, plus one when the dialog opens at construction; a still tap reopens the
	 * dialog only once this exceeds 1, so the first tap after selecting does not.
	 */
	int touchCount;
	
	public EditTextTouchHandler(RenderTouchController host, RenderView renderView, Annotation doc, boolean showEditText) {
		super(host, renderView, doc);
		this.host = host;
		
		textEditor = new InlineEditController(this, (FreeTextAnnot) doc);
		lastTouch = new PointF();
		lastOrientation = renderView.getContext().getResources().getConfiguration().orientation;
		
		if (showEditText) {
			renderView.showEditTextBoxDialog(doc.contents, doc);
			++touchCount;
		}
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		if (textEditor.isEditing()) {
			if (lastKeyboardHidden != newConfig.hardKeyboardHidden) {
				if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
					InlineEditController editor = textEditor;
					if (editor.state == 0) {
						// estimate the background brightness to pick a visible cursor color
						int color = editor.document.getFillColor().toArgb();
						boolean inverted;
						if (color == 0) {
							color = editor.document.getColor().toArgb();
							inverted = true;
						}
						else {
							inverted = false;
						}
						int red = color >> 16 & 0xff;
						int green = color >> 8 & 0xff;
						int blue = color & 0xff;
						// Square root of a weighted sum of squared channels, each term cut by
						// integer division: white (255 each) gives 4421 + 44932 + 15671 = 65024,
						// so brightness 254. When the fill is 0 the stroke color is measured
						// instead and the result inverted.
						editor.brightness = (int) Math.sqrt((float) (blue * blue * 68 / 1000 + green * green * 691 / 1000 + red * red * 241 / 1000));
						if (inverted) {
							editor.brightness = 255 - editor.brightness;
						}
						editor.attach();
					}
					editor.showKeyboard();
					if (editor.state != 2) {
						if (editor.cursorIndex == -1) {
							editor.cursorIndex = editor.document.getCharIndexAt(Integer.MAX_VALUE, Integer.MAX_VALUE);
						}
						editor.editText.setSelection((editor.cursorIndex + 1) / 2);
					}
					// Restarts the caret blink, waiting 1 s when editing begins here and starting
					// at once otherwise.
					editor.scheduleRedraw(editor.state == 0 ? 1000 : 0);
					editor.state = 1;
				}
				else if (textEditor.state == 1) {
					textEditor.state = 2;
				}	
			}
			
			if (lastOrientation != newConfig.orientation) {
				renderView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// By the time this runs, lastOrientation already holds the new
						// orientation, so this tests whether the device turned to landscape.
						if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
							textEditor.scrollToCursor(false);
						}	
					}	
				}, 500);
			}
		}	
		
		lastKeyboardHidden = newConfig.hardKeyboardHidden;
		lastOrientation = newConfig.orientation;
	}
	
	@Override
	public final void drawHandles(Canvas canvas) {
		if (textEditor.isEditing()) {
			textEditor.drawCursor(canvas);
			renderView.hidePopupBar();						
		}
		else {
			super.drawHandles(canvas);
		}	
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (!textEditor.isEditing()) {
			super.draw(canvas);
		}	
	}
	
	@Override
	public final int getToolType() {
		return textEditor.isEditing() ? textEditor.limit : 0;
	}
	
	@Override
	public final void start() {
		host.mode = 4;
		textEditor.dismiss();
		super.start();
	}
	
	@Override
	public final void stop() {
		cancelled = true;
	}
	
	@Override
	public final boolean onTouchDown(Point p, MotionEvent e) {
		if (cancelled) return false;
		lastTouch.x = e.getRawX();
		lastTouch.y = e.getRawY();
		++touchCount;
		
		if (textEditor.isEditing()) {
			activeHandle = super.findHandle(p.x, p.y);
			return activeHandle != null;
		}
		else {
			return super.onTouchDown(p, e);
		}
	}
	
	@Override
	public final boolean onTouchMove(Point p, MotionEvent e) {
		if (activeHandle == null || cancelled) return false;
		
		int deltaX = (int) (lastTouch.x - e.getRawX());
		int deltaY = (int) (lastTouch.y - e.getRawY());
		boolean cancelEvent = false;
		boolean success = true;
		
		// Nothing scrolls or drags until the first move passes the touch slop; with slop 8, a move
		// of (5, 3) is ignored, though dragOrigin still follows the finger.
		if (!moved) {
			int delta = ViewConfiguration.get(renderView.getContext()).getScaledTouchSlop();		
			if (Math.abs(deltaX) < delta && Math.abs(deltaY) < delta) {
				cancelEvent = true;
			}	
		}
		
		if (!cancelEvent) {
			moved = true;
			if (!textEditor.isEditing()) {
				success = super.onTouchMove(p, e);
			}	
			else {
				// The delta uses raw screen coordinates, which the scroll it causes does not
				// shift.
				renderView.scrollDelta(deltaX, deltaY, 6);
				lastTouch.x = e.getRawX();
				lastTouch.y = e.getRawY();
				dragOrigin.x = p.x;
				dragOrigin.y = p.y;
			}
		}
		
		if (success) {
			dragOrigin.x = p.x;
			dragOrigin.y = p.y;			
		}
		
		return success;
	}
	
	@Override
	public final boolean onTouchUp(Point p) {
		boolean result = activeHandle != null && !cancelled;
		
		if (moved) {
			int pageIndex = renderView.getRenderState().renderer.getCenterPage(null);
			// After a drag, if no scroll to the centre page occurs and the annotation lies on
			// another page, editing ends and the visible page is resynced.
			if (!renderView.scrollToPage(pageIndex, true) && document.getPageIndex() != pageIndex) {
				textEditor.dismiss();
				renderView.syncVisiblePage();
			}		
		}
		else if (result && (touchCount > 1 && 
				(simple || activeHandle.getIndex() == 0 
				&& activeHandle.getHandleType() == 0))) {
			// A still tap reopens the text dialog, but never on the first touch and, unless simple
			// is set, only on handle index 0 of type 0.
			RenderView view = renderView;
			Annotation anno = document;
			view.showEditTextBoxDialog(anno.contents, anno);
		}
		
		// Per-gesture flags reset here, which also clears a cancellation made by stop.
		moved = false;
		cancelled = false;
		activeHandle = null;
		
		return result;
	}
	
	@Override
	public final boolean cancel() {
		boolean result = activeHandle != null && !cancelled;
		
		moved = false;
		cancelled = false;
		activeHandle = null;
		
		textEditor.scheduleRedraw(0);
		
		return result;
	}
	
	@Override
	public final boolean consumesInput() {
		return textEditor.isEditing();
	}
	
}
