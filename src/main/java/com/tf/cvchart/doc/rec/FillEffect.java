package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;

/**
 * The drawing fill of a chart element (gradient, picture or pattern), held as the shape whose fill
 * format the chart drawer paints with.
 */
public final class FillEffect extends ChartDoc {

    public IShape shape;

    public FillEffect() {
    }

    @Override
    public final Object clone() {
        FillEffect copy = new FillEffect();
        copy.shape = this.shape == null ? null : this.shape.copy();
        return copy;
    }
}
