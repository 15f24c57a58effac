/*
 * Lists local files of a chosen type from the media store and lets the user open, select, sort,
 * send or delete them. Loading runs in an AllFilesLoadTask on the thread pool, using a selection
 * that MediaQuery builds for the current defaultMode, and starting a new load cancels a running
 * one. registerReceivers installs a content observer on the media files URI and a mount/unmount
 * receiver that clears the MediaQuery cache and reloads; unregisterReceivers removes both. The
 * action buttons are bound in onCreateView, and updateViews recomputes their visibility from the
 * current selection.
 */
package com.fenvidor.android.manager.local;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvidor.android.common.receiver.MediaMountReceiver;
import com.fenvidor.android.common.receiver.ReceiverCallback;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.dialog.SortByDialogFragment;
import com.fenvidor.android.manager.dialog.SortOptionListener;
import com.fenvidor.android.manager.file.FileCapabilities;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.util.FileSorter;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

public class AllFilesFragment extends AbsFileListFragment {

  private AllFilesLoadTask loadTask;
  private MediaChangeObserver mediaObserver;
  private MediaMountReceiver mediaMountReceiver;

  @Override
  public final void unregisterReceivers() {

    super.unregisterReceivers();

    Activity activity = getActivity();

    if (activity != null) {
      ContentResolver resolver = activity.getContentResolver();
      resolver.unregisterContentObserver(mediaObserver);
      activity.unregisterReceiver(mediaMountReceiver);
    }
  }

  private void loadFiles(final int fileType) {

    // Only a RUNNING task is cancelled, with interruption; the field always moves to the new task,
    // so the next call can cancel only the latest load.
    if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
      this.loadTask.cancel(true); // cancel previous task
    }

