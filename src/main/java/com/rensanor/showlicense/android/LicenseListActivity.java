package com.rensanor.showlicense.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.rensanor.showlicense.LicensedProject;

/**
 * Lists the projects passed under the "project" extra: one entry per project with its artifact id
 * (or homepage) below the name; tapping an entry opens the homepage.
 */
public class LicenseListActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        Parcelable[] projects = getIntent().getParcelableArrayExtra("project");
        if (projects != null) {
            for (Parcelable parcelable : projects) {
                LicensedProject project = (LicensedProject) parcelable;
                Preference entry = new Preference(this);
                entry.setTitle(project.name);
                entry.setSummary(project.artifactId != null ? project.artifactId : project.url);
                if (project.url != null) {
                    entry.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(project.url)));
                }
                screen.addPreference(entry);
            }
        }
        setPreferenceScreen(screen);
    }
}
