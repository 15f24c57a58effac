package com.tf.cvchart.view.abs;

import juvu.awt.Shape;

/**
 * Renders various dashed line patterns.
 * 
 *
 */
public abstract class DashedLineRenderer<G, I> {
	
	/**
	 * Created in the constructor through createBuffer, before subclass fields are initialized.
	 */
	private PatternBuffer<G, I> buffer;

    /*
     * Shapes for different types of dashed line.
     */
    private final static float[] dotPattern = {1, 1};
    /**
     * Rows are picked by stroke size plus one, so row 0 is used for stroke size -1.
     */
    private final static float[][] shortDashPattern = { {3, 3}, {3, 3}, {4, 8}, {6, 15}};
    private final static float[][] mediumDashPattern = { {18, 8}, {18, 8}, {18, 10}, {20, 12}};
    private final static float[][] longDashPattern = { {9, 3, 3, 3}, {9, 3, 3, 3}, {14, 5, 5, 5},
            {22, 13, 6, 13}};
    private final static float[][] dashDotPattern = { {9, 3, 3, 3, 3, 3}, {9, 3, 3, 3, 3, 3},
            {14, 5, 5, 5, 5, 5}, {22, 13, 6, 13, 6, 13}};
    
    
    /**
     * Graphics context.
     */
    protected G graphics;

    public DashedLineRenderer(){
    	buffer = createBuffer();
    }
    
    /**
     * Gets dash length.
     * 
     * @param strokeSize
     * 			  stroke size.
     * @param snRate 
     * 			  rate. 
     * @return dash length.
     */
    public float getDashLength(short strokeSize, float snRate){
        float retVal;
        
        // At rate 1, size -1 gives 0.5 and size 2 gives 3; unknown sizes behave like size 0.
        switch(strokeSize){
            case -1 :
            	retVal = snRate * 0.5f;
            	break;
            case 0 :
                retVal = snRate * 1f;
                break;
            case 1 :
                retVal = snRate * 2f;
                break;
            case 2 :
                retVal = snRate * 3f;
                break;
            default :
                retVal = snRate * 1f;
                break;
        }
        
        // Floor of 0.5, e.g. rate 0.5 with size -1 gives 0.25, which is raised to 0.5.
        if(retVal < 0.5f){
            retVal = 0.5f;
        }
        
        return retVal;
    }
    
	/**
	 * Assigns a color and a dash pattern and draws a line.
	 * 
	 * @param x1
	 *            the start x of the line.
	 * @param y1
	 *            the start y of the line.
	 * @param x2
	 *            the end x of the line.
	 * @param y2
	 *            the end y of the line.
	 * @param strkWeight
	 *            a stroke size.
	 * @param snLineType
	 *            a line type.
	 * @param argb
	 *            an ARGB color.
	 * @param zoom
	 *            a scale factor.
	 */
	public final void strokeSegment(double x1, double y1, double x2, double y2, short strkWeight,
			short snLineType, int argb, float zoom) {

		// Type 5 draws nothing, and zero-length segments are skipped.
		if(snLineType == 5 || x1 == x2 && y1 == y2) return;
		
		float dashLength = getDashLength(strkWeight, zoom);
		float[] dashArray = getDashArray(snLineType, strkWeight);
		
		// Color, pattern buffer and dashes are set before drawing so the stroke uses them.
		setColor(argb);
		setDashPattern(snLineType, argb);
		setDashes(dashLength, dashArray);
		lineTo(x1, y1, x2, y2);
	}
	
	public final void strokeShape(Shape shape, short strkWeight, short snLineType, int argb, float zoom) {
		// Unlike strokeSegment, empty shapes are not filtered here; callers check size first.
		if(snLineType == 5) return;
		
		float dashLength = getDashLength(strkWeight, zoom);
		float[] dashArray = getDashArray(snLineType, strkWeight);
		
		setColor(argb);
		setDashPattern(snLineType, argb);
		setDashes(dashLength, dashArray);
		setTarget(shape);
	}
	
	public abstract void setColor(int color);
	public abstract void lineTo(double x1, double y1, double x2, double y2);
	public abstract void setDashes(float dashLength, float[] dashArray);
	public abstract void setTarget(Shape shape);
	public abstract void setAntialias(boolean bExec);
	public abstract PatternBuffer<G, I> createBuffer();
	public abstract void setBuffer(I handle);
	
	private void setDashPattern(short dashType, int colorRef){		
		switch(dashType){
		case 8 :
			buffer.setTransparency(0xFFFFFFFF);
			buffer.setFillColor(colorRef);
			
			int snWidth = buffer.getWidth3();
			int nHeight = buffer.getHeight3();
			int x;
			int y;
			
			for (y = 0; y < nHeight; y++) {
				// Even rows set x = 0, 4, ...; odd rows set x = 2, 6, ...
				x = ((y & 1) == 0)? 0 : 2;
				
				for (; x < snWidth; x += 4) {
					buffer.setPixel(x, y);
				}
			}
			
			I imageHandle = buffer.handle;
			setBuffer(imageHandle);
			break;
		case 7 :
			buffer.setTransparency(0xFFFFFFFF);
			buffer.setFillColor(colorRef);
			
			snWidth = buffer.getWidth3();
			nHeight = buffer.getHeight3();
			
			for (y = 0; y < nHeight; y++) {
				// Alternating start columns give a one-pixel checkerboard.
				x = ((y & 1) == 0)? 0 : 1;
				
				for (; x < snWidth; x += 2) {
					buffer.setPixel(x, y);
				}
			}
			
			imageHandle = buffer.handle;
			setBuffer(imageHandle);
			break;
		case 6 :
			buffer.setTransparency(0xFFFFFFFF);
			buffer.setFillColor(colorRef);
			
			snWidth = buffer.getWidth3();
			nHeight = buffer.getHeight3();
			
			for (y = 0; y < nHeight; y++) {
				x = ((y & 1) == 0)? 0 : -2;
				
				for (; x < snWidth; x += 4) {
					buffer.setPixel(x, y);
				}
			}
			
			imageHandle = buffer.handle;
			setBuffer(imageHandle);
			break;
		default :
			// other line types use no pattern buffer
			setBuffer(null);
			break;
		}
	}
	
	/**
	 * Gets a dashed line pattern array.
	 * 
	 * @param snDashType
	 *            a dashed line type.
	 * @param snStrokeSize
	 *            a stroke size.
	 * @return a dashed line pattern array.
	 */
	private static float[] getDashArray(short snDashType, short snStrokeSize) {
		// Stroke sizes -1 to 2 select rows 0 to 3; type 20 ignores stroke size, and unknown types
		// give null.
		switch (snDashType) {
		case 2:
			if (snStrokeSize + 1 < shortDashPattern.length) {
				return shortDashPattern[snStrokeSize + 1]; // starts from 0;
			}

			return null;
		case 1:
			if (snStrokeSize + 1 < mediumDashPattern.length) {
				return mediumDashPattern[snStrokeSize + 1]; // starts from 0;
			}

			return null;
		case 3:
			if (snStrokeSize + 1 < longDashPattern.length) {
				return longDashPattern[snStrokeSize + 1]; // starts from 0;
			}

			return null;
		case 4:
			if (snStrokeSize + 1 < dashDotPattern.length) {
				return dashDotPattern[snStrokeSize + 1]; // starts from 0;
			}

			return null;
		case 20:
			return dotPattern;
		default:
			return null;
		}
	}
}
