/*
 * Drawable scribble shape built on a TraceablePath, with optional fill and line colors, a stroke
 * width and cap, and a type. drawShape fills first and then strokes; when both colors are null it
 * draws a dashed outline instead. When useLineFormat is set, the stroke is split into a trimmed
 * line body, drawn in one of several compound styles, plus arrowheads placed by tangentMatrix. For
 * parceling, serialize writes the bounds, path data, colors and width as a single text string.
 */
package com.fenvidor.android.scribblepad;

import com.fenvidor.android.drawing.view.LineEndStyle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.tf.drawing.LineFormat;

import java.io.IOException;
import java.util.ArrayList;

import juvu.awt.Rectangle;

public class ScribbleShape extends Drawable implements Parcelable {
	private static float scaleFactor = 1.0F;
	/**
	 * One paint shared by all instances for shapes with no colors: a stroke with a pattern of 2 on
	 * and 4 off.
	 */
	private static final Paint dashedPaint = new Paint();
	static {
		dashedPaint.setAntiAlias(true);
		dashedPaint.setStyle(Style.STROKE);
		dashedPaint.setColor(Color.BLACK);
		dashedPaint.setPathEffect(new DashPathEffect(new float[] { 2, 4 }, 0));
	}
	
	/**
	 * Null means no fill; a null lineColor means no stroke, and with both null the dashed outline
	 * is drawn.
	 */
	public Integer fillColor;
	public Integer lineColor;
	public float lineWidth;
	Cap lineCap;
	/**
	 * Once true, addCubic ignores new curves, and the compound-line default case closes the
	 * trimmed body.
	 */
	boolean closed;
	public int type;
	public float gap;
    public float offset;

    private float[] pointBuffer = new float[2];
    private final Paint strokePaint;

	public final TraceablePath path;

    public boolean negativeSlope;

    public RectF bounds;

    public boolean useLineFormat;
    
    public ScribbleShape(ScribbleShape base, Integer fillColor, Integer lineColor, float lineWidth) {
        this(base, fillColor, lineColor, lineWidth, 0);
    }

    public ScribbleShape(ScribbleShape base, Integer fillColor, Integer lineColor, float lineWidth, int type) {
        this(base, fillColor, lineColor, lineWidth, type, new Paint());
    }

    public ScribbleShape(ScribbleShape base, Integer fillColor, Integer lineColor,
                         float lineWidth, int type, Paint paint) {
        TraceablePath path = new TraceablePath();
        // EVEN_ODD fill makes overlapping subpaths leave holes rather than filling solid.
        path.setFillType(Path.FillType.EVEN_ODD);

        TraceablePath lastPath = base != null ? base.path : null;

        // A non-empty base path is copied into the new path through addFlattened, with lineWidth
        // passed as both numeric arguments.
        if (lastPath != null && !lastPath.isEmpty()) {
            lastPath.addFlattened(path, lineWidth, lineWidth);
        }

        paint.setAntiAlias(true);
        // The given paint is kept, not copied, and drawShape rewrites its style, color and stroke
        // width on every call.
        this.strokePaint = paint;

        this.path = path;
        this.fillColor = fillColor;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.lineCap = Cap.ROUND;
        this.closed = base != null ? base.closed : false;

        this.type = type;
        // For example, a width of 5 gives a gap of 15.
        this.gap = lineWidth * 3;
        offset = 0;
    }
    
    public final void close() {
        path.close();
        closed = true;
    }

    public final void addCubic(float x1, float y1, float x2, float y2, float x3, float y3) {
        if (!closed) {
            path.cubicTo(x1, y1, x2, y2, x3, y3);
        }
    }
    
    /**
     * Maps a length style to a multiplier of the stroke width: 2 gives 5, 0 gives 2, and any other
     * value gives 3.
     */
    private static float arrowHeightScale(int style) {
        switch (style) {
        case 2	:	return 5;
        case 0	:	return 2;
        default	:	return 3;
        }
    }
    /**
     * Uses the same mapping as arrowHeightScale, but for the head width.
     */
    private static float arrowWidthScale(int style) {
        switch (style) {
        case 2	:	return 5;
        case 0	:	return 2;
        default	:	return 3;
        }
    }

