/*
 * Fits a trendline to one chart series and produces both the points to draw and the equation text
 * for its label. The constructor does all the fitting. It pulls x and y values from the
 * grandparent series controller's data source and picks a fit by the trendline type in the group's
 * legend settings: a least-squares line or polynomial, a log-transformed regression, or a moving
 * average. It then stores sampled curve points in fittedX/fittedY along with their min/max bounds.
 * build() must run after construction. When the settings ask for the equation, it finds the
 * matching chart label, adjusts its rich-text runs, and attaches a TrendlineLabel child, which
 * reads `equation` back from this object.
 */
package com.tf.cvchart.view.ctrl;

import java.text.NumberFormat;
import java.util.Locale;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.view.WallView;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.ObjectTable;

import juvu.awt.Shape;
import juvu.awt.BasicStroke;
import juvu.awt.Stroke;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

/**
 * Represents trendline chart
 *
 */
public final class TrendlineChart extends CompositeController {
    public GeneralPath path;

    public Shape shape;

    /**
     * Holds the line equation string
     */
    String equation;

    /**
     * Values for x-axis
     */
    public double[] fittedX;

    /**
     * Values for y-axis
     */
    public double[] fittedY;

    /**
     * Equation parameters
     */
    private double[] coefficients;

    /**
     * The intercept taken from the trendline settings.
     */
    private double baseValue;

    /**
     * X-values to be used in fitting
     */
    private double[] xValues;

    /**
     * Y-values to be used in fitting
     */
    private double[] yValues;

    /**
     * The min X value
     */
    public double minX;
    /**
     * The max X value
     */
    public double maxX;
    /**
     * The min Y value
     */
    public double minY;
    /**
     * The max Y value
     */
    public double maxY;

    /**
     * The sample count shown in trendline chart
     */
    private static int sampleCount = 20;

    /**
     * The default trendline stroke
     */
    public static Stroke defaultStroke = new BasicStroke(4.0F);

    /**
     * Creates the equation text
     */
    private String buildEquation(byte type) {
        // There are no coefficients after a moving average or when regress received null arrays,
        // so the equation stays empty and build() adds no label.
        if (coefficients == null) {
            return "";
        }

        // These type codes are the same ones the constructor switches on: 0 is a line or
        // polynomial, 1 is y = a·e^(bx), 2 is y = c + b·ln x, and 3 is y = a·x^b.
        switch (type) {
            case 0:
                // Only a first-order fit gets text, so a higher-order polynomial falls through to
                // the empty string.
                if (getDepth().order == 1) {
                    // coefficients[0] is the intercept and coefficients[1] the slope, so a slope
                    // of 2 and an intercept of -3 give "y = 2x - 3".
                    return "y = " +
                        formatNumber(coefficients[1]) + "x " + formatSigned(coefficients[0], type);
                }
                break;
            case 1:
                // coefficients[0] already holds a, not ln a. The exponent b follows the "e"
                // without a plus sign, because formatSigned suppresses "+ " for type 1, giving for
                // example "y = 2e 0.5x".
                return "y = " +
                    formatNumber(coefficients[0]) + "e " + formatSigned(coefficients[1], type) + "x";

            case 2:
                return "y = " +
                    formatNumber(coefficients[1]) + "Ln(x) " + formatSigned(coefficients[0], type);
                
            case 3:
                // The exponent follows the "x" directly, as in "y = 3x1.5". build() later renders
                // the characters after the x with a second font run.
                return "y = " +
                    formatNumber(coefficients[0]) + "x" + formatSigned(coefficients[1], type);
            default :
                break;
        }

        return "";
    }

    /**
     * Formats the number. Values with more than seven integer digits are written in exponent form.
     */
    private String formatNumber(double value) {
        // Locale.US guarantees '.' as the decimal point and ',' as the grouping mark that
        // stripThousands removes. The instance starts with NumberFormat's default of at most three
        // fraction digits.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        // The sign is removed so that the position of the point counts integer digits only. It is
        // put back on the result at the end.
        boolean isMinus = value < 0;
        if (isMinus) {
            value *= -1;
        }
        String result = stripThousands(nf.format(value));
        int point = result.indexOf(".");
        // With no '.', the value rounded to an integer at three fraction digits, and the
        // grouping-free text is returned as is.
        if (point == -1) {
            // do nothing; return result
        } else if (point < 3) {
            nf.setMaximumFractionDigits(5 - point);
            result = nf.format(value);
        } else if (point < 5) {
            nf.setMaximumFractionDigits(5 - point);
            result = stripThousands(nf.format(value));
        } else {
            // The value is scaled into [0.1, 1) and one mantissa digit is kept: 123456789.5 has
            // its point at 9, d formats as "0.1", and the result is "1E + 8". If d rounds up to
            // "1", as with 999999999.5, the short string yields "1E + 9".
            if (point > 7) {
                double d = value / Math.pow(10, point);
                nf.setMaximumFractionDigits(1);
                result = nf.format(d);
                result = result.length() < 3 ? "1E + " + point : result.charAt(2) + "E + " + (point - 1);
            } else {
                // Five to seven integer digits simply drop the fraction, so 12345.678 becomes
                // "12345".
                result = result.substring(0, result.indexOf("."));
            }
        }
        return isMinus ? "-" + result : result;
    }

