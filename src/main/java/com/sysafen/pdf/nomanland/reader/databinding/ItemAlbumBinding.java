package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the album item's tag TextView. The base is told there are 0 observable fields.
 */
public abstract class ItemAlbumBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView itemAlbumTag;

    public ItemAlbumBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.TextView itemAlbumTag
    ) {
        super(_root, 0, _bindingComponent);
        this.itemAlbumTag = itemAlbumTag;
    }

}
