/*
 * Makes the shared metafile reader build a PictureMetaPicture, passing placeable through;
 * readImage stays inherited and returns null.
 */
package com.tf.common.imageutil.mf;

import com.rensanor.io.RoBinary;

import java.io.InputStream;

/**
 *
 * This class is for WMF version.
 */
public final class PictureMetaPictureManager extends MetaPictureManager {
	public PictureMetaPictureManager(final RoBinary binary, final int pictureType) {
		super(binary, pictureType);
	}

	@Override
	public WmfParser readImageStructure(final InputStream is, final boolean placeable) {
		return new PictureMetaPicture(is, placeable);
	}
}
