package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.tf.base.TestDebug;

/**
 * Super Platform, System을 모르는다. 단지 요청만을 할뿐...
 *  
 */
public final class AndroidFont extends GdiFont {

	/**
	 * @param height
	 * @param width
	 * @param escapement
	 * @param orientation
	 * @param italic
	 * @param underline
	 * @param strikeOut
	 * @param charSet
	 * @param nFamily
	 * @param fontname
	 */
	public AndroidFont(int height, int width, int escapement, int orientation, boolean italic, boolean underline,
			boolean strikeOut, int charSet, byte nFamily, String fontname) {
		super(height, width, escapement, orientation, italic, underline, strikeOut, charSet, nFamily, fontname);
		
		this.typeface = com.fenvidor.android.common.text.TypefaceMapper.getTypeface(fontname);
		if (TestDebug.isTestDebugEnabled()) {
			Log.i("AndroidDC", "fontName : " + fontname);
		}
	}

	@Override
	public final void apply(CanvasPaintHolder canvas, GdiContext dc) {
		Paint paint = (Paint) canvas.paint;

		this.paint = paint;

		paint.setTypeface(this.typeface);
		paint.setTextSize(this.width);
		
		dc.setFont(this);
	}

	@Override
	public final int getLineHeight() {
		// 텍스트 크기를 기준 값 14로 나누어 줄 높이를 구한다
		return ((int) (this.paint.getTextSize() / 14)) + 1;
	}

	@Override
	public final int getFontSize() {
		return ((int) this.paint.getTextSize());
	}

	@Override
	public final Object clone() {
		GdiFont newFont = new AndroidFont(this.height, this.width, (int) this.angle, (int) this.orientation, this.italic, this.underline, this.strikeOut,
				this.charset, this.pitchAndFamily, this.faceName);
		return newFont;
	}

	/** 폰트 */
	Paint paint = new Paint();
	/** 페이스 */
	Typeface typeface;
}
