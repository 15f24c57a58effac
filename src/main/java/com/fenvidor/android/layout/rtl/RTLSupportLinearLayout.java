/*
 * Linear layout that mirrors gravity, padding and child order for right-to-left contexts. It sends
 * setGravity, setPadding and addView through a delegate picked from the context's layout
 * direction. The LTR delegate passes values through unchanged. The RTL delegate flips LEFT and
 * RIGHT gravity, swaps left and right padding and margins, and reverses insertion indices when the
 * orientation is horizontal. Delegates reach LinearLayout's own methods through the static
 * forwarders, because calling the overrides would loop back into the delegate.
 */
package com.fenvidor.android.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvidor.android.common.util.LayoutDirectionUtil;

/**
 * Very simple RTL-supporting layout.
 * Simply change LinearLayout to RTLSupportLinearLayout
 * gravity = "left" or "right" will be automatically handled.
 */
public class RTLSupportLinearLayout extends LinearLayout {
    
    /**
     * This initializer runs after the superclass constructor returns. Any delegate created during
     * that constructor is discarded here and then rebuilt by the constructor's own initDelegate
     * call.
     */
    private LayoutDelegate layoutDelegate = null;
    
    /**
     * Picks a delegate only while none is set, so the choice made on the first call stays fixed
     * for the instance.
     */
    private void initDelegate(Context context) {
        if (layoutDelegate == null) {
            if (LayoutDirectionUtil.isRtl(context)) {
                layoutDelegate = new RtlLinearDelegate(this, (byte) 0);
            } else {
                layoutDelegate = new LtrLinearDelegate(this, (byte) 0);
            }
        }
    }
    
    public RTLSupportLinearLayout(Context context) {
        super(context);
        initDelegate(context);
    }
    
    public RTLSupportLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RTLSupportLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegate(context);
    }
    
    /**
     * Each override calls initDelegate first because it may run from the superclass constructor,
     * before this class has set a delegate.
     */
    @Override
    public void setGravity(int gravity) {
        initDelegate(getContext());
        layoutDelegate.setGravity(gravity);
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        initDelegate(getContext());
        layoutDelegate.setPadding(left, top, right, bottom);
    }
    
    /**
     * Index -1 asks for the child to be appended. In a horizontal RTL layout the delegate turns it
     * into 0, so the child goes at the start.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        initDelegate(getContext());
        layoutDelegate.addView(child, -1, params);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        initDelegate(getContext());
        layoutDelegate.addView(child, index, params);
    }
    
    // Give the delegates access to the LinearLayout implementations.
    public static void superSetGravityForLtr(RTLSupportLinearLayout layout, int gravity) {
        layout.superSetGravity(gravity);
    }
    
    /**
     * The Ltr and Rtl variants do the same thing: both apply the delegate's final values through
     * LinearLayout without re-entering the overrides.
     */
    public static void superSetGravityForRtl(RTLSupportLinearLayout layout, int gravity) {
        layout.superSetGravity(gravity);
    }
    
    public static void superSetPaddingForLtr(RTLSupportLinearLayout layout, int left, int top, int right, int bottom) {
        layout.superSetPadding(left, top, right, bottom);
    }
    
    public static void superSetPaddingForRtl(RTLSupportLinearLayout layout, int left, int top, int right, int bottom) {
        layout.superSetPadding(left, top, right, bottom);
    }
    
    public static void superAddViewForLtr(RTLSupportLinearLayout layout, View child, int index, ViewGroup.LayoutParams params) {
        layout.superAddView(child, index, params);
    }
    
    public static void superAddViewForRtl(RTLSupportLinearLayout layout, View child, int index, ViewGroup.LayoutParams params) {
        layout.superAddView(child, index, params);
    }
    
    private void superSetGravity(int gravity) {
        super.setGravity(gravity);
    }
    
    private void superSetPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
    
    private void superAddView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
    
}
