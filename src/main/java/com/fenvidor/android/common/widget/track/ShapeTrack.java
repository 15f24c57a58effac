/*
 * Turns a list of selected shapes into tracking items that hold bounds, rotation, flips and
 * connector flags, and drives touch editing of those items. loadShapes fills items from the
 * geometry. setState copies items into savedItems whenever the state code changes. Each onScroll
 * then rebuilds items from that copy plus the total gesture delta, so a move, resize or rotation
 * is always measured from where the gesture began. getHandleAt picks the state code and hitIndex
 * for a touch, onUp reloads from the target when the edit changed anything, and selectAt and the
 * two-pointer handlers decide which shapes form the target.
 */
package com.fenvidor.android.common.widget.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;

import java.util.ArrayList;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.NoninvertibleTransformException;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.Point2D;

/**
 * T is the concrete shape list handed in through bindShapes, setData and loadShapes; target,
 * state, paint, handleRadius and the drawing helpers come from the superclass.
 */
public class ShapeTrack<T extends ShapeList> extends TrackSelectionDrawable {
	/**
	 * Supplies bounds, rotation and rotatability for a shape and finds the shape at a screen
	 * point.
	 */
	protected final TrackGeometry geometry;
	
	/**
	 * One entry per shape of the last loaded list, in list order, including empty entries for null
	 * shapes; gesture code replaces its RectF objects rather than editing them.
	 */
	protected ArrayList<TrackItem> items;
	/**
	 * Copy of items taken by setState; onScroll reads it by index only when its size equals
	 * items.size().
	 */
	protected ArrayList<TrackItem> savedItems;
    
	/**
	 * Set from a one-shape target or from a single-tap selection, and compared by identity with
	 * findAt results.
	 */
	protected IShape selectedShape;
	/**
	 * Index into items of the entry matched by getHandleAt, or -1 when nothing matched.
	 */
	protected int hitIndex;
	
	protected Context context;
	
	/**
	 * Total pointer displacement since the gesture began (e2 minus e1), not a per-event increment.
	 */
	protected float dragDx;
    protected float dragDy;
    
    /** tap감지용 */ 
    protected boolean tapCandidate;

    /**
     * Cleared when a single tap selects a shape; while multiSelectMode is on and this is false,
     * selectAt uses the toggle path.
     */
    protected boolean pendingSelect;

    /**
     * Shape under a second finger that belongs to a multi-shape target; selectAt also sets it when
     * a multi-select tap removes a shape.
     */
    protected IShape pendingShape;
    
    /**
     * Public and set by callers; selectAt switches it off when a tap finds no shape.
     */
    public boolean multiSelectMode;
    
	/**
	 * Returns the state code for a touch and records the matched item in hitIndex; items are tried
	 * in order and the first code from 1 to 6 stops the search.
	 */
	@Override
	public int getHandleAt(MotionEvent event) {
		// Reset first so that the early returns and a miss all leave hitIndex at -1.
		this.hitIndex = -1;
		
		ShapeList shapeList = (ShapeList)target;
		if (shapeList == null) {
			return 0;
		}
		if (items == null || items.size() <= 0) {
			return 0;
		}

		// 0: none, 1: drag, 2~5: resize handle, 6: rotate
		int state = 0;
		
		for(int i=0; i<items.size(); i++) {
			TrackItem item = items.get(i);
			RectF bounds = item.bounds;
			float rotation = item.rotation;
			boolean rotatable = item.rotatable;
			
			if (item.isConnector) {
				boolean flipH = item.flipH; // 좌우대칭
				boolean flipV = item.flipV; // 상하대칭
				float left = bounds.left;
				float top = bounds.top;
				float right = bounds.right;
				float bottom = bounds.bottom;
				// Endpoint hits use a square of twice the handle radius on each axis around the
				// corner.
				int c = handleRadius*2;
				
				float x = event.getX();
				float y = event.getY();
				// Maps the touch into the item's unrotated frame by rotating it by -rotation
				// around the bounds centre, so the corner tests can use the axis-aligned bounds.
				if (rotation != 0) {
					// roatation
					float[] pt = new float[]{x,y};
					Matrix handleMatrix = new Matrix();
					handleMatrix.setRotate(-rotation, (left+right)*0.5f, (top+bottom)*0.5f);
					handleMatrix.mapPoints(pt);
					x = pt[0];
					y = pt[1];
				}
				
				// With exactly one flip the line runs between bottom-left and top-right (codes 4
				// and 3); with no flip or both flips it runs between top-left and bottom-right
				// (codes 2 and 5), matching the line that draw() strokes.
				if (flipH ^ flipV) { // XOR	
					// 상하대칭과 좌우대칭이 다른 상태
					if (Math.abs(y-bottom)<c && Math.abs(x-left)<c) {
						state = 4;
					} else if (Math.abs(y-top)<c && Math.abs(x-right)<c) {
						state = 3;
					}
				} else { // NXOR 
					// 상하대칭과 좌우데칭이 모두 같은 상태
					if (Math.abs(y-bottom)<c && Math.abs(x-right)<c) {
						state = 5;
					} else if (Math.abs(y-top)<c && Math.abs(x-left)<c) {
						state = 2;
					}
				}
				
				// No endpoint was hit, so a touch on the shape means drag (code 1): with one
				// selected shape only when findAt returns that shape, with several when any shape
				// is there. This uses the raw, unrotated touch point.
				if (state == 0) {
					IShape shape = geometry.findAt(event.getX(), event.getY());
					if (shapeList.size() == 1) {
						// 단일 선택
						if (shape == selectedShape) {
							state = 1;
						}
					} else {
						// multi 선택
						if (shape != null) {
							state = 1;
						}
					}

				}
			} else {
				// Non-connectors use the inherited hitTest, and its result becomes the state code.
				state = hitTest(event, bounds, rotation, rotatable);
			}
			if (state == 5
					|| state == 4
					|| state == 3
					|| state == 2
					|| state == 6 || state == 1) {
				this.hitIndex = i;
				break;
			}
		}
		
		return state;
	}

