/*
 * Right-to-left view adder for RTLSupportRelativeLayout. It mirrors a child's
 * RelativeLayout.LayoutParams horizontally and then adds the child through the layout's
 * RelativeLayout implementation. Params of any other type are added unmodified.
 */
package com.fenvidor.android.layout.rtl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class RtlRelativeDelegate implements ViewAdder {

    final RTLSupportRelativeLayout rtlChildInjector;
	
	@Override
	public final void addView(View v, int index, ViewGroup.LayoutParams params) {
		// Null params are replaced by the layout's defaults, so the mirroring below still runs.
		if (params == null) {
			params = RTLSupportRelativeLayout.defaultLayoutParams(rtlChildInjector); 
		}
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)params;
			
			int[] rules = p.getRules();

			// Move a parent-left alignment to parent-right and vice versa,
			// unless both are set.
            final int al = rules[RelativeLayout.ALIGN_PARENT_LEFT];
            // For example, ALIGN_PARENT_LEFT set with ALIGN_PARENT_RIGHT at 0 becomes LEFT 0 and
            // RIGHT -1. When both are set, nothing changes.
            if (al != 0) {
                if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] == 0) {
                    rules[RelativeLayout.ALIGN_PARENT_LEFT]  = 0;
                    rules[RelativeLayout.ALIGN_PARENT_RIGHT] = -1;
                }
            } else if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && al == 0) {
                rules[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
                rules[RelativeLayout.ALIGN_PARENT_LEFT]  = -1;
            }
			
			// Swap left and right preferences
            final int left = rules[RelativeLayout.LEFT_OF]; 
            // For example, LEFT_OF=A with RIGHT_OF=B becomes LEFT_OF=B and RIGHT_OF=A. LEFT_OF=A
            // alone becomes RIGHT_OF=A with LEFT_OF=0.
            if (left != 0) {
                final int right = rules[RelativeLayout.RIGHT_OF];
                rules[RelativeLayout.RIGHT_OF] = left;
                rules[RelativeLayout.LEFT_OF] = right;
            } else if (rules[RelativeLayout.RIGHT_OF] != 0) {
                rules[RelativeLayout.LEFT_OF] = rules[RelativeLayout.RIGHT_OF];
                rules[RelativeLayout.RIGHT_OF] = left;
            }
			
			// Swap left and right margins
            int tmp = p.leftMargin;
            // The margins are swapped on p itself, so the caller's params object is modified.
            p.leftMargin = p.rightMargin;
            p.rightMargin = tmp;
		}
		RTLSupportRelativeLayout.superAddViewForRtl(rtlChildInjector, v, index, params);
	}
	
	private RtlRelativeDelegate(RTLSupportRelativeLayout rtlChildInjector) {
	    this.rtlChildInjector = rtlChildInjector;
	}
	
	public RtlRelativeDelegate(RTLSupportRelativeLayout rtlChildInjector, byte unused) {
	    this(rtlChildInjector);
	}
}
