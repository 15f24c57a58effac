/*
 * Scrolling container for scribble shapes that tracks a selected shape through shapeTrack.target
 * and applies fill or line colors to it and to the selectedShape field before repainting; setMode
 * is delegated to modeHandler.
 */
package com.fenvidor.android.scribblepad;

import com.fenvidor.android.common.widget.TFScrollView;
import com.fenvidor.android.common.widget.track.TrackSelectionDrawable;

import java.util.ArrayList;
import java.util.List;

public class ScribblePad extends TFScrollView {
	TrackSelectionDrawable<ScribbleShape> shapeTrack;
	List<ScribbleShape> shapes;
	ScribbleShape selectedShape;

	private ModeHandler modeHandler;

	protected ScribblePad() {
		super(null);
	}

	/**
	 * Returns a list holding zero or one shape, so the loops below skip when nothing is tracked.
	 */
	private List<ScribbleShape> getSelectedShapeList() {
		ArrayList<ScribbleShape> selectedShapes = new ArrayList<ScribbleShape>(1);
		ScribbleShape ss = getSelectedShape();
		if (ss != null) selectedShapes.add(ss);
		return selectedShapes;
	}
	
	public ScribbleShape getSelectedShape() {
		return shapeTrack.target;
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// firstLayout is cleared on the first layout pass, so later passes see it false.
		if (firstLayout) {
			firstLayout = false;
		}
	}

	public void setFillColorToSelectedShapes(Integer fillColor) {
		for (ScribbleShape shape : getSelectedShapeList()) {
			shape.fillColor = fillColor;
		}
		// Also sets the color on selectedShape, which is tracked apart from shapeTrack.
		selectedShape.fillColor = fillColor;
		invalidate();
	}
	
	public void setLineColorToSelectedShapes(Integer lineColor) {
		for (ScribbleShape shape : getSelectedShapeList()) {
			shape.lineColor = lineColor;
		}
		selectedShape.lineColor = lineColor;
		invalidate();
	}
	
	public void setMode(int mode) {
		modeHandler.setMode(mode);
	}
	
}
