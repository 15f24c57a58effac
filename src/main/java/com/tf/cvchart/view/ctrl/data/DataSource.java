package com.tf.cvchart.view.ctrl.data;

import java.util.ArrayList;

/**
 * The plotted numbers of one chart group: per series one array each of values (kind 0), X
 * positions (kind 1) and bubble sizes (kind 2), added in series order. A null entry is a missing
 * point. update() computes the extents once every series is added.
 */
public final class DataSource {
    /** 1 bar-like type (stacked), 2 percent-stacked (the chart type's hasMarkers), 4 bar type, 8 radial labels, 0x10 smoothed, 0x20 ticks on the top axis */
    public byte flags;
    /** bubble size options copied from the chart type */
    public short typeOption;
    public double scale = 1.0;
    public boolean primaryMode;
    /** Per point the series that ends its positive and its negative stack; set by update(). */
    public IndexMap indexMap;

    private final ArrayList<Double[]>[] data;
    private final double[] minimum = new double[3];
    private final double[] maximum = new double[3];

    @SuppressWarnings("unchecked")
    public DataSource(int seriesCount) {
        data = new ArrayList[3];
        for (int kind = 0; kind < 3; kind++) {
            data[kind] = new ArrayList<Double[]>(seriesCount);
        }
    }

    public void addValues(byte kind, Double[] values) {
        data[kind].add(values);
    }

