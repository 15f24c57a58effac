/*
 * Base brush holding a color, an optional bitmap of the subclass's type, a style, and a kind code
 * set by the constructor used: 0 for a color alone, 1 for the no-argument white brush, 2 for a
 * style with a color, and 3 for a bitmap brush, which is black.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.ArgbColor;

public abstract class GdiBrush<BITMAP> implements GdiObject {

	protected ArgbColor colorTable;
	
	protected BITMAP bitmap;
	
	public GdiBrush() {
		this(ArgbColor.WHITE, 1);
	}
	
	public GdiBrush(ArgbColor colorTable) {
        this(colorTable, 0);
	}
    
    protected int style;    

	public GdiBrush(int _style, ArgbColor colorTable) {
		this(colorTable, 2);		
		this.style = _style;
	}
    
	public GdiBrush(BITMAP bitmap) {
		colorTable = ArgbColor.BLACK;
		kind = 3;
		this.bitmap = bitmap;
	}
	
	/** type of this brush  **/
	protected int kind;
	
	private GdiBrush(ArgbColor colorTable, int fillStyle) {
		ArgbColor white = ArgbColor.WHITE;
		this.colorTable = colorTable;
		this.kind = fillStyle;
	}
	
	@Override
	public final ArgbColor getColorTable() {
		return colorTable;
	}
	
	@Override
	public final double getWidth() {
		// brush has no width
		return 1;
	}	

	@Override
	public abstract Object clone();

}
