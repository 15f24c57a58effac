/*
 * Lets the user delete three kinds of stored data, each listed as a preference: the app's data
 * directory, the external cache directory and the template directory. onCreate loads the
 * preference resource, enables the entries that have something to delete and removes the template
 * entry from the screen. A click, throttled to one per 500 ms and refused while the editor process
 * runs, opens a ConfirmDialog fragment with the key, path and message. Its yes button calls the
 * static deleteCache, which deletes, shows a toast with the outcome and disables the entry.
 */
package com.fenvidor.android.common.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.Toast;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.ProcessUtils;
import com.fenvidor.android.common.util.StorageFileUtils;

import java.io.File;

public class CacheManagementActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
    /**
     * Static, so the 500 ms throttle is shared by every instance in the process and survives
     * activity recreation.
     */
    private static long lastClickTime;

    /**
     * dirKey picks the branch; the preference only supplies the key of the entry to disable. A key
     * matching no branch leaves the flag true and is reported as a success.
     */
    public static void deleteCache(CacheManagementActivity activity, String dirKey, String dirPath, Preference preference) {
        boolean isDeleteCompleted = true;
        String key = preference.getKey();
        if (dirKey.equals("internal_cache")) {
            // Deletes every entry in the app's data directory. The flag becomes false if any
            // entry fails to delete. On success the activity finishes with result code 500 and shows
            // no toast.
            File[] listFiles = new File(activity.getApplicationInfo().dataDir).listFiles();
            for (File deleteRecursively : listFiles) {
                isDeleteCompleted &= StorageFileUtils.deleteRecursively(deleteRecursively);
            }
            if (isDeleteCompleted) {
                activity.setResult(500);
                activity.finish();
                return;
            }
        } else if (dirKey.equals("external_cache")) {
            // External cache entries are deleted one by one, skipping the template directory path;
            // each entry that is deleted is also removed from the media index.
            for (File deleteRecursively2 : new File(dirPath).listFiles()) {
                if (!deleteRecursively2.getPath().equals(StorageFileUtils.getTemplateDirPath())) {
                    boolean deleted = StorageFileUtils.deleteRecursively(deleteRecursively2);
                    isDeleteCompleted &= deleted;
                    if (deleted) {
                        MediaScanner.deleteMediaEntry(activity, deleteRecursively2);
                    }
                }
            }
        } else if (dirKey.equals("template_cache")) {
            // The template directory itself is deleted, not only its contents, and then dropped
            // from the media index.
            File TemplateDir = new File(dirPath);
            isDeleteCompleted = StorageFileUtils.deleteRecursively(TemplateDir);
            if (isDeleteCompleted) {
                MediaScanner.deleteMediaEntry(activity, TemplateDir);
            }
        }
        // Success disables the entry, so it stays unclickable until the screen is rebuilt.
        if (isDeleteCompleted) {
            Toast.makeText(activity, R.string.msg_delete_completed, Toast.LENGTH_SHORT).show();
            activity.findPreference(key).setEnabled(false);
            return;
        }
        Toast.makeText(activity, R.string.msg_delete_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The internal entry is always clickable. Other entries are enabled when their directory
     * exists; the external one only when it holds something besides an entry named template, e.g.
     * a listing of just template leaves it disabled, while template plus one file enables it.
     */
    private void initPreference(String dirKey, String dirPath) {
        Preference dirPreference = findPreference(dirKey);
        if (dirKey.equals("internal_cache")) {
            dirPreference.setOnPreferenceClickListener(this);
            return;
        }
        File directory = new File(dirPath);
        boolean exists = directory.exists();
        boolean isExistFile = false;
        if (dirKey.equals("external_cache")) {
            dirPreference.setSummary(getString(R.string.delete_external_cache_sub, new Object[] { getString(R.string.app_name) }));
            String[] list = directory.list();
            // list returns null when the path is missing or not a directory; both that and an
            // empty listing disable the entry.
            if (list == null || list.length == 0) {
                exists = false;
            } else {
                int len = list.length;
                for (int i = 0; i < len; i++) {
                    if (!list[i].equals("template")) {
                        isExistFile = true;
                    }
                }
                exists = isExistFile;
            }
        }
        if (exists) {
            dirPreference.setEnabled(true);
            dirPreference.setOnPreferenceClickListener(this);
            return;
        }
        dirPreference.setEnabled(false);
    }

    /**
     * The fragment is first looked up by its tag, the key, so a dialog retained across recreation
     * is reused rather than duplicated. Arguments are set only on a new fragment; if setArguments
     * throws, nothing is shown.
     */
    private void showConfirmDialog(String key, String path, Preference preference, String message) {
        FragmentManager manager = getFragmentManager();
        ConfirmDialog confirmDialog = (ConfirmDialog) manager.findFragmentByTag(key);
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putString("key", key);
            bundle.putString("path", path);
            bundle.putString("pref_key", preference.getKey());
            try {
                confirmDialog.setArguments(bundle);
            } catch (Exception e) {
                return;
            }
        }
        // Skips show when the found fragment is already added, so a second click cannot stack
        // another copy.
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(manager, key);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Bundle extras = getIntent().getExtras();
        int themeId;
        int iconId;
        if ((extras != null) && (extras.containsKey("theme")))
        {
            themeId = extras.getInt("theme");
            setTheme(themeId);
        }
        // If super.onCreate throws, a second attempt without the saved state is made only when
        // there was saved state; the activity then finishes in every failure case.
        try
        {
            super.onCreate(savedInstanceState);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (savedInstanceState != null)
            {
                try
                {
                    super.onCreate(null);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            finish();
            return;
        }
        setTitle(R.string.cache_management);
        addPreferencesFromResource(R.xml.pref_manage_cache);
        // The internal entry needs no path; the external entry uses the cache directory.
        initPreference("internal_cache", "");
        initPreference("external_cache", StorageFileUtils.getCacheDirPath());
        Preference templatePreference = findPreference("template_cache");

        // The template entry is removed whenever the screen exists, so normally only the two other
        // entries can be clicked.
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(templatePreference);
        }
        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            if ((extras != null) && (extras.containsKey("iconid")))
            {
                iconId = extras.getInt("iconid");
                getActionBar().setIcon(iconId);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int iId = item.getItemId();
        // Same id constant as in the about screen; on a match it becomes the result code and the
        // activity finishes.
        boolean finish = iId == 16908332;
        if (finish) {
            setResult(iId);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // elapsedRealtime keeps counting regardless of wall-clock changes. The time is stored even
        // for ignored clicks, so steady tapping keeps extending the quiet period: taps at 0, 300
        // and 600 ms accept only the first, since 600 - 500 is less than 300.
        long now = SystemClock.elapsedRealtime();
        // Ignore clicks that come within 500 ms of the previous one
        long previousClickTime = lastClickTime;
        lastClickTime = now;
        if (now - 500L < previousClickTime) {
            return true;
        }
        // While the editor process runs nothing is deleted and a toast explains why; any key other
        // than the two named ones is treated as the template entry.
        if (!ProcessUtils.isEditorProcessRunning(this)) {
            if (preference.getKey().equals("internal_cache")) {
                showConfirmDialog("internal_cache", "", preference, getString(R.string.delete_confirm_internal_cache, new Object[]{getString(R.string.app_name)}));
            } else if (preference.getKey().equals("external_cache")) {
                showConfirmDialog("external_cache", StorageFileUtils.getCacheDirPath(), preference, getString(R.string.confirm_deletion_des));
            } else {
                showConfirmDialog("template_cache", StorageFileUtils.getTemplateDirPath(), preference, getString(R.string.confirm_deletion_des));
            }
        } else {
            Toast.makeText(this, getString(R.string.msg_cache_delete_fail, new Object[]{getString(R.string.app_name)}), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
