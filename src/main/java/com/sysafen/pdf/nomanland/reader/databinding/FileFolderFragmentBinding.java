/*
 * View holder for file_folder_fragment, exposing two RecyclerViews, a SwipeRefreshLayout and an ad
 * banner view as final fields. Its factories inflate or bind that layout through DataBindingUtil,
 * which builds the concrete subclass and fills the fields. Zero local fields are passed to the
 * base class, so nothing observable is tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FileFolderFragmentBinding extends ViewDataBinding {
    public final RecyclerView fileFragmentFolderList;
    public final RecyclerView fileFragmentFolderPath;
    public final SwipeRefreshLayout fileFragmentRefresh;
    public final IkmWidgetAdView fileLocalFragmentAdsBanner;
    /**
     * Views arrive alphabetically by field name: folder list, folder path, refresh layout, ad
     * banner.
     */
    public FileFolderFragmentBinding(DataBindingComponent _bindingComponent, View _root,
        RecyclerView fileFragmentFolderList,
        RecyclerView fileFragmentFolderPath,
        SwipeRefreshLayout fileFragmentRefresh,
        IkmWidgetAdView fileLocalFragmentAdsBanner) {
        super(_bindingComponent, _root, 0);
        this.fileFragmentFolderList = fileFragmentFolderList;
        this.fileFragmentFolderPath = fileFragmentFolderPath;
        this.fileFragmentRefresh = fileFragmentRefresh;
        this.fileLocalFragmentAdsBanner = fileLocalFragmentAdsBanner;
    }

    public static FileFolderFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // For a fragment, passing the container with attachToRoot false lets the fragment manager
        // add the view later.
        return DataBindingUtil.inflate(inflater, R.layout.file_folder_fragment, root, attachToRoot);
    }

    public static FileFolderFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.file_folder_fragment, null, false);
    }

    public static FileFolderFragmentBinding bind(View view) {
        // The cast holds only for a view inflated from file_folder_fragment.
        return (FileFolderFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.file_folder_fragment);
    }
}
