/*
 * View holder for one row of file_account_item_list, exposing its parent LinearLayout, an image
 * and two text views as final fields. The static factories inflate or bind that layout through
 * DataBindingUtil, which builds the concrete subclass. The base class is given zero local fields,
 * so nothing is observed.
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

public abstract class FileAccountItemListBinding extends ViewDataBinding {
    public final TextView itemCloudDes;
    public final ImageView itemCloudImage;
    public final LinearLayout itemCloudParent;
    public final TextView itemCloudTitle;
    public FileAccountItemListBinding(DataBindingComponent _bindingComponent, View _root,
        TextView itemCloudDes,
        ImageView itemCloudImage,
        LinearLayout itemCloudParent,
        TextView itemCloudTitle) {
        super(_bindingComponent, _root, 0);
        this.itemCloudDes = itemCloudDes;
        this.itemCloudImage = itemCloudImage;
        this.itemCloudParent = itemCloudParent;
        this.itemCloudTitle = itemCloudTitle;
    }

    public static FileAccountItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // For list rows, passing the parent with attachToRoot false lets the row take the parent's
        // layout parameters without being added yet.
        return DataBindingUtil.inflate(inflater, R.layout.file_account_item_list, root, attachToRoot);
    }

    public static FileAccountItemListBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.file_account_item_list, null, false);
    }

    public static FileAccountItemListBinding bind(View view) {
        // The cast holds only for a view inflated from file_account_item_list.
        return (FileAccountItemListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.file_account_item_list);
    }
}
