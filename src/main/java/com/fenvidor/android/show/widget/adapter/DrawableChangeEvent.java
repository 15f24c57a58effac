/*
 * An event whose source is the changed drawable, carrying an integer event type and slide id that
 * are fixed when it is built.
 */
package com.fenvidor.android.show.widget.adapter;

import java.util.EventObject;

public class DrawableChangeEvent extends EventObject {
	protected int eventType;
	protected int slideId;
	public DrawableChangeEvent(Object drawable, int eventType, int slideId) {
		super(drawable);
		
		this.eventType = eventType;
		this.slideId = slideId;
	}
	public final int getEventType() {
		return this.eventType;
	}
	public final int getSlideId() {
		return this.slideId;
	}
}
