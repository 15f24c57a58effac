/*
 * View holder for one row of file_folder_item_list, exposing two LinearLayouts, two ImageViews and
 * three TextViews as final fields. The static factories inflate or bind the layout through
 * DataBindingUtil, which builds the concrete subclass and hands in each view. The base class
 * receives zero local fields, so no observable is watched.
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

public abstract class FileFolderItemListBinding extends ViewDataBinding {
    public final LinearLayout fileItemFolder;
    public final TextView fileItemFolderDate;
    public final LinearLayout fileItemFolderDetail;
    public final ImageView fileItemFolderImage;
    public final TextView fileItemFolderName;
    public final ImageView fileItemFolderOption;
    public final TextView fileItemFolderSize;
    /**
     * The seven views come in alphabetical field order, with the outer row first and the size text
     * last; a subclass must pass them the same way.
     */
    public FileFolderItemListBinding(DataBindingComponent _bindingComponent, View _root,
        LinearLayout fileItemFolder,
        TextView fileItemFolderDate,
        LinearLayout fileItemFolderDetail,
        ImageView fileItemFolderImage,
        TextView fileItemFolderName,
        ImageView fileItemFolderOption,
        TextView fileItemFolderSize) {
        super(_bindingComponent, _root, 0);
        this.fileItemFolder = fileItemFolder;
        this.fileItemFolderDate = fileItemFolderDate;
        this.fileItemFolderDetail = fileItemFolderDetail;
        this.fileItemFolderImage = fileItemFolderImage;
        this.fileItemFolderName = fileItemFolderName;
        this.fileItemFolderOption = fileItemFolderOption;
        this.fileItemFolderSize = fileItemFolderSize;
    }

    public static FileFolderItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing the list as root with attachToRoot false gives the row the list's layout
        // parameters without adding it, so the list can add the row itself.
        return DataBindingUtil.inflate(inflater, R.layout.file_folder_item_list, root, attachToRoot);
    }

    public static FileFolderItemListBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.file_folder_item_list, null, false);
    }

    public static FileFolderItemListBinding bind(View view) {
        // The cast holds only for a view inflated from file_folder_item_list.
        return (FileFolderItemListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.file_folder_item_list);
    }
}
