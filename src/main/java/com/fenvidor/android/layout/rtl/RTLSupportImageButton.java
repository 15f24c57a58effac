package com.fenvidor.android.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fenvidor.android.common.util.LayoutDirectionUtil;

public class RTLSupportImageButton extends ImageButton {

	public RTLSupportImageButton(Context context) {
		super(context);
	}

	public RTLSupportImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RTLSupportImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets a Bitmap as the content of this ImageView, mirrored when required.
	 * 
	 * @param bm
	 * The Bitmap to set
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The bitmap is flipped before ImageButton stores it, so callers always pass the
		// unmirrored image.
		if (LayoutDirectionUtil.isRtl(getContext())) {
			bm = LayoutDirectionUtil.mirrorBitmap(bm);
		}
		super.setImageBitmap(bm);
	}

	/**
	 * Sets the content of this ImageView to the specified resource, mirrored when required.
	 *
	 * @param resId
	 * The resource identifier of the drawable
	 */
	@Override
	public void setImageResource(int resId) {
		if (LayoutDirectionUtil.isRtl(getContext())) {
			// When mirroring, the resource is loaded as a bitmap, so the button holds a bitmap
			// instead of the resource's drawable.
			super.setImageBitmap(LayoutDirectionUtil.getMirroredBitmap(getResources(), resId));
		} else {
			super.setImageResource(resId);
		}
	}
}
