/*
 * Displays the contents of one folder in a ListView, driven by a FolderBrowser built in onCreate.
 * Item clicks and loadDirectory go to the browser. It calls back onFileChanged when a load begins,
 * which clears the adapter and schedules a delayed progress indicator. It calls onListLoaded when
 * the load ends, which fills, sorts and scrolls the list. The browser gets its data source and
 * filter only in onActivityCreated, after onCreate and onCreateView have built the browser,
 * adapter and list view.
 */
package com.fenvidor.android.manager.local;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.FolderBrowser;
import com.fenvidor.android.manager.file.ManagedFileFilter;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileListener;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.util.FileSorter;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.util.VisibleFileFilter;

import java.util.ArrayList;

/**
 * Shows one directory of the browser as a list. As the browser's listener it gets
 * onFileChanged when a load starts and onListLoaded when it ends.
 */
public class FileBrowseFragment extends Fragment implements AdapterView.OnItemClickListener, FileListener, Selectable {

    protected FolderBrowser browser;
    protected ArrayAdapter<FileItem> adapter;

    protected int sortOrder = 0;
    FileOperationListener selectionListener;

    /**
     * Static, so every instance shares it. It is set false when a load starts and true when a
     * loaded list turns out empty, and the delayed progress task reads it.
     */
    private static boolean listEmpty;

    protected ListView listView;

    public void loadDirectory(ManagedFile dir) {
        browser.navigateTo(dir);
    }

    @Override
    public final void onFileChanged(ManagedFile selectedFile, ManagedFile currentDir,
                                         boolean hasRefreshAction) {
        FolderBrowser browser = this.browser;
        // On a refresh the current scroll position goes to the browser with the folder, so
        // onListLoaded can restore it through getSavedPosition.
        if (hasRefreshAction) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            browser.changeFolder(selectedFile, firstVisiblePosition);
        } else {
            browser.changeFolder(selectedFile);
        }
        listEmpty = false;
        final View emptyView = listView.getEmptyView();

        emptyView.findViewById(R.id.manager_empty_progress).setVisibility(View.GONE);

        // show the progress only if loading takes a while
        emptyView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (isAdded() && !isListEmpty()) {
                    emptyView.findViewById(R.id.manager_empty_progress).setVisibility(
                            View.VISIBLE);
                }
            }
        }, 300);

        emptyView.findViewById(R.id.manager_empty_message).setVisibility(View.GONE);
        // Notifications are turned off so the adds in onListLoaded don't redraw once per
        // item. The explicit notify below shows the cleared list at once.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListLoaded(ManagedFile path, ArrayList<ManagedFile> fileList,
                                  Exception exception) {
        // The clear comes before the isAdded check, so a result that arrives after detaching still
        // leaves the list empty.
        adapter.clear();
        if (!isAdded()) {
            return;
        }
        // Turned off again so the adds below don't notify one by one, even if onFileChanged did
        // not run first.
        adapter.setNotifyOnChange(false);
        boolean atRoot = browser.isRoot();
        if (!atRoot) {
            // not root folder -> display up item
            ManagedFile parent = path.getParentFolder();
            FileItem upItem = new FolderUpItem();
            upItem.file = parent;
            upItem.iconResId = R.drawable.ic_folder_up;
            upItem.name = getResources().getString(R.string.up_directory);
            adapter.add(upItem);
        }

        if (fileList != null) {
            for (ManagedFile file : fileList) {
                // The browser's file operator turns each ManagedFile into a display FileItem. A
                // null fileList adds nothing, leaving only the up item if there is one.
                FileItem item = browser.fileOperator.getFileItem(file);
                adapter.add(item);
            }
        }

        // Away from root the up item is always present, so only an empty root folder reaches this
        // branch.
        if (adapter.isEmpty()) {
            listEmpty = true;
            View emptyView = listView.getEmptyView();

            emptyView.findViewById(R.id.manager_empty_progress).setVisibility(View.GONE);

            emptyView.findViewById(R.id.manager_empty_message).setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.manager_empty_label))
                    .setText(R.string.msg_no_files);
        }

        if (selectionListener != null) {
            selectionListener.onFileSelected(path);
        }

        // Sorting is skipped only at root when the current file is a DirectoryFile. Every other
        // listing is ordered by the comparator for sortOrder.
        if (!atRoot || !(browser.currentFile instanceof DirectoryFile)) {
            adapter.sort(FileSorter.getComparator(sortOrder));
        }
        adapter.notifyDataSetChanged();

        // apply last position
        int pos = browser.getSavedPosition(path);
        listView.setSelection(pos);
    }

    @Override
    public final boolean isSelectable() {
        // A true result from goBack makes this return false, which a caller such as
        // LocalActivity.onBackPressed treats as a back press already consumed.
        return !browser.goBack();
    }

    public static boolean isListEmpty() {
        return listEmpty;
    }

    @Override
    public final void onRefresh() {
        browser.refresh();
    }

    public final void notifySelectionChanged() {
        selectionListener.onCancel();
    }

    /**
     * Called once from onActivityCreated, since it needs the activity. A subclass can override it
     * to browse another source.
     */
    public FileOperator createDataSource() {
        return new LocalFileManager(getActivity());
    }

    public ManagedFileFilter createHelper() {
        return new VisibleFileFilter(getActivity());
    }

    public final ManagedFile getRootDirectory() {
        return browser.currentFile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The browser is initialised before refresh, which starts the first load and so the first
        // onFileChanged/onListLoaded pair.
        browser.init(createDataSource(), createHelper());
        browser.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ManagerUtils.resetTapState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a retained instance the browser and adapter built here outlive rotation, while
        // onCreateView wraps a new ListView around the same adapter.
        setRetainInstance(true);

        browser = new FolderBrowser(this);
        browser.fileListener = this;

        adapter = new FileListAdapter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.content_filelist, null);

        ViewGroup brick = (FrameLayout) rootView.findViewById(R.id.content_filelist_list);

        listView = new ListView(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(rootView.findViewById(R.id.content_filelist_empty));

        brick.addView(listView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        browser.release();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long id) {
        // The list has no header views, so the clicked position indexes the adapter directly, the
        // up item included.
        FileItem item = adapter.getItem(position);
        browser.openItem(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ManagerUtils.resetTapState();
    }
}
