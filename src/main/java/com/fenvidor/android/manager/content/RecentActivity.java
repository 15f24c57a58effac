/*
 * Hosts the recent-files screen: after a launch check it places one RecentFragment in the content
 * container, builds the options menu from two menu resources, and passes child activity results on
 * to that fragment. The fragment is found each time by the container id rather than held in a
 * field, so the lookups still work after the activity is recreated.
 */
package com.fenvidor.android.manager.content;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.MenuHelper;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.viewer.R;

public class RecentActivity extends LordedorActivity
{


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 500 is passed to the caller and finishes this screen; there is no return, so the
        // request-code checks below still run.
        if (resultCode == 500) {
            this.setResult(resultCode);
            finish();
        }
        // request code
        if (requestCode == 104) {
            FragmentManager fragmentManager = getFragmentManager();
            RecentFragment recentFragment = ((RecentFragment) fragmentManager
                    .findFragmentById(android.R.id.content));
            // The fragment may be absent or detached when a result arrives, so it is only touched
            // when attached; reload(true) also leaves selection mode.
            if (recentFragment != null && recentFragment.isAdded()) {
                recentFragment.reload(true);
            }
        } else if (requestCode == 107
                || requestCode == 108) {
            FragmentManager fragmentManager = getFragmentManager();
            RecentFragment recentFragment = ((RecentFragment) fragmentManager
                    .findFragmentById(android.R.id.content));
            if (recentFragment != null && recentFragment.isAdded()) {
                recentFragment.setSelectionMode(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment recentFragment = fragmentManager
                .findFragmentById(android.R.id.content);
        // A Selectable fragment whose isSelectable() returns false swallows the back press; any
        // other fragment gets the default back handling.
        if (recentFragment instanceof Selectable) {
            if (!((Selectable) recentFragment).isSelectable()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean started = ActivityHelper.get().launchActivity(this);
        // A failed launch finishes at once with result 1001, before any action bar or fragment
        // setup.
        if (started == false) {
            setResult(1001);
            finish();
            return;
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FragmentManager fragmentManager = getFragmentManager();

        RecentFragment recentFragment = (RecentFragment) fragmentManager
                .findFragmentById(android.R.id.content);
        // After recreation the fragment manager restores the old fragment into the container, so a
        // new one is added only on first start instead of replacing the restored one and its
        // state.
        if (recentFragment == null) {
            recentFragment = new RecentFragment();

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(android.R.id.content, recentFragment,
                    "RecentFragment");
            fragmentTransaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_default, menu);
        menuInflater.inflate(R.menu.menu_recent, menu);

        // The same adjustment runs again in onPrepareOptionsMenu each time the menu is about to
        // show.
        MenuHelper.setupMenu(this, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuHelper.handleMenuItem(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuHelper.setupMenu(this, menu);

        return super.onPrepareOptionsMenu(menu);
    }

}