	/**
	 * Builds a matrix that rotates along the path's direction at one of its ends
	 * and moves to that end.
	 */
	private static Matrix tangentMatrix(PathMeasure pm, float distance, boolean positive) {
		Matrix matrix = new Matrix();
		float[] pointBuffer = new float[2];
		// If that end cannot be found, the identity matrix is returned and the arrowhead is drawn
		// at the origin unrotated.
		if (positive ? PathMeasureHelper.getStartPoint(pm, pointBuffer)
				: PathMeasureHelper.getEndPoint(pm, pointBuffer)) {
			float startX, startY, endX, endY;
			startX = pointBuffer[0];
			startY = pointBuffer[1];
			
			// The direction comes from the end point and a point distance along the path. If that
			// point is missing, the opposite end is used; if that is missing too, the direction
			// falls back to zero degrees.
			if (PathMeasureHelper.getPointAt(pm, distance, pointBuffer)) {
				endX = pointBuffer[0];
				endY = pointBuffer[1];
			}
			else if (positive ? PathMeasureHelper.getEndPoint(pm, pointBuffer) : PathMeasureHelper.getStartPoint(pm, pointBuffer)) {
				endX = pointBuffer[0];
				endY = pointBuffer[1];
			}
			else {
				endX = startX;
				endY = startY;
			}
			
			// The angle points from the inner point out to the end. For an end at (0,0) with the
			// inner point at (10,0), atan2(0,-10) gives 180 degrees, so the arrowhead faces away
			// from the line.
			matrix.postRotate((float) Math.toDegrees(Math.atan2(startY - endY, startX - endX)));
			matrix.postTranslate(startX, startY);
		}
		return matrix;
	}
    
