/*
 * Hosts a single FavoriteFragment in the content container and sends activity results and back
 * presses to it. The options menu combines the default and favorite menus, and MenuHelper builds
 * and handles it.
 */
package com.fenvidor.android.manager.content;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.MenuHelper;
import com.fenvidor.android.manager.Selectable;
import com.fenvidor.android.manager.viewer.R;

public class FavoriteActivity extends LordedorActivity {
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Result 500 is passed up to this activity's caller, and the activity finishes. The
      // request-code checks below still run.
      if (resultCode == 500) {
         this.setResult(resultCode);
         this.finish();
      }

      // Request 104 reloads the favorites, and requests 107 and 108 leave selection mode. The
      // fragment must still be attached.
      if (requestCode == 104) {
         FavoriteFragment fragment;
         if ((fragment = (FavoriteFragment)this.getFragmentManager().findFragmentById(android.R.id.content)) != null && fragment.isAdded()) {
            fragment.reload(true);
         }
      } else if (requestCode == 107 || requestCode == 108) {
         FavoriteFragment fragment;
         if ((fragment = (FavoriteFragment)this.getFragmentManager().findFragmentById(android.R.id.content)) != null && fragment.isAdded()) {
            fragment.setSelectionMode(false);
         }
      }

   }

   @Override
   public void onBackPressed() {
      FragmentManager fragmentManager = this.getFragmentManager();
      Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
      // The fragment's isSelectable returns false when the press only left selection mode. In that
      // case the activity stays open.
      if (!(fragment instanceof Selectable) || ((Selectable) fragment).isSelectable()) {
         super.onBackPressed();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // If the launch check fails, the activity finishes with result 1001 before any fragment is
      // created.
      if (!ActivityHelper.get().launchActivity(this)) {
         this.setResult(1001);
         this.finish();
         return;
      }

      ActionBar actionBar;
      if ((actionBar = this.getActionBar()) != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      FragmentManager fragmentManager = this.getFragmentManager();
      FavoriteFragment fragment;
      // A new fragment is added only when none is in the container, so after recreation the
      // existing fragment is reused rather than duplicated.
      if ((fragment = (FavoriteFragment)fragmentManager.findFragmentById(android.R.id.content)) == null) {
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         fragment = new FavoriteFragment();
         transaction.replace(android.R.id.content, fragment, "FavoriteFragment");
         transaction.commit();
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_default, menu);
      this.getMenuInflater().inflate(R.menu.menu_favorite, menu);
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
      // setupMenu runs again before each display, so menu state follows changes made after
      // creation.
      MenuHelper.setupMenu(this, menu);
      return super.onPrepareOptionsMenu(menu);
   }
}
