/*
 * Sets up one account screen: onCreate registers with OnlineServiceFactory, turns on the Up arrow,
 * and on first creation puts the offline or the online list fragment in the content area. The
 * fragment gets the intent's "onlineTag" as its argument. onDestroy releases the factory, so each
 * register is paired with a release. Back is ignored while the shown fragment is Selectable and
 * reports it is not selectable.
 */
package com.fenvidor.android.manager.online;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.Selectable;

/**
 * Hosts one online account's list (OnlineFragment) or, with "offlineMode", its offline screen; the
 * intent's "onlineTag" names the account.
 */
public class OnlineActivity extends LordedorActivity {

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        // Back goes through when there is no fragment, when the fragment is not Selectable, or
        // when isSelectable() is true; otherwise the press is swallowed.
        if (!(fragment instanceof Selectable) || ((Selectable) fragment).isSelectable()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnlineServiceFactory.register(this, null);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager fm = getFragmentManager();
        // After recreation the restored fragment is already present, so a second fragment is not
        // added on top of it.
        if (fm.findFragmentById(android.R.id.content) == null) {
            // No account signed in: the offline screen says so.
            Fragment fragment = getIntent().getBooleanExtra("offlineMode", false)
                    || OnlineServiceFactory.getService().getCurrentService() == null
                    ? new OfflineFragment() : new OnlineFragment();
            Bundle args = new Bundle();
            // The tag is passed on unchanged and is null if the intent has no "onlineTag" extra.
            args.putString("onlineTag", getIntent().getStringExtra("onlineTag"));
            fragment.setArguments(args);
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreate.
        OnlineServiceFactory.release();
    }
}
