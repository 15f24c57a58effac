package com.tf.cvchart.view.ctrl;

import com.tf.awt.geom.OrRule;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.SeriesLinesView;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;

import juvu.awt.Shape;
import juvu.awt.geom.Area;
import juvu.awt.geom.GeneralPath;

/**
 * Builds the outline and clip shapes of a chart wall from the 3D projection.
 */
public final class Wall3DBounds extends ViewNode {
    /**
     * The front shape
     */
    public Shape frontShape;
    public Shape backShape;

    /**
     * Indicates that the wall is flat or not
     */
    public boolean flat = false;

    /**
     * The clip shape which represents the bounds
     */
    private Shape clipShape;

    /**
     * Contructor
     *
     * @param doc
     * @param owner
     */
    public Wall3DBounds(ChartDoc doc, ViewNode owner) {
        super(doc, owner);
        view = new SeriesLinesView(this);
    }

    /**
     * Returns true if the parent axis reports tick type 0.
     *
     * @returns boolean
     */
    private boolean isAxisAligned() {
        AxisView parentController = (AxisView) parent;
        byte tickType = parentController.getTickType();

        return tickType == 0;
    }

    /**
     * Returns the projection of the axis group.
     */
    private Projection3D getProjector() {
        Projection3D projection = ((AxisGroup) parent.parent.parent).coordinates.projection;

        return (projection);
    }

    /**
     * This gets the absolute location of wall3d bound
     */
    public final void build() {
        // The wall is treated as flat exactly when the axis group is a date axis.
        flat = ((AxisGroup) parent.parent.parent).isDateAxis();
        byte depth = getDepth();

        // Depth 0 uses the quad of projected corners 0, 1, 2, 3 when tick type is 0, otherwise 0,
        // 4, 7, 3. Flat depth 0 and any other placement leave both shapes unchanged.
        if (depth == 0 && !flat) {
            GeneralPath polyon;
            Projection3D projector = getProjector();
            int p4 = 2;
            int leftTop;

            if (!isAxisAligned()) {
                leftTop = 4;
                p4 = 7;
            } else {
                leftTop = 1;
            }

            polyon = new GeneralPath();
            polyon.moveTo(projector.getScreenX(0), projector.getScreenY(0));
            polyon.lineTo(projector.getScreenX(leftTop), projector.getScreenY(leftTop));
            polyon.lineTo(projector.getScreenX(p4), projector.getScreenY(p4));
            polyon.lineTo(projector.getScreenX(3), projector.getScreenY(3));
            polyon.closePath();

            frontShape = polyon;
            clipShape = frontShape;
        } else if (getDepth() == 1 && !flat) {
            GeneralPath polyon;
            Projection3D projector = getProjector();

            int p1 = 0;
            int p2 = 4;
            int p3 = 7;
            int p4 = 3;

            if (isAxisAligned()) {
                p2 = 1;
                p3 = 2;
            } else {
                // When the projection is not front facing, the opposite face 1, 5, 6, 2 is used
                // instead.
                if (!projector.isFrontFacing()) {
                    p1 = 1;
                    p2 = 5;
                    p3 = 6;
                    p4 = 2;
                }
            }

            polyon = new GeneralPath();
            polyon.moveTo(projector.getScreenX(p1), projector.getScreenY(p1));
            polyon.lineTo(projector.getScreenX(p2), projector.getScreenY(p2));
            polyon.lineTo(projector.getScreenX(p3), projector.getScreenY(p3));
            polyon.lineTo(projector.getScreenX(p4), projector.getScreenY(p4));
            polyon.closePath();

            frontShape = polyon;

            projector = getProjector();
            backShape = projector.buildFacePolygon(projector.isBackFace());

            // The clip covers the union of the front and back shapes
            Area area1 = new Area(frontShape);
            Area area2 = new Area(backShape);
            // The two paths are joined with OrRule. bounds is reset so that no bounds taken from
            // frontShape alone are used.
            area1.path = new OrRule().apply(area1.path, area2.path);
            area1.bounds = null;

            clipShape = area1;
        } else if (getDepth() == 1 && flat) {
            // A flat wall at depth 1 uses the face polygon as both outline and clip.
            frontShape = getProjector().buildFacePolygon(true);
            clipShape = frontShape;
        }
    }

    /**
     * Returns the depth of the axis
     */
    public final byte getDepth() {
        AxisView parentController = (AxisView) parent;
        // Axis placement serves as the depth. Only 0 and 1 produce shapes in getAbsoluteLocation.
        byte depth = parentController.getAxisPlacement();

        return depth;
    }
}
