/*
 * Abstract binding that exposes four views as public final fields: a banner ad view, the app's own
 * bottom edit widget, a ConstraintLayout container and the app's own signature drawing view. A
 * subclass supplies the views, and callers read the fields directly.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;

public abstract class FragmentCreateSignerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.dortalor.android.sdk.widgets.IkmWidgetAdView fragmentCreateSignerAdsBanner;
    /**
     * App-specific widget type from the bottom_edit package, held here without any setup.
     */
    @NonNull
    public final com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseBottomEdit fragmentCreateSignerBottomEdit;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout fragmentCreateSignerContainer;
    /**
     * App-specific drawing view, held here as-is for callers to use.
     */
    @NonNull
    public final com.sysafen.pdf.nomanland.reader.base.widget.CommDrawSignatureView fragmentCreateSignerDrawView;

    public FragmentCreateSignerBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root,
            com.dortalor.android.sdk.widgets.IkmWidgetAdView fragmentCreateSignerAdsBanner,
            com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseBottomEdit fragmentCreateSignerBottomEdit,
            androidx.constraintlayout.widget.ConstraintLayout fragmentCreateSignerContainer,
            com.sysafen.pdf.nomanland.reader.base.widget.CommDrawSignatureView fragmentCreateSignerDrawView) {
        // The 0 means no observable local fields are tracked for this layout.
        super(_bindingComponent, _root, 0);
        this.fragmentCreateSignerAdsBanner = fragmentCreateSignerAdsBanner;
        this.fragmentCreateSignerBottomEdit = fragmentCreateSignerBottomEdit;
        this.fragmentCreateSignerContainer = fragmentCreateSignerContainer;
        this.fragmentCreateSignerDrawView = fragmentCreateSignerDrawView;
    }
}
