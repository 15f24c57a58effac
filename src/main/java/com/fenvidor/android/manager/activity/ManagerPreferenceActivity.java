/*
 * Shows the manager's settings, inflated from XML into the TFManagerPrefs preference file. It
 * keeps the back-key list's summary in step with its value by using the index of the value in a
 * phone or tablet summary array. It stores a directory returned under request code 1 as the
 * download dir, and it opens cache management under request code 2, passing its 500 result on to
 * the caller. On leaving through the back key or home, it reports whether the show-hidden setting
 * differs from its value at creation.
 */
package com.fenvidor.android.manager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.fenvidor.android.common.activity.CacheManagementActivity;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.R;

/**
 * Activity that displays preferences which users can change.
 */
public class ManagerPreferenceActivity extends PreferenceActivity {

	private ListPreference downloadDirPref;

	/**
	 * Show-hidden setting captured in onCreate and compared on exit to fill the
	 * showHiddenFilesOptionChanged extra.
	 */
	private boolean initialShowHidden ;

	private ListPreference backKeyPref;
	/**
	 * Parallel to the back-key entry values, so the index returned by findIndexOfValue selects the
	 * matching summary text.
	 */
	private String[] backKeySummaries;
	private Preference cacheManagementPref;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 carries the chosen directory in the selected_dir extra. The list is set
		// to "specified" and the path itself is committed under download_dir.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Get the selected directory and change the download dir preference accordingly.
			String selectedDir = data.getStringExtra("selected_dir");
			downloadDirPref.setSummary(selectedDir);
			downloadDirPref.setValue("specified");
			FileManagerPrefs.getInstance(ManagerPreferenceActivity.this).prefs.edit()
			.putString("download_dir", selectedDir)
			.commit();
		} else if (requestCode == 2 && resultCode == 500) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final ManagerPreferenceActivity prefActivity = this;

		super.onCreate(savedInstanceState);

		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// the TFManagerPrefs file instead of the default one.
		getPreferenceManager().setSharedPreferencesName("TFManagerPrefs");
		addPreferencesFromResource(R.xml.preferences_manager);

		initialShowHidden = FileManagerPrefs.getInstance(this).isShowHiddenFiles();

		// setup summaries from resources
		Resources resources = getResources();
		boolean tablet = resources.getBoolean(R.bool.isTablet);
		if (tablet) {
			backKeySummaries = resources
					.getStringArray(R.array.back_key_summaries_tablet);
		} else {
			backKeySummaries = resources
					.getStringArray(R.array.back_key_summaries_phone);
		}

		// update the back key option display names
		backKeyPref = (ListPreference) findPreference("back_key");
		String backKeyValue = FileManagerPrefs.getInstance(this).getBackKey();
		backKeyPref.setValue(backKeyValue);
		// The stored back key must be one of these option values, because findIndexOfValue returns
		// -1 for an unknown value and -1 is no valid summary index.
		backKeyPref.setEntryValues(FileManagerPrefs.backKeyOptions.toArray(new CharSequence[0]));

		int backKeyIndex = backKeyPref.findIndexOfValue(backKeyValue);
		backKeyPref.setSummary(backKeySummaries[backKeyIndex]);
		backKeyPref.setNegativeButtonText(R.string.cancel);
		backKeyPref
		.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			// Reaches the list and summaries through the static accessors on the captured
			// activity. Returning true lets the preference save newOption.
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				String newOption = newValue.toString();
				int index = getBackKeyPreference(prefActivity)
						.findIndexOfValue(newOption);
				getBackKeyPreference(prefActivity).setSummary(
						getBackKeySummaries(prefActivity)[index]);
				getBackKeyPreference(prefActivity).setValue(newOption);
				return true;
			}
		});

		cacheManagementPref = findPreference("cache_management");
		cacheManagementPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Request code 2 is the one matched in onActivityResult to relay a 500 result.
				prefActivity.startActivityForResult(
						new Intent(prefActivity, CacheManagementActivity.class),
						2);
				return true;
			}
		});

		ActionBar ab = getActionBar();

		if (ab != null)
			ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// using final back press to indicate whether to refresh the view
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: hidden files off at creation and on now gives true.
			boolean showHiddenOptionChanged = initialShowHidden != FileManagerPrefs.getInstance(this).isShowHiddenFiles();
			Intent resultValue = new Intent();
			resultValue.putExtra("showHiddenFilesOptionChanged", showHiddenOptionChanged);
			// Set before super.onKeyDown so the result is already in place when the activity then
			// finishes.
			this.setResult(RESULT_OK, resultValue);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			boolean showHiddenOptionChanged = initialShowHidden != FileManagerPrefs.getInstance(this).isShowHiddenFiles();
			Intent resultValue = new Intent();
			resultValue.putExtra("showHiddenFilesOptionChanged", showHiddenOptionChanged);
			// Uses android.R.id.home as the result code, so this exit differs from the back-key
			// path's RESULT_OK.
			this.setResult(android.R.id.home, resultValue);
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read from FileManagerPrefs on each resume, so the summary and both checkboxes show
		// the stored values even if they changed while the activity was paused.
		int backKeyIndex = backKeyPref.findIndexOfValue(FileManagerPrefs.getInstance(this).getBackKey());
		this.backKeyPref.setSummary(backKeySummaries[backKeyIndex]);

		CheckBoxPreference confirmDeletion = (CheckBoxPreference) findPreference("confirm_deletion");
		confirmDeletion.setChecked(FileManagerPrefs.getInstance(this).isConfirmDeletion());
		CheckBoxPreference showHiddenFiles = (CheckBoxPreference) findPreference("show_hidden_files");
		showHiddenFiles.setChecked(FileManagerPrefs.getInstance(this).isShowHiddenFiles());
	}

	/**
	 * Lets the anonymous change listener in onCreate reach the list and summaries through the
	 * captured activity.
	 */
	public static ListPreference getBackKeyPreference(ManagerPreferenceActivity prefActivity) {
		return prefActivity.backKeyPref;
	}

	public static String[] getBackKeySummaries(ManagerPreferenceActivity prefActivity) {
		return prefActivity.backKeySummaries;
	}
}