	/**
	 * The unchecked cast erases to ShapeList, so an object that isn't a ShapeList throws
	 * ClassCastException here.
	 */
	public void bindShapes(Object shapes) {
        T shapeList = (T)shapes;
        updateFromTarget(shapeList);
	}
	
	/**
	 * Hands the list to the superclass first and then caches the shape of a one-shape list; with
	 * several shapes selectedShape keeps its old value, and null clears it.
	 */
	public void updateFromTarget(T shapeList) {
		super.updateFromTarget(shapeList);
		if (shapeList != null) {
			if (shapeList.size() == 1) {
				this.selectedShape = shapeList.getShape(0);
			}
		} else {
			this.selectedShape = null;
		}
	}
	
	/**
	 * 기본값이나 드래그 후에 호출한다.
	 */
	public final void loadShapes(T shapeList) {
		// Rebuilds items from scratch; a null or empty list leaves items empty and only triggers a
		// redraw.
		if (shapeList == null || shapeList.size() <= 0) {
			items.clear();
			invalidateSelf();
		} else {
			items.clear();
	        for(int i=0; i<shapeList.size(); i++) {
	        	IShape item = shapeList.getShape(i);
				
				RectF _bounds = null;
				float rotation = 0;
				boolean canRotate = false;
				// A null shape still gets an entry with zero bounds, which keeps indices in items
				// aligned with the list.
				if(item != null) {
					// 영역알기
					_bounds = geometry.getBounds(item);
					// 현재 angle
					rotation = geometry.getRotation(item);
					// 회전을 할수 있는 도형이냐.
					canRotate = geometry.canRotate(item);
			
					// 도형의 rotateOK를 회전 가능 여부와 맞춘다.
					if(item.isRotateOK() != canRotate) {
						// Writes back into the shape, so loading also brings its rotateOK flag in
						// line with what the geometry allows.
						item.setRotateOK(canRotate);
					}
				}
				// Each item gets its own new RectF filled with the geometry's values rather than
				// holding on to the geometry's rect.
				RectF bounds = new RectF();
				if (_bounds == null) {
					bounds.set(0, 0, 0, 0);
				} else {
					bounds.set(_bounds.left, _bounds.top, _bounds.right, _bounds.bottom);
				}
				
				// 연결선 계열 도형 (shape type 20, 32)
				boolean isConnector = item != null && (item.getShapeType() == 20 || item.getShapeType() == 32);
				
				TrackItem trackItem = new TrackItem();
				trackItem.bounds = bounds;
				trackItem.rotation = rotation;
				// Connectors are never rotatable, so the rotate branch of onScroll leaves their
				// rotation unchanged.
				trackItem.rotatable = canRotate && (! isConnector); // connector 도형은 회전되지 않아야 한다.
				trackItem.isConnector = isConnector;
				trackItem.flipH = item != null && item.isFlipH();
				trackItem.flipV = item != null && item.isFlipV();
				
	        	items.add(trackItem);
	        	invalidateSelf();
	        }
		}
	}
	
