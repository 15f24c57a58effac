/*
 * Lists recently opened files with selection, filtering and deletion, driven by asynchronous tasks
 * that call back into this fragment. A loader built by createSortTask for the current filter mode
 * delivers its results to onListLoaded. Delete tasks built by createLoadTask work on the
 * recent-files content URI, and a content observer reloads the list when that content changes.
 * Selection state lives on the adapter (checkable and selectedPositions), and updateViews turns it
 * into the visibility of the delete-all, delete, send and upload buttons. Only one load task is
 * tracked at a time, in currentTask.
 */
package com.fenvidor.android.manager.content;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.HomeActivity;
import com.fenvidor.android.manager.IndexListener;
import com.fenvidor.android.manager.dialog.MessageDialogFragment;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.local.LocalFileActions;
import com.fenvidor.android.manager.local.LocalFileManager;
import com.fenvidor.android.manager.observer.ActivityObserver;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

public class RecentFragment extends AbsFileListFragment implements
        View.OnClickListener, IndexListener, FileLoadListener {

    /**
     * Passed to LocalFileActions.openFile on item taps; initState sets it to false.
     */
    protected boolean openReadOnly;
    protected View deleteAllButton;
    protected View deleteButton;
    private ActivityObserver contentObserver;
    /**
     * Most recent load task; reloadFileList cancels it when still running before replacing it.
     */
    private FileListSource currentTask;
    private View uploadButton;
    private View sendButton;

    @Override
    public final void onIndexChanged(int viewMode) {
        // Picking the mode that is already active does nothing, so no reload starts.
        if (this.defaultMode == viewMode) {
            return;
        }

        adapter.filterType = viewMode;
        setSelectionMode(false);

        // The mode is stored before reloading because createSortTask reads defaultMode to set the
        // loader's filter type; in the other order the load would use the old filter.
        this.defaultMode = viewMode;
        reloadFileList();
    }

    public DeleteFileTask createLoadTask(boolean deleteAll) {
        // deleteAll() builds this with true and runs it with no items, while deleteFiles builds it
        // with false and runs it with the chosen items.
        return new DeleteByIdTask(this, RecentFilesProvider.getRecentContentUri(getActivity()),
                deleteAll);
    }

    public static void deleteAllFiles(final RecentFragment fragment) {
        fragment.deleteAll();
    }

    @Override
    public final void registerReceivers() {
        super.registerReceivers();

        final RecentFragment that = this;

        // The callback checks isAdded because it can fire after the fragment has left its
        // activity; it reloads and leaves selection mode.
        contentObserver = new ActivityObserver(getActivity(), ActivityObserver.TYPE_CONTENT,
                new Runnable() {
                    @Override
                    public final void run() {
                        if (that.isAdded()) {
                            that.reload(true);
                            that.setSelectionMode(false);
                        }
                    }
                }
        );
        contentObserver.register(getActivity());
    }

    public static void deleteFiles(final RecentFragment fragment, FileItem[] fileItems) {
        fragment.deleteFiles(fileItems);
    }

    @Override
    public final void onListLoaded(ArrayList<FileItem> fileItems) {
        if (!isAdded()) {
            return;
        }

        // The adapter is cleared before the null check, so a null result ends with an empty list
        // and the empty message rather than stale rows.
        adapter.clear();

        if (fileItems != null) {
            adapter.addAll(fileItems);
            adapter.notifyDataSetChanged();
        }

        if (adapter.isEmpty()) {
            showEmptyMessage();
        }

        updateMenu();
    }

    private void deleteFiles(FileItem... fileItems) {
        DeleteFileTask deleteTask = createLoadTask(false);
        deleteTask.setListener(createDeleteTask());
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileItems);
    }

    private void reloadFileList() {
        // Only a task in RUNNING state is cancelled, with interruption allowed, before the field
        // is overwritten.
        if (this.currentTask != null
                && this.currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.currentTask.cancel(true);
        }

        showEmptyProgress();

        this.currentTask = createSortTask();
        // Registering this fragment as the listener routes the result to onListLoaded and a clear
        // to onFileListCleared.
        this.currentTask.setListener(this);
        this.currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void deleteAll() {
        DeleteFileTask deleteTask = createLoadTask(true);
        deleteTask.setListener(createDeleteTask());
        // Runs with no file arguments, unlike deleteFiles, and relies on the true flag given to
        // createLoadTask.
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void reload(boolean exitSelectionMode) {
        reloadFileList();

        if (exitSelectionMode) {
            setSelectionMode(false);
        }
    }

    @Override
    public void initState() {
        super.initState();

        this.layoutId = R.layout.recent;
        this.titleResId = R.string.recent;
        this.prefKey = "recent_viewmode_pref_key";
        this.selectable = true;
        this.filterable = true;

        // updateViews asks this LocalFileManager whether each selected item is a plain file.
        fileOperator = new LocalFileManager(getActivity());

        this.openReadOnly = false;
    }

    @Override
    public final void unregisterReceivers() {
        super.unregisterReceivers();

        // Unregistering needs the activity, so it is skipped when getActivity() returns null.
        if (getActivity() != null) {
            contentObserver.unregister(getActivity());
        }
    }

    @Override
    public void updateViews() {
        super.updateViews();

        // In selection mode delete-all is hidden, and the other buttons depend on how many items
        // are selected and whether each one is a file.
        if (adapter.checkable) {
            if (deleteAllButton != null) deleteAllButton.setVisibility(View.GONE);

            ArrayList<Integer> selectedIndexes = adapter.selectedPositions;

            int selectedFileCount = selectedIndexes.size();
            if (selectedFileCount == 0) {
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.GONE);
                }
                uploadButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            } else {
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                sendButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.VISIBLE);

                // Checks every selected position. For example, with three items selected where the
                // second is a directory, the loop stops at index 1, hides send and upload, and
                // returns with only delete shown.
                for (int selectedIdx = 0; selectedIdx < selectedFileCount; selectedIdx++) {
                    int position = selectedIndexes.get(selectedIdx);
                    FileItem item = super.adapter.getItem(position);
                    if (!fileOperator.isFile(item.file)) {
                        sendButton.setVisibility(View.GONE);
                        uploadButton.setVisibility(View.GONE);
                        return;
                    }
                }

                // Reached only when every selected item is a file: send stays visible and upload
                // is hidden.
                sendButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
            }
        } else {
            // Outside selection mode only delete-all is visible.
            if (deleteButton != null) deleteButton.setVisibility(View.GONE);
            if (deleteAllButton != null) deleteAllButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // reload begin
        if (visible == true) {
            // With visible true the adapter takes the saved mode as its filter type before the
            // first load. Otherwise the filter view still shows the mode, but no load starts and
            // the empty message appears.
            super.filterMenuView.setFileFilter(this.defaultMode);
            super.adapter.filterType = this.defaultMode;
            reloadFileList();
        } else {
            super.filterMenuView.setFileFilter(this.defaultMode);
            showEmptyMessage();
        }

        updateMenu();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any button is handled.
        if (ManagerUtils.checkPreventMultiTap()) {
            return;
        }

        if (view == deleteAllButton) {
            // With the confirm-deletion preference on, deletion waits for the dialog's positive
            // button; otherwise it starts at once.
            if (FileManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
                MessageDialogFragment.show(getActivity(),
                        getString(R.string.delete), getString(R.string.confirm_recent_file_deletion_des),
                        getString(R.string.yes), getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    deleteAllFiles(RecentFragment.this);
                                }
                            }
                        }
                );
            } else {
                deleteAll();
            }
        } else if (view == listModeButton || view == thumbnailModeButton
                || view == gridModeButton) {
            if (view == listModeButton) {
                // View mode codes passed on: list 0, grid 1, thumbnail 2.
                switchViewMode(0);
            } else if (view == thumbnailModeButton) {
                switchViewMode(2);
            } else if (view == gridModeButton) {
                switchViewMode(1);
            }

            updateMenu();
        } else if (view == checkButton) {
            showToast(R.string.enter_selection_mode);
            setSelectionMode(true);
        } else if (view == exitIcon) {
            showToast(R.string.exit_selection_mode);
            setSelectionMode(false);
        } else if (view == sendButton) {
            ManagerUtils.enableLongTapInterval();
            transferSelected();
        } else if (view == uploadButton) {
            ManagerUtils.enableLongTapInterval();
            uploadSelected();
        } else if (view == deleteButton) {
            ArrayList<Integer> selectedPositions = adapter.selectedPositions;
            // The selected items are copied into an array now, so a confirmed dialog deletes what
            // was selected at tap time even if the adapter changes while the dialog is open.
            final FileItem[] selectedFiles = new FileItem[selectedPositions.size()];

            for (int selectedIdx = 0; selectedIdx < selectedPositions.size(); selectedIdx++) {
                int position = selectedPositions.get(selectedIdx);
                selectedFiles[selectedIdx] = adapter.getItem(position);
            }

            if (FileManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
                MessageDialogFragment.show(getActivity(),
                        getString(R.string.confirm_deletion_title), getString(R.string.confirm_recent_selected_file_deletion_des)
                        , getString(R.string.yes), getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    deleteFiles(RecentFragment.this, selectedFiles);
                                }
                            }
                        }
                );
            } else {
                deleteFiles(selectedFiles);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the framework does not call this fragment's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);

        // Delete and delete-all may be missing from the layout, so they are null-checked here and
        // in updateViews. Send and upload are used directly and must exist.
        deleteAllButton = view.findViewById(R.id.file_menu_delete_all);
        if (deleteAllButton != null) deleteAllButton.setOnClickListener(this);

        deleteButton = view.findViewById(R.id.file_menu_delete);
        if (deleteButton != null) deleteButton.setOnClickListener(this);

        sendButton = view.findViewById(R.id.file_menu_send);
        sendButton.setOnClickListener(this);

        uploadButton = view.findViewById(R.id.file_menu_upload);
        uploadButton.setOnClickListener(this);

        updateMenu();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isAdded()) {
            return;
        }

        if (adapter.getCount() > 0) {
            // In selection mode a tap toggles the row through adapter.select and refreshes the
            // buttons instead of opening the item.
            if (adapter.checkable) {
                adapter.select(position);
                updateMenu();
            } else {
                if (ManagerUtils.checkPreventMultiTap()) {
                    return;
                }

                FileItem item = null;
                // getItem can throw when the position lies past the end of a list that changed
                // since the tap; the error is logged and the tap is ignored.
                try {
                    item = adapter.getItem(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("RecentFragment", e.getMessage());
                }

                if (item != null) {
                    if (!item.file.isDirectory()) {
                        boolean hasFile = LocalFileActions.openFile(getActivity(),
                                (LocalFile) item.file, this.openReadOnly);
                        // When openFile reports false, the user sees the not-found message and the
                        // entry is deleted from the recent list.
                        if (!hasFile) {
                            Toast.makeText(getActivity(), getString(
                                    R.string.msg_file_not_found, item.file.getName()),
                                    Toast.LENGTH_SHORT).show();
                            deleteFiles(new FileItem[]{item});
                        }
                    } else {
                        // Directories open in the local browser, and when the host is HomeActivity
                        // its storage section is also selected.
                        ActivityHelper.get().startLocal(getActivity(),
                                item.file.getPath());

                        Activity activity = getActivity();
                        if (activity != null && activity instanceof HomeActivity) {
                            ((HomeActivity) activity)
                                    .selectViewById(R.id.home_storage);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isAdded()) {
            return false;
        }

        showToast(R.string.enter_selection_mode);
        setSelectionMode(true);
        // The pressed row is selected directly; returning true consumes the long press, so no
        // click follows.
        adapter.toggleSelection(position, true);
        updateMenu();

        return true;
    }

    public FileListSource createSortTask() {
        RecentContentLoader task = new RecentContentLoader(
                getActivity());
        // Loads use the current file type, so a filter change needs a fresh task.
        task.setFilterType(super.defaultMode);
        return task;
    }

    @Override
    public final void onFileListCleared() {
        if (!isAdded()) {
            return;
        }

        // Arrives through FileLoadListener; it is ignored once detached, and otherwise shows
        // progress and empties the list.
        showEmptyProgress();

        adapter.clear();
        adapter.notifyDataSetChanged();
    }
}