    this.loadTask = new AllFilesLoadTask(this, getActivity());
    this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
        new String[] { MediaQuery.getSelection(getActivity(), fileType) });
  }

  @Override
  public final void onIndexChanged(int mode) {

    // Choosing the filter that is already active does nothing. Otherwise the adapter filter,
    // selection mode and defaultMode are all updated before the list is fetched for the new type.
    if (this.defaultMode == mode) {
      return;
    }

    this.adapter.filterType = mode;

    setSelectionMode(false);

    this.defaultMode = mode;

    loadFiles(mode);
  }

  @Override
  public void initState() {

    super.initState();

    this.layoutId = R.layout.all_files;
    this.titleResId = R.string.all_files;
    this.prefKey = "allfile_viewmode_pref_key";
    this.selectable = true;
    this.filterable = true;

    // updateViews passes this operator to FileCapabilities to decide which actions the selection
    // allows.
    this.fileOperator = new LocalFileManager(getActivity());
  }

  @Override
  public final void registerReceivers() {

    super.registerReceivers();

    this.mediaObserver = new MediaChangeObserver(this, new Handler());
    // notifyForDescendants is true, so changes under any child URI of filesUri also trigger the
    // observer.
    getActivity().getContentResolver().registerContentObserver(MediaQuery.filesUri, true,
        this.mediaObserver);

    final AllFilesFragment fragment = this;
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    filter.addDataScheme("file");

    this.mediaMountReceiver = new MediaMountReceiver(new ReceiverCallback() {
      @Override
      public void onStart() {

        // The cache is cleared even while detached, so a later load queries fresh data; the reload
        // itself runs only while the fragment is added.
        MediaQuery.clearCache();

        if (!fragment.isAdded()) {
          return;
        }
        fragment.reload(true);
      }

      @Override
      public void onStop() {

        MediaQuery.clearCache();

        if (!fragment.isAdded()) {
          return;
        }
        fragment.reload(true);
      }
    });

    getActivity().registerReceiver(this.mediaMountReceiver, filter);
  }

  @Override
  public void updateViews() {

    super.updateViews();

    ArrayList<ManagedFile> selected = getSelectedFiles();

    // With nothing selected, all three action buttons are hidden.
    if (selected.size() == 0) {
      this.uploadButton.setVisibility(View.GONE);
      this.sendButton.setVisibility(View.GONE);
      this.deleteButton.setVisibility(View.GONE);
    } else {
      this.sendButton.setVisibility(View.VISIBLE);
      this.uploadButton.setVisibility(View.VISIBLE);

      int capabilities = FileCapabilities.computeCapabilities(this.fileOperator,
          selected);
      // The value 2 in the capability mask allows deletion; a mask of 3 shows the button, while a
      // mask of 1 hides it.
      if ((capabilities & 2) != 0) {
        this.deleteButton.setVisibility(View.VISIBLE);
      } else {
        // If delete was showing and the new selection cannot be deleted, the user gets a message
        // before the button disappears.
        if (this.deleteButton.getVisibility() == View.VISIBLE) {

          showToast(R.string.msg_delete_failed);
        }

        this.deleteButton.setVisibility(View.GONE);
      }
    }

    // the upload button is never offered in this list
    this.uploadButton.setVisibility(View.GONE);

    // Sorting is hidden while the adapter is in checkable selection mode.
    if (this.adapter.checkable) {
      this.sortButton.setVisibility(View.GONE);
    } else {
      this.sortButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void reload(boolean exitSelectionMode) {

    // A reload always uses defaultMode, the last filter chosen.
    loadFiles(this.defaultMode);

    if (exitSelectionMode) {
      setSelectionMode(false);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);

    MediaQuery.clearCache();

    this.sortMode = FileManagerPrefs.getInstance(getActivity()).getSortBy("AllFilesFragment");

    // When visible, the filter comes from the "initFileType" argument (default 0) and a load
    // starts. Otherwise the existing defaultMode is reapplied and the adapter is only redrawn,
    // with no query.
    if (this.visible) {
      int fileType = 0;
      Bundle args = getArguments();
      if (args != null) {
        fileType = args.getInt("initFileType", 0);
      }

      this.defaultMode = fileType;
      this.filterMenuView.setFileFilter(this.defaultMode);
      this.adapter.filterType = this.defaultMode;
      loadFiles(this.defaultMode);

    } else {
      this.filterMenuView.setFileFilter(this.defaultMode);
      this.adapter.notifyDataSetChanged();
    }

    updateMenu();
  }

  @Override
  public void onClick(View view) {

    // When checkPreventMultiTap reports true, the click is dropped before any view is matched.
    if (ManagerUtils.checkPreventMultiTap() == true) {
      return;
    }

    if (view == this.thumbnailModeButton) {
      switchViewMode(2);
      updateMenu();
    } else if (view == this.listModeButton) {
      switchViewMode(0);
      updateMenu();
    } else if (view == this.gridModeButton) {
      switchViewMode(1);
      updateMenu();
    } else if (view == this.checkButton) {
      showToast(R.string.enter_selection_mode);
      setSelectionMode(true);
    } else if (view == this.sortButton) {
      FragmentManager fmgr = getFragmentManager();
      SortByDialogFragment fragment = (SortByDialogFragment) fmgr
          .findFragmentByTag("SortByDialogFragment");
      // A dialog already registered under the tag is shown again as it is; only a newly created
      // one gets the current sortMode and a listener.
      if (fragment == null) {
        fragment = new SortByDialogFragment();
        Bundle args = new Bundle();
        args.putInt("selected_position", this.sortMode);
        // Any exception from setArguments abandons the click without showing the dialog.
        try {
          fragment.setArguments(args);
        } catch (Exception e) {
          return;
        }
        fragment.sortListener = new SortOptionListener() {
          @Override
          public void onSortOptionSelected(int mode) {

            // Picking the current mode again does nothing. A new mode re-sorts the adapter in
            // place and is saved under the "AllFilesFragment" key that onActivityCreated reads
            // back.
            if (mode != AllFilesFragment.this.sortMode) {
              AllFilesFragment.this.sortMode = mode;
              AllFilesFragment.this.adapter.sort(FileSorter.getComparator(mode));
              AllFilesFragment.this.adapter.notifyDataSetChanged();
              FileManagerPrefs.getInstance(AllFilesFragment.this.getActivity()).setSortBy(
                  "AllFilesFragment", mode);
            }
          }
        };
      }
      fragment.show(fmgr, "SortByDialogFragment");
    } else if (view == this.exitIcon) {
      showToast(R.string.exit_selection_mode);
      setSelectionMode(false);
    } else if (view == this.sendButton) {
      ManagerUtils.resetTapState();
      transferSelected();
    } else if (view == this.uploadButton) {
      ManagerUtils.resetTapState();
      uploadSelected();
    } else if (view == this.deleteButton) {
      FileManagerPrefs mgr = FileManagerPrefs.getInstance(getActivity());
      // Deletion asks for confirmation only when that preference is on.
      if (mgr.isConfirmDeletion()) {
        confirmDelete();
      } else {
        deleteSelected();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View layout = super.onCreateView(inflater, container, savedInstanceState);

    this.sendButton = layout.findViewById(R.id.file_menu_send);
    this.sendButton.setOnClickListener(this);

    this.uploadButton = layout.findViewById(R.id.file_menu_upload);
    this.uploadButton.setOnClickListener(this);

    this.deleteButton = layout.findViewById(R.id.file_menu_delete);
    this.deleteButton.setOnClickListener(this);

    this.sortButton = layout.findViewById(R.id.file_menu_sort);
    this.sortButton.setOnClickListener(this);

    return layout;
  }

  @Override
  public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

    if (!isAdded()) {
      return;
    }

    FileItem item = this.adapter.getItem(pos);

    // In selection mode a tap only passes the position to the adapter's selection and never opens
    // the file.
    if (this.adapter.checkable) {
      this.adapter.select(pos);
      return;
    }

    // The multi-tap guard comes after the selection branch, so quick taps still select.
    if (ManagerUtils.checkPreventMultiTap() == true) {
      return;
    }

    // If the file cannot be opened, the list reloads while staying in selection mode, and a toast
    // names the file.
    if (!LocalFileActions.openFile(getActivity(), (LocalFile) item.file)) {
      reload(false);
      Toast.makeText(getActivity(), getActivity().getString(R.string.msg_file_not_found, item.file
          .getName()), Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {

    if (!isAdded()) {
      return false;
    }

    // A long press always enters selection mode and selects the pressed item; the hint toast
    // appears only when selection mode was not already active.
    if (!this.adapter.checkable) {
      showToast(R.string.enter_selection_mode);
    }
    setSelectionMode(true);
    this.adapter.select(pos);
    updateMenu();

    // Returning true consumes the long press.
    return true;

  }

  protected View deleteButton;

  protected View sendButton;

  protected View sortButton;
  /**
   * Index of the current sort order, loaded from preferences in onActivityCreated and passed to
   * the sort dialog as its selected position.
   */
  protected int sortMode = 0;
  private View uploadButton;

}