	/**
	 * Drops the target and selection, then goes idle, which resets savedItems to the single
	 * placeholder.
	 */
	@Override
	public final void clear() {
		this.updateFromTarget((T)null);
		setState(0);
	}

	/**
	 * Loads the items for the given list without changing the target.
	 */
	public void setData(Object shapes) {
		@SuppressWarnings("unchecked")
		T shapeList = (T)shapes;
		this.loadShapes(shapeList);
	}

	/**
	 * Ends a gesture: in rotate state (6) the rotations are compared index by index, otherwise all
	 * four edges are; items are reloaded only when the sizes match and some exact float value
	 * differs. Any non-idle state is consumed and returns to 0.
	 */
	@Override
	public boolean onUp(MotionEvent event) {
		if (state == 6) {
			boolean willNotify = false;
        	ShapeList shapeList = (ShapeList)target;
        	// If the list lengths differ, no comparison runs and willNotify stays false, so
        	// nothing is reloaded.
        	if (savedItems.size() == items.size()) {
				for(int i=0; i<savedItems.size(); i++) {
					if (! (savedItems.get(i).rotation == items.get(i).rotation)) {
						willNotify = true;
						break;
					}
				}
			}
        	
        	if (willNotify) {
    			// Replaces the previewed rotations with the values the geometry now reports for
    			// the target.
    			loadShapes((T) shapeList);        		
        	}
			
			setState(0);
			return true;
		}
		
		if (state != 0) {
			boolean willNotify = false;
        	ShapeList shapeList = (ShapeList)target;
        	if (savedItems.size() == items.size()) {
				for(int i=0; i<savedItems.size(); i++) {
					if (! ((items.get(i).bounds.left == savedItems.get(i).bounds.left) &&
							(items.get(i).bounds.top == savedItems.get(i).bounds.top) &&
							(items.get(i).bounds.right == savedItems.get(i).bounds.right) &&
							(items.get(i).bounds.bottom == savedItems.get(i).bounds.bottom)
							)) {
						willNotify = true;
						break;
					}
				}
			}
        	
        	if (willNotify) {
				// 새로운 상태로 갱신변경 (targeting)
    			loadShapes((T) shapeList);        		
        	}
			
			setState(0);
			return true;
		}
		
		return false;
	}
	
	/**
	 * 유저요청에 의해 특정 좌표에 위치한 도형을 선택한다.
	 */
	@Override
	public void selectAt(float x, float y) {
		// Builds a fresh selection list and passes it to updateFromTarget at the end.
		ShapeList shapeList = new ShapeRange();
		IShape found = geometry.findAt(x, y);
		
		// 8: 선택 해제 상태
		if (getTrackState() == 8 || (multiSelectMode && !pendingSelect)) {
			// Toggle path, used in state 8 (deselect) or in multi-select without pendingSelect; it
			// starts from a copy of the current target. Example in multi-select: with target [A,
			// B], tapping B leaves [A] and sets pendingShape to B, while tapping C gives [A, B,
			// C].
			ShapeList orgSelection = new ShapeRange();
			
			boolean isNewShape = true;
			
			if (target != null) {
				ShapeList targetList = (ShapeList)target;
				
				for (int i = 0; i < targetList.size(); i++) {
					shapeList.appendShape(targetList.getShape(i));
					orgSelection.appendShape(targetList.getShape(i));
				}
				
				for (int i = 0; i < orgSelection.size(); i++) {
					IShape shape = orgSelection.getShape(i);
					// When found is null, equals is normally false, so nothing matches and nothing
					// is appended.
					if (shape.equals(found)) {
						if (multiSelectMode) {
							shapeList.removeShape(shape);
							pendingShape = found;
						} else {
							// Outside multi-select, tapping the current selectedShape keeps it in
							// the list and moves pendingShape into selectedShape, while tapping
							// any other selected shape removes it.
							if (found.equals(selectedShape)) {
								selectedShape = pendingShape;
							} else {
								shapeList.removeShape(shape);
							}
						}
						
						isNewShape = false;
					}
				}
			}
			
			// Only a shape that was not already selected is appended; a tap on empty space adds
			// nothing.
			if (isNewShape) {
				if (found != null) {
					shapeList.appendShape(found);
				}
			}
			
		} else { // 단일 도형으로 간주
			// Single-selection path: the target becomes just the tapped shape, and a miss leaves
			// the list empty.
			if (found != null) {				
				pendingSelect = false; // 새로운 shape을 선택해쓰니 false 처리 해주자.
                selectedShape = found;
				shapeList.appendShape(found);
			}
		}
		
    	// An empty result becomes null, which clears the target.
    	if (shapeList.size() <= 0) {
    		shapeList = null;
    	}
    	
    	// In multi-select, a tap that finds no shape ends multi-select and clears the whole
    	// selection.
    	if (multiSelectMode == true && found == null) {
    		multiSelectMode = false;
    		shapeList = null;
    	}
    	this.updateFromTarget((T) shapeList);
	}
	
