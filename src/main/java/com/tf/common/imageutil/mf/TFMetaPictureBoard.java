package com.tf.common.imageutil.mf;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.PictureStyle;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.reader.ImageReader;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.rensanor.io.RoBinary;
import com.fenvidor.android.common.image.PictureBoard;

public final class TFMetaPictureBoard implements PictureBoard {
	/**
	 * This color set is used when the background is not set.
	 */
	static ArgbColor defaultMode = ArgbColor.GRAY;
	static boolean debug = false;
	
	private ImageReader<Canvas, Drawable> manager;

	private Boolean flag = null;

	@Override
	public final int getCount() {
		return manager != null ? manager.getWidth() : 200;
	}

	/**
	 * Get the android.graphics.drawable.Drawable.
	 *
	 * @param width
	 *            the recommended width of a drawable
	 * @param height
	 *            the recommended height of a drawable
	 * @param style
	 *            an image style
	 * @return android.graphics.drawable.Drawable, or null if no picture is loaded
	 */
	@Override
	public final Drawable renderDrawable(final int width, final int height, final PictureStyle style) {
		synchronized (this) {
			Drawable drawable;
			if (manager != null) {
				drawable = manager.render(width, height, style);
			} else {
				return null;
			}

			drawable.setBounds(0, 0, width, height);
			return drawable;
		}
	}

	/**
	 * Load the picture data.
	 */
	@Override
	public final void load(final RoBinary binary, final int pictureType) {
		try {
			int type = pictureType;
			if (pictureType != 5 && pictureType != 10 && pictureType != 6) {
				type = ImageFormatDetector.detectFormat(binary);
			}

			switch (type) {
			case 2:
			case 5:
			case 11:
				manager = new PictureMetaPictureManager(binary, type);
				break;
			case 7:
			case 12:
				manager = new DrawableMetaPictureManager(binary, type);
				break;
			default:
				manager = null;
				break;
			}
		} catch (final Exception e) {
			manager = null;
			e.printStackTrace();
		}
	}

	public static boolean isDebug() {
		return debug;
	}

	public static ArgbColor getMode() {
		return defaultMode;
	}

	@Override
	public final int getStatus() {
		return manager != null ? manager.getHeight() : 200;
	}

	@Override
	public final void release() {
		if (manager != null) {
			manager.release();
		}
	}

	/**
	 * For debugging.
	 */
	@Override
	public final String toString() {
		return "[TFPicture] manager=" + (manager != null ? manager.getClass().getName() : "null") + ",width=" + (manager != null ? manager.getWidth() : 0)
				+ ",height=" + (manager != null ? manager.getHeight() : 0);
	}
}
