/*
 * Operations a linear layout routes through a delegate chosen from the layout direction.
 */
package com.fenvidor.android.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

interface LayoutDelegate {
    void setGravity(int gravity);
    void setPadding(int left, int top, int right, int bottom);
    void addView(View child, int index, ViewGroup.LayoutParams params);
}
