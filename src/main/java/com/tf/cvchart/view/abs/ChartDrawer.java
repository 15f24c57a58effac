package com.tf.cvchart.view.abs;

import com.tf.awt.geom.AndNotRule;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.view.ctrl.data.ChartDataCell;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;
import com.tf.cvchart.view.ctrl.data.ChartSegmentData;
import com.tf.cvchart.view.ctrl.util.MarkerRenderer;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.CellFormatSource;
import com.tf.spreadsheet.doc.format.FontTable;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;
import juvu.awt.Shape;

/**
 * An abstract drawer class.
 *
 */
public abstract class ChartDrawer<G> {
	
    /**
     * A delegatable renderer for dashed line pattern.
     */
    public DashedLineRenderer<G, ?> renderer;

    /**
     * The graphics context.
     */
    protected G graphics;
    /**
     * Font table looked up by index in getFormat; the public constructor fills it from the
     * spreadsheet's numberFormats.
     */
    protected FontTable formats;
    protected ColorPalette docStyle;
    protected DrawingContainer palette;
	/** scale factor */
	public float scale = 1;
	private static ThreadLocal<float[]> sharedFloats = new ThreadLocal<float[]>();
	
    /**
     * Constructor.
     */
    public ChartDrawer(Spreadsheet ss, DrawingContainer palette){
    	// The spreadsheet supplies both the font table and the color palette that resolveColor
    	// reads.
    	this(ss.numberFormats, ss.getFormatSet(), palette);
    }

    /**
     * Constructor.
     */
    private ChartDrawer(FontTable formats, ColorPalette docStyle, DrawingContainer palette){
        this.formats = formats;
        this.docStyle = docStyle;
        this.palette = palette;
        // createRenderer runs inside this constructor, before any subclass field initializers, so
        // an override must not depend on subclass state.
        this.renderer = createRenderer();
    }
   
    public abstract ChartPen getStyle(int index);
    public abstract DashedLineRenderer<G, ?> createRenderer();

	/**
	 * Clamps scale factor.
	 * 
	 * @param rd
	 *            a scale factor.
	 * @return a clamped scale factor.
	 */
	private static double clampScale(double rd) {
		// Maps the factor into [0.30, 1]: 0 gives 0.6, 0.5 gives 0.8, 1 or more gives 1, and -1
		// gives 0.2, which is raised to 0.30.
		rd = 0.6 + 0.4 * rd;

		if (rd > 1) {
			rd = 1;
		} else if (rd < 0.30) {
			rd = 0.30;
		}

		return rd;
	}
	
	/**
	 * Scales RGB color.
	 * 
	 * @param anColor
	 *            RGB color.
	 * @param rScale
	 *            a scale factor
	 * @return a scaled RGB color.
	 */
    private static int scaleRgb(int anColor, double rScale){    	
    	// Each channel is multiplied by the clamped factor and truncated, e.g. 200 at factor 0.5
    	// becomes 200 * 0.8 = 160.
    	int[] anRgbs = MSOColor.splitRgb(anColor);
    	
    	rScale = clampScale(rScale);
    	
		for (int i = 0; i < 3; ++i) {
			anRgbs[i] = (int) (anRgbs[i] * rScale);
		}

		// Alpha bits are left zero; only the three color channels are packed.
		return (anRgbs[0] << 16) + (anRgbs[1] << 8) + anRgbs[2];
    }

	/**
	 * Checks if a bounds record has no fill.
	 * 
	 * @param rec
	 *            a bounds record.
	 * @return if true, a bounds record has no fill.
	 */
	private static boolean isNoFill(BoundsRec rec) {
		// A null record returns false, so callers treat a missing record as having a fill.
		return rec != null && rec.width == 0;
	}
	
