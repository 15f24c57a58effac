/*
 * Exposes the tag text view of the album item layout, plus static helpers that inflate that layout
 * or bind an existing view through DataBindingUtil, with zero observed fields registered.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemAlbumBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView itemAlbumTag;

    public ItemAlbumBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.TextView itemAlbumTag
    ) {
        super(_bindingComponent, _root, 0);
        this.itemAlbumTag = itemAlbumTag;
    }

    public static ItemAlbumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_album, root, attachToRoot);
    }

    public static ItemAlbumBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_album, null, false);
    }

    /**
     * The layout id passed to the base lookup decides which binding class is built for the view;
     * the result is cast to this type.
     */
    public static ItemAlbumBinding bind(View view) {
        return (ItemAlbumBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_album);
    }
}
