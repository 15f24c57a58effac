package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the got-it text view and declares zero observable local fields.
 */
public abstract class DialogEditTipBinding extends ViewDataBinding {
    public final TextView dialogTipTvGotIt;

    public DialogEditTipBinding(DataBindingComponent _bindingComponent, View _root
        , TextView dialogTipTvGotIt) {
        super(_root, 0, _bindingComponent);
        this.dialogTipTvGotIt = dialogTipTvGotIt;
    }

}
