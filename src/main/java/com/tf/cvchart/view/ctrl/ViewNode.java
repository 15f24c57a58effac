/*
 * Base node of the chart's view tree: each node keeps its parent, its model, a bounds rectangle
 * relative to the parent and a painter. The position helpers walk the parent chain, and
 * getChartView walks it up to the nearest ChartViewController and returns that controller's
 * viewHolder. Subclasses create children in build and may swap the painter in their constructors;
 * bindView hands a drawer to whichever painter is set.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ChartViewPainter;
import com.tf.cvchart.view.abs.ChartDrawer;
import juvu.awt.Point;
import juvu.awt.Rectangle;

public abstract class ViewNode {
    public ViewNode parent;
    public ChartDoc model;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Defaults to a ChartViewPainter; subclass constructors may replace it.
     */
    ChartViewPainter view;

    public ViewNode(ChartDoc model, ViewNode parent) {
        this.model = model;
        this.parent = parent;
        this.view = new ChartViewPainter(this);
    }

    public final int getAbsoluteX() {
        return getAbsoluteLocation().x;
    }

    public final int getAbsoluteY() {
        return getAbsoluteLocation().y;
    }

    /**
     * Sums the parents' offsets but not the node's own. With the node at (1, 1), its parent at
     * (10, 5) and its grandparent at (3, 2), the result is (13, 7).
     */
    private Point getAbsoluteLocation() {
        Point point = new Point();
        ViewNode p = parent;
        while (p != null) {
            point.x += p.x;
            point.y += p.y;
            p = p.parent;
        }
        return point;
    }

    /**
     * Counts the ancestors below the nearest ChartViewController and adds one: a node whose parent
     * is the controller gets 1, and its child gets 2. With no parent it returns 0; a non-null
     * parent chain must reach a ChartViewController.
     */
    private int getDepth() {
        int level = 0;
        ViewNode p = parent;
        if (p == null)
            return 0;
        while (true) {
            if (p instanceof ChartViewController)
                break;
            ++level;
            p = p.parent;
        }
        return level + 1;
    }

    public ChartDataSource getChartView() {
        ViewNode p = parent;
        // The search starts at the parent and requires a ChartViewController somewhere above.
        while (!(p instanceof ChartViewController))
            p = p.parent;
        ViewNode ctrl = p;
        return ((ChartViewController) ctrl).viewHolder;
    }

    public final void setBounds(double x, double y, double width, double height) {
        // The casts truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        setBounds((int) x, (int) y, (int) width, (int) height);
    }

    public final void setSize(int width, int height) {
        setBounds(x, y, width, height);
    }

    public final void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setBounds(int x, int y, int width, int height) {
        int oldWidth = this.width;
        int oldHeight = this.height;
        int oldXx = this.x;
        int oldYy = this.y;
        boolean changed = oldWidth != width || oldHeight != height;
        boolean moved = oldXx != x || oldYy != y;
        // When neither size nor position differs, nothing is written.
        if (!changed && !moved)
            return;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setBounds(Rectangle rectangle) {
        setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public Rectangle getBounds() {
        // Returns a new Rectangle on each call, so changing it does not move the node.
        return new Rectangle(x, y, width, height);
    }

    public final double getCenterX() {
        // Dividing by 2.0 keeps the half: x = 10 and width = 5 give 12.5.
        return x + width / 2.0;
    }

    public final double getCenterY() {
        return y + height / 2.0;
    }

    /**
     * Creates the node's children and lays out its content; a leaf node has nothing to build.
     */
    public void build() {
    }

    public void bindView(ChartDrawer<?> painter) {
        view.render(painter);
    }

    @Override
    public String toString() {
        StringBuffer info = new StringBuffer();
        // Indents two spaces per depth level before the class name and bounds.
        int ident = getDepth();
        for (int i = 0; i < ident; i++) {
            info.append("  ");
        }
        info.append("-" + this.getClass().getName() + ", bounds=" + this.getBounds());
        return info.toString();
    }
}
