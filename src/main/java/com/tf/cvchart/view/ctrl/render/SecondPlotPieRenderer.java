/*
 * Lays out a pie-of-pie style chart: one group of points is drawn as a main pie, and the other
 * group goes into a secondary region beside it. computeSlices splits the points by the chart
 * type's rule into outer and inner groups. The outer group ends with a summary slice holding the
 * inner total. renderChart stores both groups in fields, sizes the main and secondary rectangles
 * from the range view, and draws the outer slices as sectors. The inner slices become sectors,
 * stacked rectangles for kind 2, or a single area when the inner group is empty. drawSlices reads
 * outerSlices, so the fields must be set before it runs.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.DataArrayRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.view.ctrl.AreaCtrl;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.DrawableCtrl;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.cvchart.view.ctrl.util.Pie3DSector;
import com.tf.cvchart.view.ctrl.util.SectorGeometry;
import juvu.awt.Rectangle;
import juvu.awt.geom.Ellipse2D;

public final class SecondPlotPieRenderer extends ChartRenderer {

    /**
     * Main pie slices; the last entry is the summary slice whose value is the inner group's
     * absolute total.
     */
    private PieSlice[] outerSlices;
    private PieSlice[] innerSlices;

    /**
     * Both rectangles are reused and reset on each renderChart call.
     */
    private Rectangle pieBounds = new Rectangle();
    private Rectangle centerBounds = new Rectangle();

    /**
     * Returns the inner group's absolute total, taken from the summary slice, or 0 when
     * computeSlices yields no outer slices.
     */
    public static double getTotalValue(ChartSeriesController series) {

        SliceGroups groups = computeSlices(series);

        if (groups == null || groups.outer == null || groups.outer.length == 0) {
            return 0;
        }
        return groups.outer[groups.outer.length - 1].value;
    }

    /**
     * Sums absolute values, so negative points still take up positive angle or height; a null
     * array sums to 0.
     */
    private static double sumAbsValues(PieSlice[] slices) {
        if (slices == null) {
            return 0;
        }
        double result = 0;
        for (int i = 0; i < slices.length; i++) {
            result += Math.abs(slices[i].value);
        }
        return result;
    }

    /**
     * 마지막 primAry 개의 값은 inner, 나머지는 outer 로 나누고 outer 의 마지막 자리에 inner 합계 slice 를 둔다.
     *
     * @param model
     *            - 파이 차트 데이터를 가진 차트 데이터 모델
     * @param primAry
     *            - inner 로 보낼 요소 갯수
     * @return - 나뉜 Slice Groups
     */
    private static SliceGroups buildSlices(ChartSeriesController model, short primAry) {

        // For example, 5 points with primAry 2 give start 3: outer holds points 0 to 2 plus a
        // summary slice with index 5, and inner holds points 3 and 4.
        DataSource data = model.dataModel;

        int dataCount = data.getPointCount(0);
        // 요소 갯수가 데이터 갯수보다 많은 경우 전체 갯수를 사용
        if (dataCount - primAry < 0) {
            // Clamping makes start 0, so every point goes inner and outer holds only the summary
            // slice.
            primAry = (short) dataCount;
        }
        SliceGroups result = new SliceGroups();

        int start = dataCount - primAry;

        result.outer = new PieSlice[start + 1];
        result.inner = new PieSlice[primAry];

        int index = 0;
        double sum = 0;
        // 2차 파이(inner)
        for (int i = start; i < dataCount; i++) {
            PieSlice[] primArr = result.inner;
            // Null points become 0 so they keep their position in the inner array but add nothing
            // to the total.
            double primValue = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i).doubleValue();
            primArr[index] = new PieSlice(i, primValue);

            // sum of inner
            sum += Math.abs(data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i).doubleValue());
            index++;
        }
        // 1차 파이(outer)
        for (int i = 0; i < start; i++) {
            PieSlice[] secArr = result.outer;
            double secValue = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i).doubleValue();
            // Outer slots keep the data index as their array index, leaving the final slot free
            // for the summary slice.
            secArr[i] = new PieSlice(i, secValue);
        }
        // 마지막 자리에 inner 합계 slice 정보 입력
        result.outer[result.outer.length - 1] = new PieSlice(dataCount, sum);

        return result;
    }

    private void drawSlices(PieSlice[] slices, Rectangle rect, boolean isInner) {

        if (slices == null || slices.length == 0) {
            return;
        }

        // Degrees per unit of absolute value; values 10, 20 and 30 give a total of 60, a scale of
        // 6 and angles of 60, 120 and 180.
        double scale = 360 / sumAbsValues(slices);

        short yDim = getMaxLabelSize();

        // Series-level explosion value, used for any slice whose own data point has no legend
        // record; 0 when the chart has none.
        short seriesLabelID = getChartDocument().dataLabels != null && getChartDocument().dataLabels.legend != null
                ? getChartDocument().dataLabels.legend.explosion : (short) 0;

        short seriesAngle;

        ChartElement seriesElement;

        // The start angle always comes from the outer group, so both pies share it; if the summary
        // slice spans 90 of 360 degrees the start is 90+45=135.
        if (outerSlices == null || outerSlices.length == 0) {
            seriesAngle = 90;
        } else {
            double outerScale = 360 / sumAbsValues(outerSlices);
            seriesAngle = (short) (90 + outerScale * outerSlices[outerSlices.length - 1].value / 2);
        }

        Pie3DSector psector = new Pie3DSector(rect, yDim);
        psector.startAngle = seriesAngle;
        // Layout has to run after startAngle is set and before any sector is built.
        psector.layout(getChartModel().hasBubbleSizes());

        double startAngle = 0;
        SectorGeometry geom;
        for (int i = 0; i < slices.length; i++) {
            LabelRecord seriesLabel = null;

            seriesElement = getChartModel().getDataPoint(0, slices[i].index);
            if (seriesElement != null) {
                seriesLabel = seriesElement.legend;
            }

            // Slice 고유의 legend 가 지정되지 않은 경우 차트 시리즈의 것을 사용한다
            short sliceLabelID = seriesLabel != null ? seriesLabel.explosion : seriesLabelID;

            // Each sector begins where the previous one ended, and startAngle is advanced at the
            // end of the loop.
            double angle = Math.abs(slices[i].value) * scale;
            geom = psector.buildSectorShape(startAngle, angle, sliceLabelID, i, false);
            int seriesIndex = slices[i].index;

            juvu.awt.Shape sectorShape = geom.fillShape;

            // The control is bound to the slice's original data point index, not to its position
            // in the slice array.
            PieShapeCtrl shapeCtrl = new PieShapeCtrl(getChartModel().getDataPoint(0, seriesIndex), owner);
            shapeCtrl.setShapeAt(0, seriesIndex, sectorShape);
            shapeCtrl.shapeType = 4;
            shapeCtrl.segments = geom.anchorPoints;
            shapeCtrl.endAngle = geom.arc.getAngleStart();
            shapeCtrl.innerRadius = geom.arc.getAngleExtent();
            // Controls built for the inner group are added hidden, while outer ones stay visible.
            shapeCtrl.visible = !isInner;

            owner.addChild(shapeCtrl);

            startAngle += angle;
        }
    }

    public SecondPlotPieRenderer(PlotAreaNode owner) {
        super(owner);
    }

    /**
     * 파이 차트 데이터를 가진 차트 데이터 모델을 이용하여 파이차트 데이터를 생성하고 PieSlice 배열들을 리턴한다.
     *
     * @param model
     *            - 파이 차트 데이터를 가진 차트 데이터 모델
     * @return - Slice Groups
     */
    private static SliceGroups computeSlices(ChartSeriesController model) {
        // The model's document must be a ChartSeries2 whose chart type is a ChartTypeExtRecord, or
        // these casts throw.
        ChartSeries2 chartDoc = (ChartSeries2) model.model;
        ChartTypeExtRecord chartTypeInfo = (ChartTypeExtRecord) chartDoc.chartType;
        short primAry;

        SliceGroups result;
        if (chartTypeInfo.varyColors) {
            // With varyColors set, the last third of the points, rounded up, go inner; 7 points
            // give ceil(7/3.0)=3.
            primAry = (short) (int) Math.ceil(model.dataModel.getPointCount(0) / 3.0F);
        } else {
            short type = chartTypeInfo.shape;
            if (type == 0) {
                // Shape 0 moves the last splitPosition points inner through buildSlices.
                primAry = chartTypeInfo.splitPosition;
            } else if (type == 3) {
                // Shape 3 picks the inner points from a bit per point in the chart spec payload,
                // walked from the last point backwards.
                DataArrayRec userDefinedSliceLegend = chartDoc.chartSpec;
                DataSource data = model.dataModel;

                int dataCount = data.getPointCount(0);
                short elemCount = userDefinedSliceLegend.count;
                byte[] userDefinedSlice = userDefinedSliceLegend.payload;

                // 마지막 요소의 비트가 들어 있는 바이트 위치
                int doubleByteIn8Bit = (int) Math.round(elemCount / 8.0F + 0.5) - 1;
                // For example, elemCount 10 gives round(1.25+0.5)-1 = 1, so the walk starts in the
                // second payload byte.
                byte divElem = userDefinedSlice[doubleByteIn8Bit];
                int lastIndex = dataCount - 1;
                int byteIndex = doubleByteIn8Bit;
                int secAryCount = 0;
                int primAryCount = 0;
                byte divAry = 1;
                double scale = 0;
                // The first pass only counts the two groups and totals the inner absolute values,
                // so the arrays can be sized before the second pass fills them.
                for (int i = lastIndex; i >= 0; i--) {
                    if (divAry == -128) {
                        divAry = 1;
                    } else {
                        divAry <<= 1;
                    }

                    // A point goes inner when the current mask bit is set in the current payload
                    // byte.
                    if ((byte) (divAry & divElem) == divAry) {
                        primAryCount++;
                        scale = Math.abs(data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i).doubleValue()) + scale;
                    } else {
                        secAryCount++;
                    }

                    // Once the mask reaches the top bit, stored as -128 in a signed byte, the walk
                    // moves to the preceding payload byte and the mask restarts at 1.
                    if (divAry == -128 && i > 0) {
                        byteIndex--;
                        divElem = userDefinedSlice[byteIndex];
                    }
                }
                result = new SliceGroups();

                // One extra outer slot is kept for the summary slice.
                result.outer = new PieSlice[secAryCount + 1];
                result.inner = new PieSlice[primAryCount];

                // The second pass walks backwards too, so both groups are filled from their ends
                // and keep ascending point order.
                int primAryIndex = result.inner.length - 1;
                divElem = userDefinedSlice[doubleByteIn8Bit];
                // Starts one before the last slot, which stays reserved for the summary slice.
                int secAryIndex = result.outer.length - 2;

                divAry = 1;
                for (int i = lastIndex; i >= 0; i--) {
                    if (divAry == -128) {
                        divAry = 1;
                    } else {
                        divAry <<= 1;
                    }
                    double value = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i);
                    if ((byte) (divAry & divElem) == divAry) {
                        result.inner[primAryIndex] = new PieSlice(i, value);
                        primAryIndex--;
                    } else {
                        result.outer[secAryIndex] = new PieSlice(i, value);
                        secAryIndex--;
                    }

                    if (divAry == -128 && i > 0) {
                        doubleByteIn8Bit--;
                        divElem = userDefinedSlice[doubleByteIn8Bit];
                    }
                }

                // The summary slice takes index dataCount and the inner total gathered by the
                // first pass.
                result.outer[result.outer.length - 1] = new PieSlice(dataCount, scale);
                return result;
            } else if (type == 1) {
                // Shape 1 moves every point whose value is below the chart's value setting to
                // inner; with a setting of 5, values 3, 8 and 2 put points 0 and 2 inner.
                double percentage = chartTypeInfo.value;

                DataSource data = model.dataModel;

                int dataCount = data.getPointCount(0);
                int primAryCount = 0;
                double scale = 0;

                for (int i = 0; i < dataCount; i++) {
                    double value = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i);

                    if (percentage > value) {
                        primAryCount++;
                        scale += Math.abs(value);
                    }
                }

                result = new SliceGroups();
                // Outer gets the remaining points plus one slot for the summary slice, and both
                // passes walk forward, so point order is kept.
                result.outer = new PieSlice[dataCount - primAryCount + 1];
                result.inner = new PieSlice[primAryCount];

                int primAryIndex = 0;
                int secAryIndex = 0;

                for (int i = 0; i < dataCount; i++) {
                    double value = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i);

                    if (percentage > value) {
                        result.inner[primAryIndex] = new PieSlice(i, value);
                        primAryIndex++;
                    } else {
                        result.outer[secAryIndex] = new PieSlice(i, value);
                        secAryIndex++;
                    }
                }

                result.outer[result.outer.length - 1] = new PieSlice(dataCount, scale);
                return result;
            } else if (type == 2) {
                // Shape 2 compares each point's percentage of the series total with splitPercent;
                // with a total of 200 and a split of 10, a value of 15 is 7.5 percent and goes
                // inner.
                short percentage = chartTypeInfo.splitPercent;

                DataSource data = model.dataModel;

                int dataCount = data.getPointCount(0);
                double total = data.getTotal(0);
                int primAryCount = 0;
                double scale = 0;

                for (int i = 0; i < dataCount; i++) {
                    double value = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i);

                    if (percentage > (value / total) * 100) {
                        primAryCount++;
                        scale += Math.abs(value);
                    }
                }

                result = new SliceGroups();
                result.outer = new PieSlice[dataCount - primAryCount + 1];
                result.inner = new PieSlice[primAryCount];

                int primAryIndex = 0;
                int secAryIndex = 0;

                for (int i = 0; i < dataCount; i++) {
                    double value = data.isNull(0, i) ? 0 : data.getValue((byte) 0, 0, i);

                    if (percentage > (value / total) * 100) {
                        result.inner[primAryIndex] = new PieSlice(i, value);
                        primAryIndex++;
                    } else {
                        result.outer[secAryIndex] = new PieSlice(i, value);
                        secAryIndex++;
                    }
                }

                result.outer[result.outer.length - 1] = new PieSlice(dataCount, scale);
                return result;
            } else {
                // Any other shape yields null, and renderChart then keeps the slice arrays it
                // already held.
                return null;
            }
        }

        // Only the varyColors, shape 0 and shape 3 paths reach here; shapes 1 and 2 return their
        // own groups directly.
        result = buildSlices(model, primAry);
        return result;
    }

    private ChartTypeExtRecord findMaxValue() {
        return (ChartTypeExtRecord) getChartDocument().chartType;
    }

    @Override
    public final void renderChart() {
        // A null result leaves outerSlices and innerSlices unchanged.
        SliceGroups groups = computeSlices(getChartModel());

        if (groups != null) {
            outerSlices = groups.outer;
            innerSlices = groups.inner;
        }

        AxisGroup axesGroup = (AxisGroup) (getChartModel().parent.parent);

        ViewNode rect = axesGroup.getRangeView();
        ChartTypeExtRecord chartTypeInfo = findMaxValue();

        // Both ratios are percentages of the chart type record turned into fractions.
        float inside = chartTypeInfo.gapWidth / 100.0F; // 두 영역 사이 간격 비율
        float outside = chartTypeInfo.secondPlotSize / 100.0F; // 보조 영역 크기 비율
        boolean ismDoughnut = (chartTypeInfo.kind == 2);

        // viewHeight takes the range view's width and viewWidth its height, and the layout below
        // uses these names as they stand.
        int viewHeight = rect.width;
        int viewWidth = rect.height;

        int textRegionSize;
        int pieRegionSize;

        if (ismDoughnut) {
            textRegionSize = (int) (viewWidth / 2.0F * outside);
            pieRegionSize = (int) (viewWidth / 4.0F * inside);
        } else {
            textRegionSize = (int) (viewWidth * outside);
            pieRegionSize = (int) (viewWidth / 2.0F * inside);
        }
        // Total length along viewHeight: main pie, gap and secondary region; for example viewWidth
        // 200, outside 0.5 and inside 1.0 (not kind 2) give 200+100+100=400.
        int pieSize = viewWidth + pieRegionSize + textRegionSize;
        int pieDiameter;
        if (pieSize > viewHeight) {
            // The layout shrinks proportionally to fit: viewWidth 300 and viewHeight 500 give
            // pieSize 600, so the diameter becomes 300*500/600=250.
            pieDiameter = (int) (viewWidth * ((float) viewHeight / pieSize));

            if (ismDoughnut) {
                // pieDiameter / 2 is integer division done before the float multiply, so an odd
                // diameter loses its half.
                textRegionSize = (int) (pieDiameter / 2 * outside);
                pieRegionSize = (int) (pieDiameter / 4 * inside);
            } else {
                textRegionSize = (int) (pieDiameter * outside);
                pieRegionSize = (int) (pieDiameter / 2 * inside);
            }
            pieSize = pieDiameter + pieRegionSize + textRegionSize;
        } else {
            pieDiameter = viewWidth;
        }

        // Centres the whole layout; in the 400-in-500 example the left offset is 50 and the top
        // offset 0.
        int pieAreaWidth = (viewHeight - pieSize) / 2;
        int pieAreaHeight = (viewWidth - pieDiameter) / 2;

        pieBounds.setBounds(pieAreaWidth, pieAreaHeight, pieDiameter, pieDiameter);

        int centerWidth;
        if (ismDoughnut) {
            // For kind 2 the secondary region is textRegionSize wide and twice as tall, centred
            // vertically against the main pie and placed after the gap.
            centerWidth = (int) ((pieBounds.height - textRegionSize * 2) / 2.0F);
            centerBounds.setBounds(pieDiameter + pieRegionSize + pieAreaWidth, centerWidth + pieAreaHeight, textRegionSize, textRegionSize * 2);
        } else {
            centerWidth = (int) ((pieBounds.height - textRegionSize) / 2.0F);
            centerBounds.setBounds(pieDiameter + pieRegionSize + pieAreaWidth, centerWidth + pieAreaHeight, textRegionSize, textRegionSize);
        }

        ChartTypeExtRecord chartTypeInfo2 = findMaxValue();

        // 바깥쪽 조각들 그리기
        drawSlices(outerSlices, pieBounds, false);

        // 안쪽 조각들 그리기
        if (chartTypeInfo2.kind == 2) {
            PieSlice[] slices = innerSlices;
            Rectangle rect3 = centerBounds;
            // Kind 2 stacks the inner points as rectangles filling centerBounds' height; a height
            // of 200 with values 30 and 10 gives scale 5 and heights 150 and 50.
            double scale = rect3.height / sumAbsValues(slices);
            int position = rect3.y;

            // 2차 파이 조각 하나씩 변환
            for (int i = 0; i < slices.length; i++) {
                // 현재 조각의 크기를 구한다.
                int currentSize = (int) (Math.abs(slices[i].value) * scale);
                // currentSize 높이의 영역 생성
                Rectangle rect2 = new Rectangle(rect3.x, position, rect3.width, currentSize);

                // Each rectangle is bound to the slice's original data point index.
                int seriesIndex = slices[i].index;
                ChartElement seriesElement = getChartModel().getDataPoint(0, seriesIndex);
                DrawableCtrl shapeCtrl = new DrawableCtrl(seriesElement, owner);
                shapeCtrl.setShapeAt(0, seriesIndex, rect2);
                // These stacked rectangles are added hidden.
                shapeCtrl.visible = false;
                owner.addChild(shapeCtrl);
                // Heights are truncated to int before stacking, so the stack can end a few pixels
                // short of centerBounds' bottom.
                position += currentSize;
            }
        } else {
            // Other kinds draw the inner group as a second pie inside centerBounds, starting from
            // the same angle as the main pie.
            drawSlices(innerSlices, centerBounds, true);
        }

        // inner 조각이 없는 경우 중앙 영역을 area 로 추가한다.
        if (innerSlices == null || innerSlices.length == 0) {
            // With no inner points the secondary region is still added as one area control, so it
            // keeps a control of its own.
            ChartSeriesController series = getChartModel();
            AreaCtrl ctrl = null;

            ChartTypeExtRecord chartTypeInfo3 = findMaxValue();
            if (chartTypeInfo3.kind == 2) {
                // The area is bound to point index outerSlices.length, and the same index is set
                // as its pointIndex below.
                ChartElement element = series.getDataPoint(0, outerSlices.length);
                ctrl = new AreaCtrl(element, owner);
                ctrl.setShape(centerBounds);
            } else {
                short inside2 = 0;
                if (getChartDocument().dataLabels != null && getChartDocument().dataLabels.legend != null) {
                    inside2 = getChartDocument().dataLabels.legend.explosion;
                }
                // The circle shrinks by the series explosion percentage; a width of 100 with
                // explosion 25 gives 100/1.25=80, centred in centerBounds.
                float size = centerBounds.width / (inside2 / 100.0F + 1);
                ChartElement element = series.getDataPoint(0, outerSlices.length);
                ctrl = new AreaCtrl(element, owner);
                ctrl.setShape(new Ellipse2D.Float(centerBounds.x + (centerBounds.width - size) / 2.0F, centerBounds.y
                        + (centerBounds.height - size) / 2.0F, size, size));
            }

            // The area control's series and point indexes are set by hand, matching the data point
            // it was built from.
            ctrl.seriesIndex = 0;
            ctrl.pointIndex = outerSlices.length;

            owner.addChild(ctrl);
        }
    }

}
