package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.Color2;

public abstract class GdiBrush<BITMAP> implements GdiObject {

	protected Color2 colorTable;
	
	protected BITMAP bitmap;
	
	public GdiBrush() {
		this(Color2.WHITE, 1);
	}
	
	public GdiBrush(Color2 colorTable) {
        this(colorTable, 0);
	}
    
    protected int style;    

	public GdiBrush(int _style, Color2 colorTable) {
		this(colorTable, 2);		
		this.style = _style;
	}
    
	public GdiBrush(BITMAP bitmap) {
		colorTable = Color2.BLACK;
		kind = 3;
		this.bitmap = bitmap;
	}
	
	/** type of this brush  **/
	protected int kind;
	
	private GdiBrush(Color2 colorTable, int fillStyle) {
		Color2 white = Color2.WHITE;
		this.colorTable = colorTable;
		this.kind = fillStyle;
	}
	
	@Override
	public final Color2 getColorTable() {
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
