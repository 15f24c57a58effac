/*
 * Plain holder for a permission layout's root LinearLayout and settings TextView, with no
 * inflation or binding logic.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LayoutPermission1Binding {

    public final TextView btnSetting;

    public final LinearLayout rootView;

    public LayoutPermission1Binding(
        LinearLayout rootView
        , TextView btnSetting) {
        this.rootView = rootView;
        this.btnSetting = btnSetting;
    }

}
