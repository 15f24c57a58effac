/*
 * Abstract drawing surface that keeps a list of ScribbleShape objects, builds new shapes from
 * paths or point lists using the current line color, width and cap, and paints them in onDraw
 * followed by any in-progress currentShape. Touches are handled only while drawingMode is true:
 * ACTION_UP commits currentShape through addShape, then calls the onShapeAdded hook and repaints.
 * Every event is also passed on to gestureDetector. The shapes list, gestureDetector and
 * shapeTrack are never created here, so they must be assigned before shapes are added, touches
 * arrive or a target is set.
 */
package com.fenvidor.android.scribblepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.widget.track.TrackSelectionDrawable;

import java.util.ArrayList;

public abstract class AttachableScribblePad extends FrameLayout implements PathMarker {
	public final int bufferSize = 30;
	public final int sampleStep = 1;
	
	protected float scale;
	/**
	 * 72 divided by the screen's average dpi, for example 0.5 on a 144 dpi screen.
	 */
	protected final float pointScale = 72f / ScreenConfig.averageDpi;
	
	/**
	 * Stays null until setShapes is called; onDraw tolerates null, but addShape does not.
	 */
	protected ArrayList<ScribbleShape> shapes;
	/**
	 * Drawn on top of the committed shapes at scale 1 and moved into shapes on ACTION_UP.
	 */
	protected ScribbleShape currentShape;
	protected TrackSelectionDrawable<ScribbleShape> shapeTrack;
	
	protected boolean drawingMode = true;
	protected boolean smoothing = false;
	
	protected GestureDetector gestureDetector;
	
	protected int lineColor = Color.BLACK;
	protected float lineWidth = 5;
	protected Cap lineCap = Cap.ROUND;
	
	public AttachableScribblePad(Context context) {
		super(context);
	}
	
	public AttachableScribblePad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AttachableScribblePad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Every add method below and the ACTION_UP commit go through this method, so an override sees
	 * all additions.
	 */
	public void addShape(ScribbleShape shape) {
		shapes.add(shape);
	}
	
	public final void addPath(Path path, Paint paint) {
		// Keeps type 0 and the caller's paint object, which the shape stores and restyles on each
		// draw.
		ScribbleShape shape = new ScribbleShape(null, null, Integer.valueOf(lineColor), lineWidth, 0, paint);
		shape.lineCap = lineCap;
		shape.setPath(path);
		
		addShape(shape);
	}
	
	public final void addPoints(ArrayList<PointF> points) {
		// Open polyline: the first point starts the path and each later point adds a straight
		// segment.
		ScribbleShape shape = new ScribbleShape(null, null, Integer.valueOf(lineColor), lineWidth);
		shape.appendPoints(points);
		addShape(shape);
	}
	
	public final void addShapeOfType(ArrayList<PointF> points, int type) {
		// Same as an open polyline but with the given type, and closed, so later cubic additions
		// are ignored.
		ScribbleShape shape = new ScribbleShape(null, null, Integer.valueOf(lineColor), lineWidth, type);
		shape.appendPoints(points);
		shape.close();
		
		addShape(shape);
	}
	
	public final void addClosedPoints(ArrayList<PointF> points, boolean fill) {
		ScribbleShape shape = new ScribbleShape(null, null, Integer.valueOf(lineColor), lineWidth);
		shape.appendPoints(points);
		shape.close();
		
		addShape(shape);
	}
	