    /**
     * Formats the signed number that has +/- sign
     */
    private String formatSigned(double value, byte type) {
        // A negative value becomes "- 3". A positive value gets "+ " except for types 1 and 3,
        // where the number is an exponent written right after "e" or "x".
        String result = formatNumber(value);
        if (result.indexOf("-") != -1) {
            result = result.replaceFirst("-", "- ");
        } else if (type != 3 && type != 1) {
            result = "+ " + result;
        }
        return result;
    }

    /**
     * Strip the thousands separators
     */
    private static String stripThousands(String value) {
        if (value.indexOf(",") != -1) {
            value = value.replaceAll(",", "");
        }
        return value;
    }

    /**
     * Returns the absolute point from the coordinates system.
     */
    public static Point2D toPoint(CoordinateMapper mapper, double x, double y) {
        // x and y become the first and third coordinates of a 3D point with 0 in between, which
        // the mapper then projects to an output point.
        return mapper.toOutputShape(mapper.toPoint3D(x, 0, y, true, false));
    }

    /** {@inheritDoc} */
    @Override
    public final void bindView(ChartDrawer<?> view) {
        super.bindView(view);
    }

    /**
     * Gets values from the data source (either categories or values)
     */
    private static double[] fetchValues(byte type, int index, DataSource dataSource) {
        // The constructor passes type 1 for the x (category) values and type 0 for the y values of
        // the series at index.
        Double[] values = dataSource.getValues(type, index);
        return ChartMath.toPrimitiveArray(values);
    }

    /**
     * Calculates the log values.
     */
    private static double[] logValues(double[] values) {
        // null passes through, so regress later receives null and returns null.
        if (values == null) {
            return null;
        }

        double[] result = new double[values.length];

        for (int i = 0; i < values.length; i++) {
            // A negative input gives NaN and zero gives negative infinity. The constructor screens
            // the y values for types 1 and 3 before these logs are taken.
            result[i] = Math.log(values[i]);
        }

        return result;
    }

    /**
     * Calculates the evenly spaced x-axis values in the chart range.
     */
    private double[] sampleX(double[] values, int sampleCount) {
        double[] result = new double[sampleCount];

        // Sorting means an unsorted series still spans its true extent. The trendline's backward
        // and forward settings widen the range: x values 1..5 with backward 1 and forward 2 sample
        // from 0 to 7.
        double[] xValues = ChartMath.sortedCopy(values);
        double min = xValues[0] - getDepth().backward;
        double max = xValues[xValues.length - 1] + getDepth().forward;

        // Callers use 2 or 20 samples. With 2, the samples are exactly min and max; with 20, the
        // step in the example above is 7/19.
        double interval = (max - min) / (sampleCount - 1);

        for (int i = 0; i < sampleCount; i++) {
            result[i] = interval * i + min;
        }

        return result;
    }

