/*
 * Abstract binding for one language row. It keeps the row's two ImageViews, root LinearLayout and
 * name TextView as final fields, set once by the constructor. The static inflate and bind methods
 * route through DataBindingUtil with the row's layout id, which decides which concrete binding the
 * library builds and returns.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemSelectLanguageBinding extends ViewDataBinding {

    public final android.widget.ImageView itLanguageImv;

    public final android.widget.ImageView itLanguageImvCheck;

    public final android.widget.LinearLayout itLanguageLlRoot;

    public final android.widget.TextView itLanguageTvName;

    public ItemSelectLanguageBinding(DataBindingComponent bindingComponent, View root
        , android.widget.ImageView itLanguageImv, android.widget.ImageView itLanguageImvCheck, android.widget.LinearLayout itLanguageLlRoot, android.widget.TextView itLanguageTvName) {
        // Zero local observable fields, so the base class tracks no data for this row.
        super(bindingComponent, root, 0);
        this.itLanguageImv = itLanguageImv;
        this.itLanguageImvCheck = itLanguageImvCheck;
        this.itLanguageLlRoot = itLanguageLlRoot;
        this.itLanguageTvName = itLanguageTvName;
    }

    public static ItemSelectLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_select_language, root, attachToRoot);
    }

    public static ItemSelectLanguageBinding inflate(LayoutInflater inflater) {
        // Builds the row with no parent view and without attaching it, leaving the caller to add
        // it to a container.
        return DataBindingUtil.inflate(inflater, R.layout.item_select_language, null, false);
    }

    public static ItemSelectLanguageBinding bind(View view) {
        // Wraps a view that already exists, using the default binding component. The cast holds
        // only for views from this layout.
        return (ItemSelectLanguageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_select_language);
    }
}
