/*
 * Turns the all-files screen into a picker: it stays in selection mode, hides the send and check
 * controls, shows an exit icon and makes the upload button return the selected paths. Results go
 * back through setResult. A selection gives RESULT_OK with a "filePaths" string array, and exit
 * gives RESULT_CANCELED. The adapter's refresh callback, set in onCreate, handles changes to the
 * selection.
 */
package com.fenvidor.android.manager.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.android.manager.FileListAdapter;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.Refreshable;
import com.fenvidor.android.manager.file.FileItem;

import java.util.ArrayList;

public class FileChooserFragment extends AllFilesFragment {

    @Override
    public final void initState() {
        super.initState();
        titleResId = R.string.choose;
        prefKey = "file_chooser_pref_key";
    }

    public static void reloadFiles(FileChooserFragment fragment) {
        fragment.updateMenu();
    }

    // the chooser always stays in selection mode
    @Override
    public final void setSelectionMode(boolean selectionMode) {
        // Any argument is replaced by true, so neither the base class nor the refresh callback can
        // leave selection mode.
        super.setSelectionMode(true);
    }

    /**
     * Both accessors return the same adapter; the anonymous callback in onCreate reaches it
     * through them.
     */
    public static FileListAdapter getSelectionAdapter(FileChooserFragment fragment) {
        return fragment.adapter;
    }

    public static FileListAdapter getAdapter(FileChooserFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public final void updateViews() {
        super.updateViews();
        sendButton.setVisibility(View.GONE);

        int mode = adapter.viewMode;
        View target;

        // Mode 0 hides the list button and offers the grid button on tablets, the thumbnail button
        // otherwise. Modes 1 and 2 both hide the grid button and offer the list button.
        if (mode == 0) {
            if (tablet) {
                gridModeButton.setVisibility(View.VISIBLE);
                thumbnailModeButton.setVisibility(View.GONE);
            } else {
                gridModeButton.setVisibility(View.GONE);
                thumbnailModeButton.setVisibility(View.VISIBLE);
            }
            target = listModeButton;

        } else if (mode == 2) {
            listModeButton.setVisibility(View.VISIBLE);
            thumbnailModeButton.setVisibility(View.GONE);
            target = gridModeButton;
        } else if (mode == 1) {
            listModeButton.setVisibility(View.VISIBLE);
            thumbnailModeButton.setVisibility(View.GONE);
            target = gridModeButton;
        } else {
            // Any other mode leaves the mode buttons as super.updateViews set them.
            return;
        }
        target.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.file_menu_upload) {
            // Paths follow the order of selectedPositions.
            ArrayList<Integer> checkedIndexes = adapter.selectedPositions;
            int count = checkedIndexes.size();

            // With nothing selected no result is set before finish, so the caller gets the default
            // RESULT_CANCELED with no data.
            if (count > 0) {
                String filePaths[] = new String[count];
                for (int i = 0; i < count; i++) {
                    FileItem item = (FileItem) adapter.getItem(checkedIndexes.get(i));
                    String p = item.file.getPath();
                    filePaths[i] = p;
                }
                Intent permissionIntent = new Intent();
                permissionIntent.putExtra("filePaths", filePaths);

                getActivity().setResult(Activity.RESULT_OK, permissionIntent);
            }
            // result depends on whether user has selected file or not
            getActivity().finish();
            // The chooser's upload button returns the paths; it uploads nothing.
            return;
        }
        if (id == R.id.file_menu_exit) {
            getActivity().setResult(Activity.RESULT_CANCELED, null);
            getActivity().finish();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.showMenu = false;
        adapter.refreshListener = new Refreshable() {
            @Override
            public final void onRefresh() {
                // An empty selection calls setSelectionMode(false), which the override above turns
                // into true, so the chooser stays in selection mode.
                if (getSelectionAdapter(FileChooserFragment.this).selectedPositions.size() == 0) {
                    setSelectionMode(false);
                    return;
                }
                // Otherwise the menu is updated and the list redrawn to match the current
                // selection.
                reloadFiles(FileChooserFragment.this);
                getAdapter(FileChooserFragment.this).notifyDataSetChanged();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Run after super.onCreateView, because the base class creates these buttons there.
        checkButton.setVisibility(View.GONE);
        exitIcon.setVisibility(View.VISIBLE);
        return rootView;
    }

}
