/*
 * Makes the shared metafile reader build a DrawableMetaPicture from the stream; readImageStructure
 * stays inherited and returns null.
 */
package com.tf.common.imageutil.mf;

import com.rensanor.io.RoBinary;

import java.io.InputStream;

/**
 *
 * This class is for EMF version.
 */
public final class DrawableMetaPictureManager extends MetaPictureManager {
	public DrawableMetaPictureManager(final RoBinary binary, final int pictureType) {
		super(binary, pictureType);
	}

	@Override
	public EmfLoader readImage(final InputStream is) {
		return new DrawableMetaPicture(is);
	}
}
