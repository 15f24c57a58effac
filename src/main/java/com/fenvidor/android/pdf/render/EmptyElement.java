/*
 * A render element that draws nothing, since onPrepare is empty; it only records a rectangle, a
 * visibility flag and an order value.
 */
package com.fenvidor.android.pdf.render;

public final class EmptyElement extends RenderElement {
	
	public boolean visible;
	public int order;

	@Override
	public final int estimateSize() {
		int sum = super.estimateSize();
		sum += 4;
		return sum;
	}
	
	@Override
	public final void onPrepare(RenderContext ctx) {

	}

	public EmptyElement(XYRect rect, boolean visible, int order) {
		super(rect, -1, null, null, null);
		this.visible = visible;
		this.order = order;
	}
}
