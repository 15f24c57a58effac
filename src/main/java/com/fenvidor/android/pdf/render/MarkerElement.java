package com.fenvidor.android.pdf.render;

/**
 * The start or end of a marked-content sequence in a page's element list. It draws nothing; the
 * text layout gives the elements between an outermost begin and its end one group id.
 */
public final class MarkerElement extends RenderElement {
	public final boolean isBegin;

	public MarkerElement(XYRect rect, boolean isBegin) {
		super(rect, -1, null, null, null);
		this.isBegin = isBegin;
	}

	@Override
	public final void onPrepare(RenderContext ctx) {
	}
}
