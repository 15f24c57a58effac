/*
 * Holds the single RelativeLayout reference for the dialog_action_more layout. Static inflate and
 * bind entry points go through DataBindingUtil with that layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogActionMoreBinding extends ViewDataBinding {
    public final RelativeLayout dialogActionMoreContainer;

    public DialogActionMoreBinding(DataBindingComponent bindingComponent, View root
        , RelativeLayout dialogActionMoreContainer
    ) {
        // Zero local fields are declared, so the binding observes nothing and only stores the
        // view.
        super(bindingComponent, root, 0);
        this.dialogActionMoreContainer = dialogActionMoreContainer;
    }

    public static DialogActionMoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil resolves the binding registered for R.layout.dialog_action_more. With
        // attachToRoot false, root supplies layout params only.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_action_more, root, attachToRoot);
    }

    public static DialogActionMoreBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_action_more, null, false);
    }

    public static DialogActionMoreBinding bind(View view) {
        // Wraps a view that is already inflated, using the default component, instead of inflating
        // a new one.
        return (DialogActionMoreBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_action_more);
    }
}