    /**
     * Regress the values.<br>
     * Linear least squares: y = intercept + slope * x
     *
     * @param xValues the x values
     * @param yValues the y values
     * @param intercept intercept. If this is NaN, it is being calculated by the least square method from values
     * @return the intercept and the slope
     */
    private static double[] regress(double[] xValues, double[] yValues, double intercept) {
        // Either array is null when the data source had no values or a log transform received
        // null.
        if (xValues == null || yValues == null) {
            return null;
        }

        // Sum of x
        double sumx = 0;
        // Sum of y
        double sumy = 0;
        // Sum of x * x
        double sumxx = 0;
        // Sum of x * y
        double sumxy = 0;

        int size = xValues.length;

        // yValues is indexed by the x count, so it must be at least as long as xValues.
        for (int i = 0; i < size; i++) {
            double x = xValues[i];
            double y = yValues[i];

            sumx += x;
            sumy += y;
            sumxx += Math.pow(x, 2);
            sumxy += x * y;
        }

        double slope;
        // NaN selects a free fit. For x = 1,2,3 and y = 2,4,6 the sums are n=3, Σx=6, Σy=12,
        // Σxx=14 and Σxy=28, so slope = (84-72)/(42-36) = 2 and intercept = 4 - 2·2 = 0.
        if (Double.isNaN(intercept)) {
            double meanX = sumx / size;
            double meanY = sumy / yValues.length;
            slope = (size * sumxy - sumx * sumy) /
            (size * sumxx - Math.pow(sumx, 2));
            intercept = meanY - slope * meanX;
        } else {
            // With the intercept c fixed, only the slope minimizes Σ(y-c-bx)². For x = 1,2, y =
            // 3,5 and c = 1: (13 - 1·3)/5 = 2, which gives y = 1 + 2x exactly.
            slope = (sumxy - intercept * sumx) / sumxx;
        }

        return new double[] { intercept, slope };
    }

