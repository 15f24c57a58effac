package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Row binding for one account item: image, title, des text and parent layout, all final.
 */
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
        // Zero local fields, because nothing in the row is observed.
        super(_bindingComponent, _root, 0);
        this.itemCloudDes = itemCloudDes;
        this.itemCloudImage = itemCloudImage;
        this.itemCloudParent = itemCloudParent;
        this.itemCloudTitle = itemCloudTitle;
    }
}
