/*
 * Base fragment for a file-list screen. It shows one FileListAdapter through either a ListView or
 * a GridView, and only the view matching the adapter's view mode has the adapter attached.
 * onCreate calls initState so subclasses can set the layout, title, preference key and flags
 * before the adapter is built. One FileListListener from createListener receives the adapter's
 * select, action, check and refresh callbacks. The view mode is stored per prefKey in shared
 * preferences, read in onCreate and written in onDestroyView. Selection mode drives the menu bar
 * through updateViews, and the share, upload and delete actions turn adapter.selectedPositions
 * into file items.
 */
package com.fenvidor.android.manager.content;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvidor.android.bridge.app.ActivityBridge;
import com.fenvidor.android.bridge.wrapper.EmptyBeamCallback;
import com.fenvidor.android.bridge.wrapper.UriBeamCallback;
import com.fenvidor.android.bridge.wrapper.UriSupplier;
import com.fenvidor.android.common.nfc.NfcBeamManager;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.FileFilterMenuView;
import com.fenvidor.android.manager.FileListAdapter;
import com.fenvidor.android.manager.IndexListener;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.ThumbnailCache;
import com.fenvidor.android.manager.dialog.MessageDialogFragment;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.ChooseDirectoryActivity;
import com.fenvidor.android.manager.local.task.DeleteTask;
import com.fenvidor.android.manager.observer.ActivityObserver;
import com.fenvidor.android.manager.online.OnlineServiceFactory;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;
import com.fenvidor.android.manager.widget.FileActionIconView;
import com.fenvidor.android.manager.widget.FileActionMenuBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbsFileListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IndexListener, Selectable {
   /**
    * Created in code by onCreateView. It holds the adapter in view modes 0 and 2.
    */
   public ListView listView;
   protected GridView gridView;
   protected View emptyView;
   protected FileFilterMenuView filterMenuView;
   protected FileActionMenuBar actionMenuBar;
   /**
    * Copied into the adapter in onCreate, so subclasses must set it in initState.
    */
   public FileOperator fileOperator;
   public FileListAdapter adapter;
   protected boolean tablet;
   private FileListListener listener;
   private ActivityObserver observer;
   private BroadcastReceiver receiver;
   protected Toast toast;
   /**
    * First visible position. It is saved when the mode changes and in onDestroyView, then
    * reapplied to both views.
    */
   private int scrollPosition;
   protected View checkButton;
   protected View listModeButton;
   protected View thumbnailModeButton;
   protected View gridModeButton;
   protected FileActionIconView exitIcon;
   /**
    * Inflated by onCreateView. The base initState sets it to 0, so each subclass must supply a
    * real layout.
    */
   protected int layoutId;
   protected int titleResId;
   /**
    * Key inside the "pref_view_mode_remainder" preferences under which this screen's view mode is
    * stored.
    */
   protected String prefKey;
   /**
    * Mirrored into adapter.showFavorites whenever selection mode is off.
    */
   protected boolean selectable;
   protected boolean filterable;
   public int defaultMode = 0;
   /**
    * Static, so every instance shares it. showEmptyMessage sets it to true and showEmptyProgress
    * sets it to false, and isLoading returns it.
    */
   private static boolean loading;
   // Per-instance counterpart that the delayed progress runnable reads.
   private boolean emptyMessageShown;
   protected boolean visible = true;
   /**
    * When true, onResume installs a beam callback for the selected files and onPause replaces it
    * with an empty one.
    */
   protected boolean nfcEnabled;

   /**
    * Static accessor used by the observer runnable in registerReceivers to read the listener's
    * lastActionTime.
    */
   public static FileListListener getListener(AbsFileListFragment fragment) {
      return fragment.listener;
   }

   /**
    * Runs at the start of onCreate, before the adapter reads these fields. Overrides call super
    * first and then replace the values.
    */
   public void initState() {
      this.layoutId = 0;
      this.prefKey = "absfilelist_viewmode_pref_key";
      this.selectable = false;
      this.filterable = false;
      this.fileOperator = null;
   }

   /**
    * Called from onActivityCreated and paired with unregisterReceivers in onDestroyView, so both
    * registrations last for one view lifetime.
    */
   public void registerReceivers() {
      this.observer = new ActivityObserver(this.getActivity(), ActivityObserver.DEFAULT_TYPE, new Runnable() {
         @Override
         public final void run() {
            // Reloads only while resumed and more than 500 ms after the listener's last click.
            // FavoriteFragment resets lastActionTime to 0 so that its own removals pass this check.
            if (AbsFileListFragment.this.isAdded() && AbsFileListFragment.this.isResumed() && SystemClock.elapsedRealtime() - AbsFileListFragment.getListener(AbsFileListFragment.this).lastActionTime > 500L) {
               AbsFileListFragment.this.reload(true);
            }

         }
      });
      this.observer.register(this.getActivity());
      // Refreshes the visible rows only in view modes 1 and 2. In mode 0 the broadcast is ignored.
      this.receiver = new BroadcastReceiver() {
         @Override
         public final void onReceive(Context context, Intent intent) {
            if (AbsFileListFragment.this.isAdded() && AbsFileListFragment.this.adapter != null && (AbsFileListFragment.this.adapter.viewMode == 2 || AbsFileListFragment.this.adapter.viewMode == 1)) {
               AbsFileListFragment.this.adapter.notifyDataSetChanged();
            }

         }
      };
      ActivityBridge.registerReceiver(this.getActivity(), this.receiver);
   }

   public void unregisterReceivers() {
      // If the fragment is already detached, getActivity is null and nothing is unregistered.
      Context context = this.getActivity();
      if (context != null) {
         this.observer.unregister(context);
         context.unregisterReceiver(this.receiver);
      }

   }

   @Override
   public void onIndexChanged(int index) {
   }

   // Mode 1 shows the grid, modes 0 and 2 the list
   public final void switchViewMode(int mode) {
      // The scroll position is saved only on a real mode change. When called with the current
      // mode, as onCreateView does, the value kept from onDestroyView is reapplied instead.
      if (mode != this.adapter.viewMode) {
         if (this.adapter.viewMode == 1) {
            this.scrollPosition = this.gridView.getFirstVisiblePosition();
         } else if (this.adapter.viewMode == 2) {
            this.scrollPosition = this.listView.getFirstVisiblePosition();
         } else if (this.adapter.viewMode == 0) {
            this.scrollPosition = this.listView.getFirstVisiblePosition();
         }
      }

      // Only one view keeps the adapter; the other is detached and set to GONE (8). Any mode other
      // than 0, 1 or 2 changes neither view, but viewMode is still updated.
      if (mode == 0 || mode == 2) {
         this.listView.setAdapter(this.adapter);
         this.listView.setVisibility(0);
         this.gridView.setAdapter(null);
         this.gridView.setVisibility(8);
      } else if (mode == 1) {
         this.listView.setAdapter(null);
         this.listView.setVisibility(8);
         this.gridView.setAdapter(this.adapter);
         this.gridView.setVisibility(0);
      }

      this.adapter.viewMode = mode;
      this.adapter.notifyDataSetChanged();
      // Both views get the selection, but only the one holding the adapter shows it.
      this.listView.setSelection(this.scrollPosition);
      this.gridView.setSelection(this.scrollPosition);
   }

   public abstract void reload(boolean force);

   /**
    * A single Toast is reused, so quick calls replace its text instead of queueing new toasts.
    * Nothing is shown when the fragment is not added.
    */
   public final void showToast(int resId) {
      if (this.isAdded()) {
         String text = this.getString(resId);
         if (this.toast != null) {
            this.toast.setText(text);
         } else {
            this.toast = Toast.makeText(this.getActivity(), text, Toast.LENGTH_SHORT);
         }

         this.toast.show();
      }

   }

   // Returns false when the back press only left selection mode
   @Override
   public boolean isSelectable() {
      if (this.adapter.checkable) {
         this.showToast(R.string.exit_selection_mode);
         this.setSelectionMode(false);
         return false;
      }
      return true;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Result code 0 (RESULT_CANCELED) and 127 skip everything below, including the tap-state
      // reset.
      if (resultCode != 0 && resultCode != 127) {
         // Request 113 forwards the returned onlineTag and file paths to ChooseDirectoryActivity,
         // whose answer comes back as request 116.
         if (requestCode == 113) {
            String onlineTag = data.getStringExtra("onlineTag");
            Intent intent;
            (intent = new Intent(this.getActivity(), ChooseDirectoryActivity.class)).putExtra("onlineTag", onlineTag);

            try {
               intent.putExtra("filePaths", data.getStringArrayExtra("filePaths"));
            } catch (Exception e) {
               e.printStackTrace();
            }

            intent.putExtra("filePaths", data.getStringArrayExtra("filePaths"));
            this.startActivityForResult(intent, 116);
         } else if (requestCode == 116) {
            data.getStringExtra("selected_dir");
            data.getStringExtra("selected_id");
            data.getStringExtra("onlineTag");
            String[] filePaths = null;

            try {
               filePaths = data.getStringArrayExtra("filePaths");
            } catch (Exception e) {
               e.printStackTrace();
            }

            if (filePaths != null) {
               OnlineServiceFactory.getService();
               this.getActivity();
               new Object() {
               };
            }
         }

         // Runs for every result that was not skipped above, whatever the request code.
         ManagerUtils.resetTapState();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The retained instance keeps the adapter, selection and scrollPosition across configuration
      // changes, so onCreateView runs again without this method running again.
      this.setRetainInstance(true);
      this.initState();
      this.visible = true;
      this.tablet = this.getResources().getBoolean(R.bool.isTablet);
      // One listener object serves all four adapter callbacks below.
      this.listener = this.createListener();
      this.adapter = new FileListAdapter(this.getActivity());
      this.adapter.fileOperator = this.fileOperator;
      this.adapter.checkable = false;
      this.adapter.showFavorites = this.selectable;
      this.adapter.selectListener = this.listener;
      this.adapter.actionListener = this.listener;
      this.adapter.checkListener = this.listener;
      this.adapter.refreshListener = this.listener;
      Context context = this.getActivity();
      String key = this.prefKey;
      // -1 means nothing is stored yet. For example, a tablet with no saved value starts in mode 1
      // (grid) and a phone starts in mode 0.
      int mode = context.getSharedPreferences("pref_view_mode_remainder", 0).getInt(key, -1);
      if (mode == -1) {
         if (this.tablet) {
            this.adapter.viewMode = 1;
         } else {
            this.adapter.viewMode = 0;
         }

      } else {
         this.adapter.viewMode = mode;
      }
   }

   public FileListListener createListener() {
      return new FileListListener(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without a parent. The list and grid are then added to the content_filelist_list
      // container.
      View view = inflater.inflate(this.layoutId, null);
      this.emptyView = view.findViewById(R.id.content_filelist_empty);
      this.listView = new ListView(this.getActivity());
      // The list and the grid share one empty view, so it appears whichever one is attached.
      this.listView.setEmptyView(this.emptyView);
      this.listView.setOnItemClickListener(this);
      this.listView.setOnItemLongClickListener(this);
      Context context = this.getActivity();
      ListView list = this.listView;
      list.setDivider(new ColorDrawable(context.getResources().getColor(R.color.list_divider)));
      list.setDividerHeight(DeviceUtils.dipToPx(context, 1));
      list.setSelector(R.drawable.bg_selectable_item);
      list.setDrawSelectorOnTop(true);
      this.gridView = new GridView(this.getActivity());
      this.gridView.setEmptyView(this.emptyView);
      this.gridView.setOnItemClickListener(this);
      this.gridView.setOnItemLongClickListener(this);
      context = this.getActivity();
      GridView grid = this.gridView;
      Resources resources = context.getResources();
      grid.setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.filelist_grid_horizontalSpacing));
      grid.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.filelist_grid_verticalSpacing));
      grid.setColumnWidth(resources.getDimensionPixelSize(R.dimen.filelist_grid_columnWidth));
      // 2 is STRETCH_COLUMN_WIDTH and -1 is AUTO_FIT: the grid fits as many fixed-width columns as
      // possible and widens them to fill the row.
      grid.setStretchMode(2);
      grid.setNumColumns(-1);
      grid.setClipToPadding(false);
      grid.setDrawSelectorOnTop(true);
      grid.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
      grid.setSelector(resources.getDrawable(android.R.color.transparent));
      grid.setPadding(resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingLeft), resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingTop), 
                      resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingRight), resources.getDimensionPixelSize(R.dimen.filelist_grid_paddingBottom));
      // Runs before the views join the container. Because the mode is unchanged, the saved
      // scrollPosition is what gets restored.
      this.switchViewMode(this.adapter.viewMode);
      this.listView.setSelection(this.scrollPosition);
      this.gridView.setSelection(this.scrollPosition);
      FrameLayout listContainer;
      (listContainer = (FrameLayout)view.findViewById(R.id.content_filelist_list)).setBackgroundResource(R.color.list_background);
      listContainer.addView(this.listView);
      listContainer.addView(this.gridView);
      FrameLayout filterContainer;
      // The filter bar is optional and exists only if the layout has its container.
      if ((filterContainer = (FrameLayout)view.findViewById(R.id.file_filter_menubar_view)) != null) {
         this.filterMenuView = new FileFilterMenuView(this.getActivity());
         this.filterMenuView.setFileFilterMenuClickListener(this);
         filterContainer.addView(this.filterMenuView);
      }

      // updateViews uses the menu bar and the check, exit and mode buttons without null checks, so
      // any layout used with updateMenu must contain them.
      this.actionMenuBar = (FileActionMenuBar)view.findViewById(R.id.file_action_menubar);
      this.checkButton = view.findViewById(R.id.file_menu_check);
      if (this.checkButton != null) {
         this.checkButton.setOnClickListener(this);
      }

      this.exitIcon = (FileActionIconView)view.findViewById(R.id.file_menu_exit);
      if (this.exitIcon != null) {
         this.exitIcon.setOnClickListener(this);
      }

      this.listModeButton = view.findViewById(R.id.file_menu_viewmode_list);
      if (this.listModeButton != null) {
         this.listModeButton.setOnClickListener(this);
      }

      this.thumbnailModeButton = view.findViewById(R.id.file_menu_viewmode_thumbnail);
      if (this.thumbnailModeButton != null) {
         this.thumbnailModeButton.setOnClickListener(this);
      }

      this.gridModeButton = view.findViewById(R.id.file_menu_viewmode_grid);
      if (this.gridModeButton != null) {
         this.gridModeButton.setOnClickListener(this);
      }

      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Stops thumbnail work still running when the fragment is finally destroyed, not on every
      // view teardown.
      ThumbnailCache.cancelRunningTasks();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.unregisterReceivers();
      Context context = this.getActivity();
      String key = this.prefKey;
      int mode = this.adapter.viewMode;
      SharedPreferences.Editor editor = context.getSharedPreferences("pref_view_mode_remainder", 0).edit();
      editor.putInt(key, mode);
      // commit writes synchronously, so the mode is stored before this view is torn down.
      editor.commit();
      // Reads from the view matching the current mode, so the next onCreateView restores the same
      // scroll position.
      this.scrollPosition = (this.adapter.viewMode == 1 ? this.gridView : this.listView).getFirstVisiblePosition();
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // A subclass sets titleResId in initState; the default 0 leaves the action bar title as it
      // is.
      if (this.titleResId != 0) {
         ActionBar actionBar;
         if ((actionBar = this.getActivity().getActionBar()) != null) {
            actionBar.setTitle(this.titleResId);
         }
      }

      // Registered here rather than in onCreate, so getActivity is attached and registration
      // follows each view creation.
      this.registerReceivers();
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Returning true consumes long presses, so no normal click follows them.
      return true;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.nfcEnabled) {
         Activity activity = this.getActivity();
         // Builds URIs only from the selected items that are not directories, and returns null
         // when nothing is selected. For example, selecting positions 0 and 3, where 0 is a
         // folder, yields one URI.
         UriSupplier supplier = new UriSupplier() {
            @Override
            public final Uri[] getUris() {
               ArrayList selected = AbsFileListFragment.this.adapter.selectedPositions;
               Uri[] uris;
               if (selected.size() > 0) {
                  ArrayList uriList = new ArrayList();

                  for(int i = 0; i < selected.size(); ++i) {
                     FileItem item;
                     if (!(item = AbsFileListFragment.this.adapter.getItem((Integer)selected.get(i))).file.isDirectory()) {
                        uriList.add(Uri.fromFile((File) item.file));
                     }
                  }

                  uris = (Uri[])uriList.toArray(new Uri[uriList.size()]);
               } else {
                  uris = null;
               }

               return uris;
            }
         };
         NfcBeamManager beamManager;
         // The callback is installed only on devices where beam is available.
         if ((beamManager = new NfcBeamManager()).isAvailable(activity)) {
            UriBeamCallback callback = new UriBeamCallback(activity, supplier);

            try {
               beamManager.setCallbacks(null, callback, null, activity);
            } catch (Exception e) {
               // A failure to set callbacks is rethrown unchecked, so it ends the resume.
               throw new RuntimeException(e);
            }
         }
      }

      ManagerUtils.resetTapState();
   }

   @Override
   public void onPause() {
      super.onPause();
      this.visible = false;
      // Replaces the selection-based beam callback with an empty one while paused.
      if (this.nfcEnabled) {
         Activity activity = this.getActivity();
         NfcBeamManager beamManager = new NfcBeamManager();
         EmptyBeamCallback callback = new EmptyBeamCallback(activity);

         try {
            beamManager.setCallbacks(null, callback, null, activity);
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }

   }

   /**
    * Returns the field as set by a subclass; nothing in this class changes it.
    */
   public final int getDefaultMode() {
      return this.defaultMode;
   }

   public final void updateMenu() {
      this.updateViews();
      // updateViews runs first so the bar lays out after button visibility has changed.
      this.actionMenuBar.updateLayout();
   }

   public void updateViews() {
      // The action bar is hidden while the adapter has no rows.
      if (this.adapter.getCount() == 0) {
         this.actionMenuBar.setVisibility(8);
      } else {
         this.actionMenuBar.setVisibility(0);
      }

      ArrayList selected;
      View hiddenButton;
      int count;
      if (this.adapter.checkable) {
         this.checkButton.setVisibility(8);
         this.exitIcon.setVisibility(0);
         selected = this.adapter.selectedPositions;
         // The counter is capped at three digits. For example, 1500 selected files show "999".
         if ((count = selected.size()) > 999) {
            count = 999;
         }

         this.exitIcon.setText(String.format("%d", count));
         this.actionMenuBar.setExtMenuVisible(false);
         this.listModeButton.setVisibility(8);
         this.thumbnailModeButton.setVisibility(8);
         this.gridModeButton.setVisibility(8);
      } else {
         this.actionMenuBar.setExtMenuVisible(true);
         this.checkButton.setVisibility(0);
         this.exitIcon.setVisibility(8);
         // In mode 0 the list button is hidden as the current mode. Tablets are offered the grid
         // button and phones the thumbnail button.
         if (this.adapter.viewMode == 0) {
            if (this.tablet) {
               this.gridModeButton.setVisibility(0);
               this.thumbnailModeButton.setVisibility(8);
            } else {
               this.gridModeButton.setVisibility(8);
               this.thumbnailModeButton.setVisibility(0);
            }

            hiddenButton = this.listModeButton;
         } else if (this.adapter.viewMode == 2) {
            this.listModeButton.setVisibility(0);
            this.thumbnailModeButton.setVisibility(8);
            hiddenButton = this.gridModeButton;
         } else {
            // Mode 1 offers only the list button and returns early. Any other unhandled mode also
            // returns, leaving the buttons as they were.
            if (this.adapter.viewMode == 1) {
               this.listModeButton.setVisibility(0);
               this.thumbnailModeButton.setVisibility(8);
               this.gridModeButton.setVisibility(8);
            }

            return;
         }

         hiddenButton.setVisibility(8);
      }

   }

   /**
    * Keeps the order of selectedPositions. Each position must still index a row in the adapter.
    */
   public final ArrayList<ManagedFile> getSelectedFiles() {
      ArrayList selected = this.adapter.selectedPositions;
      ArrayList<ManagedFile> files = new ArrayList<>();
      Iterator iterator = selected.iterator();

      while(iterator.hasNext()) {
         int position = (Integer)iterator.next();
         files.add(this.adapter.getItem(position).file);
      }

      return files;
   }

   public final void transferSelected() {
      try {
         this.fileOperator.shareFiles(this.getSelectedFiles());
      } catch (FileException e) {
         // A FileException is only printed; the caller gets no signal.
         e.printStackTrace();
      }

   }

   public final void uploadSelected() {
      ArrayList selected;
      // Paths follow the selection order and are passed to the uploader with this fragment as the
      // starting component.
      String[] paths = new String[(selected = this.adapter.selectedPositions).size()];

      for(int i = 0; i < selected.size(); ++i) {
         paths[i] = this.adapter.getItem((Integer)selected.get(i)).file.getPath();
      }

      ActivityHelper.get().startUploaderActivity(this, paths);
   }

   public final void confirmDelete() {
      MessageDialogFragment.show(this.getActivity(), this.getString(R.string.confirm_deletion_title), 
                                 this.getString(R.string.confirm_deletion_des), this.getString(R.string.yes), 
                                 this.getString(R.string.no), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            // -1 is DialogInterface.BUTTON_POSITIVE, the "yes" button. Any other button leaves the
            // files untouched.
            if (which == -1) {
               AbsFileListFragment.this.deleteSelected();
            }

         }
      });
   }

   public void deleteSelected() {
      if (this.isAdded()) {
         ArrayList selected = this.adapter.selectedPositions;
         // Items are looked up now, so the background task does not depend on positions that may
         // shift later.
         FileItem[] items = new FileItem[selected.size()];

         for(int i = 0; i < selected.size(); ++i) {
            items[i] = this.adapter.getItem((Integer)selected.get(i));
         }

         // Runs on the shared thread pool. The ContentLoader from createDeleteTask receives the
         // task's result.
         DeleteTask task = new DeleteTask(this, this.fileOperator);
         task.setListener(this.createDeleteTask());
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
      }
   }

   public ContentLoader createDeleteTask() {
      return new ContentLoader(this);
   }

   public void setSelectionMode(boolean selecting) {
      this.adapter.checkable = selecting;
      // The favourite star stays off while selecting, and is otherwise restored from the
      // fragment's own flag. Every toggle clears the current selection.
      this.adapter.showFavorites = !selecting & this.selectable;
      this.adapter.selectedPositions.clear();
      this.adapter.notifyDataSetChanged();
      // Refreshes the buttons and counter for the new mode.
      this.updateMenu();
   }

   public final void showEmptyMessage() {
      // Setting emptyMessageShown stops this fragment's pending progress runnable from showing the
      // spinner over the message.
      loading = true;
      this.emptyMessageShown = true;
      if (this.isAdded()) {
         View progress = this.emptyView.findViewById(R.id.manager_empty_progress);
         if (progress != null) {
            progress.setVisibility(8);
         }

         View message;
         if ((message = this.emptyView.findViewById(R.id.manager_empty_message)) != null) {
            // The image and label are switched only when the layout has a message view.
            message.setVisibility(0);
            this.emptyView.findViewById(R.id.manager_empty_image).setVisibility(0);
            this.emptyView.findViewById(R.id.manager_empty_label).setVisibility(8);
         }
      }

   }

   public final void showEmptyProgress() {
      loading = false;
      this.emptyMessageShown = false;
      if (this.isAdded()) {
         final View progress = this.emptyView.findViewById(R.id.manager_empty_progress);
         if (progress != null) {
            // Hidden at once, so a brief load shows no spinner at all.
            progress.setVisibility(8);
            // Shows the progress only if the empty message has not come up meanwhile
            progress.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  if (AbsFileListFragment.this.isAdded() && !AbsFileListFragment.this.emptyMessageShown) {
                     progress.setVisibility(0);
                  }

               }
            }, 300L);
         }

         View message;
         if ((message = this.emptyView.findViewById(R.id.manager_empty_message)) != null) {
            message.setVisibility(8);
         }

      }
   }

   public static boolean isLoading() {
      // Because the flag is static, the result reflects whichever instance called showEmptyMessage
      // or showEmptyProgress last.
      return loading;
   }
}
