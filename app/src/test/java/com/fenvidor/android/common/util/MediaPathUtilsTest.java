/*
 * Covers two storage helpers under Robolectric: resolving a Downloads documents-provider URI to a
 * filesystem path, and copying a directory tree. The first test registers a provider in the shadow
 * package manager so the URI's authority resolves before the lookup. The second builds a nested
 * tree in temporary directories and reads the copied file back.
 */
package com.fenvidor.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.provider.DocumentsContract;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A document picked in the Downloads provider resolves to a path or null. */
@RunWith(RobolectricTestRunner.class)
public class MediaPathUtilsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void downloadsDocumentWithPrefixedIdGivesNoPath() {
        // the phone's Downloads documents provider, as newer Android declares it
        ProviderInfo info = new ProviderInfo();
        info.packageName = context.getPackageName();
        info.name = "DownloadStorageProvider";
        info.authority = "com.android.providers.downloads.documents";
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        // The PROVIDER_INTERFACE intent filter is what lets DocumentsContract recognise the
        // authority as a documents provider.
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        // The document id msf:12 is not a plain number, and the expected result for it is null
        // rather than a path.
        assertNull(MediaPathUtils.getPathFromUri(context, DocumentsContract.buildDocumentUri(info.authority, "msf:12")));
    }

    @Test
    public void copyingAFolderAlsoCopiesTheFoldersInsideIt() throws Exception {
        File src = Files.createTempDirectory("src").toFile();
        new File(src, "pictures").mkdir();
        Files.write(new File(src, "pictures/a.txt").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // dest itself does not exist yet; only its temporary parent does, so the copy has to
        // create it.
        File dest = new File(Files.createTempDirectory("dest").toFile(), "copy");

        StorageFileUtils.copyRecursively(src, dest);

        // Reading a.txt under dest/pictures shows that both the nested folder and its file were
        // copied.
        assertEquals("abc", new String(Files.readAllBytes(new File(dest, "pictures/a.txt").toPath()), StandardCharsets.UTF_8));
    }
}
