/*
 * Holds an extended pen's style, width, color, flags and dash pattern, together with a brush that
 * the subclass builds in createBrush; subclasses also supply cloning and apply.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.ArgbColor;

/** An extended pen with a style, a width, a brush, a color and a dash pattern. */
public abstract class ExtPen implements GdiObject {

	protected int extraFlags;

	protected int style;

	protected double width;
	
	protected GdiBrush brush;
	
	/** the pen color **/
	protected ArgbColor colorTable;

	protected int penFlags;
	
	protected float[] dashPattern;
	
	@Override
	public final ArgbColor getColorTable() {
		return colorTable;
	}
	
	public ExtPen(int fStyle, int width, int style, ArgbColor colorTable, int penFlags, float[] dashPattern) {
		this.style = fStyle;
		this.width = width;
		// fStyle becomes the pen style, while style only picks the brush; createBrush runs before
		// any subclass fields are initialized, so an override must not rely on them.
		this.brush = createBrush(style);
		
		this.colorTable = colorTable;
		this.penFlags = penFlags;
		this.dashPattern = dashPattern;
	}
	
	public abstract GdiBrush createBrush(int brushStyle);
	
	@Override
	public final double getWidth() {
		return width;
	}

	@Override
	public abstract Object clone();
	
	@Override
	public final String toString() {
		return "EXTGDIPen: [" 
			+ "Color:" + colorTable
			+ "\tStyle: " + style
			+ "\tThikckness: " + width
			+ "]";
	}
}
