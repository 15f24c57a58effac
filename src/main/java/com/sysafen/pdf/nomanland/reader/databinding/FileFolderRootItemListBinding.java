/*
 * Abstract binding that exposes a container LinearLayout, a name TextView and an icon ImageView as
 * public final fields. A subclass passes in views that have already been found.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;

public abstract class FileFolderRootItemListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout fileFragmentStorage;
    @NonNull
    public final android.widget.TextView fileItemFolderName;
    @NonNull
    public final android.widget.ImageView fileItemIcon;

    public FileFolderRootItemListBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root,
            android.widget.LinearLayout fileFragmentStorage, android.widget.TextView fileItemFolderName,
            android.widget.ImageView fileItemIcon) {
        // The 0 tells the data binding base class that this layout has no observable local fields
        // to track.
        super(_bindingComponent, _root, 0);
        this.fileFragmentStorage = fileFragmentStorage;
        this.fileItemFolderName = fileItemFolderName;
        this.fileItemIcon = fileItemIcon;
    }
}
