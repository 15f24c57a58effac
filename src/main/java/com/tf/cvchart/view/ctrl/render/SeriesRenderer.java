/*
 * Renders stacked series column by column. renderChart records, for each column, which indexed
 * series sit first and second and whether its positive and negative stacks fit the value axis.
 * fillPolygons then builds a shape for each drawable row, and sortEntries follows. Each row is
 * linked to the previous row on the same sign side, which subclasses receive as frontFace, and
 * quickSort later looks faces up in the recorded entries.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointArray;
import com.tf.cvchart.view.ctrl.chart3d.FaceInfo;
import com.tf.cvchart.view.ctrl.data.DataSource;

public class SeriesRenderer extends Shape3DRenderer {

	/**
	 * Starting side index for each column in fillPolygons and the face that entryAt matches; -1
	 * means none.
	 */
	protected int activeIndex = -1;
	protected PointArray chart3DData;

	public SeriesRenderer(PlotAreaNode owner) {
		super(owner);
	}

	public void renderFlatShape(int n, int i, int j) {
	}

	public final boolean entryAt(int face) {
		return face == activeIndex;
	}

	/**
	 * Returns the positive-side flag when face is the column's primary index, the negative-side
	 * flag for its secondary index, and -1 otherwise.
	 */
	public final byte quickSort(int face, int vertex) {
		FaceInfo entry = chart3DData.entries[vertex];

		if (face == entry.firstIndex) {
			return entry.firstFace;
		} else if (face == entry.secondIndex) {
			return entry.secondFace;
		} else {
			return -1;
		}
	}

	@Override
	public final byte getZOrder() {
		return 101;
	}

	@Override
	public final void renderChart() {
		findMaxValue();

		chart3DData = new PointArray(getColumnCount());
		DataSource dataSource = getDataSet();

		for (int i = 0; i < getColumnCount(); ++i) {
			for (int j = 0; j < getRowCount(); ++j) {
				if (dataSource.getValues((byte) 0, j) != null) {
					dataSource.getValue((byte) 0, j, i, false);
				}
			}

			// Without an index map both indices are -1.
			chart3DData.entries[i].firstIndex = dataSource.hasIndices() ? dataSource.indexMap.primaryIndices[i] : -1;
			chart3DData.entries[i].secondIndex = dataSource.hasIndices() ? dataSource.indexMap.secondaryIndices[i] : -1;

			byte firstFace = computeVisibility(i, true);
			byte secondFace = computeVisibility(i, false);

			// A column with no positive total, or no negative total, gets -1 for that side.
			if (dataSource.getPositiveSum(i) <= 0) {
				firstFace = -1;
			}

			if (dataSource.getNegativeSum(i) >= 0) {
				secondFace = -1;
			}

			chart3DData.entries[i].firstFace = firstFace;
			chart3DData.entries[i].secondFace = secondFace;
		}

		// create polygons accordingly
		fillPolygons();

		sortEntries();
	}

	/**
	 * Gives 1 when the column's stack on one side fits: the positive side is compared with the
	 * value axis maximum and the data minimum, the negative side with the axis minimum and the
	 * data maximum.
	 */
	private byte computeVisibility(int seriesIndex, boolean ifPositive) {
		if (ifPositive) {
			double threshold = Math.abs(getAxisSet().getAxisView((byte) 1).axisMax);
			double allowance = Math.abs(getDataSet().getMinimum((byte) 0));
			double totalSum = Math.abs(getDataSet().getPositiveSum(seriesIndex));

			return isVisibleRange(threshold, totalSum, allowance) ? (byte) 1 : (byte) 0;
		} else {
			double threshold = Math.abs(getAxisSet().getAxisView((byte) 1).axisMin);
			double allowance = Math.abs(getDataSet().getMaximum((byte) 0));
			double totalSum = Math.abs(getDataSet().getNegativeSum(seriesIndex));

			return isVisibleRange(threshold, totalSum, allowance) ? (byte) 1 : (byte) 0;
		}
	}

	/**
	 * True when totalSum does not exceed the axis bound and, if the data has negatives, is not
	 * below totalRange; with bound 100, sum 80 and data minimum -20 the stack is visible, while a
	 * sum of 120 is not.
	 */
	private boolean isVisibleRange(double yAxis, double totalSum, double totalRange) {
		boolean range = hasNegative();
		return !(totalSum > yAxis) && (!range || !(totalSum < totalRange));
	}

	@Override
	public final void fillPolygons() {
		int rowCount = getRowCount();
		int columnCount = getColumnCount();

		DataSource dataSource = getDataSet();
		boolean seriesOverlap = getChartModel().isSeriesOverlap();
		for (int col = 0; col < columnCount; ++col) {
			int firstFace = activeIndex;
			int secondFace = firstFace;
			for (int row = 0; row < rowCount; ++row) {
				// Rows without a polygon array are skipped, as are rows holding a single value
				// when series overlap.
				if (polygons[row] != null && (!seriesOverlap || dataSource.getValues((byte) 0, row, false).length != 1)) {
					double value = getDataSet().getValue((byte) 0, row, col);

					boolean bool = getAxisSet().getAxisView((byte) 1).isLabelShown();

					int tmp;
					// The sign test flips when the value axis shows labels; tmp keeps the previous
					// row on the same side, or -1 for the column's first.
					if (bool ? (value < 0) : (value >= 0)) {
						tmp = firstFace;
						firstFace = row;
					} else {
						tmp = secondFace;
						secondFace = row;
					}

					allocatePolygon(row, col);
					setVisible(row, col);
					renderShape(row, col, tmp);
				}
			}
		}
	}

	@Override
	public final void setVisible(int n, int i) {
		double crossAt = getAxisSet().getAxisView((byte) 1).getCrossAt();
		double value = getDataSet().getValue((byte) 0, n, i);

		// A value equal to the cross counts as visible, while cross 0 and value -3 give false.
		boolean visibleX = value >= crossAt;

		polygons[n][i].visibleX = visibleX;
	}

	/**
	 * Polar charts build 3D shapes and others flat ones; both methods are empty here and filled in
	 * by subclasses.
	 */
	public void renderShape(int n, int i, int j) {
		if (isPolarChart()) {
			renderShape3D(n, i, j);
		} else {
			renderFlatShape(n, i, j);
		}
	}

	public void renderShape3D(int n, int i, int j) {
	}

	/**
	 * True when row is no row of the chart, as the -1 that fillPolygons hands on for a column's
	 * first stacked shape.
	 */
	public final boolean isOutOfRange(int row) {
		return row < 0 || row >= getRowCount();
	}

	/**
	 * The cell type of a data point: 1 when it is empty (it gets a polygon of the centre point
	 * only, drawn as a flat top), else 0.
	 */
	public final int getShapeType(int row, int col) {
		return getDataSet().isNull(row, col) ? 1 : 0;
	}
}
