/*
 * Left-to-right delegate for RTLSupportLinearLayout: it passes every call unchanged to the
 * layout's static forwarders, which run the plain LinearLayout behaviour.
 */
package com.fenvidor.android.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

final class LtrLinearDelegate implements LayoutDelegate {
    
    final RTLSupportLinearLayout layout;
    
    @Override
    public final void setGravity(int gravity) {
        RTLSupportLinearLayout.superSetGravityForLtr(layout, gravity);
    }
    
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        RTLSupportLinearLayout.superSetPaddingForLtr(layout, left, top, right, bottom);
    }
    
    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        RTLSupportLinearLayout.superAddViewForLtr(layout, child, index, params);
    }
    
    private LtrLinearDelegate(RTLSupportLinearLayout layout) {
        this.layout = layout;
    }
    
    /**
     * The byte argument is ignored. This constructor only forwards to the private one, with the
     * same shape as RtlLinearDelegate's constructor.
     */
    public LtrLinearDelegate(RTLSupportLinearLayout layout, byte unused) {
        this(layout);
    }
    
}
