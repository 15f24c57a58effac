package com.fenvidor.android.manager.local;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.MenuHelper;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.viewer.R;

/**
 * Hosts one SearchFragment in the content container; the intent's "keyword" is the name searched
 * for.
 */
public class SearchActivity extends LordedorActivity {

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        // Back only leaves selection mode while the fragment is in it.
        if (!(fragment instanceof Selectable) || ((Selectable) fragment).isSelectable()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            Fragment fragment = new SearchFragment();
            Bundle args = new Bundle();
            args.putString("keyword", getIntent().getStringExtra("keyword"));
            fragment.setArguments(args);
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        MenuHelper.setupMenu(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and Up go on to the fragment, whose search replaces the list on this screen; the
        // fragment reports every item as handled, so the others are the helper's, as on the other screens.
        int id = item.getItemId();
        if (id != R.id.menu_find && id != android.R.id.home && MenuHelper.handleMenuItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