	public final void addPolyline(ArrayList<PointF> points, boolean withArrow) {
		// Starts with type 20; a withArrow line replaces it with 1 or 5 once the second point is
		// known.
		ScribbleShape shape = new ScribbleShape(null, null, Integer.valueOf(lineColor), lineWidth, 20);
		shape.lineCap = lineCap;
		
		int count = points.size();
		PointF firstPoint = null;
		PointF secondPoint = null;
		shape.useLineFormat = withArrow;
		// only the first two points are used
		for (int i = 0; i < count; i++) {
			PointF p= points.get(i);
			switch (i) {
			case 0: {
				firstPoint = p;
				shape.path.moveTo(firstPoint.x, firstPoint.y);
				break;
			}
			case 1: {
				secondPoint = p;
            	// A vertical line (dx of 0) leaves negativeSlope false. For (0,0) to (10,-5) the
            	// slope is -0.5, so it becomes true.
            	float dx = secondPoint.x - firstPoint.x;
            	if (dx != 0.0f) {
            		shape.negativeSlope = (secondPoint.y - firstPoint.y) / dx < 0.0f;
            	}
            	
            	// A vertical line gets 1 when drawn downward; any other line gets 1 when drawn
            	// rightward and 5 otherwise, so (0,0) to (10,-5) gets 1.
            	if (withArrow) {
            		// type depends on the direction of the line
            		shape.type = (firstPoint.x == secondPoint.x ? 
            				(firstPoint.y < secondPoint.y ? 1 : 5) :
            				(firstPoint.x < secondPoint.x ? 1 : 5));
            	}
            	shape.path.lineTo(secondPoint.x, secondPoint.y);
            	break;
			}
			}
		}
		addShape(shape);
	}

	public final void addPathWithBounds(Path path, Paint paint, int type, float offset, RectF bounds) {
		ScribbleShape shape = new ScribbleShape(null, null, Integer.valueOf(lineColor), lineWidth, type, paint);
		shape.setPath(path);

		shape.offset = offset;
		shape.bounds = bounds;
		addShape(shape);
	}
	
	public abstract void onShapeAdded();
	
	@Override
	public void onDraw(Canvas canvas) {
		long s=System.currentTimeMillis();
		Log.d("freedraw","freedraw onDraw start : " + (System.currentTimeMillis()-s));
		super.onDraw(canvas);
		
			
		// Committed shapes use the view's scale for stroke width, while currentShape is drawn at
		// scale 1.
		canvas.save();
		if (shapes != null && shapes.size() != 0) {
			for (ScribbleShape s2 : shapes) {
				 s2.drawShape(canvas, null, scale);
			}
		}
		if (currentShape != null) {
			currentShape.draw(canvas);
		}
		canvas.restore();
		
		Log.d("freedraw","freedraw onDraw end : " + (System.currentTimeMillis()-s));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The return value is drawingMode, so when drawing is off the event is neither handled nor
		// consumed and can reach other views.
		if (drawingMode == true) {
			long s=System.currentTimeMillis();
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				Log.d("freedraw","freedraw ACTION_UP start : " + (System.currentTimeMillis()-s));
				
				Log.w("gesture", "MotionEvent.ACTION_UP");
				if (currentShape != null) {
					Log.d("freedraw","freedraw insertShape start : " + (System.currentTimeMillis()-s));
					
					// Adding before onShapeAdded lets the hook see the new shape in the list;
					// clearing currentShape last stops onDraw from drawing it twice.
					addShape(currentShape);
					Log.d("freedraw","freedraw insertShape end : " + (System.currentTimeMillis()-s));
					
					
					onShapeAdded();
					invalidate();
					currentShape = null;
					
				}
				
				Log.d("freedraw","freedraw ACTION_UP end : " + (System.currentTimeMillis()-s));
				break;
			}
			
			Log.d("freedraw","freedraw default start : " + (System.currentTimeMillis()-s));


			// Runs after the switch for every action, including an ACTION_UP that has just
			// committed a shape.
			gestureDetector.onTouchEvent(event);
			Log.d("freedraw","freedraw default end : " + (System.currentTimeMillis()-s));
		}
		return drawingMode;
	}
	public boolean isDrawingMode() {
		return drawingMode;
	}
	public void setDrawingMode(boolean drawingMode) {
		this.drawingMode = drawingMode;
	}
	/**
	 * Forwards the selection to shapeTrack, which ScribblePad reads back through its target field.
	 */
	public void setTarget(ScribbleShape target) {
		shapeTrack.setTarget(target);
	}
	public void setShapes(ArrayList<ScribbleShape> shapes) {
		this.shapes = shapes;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setLineCap(Cap lineCap) {
		this.lineCap = lineCap;
	}

}