    /**
     * Constructor
     * @param doc the chart document element
     * @param owner the parent node
     */
    public TrendlineChart(ChartDoc doc, ViewNode owner) {
        super(doc, owner);

        // The model's index selects this series in the data source. The grandparent node must be
        // the ChartSeriesController that owns that data.
        int index = ((IndexedValue) model).index;
        ChartSeriesController seriesController = (ChartSeriesController) parent.parent;
        DataSource dataSource = seriesController.dataModel;

        xValues = fetchValues((byte) 1, index, dataSource);
        yValues = fetchValues((byte) 0, index, dataSource);

        equation = "";

        byte trendlineDepth = getDepth().type;
        boolean isValidValues = true;

        // The exponential and power fits take ln y, so any y ≤ 0 skips fitting entirely. fittedX
        // then stays null, the equation stays empty, and the bounds keep their default zero.
        if (trendlineDepth == 1 ||
            trendlineDepth == 3) {
            int length = yValues == null ? 0 : yValues.length;

            for (int i = 0; i < length; i++) {
                if (yValues[i] <= 0) {
                    isValidValues = false;
                    break;
                }
            }
        }

        if (isValidValues) {
            switch (trendlineDepth) {
                case 0 :
                    int order = getDepth().order;
                    // The intercept is passed straight to regress, where NaN means it is fitted
                    // along with the slope.
                    baseValue = getDepth().intercept;

                    if (order == 1) {
                        coefficients = regress(xValues, yValues, baseValue);

                        // Two samples are enough to draw a straight line across the widened range.
                        double[] x = sampleX(xValues, 2);
                        double[] y = null;
                        if (x != null) {
                            y = new double[x.length];
                            for (int n = 0; n < x.length; n++) {
                                y[n] = coefficients[0] + coefficients[1] * x[n];
                            }
                        }
                        fittedX = x;
                        fittedY = y;
                        equation = buildEquation((byte) 0);
                    } else {
                        // The polynomial of the given order is solved through the normal equations
                        // (AᵀA)c = Aᵀy. These are stored in an augmented matrix with order+1 rows
                        // whose last column holds Aᵀy.
                        int n = xValues.length;

                        // ax = b, a simultaneous linear equation
                        double[][] a = new double[order + 1][order + 2];
                        double[] x = new double[order + 1];

                        int aLength = order + 1;
                        // get a A MATRIX
                        double[][] ax = new double[n][aLength];
                        for (int i = 0; i < xValues.length; i++) {
                            for (int m = 0; m < aLength; m++) {
                                if (m == 0) {
                                    ax[i][m] = 1;
                                } else {
                                    ax[i][m] = Math.pow(xValues[i], m);
                                }
                            }
                        }

                        // get A(t)*A
                        for (int row = 0; row <= order; row++) {
                            for (int col = 0; col <= order; col++) {
                                double imx = 0;

                                for (int i = 0; i < xValues.length; i++) {
                                    imx += ax[i][row] * ax[i][col];
                                }

                                a[row][col] = imx;
                            }
                        }

                        //get A(t)*YValues
                        for (int imx = 0; imx <= order; imx++) {
                            double my = 0;

                            for (int i = 0; i < xValues.length; i++) {
                                my += ax[i][imx] * yValues[i];
                            }

                            a[imx][aLength] = my;
                        }

                        // Gaussian elimination
                        for (int i = 0; i < order; i++) {
                            for (int row = i + 1; row <= order; row++) {
                                for (int col = i + 1; col <= order + 1; col++) {
                                    a[row][col] = a[row][col] - (a[i][col] / a[i][i]) * a[row][i];
                                }
                            }
                        }

                        // Back substitution
                        x[order] = a[order][order + 1] / a[order][order];

                        if (x[order] == Double.POSITIVE_INFINITY || x[order] == Double.NEGATIVE_INFINITY) {
                            x[order] = 0;
                        }

                        // Each lower coefficient subtracts the already known higher terms of its
                        // row and then divides by the pivot.
                        for (int i = order - 1; i >= 0; i--) {
                            double sum = 0;

                            for (int j = i + 1; j <= order; j++) {
                                sum += a[i][j] * x[j];
                            }

                            x[i] = (a[i][order + 1] - sum) / a[i][i];
                        }

                        // x[j] is the coefficient of x^j, so index 0 is the constant term.
                        coefficients = x;

                        fittedX = sampleX(xValues, sampleCount);

                        double[] y = null;
                        if (fittedX != null &&  x != null) {
                            y = new double[fittedX.length];
                            for (int i = 0; i < fittedX.length; i++) {
                                y[i] = 0;
                                for (int j = 0; j < x.length; j++) {
                                    // Each sample evaluates Σ x[j]·t^j directly.
                                    y[i] += x[j]*Math.pow(fittedX[i], j);
                                }
                            }
                        }
                        fittedY = y;

                        equation = buildEquation((byte) 0);
                    }

                    break;
                case 1 :
                    // The fit is ln y = ln a + b·x. A fixed intercept is mapped through Math.log,
                    // and a NaN setting stays NaN, so that case still fits freely.
                    baseValue = getDepth().intercept;
                    
                    coefficients = regress(xValues, logValues(yValues), Math.log(baseValue));
                    // This converts ln a back to a: data from y = 2e^(0.5x) regresses to about
                    // 0.693 and becomes 2.
                    coefficients[0] = Math.pow(Math.E, coefficients[0]);

                    fittedX = sampleX(xValues, sampleCount);
                    double[] y = null;
                    if (fittedX != null) {
                        y = new double[fittedX.length];
                        for (int i = 0; i < fittedX.length; i++) {
                            y[i] = coefficients[0] * Math.pow(Math.E, coefficients[1] * fittedX[i]);
                        }
                    }
                    fittedY = y;

                    equation = buildEquation((byte) 1);
                    break;
                case 2 :
                    // The fit is y = c + b·ln x, with the intercept always fitted. The samples
                    // come from the raw x range, and the log is applied to each sample.
                    double[] xVolues = logValues(xValues);
                    
                    coefficients = regress(xVolues, yValues, Double.NaN);

                    double[] m = sampleX(xValues, sampleCount);
                    double[] n = null;
                    if (m != null) {
                        n = new double[m.length];
                        for (int i = 0; i < m.length; i++) {
                            n[i] = coefficients[0] + coefficients[1] * Math.log(m[i]);
                        }
                    }
                    fittedX = m;
                    fittedY = n;

                    equation = buildEquation((byte) 2);
                    break;
                case 3 :
                    // The fit is ln y = ln a + b·ln x, and a is recovered the same way as in the
                    // exponential case.
                    double[] logX = logValues(xValues);
                    double[] logY = logValues(yValues);

                    coefficients = regress(logX, logY, Double.NaN);
                    coefficients[0] = Math.pow(Math.E, coefficients[0]);

                    double[] sampleX = sampleX(xValues, sampleCount);
                    double[] gitY = null;
                    if (sampleX != null) {
                        gitY = new double[sampleX.length];
                        for (int i = 0; i < sampleX.length; i++) {
                            // A zero a gives a flat zero line without evaluating the power.
                            if (coefficients[0] == 0) {
                                gitY[i] = 0;
                            } else {
                                gitY[i] = coefficients[0] * Math.pow(sampleX[i], coefficients[1]);
                            }
                        }
                    }

                    fittedX = sampleX;
                    fittedY = gitY;

                    equation = buildEquation((byte) 3);
                    break;
                case 4 :                    
                    // For a moving average, the order setting serves as the period only while it
                    // is at most n-1; otherwise the period is 2. Five points with period 3 give
                    // three averages.
                    order = getDepth().order;

                    // The period falls back to 2 when the order does not fit the data
                    int period = 2;
                    if (order <= xValues.length - 1) {
                        period = order;
                    }

                    // This is the number of full windows of `period` consecutive points.
                    int financialLength = xValues.length - period + 1;

                    double[] movingAverageX = new double[financialLength];
                    double[] movingAverageY = new double[financialLength];

                    // Each window ends at `last`, and its average is plotted at that point's x.
                    // For period 3 and index0 0, the value is (y[2]+y[1]+y[0])/3 at x[2].
                    for (int index0 = 0; index0 < financialLength; index0++) {
                        double sum = 0;
                        int last = period + index0 - 1;
                        for (int m1 = last; m1 > last - period; m1--) {
                            sum += (yValues[m1]);
                        }

                        movingAverageX[index0] = xValues[last];
                        movingAverageY[index0] = sum / period;
                    }

                    fittedX = movingAverageX;
                    fittedY = movingAverageY;
                    
                    // A moving average has no equation, so build() adds no label.
                    coefficients = null;
                    break;
                default : {
                    // Do nothing.
                }
            }
        }

        // The x range comes from the first and last fitted x. The y bounds come from a sorted
        // copy, because fitted y values are not ordered.
        if (fittedX != null && fittedX.length > 0) {
            this.minX = fittedX[0];
            this.maxX = fittedX[fittedX.length - 1];
            double[] arrayY = ChartMath.sortedCopy(fittedY);
            this.minY = arrayY[0];
            this.maxY = arrayY[arrayY.length - 1];
        }

        // The view is created last, once the fitted data and bounds are in place.
        this.view = new WallView(this);
    }

