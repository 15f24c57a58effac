/*
 * Abstract binding exposing four views as public final fields: an anchor View, the main
 * AppCompatImageView and two TextViews, one for a title and one for a description. The subclass
 * finds these views and passes them in.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class FragmentIntroBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.view.View imBottomAnchor;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageMain;
    @NonNull
    public final TextView textDescription;
    @NonNull
    public final TextView textTitle;

    public FragmentIntroBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root,
            android.view.View imBottomAnchor, androidx.appcompat.widget.AppCompatImageView imageMain,
            TextView textDescription, TextView textTitle) {
        // The 0 tells the base class there are no observable local fields to track.
        super(_bindingComponent, _root, 0);
        this.imBottomAnchor = imBottomAnchor;
        this.imageMain = imageMain;
        this.textDescription = textDescription;
        this.textTitle = textTitle;
    }
}
