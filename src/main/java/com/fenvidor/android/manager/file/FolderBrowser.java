package com.fenvidor.android.manager.file;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.fenvidor.android.manager.local.task.FileListTask;
import com.fenvidor.android.manager.local.task.LoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Walks the folders of one FileOperator for a list fragment: it tells the fileListener when it
 * moves to another folder (the listener then calls changeFolder), lists the folder in the
 * background through a FileListTask with the filter, hands the list to the listener, keeps each
 * folder's list position for the way back, and watches the current folder for changes.
 */
public class FolderBrowser implements LoadListener {
    public final Fragment owner;
    public FileListener fileListener;
    public FileOperator fileOperator;
    public ManagedFileFilter filter;
    /** The top of the operator's storage. */
    public ManagedFile rootFile;
    /** The folder shown (or being listed). */
    public ManagedFile currentFile;
    /** The folder that was shown when the fragment's view went away; it is shown again. */
    public ManagedFile savedDirectory;

    private final HashMap<String, Integer> positions = new HashMap<String, Integer>();
    private FileListTask task;
    private FileObserver observer;
    /** Between startWatching and stopWatching: the folder moved to is watched in turn. */
    private boolean watching;

    public FolderBrowser(Fragment owner) {
        this.owner = owner;
    }

    public final void init(FileOperator fileOperator, ManagedFileFilter filter) {
        this.fileOperator = fileOperator;
        this.filter = filter;
        this.rootFile = fileOperator.getRootFile();
    }

    /** Moves to the folder: the listener records the move (changeFolder), then the folder is listed. */
    public final void navigateTo(ManagedFile folder) {
        navigateTo(folder, false);
    }

    private void navigateTo(ManagedFile folder, boolean keepListPosition) {
        if (folder == null || folder.getPath().equals(rootFile.getPath())) {
            folder = rootFile;
        }
        if (fileListener != null) {
            fileListener.onFileChanged(folder, currentFile, keepListPosition);
        } else {
            changeFolder(folder);
        }
        list(folder);
    }

    /** Lists the current folder again, where the list stands. */
    public final void refresh() {
        if (currentFile != null) {
            navigateTo(currentFile, true);
        }
    }

    public final void changeFolder(ManagedFile folder) {
        currentFile = folder;
        if (watching) {
            startWatching();
        }
    }

    /** Moves to the folder, keeping the list position of the folder left. */
    public final void changeFolder(ManagedFile folder, int position) {
        if (currentFile != null) {
            positions.put(currentFile.getPath(), position);
        }
        changeFolder(folder);
    }

    public final int getSavedPosition(ManagedFile folder) {
        Integer position = folder == null ? null : positions.get(folder.getPath());
        return position == null ? 0 : position;
    }

    public final boolean isRoot() {
        return currentFile == null || rootFile == null || currentFile.getPath().equals(rootFile.getPath())
                || currentFile.getParentFolder() == null;
    }

    /** Goes up one folder; false once at the top, where Back leaves the screen. */
    public final boolean goBack() {
        if (isRoot()) {
            return false;
        }
        ManagedFile parent = currentFile.getParentFolder();
        if (parent == null || (rootFile instanceof DirectoryFile && isStorageTop(currentFile))) {
            parent = rootFile;
        }
        navigateTo(parent);
        return true;
    }

    /** A storage volume's own folder, whose parent in the lists is the virtual root. */
    private boolean isStorageTop(ManagedFile folder) {
        for (File volume : ((DirectoryFile) rootFile).listFiles()) {
            if (volume.getPath().equals(folder.getPath())) {
                return true;
            }
        }
        return false;
    }

    /** A folder (or the up row) is entered; a file is opened by the operator. */
    public final void openItem(FileItem item) {
        if (item instanceof FolderUpItem) {
            goBack();
        } else if (item.file.isDirectory()) {
            navigateTo(item.file);
        } else {
            Activity activity = owner.getActivity();
            try {
                fileOperator.openFile(activity, item.file);
            } catch (FileException e) {
                // openFile has told the user already.
            }
        }
    }

    private void list(ManagedFile folder) {
        if (task != null) {
            task.cancel(true);
        }
        task = new FileListTask(fileOperator);
        task.filter = filter;
        task.listener = this;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ManagedFile[] {folder});
    }

    @Override
    public final void onLoaded(ArrayList<ManagedFile> files, Exception exception) {
        task = null;
        if (fileListener != null) {
            fileListener.onListLoaded(currentFile, files, exception);
        }
    }

    @Override
    public final void onLoadCancelled() {
    }

    /** Stops a listing under way and keeps the folder for the next view. */
    public final void release() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        savedDirectory = currentFile;
        stopWatching();
    }

    /** Lists the current folder again whenever something in it is created, deleted or renamed. */
    public final void startWatching() {
        stopWatching();
        watching = true;
        if (currentFile == null || currentFile instanceof DirectoryFile) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        observer = new FileObserver(new File(currentFile.getPath()),
                FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileListener != null && owner.isAdded()) {
                            fileListener.onRefresh();
                        }
                    }
                });
            }
        };
        observer.startWatching();
    }

    public final void stopWatching() {
        watching = false;
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
