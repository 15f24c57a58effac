/*
 * Turns the 3D point sets that renderers keep in their polygons grid into Chart3dCtrl and PieCtrl
 * tiles. Each tile's outline comes from projecting chosen vertices to the screen and joining them
 * into a GeneralPath, and its depth value is the average transformed z of some of those vertices.
 * Most faces are first tested by the screen winding of three vertices against the point set's
 * visibleX flag, and faces that match are dropped. The public add methods walk a renderer's grid
 * cell by cell, call the private builders in a fixed order, and append each result to
 * renderer.owner.getChildren(), so tiles land in that list in loop order. All methods are static
 * and keep no state between calls.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.Chart3dCtrl;
import com.tf.cvchart.view.ctrl.PieCtrl;
import com.tf.cvchart.view.ctrl.chart3d.FaceModel;
import com.tf.cvchart.view.ctrl.chart3d.IndexPair;
import com.tf.cvchart.view.ctrl.chart3d.IntArrayList;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.chart3d.Projection3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

import juvu.awt.Shape;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

import java.util.ArrayList;

/**
 * Builds the projected tiles that make up the shapes of 3D charts.
 */
public final class SurfaceTileBuilder {

	/**
	 * Returns the mean transformed z of the listed vertices, or 0 when verts is null or empty,
	 * which avoids dividing by zero. Example: projected z values 2, 4 and 9 give 15 / 3 = 5.
	 */
	private static float averageValue(int[] verts, PointSet3D poly, Shape3DRenderer shape) {
		float sum = 0;
		if (verts == null || verts.length == 0) return sum;
		Projection3D proj = shape.getCoordinateSpace().projection;
		for (int i = 0; i < verts.length; i++) {
			PlotPoint3D projected = proj.transform(poly.getPoint(verts[i]));
			sum = (float) (sum + projected.z);
		}
		return sum / verts.length;
	}

	/**
	 * Projects each listed vertex in the given order: the first one starts the subpath and each
	 * later one adds a straight edge. Example: verts {0, 1, 2, 3} outline a quad through those
	 * four points. The outline is closed back to the first vertex.
	 */
	private static Shape createPolygonPath(int[] verts, PointSet3D poly, Shape3DRenderer shape) {
		Projection3D proj = shape.getCoordinateSpace().projection;
		GeneralPath gp = new GeneralPath();
		Point2D[] pts = new Point2D[verts.length];
		for (int i = 0; i < verts.length; i++) {
			pts[i] = proj.projectToScreen(poly.getPoint(verts[i]));
			// getCurrentPoint is null only until the first moveTo, so only the first vertex opens
			// the subpath.
			if (gp.getCurrentPoint() == null)
				gp.moveTo((float) pts[i].getX(), (float) pts[i].getY());
			else
				gp.lineTo((float) pts[i].getX(), (float) pts[i].getY());
		}
		gp.closePath();
		return gp;
	}

	/**
	 * Same outline as createPolygonPath, but it goes through every point of poly in stored order
	 * instead of a chosen index list.
	 */
	private static Shape createPolygon(PointSet3D poly, Shape3DRenderer shape) {
		Projection3D proj = shape.getCoordinateSpace().projection;
		GeneralPath gp = new GeneralPath();
		Point2D[] pts = new Point2D[poly.getPointCount()];
		for (int i = 0; i < poly.getPointCount(); i++) {
			pts[i] = proj.projectToScreen(poly.getPoint(i));
			if (gp.getCurrentPoint() == null)
				gp.moveTo((float) pts[i].getX(), (float) pts[i].getY());
			else
				gp.lineTo((float) pts[i].getX(), (float) pts[i].getY());
		}
		gp.closePath();
		return gp;
	}

	/**
	 * Binds the tile to the data point at (row, col). Callers pass col -1 for tiles that belong to
	 * a whole row or run. Depth is the plain average over all listed vertices.
	 */
	public static Chart3dCtrl createTile(int row, int col, PointSet3D poly, int[] verts, Shape3DRenderer shape, byte type) {
		Chart3dCtrl tile = new Chart3dCtrl(shape.getChartModel().getDataPoint(row, col), shape.owner);
		Shape gp = createPolygonPath(verts, poly, shape);
		tile.setDepthParams(row, col, gp, averageValue(verts, poly, shape), type, shape.getCoordinateSpace().projection);
		return tile;
	}

	/**
	 * Like createTile, but reads the polygon from shape.polygons[row][col] and averages the depth
	 * over a sample of at most five vertices instead of all of them.
	 */
	private static Chart3dCtrl createTileWithPolygon(int row, int col, int[] verts, Shape3DRenderer shape, byte type) {
		PointSet3D poly = shape.polygons[row][col];
		Chart3dCtrl tile = new Chart3dCtrl(shape.getChartModel().getDataPoint(row, col), shape.owner);
		Shape gp = createPolygonPath(verts, poly, shape);
		// Averages the depth of at most five vertices spread over the outline
		float avgZ;
		if (verts != null && verts.length != 0) {
			Projection3D proj = shape.getCoordinateSpace().projection;
			// The sample positions are 0, step, 2·step, 3·step and 4·step. Example: 9 vertices
			// give step 2, so vertices 0, 2, 4, 6 and 8 are read.
			int step = (verts.length - 1) / 4;
			int count = 0;
			float sum = 0;
			for (; count < verts.length; count++) {
				sum = (float) (sum + proj.transform(poly.getPoint(verts[count * step])).z);
				// The break comes after the fifth sample is added, while count is still 4. The
				// count++ below then makes it 5, so for at least five vertices the divisor is
				// five.
				if (count > 3) {
					break;
				}
			}
			if (count != 0) {
				count++;
				avgZ = sum / count;
			} else {
				avgZ = 0;
			}
		} else {
			avgZ = 0;
		}
		tile.setDepthParams(row, col, gp, avgZ, type, shape.getCoordinateSpace().projection);
		return tile;
	}

	/**
	 * Here the first index is the column. Returns true when that slot is null or all of its
	 * entries are null, and also when it is an empty array.
	 */
	public static boolean isColumnEmpty(PointSet3D[][] grid, int col) {
		if (grid[col] == null) return true;
		for (int row = 0; row < grid[col].length; row++) {
			if (grid[col][row] != null) return false;
		}
		return true;
	}

