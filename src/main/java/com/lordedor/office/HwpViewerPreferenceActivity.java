/*
 * Settings screen for the HWP viewer. It loads preferences from an XML resource into the shared
 * preferences file named by CommonSharedPreferences and may append a debug category. It then
 * removes the fullscreen option and shows an action bar up button that closes the screen.
 */
package com.lordedor.office;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences;

import kr.co.lordedor.hancomviewer.viewer.R;

public class HwpViewerPreferenceActivity extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setSelector(R.drawable.actionbar_item_bg);
		// The name is set before addPreferencesFromResource so the loaded preferences read and
		// write that named file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(CommonSharedPreferences.SHARED_PREFERENCES_NAME);
		addPreferencesFromResource(R.xml.preferences_hwp_viewer);

		// build config형 debug용 설정이 가능한 preference 설정
		boolean enableHwpDebugPref = getResources().getBoolean(R.bool.build_config_enable_debug_pref);
		// Only when the build_config_enable_debug_pref resource is true is a "Debug Settings"
		// category with an "enable_debug" checkbox appended after the XML preferences.
		if (enableHwpDebugPref == true) {
			PreferenceGroup screen = getPreferenceScreen();

			PreferenceCategory category = new PreferenceCategory(this);
			category.setTitle("Debug Settings");
			screen.addPreference(category);
			
			CheckBoxPreference checkPref = new CheckBoxPreference(this);
			checkPref.setTitle("Enable debug");
			checkPref.setKey("enable_debug");
			
			category.addPreference(checkPref);
		}
		
		// remove fullscreen option
		PreferenceGroup screen = getPreferenceScreen();
		Preference fullScreenPref = findPreference("lordedor_viewer_use_fullscreen");
		// findPreference returns null when the XML defines no such key, so removal is skipped in
		// that case.
		if (screen != null && fullScreenPref != null) {
			screen.removePreference(fullScreenPref);
		}
		
		ActionBar bar = getActionBar();

		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowTitleEnabled(true);
		}
		
		Window window = getWindow();
		// The window is shown fullscreen, and FLAG_LAYOUT_IN_SCREEN is cleared.
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		// The action bar up button closes this screen; any other item goes to the base class.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
