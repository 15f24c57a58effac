/*
 * Holds the drawing state for one page of PDF content: a page-to-device affine matrix built from
 * page size, crop box and rotation, a second matrix used for text positions, fill and stroke
 * colour, shading and alpha settings, line style, font parameters, the path being built and a
 * device-space clip rectangle. The path calls moveTo, lineTo, cubicTo, closePath and resetPath
 * write into the shared PathBuilder, and they track whether the path is still an axis-aligned
 * rectangle. concatMatrix changes matrix and keeps its integer copy scaledMatrix in step; the
 * stroke-width and bounds methods read that copy. clone makes a copy used to save state, but the
 * path, the colour spaces and the font stay shared between the two copies.
 */
package com.fenvidor.android.pdf.pdf;

public final class GraphicsState implements Cloneable {

   /**
    * Page size as passed to the full constructor; this class only stores and clones it.
    */
   private int width;
	private int height;
	/**
	 * Entries of matrix times 100 as ints, with the four linear terms rounded half away from zero
	 * and the two translations truncated. The full constructor and concatMatrix keep it in step,
	 * and scaledLength and expandBoundsWithStroke read it.
	 */
	int[] scaledMatrix;
	/**
	 * Affine map from user space to device space, stored as [a b c d e f] so that x' = a*x + c*y +
	 * e and y' = b*x + d*y + f, as toDevicePoint applies it.
	 */
	float[] matrix;
/**
 * The matrix as the full constructor built it, before any concatMatrix.
 */
private float[] baseMatrix;
	/**
	 * Crop box edges as passed in; this class only stores and clones them.
	 */
	private int boxLeft;
	private int boxBottom;
	private int boxRight;
	private int boxTop;
	/**
	 * Crop box width and height in device units but not yet divided by 100; clipBounds starts as
	 * these values divided by 100.
	 */
	int offsetX;
	int offsetY;
	int rotation;
	/**
	 * fillPaint is paired with fillPath in computeFill, and strokePaint with strokePath in
	 * computeStroke.
	 */
	ColorSpace fillPaint;
	ColorSpace strokePaint;
	ColorConverter fillPath;
	private ColorConverter strokePath;
	Pattern fillShader;
	Pattern strokeShader;
	int layerIndex;
	double fillAlpha;
	double strokeAlpha;
	boolean overprintFill;
	boolean overprintStroke;
	/**
	 * Four mask slots, all null after the full constructor; setClipMasks copies exactly four.
	 */
	PdfFunction[] clipMasks;
	float lineWidth;
	float[] dashArray;
	float dashPhase;
	int lineCap;
	int lineJoin;
	int blendMode;
	float miterLimit;
	boolean clipEnabled;
	PdfFont font;
	float scale;
	/**
	 * Second affine matrix in the same [a b c d e f] layout, identity after the full constructor;
	 * text positions pass through it before matrix, and getIntMatrix and getDeviceSize combine the
	 * two.
	 */
	float[] userMatrix;
	float wordSpacing;
	float charSpacing;
	float horizontalScale;
	float textLeading;
	float textRise;
	int clipMode;
	/**
	 * Path being built; setPath replaces it, and clone shares it instead of copying it.
	 */
	PathBuilder path;
	float currentX;
	float currentY;
	/**
	 * Coordinates last given to setTextPosition, before userMatrix is applied.
	 */
	float lastUserX;
	float lastUserY;
	/**
	 * Device-space rectangle that expandBounds and expandBoundsWithStroke can only shrink.
	 */
	BoundingBox clipBounds;
	GraphicsState parent;
	/**
	 * Name-to-id table searched by parseBlendMode; /Normal and /Compatible both give 0.
	 */
	private BlendMode[] blendModes = new BlendMode[]{
			new BlendMode("/Normal", 0),
			new BlendMode("/Compatible", 0),
			new BlendMode("/Multiply", 1),
			new BlendMode("/Screen", 2),
			new BlendMode("/Overlay", 3),
			new BlendMode("/Darken", 4),
			new BlendMode("/Lighten", 5),
			new BlendMode("/ColorDodge", 6),
			new BlendMode("/ColorBurn", 7),
			new BlendMode("/HardLight", 8),
			new BlendMode("/SoftLight", 9),
			new BlendMode("/Difference", 10),
			new BlendMode("/Exclusion", 11),
			new BlendMode("/Hue", 12),
			new BlendMode("/Saturation", 13),
			new BlendMode("/Color", 14),
			new BlendMode("/Luminosity", 15)};

	/**
	 * Allocates only the arrays, so every other field keeps its Java default; clone uses this
	 * constructor and then sets each field itself.
	 */
	public GraphicsState() {
		this.scaledMatrix = new int[6];
		this.matrix = new float[6];
		this.baseMatrix = new float[6];
		this.clipMasks = new PdfFunction[4];
		this.userMatrix = new float[6];
	}

