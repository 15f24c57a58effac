package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * One folder row: container and detail layouts, image and option icons, and name, date and size
 * text.
 */
public abstract class FileFolderItemListBinding extends ViewDataBinding {
    public final LinearLayout fileItemFolder;
    public final TextView fileItemFolderDate;
    public final LinearLayout fileItemFolderDetail;
    public final ImageView fileItemFolderImage;
    public final TextView fileItemFolderName;
    public final ImageView fileItemFolderOption;
    public final TextView fileItemFolderSize;
    /**
     * Seven views are passed alphabetically. Three TextViews and two ImageViews share types, so an
     * order error still compiles.
     */
    public FileFolderItemListBinding(DataBindingComponent _bindingComponent, View _root,
        LinearLayout fileItemFolder,
        TextView fileItemFolderDate,
        LinearLayout fileItemFolderDetail,
        ImageView fileItemFolderImage,
        TextView fileItemFolderName,
        ImageView fileItemFolderOption,
        TextView fileItemFolderSize) {
        // Zero local fields, because nothing in the row is observed.
        super(_bindingComponent, _root, 0);
        this.fileItemFolder = fileItemFolder;
        this.fileItemFolderDate = fileItemFolderDate;
        this.fileItemFolderDetail = fileItemFolderDetail;
        this.fileItemFolderImage = fileItemFolderImage;
        this.fileItemFolderName = fileItemFolderName;
        this.fileItemFolderOption = fileItemFolderOption;
        this.fileItemFolderSize = fileItemFolderSize;
    }
}
