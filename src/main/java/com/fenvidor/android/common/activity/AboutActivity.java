/*
 * Shows an about screen built from a preference resource, styled by optional intent extras for
 * theme, action-bar icon and title. onCreate applies the theme before the superclass builds the
 * window, fills the build-number summary from the app version, and wires two click handlers: one
 * launches a license intent, the other composes a support mail with device and version details.
 * Several entries of the resource are removed from the screen, and the contact entry is removed as
 * well when the SDK-mode flag is set. The up item and one matching child result code are passed
 * back as this activity's result.
 */
package com.fenvidor.android.common.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.MenuItem;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;

public class AboutActivity extends PreferenceActivity
{
    private final long minClickInterval;
    private long lastClickTime;
    /**
     * Stays -1 unless onCreate finds a theme extra; iconId below works the same way with the
     * iconid extra.
     */
    private int themeId;
    private int iconId;
    /**
     * Set to this activity in onCreate and read by the contact listener and getPreferenceActivity,
     * so both see null before onCreate runs.
     */
    private PreferenceActivity preferenceActivity;

    public AboutActivity()
    {
        this.minClickInterval = 500L;
        this.lastClickTime = 0L;

        this.themeId = -1;
        this.iconId = -1;
    }

    /**
     * Static accessor for the preferenceActivity field; returns null if the activity has not
     * reached onCreate yet.
     */
    public static PreferenceActivity getPreferenceActivity(AboutActivity activity)
    {
        return activity.preferenceActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A child's result code becomes this activity's own result only when it equals the item-id
        // constant that onOptionsItemSelected also checks; any other code leaves the result
        // untouched.
        if (resultCode == 16908332)
        {
            setResult(resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Bundle extras = getIntent().getExtras();
        int themeId;
        // The theme has to be set before super.onCreate creates the window, or it would not apply
        // to the views built there.
        if ((extras != null) && (extras.containsKey("theme")))
        {
            themeId = extras.getInt("theme");
            setTheme(themeId);
            this.themeId = themeId;
        }
        super.onCreate(savedInstanceState);

        // getActionBar is used without a null check, so the theme passed in the extras must
        // provide an action bar.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        int iconId;
        if ((extras != null) && (extras.containsKey("iconid")))
        {
            iconId = extras.getInt("iconid");
            actionBar.setIcon(iconId);
            this.iconId = iconId;
        }
        if ((extras != null) && (extras.containsKey("title")))
        {
            // The title extra holds a string resource id, not text; it is resolved first and then
            // passed as the format argument of the about_title pattern.
            String title = getResources().getString(extras.getInt("title"));
            actionBar.setTitle(getResources().getString(R.string.about_title, new Object[] { title }));
        }
        // Assigned before the contact listener is created, since that listener reads the field
        // when clicked.
        this.preferenceActivity = this;
        addPreferencesFromResource(R.xml.pref_about);

        findPreference("pref_build_num").setSummary(ProductUtils.getAppVersion(this));
        int requestCode = LordedorActivity.REQUEST_CODE_CHECK_PERMISSION;
        PreferenceGroup rootScreen = getPreferenceScreen();
        Preference pref_license = rootScreen.findPreference("pref_license");
        // The license entry is dropped right after the resource loads, so it never appears.
        rootScreen.removePreference(pref_license);
        final AboutActivity activity = this;
        Preference pref_opensource_licenses = findPreference("pref_opensource_license");
        pref_opensource_licenses.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public final boolean onPreferenceClick(Preference paramPreference)
                    {
                        // Builds the license intent through the helper and launches it with
                        // startActivitySafely; returning true marks the click as handled.
                        Intent intent = IntentUtils.createLicenseIntent(activity);
                        IntentUtils.startActivitySafely(activity, intent);
                        return true;
                    }
                }
        );

        // In SDK mode the contact entry is removed; otherwise clicking it opens a mail composer
        // addressed by a string resource.
        if (LordedorActivity.mSDKMode)
        {
            PreferenceGroup preferenceScreen = getPreferenceScreen();
            Preference pref_contact_us = preferenceScreen.findPreference("pref_contact_us");
            preferenceScreen.removePreference(pref_contact_us);
        }
        else
        {
            findPreference("pref_contact_us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // The mail address resource is parsed as the SENDTO data URI, so it must be in
                    // a form the mail app accepts.
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(preferenceActivity.getString(R.string.cs_mail_address)));

                    String text = null;
                    // The body is the mail title, blank lines, the message, then Android release,
                    // device model and app version name, each after its own label. If
                    // getPackageInfo throws, text stays null and the intent is still sent with a
                    // null text extra.
                    try
                    {
                        text = preferenceActivity.getString(R.string.cs_mail_title) + "\n\n\n\n\n" + preferenceActivity.getString(R.string.cs_mail_message) + "\n\n" + preferenceActivity.getString(R.string.cs_mail_android_version) + Build.VERSION.RELEASE + "\n" + preferenceActivity.getString(R.string.cs_mail_platform) + android.os.Build.MODEL + "\n" + preferenceActivity.getString(R.string.cs_mail_app_version) + preferenceActivity.getPackageManager().getPackageInfo(preferenceActivity.getPackageName(), 0).versionName;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    intent.putExtra("android.intent.extra.TEXT", text);

                    IntentUtils.startActivitySafely(activity, intent);

                    return true;
                }
            });
        }
        // These five entries are removed in every configuration, after the listeners above are
        // set.
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        Preference pref_about = preferenceScreen.findPreference("pref_about");
        preferenceScreen.removePreference(pref_about);
        Preference pref_support = preferenceScreen.findPreference("pref_support");
        preferenceScreen.removePreference(pref_support);
        Preference pref_terms = preferenceScreen.findPreference("pref_terms");
        preferenceScreen.removePreference(pref_terms);
        Preference pref_privacy = preferenceScreen.findPreference("pref_privacy");
        preferenceScreen.removePreference(pref_privacy);
        Preference pref_ack = preferenceScreen.findPreference("pref_ack");
        preferenceScreen.removePreference(pref_ack);

        getListView().setSelector(R.drawable.actionbar_item_bg);

        getWindow().addFlags(1024);
        getWindow().clearFlags(256);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Compares the item id with the same constant onActivityResult uses; on a match the id
        // becomes the result code and the screen closes, otherwise the superclass handles the
        // item.
        boolean isResult2 = id == 16908332;
        if (isResult2)
        {
            setResult(id);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
