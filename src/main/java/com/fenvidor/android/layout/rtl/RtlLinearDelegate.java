package com.fenvidor.android.layout.rtl;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Right-to-left case: mirrors gravity, padding, child order and margins before calling
 * LinearLayout.
 */
final class RtlLinearDelegate implements LayoutDelegate {
    
    final RTLSupportLinearLayout layout;
    
    @Override
    public final void setGravity(int gravity) {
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
        
        // As in RTLSupportTextView, START arrives here as END, and a value with no horizontal flag
        // arrives as RIGHT.
        RTLSupportLinearLayout.superSetGravityForRtl(layout, gravity);
    }
    
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        
        // RTL -> Swap left and right padding.
        left ^= right;
        // This is an XOR swap. For example, left=4 and right=10 become left=10 and right=4. Equal
        // values stay equal.
        right ^= left;
        left ^= right;
        
        RTLSupportLinearLayout.superSetPaddingForRtl(layout, left, top, right, bottom);
    }
    
    /**
     * Simple around-the-horn switching. In horizontal orientation, when adding views at
     * specified indices, the index is measured from the other end of the container. When
     * adding views without any index, we insert the item at the beginning.
     * Note that generally, {@link ViewGroup#addView(View)} and {@link ViewGroup#addView(View, ViewGroup.LayoutParams)}
     * and similar methods all call down to {@link ViewGroup#addView(View, int, ViewGroup.LayoutParams)}.
     */
    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        
        // Reverse the insertion index in horizontal layout mode.
        if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
            // index of -1 means "put at the end", but we want to put it at the beginning, so it's 0.
            index = ((index == -1) ? 0 : layout.getChildCount() - index);
        }
        
        // The margins are swapped in the caller's own params object. Reusing one params instance
        // for several children flips it back and forth.
        if (params instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            // Swap left and right margins
            int tmp = lp.leftMargin;
            lp.leftMargin = lp.rightMargin;
            lp.rightMargin = tmp;
        }
        
        child.setLayoutParams(params); // apply the swapped margins
        
        // In horizontal mode the index is already mirrored. With 3 children, index 1 becomes 2 and
        // -1 becomes 0.
        RTLSupportLinearLayout.superAddViewForRtl(layout, child, index, params);
    }
    
    private RtlLinearDelegate(RTLSupportLinearLayout layout) {
        this.layout = layout;
    }
    
    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public RtlLinearDelegate(RTLSupportLinearLayout layout, byte unused) {
        this(layout);
    }
    
}
