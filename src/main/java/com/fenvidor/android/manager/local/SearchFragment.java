/*
 * Shows the results of a keyword search over local files, with send and delete actions for the
 * selected results. The keyword arrives in the "keyword" argument. onActivityCreated or reload
 * start a SearchTask on the thread pool that fills the shared adapter. updateViews sets the bottom
 * action buttons from the current selection and its capabilities. A new query from the search
 * dialog replaces this fragment with a fresh SearchFragment, and static helpers give outside code
 * access to its views and query constants.
 */
package com.fenvidor.android.manager.local;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.dialog.SearchDialogFragment;
import com.fenvidor.android.manager.dialog.SearchDialogListener;
import com.fenvidor.android.manager.file.FileCapabilities;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.viewer.R;
import com.fenvidor.android.manager.widget.FileActionMenuBar;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.util.ManagerUtils;

import java.util.ArrayList;

public class SearchFragment extends AbsFileListFragment implements View.OnClickListener, SearchDialogListener
{
    /**
     * Same external files table that MediaQuery queries; getFilesUri and getProjection expose it
     * together with PROJECTION.
     */
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");
    
    private static final String[] PROJECTION = new String[] { 
        "_id",
        "title",
        "_data" 
    };
    
    /**
     * The latest search started; a new start cancels it if it is still running.
     */
    private SearchTask searchTask;
    private String keyword;
    protected View sendView;
    private View uploadView;
    protected View deleteView;
    private TextView queryView;
    private TextView foundView;

