package com.fenvidor.android.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

/** delegate interface for sub conditional layout
 */
interface ViewAdder {
    /**
     * Only addView differs by direction for the relative layout.
     */
    void addView(View child, int index, ViewGroup.LayoutParams params);
}
