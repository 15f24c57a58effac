package com.tf.cvchart.doc.rec.charttype;


/** Scatter and bubble chart options (BIFF SCATTER record); smoothed is the bubble flag (setChartType gives 11, else 5). */
public class ChartTypeInfo extends ChartTypeRecord {
    public boolean hasShadow;
    public boolean smoothed;
    public short typeOption;
    public short bubbleSizeRatio;
    public short bubbleSizeType;
    public boolean showNegativeBubbles;

    @Override
    public Object clone() {
        ChartTypeInfo copy = new ChartTypeInfo();
        copy.smoothed = smoothed;
        copy.typeOption = typeOption;
        copy.bubbleSizeRatio = bubbleSizeRatio;
        copy.bubbleSizeType = bubbleSizeType;
        copy.showNegativeBubbles = showNegativeBubbles;
        copy.hasShadow = hasShadow;
        return copy;
    }
}
