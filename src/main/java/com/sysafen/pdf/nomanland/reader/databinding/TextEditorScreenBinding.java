/*
 * Abstract data-binding base for the text editor screen that exposes the ad banner FrameLayout and
 * the RelativeLayout container; its Impl subclass supplies the views.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextEditorScreenBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout textEditorAdsBanner;

    @NonNull
    public final RelativeLayout textEditorContainer;

    public TextEditorScreenBinding(Object _bindingComponent, View _root, FrameLayout textEditorAdsBanner, RelativeLayout textEditorContainer) {
        // The 0 means no observable fields are tracked, which matches the Impl, since it never
        // reacts to field changes.
        super(_bindingComponent, _root, 0);
        this.textEditorAdsBanner = textEditorAdsBanner;
        this.textEditorContainer = textEditorContainer;
    }
}
