/*
 * Adapts a PictureBoard implementation that is loaded by class name through DexInstaller. The
 * constructor creates the instance and loads the binary into it, and every interface method
 * forwards to that instance.
 */
package com.fenvidor.android.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.PictureStyle;
import com.fenvidor.android.common.dex.DexInstaller;
import com.rensanor.io.RoBinary;

/**Wrapper of TFMetaPictureBoard, which is loaded through the dex installer*/
public class TFMetaPictureBoardWrapper extends DexInstaller implements PictureBoard {
	PictureBoard board;

	@Override
	public final int getCount() {
		return board.getCount();
	}

	@Override
	public final Drawable renderDrawable(int page, int options, PictureStyle pictureStyle) {
		return board.renderDrawable(page, options, pictureStyle);
	}

	@Override
	public final void load(RoBinary binary, int lockFlag) {
		board.load(binary, lockFlag);
	}

	public TFMetaPictureBoardWrapper(RoBinary binary, int lockFlag) throws ClassNotFoundException {
		// The constructor is declared to throw ClassNotFoundException; board is assigned only
		// here, so the other methods rely on a successful construction.
		board = (PictureBoard) DexInstaller.loadInstance("com.tf.common.imageutil.mf.TFMetaPictureBoard");
		board.load(binary, lockFlag);
	}

	@Override
	public final int getStatus() {
		return board.getStatus();
	}

	@Override
	public final void release() {
		board.release();
	}
}
