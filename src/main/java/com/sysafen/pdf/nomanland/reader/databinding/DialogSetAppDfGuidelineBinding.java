/*
 * View holder for the dialog_set_app_df_guideline layout, exposing a banner image, an OK text view
 * and two title text views as final fields. The static factories inflate or bind that layout
 * through DataBindingUtil, which constructs the concrete subclass. The base class is told there
 * are no observable local fields.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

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
        // Zero local fields means the base class watches no observables for this layout.
        super(_bindingComponent, _root, 0);
        this.banner = banner;
        this.btnOK = btnOK;
        this.title = title;
        this.titleXiaomi = titleXiaomi;
    }

    public static DialogSetAppDfGuidelineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_set_app_df_guideline, root, attachToRoot);
    }

    public static DialogSetAppDfGuidelineBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller places the root view.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_set_app_df_guideline, null, false);
    }

    public static DialogSetAppDfGuidelineBinding bind(View view) {
        // The cast relies on the view coming from this same layout.
        return (DialogSetAppDfGuidelineBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_set_app_df_guideline);
    }
}
