/*
 * Relative layout that mirrors its children for right-to-left contexts. Each indexed addView goes
 * to a delegate chosen in the constructor from the context's layout direction. The RTL delegate
 * flips parent alignment, LEFT_OF and RIGHT_OF rules, and side margins before adding the child,
 * while the passthrough delegate adds it unchanged. Both finish in the static forwarders, which
 * call RelativeLayout.addView directly so the override is not re-entered.
 */
package com.fenvidor.android.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvidor.android.common.util.LayoutDirectionUtil;

public class RTLSupportRelativeLayout extends RelativeLayout {

    private ViewAdder delegate = null;

    public RTLSupportRelativeLayout(Context context) {
        super(context);
        
        // Evaluated once per instance, so a later change of layout direction does not switch
        // delegates.
        delegate = 
            LayoutDirectionUtil.isRtl(context)
            ? new RtlRelativeDelegate(this, (byte) 0)
            : new PassthroughRelativeDelegate(this, (byte) 0);
    }

    public RTLSupportRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLSupportRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        delegate = 
            LayoutDirectionUtil.isRtl(context)
            ? new RtlRelativeDelegate(this, (byte) 0)
            : new PassthroughRelativeDelegate(this, (byte) 0);
    }
	
	@Override
	public void addView(View v, int index, ViewGroup.LayoutParams params) {
	    delegate.addView(v, index, params);
	}
	
	// Give the delegates access to the RelativeLayout implementations.
	public static ViewGroup.LayoutParams defaultLayoutParams(RTLSupportRelativeLayout layout) {
	    return layout.generateDefaultLayoutParams();
	}
	
	public static void superAddViewForRtl(RTLSupportRelativeLayout layout, View v, int index, ViewGroup.LayoutParams params) {
	    layout.superAddView(v, index, params);
	}
	
	public static void superAddViewForLtr(RTLSupportRelativeLayout layout, View v, int index, ViewGroup.LayoutParams params) {
	    layout.superAddView(v, index, params);
	}
	
	private void superAddView(View v, int index, ViewGroup.LayoutParams params) {
	    super.addView(v, index, params);
	}
	
}