	/**
	 * Uses only the x diagonal of userMatrix and ignores its shear and translation terms.
	 */
	public final float scaleX(float x) {
		return x * userMatrix[0];
	}

	public final float scaleY(float y) {
		return y * userMatrix[3];
	}

	/**
	 * Combines the x terms and the y terms of scaledMatrix into one average scale, then applies it
	 * with rounding. Example: scaledMatrix [200, 0, 0, -200] gives xScale 2 and yScale -2, so
	 * scale = sqrt((4 + 4) * 0.5) = 2, and a length of 100 becomes (200 + 50) / 100 = 2.5.
	 */
	public final float scaledLength(float length) {
		float xScale = (this.scaledMatrix[0] + this.scaledMatrix[2]) / 100.0f;
		float yScale = (this.scaledMatrix[1] + this.scaledMatrix[3]) / 100.0f;
		double scale = Math.sqrt((yScale * yScale + xScale * xScale) * 0.5);
		return (float) ((scale * length + 50.0) / 100.0);
	}

	public final ColorSpace getStrokePaint() {
		return this.strokePaint;
	}

	public final PdfFont getFont() {
		return this.font;
	}

	public final float getTextLeading() {
		return this.textLeading;
	}

	public final PathBuilder getPath() {
		return this.path;
	}

