/*
 * Turns each data point into an ellipse control sized by its bubble-size value and centred on the
 * point's mapped position. The constructor reads the sizing options from the chart type record
 * once. Each renderChart call rescales from the current axis lengths and largest size value, then
 * walks every row and column. It adds a BarCtrl child to the owner for each point that has both a
 * value and a bubble size.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.cvchart.view.ctrl.BarCtrl;
import com.tf.cvchart.view.ctrl.DrawableCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.DataSource;
import juvu.awt.geom.Ellipse2D;

/**
 * Bubble 차트 렌더러
 */
public final class BubbleRenderer extends ChartRenderer {

    /** 크기 계산할때 어디에 적용시켜야 할 지 체크하는 boolean 변수 */
    private boolean sizeByArea;
    /**
     * Size units per data unit, recomputed by each renderChart call from the shorter axis length
     * and the largest bubble-size value, then passed to bubbleSize as max.
     */
    private double bubbleScale;
    /**
     * Square root of the chart's bubble size ratio percentage, so a ratio of 100 gives 1 and a
     * ratio of 400 gives 2.
     */
    private double scaleFactor;
    /**
     * When set, negative bubble sizes are drawn by absolute value and also count toward the
     * largest size value.
     */
    private boolean includeNegative;

    /**
     * Returns a diameter: in area mode 2*sqrt(fill*max) scaled, otherwise fill*max scaled; for
     * example fill 25, max 72, scaleFactor 1, factor 1 gives 2*sqrt(1800), about 84.9.
     */
    public static double bubbleSize(double fill, double scaleFactor, double max, boolean sizeByArea, float factor) {
        if (sizeByArea) { // 면적계산
            return 2 * (Math.sqrt(fill * max) * scaleFactor) * factor;
        } else { // 지름 계산
            return fill * scaleFactor * max * factor;
        }
    }

    /**
     * With axis length 500 and largest value 50 this gives 2.4, so the largest value maps to a
     * diameter of 120, which is 0.24 of the axis length.
     */
    public static double linearSize(int area, double max) {
        return (area * 0.24f) / max ;
    }

    /**
     * With axis length 500 and largest value 50 this gives 72, and bubbleSize then maps value 50
     * to 2*sqrt(3600)=120, the same largest diameter as linear mode.
     */
    public static double areaSize(int area, double max) {
        return (Math.pow((area * 0.12f), 2) / max);
    }

    public BubbleRenderer(PlotAreaNode owner) {
        super(owner);

        ChartTypeInfo chartTypeInfo = findMaxValue();
        sizeByArea = (chartTypeInfo.bubbleSizeType == 1);
        // The square root is taken here, so bubbleSize multiplies by it directly in both sizing
        // modes.
        scaleFactor = Math.sqrt(chartTypeInfo.bubbleSizeRatio / 100.0);
        includeNegative = chartTypeInfo.showNegativeBubbles;
    }

    private ChartTypeInfo findMaxValue() {
        return (ChartTypeInfo) getChartDocument().chartType;
    }

    @Override
    public final void renderChart() {
        DataSource data = getChartModel().dataModel;

        // Value set 2 holds the bubble sizes; with negatives included, a minimum of -80 against a
        // maximum of 50 makes 80 the reference value.
        double maxValue = data.getMaximum((byte) 2);
        if (includeNegative) { // 버블크기값에 음수포함 여부 설정
            double minValue = Math.abs(data.getMinimum((byte) 2));
            if (minValue > maxValue) {
                maxValue = minValue;
            }
        }
        // The shorter of the two axis lines sets the scale, so the largest bubble fits the
        // narrower side of the plot.
        bubbleScale = sizeByArea ? BubbleRenderer.areaSize(Math.min(getAxisSet().getAxisView((byte) 1).getLine().getLength(),
            getAxisSet().getAxisView((byte) 0).getLine().getLength()), maxValue) : BubbleRenderer.linearSize(Math
            .min(getAxisSet().getAxisView((byte) 1).getLine().getLength(),
            getAxisSet().getAxisView((byte) 0).getLine().getLength()), maxValue);

        CoordinateMapper mapper = getCoordinateSpace();

        for (int j = 0; j < getRowCount(); j++) {
            for (int i = 0; i < getColumnCount(); i++) {

                if (data.isNull(j, i) == false) {

                    // Bubble 사이즈가 Null 아닌 경우만 처리한다.
                    Double[] bubbleSizes = data.getValues((byte) 2, j, false);

                    // The size array for the row may be shorter than the column count or hold
                    // nulls, and such points are skipped.
                    if (bubbleSizes != null && i <= bubbleSizes.length - 1 && bubbleSizes[i] != null) {

                        // 버블의 사이즈를 결정한다.
                        double dataValue = data.getValue((byte) 2, j, i);
                        if (includeNegative) {
                            dataValue = Math.abs(dataValue);
                        }
                        double size = 0;
                        // Zero or negative sizes leave size at 0, so a zero-sized ellipse is still
                        // added at the point.
                        if (dataValue > 0) {
                            float factor = getChartModel().getChartView().getPainter().scale;
                            size = bubbleSize(dataValue, scaleFactor, bubbleScale, sizeByArea, factor);
                        }

                        PlotPoint coordinate = getCell(j, i);

                        if (coordinate != null) {
                            juvu.awt.geom.Point2D p = mapper.toOutputShape(coordinate);
                            // The ellipse is centred on the mapped point by shifting it back half
                            // its size, and every coordinate is rounded to a whole pixel.
                            Ellipse2D.Double shape = new Ellipse2D.Double(Math.round(p.getX() - size / 2), Math.round(p.getY() - size / 2),
                                Math.round(size), Math.round(size));

                            DrawableCtrl bubble = new BarCtrl(getChartModel().getDataPoint(j, i), owner);
                            bubble.setShapeAt(j, i, shape);
                            owner.addChild(bubble);
                        }
                    }
                }
            }
        }
    }
}
