/*
 * Fills the file-properties preference screen from data the activity has already gathered, and
 * does so only when the activity's sections map is set. When custom properties are present, they
 * replace the whole screen with one plain preference per name and value. When extended properties
 * are flagged instead, those same custom entries are added below the existing preferences.
 * Otherwise the fixed preferences take their summaries from the activity's value map. The extended
 * property list is appended last.
 */
package com.fenvidor.android.common.activity;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import java.util.ArrayList;

final class FillPropertiesTask implements Runnable {
	final FilePropertiesActivity activity;
	
	public FillPropertiesTask(FilePropertiesActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		PreferenceGroup mRootGroup = this.activity.getPreferenceScreen();
		ArrayList<TaggedValue> list;
		// Without sections nothing from the basic data is shown, and the extended step below also
		// checks sections, so the task then adds nothing.
		if(this.activity.sections != null) {
			if(FilePropertiesActivity.getCustomProperties(this.activity) != null && FilePropertiesActivity.hasCustomProperties(this.activity)) {
				// Clearing first drops the fixed preferences, so only the custom name/value rows
				// remain; the else-if branch does not clear and appends to what is there.
				mRootGroup.removeAll();
				list = this.activity.sections.get("basic");
				for(int i = 0; i < FilePropertiesActivity.getCustomProperties(this.activity).size(); ++i) {
					TaggedValue item = (TaggedValue)FilePropertiesActivity.getCustomProperties(this.activity).get(i);
					Preference pref = new Preference(FilePropertiesActivity.getOwner(this.activity));
					pref.setTitle(item.name);
					// Each value must be a String or null; any other type throws
					// ClassCastException here.
					pref.setSummary((String) item.value);
					mRootGroup.addPreference(pref);
				}
			} else if(FilePropertiesActivity.getCustomProperties(this.activity) != null && FilePropertiesActivity.hasExtendedProperties(this.activity)) {
				list = this.activity.sections.get("basic");
				
				for(int i = 0; i < FilePropertiesActivity.getCustomProperties(this.activity).size(); ++i) {
					TaggedValue item = (TaggedValue)FilePropertiesActivity.getCustomProperties(this.activity).get(i);
					Preference pref = new Preference(FilePropertiesActivity.getOwner(this.activity));
					pref.setTitle(item.name);
					pref.setSummary((String) item.value);
					mRootGroup.addPreference(pref);
				}
			} else {
				// Keys 0 to 6 map in order to title, location, size, last modified, author, last
				// modified by and file type; a null value leaves that preference's summary as it
				// was.
				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(0)) != null) {
					Preference pref = this.activity.findPreference("pref_title");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(0)));
				}

				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(1)) != null) {
					Preference pref = this.activity.findPreference("pref_location");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(1)));
				}

				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(2)) != null) {
					Preference pref = this.activity.findPreference("pref_size");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(2)));
				}

				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(3)) != null) {
					Preference pref = this.activity.findPreference("pref_lastmodified");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(3)));
				}

				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(4)) != null) {
					Preference pref = this.activity.findPreference("pref_author");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(4)));
				}

				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(5)) != null) {
					Preference pref = this.activity.findPreference("pref_lastmodifiedby");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(5)));
				}

				if(FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(6)) != null) {
					Preference pref = this.activity.findPreference("pref_filetype");
					pref.setSummary((String)FilePropertiesActivity.getValues(this.activity).get(Integer.valueOf(6)));
				}
			}
		}

		if(FilePropertiesActivity.getExtendedProperties(this.activity) != null && this.activity.sections != null) {
			// These rows are added after whatever the branches above left, so they appear at the
			// end of the screen.
			list = this.activity.sections.get("extended");

			for(int i = 0; i < FilePropertiesActivity.getExtendedProperties(this.activity).size(); ++i) {
				TaggedValue item = (TaggedValue)FilePropertiesActivity.getExtendedProperties(this.activity).get(i);
				Preference pref = new Preference(FilePropertiesActivity.getOwner(this.activity));
				pref.setTitle(item.name);
				pref.setSummary((String) item.value);
				mRootGroup.addPreference(pref);
			}
		}

	}
}