	/**
	 * A second finger going down while tracking, outside multi-select, is consumed, and the shape
	 * under it is kept in pendingShape only if it belongs to a target of more than one shape.
	 */
	@Override
	public boolean onPointerDown(MotionEvent event) {
		boolean isBlock = false;
		if (getTrackState() != 0) {
			// At a pointer-down the count already includes the new finger, and getActionIndex
			// gives that finger's index.
			if (event.getPointerCount() == 2 && !multiSelectMode) {
				int index = event.getActionIndex();
				float x = event.getX(index);
				float y = event.getY(index);
				// 도형 영역내 두 손가락 감지
				pendingShape = geometry.findAt(x, y);
				ShapeList shapeList = (ShapeList)target;
				if(shapeList != null){
					boolean contains = false;
					for(int i = 0; i < shapeList.size(); i++){
						IShape shape = shapeList.getShape(i);
						// With a one-shape target, contains stays false and pendingShape is
						// cleared.
						if(shapeList.size() > 1 && shape.equals(pendingShape)){ // 멀티 인경우
							contains = true;
							break;
						}
					}
					if (!contains) {
						pendingShape = null;
					}
				}

				isBlock = true;
			} 
		}
		
		return isBlock ;
	}

	/**
	 * Lifting the second finger acts as a tap at that finger's point: a different shape under it
	 * switches to state 8 so that selectAt takes the toggle path.
	 */
	@Override
	public final boolean onPointerUp(MotionEvent event) {
		boolean isBlock = false;
		if (getTrackState() != 0) {
			if (event.getPointerCount() == 2 && !multiSelectMode) {
				int index = event.getActionIndex();
				float x = event.getX(index);
				float y = event.getY(index);
	
				// 새롭게 선택...
				if (getTrackState() != 0 && getTrackState() != 8) {
					IShape foundShape = geometry.findAt(x, y);
					if (selectedShape != foundShape) {
						tapCandidate = false;
						setState(8);
					}	
				}
				
				selectAt(x, y);
	
				// When no shape ended up selected, tracking returns to idle.
				if (selectedShape == null) {
					setState(0);
				}
						
				isBlock = true;
			} 
		}
		return isBlock;
	}
	
