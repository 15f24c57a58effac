/*
 * Base binding for the folder picker layout. It holds final references to its folder list, path
 * list, pull-to-refresh container, select-this button and ad banner. The concrete subclass passes
 * in the resolved views. The static factories inflate the folder picker layout or bind an existing
 * root view to it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class SelectFolderFragmentBinding extends ViewDataBinding {
   public final RecyclerView folderFmFolderList;
   public final RecyclerView folderFmFolderPath;
   public final SwipeRefreshLayout folderFmRefresh;
   public final TextView folderFmSelectThis;
   public final IkmWidgetAdView selectFolderFragmentAdsBanner;

   public SelectFolderFragmentBinding(DataBindingComponent _bindingComponent, View _root, RecyclerView folderFmFolderList, RecyclerView folderFmFolderPath, SwipeRefreshLayout folderFmRefresh, TextView folderFmSelectThis, IkmWidgetAdView selectFolderFragmentAdsBanner) {
      // A count of 0 means no observable fields are tracked for this layout.
      super(_bindingComponent, _root, 0);
      this.folderFmFolderList = folderFmFolderList;
      this.folderFmFolderPath = folderFmFolderPath;
      this.folderFmRefresh = folderFmRefresh;
      this.folderFmSelectThis = folderFmSelectThis;
      this.selectFolderFragmentAdsBanner = selectFolderFragmentAdsBanner;
   }

    /**
     * root supplies layout parameters, and the view is also added to it only when attachToRoot is
     * true.
     */
    public static SelectFolderFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.select_folder_fragment, root, attachToRoot);
    }

    /**
     * Inflates detached. With a null parent, the root element's XML layout parameters are not
     * resolved.
     */
    public static SelectFolderFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.select_folder_fragment, null, false);
    }

    /**
     * The view must be the root of the folder picker layout. The default binding component is
     * used.
     */
    public static SelectFolderFragmentBinding bind(View view) {
        return (SelectFolderFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.select_folder_fragment);
    }
}
