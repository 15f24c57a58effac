package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

/**
 * Holds references to the folder screen's two lists, refresh layout, select text and ad banner.
 */
public abstract class SelectFolderFragmentBinding extends ViewDataBinding {
   public final RecyclerView folderFmFolderList;
   public final RecyclerView folderFmFolderPath;
   public final SwipeRefreshLayout folderFmRefresh;
   public final TextView folderFmSelectThis;
   public final IkmWidgetAdView selectFolderFragmentAdsBanner;

   public SelectFolderFragmentBinding(DataBindingComponent _bindingComponent, View _root, RecyclerView folderFmFolderList, RecyclerView folderFmFolderPath, SwipeRefreshLayout folderFmRefresh, TextView folderFmSelectThis, IkmWidgetAdView selectFolderFragmentAdsBanner) {
      // Zero observable fields, so no variable changes are watched or rebound.
      super(_root, 0, _bindingComponent);
      this.folderFmFolderList = folderFmFolderList;
      this.folderFmFolderPath = folderFmFolderPath;
      this.folderFmRefresh = folderFmRefresh;
      this.folderFmSelectThis = folderFmSelectThis;
      this.selectFolderFragmentAdsBanner = selectFolderFragmentAdsBanner;
   }
}
