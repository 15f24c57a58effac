package com.tf.cvchart.view.ctrl.render;

import java.util.ArrayList;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.view.ctrl.Chart3dCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;
import com.tf.cvchart.view.ctrl.data.DataSource;

/**
 * 3D shape의 polygons들을 그리는 ChartRenderer 클래스.
 */
public class Shape3DRenderer
	extends ChartRenderer {
	
	/** shape의 세그먼트 개수. */
	protected int segments = 4;
	
	/** baseIndex 기본값. */
	protected int baseIndex = 0;
	
	/** Shape그리기를 위한  polygon들. */
	public PointSet3D[][] polygons;
	//******************************************************
	// CONSTRUCTOR
	//******************************************************
	
	/**
	 * Shape3DRenderer를 생성한다.
	 * 
	 * @param chartView the plot area node.
	 */
	public Shape3DRenderer(PlotAreaNode chartView) {
		super(chartView);
	}
	
	//******************************************************
	// RENDER
	//******************************************************
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void renderChart() {
		// Order matters. This call allocates the row arrays that fillPolygons writes into, and
		// subclasses set segments here before any polygon is sized. sortEntries then needs the
		// filled polygons.
		findMaxValue();
		fillPolygons();
		sortEntries();
	}
	
	/** polygon들로 shape들을 만든다. */
	public void buildShapes() {
		SurfaceTileBuilder.addScatterTiles(this);
	}
	
	/**
	 * 전체 데이터를 돌면서 polygon들을 생성하고 <br>
	 * visibility및 좌표를 설정한다.
	 */
	public void fillPolygons() {
		DataSource data = getChartModel().dataModel;
		int rowCount = getRowCount();
		int cols = getColumnCount();
		
		// data loop
		for (int i = 0; i < rowCount; i++) {
			// row hidden
			if (data.isEmptyRow(i)) {
				// Hidden rows have no polygon array because findMaxValue leaves them null, so they
				// must be skipped here too.
				continue;
			}
			
			// For each cell: allocate, then set visibility, which writes into the new polygon,
			// then lay out coordinates. Any other order reads a null polygon.
			for (int j = 0; j < cols; j++) {
				// cell hidden
				if (data.isNull(i, j)) {
					// Empty cells keep a null polygon, so later passes must tolerate null entries.
					continue;
				}
				
				// polygon 생성
				allocatePolygon(i, j);
	            
				// set visible
				setVisible(i, j);
				
				// draw polygon
				drawCell(i, j);				
			}
		}
	}
	
	/**
	 * i와 j에 polygon을 생성한다.
	 * 
	 * @param i i
	 * @param j j
	 */
	public void allocatePolygon(int i, int j) {
		// The default size is eight points. Subclasses size polygons by their own layout.
		polygons[i][j] = new PointSet3D(8);
	}
	
	/**
	 * i와 j에 polygon의 좌표를 할당한다. <br>
	 * 원형 차트의 경우 <code>layoutSide</code> <br>
	 * 원형 차트가 아닐 경우 <code>layoutFace</code> 메소드를 호출한다.
	 * 
	 * @param i i
	 * @param j j
	 */
	public void drawCell(int i, int j) {
		if (isPolarChart()) {
			layoutSide(i, j);
		} else {
			layoutFace(i, j);
		}
	}
	
	/**
	 * 원형 차트일 경우 {@link ChartConstants#sideFaceGroupB} 반환 <br>
	 * 원형 차트가 아닐 경우 {@link ChartConstants#sideFaceGroupA} 반환
	 */
	public int[][] getAngleTable() {
		return (isPolarChart()) ? ChartConstants.sideFaceGroupB
			: ChartConstants.sideFaceGroupA;
	}
	
	/**
	 * 원형 차트인지 아닌지 반환.
	 * 
	 * @return 원형 차트인지 아닌지에 대한 boolean 값
	 */
	public final boolean isPolarChart() {
		return getChartDocument().isStacked();
	}

	//******************************************************
	// SORT 
	//******************************************************
	/** shape들을 만들고 자식 노드들을 Z-order에 따라 정렬한다. */
	public final void sortEntries() {
		// Nothing is built or sorted when no rows were allocated.
		if (polygons == null || polygons.length == 0) {
			return;
		}
		
		buildShapes();

		// Children are depth-sorted only in these cases. Otherwise they keep the order in which
		// buildShapes added them.
		if (hasNegative() || getChartModel().hasErrorValues() || isAutoScale()) {
			quickSort(0, owner.size() - 1);
		}
	}

	/** Chart entry의 깊이비교 */
	private byte compareEntries(Chart3dCtrl entry1, Chart3dCtrl entry2) {
		// Entries are ordered by ascending depth. Equal depths fall back to series index, inverted
		// when the series label is reversed.
		float depth1 = entry1.depth;
		float depth2 = entry2.depth;

		if (depth1 > depth2) {
			return 1;
		} else if (depth1 < depth2) {
			return -1;
		} 

		int series1 = entry1.seriesIndex;
		int series2 = entry2.seriesIndex;
		
		if (series1 > series2) {
			return isReversed() ? (byte) -1 : 1;
		} else if (series1 < series2) {
			return isReversed() ? (byte) 1 : -1;
		} 

		return 0;
	}

	private Chart3dCtrl entryAt(int index) {
		return (Chart3dCtrl) owner.getChildren().get(index);
	}

	/** 자식노드들을 정렬한다. */
	private void quickSort(int l, int r) {
		while (owner.size() != 0) {
			// The pivot is held as an entry, not an index, so the swaps below never move it. The
			// left part recurses and the right part continues in this loop.
			Chart3dCtrl pe = entryAt((l + r) / 2);
			int i = l;
			int j = r;
			
			while (i <= j) {
				while (compareEntries(entryAt(i), pe) < 0) {
					i++;
				}

				while (compareEntries(entryAt(j), pe) > 0) {
					j--;
				}

				if (i < j) {
					Chart3dCtrl pe2 = entryAt(i);
					ArrayList<ViewNode> list = owner.getChildren();
					list.set(i, entryAt(j));
					list.set(j, pe2);
					i++;
					j--;
				} else if (i == j) {
					// When the indices meet, both step past the pivot so the partition loop ends.
					i++;
					j--;
				}
			}

			if (l < j) {
				quickSort(l, j);
			}

			// The right part has at most one element left, so it is already ordered.
			if (i >= r) {
				return;
			}

			l = i;
		}
	}

	//******************************************************
	// VISIBILITY
	//******************************************************
	/**
	 * 숨겨지지 않은 행마다 polygon 배열을 생성한다.
	 */
	public void findMaxValue() {
		// This only allocates: one column array per visible row, and null for hidden rows.
		polygons = new PointSet3D[getRowCount()][];
		DataSource data = getChartModel().dataModel;
		
		for (int i = 0; i < polygons.length; i++) {
			if (data.isEmptyRow(i)) {
				continue;
			}
			polygons[i] = new PointSet3D[getColumnCount()];
		}
	}
	
	/**
	 * i와 j의 visibility를 설정한다. <br>
	 * 좌표가 최대 좌표 이상일 경우 visible 값을 true로 설정한다.
	 * 
	 * @param i i
	 * @param j j
	 */
	public void setVisible(int i, int j) {
		boolean visible = true;
		if (getChartDocument().isStacked()) {
			// Polar charts test x and others test y. A cell is visible when its coordinate is at
			// or beyond the max point on that axis.
			visible = getCell(i, j).x >= getMaxPoint().x;
		} else {
			visible = getCell(i, j).y >= getMaxPoint().y;
		}
		
		polygons[i][j].visibleX = visible;
	}
	
	//******************************************************
	// DRAW
	//******************************************************
	/**
	 * i와 j좌표의 측면을 그린다.
	 * 
	 * @param i i
	 * @param j j
	 */
	public void layoutSide(int i, int j) {}
	
	/**
	 * i와 j좌표의 면을 그린다.
	 * 
	 * @param i i
	 * @param j j
	 */
	public void layoutFace(int i, int j) {}
	
	//******************************************************
	// GETTERS & SETTERS
	//******************************************************	
	/**
	 * i와 j에 해당하는 좌표를 반환.
	 * 
	 * @param i i
	 * @param j j
	 * @return PlotPoint3D
	 */
	public final PlotPoint3D getCoordinate(int i, int j) {
		// Cells must hold PlotPoint3D values; anything else throws ClassCastException.
		return (PlotPoint3D) cells[i][j];
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final DataSource getDataSet() {
		return getChartModel().dataModel;
	}
	
	private boolean isReversed() {
		return ((ChartSeries3) getChartModel().parent.model).getLabel((byte) 1).seriesProps.reversed;
	}
	
	/**
	 * auto scale 값 반환.
	 * 
	 * @return auto scale 값
	 */
	public final boolean isAutoScale() {
		return getChartModel().dataModel.isAutoScale();
	}
	
	/**
	 * 음수값이 있는지 여부 반환.
	 * 
	 * @return 음수가 있는지 여부
	 */
	public final boolean hasNegative() {
		return getChartModel().dataModel.hasNegative();
	}
		
	/** {@inheritDoc} */
	public byte getZOrder() {
		return 100;
	}
}
