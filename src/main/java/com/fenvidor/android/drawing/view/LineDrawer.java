package com.fenvidor.android.drawing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.drawing.LineFormat;

/**
 * This class draws the line for the shape.
 */
/*package */final class LineDrawer {
    
    /**
     * Size code 0 gives 2, 2 gives 5, and any other value gives 3. Times the stroke width, this is
     * the arrowhead's y scale.
     */
    private static float getLineEndSize(int size) {
        switch (size) {
            case 0:
                return 2;
            case 2:
                return 5;
            default:
                return 3;
        }
    }
    
    /**
     * Same mapping as getLineEndSize. Times the stroke width, this gives the arrowhead's x scale
     * and how far the line is trimmed.
     */
    private static float getLineEndWidth (int width) {
        switch (width) {
            case 0:
                return 2;
            case 2:
                return 5;
            default:
                return 3;
        }
    }
    
    /**
     * Returns the transformation matrix for a line end.
     * 
     * @param shape         the measure of the line path
     * @param length        the distance along the path that sets the direction of the end
     * @param isFrontEnd    if true, the matrix is for the start of the line
     * @return the rotation and translation for the line end
     */
    private static Matrix getEndMatrix(PathMeasure shape, float length, boolean isFrontEnd) {
        // The angle points from the point at length toward the line's end, so the arrow's x axis
        // follows the line outward. If length is off the path, the other end is used. If even that
        // fails, the angle is atan2(0, 0) = 0. If the end point itself fails, the identity matrix
        // is returned.
        float p2[] = new float[2];
        Matrix cmx = new Matrix();
        
        //position and tangent at the end of the line (end)
        if (isFrontEnd ? PathMeasures.getPosTanAtStart(shape, p2) : PathMeasures.getPosTanAtEnd(shape, p2)) {//end
            float ex, ey, qx, qy;
            ex = p2[0];   ey = p2[1];
            if (PathMeasures.getPosTan(shape, length, p2)) {             //endpoint
                qx = p2[0];   qy = p2[1];
            } else if (isFrontEnd ? PathMeasures.getPosTanAtEnd(shape, p2) : PathMeasures.getPosTanAtStart(shape, p2)) {//beginning of the line
                qx = p2[0];   qy = p2[1];
            } else {                        //if zero-length
                qx = ex;        qy = ey;
            }
            double radian = Math.atan2(ey - qy, ex - qx);
            cmx.postRotate((float) Math.toDegrees(radian));
            cmx.postTranslate(ex, ey);
        }
        return cmx;
    }
    
    /**
     * Draws the path. For the types 1 to 4 the inner strokes are knocked out
     * with XOR on an offscreen bitmap, so that the line shows several strokes.
     * 
     * @param g
     * @param paint
     * @param joinType          a joint type
     * @param path              a original path.
     * @param strokeWidth       a stroke line width
     */
    public static void drawOutlinedPath(
            Canvas g,
            Paint paint,
            int joinType,
            Path path,
            float strokeWidth) {
        // saves the paint for further
        Xfermode savedXfermode = paint.getXfermode();
        Bitmap bitmap;
        
        float offsetX;
        float offsetY;
        
        // For types 1 to 3, XOR at a third of the width clears the middle third, which leaves two
        // bands of w/3. For type 4, XOR at 2w/3 clears the middle, then XOR at w/3 refills the
        // center, which leaves three bands. The stroke width set here is not restored, so the
        // paint keeps the last width.
        switch (joinType) {
        case 1:
        case 2:
        case 3: {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            
            // fits the size of an image with a line width
            bitmap = Bitmap.createBitmap((int) (bounds.width() + strokeWidth), (int) (bounds.height() + strokeWidth), Bitmap.Config.ARGB_8888);

            Canvas bitmapCanvas = new Canvas(bitmap);
            float margin = strokeWidth / 2;
            // adjusts the location where the image would be cut off
            bitmapCanvas.translate(margin - bounds.left, margin - bounds.top);
            // draws the original figure
            paint.setStrokeWidth(strokeWidth);
            bitmapCanvas.drawPath(path, paint);
            // knocks out the inner part
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            paint.setStrokeWidth(strokeWidth / 3);
            bitmapCanvas.drawPath(path, paint);
            
            offsetX = bounds.left - margin;
            offsetY = bounds.top - margin;
            
            // Drawn without a paint, so the caller's alpha applies only through a layer.
            g.drawBitmap(bitmap, offsetX, offsetY, null);
            break;
        }
        case 4: {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            
            // fits the size of an image with a line width
            bitmap = Bitmap.createBitmap((int) (bounds.width() + strokeWidth), (int) (bounds.height() + strokeWidth), Bitmap.Config.ARGB_8888);

            Canvas bitmapCanvas = new Canvas(bitmap);
            float margin = strokeWidth / 2;
            // adjusts the location where the image would be cut off
            bitmapCanvas.translate(margin - bounds.left, margin - bounds.top);
            // draws the original figure
            paint.setStrokeWidth(strokeWidth);
            bitmapCanvas.drawPath(path, paint);
            // knocks out the inner parts
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            float smallWidth = strokeWidth;
            paint.setStrokeWidth(2 * smallWidth / 3);
            bitmapCanvas.drawPath(path, paint);
            paint.setStrokeWidth(smallWidth / 3);
            bitmapCanvas.drawPath(path, paint);
            
            offsetX = bounds.left - margin;
            offsetY = bounds.top - margin;
            
            g.drawBitmap(bitmap, offsetX, offsetY, null);
            break;
        }
        default:
            g.drawPath(path, paint);
            break;
        }
        paint.setXfermode(savedXfermode);
    }
    
    
    /**
     * Draws the line for the shape.
     * 
     * @param g2
     * @param lineFormat
     * @param path
     * @param paint
     * @param hasShape
     */
    public static void drawLine(Canvas g2, LineFormat lineFormat, Path path, Paint paint, boolean hasShape) {
        if (hasShape) {
            int beginStyle  = lineFormat.getIntProperty(LineFormat.startArrowKey);
            float beginWidth = getLineEndWidth (lineFormat.getIntProperty(LineFormat.startArrowWidthKey));
            float beginSize = getLineEndSize (lineFormat.getIntProperty(LineFormat.startArrowLengthKey));
            int endStyle    = lineFormat.getIntProperty(LineFormat.endArrowKey);
            float endWidth = getLineEndWidth (lineFormat.getIntProperty(LineFormat.endArrowWidthKey));
            float endSize = getLineEndSize (lineFormat.getIntProperty(LineFormat.endArrowLengthKey));
            
            float width = paint.getStrokeWidth();
            // Strokes thinner than 4 get relatively larger arrowheads, scaled by sqrt(4/w). At w =
            // 1 the ratio is 2, so a factor of 3 becomes 6.
            if (width > 0 && width < 4) {
                float ratio = (float) Math.sqrt((double) 4 / (double) width);
                beginSize *= ratio;
                beginWidth *= ratio;
                endSize *= ratio;
                endWidth *= ratio;
            }
            
            int joinType    = lineFormat.getIntProperty(LineFormat.compoundKey);
            
            // Checked after the format is read. A null canvas or an empty path draws nothing.
            if (g2 == null || path == null || path.isEmpty()) {
                return;
            }
            // prepares to stores the alpha channel information into a separate buffer of the transparency.
            RectF clipBounds = new RectF(g2.getClipBounds());
            int alpha = paint.getAlpha();
            int saveCount = -1;        
            // Alpha is applied once to the whole layer, and the stroke paint is made opaque inside
            // it, so places where the line and arrowheads overlap do not blend twice.
            if (alpha != 0xFF) { // saves only if alpha will be not 0xFF
                saveCount = g2.saveLayerAlpha(clipBounds, alpha, Canvas.ALL_SAVE_FLAG);
            }
            
            // captures the paint for the line.
            Paint strokePaint = new Paint(paint);
            // erases the transparency information from the stroke paint.
            strokePaint.setAlpha(0xFF);
            
            LineEndStyle begin = LineEndStyle.fromType(beginStyle);
            LineEndStyle end = LineEndStyle.fromType(endStyle);
            
            float drawWidth = strokePaint.getStrokeWidth();
            
            // draws the original line
            if (LineEndStyle.NONE.equals(begin) && LineEndStyle.NONE.equals(end)) {
                // if there is no a head or tail, draws the segmented as is.
                drawOutlinedPath(g2, strokePaint, joinType, path, drawWidth);
  
            } else {
                PathMeasure pathMeasure = new PathMeasure(path, false);
                float pathLength = pathMeasure.getLength();
                
                // point toe of the arrowhead lies on the end point
                float beginLengthPxl = beginWidth * drawWidth;
                float beginDisplacementMulti = begin.cp;
                float beginMultiToe = begin.tp;
                
                float endLengthPxl = endWidth * drawWidth;
                float endDisplacementMulti = end.cp;
                float endMultiToe = end.tp;
                
                //making of line
                Path line = new Path();
                // The line is trimmed by begin.cp and end.cp times the arrow length at each end.
                // On a path too short for both trims, getSegment returns false and only the
                // arrowheads are drawn.
                if (pathMeasure.getSegment(beginLengthPxl * beginDisplacementMulti,
                                         pathLength - endLengthPxl * endDisplacementMulti,
                                         line, true)) {
                    drawOutlinedPath(g2, strokePaint, joinType, line, drawWidth);
                }
     
                // draws a head arrow
                if (!LineEndStyle.NONE.equals(begin)) {
                    Matrix transform = getEndMatrix(pathMeasure, beginMultiToe * beginLengthPxl, true);
                    
                    float xBegSizePxl = beginLengthPxl;
                    float yBegSizePxl = beginSize * drawWidth;
                    Matrix sizeFixer = new Matrix();
                    // The arrow template is scaled by the length along x and by size times width
                    // along y. getEndMatrix then turns x to follow the line.
                    sizeFixer.setScale(xBegSizePxl, yBegSizePxl);
                    
                    Path beginArrow = new Path();
                    begin.path.transform(sizeFixer, beginArrow);  
                    
                    Paint beginPaint = begin.applyPaint(strokePaint);

                    // save and restore keep the arrow's transform from reaching later drawing.
                    int saved = g2.save();
                    g2.concat(transform);
                    g2.drawPath(beginArrow, beginPaint);
                    g2.restoreToCount(saved);
                }
                
                // draws the tail arrow
                if (!LineEndStyle.NONE.equals(end)) {
                    // The direction point is measured back from the end of the path.
                    Matrix transform = getEndMatrix(pathMeasure, pathLength - endMultiToe * endLengthPxl, false);
                    
                    float xEndSizePxl = endLengthPxl;
                    float yEndSizePxl = drawWidth * endSize;
                    Matrix sizeFixer = new Matrix();
                    sizeFixer.setScale(xEndSizePxl, yEndSizePxl);
                    
                    Path endArrow = new Path();
                    end.path.transform(sizeFixer, endArrow);
                    
                    Paint endPaint = end.applyPaint(strokePaint);
                    
                    int saved = g2.save();
                    g2.concat(transform);
                    g2.drawPath(endArrow, endPaint);
                    g2.restoreToCount(saved);
                }
            }
            
            // adjusts alpha channel
            if (alpha != 0xFF) {
                g2.restoreToCount(saveCount);
            }
        } else {
            // without a shape, the path is drawn as is, without arrows.
            g2.drawPath(path, paint);
        }
    }
}