	/**
	 * Computes the effective row count by dropping trailing rows that are empty or hold a single
	 * value, then returns no tiles for the faces hidden between neighbours.
	 */
	private static ArrayList<Chart3dCtrl> buildFaceTiles(int row, PointSet3D[] points, Shape3DRenderer shape, byte type) {
		int rowCount = shape.getRowCount();
		// Works back from the last row and stops at the first row that has more than one value.
		for (int i = rowCount - 1; i >= 0; i--) {
			if (shape.getDataSet().isEmptyRow(i) || shape.getDataSet().getValues((byte) 0, i, false).length == 1) {
				rowCount--;
			} else {
				break;
			}
		}
		// Because && binds tighter than ||, this reads as (at least 2 rows and (first row with
		// type 5, or last row with type 4)) or (at least 3 rows, an inner row, and type 4 or 5).
		// Example with 3 effective rows: row 0 keeps type 4, row 2 keeps type 5, and row 1 keeps
		// neither.
		if (rowCount >= 2 && (row == 0 && type == 5 || rowCount - 1 == row && type == 4)
				|| rowCount >= 3 && row != 0 && row != rowCount - 1 && (type == 5 || type == 4)) {
			return new ArrayList<Chart3dCtrl>();
		}
		// notSurface is false, so every tile built here gets column -1.
		return buildSurfaceTiles(row, points, shape, type, false);
	}