	/**
	 * Draws nothing without a target or items; connectors get a line and two endpoint handles, and
	 * other shapes get the inherited resize and rotate handles.
	 */
	@Override
	public void draw(Canvas canvas) {
		ShapeList shapeList = (ShapeList)target;
		if (shapeList == null) {
			return ;
		}
		if (items == null || items.size() <= 0) {
			return ;
		}
		
		for(int i=0; i<items.size(); i++) {
			TrackItem item = items.get(i);
			
			if (item.isConnector) {
				// draw fixed connection & resize handle 
				RectF bounds = item.bounds;
				float rotation = item.rotation;
				boolean flipH = item.flipH; // 좌우대칭
				boolean flipV = item.flipV; // 상하대칭
				
				// Swapping the edges by the flip flags makes the line join the same two corners
				// that getHandleAt tests; for example, with only flipH set it runs from (right,
				// top) to (left, bottom).
				float left   = flipH ? bounds.right : bounds.left;
				float right  = flipH ? bounds.left : bounds.right;
				float top    = flipV ? bounds.bottom : bounds.top;
				float bottom = flipV ? bounds.top : bounds.bottom;
				int c = handleRadius;
				
				Paint paint = this.paint;
				
				// save and restore keep this item's rotation from affecting the items drawn after
				// it.
				canvas.save();
				canvas.rotate(rotation, (left+right)*0.5f, (top+bottom)*0.5f);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xFF005247);
				canvas.drawLine(left, top, right, bottom, paint);
				paint.setFilterBitmap(true); // 필터처리해서 그리도록함
				// Each handle bitmap is placed at its endpoint minus handleRadius on both axes.
				canvas.drawBitmap(this.resizeHandle, left-c, top-c, paint);
				canvas.drawBitmap(this.resizeHandle, right-c, bottom-c, paint);
				canvas.restore();
			} 
			else {
				// draw resize handle + rotation handle
				drawHandles(canvas, item.bounds, item.rotation, item.rotatable);
			}
		}
	}

	/**
	 * Takes a new copy only when the state code changes, so repeated calls with the same code
	 * during a gesture keep the copy from its start, and onScroll's deltas stay relative to that
	 * copy.
	 */
	@Override
	public final void setState(int newState) {
		if (newState != state) {
			// reset
			savedItems.clear();
			
			if (newState == 0) {
				// Idle keeps a single empty placeholder instead of a copy of items.
				TrackItem trackItem = new TrackItem();
				RectF bounds = new RectF();
				bounds.setEmpty();
				trackItem.bounds = bounds;
				trackItem.rotation = 0;
				savedItems.add(trackItem);
			} else {
				for(int i=0; i<items.size(); i++) {
					TrackItem trackItem = new TrackItem();
					// The copy shares RectF objects with items; the edit paths assign new RectF
					// objects to items instead of modifying them, so the copy keeps its values.
					trackItem.bounds = items.get(i).bounds;
					trackItem.rotation = items.get(i).rotation;
					trackItem.isConnector = items.get(i).isConnector;
					trackItem.flipH = items.get(i).flipH;
					trackItem.flipV = items.get(i).flipV;
					savedItems.add(trackItem);
				}
			}
			
			state = newState;
		}
	}
	
    /**
     * e1 is the gesture's first event, so each call recomputes items from savedItems with the
     * total displacement. Returns true when it applied an edit.
     */
    @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	if (state == 8) {
    		// 선택 해제 상태에서는 처리하지 않는다.
    		return false;
    	} 
    	
    	// Works only while tracking, with a target, and with savedItems aligned with items index
    	// by index.
    	if (state != 0 && target != null && items.size() == savedItems.size()) {
			if (state == 6 && hitIndex != -1) {
				TrackItem saved = savedItems.get(hitIndex);
				float x = e2.getX();
				float y = e2.getY();
				float cx = saved.bounds.centerX();
				float cy = saved.bounds.centerY();
				// Angle of the finger around the hit item's centre; adding 450 and later taking %
				// 360 moves zero to straight up. Example: a finger directly above the centre gives
				// atan2 = -90, then 360, then 0; directly to the right gives 0, then 450, then 90.
				float degree = (float) (Math.atan2((y - cy), (x - cx)) * 180.0 / Math.PI); // -180~180 반환
				degree = 450 + degree;
				
				float mainDeg = saved.rotation;
				
				for (int i=0; i<items.size(); i++) {
					if (items.get(i).rotatable) {
						// rotatable한 것들만 회전. 즉 모두 한꺼번에 회전이 되는 것이 아니다.
						float deg = savedItems.get(i).rotation;
						// Each rotatable item keeps its saved offset from the hit item. Example:
						// hit item saved at 30, another at 50, finger angle 90: the other becomes
						// (50 - 30) + 90 = 110.
						items.get(i).rotation = ((deg - mainDeg) + (degree % 360)) % 360;
					}
				}
			} else {
				// 이동
				dragDx = e2.getX() - e1.getX();
				dragDy = e2.getY() - e1.getY();
				
				if (state == 1) { 
					// 모든 타겟의 위치 갱신

					{
						// The finger counts as a possible tap while it stays within 20 px on both
						// axes, with each distance truncated to an int.
						int xxx = (int)Math.abs((int) (e1.getX() - e2.getX()));
						int yyy = (int)Math.abs((int) (e1.getY() - e2.getY()));
						if (xxx < 20 && yyy < 20) {
							tapCandidate = true;
						} else {
							tapCandidate = false;
						}
					}
					
					float dx = dragDx;
					float dy = dragDy;

					// Every item, connectors included, moves by the same offset from its saved
					// bounds.
					for(int i=0; i<items.size(); i++) {
						RectF _bounds = savedItems.get(i).bounds;
						float left   = _bounds.left;
						float top    = _bounds.top;
						float right  = _bounds.right;
						float bottom = _bounds.bottom;
						
						left   += dx;
						top    += dy;
						right  += dx;
						bottom += dy;

						RectF bounds = new RectF();
						bounds.set(left, top, right, bottom);
						items.get(i).bounds = bounds;
					}
				} else {
					// Resizing, or moving one connector endpoint, for the hit item only.
					if (hitIndex != -1) {
						// 현재상태의 TrackItem과 저장할 TrackItem은 hitIndex위치가 동일 
						TrackItem item = savedItems.get(hitIndex);
						RectF bounds   = item.bounds;
						float rotation = item.rotation;
						
						float dx = dragDx; 
						float dy = dragDy;
						
						// Turns the screen drag into the shape's unrotated frame by
						// inverse-rotating both ends around the saved centre. Example: at rotation
						// 90, a 10 px drag to the right becomes dx 0, dy -10.
						if (rotation != 0) {
							// roatation
							RectF r = bounds;
							try {
								AffineTransform transform = AffineTransform.getRotateInstance(Math.toRadians(rotation), r.centerX(), r.centerY()).createInverse();
								Point2D.Float thisPoint = new Point2D.Float(e1.getX(), e1.getY());
								Point2D.Float lastPoint = new Point2D.Float(e1.getX() + dragDx, e1.getY() + dragDy);
								transform.transform(thisPoint, thisPoint);
								transform.transform(lastPoint, lastPoint);
								dx = (float) lastPoint.x - (float) thisPoint.x;
								dy = (float) lastPoint.y - (float) thisPoint.y;
							} catch (NoninvertibleTransformException e) {
								// If the inverse fails, dx and dy keep their screen values.
								e.printStackTrace();
							}
						}

						// For a connector, only the dragged endpoint corner of the saved bounds
						// moves.
						if (item.isConnector) {
							TrackItem saved = savedItems.get(hitIndex);
							float left   = saved.bounds.left;
							float top    = saved.bounds.top;
							float right  = saved.bounds.right;
							float bottom = saved.bounds.bottom;

							switch (state) {
							case 4: // bottom-left
								left += dx;
								bottom += dy;
								break;
							case 5: // bottom-right
								right += dx;
								bottom += dy;
								break;
							case 2: // top-left
								left += dx;
								top += dy;
								break;
							case 3: // top-right
								right += dx;
								top += dy;
								break;
							}
							
							TrackItem trackItem = items.get(hitIndex);
							// Dragging an endpoint past the other one toggles the flip on that
							// axis and reorders the edges so that left <= right and top <= bottom.
							// Example: left 100, right 150, dx +80 gives left 180, so the bounds
							// become 150..180 with flipH toggled.
							if (left > right) {
								trackItem.flipH = ! saved.flipH;
								float r = right;
								right = left;
								left = r; 
							} else {
								trackItem.flipH = saved.flipH;
							}
							
							if (top > bottom) {
								trackItem.flipV = ! saved.flipV;
								float b = bottom;
								bottom = top;
								top = b;
							} else {
								trackItem.flipV = saved.flipV;
							}
							
							// Rotates the edited rect around the old centre, then unrotates it
							// around the centre of the rotated result, keeping the width and
							// height. The stored rect, rotated around its own centre, then covers
							// the same screen area as the edited rect rotated around the old one.
							if (saved.rotation != 0) {
								try {
									float deg = saved.rotation;
									RectF r = saved.bounds;
									
									Rectangle2D.Float rect = new Rectangle2D.Float(left, top, right-left, bottom-top);
									AffineTransform transform = AffineTransform.getRotateInstance(Math.toRadians(deg), r.centerX(), r.centerY());
									juvu.awt.geom.GeneralPath pathIter = com.tf.common.util.PathPool.obtain(rect);
									
									pathIter.transform(transform);
									RectangularShape rotated = pathIter.getBounds2D();
									
									transform = AffineTransform.getRotateInstance(Math.toRadians(deg), rotated.getCenterX(), rotated.getCenterY()).createInverse();
									pathIter.transform(transform);
									RectangularShape restored = pathIter.getBounds2D();
									
									left = (float) restored.getX();
									top = (float) restored.getY();
									right = (float) (left + rect.getWidth());
									bottom = (float) (top + rect.getHeight());
									
							    	// Returns the path obtained from PathPool above.
							    	com.tf.common.util.PathPool.release(pathIter);
								} catch (NoninvertibleTransformException e) {
									e.printStackTrace();
								}
							}
							
							RectF bounds2 = new RectF();
							bounds2.set(left, top, right, bottom);
							items.get(hitIndex).bounds = bounds2;
							
						} else {
							// Non-connectors go through applyResize with the frame-converted
							// delta.
							applyResize(e1, dx, dy);
						}
					}
				}
			}
			
			invalidateSelf();

			return true;
		}
		return false;
	}

    
	/**
	 * 리사이징
	 */
	private void applyResize(MotionEvent event, float dx, float dy) {
		/*
		 * 자신의 x, y, w, h를 회전값을 이용해 새롭게 설정한다.
		 */
		int c = handleRadius*2;
		// Moves the dragged corner of the hit item's saved rect, clamped so width and height stay
		// at least 2 × handleRadius. Example: state 5 with left 0, right 100, handleRadius 10, dx
		// -90 gives right = max(10, 20) = 20. The other items are then resized from the change.
		RectF orgBound = savedItems.get(hitIndex).bounds;
		float left   = orgBound.left;
		float top    = orgBound.top;
		float right  = orgBound.right;
		float bottom = orgBound.bottom;

		switch (state) {
		case 4: // bottom-left
			left = Math.min(left + dx, right - c);
			bottom = Math.max(bottom + dy, top + c);
			break;
		case 5: // bottom-right
			right = Math.max(right + dx, left + c);
			bottom = Math.max(bottom + dy, top + c);
			break;
		case 2: // top-left
			left = Math.min(left + dx, right - c);
			top = Math.min(top + dy, bottom - c);
			break;
		case 3: // top-right
			right = Math.max(right + dx, left + c);
			top = Math.min(top + dy, bottom - c);
			break;
		}
		
		/*
		 * 자신의 변화값을 이용해 각 요소들의 좌표들을 변경한다.
		 */
		RectF newRect = new RectF();
		newRect.set(left, top, right, bottom);
		// The ratios are used below as fractions of each item's own width and height. Example: for
		// an item 200 wide, ratio.left 0.1 puts the new left edge 20 to the right of the old one.
		RatioBounds ratio = com.tf.drawing.util.ShapeUtil.toRatioBounds(
				new Rectangle2D.Float(orgBound.left, orgBound.top, orgBound.right - orgBound.left, orgBound.bottom - orgBound.top),
				new Rectangle2D.Float(newRect.left, newRect.top, newRect.right - newRect.left, newRect.bottom - newRect.top));
		
		/** multiSelection 상태에서 orgBounds를 기준으로 dx, dy를 적용 */
		for(int i=0; i<items.size(); i++) {
			TrackItem item = savedItems.get(i);
			// connector 도형은 multi 선택 resize 시 변경하지 않는다.
			if (!item.isConnector) {
				RectF _bounds = item.bounds;
				float _left   = _bounds.left;
				float _top    = _bounds.top;
				float _right  = _bounds.right;
				float _bottom = _bounds.bottom;
				float rotation = item.rotation;
				// The dx and dy parameters are overwritten with the raw drag for each item and
				// then turned into that item's own rotated frame.
				dx = dragDx;
				dy = dragDy;
				
				if (rotation != 0) {
					// roatation
					RectF r = _bounds;
					try {
						AffineTransform transform = AffineTransform.getRotateInstance(Math.toRadians(rotation), r.centerX(), r.centerY()).createInverse();
						Point2D.Float thisPoint = new Point2D.Float(event.getX(), event.getY());
						Point2D.Float lastPoint = new Point2D.Float(event.getX() + dragDx, event.getY() + dragDy);
						transform.transform(thisPoint, thisPoint);
						transform.transform(lastPoint, lastPoint);
						dx = (float) lastPoint.x - (float) thisPoint.x;
						dy = (float) lastPoint.y - (float) thisPoint.y;
					} catch (NoninvertibleTransformException e) {
						e.printStackTrace();
					}
				}
				
					
				switch (state) {
				case 4: // bottom-left
					// When both ratios for the dragged corner are 0, the frame-converted delta is
					// applied directly instead.
					if (ratio.left == 0 && ratio.bottom == 0) {
						_left   += dx;
						_bottom  += dy;
					} else {
						float width = _bounds.right - _left;
						float height = _bounds.bottom - _top;
						_left   =  _left + ((float) ratio.left * width);
						_bottom  =  _top + ((float) ratio.bottom * height); // top + (dy_scale*h_scale)					
					}
					// The same minimum size as for the hit item applies to each item.
					_left = Math.min(_left, _right - c); 
					_bottom = Math.max(_bottom, _top + c);
					break;
				case 5: // bottom-right
					if (ratio.right == 0 && ratio.bottom == 0) {
						_right   += dx;
						_bottom  += dy;
					} else {
						float width = _bounds.right - _left;
						float height = _bounds.bottom - _top;
						_right   =  _left + ((float) ratio.right * width);
						_bottom  =  _top + ((float) ratio.bottom * height); // top + (dy_scale*h_scale)					
					}
					_right = Math.max(_right, _left + c);
					_bottom = Math.max(_bottom, _top + c);
					break;
				case 2: // top-left
					if (ratio.left == 0 && ratio.top == 0) {
						_left   += dx;
						_top  += dy;
					} else {
						float width = _bounds.right - _left;
						float height = _bounds.bottom - _top;
						_left   =  _left + ((float) ratio.left * width);
						_top  =  _top + ((float) ratio.top * height); // top + (dy_scale*h_scale)					
					}
					_left = Math.min(_left, _right - c);
					_top = Math.min(_top, _bottom - c);
					break;
				case 3: // top-right
					if  (ratio.top == 0 && ratio.right == 0) {
						_top  += dy;
						_right   += dx;
					} else {
						float width = _bounds.right - _left;
						float height = _bounds.bottom - _top;
						_top  =  _top + ((float) ratio.top * height);
						_right   =  _left + ((float) ratio.right * width);				
					}
					_top = Math.min(_top, _bottom - c);
					_right = Math.max(_right, _left + c);
					break;
				}
				
				// The same rotate-then-unrotate step as for connectors keeps a rotated item
				// anchored on screen while its bounds stay unrotated.
				if (rotation != 0) {
					try {
						// 변경된 영역을 원래 회전값으로 회전시킨 뒤, 그 중심을 기준으로 회전해제하여 회전 전의 좌표를 구한다.
						Rectangle2D.Float ww = new Rectangle2D.Float(_left, _top, _right-_left, _bottom-_top);
						RectF r = _bounds;
		
						AffineTransform _ptrans1 = AffineTransform.getRotateInstance(Math.toRadians(rotation), r.centerX(), r.centerY());
						juvu.awt.geom.GeneralPath pathIter = com.tf.common.util.PathPool.obtain(ww);
						{
							pathIter.transform(_ptrans1);
		
							RectangularShape rotated = pathIter.getBounds2D();
							
							// 회전해제
							AffineTransform _ptrans3 = AffineTransform.getRotateInstance(Math.toRadians(rotation), rotated.getCenterX(), rotated.getCenterY());
							pathIter.transform(_ptrans3.createInverse());
		
							// 회전 전의 값
							RectangularShape restored = pathIter.getBounds2D();
		
							_left = (float) restored.getX();
							_top = (float) restored.getY();
							_right = (float) (_left + ww.getWidth());
							_bottom = (float) (_top + ww.getHeight());
						}
						com.tf.common.util.PathPool.release(pathIter);
					} catch (NoninvertibleTransformException e) {
						e.printStackTrace();
					}

				}
				
				RectF _bounds2 = new RectF();
				_bounds2.set(_left, _top, _right, _bottom);
				// The hit item is also in items, so it receives its new rect in this loop.
				items.get(i).bounds = _bounds2;
			}
		}
	}


	/**
	 * Passes null and the style to the superclass; both lists start empty so that setState and
	 * loadShapes can use them right away.
	 */
	public ShapeTrack(Context context, TrackGeometry geometry, int style) {
		super(context, null, style);
		
		this.items = new ArrayList<TrackItem>();
        this.savedItems = new ArrayList<TrackItem>();
        dragDx = 0;
        dragDy = 0;
        tapCandidate = false;
        pendingSelect = false;
        multiSelectMode = false;
        
        this.context = context;
        this.geometry = geometry;
	}

}
