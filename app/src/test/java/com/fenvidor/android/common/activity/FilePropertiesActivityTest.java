/*
 * Writes a real file or folder under a plain caller activity's files directory, builds the intent
 * with IntentUtils.createFilePropertiesIntent and starts FilePropertiesActivity with it. Results
 * are read as preference summaries by key. The screen fills them after startup, so the tests poll
 * up to 400 times, sleeping 50 ms and draining the main looper each round, about 20 seconds in
 * all, before asserting. summary() keeps an unset summary as null, and waitForSummary stops
 * polling once it becomes non-null.
 */
package com.fenvidor.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.sysafen.pdf.nomanland.reader.tools.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The File properties screen that IntentUtils opens shows the name, type, folder, size and date of the real file. */
@RunWith(RobolectricTestRunner.class)
public class FilePropertiesActivityTest {

    @Test
    public void showsThePropertiesOfTheRealFile() throws Exception {
        // The caller is a bare Activity used only as a context for file paths and for building the
        // intent.
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File folder = new File(caller.get().getFilesDir(), "Docs");
            folder.mkdirs();
            File file = new File(folder, "notes.txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // "plain text notes" is 16 ASCII bytes: 5 + 1 + 4 + 1 + 5, which is the size
                // expected below.
                out.write("plain text notes".getBytes("UTF-8"));
            }
            Intent intent = IntentUtils.createFilePropertiesIntent(Uri.fromFile(file), file.getName(), caller.get());

            try (ActivityController<FilePropertiesActivity> controller = Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup()) {
                FilePropertiesActivity activity = controller.get();
                // Waits for the size summary before any assertion, since the summaries are filled
                // after setup() returns.
                waitForSummary(activity, "pref_size");
                assertEquals("Properties - notes.txt", activity.getTitle().toString());
                assertEquals("Document", summary(activity, "pref_filetype"));
                // Location is the parent folder's path, not the file's own path.
                assertEquals(folder.getPath(), summary(activity, "pref_location"));
                assertEquals(Formatter.formatFileSize(activity, 16), summary(activity, "pref_size"));
                // The expected text is built with the same DeviceUtils formatter from the file's
                // own timestamp, so the check holds under any locale or time zone.
                assertEquals(DeviceUtils.formatDateTime(activity, new Date(file.lastModified())), summary(activity, "pref_lastmodified"));
            }
        }
    }

    @Test
    public void fileOutsideTheMediaStoreKeepsItsUriWhenStarted() throws Exception {
        Device.mount(ApplicationProvider.getApplicationContext());
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File file = new File(caller.get().getFilesDir(), "plan.txt");
            // A file in the app's private files directory, where the media store does not list it.
            file.createNewFile();
            Intent intent = IntentUtils.createFilePropertiesIntent(Uri.fromFile(file), file.getName(), caller.get());
            // Request code 1; the shadow records the intent as started for a result, and its data
            // must still be the original file URI.
            IntentUtils.startActivityForResultSafely(caller.get(), intent, 1);
            assertEquals(Uri.fromFile(file), shadowOf(caller.get()).getNextStartedActivityForResult().intent.getData());
        }
    }

    @Test
    public void showsTheSizeOfAFolderOnceCounted() throws Exception {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File folder = new File(caller.get().getFilesDir(), "Reports");
            // The nested subfolder means the size must be counted recursively: 300 bytes at the
            // top plus 700 inside give 1000, while counting only the top level would give 300.
            new File(folder, "2024").mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, "a.txt"))) {
                out.write(new byte[300]);
            }
            try (FileOutputStream out = new FileOutputStream(new File(folder, "2024/b.txt"))) {
                out.write(new byte[700]);
            }
            Intent intent = IntentUtils.createFilePropertiesIntent(Uri.fromFile(folder), folder.getName(), caller.get());

            try (ActivityController<FilePropertiesActivity> controller = Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup()) {
                FilePropertiesActivity activity = controller.get();
                String size = Formatter.formatFileSize(activity, 1000);
                // Polls for the exact expected text rather than for any summary, so a summary set
                // earlier with another value does not end the wait.
                for (int i = 0; i < 400 && !size.equals(summary(activity, "pref_size")); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(size, summary(activity, "pref_size"));
            }
        }
    }

    @Test
    public void readsTheTitleAndAuthorsOfAnOpenXmlDocument() throws Exception {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File file = new File(caller.get().getFilesDir(), "plan.docx");
            // Builds a minimal Open XML package: a content types part, the root relationships part
            // and the core properties part holding the title, creator and last editor.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
                // The content types part gives docProps/core.xml its core-properties type through
                // an Override entry.
                put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Override PartName=\"/docProps/core.xml\" ContentType=\"application/vnd.openxmlformats-package.core-properties+xml\"/></Types>");
                // The root relationship of core-properties type targeting docProps/core.xml is how
                // a reader locates the core part.
                put(zip, "_rels/.rels", "<?xml version=\"1.0\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties\" Target=\"docProps/core.xml\"/></Relationships>");
                put(zip, "docProps/core.xml", "<?xml version=\"1.0\"?><cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
                        + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                        + "<dc:title>Launch plan</dc:title><dc:creator>Ada</dc:creator><cp:lastModifiedBy>Grace</cp:lastModifiedBy>"
                        + "<dcterms:modified xsi:type=\"dcterms:W3CDTF\">2024-05-01T10:00:00Z</dcterms:modified></cp:coreProperties>");
            }
            Intent intent = IntentUtils.createFilePropertiesIntent(Uri.fromFile(file), file.getName(), caller.get());

            try (ActivityController<FilePropertiesActivity> controller = Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup()) {
                FilePropertiesActivity activity = controller.get();
                // Waits on the author, one of the values read from inside the package, rather than
                // on the size.
                waitForSummary(activity, "pref_author");
                assertEquals("Launch plan", summary(activity, "pref_title"));
                assertEquals("Ada", summary(activity, "pref_author"));
                assertEquals("Grace", summary(activity, "pref_lastmodifiedby"));
                // The size is that of the zip file itself.
                assertEquals(Formatter.formatFileSize(activity, file.length()), summary(activity, "pref_size"));
            }
        }
    }

    @Test
    public void anOpenXmlDocumentWithBrokenXmlStillShowsItsFileProperties() throws Exception {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File file = new File(caller.get().getFilesDir(), "broken.docx");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
                // The content types part is cut off mid-tag; the test asserts only that the size
                // still appears when the package cannot be parsed.
                put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types");
            }
            Intent intent = IntentUtils.createFilePropertiesIntent(Uri.fromFile(file), file.getName(), caller.get());

            try (ActivityController<FilePropertiesActivity> controller = Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup()) {
                FilePropertiesActivity activity = controller.get();
                waitForSummary(activity, "pref_size");
                assertEquals(Formatter.formatFileSize(activity, file.length()), summary(activity, "pref_size"));
            }
        }
    }

    /**
     * Writes one UTF-8 entry and closes it, so the next putNextEntry starts a separate entry.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private static String summary(FilePropertiesActivity activity, String key) {
        CharSequence summary = activity.findPreference(key).getSummary();
        // Keeps an unset summary as null instead of "null", which waitForSummary relies on.
        return summary == null ? null : summary.toString();
    }

    /** The properties are read on the screen's loader thread and posted to the main thread. */
    private static void waitForSummary(FilePropertiesActivity activity, String key) throws InterruptedException {
        // Returns quietly when the 400 rounds run out; the caller's next assertion then reports
        // the failure.
        for (int i = 0; i < 400 && summary(activity, key) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
