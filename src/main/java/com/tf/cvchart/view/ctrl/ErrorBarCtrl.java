/*
 * Computes error bar end values for one chart series. The constructor reads x and y values from
 * the series controller's DataSource, using point indices when there are no x values. It passes
 * the values along the bar's direction to calcErrorValues, which applies the fixed, percentage,
 * standard deviation, standard error or cell-reference rule from the ChartTypeInfo that getDepth
 * returns. It then records value ranges and creates an ErrorBarRenderer over itself.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.CellGrid;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.CountedIndexedValue;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.ChartTypeInfo;
import com.tf.cvchart.view.ErrorBarRenderer;
import com.tf.cvchart.view.ctrl.data.DataSource;

import java.util.ArrayList;

/**
 *  ErrorBar Controller class
 */
public final class ErrorBarCtrl extends ViewNode {
    public juvu.awt.geom.Point2D.Float[] upperBars;
    public juvu.awt.geom.Point2D.Float[] lowerBars;

    public double[] xValues;
    public double[] yValues;

    /**
     * One bar end per point, derived from x values for directions 1 and 2 and from y values for 3
     * and 4. It stays null when the direction matches no case.
     */
    public double[] errorValues;
    /**
     * lowerBound/upperBound end up as the extent along dimension 1 (the x values) and the error
     * bounds as the extent along dimension 0 (y). For y bars the error extremes fill the error
     * bounds; for x bars they fill lowerBound/upperBound, and the y data range fills the error
     * bounds.
     */
    double lowerBound;
    double upperBound;
    double lowerErrorBound;
    double upperErrorBound;

    /**
     * Arithmetic mean; an empty array gives NaN from 0/0.
     */
    public static double average(double[] dArr) {
        double dRet = 0;
        for (int i = 0; i < dArr.length; i++) {
            dRet += dArr[i];
        }
        dRet = dRet / dArr.length;
        return dRet;
    }

    /**
     * Returns one end per point: isMinus subtracts the error amount, otherwise it is added.
     * sourceType chooses the rule, and unknown types return null.
     */
    private double[] calcErrorValues(double[] values, boolean isMinus) {
        ChartSeriesController seriesCtrl = (ChartSeriesController) parent.parent;
        boolean isMorePointColor = seriesCtrl.isVaryColors();
        switch (getDepth().sourceType) {
            case 2 : {
                // fixed value
                double[] ret = new double[values.length];
                double fixedVal = getDepth().value;
                DataSource dataModel = seriesCtrl.dataModel;
                for (int i = 0; i < values.length; i++) {
                    double eachVal = fixedVal;
                    // With varying colours the fixed value is scaled by 100 over the point's
                    // total: value 5 with total 50 gives 10.
                    if (isMorePointColor) {
                        eachVal = fixedVal / dataModel.getTotal(i) * 100;
                    }
                    if (isMinus) {
                        ret[i] = values[i] - eachVal;
                    } else {
                        ret[i] = values[i] + eachVal;
                    }
                }
                return ret;
            }
            case 1 : {
                // percentage
                double[] ret = new double[values.length];
                double fixedVal = getDepth().value;
                for (int i = 0; i < values.length; i++) {
                    if (isMinus) {
                        double eachVal = values[i];
                        // Percentage of each point's own value: 200 at 10% gives 180 below and 220
                        // above.
                        ret[i] = eachVal - (fixedVal / 100) * eachVal;
                    } else {
                        double eachVal = values[i];
                        ret[i] = eachVal + (fixedVal / 100) * eachVal;
                    }
                }
                return ret;
            }
            case 3 : {
                // standard deviation
                double dRet = 0;
                double[] ret = new double[values.length];
                double multiplier = getDepth().value;
                // Every point gets the same end, centred on the mean rather than on the point. For
                // example, {2, 4, 6} with multiplier 1 has mean 4 and squared deviations summing
                // to 8; 8 / 2 = 4, whose root is 2, so all lower ends are 2 and all upper ends 6.
                // A single value divides 0 by 0 and gives NaN.
                double average = average (values);
                // sqrt(SUM((each - average)^2) / (count - 1)) * multiplier
                for (int i = 0; i < values.length; i++) {
                    dRet += Math.pow(values[i] - average, 2);
                }
                dRet = multiplier * (Math.sqrt(dRet / (values.length - 1)));
                for (int i = 0; i < values.length; i++) {
                    if (isMinus) {
                        ret[i] = average - dRet;
                    } else {
                        ret[i] = average + dRet;
                    }
                }
                return ret;
            }
            case 5 : {
                // standard error
                double dRet = 0;
                double[] ret = new double[values.length];
                for (int i = 0; i < values.length; i++) {
                    dRet += Math.pow(values[i], 2);
                }
                // The offset is the same for every point and is taken around each point's own
                // value. For example, {3, 4}: 25 / (1 * 2) = 12.5, whose root, about 3.54, is
                // the offset.
                dRet = Math.sqrt( dRet / ((values.length - 1) * values.length));
                for (int i = 0; i < values.length; i++) {
                    if (isMinus) {
                        ret[i] = values[i] - dRet;
                    } else {
                        ret[i] = values[i] + dRet;
                    }
                }
                return ret;
            }
            case 4 : {
                // custom
                return calcReferenceErrors(values, isMinus);
            }
            default : {
                return null;
            }
        }
    }