	/**
	 * Checks if a bounds record uses the default style.
	 * 
	 * @param rec
	 *            a bounds record.
	 * @return if true, the default style is used.
	 */
	private static boolean isDefaultStyle(BoundsRec rec){
	    // A missing record counts as the default style.
	    if(rec == null || rec.filled) {
	        return true;
	    }
		
		return false;
	}

	/**
	 * Checks if a style draws a circular framed shape.
	 * 
	 * @param bValue
	 *            a style.
	 * @return if true, a circular framed shape is drawn.
	 */
	private static boolean isSolidLine(byte bValue) {
		return bValue == 1;
	}
	
	/**
	 * Checks if a style draws a framed shape between two edge points.
	 * 
	 * @param bValue
	 *            a style.
	 * @return if true, a framed shape between two edge points is drawn.
	 */
	private static boolean isDashedStyle(byte bValue) {
		return bValue == 2 || bValue == 3;
	}

	/**
	 * Gets a color scaled by a factor.
	 * 
	 * @param index
	 *            a color index.
	 * @param rd
	 *            a scale factor.
	 * @return a scaled color, or 0 if the color is not defined.
	 */
	public int getScaledColor(int index, double rd) {
		int nRgb = resolveColor(index);
		
		// 0 doubles as "no color": index 57 and any color that resolves to exactly 0 are returned
		// unscaled as 0.
		if(nRgb == 0) return 0;

		rd = clampScale(rd);
		
		
		int r = (int)(ColorShade.getRed(nRgb) * rd);
		int g = (int)(ColorShade.getGreen(nRgb) * rd);
		// Blue is read straight from the low byte.
		int b = (int)((nRgb & 0xff) * rd);

		return ColorShade.makeArgb(r, g, b);
	}
	
    /**
	 * Gets string color.
	 * 
	 * @param index
	 *            a color index.
	 * @param str
	 *            a string.
	 * @return a color.
	 */
	public int getStringColor(int index, String str) {
		return getStringIndex(index, str);
	}
	
	public abstract int getStringIndex(int index, String str);
	public abstract int getCharIndex(int index, char[] drawingChars, int nDrawingLen, int fontColor);

	/**
     * Checks if a line format record is missing or automatic. 
     * 
     * @param lineRec
     * 			a line format record.
     * @return true if a line format record doesn't exist or is automatic.
     */
    private static boolean isHidden(LineFormatRec lineRec){
        // Missing or automatic records make callers fall back to the data point's own weight,
        // pattern and color.
        if(lineRec == null || lineRec.isAuto){
            return true;
        }
        
        return false;
    }
    
    /**
     * Checks if a line format record exists and is not custom. 
     * 
     * @param lineRec
     * 			a line format record.
     * @return true if a line format record exists and is not custom.
     */
    private static boolean isVisible(LineFormatRec lineRec){
        // Callers test the negation, so they draw only when the record is missing or custom.
        if(lineRec != null && !lineRec.isCustom()){
            return true;
        }
        
        return false;
    }
    
	/**
	 * Checks if a shape has a drawable size.
	 * 
	 * @param bounds
	 *            a shape.
	 * @param bAllowEmptyWidth
	 *            if true, one positive dimension is enough.
	 * @return true if the shape's bounds are large enough.
	 */
	private static boolean isDrawable(Shape bounds, boolean bAllowEmptyWidth){
		if(bounds == null){
			return false;
		}
			
		Rectangle rect = bounds.getBounds();
		// With one positive side allowed, a zero-width vertical or zero-height horizontal outline
		// still counts as drawable.
		if(bAllowEmptyWidth) {
			if (rect.width > 0 || rect.height > 0) {
				return true;
			}
		} else {
			if (rect.width > 0 && rect.height > 0) {
				return true;
			}
		}
		
		return false;
	}

	/**
     * Gets a font format. 
     * 
     * @param index
     *            a font index.
     * @return a font format.
     */
    public final CellFont getFormat(int index) {
        return (CellFont) formats.get(index);
    }
    
