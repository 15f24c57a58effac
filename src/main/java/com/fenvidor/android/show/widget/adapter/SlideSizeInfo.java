/*
 * Works out the slide's pixel size once, at a scale of 0.7 on large screens and 0.5 otherwise, and
 * exposes that size and the scale through getters.
 */
package com.fenvidor.android.show.widget.adapter;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.doc.SlideDocument;

import juvu.awt.Dimension;

public  final class  SlideSizeInfo {
	protected int height;
	protected int width;
    protected final float scale;
    public SlideSizeInfo(ShowActivity showActivity) {
        this.scale = (showActivity.isLargeScreen() ? 0.7F : 0.5F);
        SlideDocument slideDoc = showActivity.getSlideController().getDocument().slideDocument;
        // Without a slide document, width and height stay 0. Otherwise the scaled size is
        // truncated to whole pixels.
        if (slideDoc != null) {
            Dimension size = slideDoc.getSlideSize(this.scale);
            this.width = ((int) size.getWidth());
            this.height = ((int) size.getHeight());
        }
    }
	public final int getHeight() {
		return this.height;
	}
	public final int getWidth() {
		return this.width;
	}
	public final float getScale() {
		return this.scale;
	}
}
