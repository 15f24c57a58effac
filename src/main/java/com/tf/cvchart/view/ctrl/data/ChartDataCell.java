package com.tf.cvchart.view.ctrl.data;

/**
 * The automatic look of a framed chart part: its own colour index is the background, point the
 * automatic border line.
 */
public class ChartDataCell extends ChartDataPoint {
    public ChartDataPoint point;

    public ChartDataCell() {
        this.point = new ChartDataPoint();
    }

    /** Border and background in the same palette colour. */
    public ChartDataCell(int lineWeight, int colorIndex) {
        this(lineWeight, colorIndex, colorIndex);
    }

    public ChartDataCell(int lineWeight, int borderColorIndex, int backgroundIndex) {
        super(lineWeight, backgroundIndex);
        this.point = new ChartDataPoint(lineWeight, borderColorIndex);
    }
}