    public final int getFormatIndex(CellFont f){
        return formats.indexOf(f);
    }
    
    /**
     * Gets a font size.
     * 
     * @param nFmtIndex
     *            a font index.
     * @return a font size.
     */
    public final float getHeight(int nFmtIndex) {
		return getFormat(nFmtIndex).size;
	}
    
	/**
	 * Gets a text extent from the row height of a font, multiplied by the
	 * number of lines if limitWidth is set.
	 * 
	 * @param s
	 *            a string.
	 * @param nFmtIndex
	 *            a font index.
	 * @return a text extent.
	 */
	public double measureTextWidth(String s, int nFmtIndex, boolean isVert, boolean limitWidth) {
		CellFont fmt = getFormat(nFmtIndex);
		double rRet = getRowHeight(fmt);
		
		if(limitWidth && s != null){
			// One line plus one per newline, so "a\nb" yields twice the row height.
			int constraint = 1;

			for(int i = 0, end = s.length(); i < end; i++) {
				
			    if (s.charAt(i) == '\n') {
			        constraint+=1;
			    }
			}
			
			rRet *= constraint;
		}
		
		return rRet;
	}
	
	/**
	 * Gets a rounded text extent.
	 * 
	 * @param s
	 *            a string.
	 * @param nFmtIndex
	 *            a font index.
	 * @return a text extent.
	 */
	public int getTextWidth(String s, int nFmtIndex, boolean isVert) {
		return (int)Math.round(measureTextWidth(s, nFmtIndex, false, isVert));
	}
    
	public abstract float getRowHeight(CellFont rec);
	public abstract void beginPaint();
	public abstract void endPaint();
	public abstract void flush();

    /**
	 * Sets a graphics context.
	 * 
	 * @param g
	 *            a graphics context.
	 */
	public final void setGraphics(G g) {
		this.graphics = g;
        // The renderer draws on its own copy of the context, so both must be updated together.
        renderer.graphics = g;
	}

    /**
     * Fills a cell background. In default case, background filled with a color
     * within bounds.
     * 
     * @param rect
     *            a rectangle.
     * @param areas
     *            an area format.
     * @param cell
     *            cell data.
     */
	public final void drawCellBorder(Rectangle rect, AreaFormat areas, boolean bBounded, boolean drawDefaultBg, ChartDataCell cell) {
	    // Shrinks the rectangle by one pixel, e.g. 100x40 becomes 99x39, so the right and bottom
	    // edges stay inside the original bounds.
	    int offset = bBounded? 1 : 0;
	    BoundsRec bounds = areas == null? null : areas.fillProps;
        LineFormatRec boundFmt = areas == null? null : areas.lineProps;
        FillEffect fillEffect = areas == null? null : areas.text;
        // cell must not be null; its color index is resolved before any record is checked.
        int bgColor = resolveColor(cell.colorIndex);
        
	    if(bBounded){
	    	rect = new Rectangle(rect.x, rect.y, rect.width - offset, rect.height - offset);
		}

        // Default style: the cell color, or opaque white when none resolves and drawDefaultBg is
        // set.
        if(isDefaultStyle(bounds)){
        	if(bgColor != 0 ){
        		fillShape(rect, bgColor);
        	}else if(bgColor == 0 && drawDefaultBg){
        		fillShape(rect, 0xFFFFFFFF);
        	}
        } else if(!isNoFill(bounds)){
            // A filled, non-default record takes its color from the index stored in borderWidth.
            int borderColor = resolveColor(bounds.borderWidth);
            fillShape(rect, borderColor );
        } else if(isNoFill(bounds) && drawDefaultBg){
        	fillShape(rect, 0xFFFFFFFF);
        }
		// Style 0 requests no framing; the outline is stroked afterwards so the fill cannot cover
		// it.
		drawStyledShape(rect, drawDefaultBg, bounds, fillEffect, bgColor, (byte) 0, false, 1);
		drawFill(rect, boundFmt, cell.point);
	}
	