	/**
	 * Builds the page matrix for rotation 90, 180 or 270; any other value is treated as 0. Page
	 * size divided by 72 gives the scale, crop box coordinates are divided by 100, and hasMediaBox
	 * picks the sign of the y axis and which crop edge becomes the device origin. Example:
	 * rotation 0, hasMediaBox true, a 144 by 144 page and crop box (0, 0, 61200, 79200) give
	 * matrix [2, 0, 0, -2, 0, 1584]. User point (0, 792) then maps to device (0, 0), and
	 * clipBounds starts as (0, 0, 1224, 1584).
	 */
	public GraphicsState(int pageWidthPts, int pageHeightPts, BoundingBox cropBox,
	                     int rotation, boolean hasMediaBox) {
		this.blendModes = new BlendMode[]{
				new BlendMode("/Normal", 0),
				new BlendMode("/Compatible", 0),
				new BlendMode("/Multiply", 1),
				new BlendMode("/Screen", 2),
				new BlendMode("/Overlay", 3),
				new BlendMode("/Darken", 4),
				new BlendMode("/Lighten", 5),
				new BlendMode("/ColorDodge", 6),
				new BlendMode("/ColorBurn", 7),
				new BlendMode("/HardLight", 8),
				new BlendMode("/SoftLight", 9),
				new BlendMode("/Difference", 10),
				new BlendMode("/Exclusion", 11),
				new BlendMode("/Hue", 12),
				new BlendMode("/Saturation", 13),
				new BlendMode("/Color", 14),
				new BlendMode("/Luminosity", 15)};
		this.scaledMatrix = new int[6];
		this.matrix = new float[6];
		this.baseMatrix = new float[6];
		this.clipMasks = new PdfFunction[4];
		this.userMatrix = new float[6];
		this.width = pageWidthPts;
		this.height = pageHeightPts;
		this.rotation = rotation;
		this.boxLeft = cropBox.x1;
		this.boxBottom = cropBox.y1;
		this.boxRight = cropBox.x2;
		this.boxTop = cropBox.y2;
		float scaleX = pageWidthPts / 72.0f;
		float scaleY = pageHeightPts / 72.0f;
		if (rotation == 90) {
			this.matrix[0] = 0.0f;
			float signedScaleY = hasMediaBox ? scaleY : -scaleY;
			this.matrix[1] = signedScaleY;
			this.matrix[2] = scaleX;
			this.matrix[3] = 0.0f;
			this.matrix[4] = -scaleX * cropBox.y1 / 100.0f;
			this.matrix[5] = (hasMediaBox ? -cropBox.x1 : cropBox.x2) * scaleY / 100.0f;
			this.offsetX = (int) (scaleX * (cropBox.y2 - cropBox.y1) + 0.5);
		} else if (rotation == 180) {
			this.matrix[0] = -scaleX;
			this.matrix[1] = 0.0f;
			this.matrix[2] = 0.0f;
			float signedScaleY = hasMediaBox ? scaleY : -scaleY;
			this.matrix[3] = signedScaleY;
			this.matrix[4] = cropBox.x2 * scaleX / 100.0f;
			this.matrix[5] = (hasMediaBox ? -cropBox.y1 : cropBox.y2) * scaleY / 100.0f;
			this.offsetX = (int) (scaleX * (cropBox.x2 - cropBox.x1) + 0.5);
		} else if (rotation == 270) {
			this.matrix[0] = 0.0f;
			float signedScaleY = hasMediaBox ? -scaleY : scaleY;
			this.matrix[1] = signedScaleY;
			this.matrix[2] = -scaleX;
			this.matrix[3] = 0.0f;
			this.matrix[4] = scaleX * cropBox.y2 / 100.0f;
			this.matrix[5] = (hasMediaBox ? cropBox.x2 : -cropBox.x1) * scaleY / 100.0f;
			this.offsetX = (int) (scaleX * (cropBox.y2 - cropBox.y1) + 0.5);
		} else {
			this.matrix[0] = scaleX;
			this.matrix[1] = 0.0f;
			this.matrix[2] = 0.0f;
			float signedScaleY = hasMediaBox ? -scaleY : scaleY;
			this.matrix[3] = signedScaleY;
			this.matrix[4] = -scaleX * cropBox.x1 / 100.0f;
			this.matrix[5] = (hasMediaBox ? cropBox.y2 : -cropBox.y1) * scaleY / 100.0f;
			this.offsetX = (int) (scaleX * (cropBox.x2 - cropBox.x1) + 0.5);
		}
		// Rotated pages swap the box's width and height
		this.offsetY = (int) (scaleY * (rotation == 90 || rotation == 270
				? cropBox.x2 - cropBox.x1 : cropBox.y2 - cropBox.y1) + 0.5);
		// baseMatrix keeps this starting matrix apart from later concatMatrix changes.
		this.baseMatrix[0] = this.matrix[0];
		this.baseMatrix[1] = this.matrix[1];
		this.baseMatrix[2] = this.matrix[2];
		this.baseMatrix[3] = this.matrix[3];
		this.baseMatrix[4] = this.matrix[4];
		this.baseMatrix[5] = this.matrix[5];
		// Rounds half away from zero: -1.236 gives -123.6 - 0.5 = -124.1, which the int cast
		// truncates to -124.
		if (matrix[0] >= 0.0f)
			scaledMatrix[0] = (int)(double)(matrix[0] * 100.0f + 0.5);
		else
			scaledMatrix[0] = (int)(double)(matrix[0] * 100.0f - 0.5);

		if (matrix[1] >= 0.0f)
			scaledMatrix[1] = (int)(double)(matrix[1] * 100.0f + 0.5);
		else
			scaledMatrix[1] = (int)(double)(matrix[1] * 100.0f - 0.5);

		if (matrix[2] >= 0.0f)
			scaledMatrix[2] = (int)(double)(matrix[2] * 100.0f + 0.5);
		else
			scaledMatrix[2] = (int)(double)(matrix[2] * 100.0f - 0.5);

		if (matrix[3] >= 0.0f)
			scaledMatrix[3] = (int)(double)(matrix[3] * 100.0f + 0.5);
		else
			scaledMatrix[3] = (int)(double)(matrix[3] * 100.0f - 0.5);

		// The translations are truncated toward zero, not rounded.
		scaledMatrix[4] = (int)(matrix[4] * 100.0f);
		scaledMatrix[5] = (int)(matrix[5] * 100.0f);
		// Defaults: gray colour spaces, full opacity, no shading, no masks and no dash.
		this.fillPaint = new DeviceGrayColorSpace();
		this.strokePaint = new DeviceGrayColorSpace();
		this.fillPath = new ColorConverter();
		this.strokePath = new ColorConverter();
		this.fillShader = null;
		this.strokeShader = null;
		this.layerIndex = 0;
		this.fillAlpha = 1.0;
		this.strokeAlpha = 1.0;
		this.overprintFill = false;
		this.overprintStroke = false;

		clipMasks[3] = null;
		clipMasks[2] = null;
		clipMasks[1] = null;
		clipMasks[0] = null;

		// Line width starts at 100; getScaledLineWidth passes it through scaledLength, which
		// divides by 100.
		this.lineWidth = 100.0f;
		this.dashArray = null;
		this.dashPhase = 0.0f;
		this.lineCap = 1;
		this.lineJoin = 0;
		this.blendMode = 0;
		this.miterLimit = 10.0f;
		this.clipEnabled = false;
		this.font = null;
		this.scale = 0.0f;
		this.userMatrix[0] = 1.0f;
		this.userMatrix[1] = 0.0f;
		this.userMatrix[2] = 0.0f;
		this.userMatrix[3] = 1.0f;
		this.userMatrix[4] = 0.0f;
		this.userMatrix[5] = 0.0f;
		this.wordSpacing = 0.0f;
		this.charSpacing = 0.0f;
		this.horizontalScale = 1.0f;
		this.textLeading = 0.0f;
		this.textRise = 0.0f;
		this.clipMode = 0;
		this.path = new PathBuilder();
		this.currentX = 0.0f;
		this.currentY = 0.0f;
		this.lastUserX = 0.0f;
		this.lastUserY = 0.0f;
		// clipBounds starts as the whole crop box in device units.
		this.clipBounds = new BoundingBox(0, 0, (int) (this.offsetX / 100.0f), (int) (this.offsetY / 100.0f));
		this.parent = null;
	}

