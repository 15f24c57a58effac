/*
 * Creates a shape of kind 0 and takes its points from the points attribute, or uses
 * (0,0)-(150,150) when there is none. It sets the shape's bounds to the bounding box of the points
 * and stores a path whose coordinates are relative to that box's top-left corner. The path moves
 * to the first point, draws lines to each remaining point, and ends with "xe" when the first and
 * last points are equal, "e" otherwise.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.vml.VmlPath;

import juvu.awt.Point;
import juvu.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class PolylineHandler extends ShapeBaseHandler {
    final VmlShapeHandler importer;

    private PolylineHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public PolylineHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        importer.curShape = importer.newShape(0);
        super.startElement(namespaceURI, attrs);

        Point[] points = new Point[] { new Point(0, 0),
                new Point(150, 150), };

        if (ComplexType.hasAttribute(null, "points", attrs)) {
            points = CT_Shape.parsePoints(attrs);
        }

        Rectangle r = new Rectangle();

        // x is reused for the minimum y below and for both maxima. Points (10,20),(40,5),(25,30)
        // give r at (10,5) with width 30 and height 25.
        int x = points[0].x;
        for (int i = 1; i < points.length; i++)
            if (points[i].x < x)
                x = points[i].x;
        r.x = x;
        x = points[0].y;
        for (int i = 1; i < points.length; i++)
            if (points[i].y < x)
                x = points[i].y;
        r.y = x;

        x = points[0].x;
        for (int i = 1; i < points.length; i++)
            if (points[i].x > x)
                x = points[i].x;
        r.width = x - r.x;

        x = points[0].y;
        for (int i = 1; i < points.length; i++)
            if (points[i].y > x)
                x = points[i].y;
        r.height = x - r.y;

        importer.curShape.setBounds(importer.callback.createBounds(r,
            "group".equals(getParentTagName(importer.tagContext)) ? importer.groups.peek() : null));
         
        // points - offset by bounds
        for (int i = 0; i < points.length; i++) {
            points[i].x -= r.x;
            points[i].y -= r.y;
        }

        StringBuffer sb = new StringBuffer("m"); //$NON-NLS-1$
        sb.append(points[0].x + "," + points[0].y); //$NON-NLS-1$
        sb.append("l"); //$NON-NLS-1$
        for (int i = 1; i < points.length; i++) {
            if (i != 1)
                sb.append(',');
            sb.append(points[i].x + "," + points[i].y); //$NON-NLS-1$
        }
        if (points[0].equals(points[points.length - 1]))
            sb.append("xe"); //$NON-NLS-1$
        else
            sb.append("e"); //$NON-NLS-1$

        ((AutoShape) importer.curShape).setPath(new VmlPath(sb
                .toString()));
    }
}
