/*
 * Builds the settings screen in code: a View category with a show-comments checkbox, plus helpers
 * that add a dictionary-language entry and a show-all-marks checkbox. Each call to initialize
 * creates a fresh PreferenceScreen and installs it, so it can be called again to rebuild the
 * screen. The dictionary language lives in the default SharedPreferences under
 * DICTIONARY_LANGUAGE. The selection dialog writes that key, and addDictionaryPreference reads it
 * back to label the entry. The activity also runs full screen and closes when the action bar's
 * home button is pressed.
 */
package com.fenvidor.android.write.ni.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;

import com.tf.common.i18n.LocaleDefaults;
import com.fenvidor.android.common.widget.wiktionary.IDicContentHelper.Languages;
import com.fenvidor.android.write.ni.R;

public class WriteViewerPreferences extends PreferenceActivity {
	public static final String AUTO_SAVE = "write_pref_key_auto_save";
	public static final String IDLETIME_AUTO_SAVE = "write_pref_key_idle_time_auto_save";
	public static final String ALWAYS_AUTO_SAVE = "write_pref_key_always_auto_save";
	public static final String CREATE_BACKUP = "write_pref_key_create_backup";
	public static final String DISPLAY_MODE = "write_pref_key_display_mode";
	public static final String FULLSCREEN = "write_pref_key_fullscreen";
	public static final String SHOW_SCROLLING_TOOLS = "write_pref_key_show_scrolling_tools";
	public static final String SHOW_BOOK_MARKS = "write_pref_key_show_book_marks";
	public static final String BUILD_NUMBER = "write_pref_key_build_number";
	public static final String DICTIONARY_LANGUAGE = "write_pref_key_dictionary_language";
	public static final String SHOW_COMMENT = "write_pref_key_show_comment";
	public static final String SHOW_PICTURE_PLACEHOLDERS = "write_pref_key_show_picture_placeholders";
	public static final String SHOW_ALL_MARKS = "write_pref_key_show_all_marks";
	public static final String FLOW_VIEW = "write_pref_key_flow_view";
	public static final String SHOW_DETECT_SHAPES = "write_pref_show_detect_shapes";
	public static final String SHOW_SMART_ZOOM = "write_pref_key_show_smart_zoom";
	
	
	/**
	 * Applies key, title, summary, enabled state and an optional default to a preference the
	 * caller already built, then attaches it to the group; a null defaultValue leaves the
	 * preference's own default unchanged.
	 */
	public void addPreference(PreferenceGroup preferenceCategory, Preference pref, final String key, final String title, final String subtitle, final boolean show, final boolean enabled,
			final Object defaultValue) {
	    pref.setKey(key);
	    pref.setTitle(title);
	    pref.setSummary(subtitle);
	    pref.setEnabled(enabled);
	    if (defaultValue != null)
	    	pref.setDefaultValue(defaultValue);
	    preferenceCategory.addPreference(pref);
		}
	
		public void addPreference(PreferenceGroup preferenceCategory, final String key, final String title, final String subtitle, final boolean show, final boolean enabled, final Object defaultValue) {
	    // show selects a CheckBoxPreference, which stores a boolean under the key, instead of a
	    // plain preference that only shows title and summary.
	    Preference pref = show ? new CheckBoxPreference(this) : new Preference(this);
	    pref.setKey(key);
	    pref.setTitle(title);
	    pref.setSummary(subtitle);
	    pref.setEnabled(enabled);
	    if (defaultValue != null)
	    	pref.setDefaultValue(defaultValue);
	    preferenceCategory.addPreference(pref);
		}

	/**
	 * Any constant without its own case falls to the default branch, so ENGLISH and any other
	 * unlisted language both get the English label.
	 */
	private int convertLangEnumToStringId(Languages lang) {
		switch(lang) {
			case KOREAN:
				return R.string.write_dictionary_korean;
			case JAPANESE:
				return R.string.write_dictionary_japanese;
			case SPANISH:
				return R.string.write_dictionary_spanish;
			case FRENCH:
				return R.string.write_dictionary_french;
			case PORTUGUESE:
				return R.string.write_dictionary_portuguese;
			case CHINESE:
				return R.string.write_dictionary_chinese;
			default:
				return R.string.write_dictionary_english;
		
		}
	}


    /**
     * Lists the labels in Languages.values() order, so the list position matches the enum ordinal,
     * and maps the tapped label back to a constant by comparing strings.
     */
    final AlertDialog createSelectLanguageDialog() {
		final Resources res = getResources();
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.write_dictionary_select_language);
		final WriteViewerPreferences activity = this;
		
		Languages[] langEnums = Languages.values();
		String[] strings = new String[langEnums.length];
		
		
		// Each label comes from the same resource ids that onClick compares against, so an
		// unchanged locale yields matching strings.
		for (int i = 0; i < langEnums.length; i++) {
			strings[i] = res.getString(convertLangEnumToStringId(langEnums[i]));
		}
		
