/*
 * Hosts a single AllFilesFragment in the content area and routes menu, back and result events to
 * it. onCreate first asks ActivityHelper whether it may launch; if not, it finishes with result
 * 1001. Otherwise it adds the fragment only once and passes the "initFileType" extra through as an
 * argument. Results from launched activities either reload the fragment's list or leave selection
 * mode, depending on the request code. Result code 500 is passed on to the caller before
 * finishing.
 */
package com.fenvidor.android.manager.local;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.MenuHelper;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.viewer.R;

public class AllFilesActivity extends LordedorActivity {

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // Request 107 reloads only when the returned intent flags a change to the hidden-files option;
    // otherwise it only leaves selection mode.
    if (requestCode == 107) {
      if (data != null && data.getBooleanExtra("showHiddenFilesOptionChanged", false)) {

        reloadFiles();

      } else {
        updateSelectionMode();
      }
    } else if (requestCode == 104) {
      reloadFiles();
    } else if (requestCode == 108) {
      updateSelectionMode();
    }

    // This check runs after the request dispatch, so any request that returns 500 also closes this
    // activity with that code.
    if (resultCode == 500) {
      setResult(resultCode);
      finish();
    }
  }

  @Override
  public void onBackPressed() {

    try {
      Fragment fragmentById = getFragmentManager().findFragmentById(android.R.id.content);
      // Back is passed on when the fragment is not Selectable or its isSelectable() returns true;
      // otherwise the press is consumed here.
      if (!(fragmentById instanceof Selectable) || ((Selectable) fragmentById).isSelectable()) {
        super.onBackPressed();
      }
    } catch (IllegalStateException e) {
      // super.onBackPressed can throw this once the state has been saved; the error is logged and
      // the press is dropped.
      Log.e("AllFilesActivity", e.getMessage());
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // onCreate returns here, so the fragment setup below does not run after finish().
    if (!ActivityHelper.get().launchActivity(this)) {
      setResult(1001);
      finish();
      return;
    }

    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    int fileType = getIntent().getIntExtra("initFileType", 0);

    FragmentManager fmgr = getFragmentManager();
    Fragment fragmentById = fmgr.findFragmentById(android.R.id.content);

    // After recreation the fragment manager restores the existing fragment, so a new one is added
    // only on first creation and no duplicate is stacked.
    if (fragmentById == null) {
      Fragment fragment = new AllFilesFragment();

      Bundle args = new Bundle();
      args.putInt("initFileType", fileType);
      fragment.setArguments(args);

      FragmentTransaction beginTransaction = fmgr.beginTransaction();
      beginTransaction.replace(android.R.id.content, fragment);
      beginTransaction.commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_default, menu);
    inflater.inflate(R.menu.menu_local, menu);

    MenuHelper.setupMenu(this, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // MenuHelper sees the item first, but the value returned is still the superclass's.
    MenuHelper.handleMenuItem(this, item);

    boolean result = super.onOptionsItemSelected(item);

    return result;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {

    // Menu setup runs again before every display, not only at creation.
    MenuHelper.setupMenu(this, menu);

    return super.onPrepareOptionsMenu(menu);
  }

  private void reloadFiles() {

    FragmentManager fmgr = getFragmentManager();
    // The cast relies on onCreate having placed an AllFilesFragment here; a fragment that is not
    // added is skipped.
    AllFilesFragment fragmentById = (AllFilesFragment) fmgr.findFragmentById(android.R.id.content);
    if (fragmentById != null && fragmentById.isAdded()) {
      ((AllFilesFragment) fragmentById).reload(true);
    }
  }

  private void updateSelectionMode() {

    FragmentManager fmgr = getFragmentManager();
    AllFilesFragment fragmentById = (AllFilesFragment) fmgr.findFragmentById(android.R.id.content);
    if (fragmentById != null && fragmentById.isAdded()) {
      ((AllFilesFragment) fragmentById).setSelectionMode(false);
    }
  }

}
