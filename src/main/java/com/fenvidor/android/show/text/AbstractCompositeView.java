/*
 * Lays out child nodes along one axis: along the axis their sizes add up, and across it the
 * largest child wins. Hit tests, range queries, bounds and painting are passed to the child that
 * covers the point or offset. Positions are scaled by the root view's zoom, and for bounds and
 * painting they are also converted from twips to pixels. Adding or removing a child requests a new
 * layout of the root view on the UI thread, while resetLayout only empties the list.
 */
package com.fenvidor.android.show.text;

import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.DocumentElement;
import com.fenvidor.android.show.ShowUtils;

import java.util.ArrayList;

import juvu.awt.geom.Rectangle2D;

public abstract class AbstractCompositeView extends LayoutNode {

    /**
     * Kept in layout order: index 0 is the start of the axis and the last entry its end, which the
     * range methods rely on.
     */
    protected ArrayList<LayoutNode> children;
    protected Axis axis;

    protected AbstractCompositeView() {
        super();

        children = new ArrayList<LayoutNode>();
        // Children stack vertically until configure sets another axis.
        axis = Axis.topToBottom;
    }

    /**
     * A vertical axis sums child heights and a horizontal one takes the tallest: heights 10 and 20
     * give 30 or 20. Null children are skipped.
     */
    @Override
    public final float getHeight() {

        float height = 0;

        for (int i = 0; i < children.size(); i++) {

            if (this.getChild(i) != null) {
                if (axis.vertical) {
                    height = height + this.getChild(i).getHeight();
                } else /* horizontal */{
                    height = Math.max(height, this.getChild(i).getHeight());
                }
            }
        }

        return height;
    }

    /**
     * Mirror of getHeight: a horizontal axis sums widths and a vertical one takes the widest.
     */
    @Override
    public final float getWidth() {

        float width = 0;
        for (int i = 0; i < children.size(); i++) {
            if (axis.vertical) {
                width = Math.max(this.getChild(i).getWidth(), width);
            } else /* horizontal */{
                width = width + this.getChild(i).getWidth();
            }
        }

        return width;
    }

    /**
     * Child offsets are multiplied by the zoom and added to x and y. Example: on a vertical axis
     * with y 0 and zoom 2, a child at y 15 with pixel height 20 covers clickY from 30 up to 50. An
     * empty list gives null.
     */
    @Override
    public final TextRange findRange(float x, float y, float clickX, float clickY, boolean nearest) {

        TextRange result = null;
        LayoutNode child = null;
        float nodeX = 0;
        float nodeY = 0;
        float nodeWidth = 0;
        float nodeHeight = 0;

        if (children.size() == 0) {
            return null;
        }

        float scale = getRootView().getZoom();

        for (int i = 0; i < children.size(); i++) {

            child = getChild(i);
            nodeX = x + child.x * scale;
            nodeY = y + child.y * scale;
            nodeWidth = child.getPixelWidth();
            nodeHeight = child.getPixelHeight();

            if ((axis.vertical && nodeY <= clickY && nodeY + nodeHeight > clickY) || (axis.horizontal && nodeX <= clickX && nodeX + nodeWidth > clickX)) {
                return child.findRange(nodeX, nodeY, clickX, clickY, nearest);
            }
        }

        // When no child's band holds the click and nearest is false, a click before the start goes
        // to the first child and one past the end goes to the last; otherwise the result stays
        // null.
        if (!nearest) {
            if ((axis.vertical && y > clickY) || (axis.horizontal && x > clickX)) {
                result = getChild(0).findRange(x, y, clickX, clickY, nearest);
            } else if ((axis.vertical && y + this.getPixelHeight() < clickY) || (axis.horizontal && x + getPixelWidth() < clickX)) {
                result = getChild(children.size() - 1).findRange(x, y, clickX, clickY, nearest);
            }
        }

        return result;
    }

    @Override
    public final LayoutNode getChild(int index) {
        return children.get(index);
    }

