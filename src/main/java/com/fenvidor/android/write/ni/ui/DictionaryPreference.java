/*
 * Supplies a preference entry whose click opens the dictionary-language dialog built by the owning
 * WriteViewerPreferences activity, which it holds as a field.
 */
package com.fenvidor.android.write.ni.ui;

import android.content.Context;
import android.preference.Preference;

final class DictionaryPreference extends Preference {
	final WriteViewerPreferences preferences;
	public DictionaryPreference(WriteViewerPreferences preferences, Context ctx) {
		super(ctx);
		this.preferences = preferences;
	}

	@Override
	public final void onClick() {
		preferences.createSelectLanguageDialog().show();
	}
}
