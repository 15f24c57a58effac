/*
 * Base binding for dialog_conflict_file. It holds five TextViews (overwrite, second, skip,
 * description and title) and five bindable values: three CommonAction actions, a message and a
 * title. The values are set only through abstract setters left to a concrete subclass. Unlike the
 * confirm-delete binding, no getters are declared, so the stored fields are read directly. Static
 * inflate and bind resolve the binding through DataBindingUtil and this layout id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction;

public abstract class DialogConflictFileBinding extends ViewDataBinding {
    public final TextView dialogConflictOverwrite;
    public final TextView dialogConflictSecond;
    public final TextView dialogConflictSkip;
    public final TextView dialogConflictTvDes;
    public final TextView dialogConflictTvTitle;

    public DialogConflictFileBinding(DataBindingComponent bindingComponent, View root
        , TextView dialogConflictOverwrite
        , TextView dialogConflictSecond
        , TextView dialogConflictSkip
        , TextView dialogConflictTvDes
        , TextView dialogConflictTvTitle
    ) {
        // Zero local fields are declared, so no observable is tracked and view updates depend on
        // the concrete setters.
        super(bindingComponent, root, 0);
        this.dialogConflictOverwrite = dialogConflictOverwrite;
        this.dialogConflictSecond = dialogConflictSecond;
        this.dialogConflictSkip = dialogConflictSkip;
        this.dialogConflictTvDes = dialogConflictTvDes;
        this.dialogConflictTvTitle = dialogConflictTvTitle;
    }
    /**
     * There are five abstract setters, one for each bindable field below; a subclass decides how
     * each one marks the binding dirty.
     */
    public abstract void setActionEnd(CommonAction actionEnd);

    public abstract void setActionFirst(CommonAction actionFirst);

    public abstract void setMessage(String message);

    public abstract void setTitle(String title);

    public abstract void setActionSecond(CommonAction actionSecond);

    /**
     * These are public mutable fields, so writing them directly bypasses the setters.
     */
    public CommonAction mActionEnd;
    public CommonAction mActionFirst;
    public String mMessage;
    public String mTitle;
    public CommonAction mActionSecond;

    public static DialogConflictFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil returns the binding registered for R.layout.dialog_conflict_file, typed
        // as this base class.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_conflict_file, root, attachToRoot);
    }

    public static DialogConflictFileBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_conflict_file, null, false);
    }

    public static DialogConflictFileBinding bind(View view) {
        return (DialogConflictFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_conflict_file);
    }
}