	/**
	 * Builds the start, bridge and end quads of a run of rings. Each quad is tested on its
	 * vertices 0, 1 and 2, and the kept quads become tiles with column -1 and the given type.
	 */
	public static ArrayList<Chart3dCtrl> buildFaceRows(int row, PointSet3D[] points, Shape3DRenderer shape, byte type) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		int[] faceIdx = new int[] { 0, 1, 2, 3 };
		PointSet3D[] strips = buildEdgeTiles(points, type);
		for (PointSet3D strip : strips) {
			if (!isDegenerate(faceIdx, strip, shape)) {
				tiles.add(createTile(row, -1, strip, faceIdx, shape, type));
			}
		}
		return tiles;
	}

	/**
	 * Picks a vertex order from ChartConstants by type, joins neighbouring rings into quads, and
	 * keeps those that pass isDegenerate. Only the first three entries of the chosen order decide
	 * the facing test. The column is the pair index when notSurface is true and -1 otherwise.
	 */
	public static ArrayList<Chart3dCtrl> buildSurfaceTiles(int row, PointSet3D[] points, Shape3DRenderer shape, byte type, boolean notSurface) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		int[] indices;
		if (type == 3) {
			indices = com.tf.cvchart.doc.constant.ChartConstants.reverseOrder;
		} else if (type == 5) {
			indices = com.tf.cvchart.doc.constant.ChartConstants.identityOrderCopy;
		} else if (type == 4) {
			indices = com.tf.cvchart.doc.constant.ChartConstants.swapPairOrder;
		} else if (type == 2) {
			indices = com.tf.cvchart.doc.constant.ChartConstants.identityOrder;
		} else if (type == 0) {
			indices = com.tf.cvchart.doc.constant.ChartConstants.rotatedOrder;
		} else {
			indices = com.tf.cvchart.doc.constant.ChartConstants.straightOrder;
		}
		// Build strip pairs from the given points
		PointSet3D[] pairs = buildStripPairs(points, type);
		for (int i = 0; i < pairs.length; i++) {
			PointSet3D pair = pairs[i];
			if (pair == null) continue;
			if (!isDegenerate(indices, pair, shape)) {
				tiles.add(createTile(row, notSurface ? i : -1, pairs[i], indices, shape, type));
			}
		}
		return tiles;
	}

	/**
	 * Turns each ring strip into one tile drawn from all of its points. Depth and facing come from
	 * three sample points at count/3, 2·count/3 and 3·(count/3) − 1. Example: 12 points give
	 * samples 4, 8 and 11.
	 */
	public static ArrayList<Chart3dCtrl> buildBarSurfaces(int row, PointSet3D[] rings, Shape3DRenderer shape, byte type) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		// Build ring strips from the given ring points
		PointSet3D[] strips = buildRingStrips(rings, type);
		for (int j = 0; j < strips.length; j++) {
			int[] rearIndices = new int[3];
			int quarter = strips[j].getPointCount() / 3;
			rearIndices[0] = quarter;
			rearIndices[1] = quarter * 2;
			rearIndices[2] = quarter * 3 - 1;
			boolean skip = false;
			Projection3D proj = shape.getCoordinateSpace().projection;
			// The projection's back-face flag keeps type 2 strips only when it is false and type 3
			// strips only when it is true. Other types are not skipped by this check.
			if (type == 2) {
				skip = proj.isBackFace();
			} else if (type == 3 && !proj.isBackFace()) {
				skip = true;
			}
			if (!skip && !isDegenerate(rearIndices, strips[j], shape)) {
				Chart3dCtrl tile = new Chart3dCtrl(shape.getChartModel().getDataPoint(row, -1), shape.owner);
				tile.setDepthParams(row, -1, createPolygon(strips[j], shape), averageValue(rearIndices, strips[j], shape), type, shape.getCoordinateSpace().projection);
				tiles.add(tile);
			}
		}
		return tiles;
	}

	/** Builds the side quads of a run of rings, bridging rings that are joined to the next one. */
	private static PointSet3D[] buildEdgeTiles(PointSet3D[] points, byte type) {
		int length = points.length;
		ArrayList<PointSet3D> quads = new ArrayList<PointSet3D>();
		for (int i = 0; i < length; i++) {
			if (!points[i].visibleY) {
				quads.add(buildStartQuad(i, points, type));
			}
			PointSet3D ring = points[i];
			if (ring.visibleZ && i != length - 1) {
				int[] indices = new int[4];
				int count = ring.getPointCount();
				int half = count / 2;
				int next = i + 1;
				int nextHalf = points[next].getPointCount() / 2;
				// Example with two rings of 8 points: type 5 uses 7 and 3 from this ring and 1 and
				// 5 from the next, and type 4 uses 2 and 6, then 4 and 0. For any other type all
				// four indices stay 0.
				if (type == 5) {
					indices[0] = count - 1;
					indices[1] = half - 1;
					indices[2] = 1;
					indices[3] = nextHalf + 1;
				} else if (type == 4) {
					indices[0] = half - 2;
					indices[1] = count - 2;
					indices[2] = nextHalf;
					indices[3] = 0;
				}
				PointSet3D bridge = new PointSet3D(4);
				bridge.setPoint(0, points[i].getPoint(indices[0]));
				bridge.setPoint(1, points[i].getPoint(indices[1]));
				bridge.setPoint(2, points[next].getPoint(indices[2]));
				bridge.setPoint(3, points[next].getPoint(indices[3]));
				// The bridge takes visibleX from the current ring, and isDegenerate later compares
				// that flag against the screen winding.
				bridge.visibleX = points[i].visibleX;
				quads.add(bridge);
			}
			if (!points[i].visibleZ) {
				quads.add(buildEndQuad(i, points, type));
			}
		}
		return toStripArray(quads);
	}

	/** Picks the quad of the first half of a ring's points that faces the given side. */
	private static PointSet3D buildStartQuad(int index, PointSet3D[] rings, byte type) {
		int[] indices = new int[4];
		int half = rings[index].getPointCount() / 2;
		if (type == 5) {
			indices[0] = 1;
			indices[1] = 3;
			indices[2] = half + 3;
			indices[3] = half + 1;
		} else if (type == 4) {
			indices[0] = 0;
			indices[1] = half;
			indices[2] = half + 2;
			indices[3] = 2;
		} else if (type == 2) {
			indices[0] = 0;
			indices[1] = 2;
			indices[2] = 3;
			indices[3] = 1;
		} else if (type == 3) {
			indices[0] = half;
			indices[1] = half + 1;
			indices[2] = half + 3;
			indices[3] = half + 2;
		}
		PointSet3D quad = new PointSet3D(4);
		for (int i = 0; i < 4; i++) {
			quad.setPoint(i, rings[index].getPoint(indices[i]));
		}
		quad.visibleX = rings[index].visibleX;
		return quad;
	}

	/** Picks the quad at the end of each half of a ring's points that faces the given side. */
	private static PointSet3D buildEndQuad(int index, PointSet3D[] rings, byte type) {
		int[] indices = new int[4];
		int count = rings[index].getPointCount();
		int half = count / 2;
		if (type == 5) {
			indices[0] = half - 3;
			indices[1] = half - 1;
			indices[2] = count - 1;
			indices[3] = count - 3;
		} else if (type == 4) {
			indices[0] = half - 4;
			indices[1] = count - 4;
			indices[2] = count - 2;
			indices[3] = half - 2;
		} else if (type == 2) {
			indices[0] = half - 2;
			indices[1] = half - 1;
			indices[2] = half - 3;
			indices[3] = half - 4;
		} else if (type == 3) {
			indices[0] = count - 1;
			indices[1] = count - 2;
			indices[2] = count - 4;
			indices[3] = count - 3;
		}
		PointSet3D quad = new PointSet3D(4);
		for (int i = 0; i < 4; i++) {
			quad.setPoint(i, rings[index].getPoint(indices[i]));
		}
		quad.visibleX = rings[index].visibleX;
		return quad;
	}

	/** Joins each pair of neighbouring rings into a quad. */
	private static PointSet3D[] buildStripPairs(PointSet3D[] points, byte type) {
		int length = points.length;
		int[] indices = getIndexOffsets(type);
		ArrayList<PointSet3D> pairs = new ArrayList<PointSet3D>();
		for (int i = 0; i < length - 1; i++) {
			if (points[i] != null) {
				int next = i + 1;
				if (points[next] != null) {
					PointSet3D quad = new PointSet3D(4);
					quad.setPoint(0, points[i].getPoint(indices[0]));
					quad.setPoint(1, points[next].getPoint(indices[1]));
					quad.setPoint(2, points[next].getPoint(indices[2]));
					quad.setPoint(3, points[i].getPoint(indices[3]));
					pairs.add(quad);
				}
			}
		}
		return toStripArray(pairs);
	}

	/**
	 * Returns true when the face should be left out, and every caller drops the face in that case.
	 * The face counts as back facing when the 2D cross product of the first three projected
	 * vertices is positive. That result is inverted once when markers or labels exist and the
	 * primary flag is visible, and again for autoscale with axis 1 labels shown, so the two
	 * inversions cancel out. Example: cross 5, no inversions and visibleX true gives true, so the
	 * face is dropped.
	 */
	public static boolean isDegenerate(int[] indices, PointSet3D shape3dPoly, Shape3DRenderer renderer) {
		Projection3D proj = renderer.getCoordinateSpace().projection;
		int i0 = indices[0];
		int i1 = indices[1];
		int i2 = indices[2];
		Point2D a = proj.projectToScreen(shape3dPoly.getPoint(i0));
		Point2D b = proj.projectToScreen(shape3dPoly.getPoint(i1));
		Point2D c = proj.projectToScreen(shape3dPoly.getPoint(i2));
		double cross = crossProduct2D(a, b, c);
		boolean isBackFacing = cross > 0.0;
		if ((renderer.getChartDocument().hasMarkers() || renderer.getChartDocument().hasLabels()) && renderer.isPrimaryVisible()) {
			isBackFacing = !isBackFacing;
		}
		// The cast needs renderer to be a ChartRenderer at runtime. It only runs when isAutoScale
		// is true, because && stops evaluating otherwise.
		if (renderer.isAutoScale() && isReversed((ChartRenderer) renderer)) {
			isBackFacing = !isBackFacing;
		}
		return isSameFacing(shape3dPoly.visibleX, isBackFacing);
	}

	/**
	 * Plain equality of the two flags.
	 */
	private static boolean isSameFacing(boolean isFacing, boolean isBackFacing) {
		if (isFacing && isBackFacing) return true;
		if (!isFacing && !isBackFacing) return true;
		return false;
	}

	private static boolean isReversed(ChartRenderer renderer) {
		return renderer.getAxisSet().getAxisView((byte) 1).isLabelShown();
	}

	/**
	 * Ignores a null list. Otherwise the tiles are appended to the owner's children in list order.
	 */
	private static void addTiles(SeriesRenderer renderer, ArrayList<Chart3dCtrl> tiles) {
		if (tiles == null) return;
		renderer.owner.getChildren().addAll(tiles);
	}

	/**
	 * Builds exactly one cap tile with no facing test. The outline comes from getQuadIndices with
	 * isCap true, and the type is always 53 whatever type is passed in.
	 */
	private static ArrayList<Chart3dCtrl> buildCapTiles(int row, int col, Shape3DRenderer shape, byte type) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		int[] indices = getQuadIndices(shape.polygons[row][col], shape, true);
		tiles.add(createTileWithPolygon(row, col, indices, shape, (byte) 53));
		return tiles;
	}

	/**
	 * Tests facing on entries 0, 12 and 24 of the 36-entry index order, which are three points
	 * spread around the ring. Unlike isDegenerate, only the autoscale inversion applies here.
	 * Example: type 5 samples points 36, 48 and 60, and type 4 samples 0, 24 and 12. A tile is
	 * added only when visibleX differs from the facing result.
	 */
	private static ArrayList<Chart3dCtrl> buildCellTiles(int row, int col, Shape3DRenderer shape, byte type) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		PointSet3D shape3dPoly = shape.polygons[row][col];
		int[] indices = indexOrder(type);
		Projection3D proj = shape.getCoordinateSpace().projection;
		Point2D a = proj.projectToScreen(shape3dPoly.getPoint(indices[0]));
		Point2D b = proj.projectToScreen(shape3dPoly.getPoint(indices[12]));
		Point2D c = proj.projectToScreen(shape3dPoly.getPoint(indices[24]));
		boolean isBackFacing = crossProduct2D(a, b, c) > 0.0;
		if (shape.isAutoScale() && isReversed((ChartRenderer) shape)) {
			isBackFacing = !isBackFacing;
		}
		if (isSameFacing(shape3dPoly.visibleX, isBackFacing)) {
			return tiles;
		}
		Chart3dCtrl tile = createTile(row, col, shape3dPoly, indices, shape, type);
		tiles.add(tile);
		return tiles;
	}

	/**
	 * Same as buildCapTiles, except isCap is false, so the outline walks part of the first ring
	 * and then closes through point 36.
	 */
	private static ArrayList<Chart3dCtrl> buildTopTiles(int row, int col, Shape3DRenderer shape, byte type) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		PointSet3D shape3dPoly = shape.polygons[row][col];
		int[] quadIndices = getQuadIndices(shape3dPoly, shape, false);
		Chart3dCtrl topTile = createTileWithPolygon(row, col, quadIndices, shape, (byte) 53);
		tiles.add(topTile);
		return tiles;
	}

	/**
	 * Merges the run of rings into a single 2n-point outline and tests facing on the four points
	 * around the seam. Example with n = 3: type 2 uses 1, 2, 3, 4 and other types use 1, 4, 3, 2.
	 * This needs at least two rings so that n − 2 is not negative.
	 */
	private static ArrayList<Chart3dCtrl> buildEdgeTiles(int row, PointSet3D[] rings, Shape3DRenderer shape, byte type) {
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		int ringSize = rings.length;
		PointSet3D combined = concatStrips(rings, type);
		int[] indices = new int[4];
		if (type == 2) {
			indices = new int[] { ringSize - 2, ringSize - 1, ringSize, ringSize + 1 };
		} else {
			indices = new int[] { ringSize - 2, ringSize + 1, ringSize, ringSize - 1 };
		}
		if (isDegenerate(indices, combined, shape)) {
			return tiles;
		}
		Chart3dCtrl tile = new Chart3dCtrl(shape.getChartModel().getDataPoint(row, -1), shape.owner);
		Shape polygon = createPolygon(combined, shape);
		tile.setDepthParams(row, -1, polygon, averageValue(indices, combined, shape), type, shape.getCoordinateSpace().projection);
		tiles.add(tile);
		return tiles;
	}

	/**
	 * Visits cells column by column. A cell with shape type 1 gets a top tile and then a type 4
	 * cell tile. Any other cell gets a cap tile, a type 4 cell tile and then a type 5 cell tile,
	 * appended in that order.
	 */
	public static void buildRadarTiles(SeriesRenderer renderer) {
		PointSet3D[][] polygons = renderer.polygons;
		int columnCount = renderer.getColumnCount();
		int rowCount = renderer.getRowCount();
		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				PointSet3D[] row = polygons[j];
				if (row == null || row[i] == null) continue;
				ArrayList<Chart3dCtrl> tiles;
				if (renderer.getShapeType(j, i) == 1) {
					addTiles(renderer, buildTopTiles(j, i, renderer, (byte) 53));
					tiles = buildCellTiles(j, i, renderer, (byte) 4);
				} else {
					addTiles(renderer, buildCapTiles(j, i, renderer, (byte) 53));
					addTiles(renderer, buildCellTiles(j, i, renderer, (byte) 4));
					tiles = buildCellTiles(j, i, renderer, (byte) 5);
				}
				addTiles(renderer, tiles);
			}
		}
	}

	/**
	 * Adds the cap, then the type 5 face, then the type 4 face, for every non-null cell in
	 * column-major order.
	 */
	public static void addCappedTiles(SeriesRenderer renderer) {
		PointSet3D[][] polygons = renderer.polygons;
		int colCount = renderer.getColumnCount();
		int rowCount = renderer.getRowCount();
		for (int col = 0; col < colCount; col++) {
			for (int row = 0; row < rowCount; row++) {
				PointSet3D[] rowPoly = polygons[row];
				if (rowPoly == null || rowPoly[col] == null) continue;
				addTiles(renderer, buildCapTiles(row, col, renderer, (byte) 53));
				addTiles(renderer, buildCellTiles(row, col, renderer, (byte) 5));
				addTiles(renderer, buildCellTiles(row, col, renderer, (byte) 4));
			}
		}
	}

	/**
	 * The traversal direction is faceCode 10 to 13 XOR isPrimaryVisible: true walks columns and
	 * rows forward, false walks both backward. Example: faceCode 11 with the primary flag visible
	 * gives false, so the walk goes backward.
	 */
	public static void addScatterTiles(Shape3DRenderer renderer) {
		PointSet3D[][] polygons = renderer.polygons;
		Projection3D proj = renderer.getCoordinateSpace().projection;
		boolean isFlipped = renderer.isPrimaryVisible();
		boolean flippedView;
		switch (proj.params.faceCode) {
			case 10:
			case 11:
			case 12:
			case 13:
				flippedView = true;
				break;
			default:
				flippedView = false;
				break;
		}
		boolean shouldReverse = flippedView ^ isFlipped;
		int colCount = renderer.getColumnCount();
		int rowCount = renderer.getRowCount();
		if (shouldReverse) {
			for (int col = 0; col < colCount; col++) {
				for (int row = 0; row < rowCount; row++) {
					PointSet3D[] rowPoly = polygons[row];
					if (rowPoly == null || rowPoly[col] == null) continue;
					ArrayList<Chart3dCtrl> tileList = buildVertexTiles(row, col, renderer);
					renderer.owner.getChildren().addAll(tileList);
				}
			}
		} else {
			for (int col = colCount - 1; col >= 0; col--) {
				for (int row = rowCount - 1; row >= 0; row--) {
					PointSet3D[] rowPoly = polygons[row];
					if (rowPoly == null || rowPoly[col] == null) continue;
					ArrayList<Chart3dCtrl> tileList = buildVertexTiles(row, col, renderer);
					renderer.owner.getChildren().addAll(tileList);
				}
			}
		}
	}

	/**
	 * Z-order 101 hands the angle table to buildTilesFromIndices, which needs renderer to be a
	 * SeriesRenderer. Z-order 100 runs the same loop inline. Every other value returns null.
	 */
	private static ArrayList<Chart3dCtrl> buildVertexTiles(int row, int col, Shape3DRenderer renderer) {
		ArrayList<Chart3dCtrl> tiles = null;
		byte type = renderer.getZOrder();
		switch (type) {
			case 101:
				tiles = buildTilesFromIndices(row, col, renderer.getAngleTable(), (SeriesRenderer) renderer);
				break;
			case 100:
				int[][] angleTable = renderer.getAngleTable();
				PointSet3D polygon = renderer.polygons[row][col];
				tiles = new ArrayList<Chart3dCtrl>();
				for (int idx = 0; idx < angleTable.length; idx++) {
					if (!isDegenerate(angleTable[idx], polygon, renderer)) {
						Chart3dCtrl tile = createTile(row, col, polygon, angleTable[idx], renderer, (byte) idx);
						tiles.add(tile);
					}
				}
				break;
		}
		return tiles;
	}

	/**
	 * Treats each row of indices as one face. Kept faces get the face's position in the table as
	 * their type byte, so the third face gets type 2.
	 */
	private static ArrayList<Chart3dCtrl> buildTilesFromIndices(int row, int col, int[][] indices, SeriesRenderer renderer) {
		PointSet3D polygon = renderer.polygons[row][col];
		ArrayList<Chart3dCtrl> tiles = new ArrayList<Chart3dCtrl>();
		for (int i = 0; i < indices.length; i++) {
			if (!isDegenerate(indices[i], polygon, renderer)) {
				Chart3dCtrl tile = createTile(row, col, polygon, indices[i], renderer, (byte) i);
				tiles.add(tile);
			}
		}
		return tiles;
	}

	/**
	 * For each non-null cell, adds a top tile and then the type 4 cell tile.
	 */
	public static void addLineTiles(CylinderRenderer renderer) {
		int colCount = renderer.getColumnCount();
		int rowCount = renderer.getRowCount();
		PointSet3D[][] polygons = renderer.polygons;
		for (int col = 0; col < colCount; col++) {
			for (int row = 0; row < rowCount; row++) {
				PointSet3D[] rowPoly = polygons[row];
				if (rowPoly == null || rowPoly[col] == null) continue;
				ArrayList<Chart3dCtrl> topTiles = buildTopTiles(row, col, renderer, (byte) 53);
				renderer.owner.getChildren().addAll(topTiles);
				ArrayList<Chart3dCtrl> edgeTiles = buildCellTiles(row, col, renderer, (byte) 4);
				renderer.owner.getChildren().addAll(edgeTiles);
			}
		}
	}

	/**
	 * For each non-null cell, adds the cap tile, then the type 5 face, then the type 4 face.
	 */
	public static void addAreaTiles(RingRenderer renderer) {
		PointSet3D[][] polygons = renderer.polygons;
		int colCount = renderer.getColumnCount();
		int rowCount = renderer.getRowCount();
		for (int col = 0; col < colCount; col++) {
			for (int row = 0; row < rowCount; row++) {
				PointSet3D[] rowPoly = polygons[row];
				if (rowPoly == null || rowPoly[col] == null) continue;
				ArrayList<Chart3dCtrl> capTiles = buildCapTiles(row, col, renderer, (byte) 53);
				renderer.owner.getChildren().addAll(capTiles);
				ArrayList<Chart3dCtrl> barTiles = buildCellTiles(row, col, renderer, (byte) 5);
				renderer.owner.getChildren().addAll(barTiles);
				ArrayList<Chart3dCtrl> leftTiles = buildCellTiles(row, col, renderer, (byte) 4);
				renderer.owner.getChildren().addAll(leftTiles);
			}
		}
	}

	/**
	 * Chooses one of four face tables from ChartConstants, by whether the cell's shape type is 1
	 * and whether the chart is polar. The tiles are then built from that table with per-face
	 * culling.
	 */
	public static void addPieTiles(BoxRenderer boxRenderer) {
		boolean isFlipped = boxRenderer.isPolarChart();
		PointSet3D[][] polygons = boxRenderer.polygons;
		int colCount = boxRenderer.getColumnCount();
		int rowCount = boxRenderer.getRowCount();
		for (int col = 0; col < colCount; col++) {
			for (int row = 0; row < rowCount; row++) {
				PointSet3D[] rowPoly = polygons[row];
				if (rowPoly == null || rowPoly[col] == null) continue;
				int faceIdx = boxRenderer.getShapeType(row, col);
				int[][] angleTable;
				if (faceIdx == 1) {
					if (isFlipped) {
						angleTable = com.tf.cvchart.doc.constant.ChartConstants.triangleGroupB;
					} else {
						angleTable = com.tf.cvchart.doc.constant.ChartConstants.triangleGroupA;
					}
				} else if (isFlipped) {
					angleTable = com.tf.cvchart.doc.constant.ChartConstants.sideFaceGroupD;
				} else {
					angleTable = com.tf.cvchart.doc.constant.ChartConstants.sideFaceGroupC;
				}
				ArrayList<Chart3dCtrl> tiles = buildTilesFromIndices(row, col, angleTable, boxRenderer);
				boxRenderer.owner.getChildren().addAll(tiles);
			}
		}
	}

	/**
	 * Here the first index of polygons is the run, and each run is a sequence of rings. For every
	 * non-empty run, the tiles are appended in this order: lateral edges of type 2 and then 3,
	 * faces of type 4 and then 5, then a start cap from the first ring (type 0) and an end cap
	 * from the last ring (type 1).
	 */
	public static void addColumnTiles(StackedSlabRenderer renderer2) {
		PointSet3D[][] polygons = renderer2.polygons;
		for (int i = 0; i < polygons.length; i++) {
			if (isColumnEmpty(polygons, i)) continue;
			ArrayList<Chart3dCtrl> lateralLeft = buildEdgeTiles(i, polygons[i], renderer2, (byte) 2);
			renderer2.owner.getChildren().addAll(lateralLeft);
			ArrayList<Chart3dCtrl> lateralRight = buildEdgeTiles(i, polygons[i], renderer2, (byte) 3);
			renderer2.owner.getChildren().addAll(lateralRight);
			ArrayList<Chart3dCtrl> topTiles = buildFaceTiles(i, polygons[i], renderer2, (byte) 4);
			renderer2.owner.getChildren().addAll(topTiles);
			ArrayList<Chart3dCtrl> bottomTiles = buildFaceTiles(i, polygons[i], renderer2, (byte) 5);
			renderer2.owner.getChildren().addAll(bottomTiles);
			// This is the same list the earlier addAll calls filled, so the caps end up after the
			// face tiles.
			ArrayList children = renderer2.owner.getChildren();
			PointSet3D[] column = polygons[i];
			ArrayList<Chart3dCtrl> capTiles = new ArrayList<Chart3dCtrl>();
			int last = column.length - 1;
			int[] startIndices = com.tf.cvchart.doc.constant.ChartConstants.rotatedOrder;
			if (!isDegenerate(startIndices, column[0], renderer2)) {
				capTiles.add(createTile(i, -1, column[0], startIndices, renderer2, (byte) 0));
			}
			int[] endIndices = com.tf.cvchart.doc.constant.ChartConstants.straightOrder;
			if (!isDegenerate(endIndices, column[last], renderer2)) {
				capTiles.add(createTile(i, -1, column[last], endIndices, renderer2, (byte) 1));
			}
			children.addAll(capTiles);
		}
	}

	/**
	 * Visits (colCount − 1) × (rowCount − 1) cells. isPrimaryVisible reverses the column order and
	 * isSecondaryLabelVisible reverses the row order. Example: colCount 4 with the primary flag
	 * visible visits columns 2, 1 and 0.
	 */
	public static void addSurfaceTiles(Shape3DRenderer radarRenderer) {
		int colCount = radarRenderer.getColumnCount();
		int rowCount = radarRenderer.getRowCount();
		boolean isFilled = radarRenderer.isPrimaryVisible();
		boolean flip = radarRenderer.isSecondaryLabelVisible();
		for (int colStep = 0; colStep < colCount - 1; colStep++) {
			int c1 = isFilled ? colCount - 2 - colStep : colStep;
			for (int rowStep = 0; rowStep < rowCount - 1; rowStep++) {
				int r1 = flip ? rowCount - 2 - rowStep : rowStep;
				PointSet3D[] row = radarRenderer.polygons[r1];
				// Polygons with fewer than four points get no tiles; all others must be FaceModel
				// instances for the cast below.
				if (row[c1].getPointCount() < 4) continue;
				ArrayList tiles = radarRenderer.owner.getChildren();
				PointSet3D[][] surfaces = radarRenderer.polygons;
				FaceModel facet = (FaceModel) surfaces[r1][c1];
				ArrayList<PieCtrl> tileList = new ArrayList<PieCtrl>();
				ChartDataRec plotArea = radarRenderer.getChartDocument().formulaSource;
				// Rotates the unit x vector by two angles read in degrees from the formulaSource
				// fields. Starting from (1, 0, 0), the result is (pitch·yaw, −roll·yaw, phase).
				// Example: both angles 0 keep (1, 0, 0), and an azimuth of 90 with inclination 0
				// gives (0, 0, 1).
				PlotPoint3D axisDir = new PlotPoint3D(1.0, 0.0, 0.0);
				double inclination = Math.toRadians(plotArea.type);
				double azimuth = Math.toRadians(plotArea.startIndex);
				double pitch = Math.cos(inclination);
				double roll = Math.sin(inclination);
				double yaw = Math.cos(azimuth);
				double phase = Math.sin(azimuth);
				double x = axisDir.x;
				double y = axisDir.y;
				double z = axisDir.z;
				axisDir.x = roll * y + pitch * yaw * x - pitch * phase * z;
				axisDir.y = roll * phase * z + (pitch * y + -roll * yaw * x);
				axisDir.z = yaw * z + phase * x;
				int surfaceCount = facet.faces.size();
				AxisView axis = radarRenderer.getAxisSet().getAxisView((byte) 1);
				// Counts the major units on axis 1. Example: min 0, max 100 and unit 20 give 5.
				int range = (int) ((axis.axisMax - axis.axisMin) / axis.majorUnit);
				boolean labelShow = axis.isLabelShown();
				for (int s = 0; s < surfaceCount; s++) {
					int[] verts = facet.faces.get(s).vertexIndices;
					int adjacentIdx = facet.faces.get(s).order;
					int value = facet.getFaceValue(s);
					// When axis labels are shown, the band value is mirrored to range − value − 1
					// and clamped at 0. Example with range 5: value 1 becomes 3, and value 7 would
					// give −3, so it becomes 0.
					if (labelShow) {
						value = range - value - 1;
						if (value < 0) {
							value = 0;
						}
					}
					PieCtrl tile = new PieCtrl(radarRenderer.getChartModel().getDataPoint(0, value), radarRenderer.owner);
					tile.showLabels = radarRenderer.getChartDocument().hasDropLines();
					ChartSeries2 document = radarRenderer.getChartDocument();
					// The cast to SurfaceRecord is reached only when isPieChart is true; otherwise
					// highlighted is false.
					tile.highlighted = (document.isPieChart() ? ((com.tf.cvchart.doc.rec.charttype.SurfaceRecord) document.chartType).fillSurface : false);
					Shape gp = createPolygonPath(verts, facet, radarRenderer);
					float avgZ = averageValue(verts, facet, radarRenderer);
					// Outline of the same vertices, broken at position adjacentIdx and left open.
					Shape skipGp = createPolygonSkipping(verts, adjacentIdx, facet, radarRenderer);
					double dotProduct;
					// The normal is the cross product of the unit edges v2 − v1 and v1 − v0,
					// scaled to length one. Its dot product with axisDir is passed to the tile.
					// Example: v0 (0,0,0), v1 (1,0,0) and v2 (1,1,0) give the normal (0, 0, −1),
					// and with axisDir (1, 0, 0) the result is 0. Missing vertices or zero-length
					// edges fall back to 1.0.
					PlotPoint3D[] vt = pickThreeVertices(verts, facet);
					if (vt != null && vt.length >= 3) {
						PlotPoint3D v0 = vt[0];
						PlotPoint3D v1 = vt[1];
						PlotPoint3D v2 = vt[2];
						double d1 = distance(v2, v1);
						double d2 = distance(v1, v0);
						PlotPoint3D cross;
						if (d1 != 0.0 && d2 != 0.0) {
							double ux = (v2.x - v1.x) / d1;
							double uy = (v2.y - v1.y) / d1;
							double uz = (v2.z - v1.z) / d1;
							double vx = (v1.x - v0.x) / d2;
							double vy = (v1.y - v0.y) / d2;
							double vz = (v1.z - v0.z) / d2;
							cross = new PlotPoint3D(
								uy * vz - uz * vy,
								uz * vx - vz * ux,
								ux * vy - uy * vx);
							double norm = Math.sqrt(cross.z * cross.z + (cross.y * cross.y + cross.x * cross.x));
							if (norm != 0.0) {
								cross.x /= norm;
								cross.y /= norm;
								cross.z /= norm;
							} else {
								TFLog.trace(TFLog.Category.CALC, "Illegal Normal Vector.");
							}
						} else {
							cross = null;
						}
						if (cross != null) {
							dotProduct = axisDir.z * cross.z + (axisDir.y * cross.y + axisDir.x * cross.x);
						} else {
							dotProduct = 1.0;
						}
					} else {
						dotProduct = 1.0;
					}
					tile.setPieParams(0, value, gp, avgZ, (byte) 2, radarRenderer.getCoordinateSpace().projection, value, skipGp, dotProduct);
					tileList.add(tile);
				}
				tiles.addAll(tileList);
			}
		}
	}

	private static Shape createPolygonSkipping(int[] indices, int faceNX, FaceModel faceGridPoly, Shape3DRenderer renderer3d) {
		Projection3D proj = renderer3d.getCoordinateSpace().projection;
		GeneralPath gp = new GeneralPath();
		Point2D[] points = new Point2D[indices.length];
		for (int i = 0; i < indices.length; i++) {
			points[i] = proj.projectToScreen(faceGridPoly.getPoint(indices[i]));
			if (gp.getCurrentPoint() == null || i == faceNX) {
				gp.moveTo((float) points[i].getX(), (float) points[i].getY());
			} else {
				gp.lineTo((float) points[i].getX(), (float) points[i].getY());
			}
		}
		return gp;
	}

	/**
	 * Euclidean distance between the two points in 3D.
	 */
	private static double distance(PlotPoint3D a, PlotPoint3D b) {
		return Math.sqrt((a.z - b.z) * (a.z - b.z) + ((a.y - b.y) * (a.y - b.y) + (a.x - b.x) * (a.x - b.x)));
	}

	/**
	 * Finds the points with the largest and smallest transformed x among points 0 to 35, or y for
	 * polar charts. Because of the <= and >= tests, ties go to the later index. The outline walks
	 * the first ring forward, wrapping modulo 36, from the start point to the end point inclusive.
	 * A cap then walks the second ring (36 to 71) backward from 36 + end to 36 + start. A non-cap
	 * closes through point 36 alone.
	 */
	private static int[] getQuadIndices(PointSet3D poly, Shape3DRenderer renderer, boolean isCap) {
		Projection3D proj = renderer.getCoordinateSpace().projection;
		boolean circleClose = renderer.isPolarChart();
		int maxIdx = -1;
		int minIdx = -1;
		double maxVal = 0;
		double minVal = 0;
		for (int i = 0; i < 36; i++) {
			PlotPoint3D projected = proj.transform(poly.getPoint(i));
			double axisVal = circleClose ? projected.y : projected.x;
			if (i == 0) {
				maxVal = axisVal;
				minVal = maxVal;
			}
			if (maxVal <= axisVal) {
				maxIdx = i;
				maxVal = axisVal;
			}
			if (minVal >= axisVal) {
				minIdx = i;
				minVal = axisVal;
			}
		}
		// Polar charts walk from the minimum to the maximum, and all others walk from the maximum
		// to the minimum.
		IndexPair choosePoint = circleClose
				? new IndexPair(minIdx, maxIdx)
				: new IndexPair(maxIdx, minIdx);
		int startIdx = choosePoint.startVertex;
		int endIdx = choosePoint.endVertex;
		IntArrayList shape2dPoly = new IntArrayList();
		int i;
		for (i = startIdx; i % 36 != endIdx; i++) {
			if (i > 36 - 1) {
				shape2dPoly.add(i % 36);
			} else {
				shape2dPoly.add(i);
			}
		}
		shape2dPoly.add(i % 36);
		// Example: start 10 and end 20 give 10 to 20, then 56 down to 46. Start 30 and end 5 give
		// 30 to 35 and 0 to 5, then 41 down to 36 and 71 down to 66, because a negative endIdx is
		// shifted by 72 to stay on the second ring.
		if (isCap) {
			i = 36 + endIdx;
			while (i % 36 != startIdx) {
				if (endIdx < 0) {
					i = 72 + endIdx;
				}
				shape2dPoly.add(i);
				endIdx--;
				i = 36 + endIdx;
			}
			if (endIdx < 0) {
				shape2dPoly.add(endIdx + 72);
			} else {
				shape2dPoly.add(i);
			}
		} else {
			shape2dPoly.add(36);
		}
		// Copies the list's first size items into an array of exactly that length.
		int[] initVals = new int[shape2dPoly.size];
		for (int i2 = 0; i2 < initVals.length; ++i2) {
			initVals[i2] = i2 > shape2dPoly.size ? Integer.MIN_VALUE : shape2dPoly.items[i2];
		}
		return initVals;
	}

	/**
	 * These offsets are the positions read from each ring by buildStripPairs and concatStrips.
	 * Example: type 2 reads points 0 and 2 of each ring, type 4 reads 0 and 1, and codes without a
	 * case read only point 0.
	 */
	private static int[] getIndexOffsets(byte tileCode) {
		int[] results = new int[4];
		switch (tileCode) {
			case 2:
				results[0] = 0;
				results[1] = 0;
				results[2] = 2;
				results[3] = 2;
				break;
			case 3:
				results[0] = 1;
				results[1] = 1;
				results[2] = 3;
				results[3] = 3;
				break;
			case 0:
			case 1:
			default:
				break;
			case 4:
				results[0] = 0;
				results[1] = 0;
				results[2] = 1;
				results[3] = 1;
				break;
			case 5:
				results[0] = 2;
				results[1] = 2;
				results[2] = 3;
				results[3] = 3;
				break;
		}
		return results;
	}

	/**
	 * Computes (a − c) × (b − c) as a 2D cross product, whose sign gives the winding of the
	 * triangle. Example: a (1, 0), b (0, 1) and c (0, 0) give 1·1 − 0·0 = 1.
	 */
	private static double crossProduct2D(Point2D a, Point2D b, Point2D c) {
		return (b.getY() - c.getY()) * (a.getX() - c.getX()) - (b.getX() - c.getX()) * (a.getY() - c.getY());
	}

	/**
	 * Example for 8 points (half 4): reverse gives 0, 1, 5, 4, and otherwise 2, 6, 7, 3.
	 */
	public static int[] getSideIndices(PointSet3D shape3dPoly, boolean isReverse) {
		int totalNumPnt = shape3dPoly.getPointCount();
		int half = totalNumPnt / 2;
		int[] result = new int[4];
		if (isReverse) {
			result[0] = 0;
			result[1] = 1;
			result[2] = half + 1;
			result[3] = half;
		} else {
			result[0] = half - 2;
			result[1] = totalNumPnt - 2;
			result[2] = totalNumPnt - 1;
			result[3] = half - 1;
		}
		return result;
	}

	/**
	 * From each ring, reads count/4 pairs starting at point 0 for type 2 or at half otherwise.
	 * Even offsets go to queue1 and odd offsets to queue2. Rings joined by visibleZ keep adding to
	 * the same queues. A ring that is not joined, or the last ring, turns the queues into one
	 * strip that takes that ring's visibleX. Example: 8 points with type 2 put 0 and 2 in queue1
	 * and 1 and 3 in queue2.
	 */
	private static PointSet3D[] buildRingStrips(PointSet3D[] rings, byte tileCode) {
		ArrayList<PointSet3D> results = new ArrayList<PointSet3D>();
		ArrayList<PlotPoint3D> queue1 = new ArrayList<PlotPoint3D>();
		ArrayList<PlotPoint3D> queue2 = new ArrayList<PlotPoint3D>();
		int ringCount = rings.length;
		for (int row = 0; row < ringCount; row++) {
			int queue1Index = tileCode == 2
					? 0
					: rings[row].getPointCount() / 2;
			int ringEdge = rings[row].getPointCount() / 4;
			for (int i = 0; i < ringEdge; i++) {
				PointSet3D curRing = rings[row];
				queue1.add(curRing.getPoint(queue1Index + i * 2));
				queue2.add(rings[row].getPoint(queue1Index + i * 2 + 1));
			}
			PointSet3D curRing = rings[row];
			if (curRing.visibleZ && row != ringCount - 1) {
				continue;
			}
			boolean followsX = curRing.visibleX;
			PointSet3D adjustedRing = joinRings(queue1, queue2, tileCode);
			adjustedRing.visibleX = followsX;
			results.add(adjustedRing);
			// Clearing here starts a fresh strip, so points never carry over past a strip
			// boundary.
			queue1.clear();
			queue2.clear();
		}
		return toStripArray(results);
	}

	/**
	 * The outline runs forward along one edge and back along the other. Example: queue1 [a, b] and
	 * queue2 [c, d] give a, b, d, c for type 2 and c, d, b, a otherwise.
	 */
	private static PointSet3D joinRings(ArrayList<PlotPoint3D> queue1, ArrayList<PlotPoint3D> queue2, byte tileCode) {
		ArrayList<PlotPoint3D> combined = new ArrayList<PlotPoint3D>();
		if (tileCode == 2) {
			combined.addAll(queue1);
			for (int i = queue2.size() - 1; i >= 0; --i) {
				combined.add(queue2.get(i));
			}
		} else {
			combined.addAll(queue2);
			for (int i = queue1.size() - 1; i >= 0; --i) {
				combined.add(queue1.get(i));
			}
		}
		PointSet3D result = new PointSet3D(combined.size());
		for (int i = 0; i < result.getPointCount(); ++i) {
			result.setPoint(i, combined.get(i));
		}
		return result;
	}

	/**
	 * Takes the first vertex, then the first later vertex at a different position, then the first
	 * vertex after that whose edge from the second vertex is not parallel to the first edge.
	 * Returns null when any of the three cannot be found or when fewer than three indices are
	 * given.
	 */
	private static PlotPoint3D[] pickThreeVertices(int[] indices, FaceModel facet) {
		if (indices.length < 3) {
			return null;
		}
		PlotPoint3D[] vt = new PlotPoint3D[3];
		vt[0] = facet.getPoint(indices[0]);
		int i = 1;
		while (true) {
			if (i >= indices.length)
				break;
			PlotPoint3D curV = facet.getPoint(indices[i]);
			PlotPoint3D first = vt[0];
			if (first.x != curV.x || first.y != curV.y || first.z != curV.z) {
				vt[1] = curV;
				i++;
				break;
			}
			i++;
		}
		if (vt[1] == null) {
			return null;
		}
		while (i < indices.length) {
			PlotPoint3D curV = facet.getPoint(indices[i]);
			PlotPoint3D v0 = vt[0];
			PlotPoint3D v1 = vt[1];
			double lineL = distance(v0, v1);
			double edgeL = distance(v1, curV);
			if (lineL == 0.0 || edgeL == 0.0) {
				i++;
				continue;
			}
			// Cosine of the angle between the first edge and the edge to the candidate vertex
			double dot = (curV.z - v1.z) * (v1.z - v0.z)
					+ ((curV.y - v1.y) * (v1.y - v0.y) + (curV.x - v1.x) * (v1.x - v0.x));
			// A |cosine| within 0.0001 of 1 means the edges are parallel in either direction, so
			// the candidate would make a zero normal and is skipped.
			if (1.0 - Math.abs(dot / lineL / edgeL) < 0.0001) {
				i++;
				continue;
			}
			vt[2] = curV;
			break;
		}
		if (vt[2] == null) {
			return null;
		}
		return vt;
	}

	/**
	 * The first n entries are the offsets[0] points of the strips in order, and the last n are
	 * their offsets[2] points in reverse. Example: three strips with type 2 give s0[0], s1[0],
	 * s2[0], s2[2], s1[2], s0[2].
	 */
	private static PointSet3D concatStrips(PointSet3D[] strips, byte tileCode) {
		int totalStrips = strips.length;
		int[] indices = getIndexOffsets(tileCode);
		PointSet3D results = new PointSet3D(totalStrips * 2);
		for (int i = 0; i < totalStrips; i++) {
			results.setPoint(i, strips[i].getPoint(indices[0]));
			results.setPoint(totalStrips + i, strips[totalStrips - 1 - i].getPoint(indices[2]));
		}
		return results;
	}

	private static PointSet3D[] toStripArray(ArrayList<PointSet3D> strips) {
		return strips.toArray(new PointSet3D[strips.size()]);
	}

	/**
	 * Type 5 walks the second ring, 36 to 71. Type 4 walks the first ring backward from 0: 0, 35,
	 * 34, and so on down to 1. Any other code leaves 36 zeros.
	 */
	private static int[] indexOrder(byte tileCode) {
		int[] result = new int[36];
		if (tileCode == 5) {
			for (int i = 0; i < 36; i++) {
				result[i] = 36 + i;
			}
		} else if (tileCode == 4) {
			for (int i = 0; i < 36; i++) {
				if (i == 0) {
					result[0] = 0;
				} else {
					result[i] = 36 - i;
				}
			}
		}
		return result;
	}
}
