package com.rensanor.showlicense.android;

import android.preference.PreferenceActivity;

/**
 * Declares nothing beyond PreferenceActivity, so subclasses supply all behavior.
 */
public abstract class LicenseListActivity extends PreferenceActivity {

}