    /**
     * Computes the smallest and largest value of each kind over all series; a kind without any
     * value has the extent 0 to 0.
     */
    public void update() {
        for (int kind = 0; kind < 3; kind++) {
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            for (int s = 0; s < data[kind].size(); s++) {
                // a stacked chart (flag 1) plots its values summed over the series below
                Double[] values = getValues((byte) kind, s, kind == 0 && (flags & 1) != 0);
                if (values == null) {
                    continue;
                }
                for (Double v : values) {
                    if (v != null && !v.isNaN()) {
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
            }
            minimum[kind] = min == Double.POSITIVE_INFINITY ? 0 : min;
            maximum[kind] = max == Double.NEGATIVE_INFINITY ? 0 : max;
        }
        indexMap = new IndexMap(getPointCount());
        for (int point = 0; point < indexMap.primaryIndices.length; point++) {
            for (int s = 0; s < getSeriesCount(); s++) {
                Double v = getValue((byte) 0, s, point);
                if (v != null && v >= 0) {
                    indexMap.primaryIndices[point] = s;
                } else if (v != null) {
                    indexMap.secondaryIndices[point] = s;
                }
            }
        }
    }

    public int getSeriesCount() {
        return data[0].size();
    }

    /** The number of points of the longest series. */
    public int getPointCount() {
        int count = 0;
        for (int i = 0; i < data[0].size(); i++) {
            count = Math.max(count, getPointCount(i));
        }
        return count;
    }

    public int getPointCount(int series) {
        Double[] values = data[0].get(series);
        return values == null ? 0 : values.length;
    }

    public Double[] getValues(byte kind, int series) {
        return series < data[kind].size() ? data[kind].get(series) : null;
    }

    /**
     * With cumulative set, each point holds the sum of this and all earlier series (stacked
     * charts), as a share of the point's total on a percent-stacked one; missing points count as 0.
     */
    public Double[] getValues(byte kind, int series, boolean cumulative) {
        Double[] values = getValues(kind, series);
        if (!cumulative || values == null) {
            return values;
        }
        Double[] sums = new Double[values.length];
        for (int p = 0; p < values.length; p++) {
            sums[p] = getValue(kind, series, p, true);
        }
        return sums;
    }

    public Double getValue(byte kind, int series, int point) {
        Double[] values = getValues(kind, series);
        return values == null || point < 0 || point >= values.length ? null : values[point];
    }

    public Double getValue(byte kind, int series, int point, boolean cumulative) {
        if (!cumulative) {
            return getValue(kind, series, point);
        }
        Double own = getValue(kind, series, point);
        if (own == null) {
            return null;
        }
        double sum = 0;
        for (int s = 0; s <= series; s++) {
            Double v = getValue(kind, s, point);
            if (v != null) {
                sum += v;
            }
        }
        return getShare(point, sum);
    }

    /** A stacked point's base: its summed top less its own value (its share on a percent-stacked chart). */
    public Double getErrorValue(int series, int point) {
        Double top = getValue((byte) 0, series, point, true);
        return top == null ? null : top - getShare(point, getValue((byte) 0, series, point));
    }

    /** On a percent-stacked chart (flag 2) a value's share, in percent, of the point's total; else the value. */
    public double getShare(int point, double value) {
        double total = getPositiveSum(point) - getNegativeSum(point);
        return (flags & 2) != 0 && total != 0 ? value * 100 / total : value;
    }

    /** The sum of the values of one series, missing points left out. */
    public double getTotal(int series) {
        double total = 0;
        Double[] values = getValues((byte) 0, series);
        if (values != null) {
            for (Double v : values) {
                if (v != null) {
                    total += v;
                }
            }
        }
        return total;
    }

    public double getMinimum(byte kind) {
        return minimum[kind];
    }

    public double getMaximum(byte kind) {
        return maximum[kind];
    }

    /** The smallest value of all series at one point (the low end of a high-low line). */
    public double getRangeStart(int point) {
        double min = Double.POSITIVE_INFINITY;
        for (int s = 0; s < getSeriesCount(); s++) {
            Double v = getValue((byte) 0, s, point);
            if (v != null) {
                min = Math.min(min, v);
            }
        }
        return min == Double.POSITIVE_INFINITY ? 0 : min;
    }

    /** The largest value of all series at one point (the high end of a high-low line). */
    public double getRangeEnd(int point) {
        double max = Double.NEGATIVE_INFINITY;
        for (int s = 0; s < getSeriesCount(); s++) {
            Double v = getValue((byte) 0, s, point);
            if (v != null) {
                max = Math.max(max, v);
            }
        }
        return max == Double.NEGATIVE_INFINITY ? 0 : max;
    }

    /** True when the point has no value. */
    public boolean isNull(int series, int point) {
        return getValue((byte) 0, series, point) == null;
    }

    /** True when the series has no value at any point; such a series is not drawn. */
    public boolean isEmptyRow(int series) {
        Double[] values = getValues((byte) 0, series);
        if (values != null) {
            for (Double v : values) {
                if (v != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when no series has a value. */
    public boolean isEmpty() {
        for (int s = 0; s < getSeriesCount(); s++) {
            if (!isEmptyRow(s)) {
                return false;
            }
        }
        return true;
    }

    /** The sum of the positive values of all series at one point (the top of a stacked column). */
    public double getPositiveSum(int point) {
        double sum = 0;
        for (int s = 0; s < getSeriesCount(); s++) {
            Double v = getValue((byte) 0, s, point);
            if (v != null && v > 0) {
                sum += v;
            }
        }
        return sum;
    }

    /** The sum of the negative values of all series at one point (the bottom of a stacked column). */
    public double getNegativeSum(int point) {
        double sum = 0;
        for (int s = 0; s < getSeriesCount(); s++) {
            Double v = getValue((byte) 0, s, point);
            if (v != null && v < 0) {
                sum += v;
            }
        }
        return sum;
    }

    /** True once update() has found the stack ends. */
    public boolean hasIndices() {
        return indexMap != null;
    }

    /** True when a value is below zero. */
    public boolean hasNegative() {
        return getMinimum((byte) 0) < 0;
    }

    /** True for a bar chart group (flag 4), whose 3D shapes are sorted by depth. */
    public boolean isAutoScale() {
        return (flags & 4) != 0;
    }

    /** The last series with a value of each sign at each point, -1 for none. */
    public static final class IndexMap {
        public final int[] primaryIndices;
        public final int[] secondaryIndices;

        IndexMap(int pointCount) {
            primaryIndices = new int[pointCount];
            secondaryIndices = new int[pointCount];
            java.util.Arrays.fill(primaryIndices, -1);
            java.util.Arrays.fill(secondaryIndices, -1);
        }
    }
}
