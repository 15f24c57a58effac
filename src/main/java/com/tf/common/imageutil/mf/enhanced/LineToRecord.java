package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Transform을 세팅한다.
 * <p>
 * x y scale 수치를 세팅하고 transform시킨다.
 */
public class LineToRecord extends BaseRecord {

	@Override
	public void draw(MetafileRenderer renderer) {
		renderer.lineToPoint(this.transform);
	}

	/*
	 * x y scale 값을 읽어서 겟
	 */
	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
		super.read(stream);

		stream.setLimit(this.recordSize - 8);
		this.transform = stream.readSize();
	}

	/** transform, 실제로 SizeF */
	FloatPoint transform;
}
