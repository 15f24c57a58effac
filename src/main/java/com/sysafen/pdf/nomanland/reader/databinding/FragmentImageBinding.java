/*
 * Abstract binding holding three views as public final fields: a crop image view from an external
 * library and two FrameLayouts. The subclass supplies the views.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;

public abstract class FragmentImageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.isseiaoki.simplecropview.CropImageView cropImageView;
    @NonNull
    public final android.widget.FrameLayout frPreviewItem;
    @NonNull
    public final android.widget.FrameLayout frameAdd;

    public FragmentImageBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root,
            com.isseiaoki.simplecropview.CropImageView cropImageView, android.widget.FrameLayout frPreviewItem,
            android.widget.FrameLayout frameAdd) {
        // The 0 means the layout registers no observable local fields.
        super(_bindingComponent, _root, 0);
        this.cropImageView = cropImageView;
        this.frPreviewItem = frPreviewItem;
        this.frameAdd = frameAdd;
    }
}
