package com.tf.cvchart.view.abs;

/**
 * Provides a buffer for filling a shape made
 * of dashed line.
 * 
 *
 */
public abstract class PatternBuffer<G, I> {
	/**
	 * Package-private; DashedLineRenderer reads it after drawing a pattern.
	 */
	I	handle;
	protected G	graphics;
	
	public final int getWidth3(){
		return getBufferWidth(handle);
	}

	public final int getHeight3(){
		return  getBufferHeight(handle);
	}
	
	/**
	 * Converts a buffer to graphics context.
	 * 
	 * @param handle
	 *            an image handle.
	 * @return a graphics context.
	 */
	public abstract G toGraphics(I handle);
	
	/**
	 * Allocates an image buffer.
	 * 
	 * @param nWidth
	 *            a width of an image.
	 * @param nHeight
	 *            a height of an image.
	 * @return an image handle.
	 */
	public abstract I allocBuffer(int nWidth, int nHeight);
	
	/**
	 * Gets the image buffer's width.
	 * 
	 * @param handle
	 *            an image handle.
	 * @return a width of an image.
	 */
	public abstract int getBufferWidth(I handle);
	
	/**
	 * Gets the image buffer's height.
	 * 
	 * @param handle
	 *            an image handle.
	 * @return a height of an image.
	 */
	public abstract int getBufferHeight(I handle);
	
	/**
	 * Sets a fill color.
	 * 
	 * @param snFillColor
	 * 			an ARGB fill color.
	 */
	public abstract void setFillColor(int snFillColor);

	/**
	 * Sets a transparency.
	 * 
	 * @param snTransColor
	 * 			an ARGB color.
	 */
	public abstract void setTransparency(int snTransColor);
	
	/**
	 * Sets a pixel of an image with a fill color.
	 * 
	 * @param x
	 * 			x-position of a pixel.
	 * @param y
	 * 			y-position of a pixel.
	 */
	public abstract void setPixel(int x, int y);
	
    /**
     * Constructor.
     */
	public PatternBuffer(){
		// Fixed 8x8 buffer; the 2- and 4-pixel pattern steps divide it evenly. Both abstract calls
		// run before subclass fields are initialized.
		handle = allocBuffer(8, 8);
		graphics = toGraphics(handle);
	}
}
