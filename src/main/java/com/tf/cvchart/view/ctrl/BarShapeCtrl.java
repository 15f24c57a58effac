/*
 * Builds the connector line segments that ItemListPainter draws, kept in the inherited shapes
 * list. build clears that list, then branches on the parent ChartSeriesController's subtype.
 * Subtype 15 takes the arc at point 0 of series number getSeriesCount() in the PlotAreaNode,
 * derives two end points from it, and pairs them with the minPoint and maxPoint of the plot's
 * non-visible children, giving two segments indexed -1. Subtype 1 links each data point of a
 * series to the same point of the next series. Any other subtype leaves the list empty.
 */
package com.tf.cvchart.view.ctrl;

import java.util.ArrayList;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ItemListPainter;
import juvu.awt.Rectangle;
import juvu.awt.geom.Arc2D;

/**
 * <code>ViewNode</code> controller which builds the connecting lines of the series shapes.
 */
public final class BarShapeCtrl extends ShapeCtrl {
    
    /**
     * A constructor.
     */
    public BarShapeCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
        
        // The ShapeCtrl constructor has already set an ItemListPainter; this assigns a new one,
        // also bound to this instance.
        this.view = new ItemListPainter(this);
    }
    
    /**
     * Gets the minimum point of the list of the DrawableCtrls.
     * 
     * @param v - the element controllers
     * @return the minimum point
     */
    private static juvu.awt.geom.Point2D minPoint(ArrayList<ElementCtrl> v) {
        double x = 0;
        double y = 0;
        // The type of the first element picks the branch for the whole list, so the list must not
        // be empty, and in the arc branch every element's shape is cast to Arc2D.
        boolean draw = v.get(0) instanceof PieShapeCtrl;
        
        int n = v.size();
        if (draw) {
            Arc2D southEast = null;
            // The last arc whose extent contains 90 degrees wins; its center x and top y form the
            // point. If no arc matches, the result stays (0, 0).
            for (int k = 0; k < n; k++) {
                DrawableCtrl obj = (DrawableCtrl) v.get(k);
                if (((Arc2D)obj.getShape()).containsAngle(90.0)) {
                    southEast = (Arc2D)obj.getShape();
                }
                ((Arc2D)obj.getShape()).containsAngle(270.0);
            }
            
            if (southEast != null) {
                x = southEast.getCenterX();
                y = southEast.getY();                
            }
            
        } else {
            // x comes from the first element alone, while y becomes the smallest top edge across
            // all elements. For example, tops of 40, 25 and 30 give y = 25.
            x = ((DrawableCtrl) v.get(0)).getShape().getBounds().x;
            y = ((DrawableCtrl) v.get(0)).getShape().getBounds().y;
            
            for (int k = 1; k < n; k++) {
                DrawableCtrl obj = (DrawableCtrl) v.get(k);
                if (y > obj.getBounds().y) {
                    y = obj.getBounds().y;
                }
            }
        }
        juvu.awt.geom.Point2D minPoint = new juvu.awt.geom.Point2D.Double(x,y);
        return minPoint;
    }

    /**
     * Gets the maximum point of the list of the DrawableCtrls.
     * 
     * @param v - the element controllers
     * @return the maximum point
     */
    private static juvu.awt.geom.Point2D maxPoint(ArrayList<ElementCtrl> v) {
        double x = 0;
        double y = 0;
        boolean draw = v.get(0) instanceof PieShapeCtrl;
        
        int n = v.size();
        if (draw) {
            Arc2D northWest = null;
            // The last arc whose extent contains 270 degrees supplies its center x and bottom y;
            // with no match the result is (0, 0).
            for (int k = 0; k < n; k++) {
                DrawableCtrl obj = (DrawableCtrl) v.get(k);
                ((Arc2D)obj.getShape()).containsAngle(90.0);
                if (((Arc2D)obj.getShape()).containsAngle(270.0)) {
                    northWest = (Arc2D) obj.getShape();
                }
            }
            if (northWest != null) {
                x = northWest.getCenterX();
                y = northWest.getMaxY();
            }
        } else {
            // y becomes the largest bottom edge. For example, bounds (y 10, height 20) and (y 5,
            // height 40) give bottoms 30 and 45, so y = 45.
            juvu.awt.Rectangle b = ((DrawableCtrl) v.get(0)).getBounds();
            x = b.x;
            y = b.y + b.height;
            for (int k = 1; k < n; k++) {
                DrawableCtrl obj = (DrawableCtrl) v.get(k);
                juvu.awt.Rectangle b1 = obj.getBounds();
                
                double y1;
                if (y < (y1 = b1.y + b1.height)) {
                    y = y1;
                }
            }
        } 
        juvu.awt.geom.Point2D maxPoint = new juvu.awt.geom.Point2D.Double(x,y);
        return maxPoint;
    }
    
    

    /**
     * @return the line format of the series' z axis labels
     */
    @Override
    public final LineFormatRec getLineFormat() {
        // The model must be a ChartSeries2.
        return ((ChartSeries2) model).zAxisLabels.lineRec;
    }


    /**
     * Adds the shapes for the data points to be rendered into the local list.
     */
    private void addCellShapes() {
        ChartSeriesController ctrl = (ChartSeriesController) parent;
        PlotAreaNode plot = ctrl.getValueController();
        int rowCount = ctrl.dataModel.getSeriesCount();
        int columnCount = ctrl.dataModel.getPointCount();

        // Each pass pairs series i with series i + 1, so the loop stops one short; zero or one
        // series adds nothing.
        for (int i = 0; i < rowCount - 1; i++) {
            for (int j = 0; j < columnCount; j++) {
                ViewNode child = plot.findSeriesItem(j, i);
                ViewNode nextChild = plot.findSeriesItem(j, i + 1);

                // A pair is skipped when either series has no item at point j.
                if (child != null && nextChild != null) {
                    double x1, y1, x2, y2;

                    Rectangle childBounds = child.getBounds();
                    Rectangle nextBounds = nextChild.getBounds();

                    // Both cases start at the child's top-right corner. When inverted, the line
                    // ends at the next item's bottom-right; otherwise it ends at its top-left. For
                    // example, child (10, 50, 20, 30) and next (40, 60, 20, 30) give (30, 50) to
                    // (40, 60) when not inverted.
                    if (ctrl.isInverted()) {
                        x1 = childBounds.x + childBounds.width;
                        y1 = childBounds.y;
                        x2 = nextBounds.x + nextBounds.width;
                        y2 = nextBounds.y + nextBounds.height;
                    } else {
                        x1 = childBounds.x + childBounds.width;
                        y1 = childBounds.y;
                        x2 = nextBounds.x;
                        y2 = nextBounds.y;
                    }

                    addShape(j, x1, y1, x2, y2);
                }
            }
        }
    }

    /**
     * Rebuilds the shapes connecting the data points for subtype 15 (arc based)
     * and subtype 1 (cell based).
     */
    public final void build() {
        // Clearing first keeps repeated builds from piling up segments.
        shapes.clear();
        if (((ChartSeriesController) parent).getChartSubtype() == 15) {
            ChartSeriesController seriesNode = (ChartSeriesController) parent;
            PlotAreaNode groupNode = (PlotAreaNode) seriesNode.getValueController();
            ViewNode nextNode;
            PieShapeCtrl node;
            ArrayList<ElementCtrl> pieElements;
            int depth;
            // The series count is used as the series index of the arc lookup; if nothing is found
            // there, no segment is added.
            int index = seriesNode.dataModel.getSeriesCount();
            if ((node = (PieShapeCtrl) groupNode.findSeriesItem(0, index)) != null) {
                // initialize the series data.
                pieElements = new ArrayList<ElementCtrl>();
                depth = groupNode.size();
                
                // index is reused as the child counter here; only children whose visible flag is
                // false are collected.
                for (index = 0; index < depth; index++) {
                    nextNode = groupNode.getChild(index);
                    if (!(((ElementCtrl) nextNode).visible)) {
                        pieElements.add((ElementCtrl) nextNode);
                    }
                }
                
                // minPoint and maxPoint read element 0, so an empty list must stop here.
                if (pieElements.size() == 0) {
                    return;
                }
                
                Arc2D data = (Arc2D) node.getShape();
                juvu.awt.geom.Point2D.Double lb = null;
                double x, y;
                // When the arc starts to the right of its center, lb is its end point and rt is
                // its start point. Otherwise they are the top-center and bottom-center of its
                // frame.
                if (data.getStartPoint().getX() > data.getCenterX()) {
                    x = data.getEndPoint().getX();
                    y = data.getEndPoint().getY();
                    lb = new juvu.awt.geom.Point2D.Double(x, y);
                } else {
                    x = data.getCenterX();
                    y = data.getY();
                    lb = new juvu.awt.geom.Point2D.Double(x, y);
                }
                
                juvu.awt.geom.Point2D.Double rt = null;
                if (data.getStartPoint().getX() > data.getCenterX()) {
                    x = data.getStartPoint().getX();
                    y = data.getStartPoint().getY();
                    rt = new juvu.awt.geom.Point2D.Double(x, y);
                } else {
                    x = data.getCenterX();
                    y = data.getMaxY();
                    rt = new juvu.awt.geom.Point2D.Double(x, y);
                }

                juvu.awt.geom.Point2D lt = minPoint(pieElements);
                juvu.awt.geom.Point2D rb = maxPoint(pieElements);
                // Both segments are stored with index -1, as addShape with points always does.
                addShape(-1, lb, lt);
                addShape(-1, rt, rb);
            }
        } else if (((ChartSeriesController) parent).getChartSubtype() == 1) {
            addCellShapes();
        }
    }
}
