/*
 * Turns an AutoShape with a 3D format into triangulated VertexBuffer sub-paths. convertShape
 * decides whether the shape qualifies from its 3D format, type, and fill or picture status.
 * collectPaths then builds the fill path inside a frame taken from the shape bounds and flattens
 * it. For each sub-path it expands cubic curve points into line points, fixes the orientation,
 * optionally tessellates start and end caps through computeShape3D, triangulates the face when a
 * cap is absent, and attaches a Geometry3D origin. The public mode field, 0 after construction, is
 * read during convertShape, and mode 1 passes flattened sub-paths through untouched.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.geom3d.collection.ByteList;
import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointSequence;
import com.tf.drawing.geom3d.model.VertexBuffer;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeTypeUtil;

import java.util.List;

import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;

public final class Shape3DConverter {

    private IShape shape;

    /**
     * A value of 1 skips resampling, orientation, caps and triangulation; any other value runs the
     * full processing.
     */
    public int mode;

    /**
     * Climbs GroupShape containers while the fill's secondaryIntKey is 12, stopping at the first
     * shape whose fill differs or whose container is not a group; convertShape reads the filled
     * flag from the result.
     */
    private IShape resolveGroupedShape(IShape shape) {
        while (12 == shape.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) && 
                shape.getContainer() instanceof GroupShape) {
            shape = (GroupShape) shape.getContainer();
        }
        return shape;
    }
    /**
     * Reverses the points in place by swapping index i with nv-1-i for the first nv/2 entries: for
     * five points it swaps 0 with 4 and 1 with 3, leaving 2. xs, ys and flags are swapped together
     * so each flag stays with its point, and ys and flags must be at least as long as xs.
     */
    private static void reversePath(VertexBuffer path) {
        FloatList px = path.xs;
        FloatList py = path.ys;
        ByteList pt = path.flags;

        float tmp;
        byte tt;
        int nv = px.size;
        int _n = nv / 2;
        for (int i = 0; i < _n; i++) {
            // reverse xs
            tmp = px.get(i);
            px.set(i, px.get(nv - 1 - i));
            px.set(nv - 1 - i, tmp);

            // reverse ys
            tmp = py.get(i);
            py.set(i, py.get(nv - 1 - i));
            py.set(nv - 1 - i, tmp);

            // reverse flags
            tt = pt.get(i);
            pt.set(i, pt.get(nv - 1 - i));
            pt.set(nv - 1 - i, tt);
        }
    }
    public Shape3DConverter(IShape shape) {
        this.shape = shape;
        mode = 0;
    }
    /**
     * Returns false when the shape has no 3D format or anything throws. Otherwise it stores
     * tessellated caps in path.start and path.end, each only when its property group is defined,
     * and returns true even if neither group is defined.
     */
    private boolean computeShape3D(IShape _shape, VertexBuffer path) {
        try {
            Format s3dfmt = _shape.getShape3DFormat();
            if (s3dfmt == null) {
                return false;
            }
            Tessellator tess = new ShapeTessellator();

            int extrusionDepth = Shape3DUtils.getExtrusionDepth(_shape);
            FloatList px = path.xs;
            FloatList py = path.ys;

            // Cap tessellation works on the outline as 3D points at z 0.
            PointSequence seq = new PointSequence();
            int n = px.size;
            for (int i = 0; i < n; i++) {
                double x = px.get(i),
                y = py.get(i);

                seq.add(new Point3D(x, y, 0.0));
            }

            int startCapTwips;
            if (Shape3DUtils.isShape3DDefined(_shape, true)) {
                long bevelDepth = s3dfmt.getLongProperty(Shape3DFormat.bevelDepth);
                long depthValue = s3dfmt.getLongProperty(Shape3DFormat.depthValue);
                // The EMU values are converted to rounded twips by passing them through their
                // decimal text.
                int startTopTwips = Math.round(CSS2UnitValue.toTwips(Long.toString(bevelDepth), CSS2UnitValue.Unit.emu));
                startCapTwips = Math.round(CSS2UnitValue.toTwips(Long.toString(depthValue), CSS2UnitValue.Unit.emu));
                // depthValue is passed twice here and also becomes the offset added to the end
                // cap's position below.
                path.start = tess.tessellate(seq, startTopTwips, startCapTwips, startCapTwips, true, false);
            } else {
                // Without the first property group, the end cap is placed directly at the
                // extrusion depth.
                startCapTwips = 0;
            }
            if (Shape3DUtils.isShape3DDefined(_shape, false)) {
                long contourWidth = s3dfmt.getLongProperty(Shape3DFormat.contourWidth);
                long extrusionHeight = s3dfmt.getLongProperty(Shape3DFormat.extrusionHeight);
                int endTopTwips = Math.round(CSS2UnitValue.toTwips(Long.toString(contourWidth), CSS2UnitValue.Unit.emu));
                int endBotTwips = Math.round(CSS2UnitValue.toTwips(Long.toString(extrusionHeight), CSS2UnitValue.Unit.emu));

                // the end cap sits behind the start cap and the extrusion
                path.end = tess.tessellate(seq, endTopTwips, endBotTwips, startCapTwips + extrusionDepth, false, true);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Returns false and leaves v untouched when the 3D format is undefined, the shape is not an
     * AutoShape, OpcodeClassifier rejects the effective type, or the shape is neither filled nor a
     * picture type; otherwise it returns collectPaths(v).
     */
    public final boolean convertShape(List<VertexBuffer> v) {
        if (!shape.isDefined(IShape.SHAPE_3D_FORMAT)) {
            return false;
        }
        if (!(shape instanceof AutoShape)) return false;
        int shapeType = Shape3DUtils.getEffectiveShapeType(shape);
        if ( ! OpcodeClassifier.isValidCode (shapeType)) {
            return false;
        }
        boolean fill = shape.isFillOK();
        boolean stroke = shape.isStrokeOK();

        // For picture types the fill flag is narrowed: a shape with a resolve parent uses its
        // filled property directly, while one without also needs an explicitly defined fill
        // format. Stroke follows the same split, except that an undefined line format leaves it
        // unchanged.
        if (ShapeTypeUtil.isPictureType(shapeType))
        {
            if (shape.getResolveParent() != null)
            {
                fill &= shape.getFillFormat().getBooleanProperty(FillFormat.filledKey);
            }
            else
            {
                fill &= shape.isDefined(IShape.FILL_FORMAT) && shape.getFillFormat().getBooleanProperty(FillFormat.filledKey);
            }

            if (shape.getResolveParent() != null)
            {
                stroke &= shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey);
            }
            else
            {
                stroke &= shape.isDefined(IShape.LINE_FORMAT) ? shape.getLineFormat().getBooleanProperty(LineFormat.visibleKey) : true;
            }
        }

        // A still-true fill also needs the filled flag of the shape reached by
        // resolveGroupedShape, so such a shape takes its filled state from its enclosing group.
        fill = fill ? (resolveGroupedShape(shape).getFillFormat().getBooleanProperty(FillFormat.filledKey)) : false;
        // Picture types proceed even when unfilled.
        if (!( fill || ShapeTypeUtil.isPictureType(shapeType)))
        {
            return false;
        }
        else
        {
            return collectPaths(v);
        }
    }
    /**
     * Adds sub-paths to v and returns true once at least one has been added outside mode 1. In
     * mode 1 sub-paths are added but the flag stays false, so the result is false. On an exception
     * the trace is printed and the current flag returned, and any sub-paths already added stay in
     * v.
     */
    private boolean collectPaths(List<VertexBuffer> v) {
        boolean paths_ok = false;
        try {
            Rectangle frame = null;
            juvu.awt.geom.GeneralPath gen_path;
            {
                IShape workingShape = shape;

                ShapeBounds bound = workingShape.getBounds();
                RectangularShape chunk;
                // The frame sits at 0,0 and takes its size from the BoundsProvider when the bounds
                // are one, or from the coordinate space otherwise.
                if (bound instanceof BoundsProvider)
                    chunk = ((BoundsProvider)bound).getBounds(workingShape);
                else 
                    chunk = workingShape.getCoordinateSpace().space;
                // The int cast truncates and max clamps negatives: a width of 120.9 gives 120, and
                // -4 gives 0.
                int fw = Math.max(0, (int)chunk.getWidth());
                int fh = Math.max(0, (int)chunk.getHeight());
                frame = new Rectangle(0, 0, fw, fh);
                workingShape = shape;
                ShapePath shapePath = ((AutoShape) shape).getPath();
                if (shapePath != null) {
                    gen_path = shapePath.getFillPath(workingShape, frame);
                } else {
                    gen_path = null;
                }
                // Flips are applied about the frame centre, so the flipped path keeps the same
                // frame.
                if (shape.isFlipH() || shape.isFlipV())
                    gen_path.transform(ShapeTransforms.getFlipTransformAt(shape, frame.getCenterX(), frame.getCenterY()));
            }
            // A null result ends the method with false and nothing added.
            List<VertexBuffer> subpaths = PathFlattener.flatten(gen_path);
            if (subpaths == null) {
                return false;
            }

            for (VertexBuffer subpath : subpaths) {
                {
                    {
                        // mode 1 passes the flattened sub-paths through unchanged
                        if (this.mode != 1)
                        {
                            {
                                {
                                    // A zero orientation drops the sub-path: it is not resampled,
                                    // added or counted.
                                    int ccw = GeometryUtil.orientation2D(subpath.xs, subpath.ys);
                                    if (ccw != 0) {
                                        FloatList xs = subpath.xs,
                                                  ys = subpath.ys;
                                        ByteList ts = subpath.flags;
                                        // Resampling runs only when the point count differs from
                                        // the sub-path depth, which also sets the capacity of the
                                        // new lists.
                                        if (xs.size != subpath.depth) {
                                            FloatList _pty = new FloatList(subpath.depth),
                                                      _ptx = new FloatList(subpath.depth);
                                            ByteList _ptt = new ByteList(subpath.depth);
                                            byte pt;
                                            int pnts = xs.size;

                                            int ia = 0;
                                            do
                                            {
                                                if (ia >= pnts)
                                                {
                                                    break;
                                                }

                                                pt = ts.get(ia);
                                                float curX = xs.get(ia);
                                                float curY = ys.get(ia);

                                                switch (pt)
                                                {
                                                // Type 1 points are copied unchanged.
                                                case 1:
                                                _ptx.add(curX);
                                                _pty.add(curY);
                                                _ptt.add((byte) 1);
                                                break;

                                                // Type 2 points are dropped.
                                                case 2:
                                                break;

                                                case 3:
                                                // A type 3 point starts a cubic: it and the next two
                                                // points are the first control point, the second
                                                // control point and the end point, and the point
                                                // before it is the start (wrapping to the last point
                                                // at index 0). If fewer than two points follow, the
                                                // type 3 point is dropped and nothing is emitted.
                                                if (ia + 2 < pnts)
                                                {
                                                    float ppx = (ia == 0) ? (xs.get(pnts-1)) : xs.get(ia - 1);
                                                    float ppy = (ia == 0) ? (ys.get(pnts-1)) : ys.get(ia - 1);
                                                    // read the control point and the end point
                                                    ia++;
                                                    float qcx = xs.get(ia);
                                                    float qcy = ys.get(ia);
                                                    ia++;
                                                    float qpx = xs.get(ia);
                                                    float qpy = ys.get(ia);

                                                    // cubic Bezier coefficients
                                                    float a = (curX - qcx) * 3 + -ppx + qpx;
                                                    float b = (ppx - curX * 2 + qcx) * 3;
                                                    float c = (curX - ppx) * 3;

                                                    float d = (curY - qcy) * 3 + -ppy + qpy;
                                                    float e = (ppy - 2 * curY + qcy) * 3;
                                                    float f = (curY - ppy) * 3;

                                                    float bezier_y, bezier_x;
                                                    // Sixteen samples at t = 1/16 up to 1; t = 0 is
                                                    // skipped because it would repeat the start point.
                                                    int bn = 16;
                                                    float bdt = 1.0f / bn;
                                                    float m;
                                                    for (int bu = 1; bu <= bn; bu++)
                                                    {
                                                        m = bu * bdt;

                                                        // Horner evaluation: with a -2, b 3, c 0 and start
                                                        // 0, t = 0.5 gives ((3 - 1) * 0.5 + 0) * 0.5 = 0.5,
                                                        // and t = 1 gives -2 + 3 = 1, so the last sample
                                                        // lands on the end point.
                                                        bezier_x = ((b + a * m) * m + c) * m + ppx;
                                                        bezier_y = ((e + d * m) * m + f) * m + ppy;
                                                        _ptx.add(bezier_x);
                                                        _pty.add(bezier_y);
                                                        _ptt.add((byte) 3);
                                                    }
                                                }
                                                break;

                                                default:
                                                // Any other flag throws to the outer catch, which
                                                // stops processing of the remaining sub-paths.
                                                throw new IllegalArgumentException("Unknown type : " + pt);
                                                }

                                                // For a curve, ia already sits on the end point, so
                                                // this step moves past all three consumed points.
                                                ia++;
                                            }
                                            while (true);



                                            // Swaps in the new lists, so later steps see only type
                                            // 1 points and sampled type 3 points.
                                            subpath.xs = _ptx;
                                            subpath.ys = _pty;
                                            subpath.flags = _ptt;

                                        }
                                        // Only result 1 is reversed, and only after resampling, so
                                        // the reversal covers the expanded points; other nonzero
                                        // results keep their order.
                                        if (ccw == 1) {
                                            reversePath(subpath);
                                        }
                                        boolean shape3dpass = false;
                                        // Caps are attempted only when there is a scene 3D format,
                                        // at least one cap property group, and an effective type
                                        // in the list below; all other sub-paths are triangulated
                                        // flat.
                                        if (shape.isDefined(IShape.SCENE_3D_FORMAT) &&
                                                (Shape3DUtils.isShape3DDefined(shape, true) || Shape3DUtils.isShape3DDefined(shape, false))) {
                                            // shape types that get 3D caps
                                            int effectiveShapeType = Shape3DUtils.getEffectiveShapeType(shape);
                                            switch (effectiveShapeType)
                                            {
                                            case 1:
                                            case 3:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 15:
                                            case 56:
                                            case 75:
                                            case 109:
                                            case 110:
                                            case 111:
                                            case 117:
                                            case 118:
                                            case 119:
                                            case 121:
                                            case 127:
                                            case 128:
                                            case 135:
                                            case 177:
                                            case 300:
                                            case 301:
                                            case 302:
                                            case 303:
                                            case 304:
                                            case 310:
                                            case 314:
                                            case 316:
                                            case 319:
                                            case 325:
                                            case 326:
                                            case 327:

                                                shape3dpass = true;
                                                break;
                                            default:
                                                break;
                                            }
                                        }


                                        int capr = 0, capl = 0;
                                        if (shape3dpass) {
                                            // The cap counts stay 0 when computeShape3D fails or
                                            // the matching cap was not produced.
                                            if (computeShape3D(shape, subpath)) {
                                                capr = (subpath.start != null) ? subpath.start.count : 0;
                                                capl = (subpath.end != null) ? subpath.end.count : 0;
                                            }
                                        }
                                        // A face triangulation is computed whenever either cap is
                                        // missing; an empty result leaves indices unset.
                                        if (capr == 0 || capl == 0) {
                                            IntList triangles = TriangulatorFactory.getTriangulator().triangulate(subpath.xs, subpath.ys);
                                            if (triangles.size > 0) {
                                                subpath.indices = triangles;
                                            }
                                        }

                                        Rectangle bounds;
                                        // Line-like types use the path's own bounds; all others
                                        // use the frame at the origin.
                                        if (ShapeTypeUtil.isLineLikeType(Shape3DUtils.getEffectiveShapeType(shape))) {
                                            bounds = gen_path.getBounds();
                                        } else {
                                            bounds = frame;
                                        }

                                        long lightHeight = shape.getShape3DFormat().getLongProperty(Shape3DFormat.lightHeight);
                                        // lightHeight is converted from EMU like the cap depths
                                        // and used negated as the origin's z.
                                        int lightHeightTwips = Math.round(CSS2UnitValue.toTwips(Long.toString(lightHeight), CSS2UnitValue.Unit.emu));

                                        // The depth is the extrusion depth plus both cap counts;
                                        // for example, depth 200 with caps of 30 and 40 gives 270.
                                        Geometry3D origin = new Geometry3D(
                                                bounds.x, bounds.y, -lightHeightTwips,
                                                bounds.width, bounds.height,
                                                Shape3DUtils.getExtrusionDepth(shape) + capr + capl);
                                        // offset holds the extrusion depth alone, without the cap
                                        // counts.
                                        subpath.offset = Shape3DUtils.getExtrusionDepth(shape);
                                        subpath.origin = origin;
                                        v.add(subpath);
                                        paths_ok = true;
                                    }
                                }
                            }
                        } else
                        {
                            v.add(subpath);
                        }
                    }
                }
            }

            return paths_ok;
        } catch (Exception ex) {
            ex.printStackTrace();
            return paths_ok;
        }
    }
}