    public final void drawShape(Canvas canvas, Paint rectPaint, float scale) {
        TraceablePath path = this.path;
        Paint paint = strokePaint;
        paint.setStrokeCap(lineCap);
        paint.setStrokeJoin(Join.ROUND);

        Integer fillColor = this.fillColor;
        Integer lineColor = this.lineColor;
		// Neither color set: the shape is still shown, as a thin dashed outline.
		if (fillColor == null && lineColor == null) {
			canvas.drawPath(path, dashedPaint);
		}
		else {
            if (fillColor != null) {
                paint.setStyle(Style.FILL);
                paint.setColor(fillColor);
				canvas.drawPath(path, paint);
            }
            if (lineColor != null) {
                float lineWidth = this.lineWidth;
                paint.setStyle(Style.STROKE);
                paint.setColor(lineColor);
                // The stroke width scales with the view; a width of 5 at scale 2 draws 10 pixels
                // wide.
                paint.setStrokeWidth(lineWidth * scale);
                
				if (useLineFormat) {
					LineFormat lineFormat = new LineFormat();
					// Only the end arrow is set on a fresh LineFormat, so head and tail styles,
					// lengths and widths come from its default properties.
					lineFormat.setEndArrow(1);
					int headStyle = lineFormat.getIntProperty(LineFormat.startArrowKey);
					
					float headHeightScale = arrowHeightScale(lineFormat.getIntProperty(LineFormat.startArrowLengthKey));
					float headWidthScale = arrowWidthScale(lineFormat.getIntProperty(LineFormat.startArrowWidthKey));
					
					int tailStyle = lineFormat.getIntProperty(LineFormat.endArrowKey);
					
					float tailHeightScale = arrowHeightScale(lineFormat.getIntProperty(LineFormat.endArrowLengthKey));
					float tailWidthScale = arrowWidthScale(lineFormat.getIntProperty(LineFormat.endArrowWidthKey));

	                float lineWidth2 = paint.getStrokeWidth();
	                // Thin lines get larger arrowheads: a width of 1 gives a factor of sqrt(4/1) =
	                // 2, while widths of 4 or more are left alone.
	                if (lineWidth2 > 0 && lineWidth2 < 4) {
	                    float fix = (float)Math.sqrt(4.0/lineWidth2);
	                    headHeightScale *= fix;
	                    headWidthScale *= fix;
	
	                    tailHeightScale *= fix;
	                    tailWidthScale *= fix;
	                }
	                
					int lineStyle = lineFormat.getIntProperty(LineFormat.compoundKey);
					
			        // This return comes after any fill has already been drawn, so an empty path
			        // still shows its fill but no stroke.
			        if (canvas == null || path == null || path.isEmpty())
			            return;
			        RectF clipBounds = new RectF(canvas.getClipBounds());
			        
					int alphaBackup = paint.getAlpha();
					int layer = -1;
			        // A translucent paint draws into a layer with that alpha while headPaint is
			        // opaque, so the parts where the body and arrowheads overlap blend once
			        // instead of darkening.
			        if (alphaBackup != 255) {
			        	layer = canvas.saveLayerAlpha(clipBounds, alphaBackup, Canvas.ALL_SAVE_FLAG);
			        }
			        Paint headPaint = new Paint(paint);
			        headPaint.setAlpha(255);
			        
			        LineEndStyle headLineEndStyle=LineEndStyle.fromType(headStyle);
			        LineEndStyle tailLineEndStyle=LineEndStyle.fromType(tailStyle);
			        float lw = headPaint.getStrokeWidth();
			        PathMeasure pm=new PathMeasure(path, false);
			        float lineLength = pm.getLength();
			        
			        // Each leg length is the arrow width in pixels times the style's cp. For
			        // example, a width of 5 and a scale of 3 give 15 times cp.
			        float headScaleX = headWidthScale * lw;
			        float legLength = headScaleX * headLineEndStyle.cp;
			        float headJoinPoint = headLineEndStyle.tp * headScaleX;
			        
			        float tailScaleX = tailWidthScale * lw;
			        float legLength2 = tailScaleX * tailLineEndStyle.cp;
			        float tailJoinPoint = tailLineEndStyle.tp * tailScaleX;
			        
		            Path endLeg = new Path();
					// The body is trimmed at both ends so it stops under the arrowheads. If the
					// line is shorter than both legs, getSegment returns false, and only the
					// arrowheads are drawn.
					if(pm.getSegment(legLength, lineLength - legLength2, endLeg,true)){
				        Xfermode xm=headPaint.getXfermode();
				        switch(lineStyle)
				        {
				        // Drawn offscreen: a full-width stroke, then an XOR at 2/3 width clears
				        // the middle, then an XOR at 1/3 width restores the center, leaving three
				        // parallel bands.
				        case 4	:
				            RectF bounds = new RectF();
				            endLeg.computeBounds(bounds, true);
				            // The bitmap is padded by one stroke width and shifted by half of it,
				            // so the stroke's outer edges are not clipped.
				            Bitmap bmp=Bitmap.createBitmap((int)(bounds.width()+lw), (int)(bounds.height()+lw), Bitmap.Config.ARGB_8888);
				            Canvas c=new Canvas(bmp);
				            float offset = lw/2;
				            c.translate(offset, offset);
				            headPaint.setStrokeWidth(lw);
				            c.drawPath(endLeg, headPaint);
				            headPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
				            headPaint.setStrokeWidth(2*lw/3);
				            c.drawPath(endLeg, headPaint);
				            headPaint.setStrokeWidth(lw/3);
				            c.drawPath(endLeg, headPaint);
				            canvas.drawBitmap(bmp, bounds.left - offset, bounds.top - offset
				            		,  null);
				            break;
				        // A full-width stroke with a 1/3-width XOR cut from its center, leaving
				        // two parallel lines.
				        case 1	:
				        case 2	:
				        case 3	:
				            RectF bounds2 = new RectF();
				            endLeg.computeBounds(bounds2, true);
				            Bitmap bmp2=Bitmap.createBitmap((int)(bounds2.width()+lw), (int)(bounds2.height()+lw), Bitmap.Config.ARGB_8888);
				            Canvas c2=new Canvas(bmp2);
				            float offset2 = lw/2;
				            c2.translate(offset2, offset2);
				            headPaint.setStrokeWidth(lw);
				            c2.drawPath(endLeg, headPaint);
				            headPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
				            headPaint.setStrokeWidth(lw/3);
				            c2.drawPath(endLeg, headPaint);
				            canvas.drawBitmap(bmp2, bounds2.left - offset2, bounds2.top - offset2, null);
				            break;
				        default								:
				            if (closed) {
				                endLeg.close();
				            }
				            canvas.drawPath(endLeg, headPaint);
				            break;
				        }
					    // Restores the xfermode so the arrowheads below draw normally and not with
					    // XOR.
					    headPaint.setXfermode(xm);
					}

					if(!LineEndStyle.NONE.equals(headLineEndStyle))
					{
				        // Places the head at the path start, pointed along the tangent at
				        // headJoinPoint.
				        Matrix trans=tangentMatrix(pm, headJoinPoint, true);
				        Matrix scaleMatrix=new Matrix();
				        // The style's unit path is scaled to the arrow width and height in pixels
				        // before tangentMatrix rotates and moves it.
				        scaleMatrix.setScale(headScaleX, headHeightScale * lw);
				        Path src=new Path();
				        headLineEndStyle.path.transform(scaleMatrix, src);
				        Paint tmppaint=headLineEndStyle.applyPaint(headPaint);
			            int scc=canvas.save();
			            canvas.concat(trans);
			            canvas.drawPath(src, tmppaint);
			            canvas.restoreToCount(scc);
					}

					if(!LineEndStyle.NONE.equals(tailLineEndStyle))
					{
				        // The tail distance is measured from the path end, so the same join offset
				        // applies in the opposite direction.
				        Matrix trans=tangentMatrix(pm, lineLength-tailJoinPoint, false);
				        Matrix scaleMatrix=new Matrix();
				        scaleMatrix.setScale(tailScaleX, tailHeightScale * lw);
				        Path src=new Path();
				        tailLineEndStyle.path.transform(scaleMatrix, src);
				        Paint tmppaint=tailLineEndStyle.applyPaint(headPaint);
			            int scc=canvas.save();
			            canvas.concat(trans);
			            canvas.drawPath(src, tmppaint);
			            canvas.restoreToCount(scc);
					}
			        // Closes the layer opened for a translucent paint; layer stays -1 and is not
			        // used when the paint is opaque.
			        if (alphaBackup != 255) canvas.restoreToCount(layer);
					
				}else {
                    canvas.drawPath(path, paint);
				}
            }
		}
    }