	private void drawFramedShape(Shape shape, int color, int globalColor, byte style, boolean solid){
	    Rectangle r = shape.getBounds();
	    Point2D.Float startPoint, endPoint;
	    if(solid){
	        int w = r.width;
	        int h = r.height;
	        
	        // Circle is centered on the rectangle with radius half the longer side, e.g. 40x20 at
	        // (0,0) gives center (20,10) and radius 20.
	        int x = r.x + (w>>1);
	        int y = r.y + (h>>1);
	        int size = w > h? w : h;
	        
	        drawArc(shape, x, y, size>>1, color, globalColor);
	    }else{
	        // Reached only for styles 2 and 3; any other style would give null points here.
	        startPoint = getArrowPoint(r, style, true);
	        endPoint = getArrowPoint(r, style, false);

	        drawCurve(shape, startPoint.x, startPoint.y, color, endPoint.x, endPoint.y, globalColor);
	    }
	}
	
	/**
     * Gets a start point or an end point for an arrow.
     * 
     * @param r
     *            a rectangle.
     * @param pos
     *            a position of an arrow.
     * @param startFlag
     *            a flag for a start or a end point.
     * @return a point, or null for an unknown position.
     */
    private static Point2D.Float getArrowPoint(Rectangle r, byte pos, boolean startFlag){
        Point2D.Float retPoint = null;
        
        // For a rectangle (0,0,100,40): style 1 runs (25,10) to (100,40), style 2 runs (100,10) to
        // (0,10), style 3 runs (25,40) to (25,0).
        if (pos == 1) {
            if(startFlag){
                retPoint = new Point2D.Float(r.x + (r.width>>2), r.y + (r.height>>2));
            } else {
                retPoint = new Point2D.Float(r.x + r.width, r.y + r.height);
            }
        } else if(pos == 2){
            if(startFlag){
                retPoint = new Point2D.Float(r.x + r.width, r.y + (r.height>>2));
            } else {
                retPoint = new Point2D.Float(r.x, r.y + (r.height>>2));
            }
        } else if(pos == 3){
            if(startFlag){
                retPoint = new Point2D.Float(r.x + (r.width>>2), r.y + r.height);
            } else {
                retPoint = new Point2D.Float(r.x + (r.width>>2), r.y);
            }
        }
        
        return retPoint;
    }
    
    public abstract void drawArc(Shape shape, float x, float y, float rCircleSize, int color, int globalColor);
    public abstract void drawCurve(Shape shape, float sx, float sy, int color, float ex, float ey, int globalColor);

	/**
	 * Draws a shape and its border.
	 * 
	 * @param shape
	 *            a shape.
	 * @param lineFormat
	 *            line properties.
	 * @param bounds
	 *            a bounds record.
	 * @param backgroundIndex
	 *            a background color index.
	 */
	public final void drawBorderedShape(Shape shape, LineFormatRec lineFormat, BoundsRec bounds,
	        FillEffect fillEffect, ChartDataPoint point, int backgroundIndex){
        drawBorderedShape(shape, lineFormat, bounds, fillEffect, point, backgroundIndex, (byte)0);
	}

	/**
	 * Draws a shape and its border.
	 * 
	 * @param shape
	 *            a shape.
	 * @param lineFormat
	 *            line properties.
	 * @param bounds
	 *            a bounds record.
	 * @param backgroundIndex
	 *            a background color index.
	 * @param style
	 *            a framing style.
	 */
	public final void drawBorderedShape(Shape shape, LineFormatRec lineFormat, BoundsRec bounds,
	        FillEffect fillEffect, ChartDataPoint point, int backgroundIndex, byte style){
		// Fill first, then outline; scaling is off and the factor stays 1.0.
		drawStyledShape(shape, false, bounds, fillEffect,
        resolveColor(backgroundIndex), style, false, 1.0 /* doesn't need scale*/);
		drawFill(shape, lineFormat, point);
	}
	