    /**
     * Gets the trendline settings
     */
    private LegendInfo getDepth() {
        // The trendline settings live in the legendInfo of the model's chart group.
        return ((IndexedValue) model).value.legendInfo;
    }

    /**
     * Initializes trendline label
     */
    @Override
    public final void build() {
        ChartGroup group = ((IndexedValue) model).value;
        // A missing legendInfo counts as not showing the equation.
        if (!(group.legendInfo != null ? group.legendInfo.showEquation : false)) {
            return;
        }

        ChartData cellRefs = group.context;
        // The first label whose row matches this group's cell index becomes the equation label.
        int trendlineIndex = cellRefs.getCellIndex(group);
        java.util.ArrayList labelList = cellRefs.cellRefs.textItems;
        ChartLabel trendlineLabel = null;
        for (int i = 0; i < labelList.size(); i++) {
            ChartLabel label = (ChartLabel) labelList.get(i);
            if (label.matchesRow(trendlineIndex)) {
                trendlineLabel = label;
                break;
            }
        }

        if (trendlineLabel != null && !equation.equals("")) {
            // For exponential and power fits, the characters after the "e" or "x" get their own
            // font run so the exponent can be styled.
            if (getDepth().type == 1 ||
                getDepth().type == 3) {
                StringRun[] richText = trendlineLabel.richText;

                if (richText == null) {
                    // The base font is looked up at the label's resolved index. A variant copying
                    // its name, size, color and underline with different flags is appended, and
                    // its new table index is used for the second run.
                    ObjectTable fontTable = getChartView().getFormat();
                    CellFont font = (CellFont) fontTable.get(ChartLabel.resolveSize(trendlineLabel));

                    int povIndex = fontTable.add(
                        new CellFont(font.name, font.size, font.color, false, false,
                        font.getUnderline(), false, true, false));

                    int eIndex;
                    if (getDepth().type == 1) {
                        // In "y = 2e 0.5x" the 'e' is at index 5, so the second run starts at 6.
                        // formatNumber writes its exponent marker as capital "E", so it does not
                        // interfere with this search.
                        eIndex = equation.indexOf("e");
                    }  else {
                        eIndex = equation.indexOf("x");
                    }

                    trendlineLabel.richText = new StringRun[] {
                        new StringRun((short) 0, ChartLabel.resolveSize(trendlineLabel)),
                        new StringRun((short) (eIndex + 1), (short) povIndex)
                    };
                } else if (richText.length > 2) {
                    StringRun r0 = richText[0];
                    StringRun r1 = richText[1];

                    trendlineLabel.richText = new StringRun[] {
                        new StringRun(r0.charIndex, r0.formatIndex), new StringRun(r1.charIndex, r1.formatIndex)
                    };
                }
            }

            // The label is built before it is attached. It shows this object's equation through
            // getAbsoluteLocation.
            TextCtrl labelController = new TrendlineLabel(trendlineLabel, this);
            labelController.build();
            addChild(labelController);
        }
    }
}