    @Override
    public final void initState() {
        super.initState();

        layoutId        = R.layout.search;
        titleResId      = 0;
        prefKey         = "search_viewmode_pref_key";
        selectable      = true;
        filterable      = true;
        
        // fileOperator is what FileCapabilities inspects in updateViews.
        fileOperator = new LocalFileManager(getActivity());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The fragment must be created with an arguments bundle, as onSearchQuery does; without
        // one, getArguments returns null and this line throws.
        keyword = getArguments().getString("keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        sendView = rootView.findViewById(R.id.file_menu_send);
        sendView.setOnClickListener(this);
        uploadView = rootView.findViewById(R.id.file_menu_upload);
        uploadView.setOnClickListener(this);
        deleteView = rootView.findViewById(R.id.file_menu_delete);
        deleteView.setOnClickListener(this);
        queryView = (TextView)rootView.findViewById(R.id.search_bar_query);
        // The keyword is shown in single quotes, e.g. 'cat'; string concatenation shows a null
        // keyword as 'null'.
        queryView.setText("'" + keyword + "'");
        foundView = (TextView)rootView.findViewById(R.id.search_bar_found);

        TextView label = (TextView)rootView.findViewById(R.id.manager_empty_label);
        // The empty label may be absent from the layout, so it is filled only when it is found.
        if (label != null) {
            Resources res = getResources();
            label.setText(res.getString(R.string.msg_search_no_files, "'" + keyword + "'"));
        }
        return rootView;
    }
    
    @Override
    public final void updateViews() {
        super.updateViews();

        ArrayList<ManagedFile> files = getSelectedFiles();
        
        if(files.size() == 0)
        {
            sendView.setVisibility(View.GONE);
            uploadView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }
        else
        {
            sendView.setVisibility(View.VISIBLE);
            // Upload is made visible here but hidden again at the end of this branch, so it ends
            // hidden whenever files are selected.
            uploadView.setVisibility(View.VISIBLE);
            
            int capabilities = FileCapabilities.computeCapabilities(fileOperator, files);

            // bit 2: the selected files can be deleted
            if ((capabilities & 2) != 0)
                deleteView.setVisibility(View.VISIBLE);
            else {
                // The failure toast appears only when delete changes from visible to hidden, not
                // on every update while delete stays unavailable.
                if (deleteView.getVisibility() == View.VISIBLE)
                    showToast(R.string.msg_delete_failed);
                deleteView.setVisibility(View.GONE);
            }
            uploadView.setVisibility(View.GONE);
        }
    }

    private void startQuery() {
        showEmptyProgress();

        // Only a running task is cancelled; a cancelled AsyncTask gets onCancelled instead of
        // onPostExecute.
        if(searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING)
            searchTask.cancel(true);

        searchTask = new SearchTask(this, getActivity(), adapter);
        // THREAD_POOL_EXECUTOR lets the search run in parallel with other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {keyword});
    }
    
    @Override
    public final void reload(boolean userForced) {
        startQuery();
        // A user-forced reload also leaves selection mode; an automatic reload keeps the current
        // mode.
        if (userForced) {
            setSelectionMode(false);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // visible is inherited state. When it is false, no query starts here, and the empty
        // message appears only if the adapter is empty.
        if (visible) {
            startQuery();
        }
        else {
            if (adapter.isEmpty()) {
                showEmptyMessage();
            }
        }
        
        updateMenu();

        // The count is taken now, while the query started above is still running in the
        // background, so it reflects the adapter's contents before any results arrive.
        foundView.setText(String.format(getString(R.string.msg_found), adapter.getCount()));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

            // When checkPreventMultiTap returns true the tap is dropped but still reported as
            // handled.
            if(ManagerUtils.checkPreventMultiTap())
                return true;

            // The activity receives android.R.id.home as its result code before it finishes.
            getActivity().setResult(android.R.id.home);
            getActivity().finish();
        } else if (itemId == R.id.menu_find) {

            if(ManagerUtils.checkPreventMultiTap())
                return true;

            SearchDialogFragment.showSearchDialogFragment(getActivity(), this);
        }
        // Every item, including ones not matched above, is reported as handled.
        return true;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(!isAdded())
            return;

        // In selection mode a tap selects the row instead of opening it.
        if (adapter.checkable) {
            adapter.select(position);
            updateMenu();
        }
        else {
            if(ManagerUtils.checkPreventMultiTap())
                return ;

            FileItem item = adapter.getItem(position);
            // When openFile returns false, the search is rerun with the same steps as startQuery
            // and a toast names the file that was not found.
            if (!LocalFileActions.openFile(getActivity(), (LocalFile)item.file)) 
            {
                showEmptyProgress();
                if(searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING)
                    searchTask.cancel(true);
                searchTask = new SearchTask(this, getActivity(), adapter);
                searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {keyword});
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_file_not_found, item.file.getName()), 
                               Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if(!isAdded())
            return false;

        // The hint is shown only when entering selection mode, not when it is already active.
        if (!adapter.checkable) {
            showToast(R.string.enter_selection_mode);
        }
        
        setSelectionMode(true);
        adapter.toggleSelection(position, true);
        updateMenu();

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
    
    @Override
    public void onClick(View view) {

        if(ManagerUtils.checkPreventMultiTap())
            return ;
        
        // View mode codes used here: 2 thumbnail, 0 list, 1 grid.
        if (view == thumbnailModeButton) {
            switchViewMode(2);
            updateMenu();
        }
        else if (view == listModeButton) {
            switchViewMode(0);
            updateMenu();
        }
        else if (view == gridModeButton) {
            switchViewMode(1);
            updateMenu();
        }
        else if (view == checkButton) {
            showToast(R.string.enter_selection_mode);
            setSelectionMode(true);
        }
        else if (view == exitIcon) {
            showToast(R.string.exit_selection_mode);
            setSelectionMode(false);
        }
        else if (view == sendView) {
            ManagerUtils.enableLongTapInterval();
            transferSelected();
        }
        else if (view == uploadView) {
            ManagerUtils.enableLongTapInterval();
            uploadSelected();
        }
        else if (view == deleteView) {
            // Deletion asks for confirmation only when the preference is on.
            if (FileManagerPrefs.getInstance(getActivity()).isConfirmDeletion()) {
                confirmDelete();
            } else {
                deleteSelected();
            }
        }
    }

    @Override
    public final void onSearchQuery(String query) {
        if (query != null) {

            FragmentManager fm = getFragmentManager();

            Fragment fragment = fm.findFragmentById(android.R.id.content);
            // The replacement is committed only when the fragment in the content container is
            // resumed, or when the container holds no fragment.
            if(fragment !=  null && !fragment.isResumed())
                return ;

            // The new instance carries the new keyword in its arguments, which its onCreate reads.
            Fragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", query);
            searchFragment.setArguments(bundle);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(android.R.id.content, searchFragment);
            transaction.commit();
        }
    }
    
    public static void reloadList(SearchFragment fragment) {
        fragment.showEmptyProgress();
    }
    
    /**
     * Same body as restartSearch: both only show the empty message.
     */
    public static void resetSearch(SearchFragment fragment) {
        fragment.showEmptyMessage();
    }
    
    public static void restartSearch(SearchFragment fragment) {
        fragment.showEmptyMessage();
    }
    
    public static FileActionMenuBar getMenuBar(SearchFragment fragment) {
        return fragment.actionMenuBar;
    }

    /**
     * Returns the same field as getMenuBar.
     */
    public static FileActionMenuBar getMenuBarCopy(SearchFragment fragment) {
        return fragment.actionMenuBar;
    }
    
    public static Uri getFilesUri() {
        return filesUri;
    }

    public static String[] getProjection() {
        return PROJECTION;
    }
    
    public static TextView getFoundView(SearchFragment fragment) {
        return fragment.foundView;
    }
}