    public final void drawFilledShape(double x1, double y1,
            double x2, double y2, LineFormatRec lineFormat, ChartDataPoint point) {

        // point must not be null on this path; its weight, pattern and color are used as the
        // defaults.
        if(isHidden(lineFormat)) {
        	renderer.strokeSegment(x1, y1, x2, y2, point.lineWeight, point.linePattern, resolveColor(point.colorIndex), scale);
        } else if(!isVisible(lineFormat)) {
        	int color;
        	// A record's own color is used only when a drawing palette exists; otherwise its color
        	// index is resolved.
        	if(lineFormat.hasColor() && palette != null){
        		color = lineFormat.resolveColor(palette);
        	}else{
                color = resolveColor(lineFormat.lineColorIndex);
        	}
            
            renderer.strokeSegment(x1, y1, x2, y2, lineFormat.lineWeight, lineFormat.linePattern, color, scale);
        }
    }
	
	public final void drawFill(Shape shape, LineFormatRec lineFormat, ChartDataPoint point) {
    	if(!isDrawable(shape, true)) return;

        if(isHidden(lineFormat)) {
        	int color = resolveColor(point.colorIndex);
        	// A default color resolving to 0 draws nothing here, while a custom record is always
        	// stroked.
        	if(color != 0){
        		renderer.strokeShape(shape, point.lineWeight, point.linePattern, color , scale);
        	}
        } else if(!isVisible(lineFormat)) {
        	int color;
        	if(lineFormat.hasColor() && palette != null){
        		color = lineFormat.resolveColor(palette);
        	}else{
                color = resolveColor(lineFormat.lineColorIndex);
        	}
            
            renderer.strokeShape(shape, lineFormat.lineWeight, lineFormat.linePattern, color, scale);
        }
	}
	
	/**
	 * Draws a line.
	 * 
	 * @param from
	 *            a start point.
	 * @param to
	 *            a end point.
	 * @param lineRec
	 *            line properties.
	 * @param point
	 *            default line properties.
	 */
    public final void drawSegment(Point2D from, Point2D to, LineFormatRec lineRec, ChartDataPoint point){
		drawFilledShape(from.getX(), from.getY(), to.getX(), to.getY(), lineRec, point);
	}
    
    /**
     * Draws a marker.
     * 
     * @param where
     *            a center point of a marker.
     * @param isSerieFinished
     *            if true, a current segment is last one.
     * @param markerFormat
     *            marker properties.
     * @param segment
     *            default marker properties.
     */
	public final void drawMarker(Point2D where, boolean isSerieFinished, MarkerFormatRecord markerFormat, ChartSegmentData segment) {
		Point2D.Double centerPoint = new Point2D.Double(where.getX(), where.getY());
		int symbol, size;
		int fillColor, borderColor;
		byte artworkMode;
		float artworkScale;
		boolean artworkShadowed;
		boolean artworkFillIsForeColor;
		
		// A missing or hidden record falls back to the segment defaults, with shadow and
		// fore-color fill off.
		if(markerFormat == null || markerFormat.hidden){
			symbol = segment.symbol;
			size = segment.markerSize;
			fillColor = resolveColor(segment.fillColor);
			borderColor = resolveColor(segment.borderColor);
			artworkMode = (byte)symbol;
			artworkScale = scale;
			artworkShadowed = false;
			artworkFillIsForeColor = false;
		}else{
			symbol = markerFormat.symbol;
			size = markerFormat.size;
			
			if(markerFormat.hasFill() && palette != null){
				// Effect colors are resolved against the palette at full opacity (255).
				fillColor = markerFormat.hasFill() ? markerFormat.backMsoColor.toColorWithAlpha(palette, 255).getRGB() : 0xFFFFFFFF;
			}else{
				fillColor = resolveColor(markerFormat.fillColorIndex);
			}
			
			if(markerFormat.hasBorder() && palette != null){
				borderColor = markerFormat.hasBorder() ? markerFormat.foreMsoColor.toColorWithAlpha(palette, 255).getRGB() : 0xFFFFFFFF;
			}else{
				borderColor = resolveColor(markerFormat.borderColorIndex);
			}
			
			artworkMode = (byte)symbol;
			artworkScale = scale;
			artworkShadowed = markerFormat.shadowed;
			artworkFillIsForeColor = markerFormat.filled;
		}
		
		MarkerRenderer.drawMarker(this, centerPoint, size, artworkMode , fillColor, borderColor, isSerieFinished, artworkScale, artworkShadowed, artworkFillIsForeColor);
    }
    