    public final void setPath(Path path) {
        // A TraceablePath is taken through set, and any other Path through copyFrom; either way
        // the final path field keeps its identity.
        if (path instanceof TraceablePath) {
            this.path.set(path);
        }
        else {
            this.path.copyFrom(path);
        }
    }
    
    public final void serialize(Appendable buffer) throws IOException {
        // serialize bounds
        Rectangle rect;
        // Explicit bounds are truncated to int. For example, left 1.5, top 2, right 11.5 and
        // bottom 6 give "1,2,10,4".
        if (this.bounds == null) {
            rect = path.pathBuffer.getBounds();
        }
        else {
            rect = new Rectangle((int) bounds.left, (int) bounds.top, (int) bounds.width(), (int) bounds.height());
        }
        buffer.append(String.valueOf(rect.x));
        buffer.append(",").append(String.valueOf(rect.y));
        buffer.append(",").append(String.valueOf(rect.width));
        buffer.append(",").append(String.valueOf(rect.height));

        buffer.append(" ");
        // serialize path
        path.appendPathData(buffer);
        // serialize colors
        buffer.append(" ").append(String.valueOf(fillColor));
        buffer.append(" ").append(String.valueOf(lineColor));
        // serialize line width
        buffer.append(" ").append(String.valueOf(lineWidth));
    }
    
    public final void appendPoints(ArrayList<PointF> points) {
        int count = points.size();
        for (int i = 0; i < count; i++) {
            PointF p = points.get(i);
            TraceablePath path = this.path;
            float x = p.x;
            float y = p.y;
            // The first point starts a new subpath even when the path already has content; an
            // empty list leaves the path unchanged.
            if (i == 0) {
                path.moveTo(x, y);
            }
            else {
                path.lineTo(x, y);
            }
        }
    }
    
    
    @Override
    public void draw(Canvas canvas) {
        // Draws at scale 1, the same way AttachableScribblePad draws its in-progress shape.
        drawShape(canvas, null, 1f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole shape as one string. StringBuilder appends do not throw, so the catch
        // exists only for the signature of serialize.
        StringBuilder sb = new StringBuilder();
        try {
            serialize(sb);
            dest.writeString(sb.toString());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
