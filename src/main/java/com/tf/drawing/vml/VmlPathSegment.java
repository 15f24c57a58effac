/*
 * Holds one path command, as a type code plus an argument list, and replays it into a GeneralPath
 * against a guide shape and bounds. draw switches on the type code and consumes the arguments in
 * fixed-size groups, one group per line, curve or arc, ignoring any leftover arguments that do not
 * fill a group. Each argument becomes a number through resolvePoint or resolveInt, which pass
 * formulaValues to evaluateWithCache for formula-index arguments. Relative and quadrant commands
 * read the path's current point, so their result depends on the commands drawn before them.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.Argument$FormulaIndex;
import com.tf.drawing.AutoShape;
import com.tf.drawing.util.ShapeUtil;

import java.io.Serializable;
import java.util.HashMap;

import juvu.awt.Rectangle;
import juvu.awt.geom.Arc2D;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Line2D;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

public class VmlPathSegment implements PathSegment, Serializable {
    /**
     * Arguments in the order draw consumes them; their count decides how many lines, curves or
     * arcs one segment adds.
     */
    public Argument[] params;
    
    /**
     * Command code that draw switches on; a code with no matching case adds nothing to the path.
     */
    public int type;
    
    /**
     * Index into PREFIX_NAMES used only by toString; -1 means no prefix name is printed.
     */
    int prefix = -1;
    /**
     * Passed to evaluateWithCache for formula-index arguments; resolvePoint, resolveInt and
     * appendFloatArcs fall back to plain evaluate when it is null.
     */
    HashMap<Integer, Double> formulaValues = new HashMap<Integer, Double>();
    
    private void appendEndpointArcs(GeneralPath shape, AutoShape lastGuide,
                                    boolean vert, Rectangle bounds) {
        // Each quadrant takes two arguments for its end point, so an odd last argument is skipped.
        int count = params.length / 2;
        for (int i = 0; i < count ; i++) {
            Point2D currPoint = shape.getCurrentPoint();
            // The resolved point is the quadrant's end point, not the ellipse center used below.
            Point2D.Float center = resolvePoint(lastGuide, i*2, i*2+1, bounds);
            
            // The radii are the horizontal and vertical distances from the current point to the
            // end point, so each arc covers a quarter ellipse joining the two.
            double xRadius = Math.abs(center.x - currPoint.getX());
            double yRadius = Math.abs(center.y - currPoint.getY());
            
            // no radius: draw a straight line
            if ((xRadius == 0.0) || (yRadius == 0.0)) {
                // A zero radius would give a degenerate frame, so the step becomes a straight line
                // instead.
                shape.append(new Line2D.Double(currPoint, center), true);
                continue;
            }
            
            // With vert set, the center shares the current point's x and the end point's y,
            // putting the current point at the top or bottom of the ellipse and the end point at
            // its side; otherwise the roles swap.
            double cx, cy;
            if (vert) {
                cx = currPoint.getX();
                cy = center.y;
            } else {
                cx = center.x;
                cy = currPoint.getY();
            }
            
            Arc2D.Double arc = new Arc2D.Double();
            arc.setFrame(cx - xRadius, cy - yRadius, xRadius * 2, yRadius * 2);
            
            double startX = currPoint.getX();
            double startY = currPoint.getY();
            double endX = center.getX();
            double endY = center.getY();
            
            double cen_x = arc.getCenterX();
            double cen_y = arc.getCenterY();
            double xr = arc.getWidth() ;
            double yr = arc.getHeight() ;
            
            // Offsets are taken with y flipped and each scaled by the other axis's full size,
            // giving elliptical angles. Example: current (0,0), end (10,5), vert false gives radii
            // 10 and 5, center (10,0), frame (0,-5,20,10); startAng = atan2(0, -100) = π and
            // endAng = atan2(-100, 0) = -π/2.
            double startAng = Math.atan2((cen_y - startY) * xr, (startX - cen_x) * yr);
            double endAng = Math.atan2((cen_y - endY) * xr, (endX - cen_x) * yr);
            
            double extent = endAng - startAng;
            // The sweep is kept in (0, 2π]; in the example -π/2 - π = -3π/2 becomes π/2, so the
            // arc starts at 180 degrees and sweeps 90.
            if (extent <= 0) extent += 2 * Math.PI;
            arc.setAngleStart(Math.toDegrees(startAng)) ;
            arc.setAngleExtent(Math.toDegrees(extent)) ;
            
            double angle = arc.getAngleExtent();
            // A sweep over 90 degrees is replaced by the same end reached the other way round,
            // e.g. 270 becomes -90.
            if (angle > 90) arc.setAngleExtent(angle - 360);
            
            shape.append(arc, true);
            // Consecutive quadrants alternate axis; the straight-line case above skips this
            // toggle.
            vert = !vert;
        }
    }
    
    /**
     * Return the type of this segment
     */
    @Override
    public final int getType() {
        return type;
    }
    
    @Override
    public String toString() {
        // The text is the optional prefix name, the command name, then each argument followed by a
        // space, inside brackets.
        String str = (prefix != -1) ? PREFIX_NAMES[prefix] : "";
        str += commandNames[type];
        
        StringBuilder builder = new StringBuilder(str);
        builder.append(" [ ");
        
        StringBuffer buffer = new StringBuffer(builder.toString());
        for (int i = 0; i < params.length; i++) {
            buffer.append(params[i].toString() + " ");
        }
        buffer.append(" ]");
        return buffer.toString();
    }
    
    /**
     * Evaluates one argument, always with the flag false, and rounds after the scaling below;
     * 5898240 gives 90, and 32768 gives 1 because 0.5 rounds up.
     */
    private int resolveInt(AutoShape lastGuide, Rectangle bounds, int index) {
        double value;
        if (params[index] instanceof Argument$FormulaIndex) {
            if (formulaValues != null) {
                value = params[index].evaluateWithCache(lastGuide, false, bounds, formulaValues);
            } else {
                value = params[index].evaluate(lastGuide, false, bounds);
            }
        } else {
            value = params[index].evaluate(lastGuide, false, bounds);
        }
        
        // value is in 16.16 fixed point
        return Math.round(((float)value / 65536F));
    }
    
    /**
     * Return parameters of this segment
     */
    @Override
    public final Argument[] getParams() {
        return params;
    }
    
    /**
     * The x argument is evaluated with the flag true and the y argument with false, and both are
     * narrowed to float.
     */
    private Point2D.Float resolvePoint(AutoShape lastGuide, int xIndex, int yIndex, Rectangle bounds) {
        double x, y;
        
        if (params[xIndex] instanceof Argument$FormulaIndex) {
            if (formulaValues != null) {
                x = params[xIndex].evaluateWithCache(lastGuide, true, bounds, formulaValues);
            } else {
                x = params[xIndex].evaluate(lastGuide, true, bounds);
            }
        } else {
            x = params[xIndex].evaluate(lastGuide, true, bounds);
        }
        
        if (params[yIndex] instanceof Argument$FormulaIndex) {
            if (formulaValues != null) {
                y = params[yIndex].evaluateWithCache(lastGuide, false, bounds, formulaValues);
            } else {
                y = params[yIndex].evaluate(lastGuide, false, bounds);
            }
        } else {
            y = params[yIndex].evaluate(lastGuide, false, bounds);
        }
        
        return new Point2D.Float((float) x, (float) y);
    }
    
    /**
     * Set the type of this segment
     * @param type
     */
    @Override
    public final void setType(int type) {
        this.type = type;
    }
    
    /**
     * Add draw operations to shape
     */
    @Override
    public final void draw(GeneralPath shape, AutoShape lastGuide, Rectangle bounds) {
        int size;
        // Codes 0x0004, 0x0008, 0x0009 and any other code without a case leave the path unchanged.
        switch (type) {
        // moveto
        case 0x0000:
        {
            // Only the first two arguments are read; any extra ones are ignored.
            Point2D.Float p = resolvePoint(lastGuide, 0, 1, bounds);
            shape.moveTo(p.x, p.y);
            break;
        }
        // lineto
        case 0x0001:
        {
            // Each pair is one vertex, so 5 arguments draw 2 lines and drop the last.
            size = params.length / 2;
            for (int i = 0; i < size; i++) {
                Point2D.Float point = resolvePoint(lastGuide, i*2, i*2+1,bounds);
                shape.lineTo(point.x, point.y);
            }
            break;
        }
            
        // cubicBezierTo
        case 0x0002:
        {
            // Six arguments per curve: two control points, then the end point.
            size = params.length / 6;
            for (int i = 0; i < size ; i++) {
                Point2D.Float point = resolvePoint(lastGuide, i*6, i*6+1, bounds);
                Point2D.Float point2 = resolvePoint(lastGuide, i*6+2, i*6+3, bounds);
                Point2D.Float point3 = resolvePoint(lastGuide, i*6+4, i*6+5, bounds);
                shape.curveTo(point.x, point.y, point2.x, point2.y, point3.x, point3.y);
            }
            break;
        }
            
        // close
        case 0x0003:
            shape.closePath();
            break;
            
        // Rmoveto
        case 0x0005:
        {
            // The offset is added to the current point, so the result depends on where the
            // previous command left the pen.
            Point2D currPoint = shape.getCurrentPoint();
            Point2D.Float relPoint = resolvePoint(lastGuide,0,1,bounds);
            shape.moveTo((float) currPoint.getX() + (float) relPoint.x,(float) currPoint.getY() + (float) relPoint.y);
            break;
        }
            
        // Rlineto
        case 0x0006:
        {
            size = params.length / 2;
            for (int i = 0; i < size ; i++) {
                // The current point is re-read on each pass, so each offset is relative to the
                // vertex just drawn, not to the segment's start.
                Point2D currPoint = shape.getCurrentPoint();
                Point2D.Float relPoint = resolvePoint(lastGuide, i*2, i*2+1,bounds);
                shape.lineTo(((float) currPoint.getX() + (float) relPoint.x),(float) currPoint.getY() + (float) relPoint.y);
            }
            break;
        }
        
        // Rcurveto
        case 0x0007:
        {
            size = params.length / 6;
            for (int i = 0; i < size ; i++) {
                Point2D.Float point = resolvePoint(lastGuide, i*6, i*6+1, bounds);
                Point2D.Float point2 = resolvePoint(lastGuide, i*6+2, i*6+3, bounds);
                Point2D.Float point3 = resolvePoint(lastGuide, i*6+4, i*6+5, bounds);
                // All three points of one curve are offsets from the same current point, the start
                // of that curve; the next curve then starts from this curve's end.
                Point2D currPoint = shape.getCurrentPoint();
                float currXVal = (float) currPoint.getX();
                float currYVal = (float) currPoint.getY();
                shape.curveTo((point.x + currXVal), currYVal + (float) point.y, (currXVal + point2.x), currYVal + (float) point2.y,
                        currXVal + (float) point3.x, currYVal +  (float) point3.y);
            }
            break;
        }
            
        // angleEllipseTo
        case 0x000a:
            // angleEllipseTo joins its first arc to the current path; angleEllipse below starts
            // its first arc as a new subpath.
            appendFloatArcs(shape, lastGuide, true, bounds);
            break;
            
        // angleEllipse
        case 0x000b:
            appendFloatArcs(shape, lastGuide, false, bounds);
            break;
            
        // arcTo
        case 0x000c:
            // The first flag picks the direction and the second whether the first arc joins the
            // current path.
            appendBoundedArcs(shape, lastGuide, false, true, bounds);
            break;
            
        // arc
        case 0x000d:
            appendBoundedArcs(shape, lastGuide, false, false, bounds);
            break;
            
        // clockwiseArcTo
        case 0x000e:
            appendBoundedArcs(shape, lastGuide, true, true, bounds);
            break;
            
        // clockwiseArc
        case 0x000f:
            appendBoundedArcs(shape, lastGuide, true, false, bounds);
            break;
            
        // ellipticalQuadrantX
        case 0x0010:
            // The flag sets the axis of the first quadrant; later quadrants alternate.
            appendEndpointArcs(shape, lastGuide, true, bounds);
            break;
            
        // ellipticalQuadrantY
        case 0x0011:
            appendEndpointArcs(shape, lastGuide, false, bounds);
            break;
            
        // quadratic bezier
        case 0x0012:
        {
            // Four arguments per curve: one control point, then the end point.
            size = params.length / 4;
            for(int i = 0; i < size  ; i++) {
                Point2D.Float point = resolvePoint(lastGuide, i*4, i*4+1, bounds);
                Point2D.Float point2 = resolvePoint(lastGuide, i*4+2, i*4+3, bounds);
                shape.quadTo(point.x, point.y, point2.x, point2.y);
            }
            break;
        }
        }
    }
    
    /**
     * Six arguments per arc: center x and y, horizontal and vertical radius, then start angle and
     * sweep in degrees as 16.16 fixed point. Only the first arc follows the connect argument;
     * later arcs always join the one before.
     */
    private void appendFloatArcs(GeneralPath path, AutoShape lastPoint, boolean connect,
                                 Rectangle bounds) {
        int count = params.length / 6;
        for (int i = 0; i < count; i++) {
            Point2D.Float ctr = resolvePoint(lastPoint, i*6, i*6+1, bounds);
            
            // The horizontal radius is evaluated with the same flag as x, and the vertical one
            // with the same flag as y.
            float wr;
            if (params[i*6+2] instanceof Argument$FormulaIndex) {
                if (formulaValues != null) {
                    wr = (float) params[i*6+2].evaluateWithCache(lastPoint, true, bounds, formulaValues);
                } else {
                    wr = (float) params[i*6+2].evaluate(lastPoint, true, bounds);
                }
            } else {
                wr = (float) params[i*6+2].evaluate(lastPoint, true, bounds);
            }
            float hr;
            
            if (params[i*6+3] instanceof Argument$FormulaIndex) {
                if (formulaValues != null) {
                    hr = (float) params[i*6+3].evaluateWithCache(lastPoint, false, bounds, formulaValues);
                } else {
                    hr = (float) params[i*6+3].evaluate(lastPoint, false, bounds);
                }
            } else {
                hr = (float) params[i*6+3].evaluate(lastPoint, false, bounds);
            }
            
            float startAng = resolveInt(lastPoint, bounds, i*6+4);
            float arcAng = resolveInt(lastPoint, bounds, i*6+5);
            
            // The frame is the ellipse's bounding box: center minus radius, twice the radius wide;
            // center (50,40) with radii 20 and 10 gives frame (30,30,40,20).
            Arc2D arc = new Arc2D.Float(ctr.x - wr, ctr.y - hr, wr * 2, hr * 2, startAng, arcAng, 0);
            path.append(arc, connect);
            connect = true;
        }
    }
    
    /**
     * Eight arguments per arc: two corners of the bounding frame, then a point marking the start
     * angle and a point marking the end angle, each measured against that frame by
     * ShapeUtil.angleOf.
     */
    private void appendBoundedArcs(GeneralPath path, AutoShape lastPoint, boolean clockwise,
                                   boolean connect, Rectangle bounds) {
        int count = params.length / 8;
        for (int i = 0; i < count; i++) {
            Point2D.Float ul = resolvePoint(lastPoint, i*8, i*8+1, bounds);
            Point2D.Float lr = resolvePoint(lastPoint, i*8+2, i*8+3, bounds);
            Point2D.Float sqAng = resolvePoint(lastPoint, i*8+4, i*8+5, bounds);
            Point2D.Float eqAng = resolvePoint(lastPoint, i*8+6, i*8+7, bounds);
            
            // Width and height are corner differences, so they come out negative if lr lies left
            // of or above ul.
            Rectangle2D frame = new Rectangle2D.Double(ul.x, ul.y, (lr.x - ul.x), (lr.y - ul.y));
            double arcStart = ShapeUtil.angleOf(sqAng, frame);
            double arcAngle = ShapeUtil.angleOf(eqAng, frame) - arcStart;
            // The sign of the sweep sets the direction: clockwise forces it negative, otherwise it
            // is made positive. Start 90 and end 0 give -90, which stays for clockwise and becomes
            // 270 otherwise; equal angles give 0 either way.
            if (clockwise && (arcAngle > 0)) {
                arcAngle -= 360;
            }
            if (!clockwise && (arcAngle < 0)) {
                arcAngle += 360;
            }
            path.append(
                    new Arc2D.Double(frame, arcStart, arcAngle, 0), connect);
            connect = true;
        }
    }
}
