/*
 * Holds typed references to the switch and the four row containers of the dialog_in_file_option
 * layout, and offers three ways to get an instance. The two inflate methods build the view tree
 * from that layout through DataBindingUtil, and bind wraps a view tree already inflated from it.
 * Callers then wire listeners through the public final fields. No variables are declared, so the
 * base class is told there are zero observed local fields.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogInFileOptionBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat dialogInFileOptionDarkMode;

    @NonNull
    public final android.widget.LinearLayout dialogInFileOptionGoPage;

    @NonNull
    public final android.widget.LinearLayout dialogInFileOptionHorizontal;

    @NonNull
    public final android.widget.LinearLayout dialogInFileOptionPrint;

    @NonNull
    public final android.widget.LinearLayout dialogInFileOptionShare;

    /**
     * Takes each view already found in the tree and stores it unchanged. The trailing 0 passed up
     * means the base class tracks no observable fields.
     */
    public DialogInFileOptionBinding(DataBindingComponent _bindingComponent, View _root, SwitchCompat dialogInFileOptionDarkMode, LinearLayout dialogInFileOptionGoPage, LinearLayout dialogInFileOptionHorizontal, LinearLayout dialogInFileOptionPrint, LinearLayout dialogInFileOptionShare) {
        super(_bindingComponent, _root, 0);
        this.dialogInFileOptionDarkMode = dialogInFileOptionDarkMode;
        this.dialogInFileOptionGoPage = dialogInFileOptionGoPage;
        this.dialogInFileOptionHorizontal = dialogInFileOptionHorizontal;
        this.dialogInFileOptionPrint = dialogInFileOptionPrint;
        this.dialogInFileOptionShare = dialogInFileOptionShare;
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; when false, root only supplies
     * layout parameters for the top view.
     */
    public static DialogInFileOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_in_file_option, root, attachToRoot);
    }

    /**
     * Passes no parent, so the top view's layout attributes are not resolved against one, and the
     * caller must attach the returned root itself.
     */
    public static DialogInFileOptionBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_in_file_option, null, false);
    }

    public static DialogInFileOptionBinding bind(View view) {
        return (DialogInFileOptionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_in_file_option);
    }
}
