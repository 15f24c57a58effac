/*
 * Abstract base for a file-option dialog layout that exposes seven LinearLayouts, an ImageView and
 * a TextView as final fields, each filled once by the constructor. Static helpers inflate or bind
 * that layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class DialogFileOptionBinding extends ViewDataBinding {
    /**
     * Each field holds the view passed to the constructor under the same name and is never
     * reassigned.
     */
    public final LinearLayout dialogFileOptionDelete;
    public final LinearLayout dialogFileOptionFavorite;
    public final ImageView dialogFileOptionFavoriteIcon;
    public final TextView dialogFileOptionFavoriteTitle;
    public final LinearLayout dialogFileOptionFileDetail;
    public final LinearLayout dialogFileOptionPassword;
    public final LinearLayout dialogFileOptionRename;
    public final LinearLayout dialogFileOptionShare;
    public final LinearLayout dialogFileOptionShortcut;

    public DialogFileOptionBinding(DataBindingComponent _bindingComponent, View _root
        , LinearLayout dialogFileOptionDelete, LinearLayout dialogFileOptionFavorite,
        ImageView dialogFileOptionFavoriteIcon, TextView dialogFileOptionFavoriteTitle,
        LinearLayout dialogFileOptionFileDetail, LinearLayout dialogFileOptionPassword,
        LinearLayout dialogFileOptionRename, LinearLayout dialogFileOptionShare,
        LinearLayout dialogFileOptionShortcut) {
        // Passing 0 means the binding observes no data fields.
        super(_bindingComponent, _root, 0);
        this.dialogFileOptionDelete = dialogFileOptionDelete;
        this.dialogFileOptionFavorite = dialogFileOptionFavorite;
        this.dialogFileOptionFavoriteIcon = dialogFileOptionFavoriteIcon;
        this.dialogFileOptionFavoriteTitle = dialogFileOptionFavoriteTitle;
        this.dialogFileOptionFileDetail = dialogFileOptionFileDetail;
        this.dialogFileOptionPassword = dialogFileOptionPassword;
        this.dialogFileOptionRename = dialogFileOptionRename;
        this.dialogFileOptionShare = dialogFileOptionShare;
        this.dialogFileOptionShortcut = dialogFileOptionShortcut;
    }

    /**
     * DataBindingUtil inflates the layout and returns the binding for it; its generic result is
     * inferred as this type, so no cast is needed.
     */
    public static DialogFileOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_file_option, root, attachToRoot);
    }

    /**
     * A null parent with attachToRoot false returns an unattached root, so no layout parameters
     * from a parent are applied to it.
     */
    public static DialogFileOptionBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_file_option, null, false);
    }

    /**
     * bind returns ViewDataBinding, hence the cast; the default component comes from
     * DataBindingUtil.
     */
    public static DialogFileOptionBinding bind(View view) {
        return (DialogFileOptionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_file_option);
    }
}
