/*
 * View holder for the tool-option dialog, exposing six LinearLayout rows and containers as final
 * fields. Its static factories inflate or bind dialog_tool_option through DataBindingUtil, which
 * creates the concrete subclass and supplies each view. No observable local fields are registered
 * with the base class.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogToolOptionBinding extends ViewDataBinding {
    public final LinearLayout dialogToolComment;
    public final LinearLayout dialogToolCreateSignature;
    public final LinearLayout dialogToolImportAlbum;
    public final LinearLayout dialogToolMain;
    public final LinearLayout dialogToolSign;
    public final LinearLayout dialogToolSignatureContainer;
    /**
     * The six views arrive alphabetically by field name, and the subclass passes them in this same
     * order.
     */
    public DialogToolOptionBinding(DataBindingComponent _bindingComponent, View _root,
        LinearLayout dialogToolComment,
        LinearLayout dialogToolCreateSignature,
        LinearLayout dialogToolImportAlbum,
        LinearLayout dialogToolMain,
        LinearLayout dialogToolSign,
        LinearLayout dialogToolSignatureContainer) {
        super(_bindingComponent, _root, 0);
        this.dialogToolComment = dialogToolComment;
        this.dialogToolCreateSignature = dialogToolCreateSignature;
        this.dialogToolImportAlbum = dialogToolImportAlbum;
        this.dialogToolMain = dialogToolMain;
        this.dialogToolSign = dialogToolSign;
        this.dialogToolSignatureContainer = dialogToolSignatureContainer;
    }

    public static DialogToolOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated layout is added to root; otherwise root only
        // supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_tool_option, root, attachToRoot);
    }

    public static DialogToolOptionBinding inflate(LayoutInflater inflater) {
        // Without a parent, the caller must add the root view to a container itself.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_tool_option, null, false);
    }

    public static DialogToolOptionBinding bind(View view) {
        // The cast assumes the view was inflated from dialog_tool_option.
        return (DialogToolOptionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_tool_option);
    }
}
