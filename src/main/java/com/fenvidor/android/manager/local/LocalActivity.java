/*
 * Hosts a LocalFragment as the whole content view and routes the results of launched screens back
 * to it. By request code, onActivityResult either re-navigates the fragment to its current file,
 * only leaves selection mode, or starts a LocalListTask scan. A result code of 500 instead
 * finishes this activity with that same code before any of this. The fragment sees back presses
 * first through Selectable, and MenuHelper builds and handles the options menu.
 */
package com.fenvidor.android.manager.local;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.CacheServiceController;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.MenuHelper;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.viewer.R;

public class LocalActivity extends LordedorActivity {

    /**
     * Navigating to the current file reloads its listing in place.
     */
    private void refreshFragment() {
        FragmentManager fm = getFragmentManager();
        LocalFragment fragment = (LocalFragment) fm.findFragmentById(android.R.id.content);

        if (fragment == null || !fragment.isAdded())
            return;

        LocalFragment localFragment = (LocalFragment) fragment;
        localFragment.navigateTo(localFragment.getCurrentFile());
    }

    private void reloadFragment() {
        FragmentManager fm = getFragmentManager();
        LocalFragment fragment = (LocalFragment) fm.findFragmentById(android.R.id.content);

        if (fragment == null || !fragment.isAdded())
            return;

        // Only leaves selection mode; the listing itself is not reloaded.
        fragment.setSelectionMode(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes 500 on to this activity's caller and closes, skipping all request-code handling
        // below.
        if (resultCode == 500) {
            setResult(resultCode);
            finish();
            return;
        }

        // This code matches no case in the switch, so it refreshes exactly once.
        if (requestCode == 173841)
            refreshFragment();

        switch (requestCode) {
            case 107:
                // For 107, missing data or a false showHiddenFilesOptionChanged extra only leaves
                // selection mode. A true extra reloads the listing, since the visible files may
                // change.
                if (data == null || data.getBooleanExtra("showHiddenFilesOptionChanged", false) == false) {
                    reloadFragment();
                } else {
                    // filter changed
                    refreshFragment();
                }
                break;
            case 104:
                refreshFragment();
                break;
            case 108:
                reloadFragment();
                break;
            default:
                break;
        }

        // auto scanning
        if (requestCode == 99) {
            FragmentManager fm = getFragmentManager();
            LocalFragment fragment = (LocalFragment) fm.findFragmentById(android.R.id.content);
            if (fragment == null || !fragment.isAdded())
                return;
            // Only storage types 0 and 3 start a LocalListTask on the fragment's operator and
            // current file; any other type starts none.
            int h = fragment.getStorageType();
            boolean desktop = h == 0 || h == 3;
            if (desktop) {
                LocalFragment children = (LocalFragment) fragment;
                LocalListTask.start(this, children.getFileOperator(), children.getCurrentFile());
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof Selectable) {
            // False means the fragment consumed the press, so super is skipped and the activity
            // stays open.
            if (!((Selectable) fragment).isSelectable())
                return; // Block back button key event
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A refused launch sets result 1001 and finishes before any fragment is added.
        if (ActivityHelper.get().launchActivity(this) == false) {
            setResult(1001);
            finish();
            return;
        }

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        String dirPath = getIntent().getStringExtra("initDirPath"); // intent extra

        FragmentManager fm = getFragmentManager();

        LocalFragment fragment = (LocalFragment) fm.findFragmentById(android.R.id.content);
        // A fragment is created only when none is attached, so after recreation the existing one
        // keeps its earlier arguments. initDirPath is forwarded only when the intent carries it.
        if (fragment == null) {

            fragment = new LocalFragment();

            // put arguments
            if (dirPath != null) {
                Bundle extra = new Bundle();
                extra.putString("initDirPath", dirPath);
                fragment.setArguments(extra);
            }

            // replace fragment
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(android.R.id.content, fragment);
            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_default, menu);
        inflater.inflate(R.menu.menu_local, menu);
        // Runs after both menus are inflated so it can adjust items from either.
        // onPrepareOptionsMenu repeats it before each display.
        MenuHelper.setupMenu(this, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheServiceController.stopCacheService(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper's handling does not consume the event; super is always called as well.
        MenuHelper.handleMenuItem(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuHelper.setupMenu(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }
}
