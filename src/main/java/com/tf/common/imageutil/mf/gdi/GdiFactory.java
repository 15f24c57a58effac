/*
 * Creates the Android-backed objects of a drawing context (child contexts, fonts, bitmap brushes
 * and pens) and copies clip regions held as android.graphics.Region.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Region;

import com.tf.common.imageutil.metafile.data.ArgbColor;

public final class GdiFactory extends GdiContext<Region> {

	public GdiFactory() {
		super();
	}

	public GdiFactory(int flag, boolean z) {
		super(flag, z);
	}

	private GdiFactory(int flag) {
		super(flag);
	}
	
	@Override
	public final GdiContext<Region> createContext(int flag) {
		return new GdiFactory(flag);
	}
	
	@Override
	public final GdiFont createFont(int w, int i, int j, int k, boolean linearrayOfPoints, 
			boolean turnAngle, boolean transparent, int l, byte byte0, String targetRect) {
		return new AndroidFont(w, i, j, k, linearrayOfPoints, turnAngle, transparent, l, byte0, targetRect);
	}

	@Override
	public final GdiBrush createBrush(ArgbColor color) {
		// A null color falls back to the no-argument BitmapBrush.
		if(color != null) {
			return new BitmapBrush(color);
		}
		return new BitmapBrush();
	}
	
	@Override
	public final AbstractGdiPen createPen(int ps, double thickness, ArgbColor color) {
		return new GdiPen(ps, thickness, color);
	}

	@Override
	public final Region copyTag(Region obj) {
        Region clip = (Region) obj;
        // A null or empty clip yields null; otherwise the result is a separate Region, so later
        // changes to it leave the source untouched.
        if (clip == null || clip.isEmpty()) {
            return null;
        }
        return new Region(clip);
	}
}