    /**
     * Adds or subtracts a referenced number per point. x directions (1, 2) read the series'
     * fillFormat record and y directions (3, 4) its shadowFormat. Mode 1 reads numbers from the
     * trend-line cell grid at the series' slot, which is cellCount plus its position in
     * cellRefs.pointItems. Mode 2 evaluates the stored formula through categories.
     */
    private double[] calcReferenceErrors(double[] values, boolean isMinus) {
        double[] result = new double[values.length];
        int count = getDepth().count;  // reference 가 count 이전까진 references 로 계산하고 그 뒤로는 값을 그대로 사용한다
        // reference 를 각각의 봉에 적용한다
        BlobRec blob = null;
        ChartGroup series = ((IndexedValue) model).value;

        switch (getDepth().direction) {
            case 1 :
            case 2 : {
                blob = series.fillFormat;
                break;
            }
            case 3 :
            case 4 : {
                blob = series.shadowFormat;
                break;
            }
        }

        Double[] references = null;

        if (blob != null) {
            byte refType = blob.mode;
            byte[] refFormula = blob.data;
            ChartData cd = series.context;
            CellGrid cellGrid = cd.trendLines;

            if (refType == 1 && cellGrid != null) {
                ArrayList arr = cd.cellRefs.pointItems;
                short idx = -1;  // series id

                // find index
                for (int i = 0, len = arr.size(); i < len; i++) {
                    if (series.equals(arr.get(i))) {
                        idx = (short) (cd.getCellCount() + i);
                        break;
                    }
                }

                if (idx != -1) {
                    switch (getDepth().direction) {
                        case 1 :
                        case 2 : {
                            references = cellGrid.getNumbers(2, idx);
                            break;
                        }
                        case 3 :
                        case 4 : {
                            references = cellGrid.getNumbers(1, idx);
                            break;
                        }
                    }
                }
            } else if (refType == 2 && refFormula != null) {
                try {
                    references = cd.categories.getNumbers(refFormula, false);
                } catch (ReferenceFunctionException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }

        // Points with no reference, or at index count or beyond, keep their own value: values {10,
        // 20, 30}, references {1, 2}, count 3 and plus give {11, 22, 30}.
        for (int i = 0; i < values.length; i++) {
            boolean isNull = (references == null) || (i >= references.length) || (i >= count);
            if (!isNull) {
                if (isMinus) {
                    result[i] = values[i] - references[i];
                } else {
                    result[i] = values[i] + references[i];
                }
            } else {
                result[i] = values[i];
            }
        }
        return result;
    }

    public ErrorBarCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);

        // The model must be a CountedIndexedValue; its index selects the series in the DataSource.
        int seriesIndex = ((CountedIndexedValue) model).index;

        ChartSeriesController seriesCtrl = (ChartSeriesController) this.parent.parent;
        DataSource dataModel = seriesCtrl.dataModel;

        Double[] iArray = dataModel.getValues((byte) 1, seriesIndex);

        if (iArray == null) {
            // no x values: the point indices are used
            xValues = new double[dataModel.getPointCount(seriesIndex)];
            for (int i = 0; i < xValues.length; i++) {
                xValues[i] = i;
            }
        } else {
            xValues = ChartMath.toPrimitiveArray(iArray);
        }

        yValues = ChartMath.toPrimitiveArray(dataModel.getValues((byte) 0, seriesIndex));

        // Skip when there is no data
        if (yValues != null && xValues != null) {
            switch (getDepth().direction) {
                case 2 : {  // -x
                    errorValues = calcErrorValues(xValues, true);
                    break;
                }
                case 1 : {  // +x
                    errorValues = calcErrorValues(xValues, false);
                    break;
                }
                case 4 : {  // -y
                    errorValues = calcErrorValues(yValues, true);
                    break;
                }
                case 3 : {  // +y
                    errorValues = calcErrorValues(yValues, false);
                    break;
                }
            }

            // The seeds are inverted extremes, so with null or empty errorValues minRet stays at
            // Double.MAX_VALUE and maxRet at -Double.MAX_VALUE.
            double maxRet = -Double.MAX_VALUE;
            double minRet = Double.MAX_VALUE;
            for (int i = 0; errorValues != null && i < errorValues.length; i++) {
                double eachVal = errorValues[i];
                if (minRet > eachVal) {
                    minRet = eachVal;
                }
                if (maxRet < eachVal) {
                    maxRet = eachVal;
                }
            }
            DataSource dm = ((ChartSeriesController) this.parent.parent).dataModel;

            switch (getDepth().direction) {
                case 3 :
                case 4 : {
                    lowerBound = dm.getMinimum((byte) 1);
                    upperBound = dm.getMaximum((byte) 1);

                    lowerErrorBound = minRet;
                    upperErrorBound = maxRet;
                    break;
                }
                case 1 :
                case 2 : {
                    lowerErrorBound = dm.getMinimum((byte) 0);
                    upperErrorBound = dm.getMaximum((byte) 0);

                    lowerBound = minRet;
                    upperBound = maxRet;
                    break;
                }
            }
        }
        view = new ErrorBarRenderer(this);
    }

    /**
     * Reports whether the parent's ChartSeries2 model is stacked.
     */
    public final boolean getAbsoluteLocation() {
        if (((ChartSeries2) parent.model).isStacked()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Source type, value, count and direction all come from the titleInfo of the model's
     * ChartGroup.
     */
    public ChartTypeInfo getDepth() {
        return ((IndexedValue) model).value.titleInfo;
    }
}
