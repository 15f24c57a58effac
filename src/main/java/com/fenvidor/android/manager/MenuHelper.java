/*
 * Static menu helpers. setupMenu prunes and retitles items after inflation, and handleMenuItem
 * dispatches a chosen item by id. handleMenuItem returns true when it handled the item and false
 * otherwise, so the caller can fall back to default handling.
 */
package com.fenvidor.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvidor.android.manager.dialog.SearchDialogFragment;
import com.fenvidor.android.manager.dialog.SearchDialogListener;
import com.fenvidor.android.manager.local.SearchActivity;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.Locale;

public final class MenuHelper {
    public static void setupMenu(Context context, Menu menu) {
        // Because this removes the help item, the menu_help branch in handleMenuItem is reached
        // only for menus that did not pass through setupMenu.
        menu.removeItem(R.id.menu_help);
        MenuItem item = menu.findItem(R.id.menu_about);
        if (item != null) {
            item.setTitle(context.getResources().getString(R.string.about));
        }
    }

    public static final boolean handleMenuItem(final Activity activity, MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            activity.finish();
        } else if (id == R.id.menu_preference) {
            ActivityHelper.get().startPreferenceActivity(activity);
        }else if (id == R.id.menu_about) {
            ActivityHelper.get().startAboutActivity(activity);
        } else if (id == R.id.menu_find) {
            // A true result from the multi-tap guard consumes the event without opening the
            // dialog.
            if (ManagerUtils.checkPreventMultiTap()) {
                return true;
            }
            // The dialog is posted to this thread's looper queue rather than shown inline, so it
            // opens after the current menu callback returns.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    SearchDialogFragment.showSearchDialogFragment(activity, new SearchDialogListener() {
                        @Override
                        public final void onSearchQuery(String query) {
                            // A null query is ignored, and request code 104 identifies the search
                            // result.
                            if (query != null) {
                            	Intent intent = new Intent(activity, SearchActivity.class);
                                intent.putExtra("keyword", query);
                                ActivityHelper.get().startActivity(activity, intent, 104);
                            }
                        }
                    });
                }
            });
        } else if (id == R.id.menu_help) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Picks the help URL resource by device language: "ko" gets url_help_ko, and every
            // other language gets url_help.
            intent.setData(Uri.parse(activity.getString(Locale.getDefault().getLanguage().equals("ko") ? R.string.url_help_ko : R.string.url_help)));
            activity.startActivity(intent);
        } else {
            result = false;
        }
        return result;
    }
}
