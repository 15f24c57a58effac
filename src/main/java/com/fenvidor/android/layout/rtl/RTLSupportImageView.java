package com.fenvidor.android.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvidor.android.common.util.LayoutDirectionUtil;

public class RTLSupportImageView extends ImageView {

    public RTLSupportImageView(Context context) {
        super(context);
    }

    public RTLSupportImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLSupportImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets a Bitmap as the content of this ImageView, mirrored when required.
     * 
     * @param bm The Bitmap to set
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Direction is checked on every call, so only bitmaps set after a direction change follow
        // that change.
        if (LayoutDirectionUtil.isRtl(getContext())) {
            bm = LayoutDirectionUtil.mirrorBitmap(bm);
        }
        super.setImageBitmap(bm);
    }
    
    /**
     * Sets the content of this ImageView to the specified resource, mirrored when required.
     *
     * @param resId The resource identifier of the drawable
     */
	@Override
	public void setImageResource(int resId){
        if (LayoutDirectionUtil.isRtl(getContext())) {
        	// When mirroring, the resource is decoded into a flipped bitmap, so the view holds a
        	// bitmap instead of the resource drawable.
        	super.setImageBitmap(LayoutDirectionUtil.getMirroredBitmap(getResources(), resId));
        } else {
        	super.setImageResource(resId);
        }
	}
}
