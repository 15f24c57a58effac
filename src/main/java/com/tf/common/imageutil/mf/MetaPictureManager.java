/*
 * Base metafile reader over a RoBinary. Both read hooks return null, so each subclass overrides
 * the one for its format. createImage records decodedImage into a PictureDrawable of popupWidth by
 * popupHeight, which is an empty recording when nothing was decoded.
 */
package com.tf.common.imageutil.mf;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.reader.LazyImageReader;
import com.rensanor.io.RoBinary;

import java.io.InputStream;

public class MetaPictureManager extends LazyImageReader {
	public MetaPictureManager(final RoBinary binary, final int pictureType) {
		super(binary, pictureType);
	}

	@Override
	public EmfLoader readImage(final InputStream is) {
		return null;
	}

	@Override
	public WmfParser readImageStructure(final InputStream is, final boolean placeable) {
		return null;
	}

	@Override
	public final Object createImage(final int x, final int y, final int width, final int height, final int popupWidth, final int popupHeight) {
		final Picture p = new Picture();
		final Canvas g = p.beginRecording(popupWidth, popupHeight);
		g.save();
		if (decodedImage != null) {
			// decodedImage must be a MetaFileLoader. Its background and anti-aliasing follow
			// TFMetaPictureBoard's static mode and debug flag.
			final MetaFileLoader mf = (MetaFileLoader)decodedImage;
			mf.setBackground(TFMetaPictureBoard.getMode());
			mf.setAntiAlias(TFMetaPictureBoard.isDebug());
			// The last two arguments are end coordinates: x 10, y 20, width 100, height 50 give
			// (10, 20, 110, 70).
			final IntRect r = new IntRect(x, y, width + x, height + y);
			mf.render(g, r);
		}
		g.restore();

		p.endRecording();
		return new PictureDrawable(p);
	}

}
