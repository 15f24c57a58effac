package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.ArgbColor;

/** A gdi object that has no color table and draws nothing. */
public final class NullGdiObject implements GdiObject {

	@Override
	public final ArgbColor getColorTable() {
		// null gdi object has no color table
		return null;
	}
	
	@Override
	public final double getWidth() {
		return 0;
	}
	
	@Override
	public final void apply(CanvasPaintHolder painters, GdiContext env) {
		// null gdi object does nothing
	}

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
