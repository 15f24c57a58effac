/*
 * Abstract binding holding five views of a storage screen as public final fields. There are two
 * RecyclerViews, two LinearLayouts and a banner ad view. The subclass finds these views and passes
 * them in. Callers use the fields directly, so each must be non-null once construction finishes.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;

public abstract class FileStorageFragmentBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView fileFragmentAccountList;
    @NonNull
    public final android.widget.LinearLayout fileFragmentAddAccountGGDrive;
    @NonNull
    public final android.widget.LinearLayout fileFragmentAddAccountOneDrive;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView fileFragmentFolderList;
    /**
     * Banner ad widget from an external SDK. It is only held here; nothing in these bindings
     * configures it.
     */
    @NonNull
    public final com.dortalor.android.sdk.widgets.IkmWidgetAdView fileTotalFragmentAdsBanner;

    public FileStorageFragmentBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root,
            androidx.recyclerview.widget.RecyclerView fileFragmentAccountList,
            android.widget.LinearLayout fileFragmentAddAccountGGDrive,
            android.widget.LinearLayout fileFragmentAddAccountOneDrive,
            androidx.recyclerview.widget.RecyclerView fileFragmentFolderList,
            com.dortalor.android.sdk.widgets.IkmWidgetAdView fileTotalFragmentAdsBanner) {
        // The 0 means no observable local fields are registered for this layout.
        super(_bindingComponent, _root, 0);
        this.fileFragmentAccountList = fileFragmentAccountList;
        this.fileFragmentAddAccountGGDrive = fileFragmentAddAccountGGDrive;
        this.fileFragmentAddAccountOneDrive = fileFragmentAddAccountOneDrive;
        this.fileFragmentFolderList = fileFragmentFolderList;
        this.fileTotalFragmentAdsBanner = fileTotalFragmentAdsBanner;
    }
}
