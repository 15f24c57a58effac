/*
 * Applies a GDI brush to an Android Paint by its kind: kind 1 sets a fully transparent color, kind
 * 0 sets a solid fill from the color table, and any other kind installs the shader if one exists.
 * For kind 2 the shader is an 8x8 repeating hatch tile, cached in static arrays per hatch style
 * together with the foreground and background colors it was drawn with, so the tile is redrawn
 * only when those colors differ. The brush then becomes the context's current brush.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tf.common.imageutil.metafile.data.ArgbColor;

/**
 * Platform dependent Brush data handler.
 *
 */

public final class BitmapBrush extends GdiBrush<Bitmap> {

	@Override
	public final void apply(CanvasPaintHolder canvas, GdiContext dc) {
		
		Paint paint = (Paint) canvas.paint;
		// hatched brush
		if (this.kind == 2) {
			BitmapShader pattern = null;
			if (this.style>= 0 && this.style <= 5){
				// With stretch mode 2 the tile background is the context's text color, otherwise
				// transparent; this value is part of the cache check.
				int bg = dc.stretchMode == 2 ? dc.textColor.argb : 0;
				pattern = hatchShaders[this.style];
				// Example: two style-4 red brushes over the same background share one shader; a
				// later blue style-4 brush redraws the tile and replaces the cached entry.
				if (pattern == null || hatchFg[this.style] != this.colorTable.argb || hatchBg[this.style] != bg) {
					Bitmap b = Bitmap.createBitmap(8, 8,
							Bitmap.Config.ARGB_8888);
					Canvas pCanvas = new Canvas(b);
					Paint pnt = new Paint();
					if (dc.stretchMode == 2){
						pnt.setColor(dc.textColor.argb);
					}else{
						pnt.setColor(0);
					}
					pCanvas.drawRect(0, 0, 8, 8, pnt);
					pnt.setColor(this.colorTable.argb);
					switch (this.style) {
					case 0: // horizontal
						pCanvas.drawLine(0, 3, 8, 3, pnt);
						break;
					case 1: // vertical
						pCanvas.drawLine(3, 0, 3, 8, pnt);
						break;
					case 2: // forward diagonal
						pCanvas.drawLine(0, 0, 8, 8, pnt);
						break;
					case 3: // backward diagonal
						pCanvas.drawLine(0, 7, 7, 0, pnt);
						break;
					case 4: // cross
						pCanvas.drawLine(0, 3, 8, 3, pnt);
						pCanvas.drawLine(3, 0, 3, 8, pnt);
						break;
					case 5: // diagonal cross
						pCanvas.drawLine(0, 7, 7, 0, pnt);
						pCanvas.drawLine(0, 0, 8, 8, pnt);
						break;
					default:
						break;
					}
	
					hatchShaders[this.style] = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					hatchFg[this.style] = this.colorTable.argb;
					hatchBg[this.style] = bg;
					pattern = hatchShaders[this.style];
				}
			} // end if hatch ranged
			// A style outside 0 to 5 leaves pattern null, so the default branch below sets no
			// shader.
			this.shader = pattern;
		}
		
		
		switch (this.kind) {
		case 1: // null brush
			paint.setColor(0x00000000);
			break;
		case 0: // solid brush
			// A solid brush without a color table leaves the paint unchanged but still becomes the
			// current brush.
			if (this.colorTable != null) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(this.colorTable.argb);
			}
			break;
		default:
			if (this.shader != null) {
				paint.setShader(this.shader);
			}
			break;
		}
		
		dc.brush = this;
	}

	
	@Override
	public final Object clone() {
		BitmapBrush newBrush = new BitmapBrush();
		newBrush.kind = this.kind;
		newBrush.style = this.style;
		// A null color table becomes white in the copy, while the shader and bitmap references are
		// shared with the original.
		newBrush.colorTable = this.colorTable != null ? new ArgbColor(this.colorTable.argb) : ArgbColor.WHITE;
		newBrush.shader = this.shader;
		newBrush.bitmap = this.bitmap;
		return newBrush;
	}

	
	@Override
	public final String toString() {
		return "GDIBrush: [Color:" + this.colorTable + "\t" + "Style:" + this.kind + "\t" + "Hatch:" + this.style + "\t"
				+ "Pattern:" + this.shader + "]";
	}


	/**
	 * 
	 * @param colorTable color
	 */
	public BitmapBrush(ArgbColor colorTable) {
		super(colorTable);
	}

	/**
	 * 
	 * @param bitmap image
	 */
	public BitmapBrush(Bitmap bitmap) {
		super(bitmap);
	}

	public BitmapBrush() {
	}

	/**
	 * 
	 * @param style
	 *            brush style
	 * @param color
	 *            color
	 */
	public BitmapBrush(final int style, final ArgbColor color) {
		super(style, color);
	}

	/** 패턴 */
	private BitmapShader shader;
	/**
	 * These caches are static, so every brush instance reads and overwrites the same entry for a
	 * given hatch style.
	 */
	private static BitmapShader hatchShaders[] = new BitmapShader[6];
	private static int hatchFg[] = new int[6];
	private static int hatchBg[] = new int[6];
}
