package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * The state the chart part's tag actions share while one chart is read: which chart group (axis
 * group, 0 primary, 1 secondary) and chart format the current chart-type element writes into, the
 * axis ids seen and the group/format each belongs to, the current axis and series, per-group axis
 * positions and crossings, the 3-D view values and the manual layout of the element being read.
 */
public class AxisInformation {

    private final DrawingMLChartImporter importer;

    /** Axis group the current chart-type element and its axes go to. */
    public short currentChartGroupIndex;
    /** Index of the current chart format within its group. */
    public short currentChartFormatIndex;
    /** Number of chart-type elements closed so far. */
    public short chartOrder;
    /** Type code of the current chart-type element (0 bar, 2 line, 6 pie, 8 scatter, 10 surface, ...). */
    public byte currentChartType;

    /** Index of the current series (ser) and of the current data point (dPt) in it. */
    public short currentIdx;
    public short currentDataIdx;
    public int errorbarCount;
    public short formatIndex;

    public boolean isPivot;
    public boolean is3d;
    public boolean chartLineVisible;
    public boolean chartMarkerVisible = true;
    public boolean chartLineSmooth;
    public boolean isBarDirectionX;
    public boolean isErrBarDirectionX;
    public boolean isDLblShowLegendKey;
    public boolean isDLblsShowLegendKey;
    public short upDownBarGap;

    /** The axis being read and its id. */
    public ChartSeries currentAxisDoc;
    public int currentAxisId;
    /** Axis id to the group and the format of the chart-type element that named it first. */
    public Hashtable<Integer, Short> axIdChartGroupTable = new Hashtable<Integer, Short>();
    public Hashtable<Integer, Short> axIdChartFormatTable = new Hashtable<Integer, Short>();
    /** crosses / crossesAt of an axis id, and the id an axis crosses. */
    public HashMap<Integer, Object> axisCrossValueMap = new HashMap<Integer, Object>();
    public HashMap<ChartSeries, Integer> axisCrossAxIdMap = new HashMap<ChartSeries, Integer>();
    /** Per group: axPosition letters and "crosses at maximum" of axis 0 and 1, crossBetween. */
    public char[][] axPosition = new char[2][2];
    public boolean[][] isAxisAtMaximum = new boolean[2][2];
    public boolean[] isAxisCrossBetween = new boolean[2];

    /** Series whose labels were switched on by a dLbl/dLbls element. */
    public HashSet<Integer> labelFlagSet = new HashSet<Integer>();
    /** Trend lines whose equation is displayed, by trend line index. */
    public ArrayList<Integer> trendlineEquation = new ArrayList<Integer>();

    /** view3D values, each with the flag saying it was given. */
    public short rotX, rotY, perspective, hPercent, depthPercent, gap3d;
    public boolean isRotX, isRotY, isPerspective, isHPercent, isDepthPercent, isGap3d, isRAngAx;
    public boolean rAngAx;

    /** manualLayout of the element being read. */
    public String layoutTarget;
    public boolean isXEdge, isYEdge, isWEdge, isHEdge;
    public double x, y, w, h;

    public AxisInformation(DrawingMLChartImporter importer) {
        this.importer = importer;
    }

    /**
     * Starts a chart-type element of the given type: the first one goes to group 0, later ones to
     * group 1 (the secondary axes; axId moves them back to group 0 when they share its axes). The
     * group is created when missing, and the format index is the one the element's chart format
     * gets when it is added to the group.
     * barDir (the bar element's direction, else null) is applied by the caller.
     */
    public void setChartGroupFormatIndex(byte chartType, String barDir) {
        currentChartType = chartType;
        ChartData doc = importer.chartDoc;
        int group = chartOrder == 0 ? 0 : 1;
        while (doc.seriesList.size() <= group) {
            importer.addNewChartGroup();
        }
        currentChartGroupIndex = (short) group;
        currentChartFormatIndex = (short) doc.getSeries(group).items.size();
    }

    /** Records that the axis id belongs to the current group and chart format. */
    public void registerAxId(int id) {
        axIdChartGroupTable.put(Integer.valueOf(id), Short.valueOf(currentChartGroupIndex));
        axIdChartFormatTable.put(Integer.valueOf(id), Short.valueOf(currentChartFormatIndex));
    }

    /** Clears the manual layout values before a manualLayout element is read. */
    public void initializeLayout() {
        layoutTarget = null;
        isXEdge = isYEdge = isWEdge = isHEdge = false;
        x = y = w = h = 0;
    }
}
