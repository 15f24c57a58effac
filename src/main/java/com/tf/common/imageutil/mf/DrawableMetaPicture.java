/*
 * Gives EmfLoader its Android pieces: an AndroidDeviceContext renderer built with true, a
 * DibDecoder for bitmaps, and Drawable drawing onto a Canvas. The width and height getters report
 * the loaded image's intrinsic size, or -1 while none is set.
 */
package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.gdi.DibDecoder;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.InputStream;

/**
 *
 * This class is EMF version.
 */
public final class DrawableMetaPicture extends EmfLoader {
	@Override
	public MetafileRenderer createRenderer(final int flag) {
		return new AndroidDeviceContext(flag, true);
	}

	@Override
	public GdiBitmapDecoder<Bitmap> getContext() {
		final DibDecoder ctx = new DibDecoder();
		return ctx;
	}

	@Override
	public void drawImage(final Object g, final Object image, final int x, final int y) {
		final Drawable bitmap = (Drawable)image;
		final Canvas c = (Canvas)g;
		// Bounds come from the intrinsic size, so the image draws unscaled with its top-left at
		// (x, y). g must be a Canvas and image a Drawable, or the casts throw ClassCastException.
		bitmap.setBounds(x, y, x + bitmap.getIntrinsicWidth(), y + bitmap.getIntrinsicHeight());
		bitmap.draw(c);
	}

	public DrawableMetaPicture(final InputStream in) {
		super(in);
	}

	@Override
	public int getWidth() {
		final Drawable img = (Drawable)this.image;
		return img != null ? img.getIntrinsicWidth() : -1;
	}

	@Override
	public int getHeight() {
		final Drawable img = (Drawable)this.image;
		return img != null ? img.getIntrinsicHeight() : -1;
	}
}