	public final RgbColor computeFill() {
		return this.fillPaint.toRgb(this.fillPath);
	}

	/**
	 * Applies only the linear part of userMatrix and leaves out e and f, so the result is a
	 * displacement; translateTextPosition adds it to the current point.
	 */
	public final FloatPair transformPoint(float x, float y) {
		float tx = this.userMatrix[0] * x + this.userMatrix[2] * y;
		float ty = this.userMatrix[1] * x + this.userMatrix[3] * y;
		return new FloatPair(tx, ty);
	}

	public final ColorSpace getFillPaint() {
		return this.fillPaint;
	}

	public final void setLineWidth(float v) {
		this.lineWidth = v;
	}

	public final void setWordSpacing(float v) {
		this.wordSpacing = v;
	}

	public final void setCharSpacing(float v) {
		this.charSpacing = v;
	}

	public final void setTextLeading(float t) {
		this.textLeading = t;
	}

	/**
	 * Applies the full matrix and truncates toward zero. With the example page matrix above, (100,
	 * 100) becomes (200, -200 + 1584 = 1384).
	 */
	public final DevicePoint toDevicePoint(float x, float y) {
		int dx = (int)(matrix[0] * x + matrix[2] * y + matrix[4]);
		int dy = (int)(matrix[1] * x + matrix[3] * y + matrix[5]);
		return new DevicePoint(dx, dy);
	}

	public final RgbColor computeStroke() {
		return this.strokePaint.toRgb(this.strokePath);
	}

	/**
	 * Only records the start point and sets pendingMove; the next lineTo or cubicTo, or a
	 * closePath on an empty path, adds the move to shape. Several moveTo calls in a row therefore
	 * leave just the last one in the shape.
	 */
	public final void moveTo(float x, float y) {
		this.currentX = x;
		this.currentY = y;
		PathBuilder path = this.path;
		path.pendingMove = true;
		path.lastX = x;
		path.startX = x;
		path.lastY = y;
		path.startY = y;
	}

	/**
	 * Adds the deferred move first, then the line, and then updates the rectangle test. Example:
	 * after moveTo(0,0), lines to (10,0), (10,5), (0,5) and (0,0) alternate between horizontal and
	 * vertical, and the fourth ends at the start, so isRectangle stays true. A fifth line, a
	 * diagonal line or two vertical lines in a row clears it.
	 */
	public final void lineTo(float x, float y) {
		this.currentX = x;
		this.currentY = y;
		PathBuilder path = this.path;
		if (path.pendingMove) {
			path.shape.moveTo(path.startX, path.startY);
		}

		path.shape.lineTo(x, y);
		// The path stays a rectangle only while its edges alternate between vertical and horizontal
		if (path.isRectangle) {
			if (path.segmentCount < 4) {
				// A zero-length line passes x == lastX and so counts as vertical.
				if (x == path.lastX) {
					if (path.segmentCount > 0 && (path.lastVertical || path.segmentCount == 3 && (x != path.startX || y != path.startY)))
						path.isRectangle = false;

					path.lastVertical = true;
				} else if (y == path.lastY) {
					if (path.segmentCount > 0 && (!path.lastVertical || path.segmentCount == 3 && (x != path.startX || y != path.startY)))
						path.isRectangle = false;

					path.lastVertical = false;
				} else {
					path.isRectangle = false;
				}
			} else {
				path.isRectangle = false;
			}
		}
		// Every line is counted, even after isRectangle has been cleared; closePath and
		// hasPathSegments read this count.
		path.segmentCount++;
		path.pendingMove = false;
		path.lastX = x;
		path.lastY = y;
	}

	/**
	 * Sets the current point to the raw coordinates sent through all of userMatrix, translation
	 * included. Example: userMatrix [1, 0, 0, 1, 5, 7] turns (10, 20) into (15, 27).
	 */
	public final void setTextPosition(float x, float y) {
		this.lastUserX = x;
		this.lastUserY = y;
		float tx = this.userMatrix[0] * x + this.userMatrix[2] * y + this.userMatrix[4];
		float ty = this.userMatrix[1] * x + this.userMatrix[3] * y + this.userMatrix[5];
		FloatPair pt = new FloatPair(tx, ty);
		this.currentX = pt.x;
		this.currentY = pt.y;
	}

