package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 클립 레이트 만들기.
 * <p>
 * 4개의 point로 region을 이루어서 클립 레이트를 만든다.
 */
public class ClipRectRecord extends BaseRecord {

	@Override
	public void draw(MetafileRenderer renderer) {
		renderer.setViewBounds(this.clipRect);
	}

	/*
	 * 클립 레이트를 읽어온다.
	 */
	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);

		stream.setLimit(this.recordSize - 8);
		this.clipRect = stream.readFrameRect();
		stream.skipRemaining();
	}

	@Override
	public String toString() {
		return "[" + this.getClass().getName() + "]\t" + "rectlClip = " + this.clipRect;
	}

	/** 4개의 모서리 좌표로 region을 이룬다. */
	FloatRect clipRect;
}
