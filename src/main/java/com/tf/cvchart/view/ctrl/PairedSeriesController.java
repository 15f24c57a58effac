/*
 * Holds the axis views of an axis group and decides where each one is placed. build creates a view
 * for each of the first two series labels, and for the third when present, but only when the first
 * two exist and the model is not empty; it then calls update. update sets axisPlacement from the
 * parent AxisGroup's reversed setting and from the tick and label visibility of the partner view.
 * findByPosition and findMatchingItem then look views up by placement or by tick type.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.doc.util.ChartUtil;

public final class PairedSeriesController extends CompositeController
{
    /**
     * Returns null for an index at or past the child count.
     */
    public final AxisView getItemAt(byte index)
    {
        if (index > size() - 1) {
            return null;
        }

        return (AxisView) getChild(index);
    }

    /**
     * Sets the placement of view from the view at index: kind when exactly one of its tick and
     * label is shown, alternate when both or neither are.
     */
    private void assignPosition(AxisView view, byte index, byte kind, byte alternate)
    {
        final AxisView child = getItemAt(index);
        final boolean flag = child.isLabelShown();
        if (child.isTickShown() ^ flag) {
            view.axisPlacement = kind;
            return;
        }
        view.axisPlacement = alternate;
    }

    public PairedSeriesController(final ChartDoc doc, final ViewNode parent)
    {
        super(doc, parent);
    }

    @Override
    public final void reset()
    {
    }

    public final AxisView findByPosition(final byte p1)
    {
        for (int size = this.size(), i = 0; i < size; ++i) {
            final AxisView axisView = (AxisView) this.getChild(i);
            if (axisView.axisPlacement == p1) {
                return axisView;
            }
        }
        return null;
    }

    /**
     * Checks only the first two views and returns the first whose tick type matches.
     */
    public AxisView findMatchingItem(final byte byteValue)
    {
        final AxisView itemAt = this.getItemAt((byte) 0);
        final AxisView itemAt2 = this.getItemAt((byte) 1);
        if (itemAt != null && itemAt.getTickType() == byteValue) {
            return itemAt;
        }
        if (itemAt2 != null && itemAt2.getTickType() == byteValue) {
            return itemAt2;
        }
        return null;
    }

    @Override
    public final void build()
    {
        clearChildren();
        final ChartSeries3 chartSeries3 = (ChartSeries3) model;
        final ChartSeries label = chartSeries3.getLabel((byte) 0);
        final ChartSeries label2 = chartSeries3.getLabel((byte) 1);
        final ChartSeries label3 = chartSeries3.getLabel((byte) 2);
        if (label == null || label2 == null || ChartUtil.isEmpty(chartSeries3))
        {
            return;
        }
        this.addChildAndBuild(new AxisView(label, this));
        // The second label gets an empty AxisRange before its view is built, when it has none.
        if (label2.seriesProps == null)
            label2.seriesProps = new AxisRange();
        this.addChildAndBuild(new AxisView(label2, this));
        if (label3 != null) {
            this.addChildAndBuild(new AxisView(label3, this));
        }
        if (this.size() > 0) {
            this.update();
        }
    }

    public final void update()
    {
        if (size() == 0) {
            return;
        }

        // Each of the first two views is placed according to the other. When not reversed, view 1
        // gets 2 if view 0 shows exactly one of tick and label, else 0, and view 0 gets 3 or 1 by
        // the same test on view 1; reversing changes these pairs to 3/1 and 2/0. A third view
        // always gets 4.
        final boolean reversed = ((AxisGroup) parent).isReversed();
        final AxisView item = getItemAt((byte) 0);
        final AxisView item2 = getItemAt((byte) 1);
        final AxisView item3 = getItemAt((byte) 2);
        if (reversed) {
            assignPosition(item2, (byte) 0, (byte) 3, (byte) 1);
            assignPosition(item, (byte) 1, (byte) 2, (byte) 0);
        }
        else {
            assignPosition(item2, (byte) 0, (byte) 2, (byte) 0);
            assignPosition(item, (byte) 1, (byte) 3, (byte) 1);
        }
        if (item3 != null) {
            item3.axisPlacement = 4;
        }
    }
}
