/*
 * Supplies track geometry for shapes on a slide view: whether a shape may rotate, the angle to
 * show, its on-screen rectangle, and which shape a touch point hits. findAt walks the slide's
 * shapes from last to first and builds a padded pixel rectangle for each one, using a cached
 * TableGeometry layout for tables. It turns the touch point back by the shape's rotation, then
 * tests types 20 and 32 AutoShapes against their stroked outline and every other shape against its
 * rectangle or a registered clip rectangle. It clears and may set the activity's clippedHit flag
 * and reads its clipRects map, so the slide view's context must be a ShowActivity.
 */
package com.fenvidor.android.show.widget.adapter;

import android.content.Context;
import android.graphics.RectF;

import com.tf.common.util.PathPool;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;
import com.fenvidor.android.show.ShowPreferences;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.graphics.TableGeometry;
import com.fenvidor.android.show.table.GraphicCache;
import com.fenvidor.android.show.widget.SlideView;
import com.fenvidor.android.common.widget.track.TrackGeometry;

import java.util.HashMap;

import juvu.awt.BasicStroke;
import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Area;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

public final class  SlideShapeTracker implements TrackGeometry {
	/**
	 * Provides the slide, the context and the zoom scale used by every method here.
	 */
	protected SlideView slideView;
	public SlideShapeTracker(SlideView slideView) {
		this.slideView = slideView;
	}
	@Override
	public final void applyChange(IShape shape, float y, float fromY) {
	}
	/**
	 * A group is refused rotation if any shape in its toShapeRange list is a CVHostControlShape or
	 * a ShowMediaShape. Every other shape, and any group that passes that check, falls back to the
	 * shape's own isRotateOK.
	 */
	@Override
	public final boolean canRotate(IShape shape) {
		if(shape instanceof GroupShape) {
			ShapeRange shapeRange = new ShapeRange();
			shapeRange.appendShape(shape);
			ShapeList shapes = ShapeUtil.toShapeRange(shapeRange, true);
			for (int i=0; i<shapes.size(); i++) {
				IShape sd = shapes.getShape(i);
				if(sd instanceof CVHostControlShape) {
					return false;
				}
				if(sd instanceof ShowMediaShape) {
					return false;
				}
			}
		}
		return shape.isRotateOK();
	}
	/**
	 * A horizontal flip negates the angle, and a vertical flip maps it to -(180 + angle). For
	 * example, a rotation of 30 with only a vertical flip gives -210, and with both flips it gives
	 * -30, then -(180 - 30) = -150.
	 */
	@Override
	public final float getRotation(IShape shape) {
		float angle = (float)shape.getRotation();
		if(shape.isFlipH()) {
			angle = -angle;
		}
		if(shape.isFlipV()) {
			angle = -(180f+angle);
		}
		return angle;
	}
	/**
	 * Each call returns a new RectF, filled by toShapeRect at the slide view's current scale.
	 */
	@Override
	public final RectF getBounds(IShape shape) {
		RectF cacheGraphicRect = new RectF();
		this.slideView.getContext();
		ShowImageUtils.toShapeRect(shape, cacheGraphicRect, this.slideView.scale);
		return cacheGraphicRect;
	}
	/**
	 * Returns the hit shape that comes latest in the slide's shape list. Returns null when there
	 * is no slide, the list is empty or no shape is hit.
	 */
	@Override
	public final IShape findAt(float x, float y) {
		Slide slide = slideView.getSlide();
		ShowActivity showContext = (ShowActivity) slideView.getContext();
		// Reset on every call, so a clipped hit from an earlier search is not reported again.
		showContext.clippedHit = false;
		IShape shape = null;
		if(slide != null) {
			ShapeList shapeList = slide.getShapeList();
			int size = shapeList.size();
			// Ink shapes are skipped unless the ink-annotation preference is on.
			boolean isShowInkAnnotations = ShowPreferences.isShowInkAnnotations(slideView.getContext());
			if(size > 0) {
				// Reused for every shape, and each branch below overwrites it before it is read.
				RectF rectA = new RectF();
				for (int i=size-1; i>=0; i--) {
					IShape shape2 = shapeList.getShape(i);
					if ((isShowInkAnnotations || !shape2.isInkType())) {
						if((shape2 instanceof ShowTableShape)) {
							TableGeometry cacheTableGraphic = GraphicCache.getGraphic(shape2.getShapeID());
							Context context = slideView.getContext();
							ShowTableShape showTableShape = (ShowTableShape)shape2;
							float tableScale = slideView.scale;
							float pixelsPerTwipScale = ShowUtils.twipsToPx(1.0F);
							// Converts twips to screen pixels at the current zoom. For example,
							// with twipsToPx(1) = p and a scale of 2, a length of 100 twips
							// becomes 200p pixels.
							float fullScale = pixelsPerTwipScale * tableScale;
							ShapeBounds shapeBounds = showTableShape.getBounds();
							float bottom;
							float right;
							float top;
							float left;
							if((shapeBounds instanceof BoundsProvider)) {
								Rectangle affineTransform = ((BoundsProvider)shapeBounds).getBounds(showTableShape);
								float affineTransformX = (float)affineTransform.x;
								float affineTransformY = (float)affineTransform.y;
								if(context != null) {
									// The table layout is built and cached by shape id the first
									// time it is needed, and only when a context exists.
									if(cacheTableGraphic == null) {
										cacheTableGraphic = new TableGeometry();
										cacheTableGraphic.layout((ShowActivity)context, showTableShape);
										GraphicCache.putGraphic(showTableShape.getShapeID(), cacheTableGraphic);
									}
									Rectangle tableBound = cacheTableGraphic.bounds.getBounds(showTableShape);
									// The layout size is in pixels, so it is converted back to
									// twips before it is added to the twip origin and scaled with
									// fullScale.
									float shapeBoundHeight = ShowUtils.pxToTwips((float)tableBound.height);
									float shapeBoundWidth = ShowUtils.pxToTwips((float)tableBound.width);
									bottom = (shapeBoundHeight + (float)affineTransform.y) * fullScale;
									right = (shapeBoundWidth + (float)affineTransform.x) * fullScale;
								} else {
									right = (float)((double)affineTransform.x + affineTransform.width) * fullScale;
									bottom = (float)((double)affineTransform.y + affineTransform.height) * fullScale;
								}
								top = affineTransformY * fullScale;
								left = affineTransformX * fullScale;
							} else {
								// Without a bounds provider, the table is treated as a 1440-twip
								// (one inch) square at the origin.
								float dimension = 1440.0F;
								float adjustedDimension = fullScale * dimension;
								bottom = adjustedDimension;
								right = adjustedDimension;
								top = 0.0F;
								left = 0.0F;
							}
							
							rectA.set(left, top, right, bottom);
							// Small tables are kept at least 10 by 10 pixels so they can still be
							// touched.
							ShowImageUtils.ensureMinSize(rectA, 10.0F, 10.0F);
						} else {
							ShowImageUtils.expandShapeRect(this.slideView.getContext(), shape2, rectA, this.slideView.scale, 10f, 10f);
						}
						
						Rectangle2D.Float bounds = new Rectangle2D.Float(rectA.left, rectA.top, rectA.right - rectA.left, rectA.bottom - rectA.top);
						Point2D.Double point = new Point2D.Double(x, y);
						
						// Rotating the touch point by the opposite angle around the rectangle's
						// centre lets the unrotated rectangle and path serve for the test.
						if (shape2.getRotation() != 0) {
							AffineTransform affineTransform = AffineTransform.getRotateInstance(Math.toRadians(
									-shape2.getRotation()), bounds.getCenterX(), bounds.getCenterY());
							Point2D.Double affineTransformResultPoint = new Point2D.Double();
							affineTransform.transform(point, affineTransformResultPoint);
							point = affineTransformResultPoint;
						}
						
						int shapeType = shape2.getShapeType();
						// Only these two shape types use the outline test below; all others use
						// the rectangle test.
						boolean isFreeForm = shapeType == 20 || shapeType == 32;
						
						if((shape2 instanceof AutoShape) && isFreeForm) {
							// freeform shapes are hit-tested against their stroked outline
							AutoShape autoShape = (AutoShape) shape2;
							
							Rectangle shapeBounds = ShowUtil.getShapeBounds(autoShape);
							// The flip transform is applied to both the fill path and the stroke
							// path so that they match the flipped shape.
							AffineTransform normalizedTransform = ShapeTransforms.getFlipTransformAt(autoShape, shapeBounds.getCenterX(), shapeBounds.getCenterY());
							GeneralPath primaryFillPath = autoShape.getPath().getFillPath(autoShape, shapeBounds);
							if(primaryFillPath != null && !normalizedTransform.isIdentity()) {
								primaryFillPath.transform(normalizedTransform);
							}
							GeneralPath  secondPath = autoShape.getPath().getStrokePath(autoShape, shapeBounds);
							if(secondPath != null && !normalizedTransform.isIdentity()) {
								secondPath.transform(normalizedTransform);
							}
							
							// Starts as a pooled path. When a fill path exists, a clone of it is
							// used instead and the fill path is returned to the pool.
							GeneralPath hitTestPath = PathPool.obtain();
							
							if(primaryFillPath != null) {
								hitTestPath = (GeneralPath) primaryFillPath.clone();
								PathPool.release(primaryFillPath);
							}
							
							if(secondPath != null) {
								// Appended without connecting, so the fill and stroke outlines
								// remain separate subpaths.
								hitTestPath.append(secondPath, false);
								PathPool.release(secondPath);
							}

							float pixelsPerTwipScale = ShowUtils.twipsToPx(1.0F);
							float fullScale = pixelsPerTwipScale * this.slideView.scale;
							
							Rectangle2D.Float rectangle = new Rectangle2D.Float();
							
							rectangle.x = shapeBounds.x * fullScale;
							rectangle.y = shapeBounds.y * fullScale;
							rectangle.width = shapeBounds.width * fullScale;
							rectangle.height = shapeBounds.height * fullScale;
							
							CoordinateSpace coordinateSpace = new CoordinateSpace(shapeBounds);
							// Maps the path from the shape's twip bounds onto the pixel rectangle
							// computed above.
							GeneralPath scaledPath = coordinateSpace.transformPath(hitTestPath, rectangle);
							PathPool.release(hitTestPath);
							
							// The stroke width is the line format's double property under
							// LineFormat.transparencyKey, scaled to pixels. The area covered by
							// stroking the path with that width is the region that counts as a
							// hit.
							Area area = new Area(new BasicStroke(ShapePaints.scaleToPixels(shape2.getLineFormat().getDoubleProperty(LineFormat.transparencyKey), fullScale)).createStrokedShape(scaledPath));
							PathPool.release(scaledPath);
							
							// A 20 by 20 pixel square centred on the point, so the outline counts
							// as hit when it passes within 10 pixels.
							if (!area.intersects(point.getX() - 10.0D, point.getY() - 10.0D, 20.0D, 20.0D)) {
								continue;
							}
						} else if (!bounds.getBounds().contains(point.getX(), point.getY())) {
							HashMap<Long, RectF> clipRects = showContext.clipRects;
							// For a group, each child that has a clip rectangle is measured again
							// into rectA and bounds and then clipped. The first child whose
							// clipped rectangle holds the point makes the whole group the hit.
							if((shape2 instanceof GroupShape)) {
								ShapeList groupShapes = ShapeUtil.toShapeRange(((GroupShape)shape2).getChildren(), true);
								for(int iter2 = 0; iter2 < groupShapes.size(); iter2++) {
									IShape childShape = groupShapes.getShape(iter2);
									if(clipRects.containsKey(Long.valueOf(childShape.getShapeID()))) {
										ShowImageUtils.expandShapeRect(this.slideView.getContext(),  childShape, rectA, this.slideView.scale, 10.0F, 10.0F);
										bounds.setRect(rectA.left, rectA.top, rectA.right - rectA.left, rectA.bottom - rectA.top);
										RectF rectF = clipRects.get(Long.valueOf(childShape.getShapeID()));
										ShowUtils.computeClippedRect(this.slideView, rectA, rectF, bounds);
										if(bounds.getBounds().contains(point.getX(), point.getY())) {
											showContext.clippedHit = true;
											shape =  shape2;
											// This break leaves only the child loop; because shape
											// is now set, the group is returned just below.
											break;
										}
									}
								}
							} else {
								RectF rectF;
								if(clipRects.containsKey(Long.valueOf(shape2.getShapeID()))) {
									rectF = clipRects.get(Long.valueOf(shape2.getShapeID()));
									ShowUtils.computeClippedRect(this.slideView, rectA, rectF, bounds);
									if(bounds.getBounds().contains(point.getX(), point.getY())) {
										showContext.clippedHit = true;
										return shape2;
									}
								}
							}
							// With no clip hit, the search moves on to the next shape earlier in
							// the list.
							if(shape == null) {
								continue;
							}
							return shape;
						}
						// Reached when the outline test hit or when the point lies inside the
						// padded rectangle.
						return shape2;
					}
				}
			}
		}
		return shape;
	}
}
