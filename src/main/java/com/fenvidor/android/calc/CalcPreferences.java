/*
 * Builds a settings screen in code with one "view" category holding a single checkbox, which is
 * stored under the "calc.showHiddenSheets" key in the default shared preferences. The static
 * isShowHiddenSheets reads that key back. A launch extra decides whether the action bar shows an
 * up arrow, and choosing home closes the screen.
 */
package com.fenvidor.android.calc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.preference.TFCheckBoxPreference;

public class CalcPreferences extends PreferenceActivity{
	/**
	 * Reads the same key the checkbox writes, so it returns false until the user has ticked the
	 * box at least once.
	 */
	public static boolean isShowHiddenSheets(Context ctxt) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
		return prefs.getBoolean("calc.showHiddenSheets", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		boolean BackupEnable = intent.getBooleanExtra("BackupEnable", true);
		// SDKMode defaults to false, so only callers that set it skip the action bar changes
		// below.
		final boolean isSDK = intent.getBooleanExtra("SDKMode", false);
		final int remaindDays = intent.getIntExtra("remaindDays", 1);

		Resources r = getResources();
		PreferenceScreen PS = this.getPreferenceManager().createPreferenceScreen(this);

		PreferenceCategory pref_category = null;

		pref_category = new PreferenceCategory(this);
		pref_category.setTitle(r.getString(R.string.view));
		PS.addPreference(pref_category);

		// 히든 시트 보기
		TFCheckBoxPreference checkPreference = new TFCheckBoxPreference(this);
		String title = r.getString(R.string.calc_show_hidden_sheets);
		String summary = r.getString(R.string.calc_msg_shows_hidden_sheets);
		// This key must match the one read by isShowHiddenSheets, or the checkbox and the static
		// reader would disagree.
		checkPreference.setKey("calc.showHiddenSheets");
		checkPreference.setTitle(title);
		checkPreference.setSummary(summary);

		PS.addPreference(checkPreference);

		if (!isSDK && this.getActionBar() != null) {
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
			this.getActionBar().setDisplayShowTitleEnabled(true);
		}

		// Installed only after every preference has been added, so the list shows the finished
		// screen.
		this.setPreferenceScreen(PS);

		ListView list = getListView();
		list.setSelector(R.drawable.actionbar_item_bg);

		Window local = getWindow();
		// Adds fullscreen and clears in-screen layout, which hides the status bar for this screen.
		local.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		local.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate arrives as android.R.id.home; it closes this screen
		// instead of going to a parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
