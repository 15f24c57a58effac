/*
 * Shows favorites through RecentFragment's machinery. It sets its own title and preference key,
 * opens files read-only, hides both delete buttons and the filter bar, and loads from the favorite
 * content URI. Checking an item removes it from favorites and from the adapter immediately.
 */
package com.fenvidor.android.manager.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.fenvidor.android.manager.viewer.R;

public class FavoriteFragment extends RecentFragment {
   @Override
   public final void initState() {
      super.initState();
      this.titleResId = R.string.favorite;
      this.prefKey = "favorite_viewmode_pref_key";
      this.openReadOnly = true;
   }

   @Override
   public final void updateViews() {
      super.updateViews();
      this.deleteAllButton.setVisibility(8);
      this.deleteButton.setVisibility(8);
   }

   @Override
   public final FileListListener createListener() {
      return new FileListListener(this) {
         @Override
         public final void onFileChecked(FileItem item, boolean favorite) {
            this.lastActionTime = 0L;
            // The favorite is removed from the store first and then from the adapter, so the row
            // disappears without waiting for a reload.
            FavoriteUtils.removeFavorite(FavoriteFragment.this.getActivity(), item.file, true, true);
            FavoriteFragment.this.adapter.remove(item);
            FavoriteFragment.this.adapter.notifyDataSetChanged();
         }
      };
   }

   @Override
   public final DeleteFileTask createLoadTask(boolean force) {
      return new FavoriteLoader(this, RecentFilesProvider.getFavoriteContentUri(this.getActivity()), force);
   }

   @Override
   public final FileListSource createSortTask() {
      return new RecentFileLoader(this.getActivity());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      ((View)this.filterMenuView.getParent()).setVisibility(8);
      return view;
   }
}