	public final void translateTextPosition(float tx, float ty) {
		FloatPair pt = this.transformPoint(tx, ty);
		this.currentX += pt.x;
		this.currentY += pt.y;
	}

/**
 * Adds the offset as given, without sending it through userMatrix as translateTextPosition does.
 */
public final void offsetTextPosition(float dx, float dy) {
		this.currentX += dx;
		this.currentY += dy;
	}

/**
 * A string that starts with / returns the id of the table entry with that name, or null if no
 * entry matches. For an array, the first element that matches an entry decides the result, and an
 * array with no match, including an empty one, gives 0. Any other object, and any string without
 * /, gives null.
 */
public final Integer parseBlendMode(Object obj) {
		int i;
		
		if (obj instanceof String) {
			String name = (String) obj;
			if (name.startsWith("/")) {
				for (i = 0; i < blendModes.length; i++) {
					if (name == blendModes[i].name) {
						return new Integer(blendModes[i].blendId);
					}
				}
				return null;
			}
		}
		
		if (obj instanceof PdfArray) {
			PdfArray arr = (PdfArray) obj;
			Object resolved;
			String cat;
			for (i = 0; i < arr.items.size(); i++) {
				resolved = arr.getResolved(i);
				// An element that is not a string starting with / ends the scan with null, even if
				// a later element would match.
				if (!(resolved instanceof String)) return null;
				cat = (String) resolved;
				if (!cat.startsWith("/")) return null;
				for (int j = 0; j < blendModes.length; j++) {
					if (cat == blendModes[j].name)
						return new Integer(blendModes[j].blendId);
				}
			}
			return new Integer(0);
		}
		return null;
	}

/**
 * Replaces userMatrix outright; unlike concatMatrix, it leaves matrix and scaledMatrix unchanged.
 */
public final void setUserMatrix(float a, float b, float c, float d, float e, float f) {
		this.userMatrix[0] = a;
		this.userMatrix[1] = b;
		this.userMatrix[2] = c;
		this.userMatrix[3] = d;
		this.userMatrix[4] = e;
		this.userMatrix[5] = f;
	}

	/**
	 * A curve counts as three segments and always ends the rectangle test; only its end point
	 * becomes the current point.
	 */
	public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		this.currentX = x3;
		this.currentY = y3;
		PathBuilder path = this.path;
		if (path.pendingMove) {
			path.shape.moveTo(path.startX, path.startY);
		}

		path.shape.cubicTo(x1, y1, x2, y2, x3, y3);
		path.isRectangle = false;
		path.segmentCount += 3;
		path.pendingMove = false;
		path.lastX = x3;
		path.lastY = y3;
	}

	/**
	 * Pre-multiplies: the new matrix applies [a b c d e f] first and then the old matrix, so the
	 * given transform acts in user space. Example: with old [2, 0, 0, -2, 0, 1584],
	 * concatMatrix(1, 0, 0, 1, 10, 20) keeps the linear part and sets e = 2*10 + 0 = 20 and f =
	 * -2*20 + 1584 = 1544.
	 */
	public final void concatMatrix(float a, float b, float c, float d, float e, float f) {
		float m0 = this.matrix[0];
		float m1 = this.matrix[1];
		float m2 = this.matrix[2];
		float m3 = this.matrix[3];
		this.matrix[0] = b * m2 + a * m0;
		this.matrix[1] = b * m3 + a * m1;
		this.matrix[2] = d * m2 + c * m0;
		this.matrix[3] = d * m3 + c * m1;
		this.matrix[4] = m2 * f + m0 * e + this.matrix[4];
		this.matrix[5] = m3 * f + m1 * e + this.matrix[5];

		// Entries are clamped before scaledMatrix is refreshed, so the int copy is built from the
		// clamped values.
		for (int i = 0; i < 6; i++) {
			if (this.matrix[i] > 1.0E10f) {
				this.matrix[i] = 1.0E10f;
			} else if (this.matrix[i] < -1.0E10f) {
				this.matrix[i] = -1.0E10f;
			}
		}
		// Uses the same rounding as the full constructor; code that writes matrix directly has to
		// refresh scaledMatrix in the same way, or scaledLength and expandBoundsWithStroke read
		// old values.
		if (matrix[0] >= 0.0f)
			scaledMatrix[0] = (int)(double)(matrix[0] * 100.0f + 0.5);
		else
			scaledMatrix[0] = (int)(double)(matrix[0] * 100.0f - 0.5);

		if (matrix[1] >= 0.0f)
			scaledMatrix[1] = (int)(double)(matrix[1] * 100.0f + 0.5);
		else
			scaledMatrix[1] = (int)(double)(matrix[1] * 100.0f - 0.5);

		if (matrix[2] >= 0.0f)
			scaledMatrix[2] = (int)(double)(matrix[2] * 100.0f + 0.5);
		else
			scaledMatrix[2] = (int)(double)(matrix[2] * 100.0f - 0.5);

		if (matrix[3] >= 0.0f)
			scaledMatrix[3] = (int)(double)(matrix[3] * 100.0f + 0.5);
		else
			scaledMatrix[3] = (int)(double)(matrix[3] * 100.0f - 0.5);
		scaledMatrix[4] = (int)(matrix[4] * 100.0f);
		scaledMatrix[5] = (int)(matrix[5] * 100.0f);
	}

	public final void setBlendMode(int mode) {
		this.blendMode = mode;
	}

	public final void setLineJoin(int v) {
		this.lineJoin = v;
	}

	/**
	 * Copies into the stroke converter this state already holds through copyFrom, instead of
	 * replacing the reference.
	 */
	public final void appendStroke(ColorConverter c) {
		this.strokePath.copyFrom(c);
	}

	public final void appendFill(ColorConverter c) {
		this.fillPath.copyFrom(c);
	}

	public final void setStrokePaint(ColorSpace c) {
		this.strokePaint = c;
	}

	public final void setFillPaint(ColorSpace c) {
		this.fillPaint = c;
	}

	public final void setStrokeShader(Pattern sh) {
		this.strokeShader = sh;
	}

	public final void setPath(PathBuilder p) {
		this.path = p;
	}

	public final void setFillShader(Pattern sh) {
		this.fillShader = sh;
	}

	public final void setDash(float[] arr, float phase) {
		this.dashArray = arr;
		this.dashPhase = phase;
	}

	/**
	 * Copies exactly four references, so masks must hold at least four entries.
	 */
	public final void setClipMasks(PdfFunction[] masks) {
		for(int i = 0; i < 4; i++)
			this.clipMasks[i] = masks[i];
	}

