/*
 * Lists folders on local storage through a FolderBrowser and keeps the action bar buttons in step
 * with the current folder and the rows selected in the adapter. It also starts new-folder, sort,
 * rename, copy and move work. onCreate builds the browser and its listener, and initState creates
 * the file operator. onActivityCreated hands that operator and a type filter to the browser and
 * then opens the first folder. Taps go through onClick either to dialogs or to a folder chooser
 * activity. The chooser's result returns in onActivityResult and is passed to copyFiles or
 * moveFiles, which check the paths and then run background tasks on the AsyncTask thread pool.
 * Folder watching follows registerReceivers and unregisterReceivers, and the current folder is
 * saved in onDestroyView.
 */
package com.fenvidor.android.manager.local;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.dialog.DialogResultListener;
import com.fenvidor.android.manager.dialog.NewFolderDialogFragment;
import com.fenvidor.android.manager.dialog.RenameDialogFragment;
import com.fenvidor.android.manager.dialog.SortByDialogFragment;
import com.fenvidor.android.manager.dialog.SortOptionListener;
import com.fenvidor.android.manager.dialog.TextEntryListener;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.FolderBrowser;
import com.fenvidor.android.manager.file.FileCapabilities;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileListener;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.task.CopyTask;
import com.fenvidor.android.manager.local.task.CreateFolderTask;
import com.fenvidor.android.manager.local.task.MoveTask;
import com.fenvidor.android.manager.local.task.RenameTask;
import com.fenvidor.android.manager.util.FileSorter;
import com.fenvidor.android.manager.util.FileTypeFilter;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class LocalFragment extends AbsFileListFragment implements View.OnClickListener {
    /**
     * Holds the current and root folder, the operator, the filter and the listener used everywhere
     * below; it is created in onCreate, so every method that reads it needs onCreate to have run
     * first.
     */
    protected FolderBrowser browser;

    protected View newFolderButton;
    protected View refreshButton;
    protected View sortButton;

    protected View renameButton;
    protected View copyButton;
    protected View moveButton;
    protected View sendButton;
    protected View downloadButton;

    protected View copyToClipboardButton;

    protected View shareButton;
    protected View deleteButton;

    protected View uploadButton;
    protected View uploadHereButton;
    protected View linkShareButton;

    protected View chooseOnlineButton;
    protected View allCheckButton;

    /**
     * Index handed to FileSorter.getComparator and to the sort dialog; onActivityCreated loads it
     * from the preferences under "LocalFragment", and the sort listener stores new choices under
     * the same key.
     */
    protected int sortOption = 0;

    protected TextView pathText;

    /**
     * Shows the current path with a trailing separator, except when the path is the separator
     * itself: "/sdcard" is shown as "/sdcard/", while "/" stays "/". It does nothing before the
     * view exists or while no folder is open.
     */
    public void updatePathText() {
        ManagedFile currentFile = browser.currentFile;
        if ((pathText == null) || (currentFile == null)) {
            return;
        }
        String path = currentFile.getPath();
        String separator = File.separator;
        if (path.equals(separator)) {
            pathText.setText(currentFile.getPath());
        } else {
            pathText.setText(currentFile.getPath() + separator);
        }
    }

    public Intent createChooserIntent(int i) {
        // The "title" extra carries a string resource id rather than text; the returned intent is
        // started with request code 114 for copy or 115 for move.
        Intent intent = new Intent(getActivity(), ChooseDirectoryActivity.class);
        intent.putExtra("title", i);
        return intent;
    }

    /**
     * Returns the names in the current folder, lower-cased with Locale.US so the result does not
     * depend on the device locale. It returns null when the path is not a directory or when
     * listFiles fails, and an empty list for an empty folder.
     */
    public ArrayList<String> getExistNames() {
        File file = new File(browser.currentFile.getPath());
        ArrayList<String> names = null;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return null;
            }
            names = new ArrayList<String>();
            for (int i = 0; i < files.length; i++) {
                names.add(files[i].getName().toLowerCase(Locale.US));
            }
        }
        return names;
    }

    /**
     * Called from onDestroyView, so the folder open when the view goes away is the one stored
     * through ActivityHelper.
     */
    public void saveInitDirPath() {
        ManagedFile currentFile = browser.currentFile;
        if (currentFile != null) {
            ActivityHelper.get().setInitDirPath(getActivity(), currentFile.getPath());
        }
    }

    public final void navigateTo(ManagedFile file) {
        browser.navigateTo(file);
    }

    /**
     * Called in onCreate before the browser exists; the listener it returns is set on the browser
     * right after the browser is built.
     */
    public FileListener createFileListener() {
        return new LocalFragmentCallback(this);
    }

    @Override
    public final void registerReceivers() {
        super.registerReceivers();
        // Watching starts after the base registration and stops in unregisterReceivers, so the two
        // calls stay paired.
        browser.startWatching();
    }

    public final FileOperator getFileOperator() {
        return fileOperator;
    }

    @Override
    public void updateViews() {
        super.updateViews();
        FolderBrowser fileBrowser = browser;
        FileOperator fileOperator = fileBrowser.fileOperator;
        ManagedFile currentFile = fileBrowser.currentFile;
        // When no folder is open yet, the folder is treated as writable, so the write-only buttons
        // are not hidden for that reason alone.
        boolean canWrite = currentFile != null ? currentFile.canWrite() : true;
        // In selection mode the folder-level buttons are hidden; otherwise select-all is hidden
        // and new folder is shown only when the current folder can be written.
        if (adapter.checkable) {
            newFolderButton.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        } else {
            allCheckButton.setVisibility(View.GONE);
            newFolderButton.setVisibility(View.VISIBLE);
            View view = newFolderButton;
            if (canWrite) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            sortButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        }
        ArrayList<ManagedFile> selectedFiles = getSelectedFiles();
        // A DirectoryFile as the current folder hides the mode, selection and file action buttons
        // and keeps only refresh; its rows also cannot be long-pressed (see onItemLongClick).
        if (currentFile instanceof DirectoryFile) {
            checkButton.setVisibility(View.GONE);
            exitIcon.setVisibility(View.GONE);
            newFolderButton.setVisibility(View.GONE);
            sortButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            listModeButton.setVisibility(View.GONE);
            thumbnailModeButton.setVisibility(View.GONE);
            gridModeButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            renameButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else if (selectedFiles.size() == 0) {
            renameButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            allCheckButton.setSelected(false);
        } else {
            // One row is left out of the count, so with 11 rows and 10 selected the button shows
            // as selected and offers "deselect all".
            if ((adapter.getCount() - 1) == adapter.selectedPositions.size()) {
                allCheckButton.setSelected(true);
                allCheckButton.setContentDescription(getActivity().getString(R.string.deselect_all));
            } else {
                allCheckButton.setSelected(false);
                allCheckButton.setContentDescription(getActivity().getString(R.string.select_all));
            }
            shareButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            renameButton.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            // The buttons below read single bits of this mask: 4 gates copy, 8 gates move, 16
            // gates delete and 32 gates send. Move also needs a writable folder, while delete is
            // shown when either bit 16 is set or the folder is writable.
            int computeCapabilities = FileCapabilities.computeCapabilities(fileOperator, selectedFiles);
            // Rename needs exactly one selected item and a writable folder, whatever the
            // capability bits say.
            if (selectedFiles.size() == 1 && canWrite) {
                renameButton.setVisibility(View.VISIBLE);
            } else {
                renameButton.setVisibility(View.GONE);
            }
            if ((computeCapabilities & 4) != 0) {
                copyButton.setVisibility(View.VISIBLE);
            } else {
                copyButton.setVisibility(View.GONE);
            }
            if ((computeCapabilities & 8) == 0 || !canWrite) {
                moveButton.setVisibility(View.GONE);
            } else {
                moveButton.setVisibility(View.VISIBLE);
            }
            if ((computeCapabilities & 16) != 0 || canWrite) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            if ((computeCapabilities & 32) != 0) {
                sendButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.GONE);
            }
            uploadButton.setVisibility(View.GONE);
        }
        // Upload-here is hidden in every branch of this method.
        uploadHereButton.setVisibility(View.GONE);
    }

    @Override
    public final void onIndexChanged(int i) {
        // The list is rebuilt only when the file type really changes; the callback's refresh gives
        // the browser's filter the new type and lists the current folder again.
        if (defaultMode != i) {
            defaultMode = i;
            adapter.filterType = i;
            browser.fileListener.onRefresh();
        }
    }

    @Override
    public void initState() {
        super.initState();
        layoutId = R.layout.local;
        titleResId = R.string.storage;
        prefKey = "local_viewmode_pref_key";
        selectable = true;
        filterable = false;
        fileOperator = new LocalFileManager(getActivity());
        nfcEnabled = true;
    }

    /** 0 for the device's storage; the online lists set their own type on the adapter. */
    public final int getStorageType() {
        return adapter.storageType;
    }

    public final ManagedFile getCurrentFile() {
        return browser.currentFile;
    }

    public final ManagedFile getRootFile() {
        return browser.rootFile;
    }

    @Override
    public final boolean isSelectable() {
        // Browser history is consulted only when the base class returns true (not leaving
        // selection mode); going up a folder keeps the screen, as leaving selection mode does.
        if (super.isSelectable()) {
            return !browser.goBack();
        }
        return false;
    }

    @Override
    public final void unregisterReceivers() {
        super.unregisterReceivers();
        browser.stopWatching();
    }

    @Override
    public final void reload(boolean force) {
        FolderBrowser fileBrowser = browser;
        fileBrowser.navigateTo(fileBrowser.currentFile);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The listener is built before the browser and assigned once the browser exists, since the
        // browser constructor takes only this fragment.
        FileListener fileListener = createFileListener();
        browser = new FolderBrowser(this);
        browser.fileListener = fileListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater, container, bundle);
        // Every button found here gets this fragment as its click listener; copy-to-clipboard,
        // link-share, download and choose-online are hidden here and are never shown again in this
        // class.
        pathText = (TextView) view.findViewById(R.id.local_directory_path_textview);
        allCheckButton = view.findViewById(R.id.file_menu_allcheck);
        allCheckButton.setOnClickListener(this);
        newFolderButton = view.findViewById(R.id.file_menu_new_folder);
        newFolderButton.setOnClickListener(this);
        refreshButton = view.findViewById(R.id.file_menu_refresh);
        refreshButton.setOnClickListener(this);
        sortButton = view.findViewById(R.id.file_menu_sort);
        sortButton.setOnClickListener(this);
        renameButton = view.findViewById(R.id.file_menu_rename);
        renameButton.setOnClickListener(this);
        copyButton = view.findViewById(R.id.file_menu_copy);
        copyButton.setOnClickListener(this);
        moveButton = view.findViewById(R.id.file_menu_move);
        moveButton.setOnClickListener(this);
        sendButton = view.findViewById(R.id.file_menu_send);
        sendButton.setOnClickListener(this);
        copyToClipboardButton = view.findViewById(R.id.file_menu_copy_to_clipboard);
        copyToClipboardButton.setOnClickListener(this);
        copyToClipboardButton.setVisibility(View.GONE);
        linkShareButton = view.findViewById(R.id.file_menu_link_share);
        linkShareButton.setOnClickListener(this);
        linkShareButton.setVisibility(View.GONE);
        shareButton = view.findViewById(R.id.file_menu_share);
        shareButton.setOnClickListener(this);
        deleteButton = view.findViewById(R.id.file_menu_delete);
        deleteButton.setOnClickListener(this);
        uploadButton = view.findViewById(R.id.file_menu_upload);
        uploadButton.setOnClickListener(this);
        uploadHereButton = view.findViewById(R.id.file_menu_upload_here);
        uploadHereButton.setOnClickListener(this);
        downloadButton = view.findViewById(R.id.file_menu_download);
        downloadButton.setOnClickListener(this);
        downloadButton.setVisibility(View.GONE);
        chooseOnlineButton = view.findViewById(R.id.file_menu_choose_online);
        chooseOnlineButton.setOnClickListener(this);
        chooseOnlineButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The saved sort index is read before any listing is made, so the sort dialog opens with
        // the stored choice.
        sortOption = FileManagerPrefs.getInstance(getActivity()).getSortBy("LocalFragment");
        // The filter's hidden-file setting is read from the preferences once, here; after init the
        // filter type is copied from defaultMode, just as onIndexChanged does later.
        browser.init(fileOperator, new FileTypeFilter(FileManagerPrefs.getInstance(getActivity()).isShowHiddenFiles()));
        ((FileTypeFilter) browser.filter).filterType = defaultMode;
        // Only a visible fragment lists its first folder now; a hidden one only refreshes the path
        // text, which stays unchanged while no folder is open.
        if (visible) {
            browser.navigateTo(getInitialFile());
        } else {
            updatePathText();
        }
        filterMenuView.setFileFilter(defaultMode);
        adapter.filterType = defaultMode;
        updateMenu();
        updatePathText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 means the chooser was cancelled, and 127 is also ignored; nothing is
        // done once the fragment has lost its activity.
        if (resultCode != 0) {
            if (resultCode == 127 || getActivity() == null) {
                return;
            }
            if (isAdded()) {
                ArrayList<Integer> selectedPositions = adapter.selectedPositions;
                // The items come from the adapter's selection as it stands when the chooser
                // returns, so the selection must still be present then.
                FileItem[] items = new FileItem[(selectedPositions.size())];
                for (int i = 0; i < selectedPositions.size(); i++) {
                    items[i] = (FileItem) adapter.getItem((Integer) selectedPositions.get(i));
                }
                if (requestCode == 114) {
                    // Copy
                    copyFiles(items, data.getStringExtra("selected_dir"), data.getStringExtra("selected_id"));
                } else if (requestCode == 115) {
                    // Move
                    moveFiles(items, data.getStringExtra("selected_dir"), data.getStringExtra("selected_id"));
                }
            }
        }
    }

    /**
     * Moves the items into the chosen folder on a background task after three checks. The first
     * item's parent folder must differ from the destination, no selected folder may contain the
     * destination, and selectedId must not match a selected folder's name. An empty array does
     * nothing.
     */
    public void moveFiles(FileItem[] items, String destination, String selectedId) {
        if (isAdded()) {
            int conflict = 0;
            if (items.length > 0) {
                // Only the first item's parent is compared: moving items from "/a" to "/a" shows
                // the same-directory message.
                if ((items.length > 0 ? items[0].file.getParentFolder().getPath() : "").equals(destination)) {
                    Toast.makeText(getActivity(), R.string.msg_same_directory, Toast.LENGTH_LONG).show();
                    return;
                }
                ArrayList dirPaths = new ArrayList();
                ArrayList dirNames = new ArrayList();
                for (FileItem item : items) {
                    if (item.file.isDirectory()) {
                        dirPaths.add(item.file.getPath());
                        dirNames.add(item.file.getName());
                    }
                }
                // A destination that equals a selected directory's path or lies below it would put
                // the directory inside itself, so the move is refused.
                Iterator it = dirPaths.iterator();
                while (true) {
                    if (it.hasNext()) {
                        String dirPath = (String) it.next();
                        // The slash stops false matches between sibling folders. With a selected
                        // folder "/a/b", the destination "/a/b/c" starts with "/a/b/" and is
                        // refused, while "/a/bc" does not and is allowed.
                        if (destination.equals(dirPath) || destination.startsWith(dirPath.endsWith("/") ? dirPath : dirPath + "/")) {
                            conflict = 1;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (selectedId != null && !selectedId.isEmpty()) {
                    Iterator nameIterator = dirNames.iterator();
                    while (true) {
                        if (nameIterator.hasNext()) {
                            if (selectedId.equals((String) nameIterator.next())) {
                                conflict = 1;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (conflict != 0) {
                    Toast.makeText(getActivity(), R.string.msg_cannot_work_to_same_path, Toast.LENGTH_LONG).show();
                } else {
                    MoveTask moveTask = new MoveTask(this, fileOperator);
                    moveTask.setListener(createDeleteTask());
                    moveTask.destination = destination;
                    moveTask.name = selectedId;
                    moveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
                    // The list is reloaded at once, without waiting for the background task
                    // started on the line above.
                    reload(true);
                }
            }
        }
    }

    /**
     * Copies the items on a background task. This method refuses only a destination that equals a
     * selected folder or lies below one, tested the same way as in moveFiles. It does not check
     * isAdded, the same folder or selectedId, and an empty array still starts a CopyTask.
     */
    public void copyFiles(FileItem[] items, String destination, String selectedId) {
        if (items.length > 0) {
            ArrayList dirPaths = new ArrayList();
            ArrayList dirNames = new ArrayList();
            for (FileItem item : items) {
                if (item.file.isDirectory()) {
                    dirPaths.add(item.file.getPath());
                    dirNames.add(item.file.getName());
                }
            }
            Iterator it = dirPaths.iterator();
            while (it.hasNext()) {
                String dirPath = (String) it.next();
                // An equal path is refused straight away; otherwise the path gets a trailing slash
                // and is refused only when the destination starts with it. For example, "/x"
                // refuses "/x/y" but not "/xy".
                if (!dirPath.equals(destination)) {
                    if (dirPath.charAt(dirPath.length() - 1) != '/') {
                        dirPath = dirPath + "/";
                    }
                    if (!destination.startsWith(dirPath)) {
                        continue;
                    }
                }
                Toast.makeText(getActivity(), R.string.msg_cannot_work_to_same_path, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Copy
        CopyTask copyTask = new CopyTask(getActivity(), this, browser.fileOperator);
        copyTask.destination = destination;
        copyTask.name = selectedId;
        copyTask.setListener(createDeleteTask());
        copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
    }

    public ManagedFile getInitialFile() {
        // The start folder is taken from the "initDirPath" argument if that path exists after
        // ensureDirectory, then from the saved preference, and last from
        // BridgeWrapper.getDefaultPath(). The fallback paths are passed to ensureDirectory but not
        // checked for existence.
        String path = null;
        if (getArguments() != null) {
            String string = getArguments().getString("initDirPath", null);
            if (string != null) {
                StorageFileUtils.ensureDirectory(string);
                if (new File(string).exists()) {
                    path = string;
                }
            }
        }
        if (path == null) {
            path = getActivity().getSharedPreferences("pref_manager_activity_helper", 0).getString("key_init_dir_path", null);
        }
        if (path == null) {
            path = BridgeWrapper.getDefaultPath();
        }
        StorageFileUtils.ensureDirectory(path);
        return new LocalFile(path);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored unless the fragment is resumed and the multi-tap guard lets them
        // through; the guard is checked before any button is handled.
        if (isResumed() && !ManagerUtils.checkPreventMultiTap()) {
            actionMenuBar.dismissPopupForView(view);
            FragmentManager fragmentManager;
            SortByDialogFragment sortByDialogFragment;
            if (view == newFolderButton) {
                ManagerUtils.enableLongTapInterval();
                fragmentManager = getFragmentManager();
                // A dialog already held under this tag is reused, so a repeated tap does not stack
                // a second dialog; the listener is set only when the dialog is newly made.
                NewFolderDialogFragment newFolderDialogFragment = (NewFolderDialogFragment) fragmentManager.findFragmentByTag("NewFileDialogFragment");
                if (newFolderDialogFragment == null) {
                    // Display the dialog for creating a new folder
                    newFolderDialogFragment = new NewFolderDialogFragment();

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("exist_names", getExistNames());

                    try {
                        newFolderDialogFragment.setArguments(bundle);
                        newFolderDialogFragment.listener = new TextEntryListener() {
                            @Override
                            public final void onTextEntered(String name) {
                                // The task targets browser.currentFile at the moment the name is
                                // entered, not the folder that was open when the dialog appeared.
                                CreateFolderTask createFolderTask = new CreateFolderTask(getActivity(), LocalFragment.this, browser.fileOperator);
                                createFolderTask.setListener(createDeleteTask());
                                createFolderTask.folder = browser.currentFile;
                                createFolderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{name});
                            }
                        };
                    } catch (Exception unused) {
                        return;
                    }
                }
                if (!newFolderDialogFragment.isAdded()) {
                    newFolderDialogFragment.show(fragmentManager, "NewFileDialogFragment");
                }
            } else if (view == sortButton) {
                ManagerUtils.enableLongTapInterval();
                fragmentManager = getFragmentManager();
                sortByDialogFragment = (SortByDialogFragment) fragmentManager.findFragmentByTag("SortByDialogFragment");
                if (sortByDialogFragment == null) {
                    // Display the dialog to the specified sort type
                    sortByDialogFragment = new SortByDialogFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("selected_position", sortOption);
                    try {
                        sortByDialogFragment.setArguments(bundle2);
                        sortByDialogFragment.sortListener = new SortOptionListener() {
                            @Override
                            public final void onSortOptionSelected(int option) {
                                // Choosing the current option changes nothing. A new option
                                // re-sorts the adapter in place, redraws it, and saves the option
                                // under the key onActivityCreated reads.
                                if (option != sortOption) {
                                    sortOption = option;
                                    adapter.sort(FileSorter.getComparator(option));
                                    adapter.notifyDataSetChanged();
                                    FileManagerPrefs.getInstance(getActivity()).setSortBy("LocalFragment", option);
                                }
                            }
                        };
                    } catch (Exception unused2) {
                        return;
                    }
                }
                sortByDialogFragment.show(fragmentManager, "SortByDialogFragment");
            } else if (view == refreshButton) {
                reload(true);
            } else if (view == renameButton) {
                ManagerUtils.enableLongTapInterval();
                ArrayList<Integer> selectedPositions = adapter.selectedPositions;
                // Rename works only with exactly one selected row; the dialog receives file type 0
                // for a folder and 1 for a file, plus the folder's names for comparison.
                if (selectedPositions.size() == 1) {
                    int intValue = selectedPositions.get(0).intValue();
                    ManagedFile managedFile = ((FileItem) adapter.getItem(intValue)).file;
                    String fileName = managedFile.getName();
                    fragmentManager = getFragmentManager();
                    RenameDialogFragment renameDialogFragment = (RenameDialogFragment) fragmentManager.findFragmentByTag("RenameDialogFragment");
                    if (renameDialogFragment == null) {
                        renameDialogFragment = new RenameDialogFragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putStringArrayList("exist_names", getExistNames());
                        bundle3.putString("filename", fileName);
                        if (managedFile.isDirectory()) {
                            bundle3.putInt("filetype", 0);
                        } else {
                            bundle3.putInt("filetype", 1);
                        }
                        try {
                            renameDialogFragment.setArguments(bundle3);
                            renameDialogFragment.listener = new DialogResultListener() {
                                @Override
                                public final void onResult(boolean z, String newName) {
                                    if (z) {
                                        // The selection is read again when the dialog returns, so
                                        // the renamed item is whichever single row is selected at
                                        // that time.
                                        ArrayList<Integer> positions = adapter.selectedPositions;
                                        if (positions.size() == 1) {
                                            FileItem[] items = {(FileItem) adapter.getItem(positions.get(0).intValue())};
                                            RenameTask renameTask = new RenameTask(getActivity(), LocalFragment.this, browser.fileOperator);
                                            renameTask.setListener(createDeleteTask());
                                            renameTask.newName = newName;
                                            renameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
                                        }
                                    }
                                }
                            };
                        } catch (Exception unused3) {
                            return;
                        }
                    }
                    renameDialogFragment.show(fragmentManager, "RenameDialogFragment");
                }
            } else if (view == copyButton) {
                // Copy
                startActivityForResult(createChooserIntent(R.string.copy_title), 114);
            } else if (view == moveButton) {
                // Move
                startActivityForResult(createChooserIntent(R.string.move_title), 115);
            } else if (view == sendButton) {
                ManagerUtils.enableLongTapInterval();
                transferSelected();
            } else if (view == uploadButton) {
                ManagerUtils.enableLongTapInterval();
                uploadSelected();
            } else if (view == deleteButton) {
                // With the confirm setting on, a confirmation step runs first; with it off, the
                // selection is deleted straight away.
                if (FileManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
                    confirmDelete();
                } else {
                    deleteSelected();
                }
            } else if (view == checkButton) {
                showToast(R.string.enter_selection_mode);
                setSelectionMode(true);
            } else if (view == exitIcon) {
                showToast(R.string.exit_selection_mode);
                setSelectionMode(false);
            } else if (view == listModeButton) {
                // The mode numbers used here are 0 for list, 2 for thumbnails and 1 for grid;
                // updateMenu runs after each switch.
                switchViewMode(0);
                updateMenu();
            } else if (view == thumbnailModeButton) {
                switchViewMode(2);
                updateMenu();
            } else if (view == gridModeButton) {
                switchViewMode(1);
                updateMenu();
            } else if (view == allCheckButton) {
                // The select-all button acts as a toggle: when it is shown as selected it leaves
                // selection mode, otherwise it enters selection mode and selects every row.
                if (allCheckButton.isSelected()) {
                    setSelectionMode(false);
                } else {
                    setSelectionMode(true);
                    adapter.selectAll();
                }
            }
        }
    }

    /**
     * A long press on a row in a DirectoryFile folder, or on the folder-up row, is not handled and
     * returns false. On any other row it enters selection mode, toggles that row and refreshes the
     * menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (browser.currentFile instanceof DirectoryFile) {
            return false;
        }
        if (adapter.getItem(position) instanceof FolderUpItem) {
            return false;
        }
        if (!adapter.checkable) {
            showToast(R.string.enter_selection_mode);
        }
        setSelectionMode(true);
        adapter.toggleSelection(position, true);
        updateMenu();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, so the last folder is stored even when the fragment is
        // only losing its view.
        saveInitDirPath();
    }

    /**
     * The folder-up row and folders reach browser.openItem after the multi-tap check. In selection
     * mode a tap selects the row and refreshes the menu. A file is opened through the operator,
     * and a FileException reloads the list instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (isAdded()) {
            FileItem item = (FileItem) adapter.getItem(position);
            if (item instanceof FolderUpItem) {
                if (ManagerUtils.checkPreventMultiTap()) {
                    return;
                }
            } else if (!adapter.checkable) {
                if (ManagerUtils.checkPreventMultiTap()) {
                    return;
                }
                if (!item.file.isDirectory()) {
                    try {
                        fileOperator.openFile(getActivity(), item.file);
                        return;
                    } catch (FileException unused) {
                        reload(true);
                        return;
                    }
                }
            } else {
                adapter.select(position);
                updateMenu();
                return;
            }
            browser.openItem(item);
        }
    }
}