    /**
     * Draws a shape. If a bounds record defines a fill, the shape is filled
     * with it.
     * 
     * @param shape
     * 			a shape.
     * @param bDrawDefaultBg
     * 			if true, a white background is drawn when no color is defined.
     * @param bounds
     * 			a bounds record.
     * @param fillEffect
     * 			a fill effect.
     * @param bgColor
     * 			a default background color.
     * @param gradientStyle
     * 			a framing style.
     * @param useScale
     * 			if true, a fill color is scaled.
     * @param rScale
     * 			a scale factor.
     */
	public void drawStyledShape(Shape shape, boolean bDrawDefaultBg, BoundsRec bounds, FillEffect fillEffect, 
			int bgColor, byte gradientStyle, boolean useScale, double rScale){
		// Needs both sides positive, which is stricter than drawFill.
		if (!isDrawable(shape, false)) {
			return;
		}       
		
		int filledColor = bgColor;

        if(isDefaultStyle(bounds)){
            if (isSolidLine(gradientStyle)) {
            	drawFramedShape(shape, filledColor, ColorShade.shade(filledColor, 3), gradientStyle, true);
            }else if (isDashedStyle(gradientStyle)) {
            	drawFramedShape(shape, filledColor, ColorShade.darken(filledColor), gradientStyle, false);
        	}else if(filledColor != 0){
        		fillShape(shape, filledColor);
        	}else if(filledColor == 0 && bDrawDefaultBg){
        		// -1 is 0xFFFFFFFF, opaque white.
        		fillShape(shape, -1);
        	}
        } else if(isNoFill(bounds)){
            if(bDrawDefaultBg){
            	fillShape(shape, -1);
            }
        } else if(bounds.width == (byte)1 && fillEffect == null) {
            // Index 57 draws nothing on this path.
            if(bounds.height != (short)57) {
            	int borderColor = useScale? getScaledColor(bounds.height, rScale) : resolveColor(bounds.height);

                if(isSolidLine(gradientStyle)) {
	                drawFramedShape(shape, borderColor, ColorShade.shade(borderColor, 4), gradientStyle, true);
                } else if(isDashedStyle(gradientStyle)) {
	                drawFramedShape(shape, borderColor, ColorShade.shade(borderColor, 2), gradientStyle, false);
                } else {
	                fillShape(shape, borderColor);
                }
        	}
        } else {
            if (isSolidLine(gradientStyle) && fillEffect != null) {
            	FillFormat fillFormat = fillEffect.shape.getFillFormat();
                int borderColor = fillFormat.getColor().toColorWithAlpha(fillEffect.shape, 
                        (int)(fillFormat.getDoubleProperty(FillFormat.startOpacityKey) * 255.0)).getRGB();
                drawFramedShape(shape, borderColor, ColorShade.shade(borderColor, 3), gradientStyle, true);
            } else if(fillEffect != null && isDrawable(shape, false)) {
            	FillFormat fillFormat = fillEffect.shape.getFillFormat();
            	int fc = fillFormat.getColor().value;
            	int fbc = fillFormat.getBackColor().value;

            	// Values past the end of the default palette: 78 is drawn as 65, any other value
            	// passes through unchanged.
            	if (fc > CellFormatSource.defaultRgb.length - 1) {
    				fillFormat.getColor().value = (fc == 78) ? 65 : fc;
    			}
            	
    			// Only factors below 1 and color type 0 are scaled; scaleRgb clamps first, so 0.5
    			// darkens by 0.8.
    			if (rScale < 1 && fillFormat.getColor().type == 0) {
    				fillFormat.getColor().value = scaleRgb(fc, rScale);
    				fillFormat.getBackColor().value = scaleRgb(fbc, rScale);
    			}
    			
    			applyFill(shape, fillEffect);
    			
    			// The fill format belongs to the document, so the original values are restored
    			// after drawing; otherwise each repaint would scale the stored colors again.
    			fillFormat.getColor().value = fc;
    			fillFormat.getBackColor().value = fbc;
            }
        }
	}
	
