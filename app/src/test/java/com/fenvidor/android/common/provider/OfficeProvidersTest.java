/*
 * Exercises the content providers from the application context through the ContentResolver, the
 * way other components reach them, rather than by calling provider objects directly. The recent
 * and favourite test shares one file under getFilesDir. The preference tests write through the
 * provider and read back both through it and through SharedPreferences directly. The copy test
 * inserts a row and then queries the returned row URI. The last two tests check wiring: a
 * locale-change receiver resolvable for this package, and a search result URI that leads the
 * activity to start a chooser around a VIEW intent for the file.
 */
package com.fenvidor.android.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.activity.SearchableResultActivity;
import com.fenvidor.android.common.receiver.ChangeLocaleReceiver;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The office providers answer through the content resolver, a search result opens its file, and the locale receiver is declared. */
@RunWith(RobolectricTestRunner.class)
public class OfficeProvidersTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Reads the row count and closes the cursor even if getCount throws, so callers can pass a
     * fresh query inline without try-with-resources.
     */
    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void recentAndFavouriteListsKeepTheirRows() throws Exception {
        File file = new File(context.getFilesDir(), "Plan.docx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are written so the file_size column can be checked against a known length
            // of 4.
            out.write(new byte[] {1, 2, 3, 4});
        }
        RecentFilesProvider.addToRecent(context, file.getPath());
        RecentFilesProvider.addToRecent(context, file.getPath());
        Uri recent = RecentFilesProvider.getRecentContentUri(context);
        try (Cursor cursor = context.getContentResolver().query(recent, null, "state=1", null, null)) {
            // the second open of the same file replaces its row
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Plan.docx", cursor.getString(cursor.getColumnIndexOrThrow("name")));
            assertEquals(file.getPath(), cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
            assertEquals(4, cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        }

        Uri favorite = RecentFilesProvider.getFavoriteContentUri(context);
        ContentValues values = new ContentValues();
        values.put("name", "Plan.docx");
        values.put("file_path", file.getPath());
        // The returned row URI names the new favourite, and delete is called on it below so that
        // only this one row is removed.
        Uri row = context.getContentResolver().insert(favorite, values);
        assertEquals(1, count(context.getContentResolver().query(favorite, null, "file_path=?", new String[] {file.getPath()}, null)));
        // delete returns the number of rows removed; 1 means the row URI addressed exactly the
        // inserted entry.
        assertEquals(1, context.getContentResolver().delete(row, null, null));
        assertEquals(0, count(context.getContentResolver().query(favorite, null, null, null, null)));
        // the favourite list is its own table: the recent row stays
        assertEquals(1, count(context.getContentResolver().query(recent, null, null, null, null)));
    }

    @Test
    public void sharedPreferencesGoThroughTheProvider() {
        // The value holds a slash and a space, and the read-back below must return it unchanged.
        SharedPreferencesContentsProvider.putString(context, "office", "last", "Documents/a b.docx");
        SharedPreferencesContentsProvider.putBoolean(context, "office", "flag", true);
        SharedPreferencesContentsProvider.putInt(context, "office", "count", 7);
        assertEquals("Documents/a b.docx", SharedPreferencesContentsProvider.getString(context, "office", "last", "none"));
        assertTrue(SharedPreferencesContentsProvider.getBoolean(context, "office", "flag", false));
        assertEquals(7, SharedPreferencesContentsProvider.getInt(context, "office", "count", 0));
        // A key that was never written must yield the caller's default, here false.
        assertFalse(SharedPreferencesContentsProvider.getBoolean(context, "office", "unset", false));
        // Reading the "office" file directly shows the provider writes to the real
        // SharedPreferences of that name.
        assertEquals("Documents/a b.docx",
                context.getSharedPreferences("office", Context.MODE_PRIVATE).getString("last", null));
    }

    @Test
    public void sharedPreferenceStringKeepsUriCharacters() {
        // # and ? delimit the fragment and query of a URI; the round trip checks that the value is
        // not cut at either.
        SharedPreferencesContentsProvider.putString(context, "office", "last", "Report #3?.docx");
        assertEquals("Report #3?.docx", SharedPreferencesContentsProvider.getString(context, "office", "last", "none"));
    }

    @Test
    public void sharedPreferenceStringWithEmptyDefault() {
        // The default must come back unchanged even when it is the empty string.
        assertEquals("", SharedPreferencesContentsProvider.getString(context, "office", "unset", ""));
    }

    @Test
    public void copyProviderStoresCopies() {
        ContentValues values = new ContentValues();
        values.put(CopyProvider$Copy.DATA, "slide-bytes");
        values.put(CopyProvider$Copy.MIME_TYPE, "application/vnd.tf.show");
        Uri row = context.getContentResolver().insert(CopyProvider.getContentUri(context), values);
        // Querying the single-row URI that insert returned, with the provider's read projection,
        // must find the inserted row.
        try (Cursor cursor = context.getContentResolver().query(row, CopyProvider.READ_COPY_PROJECTION, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("application/vnd.tf.show", cursor.getString(cursor.getColumnIndexOrThrow(CopyProvider$Copy.MIME_TYPE)));
        }
    }

    @Test
    public void localeReceiverIsDeclared() {
        // setPackage limits resolution to this app, so only receivers it declares are returned.
        Intent intent = new Intent(Intent.ACTION_LOCALE_CHANGED).setPackage(context.getPackageName());
        assertTrue(context.getPackageManager().queryBroadcastReceivers(intent, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(ChangeLocaleReceiver.class.getName())));
    }

    @Test
    public void searchResultOpensTheFileItNames() throws Exception {
        // The lookup below finds the file's row by matching its absolute path in _data, so it
        // depends on the provider listing the file created here.
        File pdf = Device.putPdf(Device.mount(context), "Documents", "Budget.pdf");
        long id;
        try (Cursor cursor = context.getContentResolver().query(SearchableFilesProvider.EXTERNAL_URI, new String[] {"_id"},
                "_data=?", new String[] {pdf.getAbsolutePath()}, null)) {
            assertTrue(cursor.moveToFirst());
            id = cursor.getLong(0);
        }
        // the device's app chooser
        ResolveInfo chooserApp = new ResolveInfo();
        chooserApp.activityInfo = new ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "com.android.internal.app.ChooserActivity";
        // Registering a resolver for ACTION_CHOOSER gives the Robolectric package manager a
        // handler for the chooser intent.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + context.getPackageName() + ".searchable/files/" + id));
        try (ActivityController<SearchableResultActivity> controller =
                     Robolectric.buildActivity(SearchableResultActivity.class, intent).setup()) {
            SearchableResultActivity activity = controller.get();
            // The started intent is read only once the activity has finished, so whatever it
            // starts before finishing is recorded.
            Device.idleUntil(activity::isFinishing);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real VIEW intent in EXTRA_INTENT, and that intent's data
            // must be a file URI for the same PDF.
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(pdf), view.getData());
        }
    }
}