/**
 * Copies the arrays, colour converters, shaders, masks and dash array, and rebuilds clipBounds, so
 * changes to those in one state do not reach the other. fillPaint, strokePaint, font and path are
 * shared references, so path edits show in both states, and parent stays null.
 */
@Override
public final Object clone() {
		GraphicsState copy = new GraphicsState();
		copy.width = this.width;
		copy.height = this.height;
		copy.scaledMatrix = (int[]) this.scaledMatrix.clone();
		copy.matrix = (float[]) this.matrix.clone();
		copy.baseMatrix = (float[]) this.baseMatrix.clone();
		copy.boxLeft = this.boxLeft;
		copy.boxBottom = this.boxBottom;
		copy.boxRight = this.boxRight;
		copy.boxTop = this.boxTop;
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		copy.rotation = this.rotation;
		copy.fillPaint = this.fillPaint;
		copy.strokePaint = this.strokePaint;
		copy.fillPath = (ColorConverter) this.fillPath.clone();
		copy.strokePath = (ColorConverter) this.strokePath.clone();
		if (this.fillShader != null) {
			copy.fillShader = (Pattern) this.fillShader.clone();
		}
		if (this.strokeShader != null) {
			copy.strokeShader = (Pattern) this.strokeShader.clone();
		}
		copy.layerIndex = this.layerIndex;
		copy.fillAlpha = this.fillAlpha;
		copy.strokeAlpha = this.strokeAlpha;
		copy.overprintFill = this.overprintFill;
		copy.overprintStroke = this.overprintStroke;
		copy.clipMasks = new PdfFunction[this.clipMasks.length];
		for (int i = this.clipMasks.length - 1; i >= 0; i--) {
			if (this.clipMasks[i] != null) {
				copy.clipMasks[i] = (PdfFunction) this.clipMasks[i].clone();
			}
		}
		copy.lineWidth = this.lineWidth;
		if (this.dashArray != null) {
			copy.dashArray = (float[]) this.dashArray.clone();
		}
		copy.dashPhase = this.dashPhase;
		copy.lineCap = this.lineCap;
		copy.lineJoin = this.lineJoin;
		copy.blendMode = this.blendMode;
		copy.miterLimit = this.miterLimit;
		copy.clipEnabled = this.clipEnabled;
		copy.font = this.font;
		copy.scale = this.scale;
		copy.userMatrix = (float[]) this.userMatrix.clone();
		copy.wordSpacing = this.wordSpacing;
		copy.charSpacing = this.charSpacing;
		copy.horizontalScale = this.horizontalScale;
		copy.textLeading = this.textLeading;
		copy.textRise = this.textRise;
		copy.clipMode = this.clipMode;
		copy.path = this.path;
		copy.currentX = this.currentX;
		copy.currentY = this.currentY;
		copy.lastUserX = this.lastUserX;
		copy.lastUserY = this.lastUserY;
		// A new BoundingBox is needed because expandBounds and expandBoundsWithStroke change the
		// fields of clipBounds in place.
		copy.clipBounds = new BoundingBox(this.clipBounds.x1, this.clipBounds.y1, this.clipBounds.x2, this.clipBounds.y2);
		return copy;
	}

	public final float getCurrentX() {
		return this.currentX;
	}

	public final float getCurrentY() {
		return this.currentY;
	}

	// Maps the device clip bounds back through the inverse of the current matrix
	public final BoundingBox computeBounds() {
		float a = matrix[0];
		float d = matrix[3];
		float b = matrix[1];
		float c = matrix[2];
		// The inverse is [d, -b, -c, a, c*f - d*e, b*e - a*f] divided by det. Example: [2, 0, 0,
		// -2, 0, 1584] has det -4, so inv is [0.5, 0, 0, -0.5, 0, 792].
		float det = a * d - b * c;
		float invDet = 1.0f / det;
		float e = matrix[4];
		float f = matrix[5];
		float[] inv = new float[6];
		inv[0] = d * invDet;
		inv[1] = -b * invDet;
		inv[2] = -c * invDet;
		inv[3] = a * invDet;
		inv[4] = (c * f - d * e) * invDet;
		inv[5] = (b * e - a * f) * invDet;
		float left, bottom;
		left = clipBounds.x1;
		bottom = clipBounds.y1;
		// a and b are reused from here on to hold clipBounds.x2 and clipBounds.y2.
		a = clipBounds.x2;
		b = clipBounds.y2;
		float minX, maxX, minY, maxY, x1, y1;
		// All four corners are mapped and their min and max kept, because a rotated or flipped
		// inverse can send any corner to any extreme. In the example, (0, 0, 1224, 1584) maps back
		// to (0, 0, 612, 792).
		x1 = bottom * inv[2] + left * inv[0] + inv[4];
		y1 = bottom * inv[3] + left * inv[1] + inv[5];
		minX = maxX = x1;
		minY = maxY = y1;
		x1 = b * inv[2] + left * inv[0] + inv[4];
		y1 = b * inv[3] + left * inv[1] + inv[5];
		if (x1 < minX)
			minX = x1;
		else if (x1 > maxX)
			maxX = x1;
		if (y1 < minY)
			minY = y1;
		else if (y1 > maxY)
			maxY = y1;
		x1 = bottom * inv[2] + a * inv[0] + inv[4];
		y1 = bottom * inv[3] + a * inv[1] + inv[5];
		if (x1 < minX)
			minX = x1;
		else if (x1 > maxX)
			maxX = x1;
		if (y1 < minY)
			minY = y1;
		else if (y1 > maxY)
			maxY = y1;
		x1 = b * inv[2] + a * inv[0] + inv[4];
		y1 = b * inv[3] + a * inv[1] + inv[5];
		if (x1 < minX)
			minX = x1;
		else if (x1 > maxX)
			maxX = x1;
		if (y1 < minY)
			minY = y1;
		else if (y1 > maxY)
			maxY = y1;

		// Each edge is truncated toward zero, not rounded outward.
		return new BoundingBox((int) minX, (int) minY, (int) maxX, (int) maxY);
	}

	public final float getLastUserX() {
		return this.lastUserX;
	}

	public final float getLastUserY() {
		return this.lastUserY;
	}

	/**
	 * Also true for a path that so far holds only a moveTo, which hasPathSegments ignores.
	 */
	public final boolean hasPendingPath() {
		return this.path.segmentCount > 0 || this.path.pendingMove;
	}

	public final boolean hasPathSegments() {
		return this.path.segmentCount > 0;
	}

	public final float getScaledLineWidth() {
		return this.scaledLength(this.lineWidth);
	}

	/**
	 * Length in device units of the vector (0, scale) sent through the linear part of userMatrix
	 * and then that of matrix. Example: identity userMatrix, scale 12 and matrix [2, 0, 0, -2]
	 * give (0, -24), so the result is 24.
	 */
	public final int getDeviceSize() {
		float dx = this.scale * this.userMatrix[2];
		float dy = this.scale * this.userMatrix[3];
		float fx = this.matrix[2] * dy + this.matrix[0] * dx;
		float fy = this.matrix[1] * dx + this.matrix[3] * dy;
		return (int) Math.sqrt(fy * fy + fx * fx);
	}

	/**
	 * Returns the linear part of userMatrix times matrix, multiplied by scale and truncated; the
	 * first two entries are then multiplied by horizontalScale and truncated again. Example:
	 * identity userMatrix, matrix [2, 0, 0, -2], scale 12 and horizontalScale 0.5 give [12, 0, 0,
	 * -24].
	 */
	public final int[] getIntMatrix() {
		int[] arr = new int[4];
		arr[0] = (int) ((this.userMatrix[0] * this.matrix[0] + this.userMatrix[1] * this.matrix[2]) * this.scale);
		arr[1] = (int) ((this.userMatrix[0] * this.matrix[1] + this.userMatrix[1] * this.matrix[3]) * this.scale);
		arr[2] = (int) ((this.userMatrix[2] * this.matrix[0] + this.userMatrix[3] * this.matrix[2]) * this.scale);
		arr[3] = (int) ((this.userMatrix[2] * this.matrix[1] + this.userMatrix[3] * this.matrix[3]) * this.scale);
		arr[0] = (int) (arr[0] * this.horizontalScale);
		arr[1] = (int) (arr[1] * this.horizontalScale);
		return arr;
	}

	/**
	 * Closes the current subpath back to its start and adds the deferred move only when nothing
	 * has been drawn yet. Fewer than three counted segments cannot make a rectangle, and the start
	 * point becomes the current point.
	 */
	public final void closePath() {
		PathBuilder p = this.path;
		
		if (p.pendingMove && p.segmentCount == 0) {
			p.shape.moveTo(p.startX, p.startY);
		}
		
		p.shape.close();
		if (p.segmentCount < 3) {
			p.isRectangle = false;
		}
		p.pendingMove = false;
		p.lastX = p.startX;
		p.lastY = p.startY;
		this.currentX = p.lastX;
		this.currentY = p.lastY;
	}

	/**
	 * Empties the shape and sets every tracking field back to what a new path needs, with
	 * isRectangle and isSimple true and counts and flags cleared, so the next moveTo starts the
	 * rectangle test again.
	 */
	public final void resetPath() {
		PathBuilder p = this.path;
		p.pendingMove = false;
		p.lastY = 0.0f;
		p.lastX = 0.0f;
		p.startY = 0.0f;
		p.startX = 0.0f;
		p.shape.rewind();
		p.lastY = 0.0f;
		p.lastX = 0.0f;
		p.startY = 0.0f;
		p.startX = 0.0f;
		p.lastVertical = p.edgeFlag = false;
		p.segmentCount = 0;
		p.isRectangle = p.isSimple = true;
		p.state = 0;
	}

	/**
	 * Closes the path, gets its device-space bounds under the current matrix and intersects
	 * clipBounds with them; edges only move inward, so clipBounds never grows.
	 */
	public final void expandBounds() {
		int x, y, w, h;

		this.closePath();
		com.fenvidor.android.pdf.render.XYRect r = this.path.getBounds(this.matrix, 0.0f);
		x = r.x;
		y = r.y;
		w = r.width;
		h = r.height;
		if (x > this.clipBounds.x1) {
			this.clipBounds.x1 = x;
		}
		if (y > this.clipBounds.y1) {
			this.clipBounds.y1 = y;
		}
		if (x + w < this.clipBounds.x2) {
			this.clipBounds.x2 = x + w;
		}
		if (y + h < this.clipBounds.y2) {
			this.clipBounds.y2 = y + h;
		}
	}

    /**
     * Like expandBounds, but the path is not closed first, and its bounds are widened on each side
     * by half the line width. The horizontal widening uses the larger of |scaledMatrix[0]| and
     * |scaledMatrix[2]|, and the vertical one the larger of |scaledMatrix[1]| and
     * |scaledMatrix[3]|. Example: lineWidth 100 and |scaledMatrix[0]| 200 widen each side by 100 *
     * 200 / 2 = 10000.
     */
    public final void expandBoundsWithStroke() {
		int x, y, w, h, max, extW, extH;

		com.fenvidor.android.pdf.render.XYRect r = this.path.getBounds(this.matrix, 0.0f);
		x = r.x;
		y = r.y;
		w = r.width;
		h = r.height;
		max = Math.abs(this.scaledMatrix[0]);
		int max2 = Math.abs(this.scaledMatrix[2]);
		if (max > max2) {
			extW = -(int)(this.lineWidth * max / 2.0f);
			extH = (int)(this.lineWidth * max / 2.0f);
		} else {
			extW = -(int)(this.lineWidth * max2 / 2.0f);
			extH = (int)(this.lineWidth * max2 / 2.0f);
		}
		// max and max2 are reused from here on as the vertical widening below and above the path.
		int max3 = Math.abs(this.scaledMatrix[1]);
		int max4 = Math.abs(this.scaledMatrix[3]);
		if (max3 > max4) {
			max = -(int)(this.lineWidth * max3 / 2.0f);
			max2 = (int)(this.lineWidth * max3 / 2.0f);
		} else {
			max = -(int)(this.lineWidth * max4 / 2.0f);
			max2 = (int)(this.lineWidth * max4 / 2.0f);
		}
		// As in expandBounds, each edge can only move inward.
		if (x + extW > this.clipBounds.x1) {
			this.clipBounds.x1 = x + extW;
		}
		if (y + max > this.clipBounds.y1) {
			this.clipBounds.y1 = y + max;
		}
		if (x + w + extH < this.clipBounds.x2) {
			this.clipBounds.x2 = x + w + extH;
		}
		if (y + h + max2 < this.clipBounds.y2) {
			this.clipBounds.y2 = y + h + max2;
		}
	}
}