    /**
     * Asks the first child covering the left range's dot offset and state; if that child returns
     * null, i_side picks a neighbour to answer instead. Later children are not checked after the
     * first match.
     */
    @Override
    public final TextRange splitRange(int i_side, TextRange leftRange, TextRange rightRange) {

        TextRange result = null;
        LayoutNode subView = null;
        int rangeoffset = leftRange.dotOffset;
        int rangebias = leftRange.dotState;

        for (int i = 0; i < children.size(); i++) {

            subView = getChild(i);

            if (subView.coversRange(rangeoffset, rangebias)) {

                result = subView.splitRange(i_side, leftRange, rightRange);

                if (result == null) {

                    switch (i_side) {
                        case 0: // left.

                            // Get left side paragraph's last range.
                            if (i > 0) {
                                result = getChild(i - 1).getLastRange();
                            }
                            break;
                        case 1: // right.

                            // Get right side paragraph's first range.
                            if (i + 1 < children.size()) {
                                result = getChild(i + 1).getFirstRange();
                            }
                            break;
                        case 2: // left merge side.

                            // Set left subView's split layout as a last range.
                            if (i > 0) {
                                result = getChild(i - 1).trimRange(rightRange);
                            }
                            break;
                        // The next child merges rightRange at its start; this stays null when the
                        // match is the last child.
                        case 3: // right merge side.
                            if (i + 1 < children.size()) {
                                result = getChild(i + 1).mergeRange(rightRange);
                            }
                            break;
                    }
                }
                break;
            }
        }

        return result;
    }

    /**
     * Passed to the last child; needs at least one child, because ArrayList.get throws on an empty
     * list.
     */
    @Override
    public final TextRange trimRange(TextRange range) {
        return getChild(children.size() - 1).trimRange(range);
    }

    /**
     * Passed to the first child, with the same need for a non-empty list.
     */
    @Override
    public final TextRange mergeRange(TextRange range) {
        return getChild(0).mergeRange(range);
    }

    /**
     * Adds this node's zoomed position, converted from twips to pixels, to left and top, then asks
     * the first child covering offset and offset2; null if none does.
     */
    @Override
    public final Rectangle2D.Float computeBounds(float left, float top, int offset, Direction direction, int offset2) {

        Rectangle2D.Float result = null;
        LayoutNode subView = null;

        float scale = getRootView().getZoom();
        float nodeX = ShowUtils.twipsToPx(this.x * scale);
        float nodeY = ShowUtils.twipsToPx(this.y * scale);

        for (int i = 0; i < children.size(); i++) {

            subView = getChild(i);

            if (subView.coversRange(offset, offset2)) {
                result = subView.computeBounds(left + nodeX, top + nodeY, offset, direction, offset2);
                break;
            }
        }

        return result;
    }

    @Override
    public final void removeChildAt(int index) {

        // Removes the child at that index and then resets the layout of the whole root.
        children.remove(index);

        getRootView().requestLayoutOnUiThread();
    }

    @Override
    public final void addChild(LayoutNode add) {
        children.add(add);

        // Appends at the end of the axis, then requests layout the same way removeChildAt does.
        getRootView().requestLayoutOnUiThread();
    }

    /**
     * Each constant sets exactly one of horizontal and vertical; the methods here treat both
     * horizontal constants alike, and both vertical ones alike.
     */
    public enum Axis {

        leftToRight(true, false), rightToLeft(true, false), topToBottom(false, true), bottomToTop(false, true);

        boolean horizontal;
        boolean vertical;

        private Axis(boolean horizontal, boolean vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }
    }

    /**
     * Sets parent, element and axis without touching the children, so sizes and hit tests follow
     * the new axis at once.
     */
    public final void configure(LayoutNode parent, DocumentElement element, Axis axis) {

        this.parent = parent;
        this.element = element;
        this.axis = axis;
    }

    /**
     * Every child gets the same origin: left and top shifted by this node's zoomed position in
     * pixels.
     */
    @Override
    public final void paint(TextDrawer drawer, Rectangle2D clipRect, float left, float top) {

        LayoutNode child = null;
        float scale = getRootView().getZoom();
        float nodeX = ShowUtils.twipsToPx(this.x * scale);
        float nodeY = ShowUtils.twipsToPx(this.y * scale);

        for (int i = 0; i < children.size(); i++) {
            child = getChild(i);
            // If width is collapsed, there is no reason to draw the text.
            if (child.getWidth() > 0) {
                child.paint(drawer, clipRect, left + nodeX, top + nodeY);
            }
        }
    }

    @Override
    public final int getChildCount() {
        return children.size();
    }

    /**
     * The edge ranges come from the first and the last child, so both methods need a non-empty
     * list.
     */
    @Override
    public final TextRange getFirstRange() {
        return getChild(0).getFirstRange();
    }

    @Override
    public final TextRange getLastRange() {
        return getChild(children.size() - 1).getLastRange();
    }

    /**
     * Clears the children after the base reset, without the layout request that addChild and
     * removeChildAt make.
     */
    @Override
    public void resetLayout() {
        super.resetLayout();
        children.clear();
    }

}
