/*
 * Keeps a freehand ink annotation as a set of strokes, each a flat array of alternating x and y
 * values, held in page space, in PDF space, or in both. Strokes come either from a PDF /InkList
 * entry or from drawn point paths, which are thinned first. Each getter builds its missing list
 * from the other through the page matrix or its inverse. Drawing and the content stream both
 * smooth strokes into cubic Bezier segments with toCubicPaths. Resizing rescales page-space
 * strokes from a snapshot taken on the first setRect, then drops the PDF-space list so it is
 * rebuilt on the next write.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public final class InkAnnotation extends Annotation {
	/**
	 * Stroke width captured together with lastBounds on the first setRect; both then stay fixed,
	 * so every resize is measured from the same reference box.
	 */
	protected float lastStrokeWidth;
	/**
	 * Strokes in page coordinates; setRect rewrites this list, and it is the source the PDF-space
	 * list is rebuilt from.
	 */
	protected Vector<float[]> pageInkList;
	/**
	 * Strokes in PDF coordinates, as read or as last converted; null means getPdfInkList must
	 * rebuild it from pageInkList.
	 */
	protected Vector<float[]> pdfInkList;
	/**
	 * Copy of the page strokes taken on the first setRect; every later resize maps these rather
	 * than the last result, so repeated resizes do not compound rounding.
	 */
	protected Vector<float[]> scaledPaths;
	/**
	 * Bounds at the first setRect, the reference box that the scaledPaths coordinates belong to.
	 */
	protected com.fenvidor.android.pdf.render.XYRect lastBounds;

	/**
	 * Returns 15 whatever code is passed.
	 */
	@Override
	public final int mapSubtype(int code) {
		return 15;
	}

	/**
	 * Returns 18 whatever code is passed; the first constructor stores this as annotationId.
	 */
	public final int typeCode(final int code) {
		return 18;
	}

	/**
	 * /InkList must be an array whose items resolve to arrays of numbers, and any other shape
	 * throws. Only pdfInkList is filled, so page coordinates are built on first use. An empty
	 * /InkList gives no strokes.
	 */
	public InkAnnotation(int id, PDFDict dict, PdfReference ref, int page, int kind, AnnotManager manager) throws Exception {
		super(id, dict, ref, page, kind, manager);
		this.annotationId = typeCode(page);
		Object inkList = dict.lookup("/InkList");
		if(inkList instanceof PdfArray) {
			Vector strokes = new Vector();
			int strokeIndex;
			// Runs until the index reaches the array size; each item becomes one stroke of floats
			// kept in file order.
			for(strokeIndex = 0; true; ++strokeIndex) {
				PdfArray array = (PdfArray)inkList;
				if((strokeIndex < array.items.size())) {
					Object item = array.getResolved(strokeIndex);
					if(!(item instanceof PdfArray)) {
						throw new Exception("Malformed ink list array");
					}

					PdfArray stroke = (PdfArray)item;
					float[] coords = new float[stroke.items.size()];
					int coordIndex = 0;
					while(coordIndex < coords.length) {
						Object value = stroke.getResolved(coordIndex);
						if(!(value instanceof Number)) {
							throw new Exception("Malformed ink list array");
						}

						coords[coordIndex] = ((Number)value).floatValue();
						++coordIndex;
					}

					strokes.addElement(coords);
					continue;
				}

				break;
			}

			this.pdfInkList = strokes;
			return;
		}

		throw new Exception("Malformed ink list array");
	}

	/**
	 * Builds page-space strokes from drawn paths, each a Vector of IntPoint that must hold at
	 * least one point, since the first is read unconditionally.
	 */
	public InkAnnotation(int id, String label, Vector paths, int page, int kind, String info, int style, float width, AnnotManager manager) {
		super(id, label, paths, page, kind, info, style, width, manager);
		Vector strokes = new Vector();
		Iterator pathIterator = paths.iterator();
		while(pathIterator.hasNext()) {
			Vector points = (Vector)pathIterator.next();
			int count = points.size();
			// room for at least two points, since a lone point is doubled below
			int capacity = Math.max(count * 2, 4);
			float[] coords = new float[capacity];
			IntPoint last = (IntPoint)points.elementAt(0);
			coords[0] = (float)last.x;
			coords[1] = (float)last.y;
			int used = 2;
			for(int pointIndex = 1; pointIndex < count; ++pointIndex) {
				IntPoint point = (IntPoint)points.elementAt(pointIndex);
				// Distance is judged per axis against the last kept point: for (0,0),(2,1),(5,1),
				// (2,1) is dropped because it moved only 2 and 1, while (5,1) is kept because it
				// moved 5.
				int dx = Math.abs(point.x - last.x);
				int dy = Math.abs(point.y - last.y);
				// keep only points that moved more than 3 units from the last kept one
				if(((float)dx > 3f) || ((float)dy > 3f)) {
					coords[used] = (float)point.x;
					coords[used + 1] = (float)point.y;
					used += 2;
					last = point;
				}
			}

			// a stroke needs at least two points
			if(used == 2) {
				// Here the last kept point is still the first one, so a tap becomes a zero-length
				// stroke of two equal points; a capacity of 4 leaves room for it.
				coords[used] = (float)last.x;
				coords[used + 1] = (float)last.y;
				used += 2;
			}

			// Trims unused slots so the array length is exactly twice the number of kept points,
			// which later code relies on when it steps in pairs.
			if(used < capacity) {
				float[] trimmed = new float[used];
				System.arraycopy(coords, 0, trimmed, 0, used);
				coords = trimmed;
			}

			strokes.addElement(coords);
		}

		this.pageInkList = strokes;
	}

	@Override
	public final XYRect getBoundsFrom(Vector paths, float width) {
		Iterator pathIterator = paths.iterator();
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		while(pathIterator.hasNext()) {
			Iterator pointIterator = ((Vector)pathIterator.next()).iterator();
			while(pointIterator.hasNext()) {
				IntPoint point = ((IntPoint)pointIterator.next());
				minX = Math.min(minX, point.x);
				minY = Math.min(minY, point.y);
				maxX = Math.max(maxX, point.x);
				maxY = Math.max(maxY, point.y);
			}
		}

		int margin = ((int)(width * 4.1666665f));
		minX -= margin;
		minY -= margin;
		return new XYRect(minX, minY, maxX + margin - minX, maxY + margin - minY);
	}

	@Override
	public final Vector<RenderElement> createElements(XYRect rect, int index, boolean redraw) {
		Vector<RenderElement> shapes = new Vector<>();
		float width = this.borderWidth;
		Vector paths = InkAnnotation.toCubicPaths(this.getPageInkList());
		int pathCount = paths.size();
		int pathIndex;
		for(pathIndex = 0; pathIndex < pathCount; ++pathIndex) {
			float[] coords = ((float[])paths.elementAt(pathIndex));
			int length = coords.length;
			// A smoothed stroke is a start point plus six floats per segment, so usable lengths
			// are 8, 14, 20 and so on; any other length would leave cubicTo short of points.
			if((length < 8) || ((length % 6 != 2))) {
				continue;
			}

			PointF[] points = InkAnnotation.toPointFArray(coords);
			int pointCount = points.length;
			Path path = new Path();
			PointF start = points[0];
			path.moveTo(start.x, start.y);
			int pointIndex = 1;
			while(pointIndex < pointCount) {
				PointF control1 = points[pointIndex];
				float x1 = control1.x;
				float y1 = control1.y;
				PointF control2 = points[(pointIndex + 1)];
				float x2 = control2.x;
				float y2 = control2.y;
				PointF end = points[(pointIndex + 2)];
				path.cubicTo(x1, y1, x2, y2, end.x, end.y);
				pointIndex += 3;
			}

			RectF pathBounds = new RectF();
			path.computeBounds(pathBounds, true);
			XYRect shapeBounds = Annotation.getBoundsFromPoints(pathBounds.left, pathBounds.top, pathBounds.right, pathBounds.bottom, 0f);
			// The stroke width uses the same 4.1666665 factor as the bounds margin.
			PathShape shape = new PathShape(shapeBounds, this.color.toArgb(), width * 4.1666665f, path, 10, pointCount, null, null, null);
			// Any scalePercent other than 100 becomes stroke alpha, for example 50 gives 0.5,
			// together with blend mode 0.
			if(this.scalePercent != 100) {
				shape.setStrokeAlpha(((double)this.scalePercent / 100));
				shape.setBlendMode(0);
			}

			shapes.addElement(shape);
			RectBorder.addRectBorder(shapes, shapeBounds);
		}

		return shapes;
	}

	@Override
	public final boolean hasThickness() { return true; }

	@Override
	public final void setLineWidth(float width) {
		// The strokes stay where they are: the box grows or shrinks on every side by the change in
		// stroke, as a rectangle's does (MarkupAnnotation.inflateRect), through Annotation's setRect,
		// since this class's own setRect would scale the strokes into the new box.
		XYRect bounds = this.getBounds();
		// This is computed from the old width, so borderWidth may only be assigned afterwards.
		// Going from 1 to 3 gives (int)8.33 = 8: the box moves 8 left and up and grows by 16 each
		// way.
		int change = (int)((width - this.borderWidth) * 4.1666665f);
		bounds.x -= change;
		bounds.y -= change;
		bounds.width += change * 2;
		bounds.height += change * 2;
		this.borderWidth = width;
		super.setRect(bounds);
	}

	@Override
	public final void setRect(XYRect rect) {
		// Maps the snapshot strokes from lastBounds into the normalized new box. Each box is inset
		// by half its stroke extent, so stroke centerlines rather than outer edges are what gets
		// scaled.
		XYRect bounds = Annotation.normalizeRect(rect);
		if(this.scaledPaths == null) {
			Vector<float[]> source = this.getPageInkList();
			this.scaledPaths = new Vector<>(source.size());
			Iterator<float[]> sourceIterator = source.iterator();
			while(sourceIterator.hasNext()) {
				float[] coords = sourceIterator.next();
				float[] copy = new float[coords.length];
				int index;
				for(index = 0; index < copy.length; index += 2) {
					copy[index] = coords[index];
					copy[(index + 1)] = coords[(index + 1)];
				}

				this.scaledPaths.addElement(copy);
			}
		}

		Vector<float[]> originals = this.scaledPaths;
		if(!originals.isEmpty()) {
			// Cleared just before being refilled from the snapshot; when the snapshot has no
			// strokes, the current list is left untouched.
			this.pageInkList.removeAllElements();
			if(this.lastBounds == null) {
				this.lastBounds = new XYRect(this.getBounds());
				this.lastStrokeWidth = this.borderWidth;
			}

			XYRect original = this.lastBounds;
			// Full stroke extent, width times 4.1666665 on both sides; half of it is the inset
			// from the box edge to the centerline.
			float stroke = this.borderWidth * 4.1666665f * 2f;
			float originalStroke = this.lastStrokeWidth * 4.1666665f * 2f;
			// Shift between the inset corners of the new box and the reference box; it is zero
			// when the position and the stroke width are both unchanged.
			float offsetX = bounds.x + stroke / 2f - (original.x + originalStroke / 2f);
			float offsetY = bounds.y + stroke / 2f - (original.y + originalStroke / 2f);
			if((bounds.width == original.width) && (bounds.height == original.height)) {
				// same size: only translate
				for(float[] coords : originals) {
					float[] moved = new float[coords.length];
					int index = 0;
					while(index < moved.length) {
						moved[index] = coords[index] + offsetX;
						moved[(index + 1)] = coords[(index + 1)] + offsetY;
						index += 2;
					}

					this.pageInkList.addElement(moved);
				}
			}
			else {
				// scale around the original origin, then translate
				float originalWidth = ((float)original.width) - originalStroke;
				// A zero inner width or height divides by 1 instead, so that axis's scale equals
				// the new inner size itself.
				float widthDivisor = originalWidth == 0f ? 1f : originalWidth;
				float originalHeight = ((float)original.height) - originalStroke;
				float heightDivisor = originalHeight != 0f ? originalHeight : 1f;
				float scaleX = (((float)bounds.width) - stroke) / widthDivisor;
				float scaleY = (((float)bounds.height) - stroke) / heightDivisor;
				float originX = ((float)original.x) + originalStroke / 2f;
				float originY = ((float)original.y) + originalStroke / 2f;
				for(float[] coords : originals) {
					float[] scaled = new float[coords.length];
					int index = 0;
					while(index < scaled.length) {
						float x = coords[index];
						float y = coords[(index + 1)];
						// With a reference box at x=100, width 60, and a stroke extent of about 10
						// (width 1.2), originX is 105 and the inner width is 50. Resizing to width
						// 110 at x=100 gives a scale of 2, so x=130 maps to (130-105)*2+105 = 155.
						scaled[index] = (x - originX) * scaleX + originX + offsetX;
						scaled[(index + 1)] = (y - originY) * scaleY + originY + offsetY;
						index += 2;
					}

					this.pageInkList.addElement(scaled);
				}
			}
		}

		// The PDF-space strokes no longer match, so they are dropped; getPdfInkList rebuilds them
		// from pageInkList at the next write or content build.
		this.pdfInkList = null;
		super.setRect(bounds);
	}

	@Override
	public final void writeAnnotation(DataOutputStream stream) throws IOException {
		super.writeAnnotation(stream);
		if(this.borderWidth != 1f) {
			stream.writeBytes("/BS<<");
			stream.writeBytes("/W ");
			stream.writeBytes(Annotation.formatFloat(this.borderWidth, 3));
			stream.writeBytes(">>");
		}

		Vector<float[]> inkList = this.getPdfInkList();
		if(!inkList.isEmpty()) {
			stream.writeBytes("/InkList[");
			Iterator<float[]> iterator = inkList.iterator();
			while(iterator.hasNext()) {
				float[] coords = iterator.next();
				stream.writeBytes("[");
				int index = 0;
				while(index < coords.length) {
					if(index != 0) {
						stream.write(32);
					}

					stream.writeBytes(PdfUtils.formatFloat(coords[index], 3));
					stream.write(32);
					stream.writeBytes(PdfUtils.formatFloat(coords[(index + 1)], 3));
					index += 2;
				}

				stream.writeBytes("]");
			}

			stream.writeBytes("]");
		}
	}

	@Override
	public final String getTypeName() {
		return "Ink";
	}

	@Override
	public final boolean hasRectDiff() {
		return true;
	}

	/**
	 * Pairs consecutive values into points; the count is the length halved with integer division.
	 */
	private static PointF[] toPointFArray(float[] coords) {
		PointF[] points = new PointF[coords.length / 2];
		int pointIndex = 0;
		int coordIndex = 0;
		while(pointIndex < points.length) {
			points[pointIndex] = new PointF(coords[coordIndex], coords[(coordIndex + 1)]);
			++pointIndex;
			coordIndex += 2;
		}

		return points;
	}

	// Page coordinates mapped into PDF space, built lazily.
	private Vector<float[]> getPdfInkList() {
		// Built only when null, and the page list is kept, so both lists exist until setRect or
		// getPageInkList clears one. Each point goes through the inverse matrix [a b c d e f] as
		// x' = a*x + c*y + e, y' = b*x + d*y + f.
		if(this.pdfInkList == null) {
			this.pdfInkList = new Vector(this.pageInkList.size());
			if(!this.pageInkList.isEmpty()) {
				Iterator<float[]> iterator = this.pageInkList.iterator();
				while(iterator.hasNext()) {
					float[] coords = iterator.next();
					float[] converted = new float[coords.length];
					int index = 0;
					while(index < converted.length) {
						PdfPageRenderer renderer = this.context.doc;
						float x = coords[index];
						float y = coords[(index + 1)];
						float[] matrix = renderer.getInverseMatrix(this.pageIndex);
						float newX = matrix[2] * y + matrix[0] * x + matrix[4];
						float newY = matrix[3] * y + matrix[1] * x + matrix[5];
						PointF point = new PointF(newX, newY);
						converted[index] = point.x;
						converted[(index + 1)] = point.y;
						index += 2;
					}

					this.pdfInkList.addElement(converted);
				}
			}
		}

		return this.pdfInkList;
	}

	// PDF coordinates mapped into page space, built lazily.
	private Vector<float[]> getPageInkList() {
		// Points are converted, and pdfInkList dropped, only when the page has a matrix, which
		// makes page space the master copy. Without a matrix, an empty list is stored and, being
		// non-null, is returned unchanged on later calls.
		if(this.pageInkList == null) {
			this.pageInkList = new Vector(this.pdfInkList.size());
			if(this.context.doc.hasPageMatrix(this.pageIndex)) {
				if(!this.pdfInkList.isEmpty()) {
					Iterator<float[]> iterator = this.pdfInkList.iterator();
					while(iterator.hasNext()) {
						float[] coords = iterator.next();
						float[] converted = new float[coords.length];
						int index = 0;
						while(index < converted.length) {
							PdfPageRenderer renderer = this.context.doc;
							float x = coords[index];
							float y = coords[(index + 1)];
							float[] matrix = renderer.pageStore.getPageMatrix(this.pageIndex);
							// Same affine form as the inverse case; for example, a matrix
							// {1,0,0,-1,0,800} maps (100,700) to (100,100).
							float newX = matrix[2] * y + matrix[0] * x + matrix[4];
							float newY = matrix[3] * y + matrix[1] * x + matrix[5];
							PointF point = new PointF(newX, newY);
							converted[index] = point.x;
							converted[(index + 1)] = point.y;
							index += 2;
						}

						this.pageInkList.addElement(converted);
					}
				}

				this.pdfInkList = null;
			}
		}

		return this.pageInkList;
	}

	// Turns each polyline into cubic Bezier segments joined at the midpoints of its edges.
	private static Vector<float[]> toCubicPaths(Vector<float[]> src) {
		// For n points the output holds 6n+2 floats: the start point, one segment per edge ending
		// at that edge's midpoint, and a last segment ending on the final point. For
		// (0,0),(4,0),(4,4) it yields (0,0), then (0,0)(1,0)(2,0), (3,0)(4,1)(4,2), and
		// (4,3)(4,3)(4,4). Each stroke needs at least one point.
		Vector curves = new Vector();
		Iterator<float[]> iterator = src.iterator();
		while(iterator.hasNext()) {
			float[] coords = iterator.next();
			int length = coords.length;
			float[] curve = new float[((length / 2) * 3 + 1) * 2];
			float curX = coords[0];
			float prevMidY = coords[1];
			curve[0] = curX;
			curve[1] = prevMidY;
			float midX = 0f;
			int in = 2;
			float curY = prevMidY;
			float midY = 0f;
			float prevMidX = curX;
			int out = 2;
			while(in < length) {
				float nextX = coords[in];
				float nextY = coords[in + 1];
				midX = (nextX + curX) / 2f;
				midY = (nextY + curY) / 2f;
				// The first control point lies halfway from the previous midpoint to the current
				// vertex, and the second halfway from the vertex to the next midpoint, so segments
				// meet at midpoints and bend toward each vertex.
				curve[out] = (prevMidX + curX) / 2f;
				curve[out + 1] = (prevMidY + curY) / 2f;
				curve[out + 2] = (curX + midX) / 2f;
				curve[out + 3] = (curY + midY) / 2f;
				curve[out + 4] = midX;
				curve[out + 5] = midY;
				out += 6;
				in += 2;
				curY = nextY;
				curX = nextX;
				prevMidX = midX;
				prevMidY = midY;
			}

			// Closing segment from the last midpoint to the final point; with two or more points,
			// midX and midY still equal that midpoint, so both control points coincide.
			curve[out] = (prevMidX + curX) / 2f;
			curve[out + 1] = (prevMidY + curY) / 2f;
			curve[out + 2] = (midX + curX) / 2f;
			curve[out + 3] = (midY + curY) / 2f;
			curve[out + 4] = curX;
			curve[out + 5] = curY;
			curves.addElement(curve);
		}

		return curves;
	}

	/**
	 * Builds a content stream from PDF-space strokes: an RG color if one is set, a line width with
	 * w, the /R0 graphics state when scalePercent is not 100, then for each stroke one m, one c
	 * per segment, and S to stroke it.
	 */
	public final String getContent() {
		StringBuffer buffer = new StringBuffer();
		if(this.color.isSet()) {
			buffer.append(this.color.toString());
			buffer.append(" RG\n");
		}

		// The width is appended as Java's own float text, such as 2.0, not through formatFloat.
		buffer.append(this.borderWidth);
		buffer.append(" w\n");
		if(this.scalePercent != 100) {
			buffer.append("/R0 gs\n");
		}

		Iterator<float[]> iterator = InkAnnotation.toCubicPaths(this.getPdfInkList()).iterator();
		while(iterator.hasNext()) {
			float[] curve = iterator.next();
			int length = curve.length;
			buffer.append(PdfUtils.formatFloat(curve[0], 4));
			buffer.append(' ');
			buffer.append(PdfUtils.formatFloat(curve[1], 4));
			int index = 2;
			String operator = " m\n";
			// Each operator is written after its numbers: m follows the start point and c follows
			// each group of six, and the loop exits only after writing the last operator.
			while(true) {
				buffer.append(operator);
				if(index >= length) {
					break;
				}

				buffer.append(PdfUtils.formatFloat(curve[index], 4));
				buffer.append(' ');
				buffer.append(PdfUtils.formatFloat(curve[(index + 1)], 4));
				buffer.append(' ');
				buffer.append(PdfUtils.formatFloat(curve[(index + 2)], 4));
				buffer.append(' ');
				buffer.append(PdfUtils.formatFloat(curve[(index + 3)], 4));
				buffer.append(' ');
				buffer.append(PdfUtils.formatFloat(curve[(index + 4)], 4));
				buffer.append(' ');
				buffer.append(PdfUtils.formatFloat(curve[(index + 5)], 4));
				operator = " c\n";
				index += 6;
			}

			buffer.append("S\n");
		}

		return buffer.toString();
	}
}
