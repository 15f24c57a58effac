package com.fenvidor.android.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenvidor.android.common.util.LayoutDirectionUtil;

public class RTLSupportTextView extends TextView {

	public RTLSupportTextView(Context context) {
		super(context);
	}

	public RTLSupportTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RTLSupportTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets text-aligning.
	 *
	 * @param gravity
	 * The new gravity
	 */
	@Override
	public void setGravity(int gravity) {
		// Gravity.START contains the LEFT bits, so it is flipped as well. For example, START
		// becomes END. CENTER_HORIZONTAL stays as it is; any other value without LEFT or RIGHT,
		// including 0, ends up with RIGHT set.
		if (LayoutDirectionUtil.isRtl(getContext())) {
			// Convert LEFT and RIGHT gravity flags if they are set.
			if ((gravity & Gravity.LEFT) == Gravity.LEFT) { // LEFT was set
				gravity = (gravity & ~Gravity.LEFT) | Gravity.RIGHT; // clear LEFT flag, set RIGHT flag
			} else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) { // RIGHT was set
				gravity = (gravity & ~Gravity.RIGHT) | Gravity.LEFT; // clear RIGHT flag, set LEFT flag
			} else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
				// centred horizontally, nothing to mirror
			} else { // LEFT and RIGHT weren't set but we want them to be set.
				gravity |= Gravity.RIGHT; // set RIGHT flag
			}
		}
		super.setGravity(gravity);
	}
}