	public abstract void setPenColor(int width, int index);
	public abstract void fillRect(int x, int y, int w, int h);
	public abstract void drawText(TextLayoutContext c, Rectangle size);
    public abstract void fillShape(Shape shape, int argb);
    public abstract void applyFill(Shape shape, FillEffect fillEffect);
    public abstract void drawOutline(Shape shape, int argb);
    public abstract void drawShape(Shape shape, int argb);
    
    public void setScale(float scale){
    	this.scale = scale;
    }
    
    /**
     * Draws a shadow of a shape. Shadow color is black and its shape is
     * similar to a scaled shape.
     * 
     * @param shape
     *            a shape.
     * @param bounds
     *            a bounds record.
     * @param lineFormat
     *            line properties.
     * @param fillEffect
     *            a fill effect.
     */
    public final void drawStyledOutline(Shape shape, BoundsRec bounds, LineFormatRec lineFormat, FillEffect fillEffect){
        if (!isDrawable(shape, false)) {
            return;
        }
        
		// Without a fill or effect, the shadow is drawn only when the line record is missing or
		// custom.
		if (isNoFill(bounds) && fillEffect == null) {
			if (!isVisible(lineFormat)) {
				drawShadow(shape, 0xFF000000);
			}
		} else {
			drawShadow(shape, 0xFF000000);
		}
    }
    
    /**
     * Fills, in black, the area of a 3x scaled copy of a shape combined with
     * the shape's own area.
     */
    private void drawShadow(Shape shape, int argb) {
        juvu.awt.geom.Area shadow = new juvu.awt.geom.Area(AffineTransform.getTranslateInstance(3.0, 3.0).createTransformedShape(shape));
        juvu.awt.geom.Area outline = new juvu.awt.geom.Area(shape);
        // Removes the shape's own area from the transformed copy before it is filled.
        shadow.path = new AndNotRule().apply(shadow.path, outline.path);
        shadow.bounds = null;
        fillShape(shadow, 0xFF000000);
    }
    
	/**
     * Draws a shape with a bounds record and a fill effect. 
     * @param shape
     * 			a shape.
     * @param bounds
     * 			a bounds record.
     * @param fillEffect
     * 			a fill effect.
     * @param argb
     * 			a background color index. 
     */
	public final void drawBorder(Shape shape, BoundsRec bounds, FillEffect fillEffect, int argb) {
		drawStyledShape(shape, false, bounds, fillEffect, resolveColor(argb), (byte)0, false, 1);
	}
	
	/**
	 * 57 always maps to 0; other values are cut to a signed byte first, so 300 looks up entry 44
	 * and 200 looks up -56.
	 */
	private int resolveColor(int argb){
		if(argb == 57){
			return 0;
		} else {
			return docStyle.getRgbOfIndex((byte)argb);
		}
	}

	/**
	 * A null record counts as having a fill.
	 */
	public static boolean hasFill(BoundsRec bounds) {
		return !isNoFill(bounds);
	}
}
