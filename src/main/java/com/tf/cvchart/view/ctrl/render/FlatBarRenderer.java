package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.DrawableCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import juvu.awt.geom.Rectangle2D;

public class FlatBarRenderer extends ChartRenderer {

    /**
     * 막대 두께
     */
    double gap = 0;

    public FlatBarRenderer(PlotAreaNode owner) {
        super(owner);
    }

    /**
     * The bar thickness is recomputed on every render from axis view 0's line length times
     * EMU.PIXLE_96_PER_INCH. Both builders read it, so it must be set before either runs. Any
     * chart type record other than ChartTypeBarRecord throws ClassCastException here.
     */
    @Override
    public final void renderChart() {

        // 막대 두께 구하기
        gap = getAxisSet().getAxisView((byte) 0).getLine().getLength() * scale.factor;

        // 차트 방향에 따라 가로 또는 세로 막대 생성
        if (((ChartTypeBarRecord) getChartDocument().chartType).isFlag1()) {
            createHorizontalBars();
            return;
        } else {
            createVerticalBars();
            return;
        }
    }

    /**
     * 가로 막대 차트를 생성한다.
     */
    public void createHorizontalBars() {
        // 좌표 변환 객체 얻어오기
        CoordinateMapper mapper = getCoordinateSpace();

        // 데이터 row 갯수
        int rowCount = getRowCount();
        // Columns form the outer loop and rows the inner one, while getCell, getDataPoint and
        // setShapeAt all take (row, column). A cell with no PlotPoint or a zero length produces no
        // control.
        int columnCount = getColumnCount();

        // 기준선 Point
        juvu.awt.geom.Point2D maxPath = getMaxPath();

        // 중첩 루프를 돌면서..
        for (int colIndex = 0; colIndex < columnCount; colIndex++) {
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                // 막대 시작 좌표
                double x = maxPath.getX();

                // 막대별 PlotPoint 얻어오기
                PlotPoint pointInfo = getCell(rowIndex, colIndex);

                if (pointInfo == null)
                    continue;

                // 좌표 변환
                juvu.awt.geom.Point2D coordinate = mapper.toOutputShape(pointInfo);

                // 막대 높이 좌표
                double y = coordinate.getY();

                // 막대 높이
                double heightValue = (float) Math.abs(maxPath.getX() - coordinate.getX());

                // 기준선보다 앞에 Dot 좌표가 있을 경우 시작 좌표 이동
                if (coordinate.getX() < maxPath.getX()) {
                    // Starting at the smaller of the two positions keeps the width positive. A
                    // baseline at 100 and a point at 40 give a bar starting at 40 that is 60 wide.
                    x = coordinate.getX();
                }

                // 막대 높이가 0인 경우 생성 스킵
               if (heightValue > 0) {

                // The rectangle spans from y - gap to y. It is dropped when that top edge is at or
                // past the view height, or when y is 0 or less. A bar overhanging either edge
                // keeps half its thickness: with viewHeight 200 and gap 20, y = 210 gives a bar
                // from 190 to 200.
                double barHeight = gap;
                Rectangle2D.Double shape = null;

                ViewNode axisViewNode = getAxisSet().getRangeView();
                int viewHeight = axisViewNode.height;

                if ( y - barHeight >= viewHeight || y <= 0) {
                    shape = null;
                } else {
                    if (y > viewHeight ) { // 아래 부분 넘어감
                        y = viewHeight;
                        barHeight = barHeight / 2;
                    }
                    else if((y - barHeight) < 0) { // 윗 부분 넘어감
                        barHeight = barHeight / 2;
                    }
                    shape = new Rectangle2D.Double(x, y-barHeight, heightValue, barHeight);
                }

                // 막대 객체 생성
                if (shape != null) {
                    ChartSeriesController chartModel = getChartModel();

                    DrawableCtrl bar;
                    ChartElement dataPoint = chartModel.getDataPoint(rowIndex, colIndex);
                    bar = new DrawableCtrl(dataPoint, owner);
                    bar.setShapeAt(rowIndex, colIndex, shape);
                    owner.addChild(bar);
                }
              }
            }
        }
    }

    /**
     * 세로막대 차트를 생성한다.
     */
    public void createVerticalBars() {
        // 좌표 변환 객체 얻어오기
        CoordinateMapper mapper = getCoordinateSpace();

        // 데이터 row 갯수
        int rowCount = getRowCount();
        // The outer variable named rowIndex counts to the column count and colIndex counts to the
        // row count. getCell and getDataPoint receive (colIndex, rowIndex), so their first
        // argument still ranges over rows.
        int coulmnCount = getColumnCount();

        // 기준선 Point
        juvu.awt.geom.Point2D maxPath = getMaxPath();

        // 중첩 루프를 돌면서..
        for (int rowIndex = 0; rowIndex < coulmnCount; rowIndex++) {
            for (int colIndex = 0; colIndex < rowCount; colIndex++) { // 막대별 PlotPoint 얻어오기
                PlotPoint pointInfo = getCell(colIndex, rowIndex);

                if (pointInfo == null)
                    continue;

                // 좌표 변환
                juvu.awt.geom.Point2D coordinate = mapper.toOutputShape(pointInfo);

                // 막대 시작 좌표
                double x = coordinate.getX();
                // 막대 높이 좌표
                double y = coordinate.getY();

                // 막대 높이
                double heightValue = (float) Math.abs(maxPath.getY() - y);

                // 기준선 아래에 Dot 좌표 있을 경우 시작 좌표 이동
                if (coordinate.getY() > maxPath.getY()) {
                    // A point below the baseline moves the start to the baseline. A baseline at
                    // 300 and a point at 350 give a bar from 300 that is 50 tall.
                    y = maxPath.getY();
                }

                // 막대 높이가 0인 경우 생성 스킵
                 if (heightValue > 0) {
                double barWidth = gap;
                Rectangle2D.Double shape = null;

                ViewNode axisViewNode = getAxisSet().getRangeView();
                int viewWidth = axisViewNode.width;

                // A bar is dropped when it lies wholly left of 0 or starts at or past the view
                // width. A bar crossing the left edge moves to 0 and is halved, so x = -5 with gap
                // 20 gives a bar from 0 to 10. A bar crossing the right edge keeps its x and is
                // halved.
                if ((x + barWidth <= 0) || x >= viewWidth) {
                    shape = null;
                } else {
                    if(x < 0 ) { // 왼쪽 부분 넘어감
                        barWidth = barWidth / 2;
                        x = 0.0;

                    } else if((x + barWidth) > viewWidth ) { //우측 부분 넘어간 경우
                        barWidth = barWidth / 2;
                    }
                    shape = new Rectangle2D.Double(x, y, barWidth, heightValue);
                }

                // 막대 객체 생성
                if (shape != null) {
                    ChartSeriesController chartModel = getChartModel();
                    DrawableCtrl bar;
                    ChartElement dataPoint = chartModel.getDataPoint(colIndex, rowIndex);
                    bar = new DrawableCtrl(dataPoint, owner);
                    bar.setShapeAt(colIndex, rowIndex, shape);
                    owner.addChild(bar);
                  }
                }
            }
        }
    }
}
