package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Four views: a banner image and three text views, one of them btnOK. All are final.
 */
public abstract class DialogSetAppDfGuidelineBinding extends ViewDataBinding {
    public final AppCompatImageView banner;
    public final AppCompatTextView btnOK;
    public final AppCompatTextView title;
    public final AppCompatTextView titleXiaomi;
    public DialogSetAppDfGuidelineBinding(DataBindingComponent _bindingComponent, View _root,
        AppCompatImageView banner,
        AppCompatTextView btnOK,
        AppCompatTextView title,
        AppCompatTextView titleXiaomi) {
        // Nothing is observed, so zero local fields.
        super(_bindingComponent, _root, 0);
        this.banner = banner;
        this.btnOK = btnOK;
        this.title = title;
        this.titleXiaomi = titleXiaomi;
    }
}