		b.setItems(strings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Reads the displayed text of the tapped row instead of indexing the enum, so
				// selection goes through the label rather than the position.
				CharSequence string = ((AlertDialog) dialog).getListView().getItemAtPosition(which).toString();
				
				Languages lang = null;
				
				
				if (string.equals(res.getString(R.string.write_dictionary_english))) {
					lang = Languages.ENGLISH;
					
				} else if (string.equals(res.getString(R.string.write_dictionary_korean))) {
					lang = Languages.KOREAN;
					
				} else if (string.equals(res.getString(R.string.write_dictionary_japanese))) {
					lang = Languages.JAPANESE;
					
				} else if (string.equals(res.getString(R.string.write_dictionary_spanish))) {
					lang = Languages.SPANISH;
		
				} else if (string.equals(res.getString(R.string.write_dictionary_french))) {
					lang = Languages.FRENCH;
					
				} else if (string.equals(res.getString(R.string.write_dictionary_portuguese))) {
					lang = Languages.PORTUGUESE;
					
				} else if (string.equals(res.getString(R.string.write_dictionary_chinese))) {
					lang = Languages.CHINESE;
					
				}
				
				// save to preference
				if (lang != null ) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
					// The value is stored as lang.toString(), and addDictionaryPreference parses
					// it back with Languages.valueOf.
					editor.putString(DICTIONARY_LANGUAGE, lang.toString());
					// commit writes synchronously, so the value is on disk before initialize runs
					// next.
					editor.commit();
					
					// Rebuilds and reinstalls the whole preference screen after the save.
					activity.initialize();
				}
				
				// Closes the dialog in every case, whether or not a language was saved.
				dialog.dismiss();
			}
		});
		
		return b.create();
	}
    
    /**
     * When nothing is stored yet, the language comes from LocaleDefaults' language name via
     * Languages.fromName; otherwise the stored string goes through Languages.valueOf, which throws
     * IllegalArgumentException if it is not a constant name.
     */
    public void addDictionaryPreference(PreferenceScreen preferenceScreen,
			Resources res) {
		Languages language = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if ( ! prefs.contains(DICTIONARY_LANGUAGE)) {
			String lang = LocaleDefaults.getLanguageName();
			language = Languages.fromName(lang);
		} else {
			// load configured language
			String name = prefs.getString(DICTIONARY_LANGUAGE, Languages.ENGLISH.toString());
			language = Languages.valueOf(name);
			
		}
		
		
		PreferenceCategory pref = new PreferenceCategory(this);
		pref.setTitle(res.getString(R.string.dictionary));
		preferenceScreen.addPreference(pref);
		
		// The activity is passed twice: once so the click can build the dialog, once as the
		// Context.
		final Preference languagePreference = new DictionaryPreference(this, this);
		
		String langName = res.getString(convertLangEnumToStringId(language));
		
		// The summary shows the current language's label (for example, stored KOREAN shows the
		// Korean dictionary string), and the default value is the ENGLISH string.
		addPreference(pref, languagePreference,
				DICTIONARY_LANGUAGE, res.getString(R.string.write_dictionary_select_language),
				langName, false, true, Languages.ENGLISH.toString());
		
	}
	
	/**
	 * Attaches the caller's category to the screen first, then adds a SHOW_ALL_MARKS checkbox
	 * whose default is false.
	 */
	public void addShowEditMark(PreferenceScreen preferenceScreen, PreferenceCategory show, Resources res) {
		preferenceScreen.addPreference(show);

		addPreference(show, SHOW_ALL_MARKS,
				res.getString(R.string.write_show_all_marks),
				res.getString(R.string.write_msg_show_all_marks), true, true,
				false);
	}

	
	/**
	 * A new screen is built on every call, so categories added earlier through the other helpers
	 * are not carried over unless they are added again.
	 */
	public void initialize() {
		PreferenceScreen preferenceScreen = getPreferenceManager()
				.createPreferenceScreen(this);

		Resources res = getResources();
		PreferenceCategory pref = null;
				
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		pref = new PreferenceCategory(this);
		pref.setTitle(res.getString(R.string.view));
		preferenceScreen.addPreference(pref);
		
		
		// If the key has never been written, the checkbox defaults to true (comments shown);
		// otherwise it defaults to the stored value.
		boolean isShowingComment = prefs.getBoolean(SHOW_COMMENT, true);
		addPreference(pref, SHOW_COMMENT, res.getString(R.string.show_all_comments),
				res.getString(R.string.show_or_hide_all_comments), true, true, isShowingComment);
		
		// Replaces whatever screen was shown before, which is how a second call refreshes the
		// page.
		setPreferenceScreen(preferenceScreen);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		initialize();
		// Action bar setup is skipped when the window has no action bar, since getActionBar can
		// return null.
		if ( getActionBar() != null )
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
	
		getListView().setSelector(R.drawable.actionbar_item_bg);
		// Requests full screen and clears FLAG_LAYOUT_IN_SCREEN for this activity's window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		
	}

	 @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	        // The up/home arrow that onCreate enables closes the activity; other items go to the
	        // default handling.
	        if ( item.getItemId() == android.R.id.home)
	        {
	            this.finish();
	            return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }
}
