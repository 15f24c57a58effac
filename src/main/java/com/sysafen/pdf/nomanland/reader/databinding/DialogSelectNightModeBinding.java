/*
 * Typed view holder for the night-mode dialog layout. The three static factories inflate or bind
 * that layout through DataBindingUtil, which builds the concrete subclass and passes in the
 * resolved views. The constructor stores the three radio buttons and their group as final fields.
 * Zero local fields are passed to the base class, so no observable fields are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogSelectNightModeBinding extends ViewDataBinding {
    public final RadioButton dialogSelectNightModeAutoMode;
    public final RadioButton dialogSelectNightModeDarkMode;
    public final RadioButton dialogSelectNightModeLightMode;
    public final RadioGroup dialogSelectNightModeRadioGroup;
    public DialogSelectNightModeBinding(DataBindingComponent _bindingComponent, View _root,
        RadioButton dialogSelectNightModeAutoMode,
        RadioButton dialogSelectNightModeDarkMode,
        RadioButton dialogSelectNightModeLightMode,
        RadioGroup dialogSelectNightModeRadioGroup) {
        super(_bindingComponent, _root, 0);
        this.dialogSelectNightModeAutoMode = dialogSelectNightModeAutoMode;
        this.dialogSelectNightModeDarkMode = dialogSelectNightModeDarkMode;
        this.dialogSelectNightModeLightMode = dialogSelectNightModeLightMode;
        this.dialogSelectNightModeRadioGroup = dialogSelectNightModeRadioGroup;
    }

    /**
     * A non-null root supplies layout parameters to the inflated view, and attachToRoot decides
     * whether the view is also added to root.
     */
    public static DialogSelectNightModeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_night_mode, root, attachToRoot);
    }

    public static DialogSelectNightModeBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attachment, the caller must add the returned root view to a
        // container itself.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_select_night_mode, null, false);
    }

    public static DialogSelectNightModeBinding bind(View view) {
        // The cast assumes the view was inflated from dialog_select_night_mode.
        return (DialogSelectNightModeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_select_night_mode);
    }
}
