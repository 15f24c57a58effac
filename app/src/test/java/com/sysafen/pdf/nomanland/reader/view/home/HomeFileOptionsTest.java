/*
 * Checks each action of the file options sheet, opened from a row in the home list's first tab.
 * Setup writes a 9-byte PDF and a 300-byte docx into Documents, launches the main activity and
 * waits until the PDF's row shows. chooseOption taps a row's more button and then an option in the
 * sheet. shown searches the whole fragment tree, nested child managers included, for a fragment of
 * the wanted type that has a view. Tests then drive the screen the option opened and check the
 * files on disk, the reloaded list, toasts, the clipboard and pinned shortcuts.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.sysafen.pdf.nomanland.reader.MainAct;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.databinding.DialogConfirmDeleteBinding;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentPasswordBinding;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentShareBinding;
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment;
import com.sysafen.pdf.nomanland.reader.view.dialog.AboutDialog;
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDeleteDialog;
import com.sysafen.pdf.nomanland.reader.view.dialog.FileOptionDialog;
import com.sysafen.pdf.nomanland.reader.view.dialog.RenameDialog;
import com.sysafen.pdf.nomanland.reader.view.password.PasswordFragment;
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin;
import com.sysafen.pdf.nomanland.reader.view.splash.SplashShortcutActivity;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The file options sheet of the home list: rename, delete, share, details and a pinned shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFileOptionsTest {

    /**
     * Closes every activity launched during the test, so the next test starts with none of them
     * alive.
     */
    @After
    public void closeScreens() {
        DeviceDocuments.closeScreens();
    }
    private File report;
    private File letter;
    private MainAct main;
    private HomeFragment home;

    @Before
    public void device() throws Exception {
        DeviceDocuments.prepareStorage();
        report = DeviceDocuments.addDocument("report.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        letter = DeviceDocuments.addDocument("letter.docx", new byte[300]);
        main = DeviceDocuments.launch(MainAct.class, null);
        home = main.getHomeFragment();
        // The wait targets the report's row in the first tab's list, which the helpers look up as
        // the fragment tagged "f0".
        DeviceDocuments.idleUntil(() -> HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), report.getName()) != null);
    }

    /** Taps the "more" button of the file's row and then the option of the sheet that opens. */
    private void chooseOption(File file, int optionId) throws InterruptedException {
        // The file's row must already be laid out; if it is not, row is null and looking up its
        // button throws.
        View row = HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), file.getName());
        DeviceDocuments.tap(row.findViewById(R.id.itemHomeDetail_btnMoreAction));
        FileOptionDialog sheet = shown(FileOptionDialog.class);
        assertNotNull("the file options sheet did not open", sheet);
        DeviceDocuments.tap(sheet.getView().findViewById(optionId));
        // idleUntil(() -> true) runs one 100 ms step of the main looper and returns at once,
        // giving the option's handler time to run before the caller looks at its result.
        DeviceDocuments.idleUntil(() -> true);
    }

    /**
     * The unchecked cast holds because find only returns fragments for which type.isInstance is
     * true. If the wait runs out, the result is null.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        DeviceDocuments.idleUntil(() -> (found[0] = find(main.getSupportFragmentManager().getFragments(), type)) != null);
        return (T) found[0];
    }

    /**
     * Searches depth-first through the fragments and each one's child fragments. A match must have
     * a view, so a fragment of the right type without a view is passed over while its children are
     * still searched.
     */
    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void renameGivesTheFileTheNewNameAndKeepsItsType() throws Exception {
        chooseOption(report, R.id.dialogFileOption_rename);
        RenameDialog rename = shown(RenameDialog.class);
        // The name field sits inside a TextInputLayout. It opens on the base name without the
        // extension, so "report.pdf" shows "report".
        EditText field = ((com.google.android.material.textfield.TextInputLayout)
                rename.getView().findViewById(R.id.dialogRename_edt)).getEditText();
        assertEquals("report", field.getText().toString());
        // the user taps the field and the keyboard puts the new name over the old one, which shows whole in the field
        Device.touch(field);
        // An input connection commits text the way a keyboard does. setSelection(0, length)
        // selects all of "report", so commitText replaces it with "annual".
        android.view.inputmethod.InputConnection keyboard = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keyboard.setSelection(0, field.length());
        keyboard.commitText("annual", 1);
        assertTrue("the field is narrower than the name", field.getWidth() > field.getPaint().measureText("annual"));
        // a touch on the dialog's head (it reads "Rename"), off the field, is where the keyboard is put away; the name stays
        Device.touch(rename.getView().findViewById(R.id.dialogRename_container));
        assertEquals("annual", field.getText().toString());
        Device.touch(rename.getView().findViewById(R.id.dialogRename_rename));
        // The extension is kept on rename: "annual" becomes annual.pdf in the same folder, and
        // report.pdf must be gone.
        File renamed = new File(report.getParentFile(), "annual.pdf");
        DeviceDocuments.idleUntil(renamed::exists);
        assertTrue(renamed.exists());
        assertFalse(report.exists());
        // the list reloads with the new name
        DeviceDocuments.idleUntil(() -> HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), "annual.pdf") != null);
        assertNotNull(HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), "annual.pdf"));
        // The old name must have left the reloaded list.
        assertEquals(null, HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), report.getName()));
    }

    @Test
    public void aNameAlreadyTakenInTheFolderIgnoringCaseLeavesTheFileAsItWas() throws Exception {
        // annual.pdf already exists, so typing "ANNUAL" names a file that is taken when case is
        // ignored. The test waits only for the dialog to close, then checks that both files are
        // unchanged and no ANNUAL.pdf was created.
        File taken = DeviceDocuments.addDocument("annual.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        chooseOption(report, R.id.dialogFileOption_rename);
        RenameDialog rename = shown(RenameDialog.class);
        EditText field = ((com.google.android.material.textfield.TextInputLayout)
                rename.getView().findViewById(R.id.dialogRename_edt)).getEditText();
        field.setText("ANNUAL");
        DeviceDocuments.tap(rename.getView().findViewById(R.id.dialogRename_rename));
        DeviceDocuments.idleUntil(() -> find(main.getSupportFragmentManager().getFragments(), RenameDialog.class) == null);
        assertTrue(report.exists());
        assertTrue(taken.exists());
        assertFalse(new File(report.getParentFile(), "ANNUAL.pdf").exists());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheFileFromTheDeviceAndTheList() throws Exception {
        // The docx is deleted; DataBindingUtil.getBinding returns the binding the confirm dialog's
        // view was inflated with, which gives access to its delete button.
        chooseOption(letter, R.id.dialogFileOption_delete);
        ConfirmDeleteDialog confirm = shown(ConfirmDeleteDialog.class);
        DialogConfirmDeleteBinding binding = DataBindingUtil.getBinding(confirm.getView());
        DeviceDocuments.tap(binding.dialogConfirmDeleteDelete);
        // The wait needs both the file gone from disk and its row gone from the list. The report's
        // row must remain, so the list was reloaded rather than emptied.
        DeviceDocuments.idleUntil(() -> !letter.exists()
                && HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), letter.getName()) == null);
        assertFalse(letter.exists());
        assertEquals(null, HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), letter.getName()));
        assertNotNull(HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), report.getName()));
    }

    @Test
    public void aDeleteThatFailedIsNotReportedAsDone() throws Exception {
        // Builds the home's value handler with the argument 7 and hands it a false result
        // directly, without going through the UI. The latest toast must then be the app's
        // unknown_error string.
        new HomeFragmentValueHandler(home, 7).invoke(new AsyncTaskResultKotlin<Boolean>(false));
        assertEquals(main.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheFileNamePathAndSize() throws Exception {
        chooseOption(report, R.id.dialogFileOption_fileDetail);
        AboutDialog about = shown(AboutDialog.class);
        // The details show the bare file name and its full path.
        assertEquals(report.getName(), ((TextView) about.getView().findViewById(R.id.dialogAbout_tvDetailFile)).getText().toString());
        assertEquals(report.getPath(), ((TextView) about.getView().findViewById(R.id.dialogAbout_tvDetailPath)).getText().toString());
        // the size in units and in bytes: the byte count's plural word follows the number that the caller puts before it
        TextView size = about.getView().findViewById(R.id.dialogAbout_tvDetailSize);
        // The size text is filled in later, so the test waits for it. 9 is the byte length of
        // "%PDF-1.4\n" (eight characters plus the newline). The expected text is the unit form
        // from formatFileSize followed by " (9 bytes)".
        DeviceDocuments.idleUntil(() -> size.getText().length() > 0);
        assertEquals(Formatter.formatFileSize(main, 9) + " (9 bytes)", size.getText().toString());
        assertEquals("Location", ((TextView) about.getView().findViewById(R.id.dialogAbout_tvPath)).getText().toString());
        // a touch on the path, where it lies in the dialog, copies it
        Device.touch(about.getView().findViewById(R.id.dialogAbout_containerPath));
        // The clipboard's first item must hold the path, and a toast confirms the copy.
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(report.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy file success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheShareScreenForTheFile() throws Exception {
        chooseOption(report, R.id.dialogFileOption_share);
        ShareFileFragment share = shown(ShareFileFragment.class);
        assertNotNull("the share screen did not open", share);
        // The share fragment receives the file through its "path" argument, which must equal the
        // file's full path.
        assertEquals(report.getPath(), share.requireArguments().getString("path"));
        // its Home leads back to the home
        Device.touch(((FragmentShareBinding) share.getMBinding()).ivHome);
        DeviceDocuments.idleUntil(() -> find(main.getSupportFragmentManager().getFragments(), ShareFileFragment.class) == null);
        assertEquals(null, find(main.getSupportFragmentManager().getFragments(), ShareFileFragment.class));
    }

    @Test
    public void theShareScreensBackLeadsBackToTheHome() throws Exception {
        chooseOption(report, R.id.dialogFileOption_share);
        ShareFileFragment share = shown(ShareFileFragment.class);
        assertNotNull("the share screen did not open", share);
        // ivBack, like ivHome, must remove the share fragment from the fragment tree.
        Device.touch(((FragmentShareBinding) share.getMBinding()).ivBack);
        DeviceDocuments.idleUntil(() -> find(main.getSupportFragmentManager().getFragments(), ShareFileFragment.class) == null);
        assertEquals(null, find(main.getSupportFragmentManager().getFragments(), ShareFileFragment.class));
    }

    @Test
    public void passwordOpensThePasswordScreenForTheFile() throws Exception {
        chooseOption(report, R.id.dialogFileOption_password);
        PasswordFragment password = shown(PasswordFragment.class);
        assertNotNull("the password screen did not open", password);
        // The password screen receives a FileDocDto parcelable under "file", and its path must be
        // the report's.
        assertEquals(report.getPath(), ((FileDocDto) password.requireArguments().getParcelable("file")).getPath());
        // a file with no password yet asks for no old one; the button says what it does
        FragmentPasswordBinding form = password.getMBinding();
        // The old-password row hides asynchronously, so the test waits for GONE; edPass0 lies
        // inside it and so is not shown.
        DeviceDocuments.idleUntil(() -> form.lnOldPassword.getVisibility() == View.GONE);
        assertFalse(form.edPass0.isShown());
        assertEquals("Set password", form.tvSetPass.getText().toString());
        // the header's back leaves it for the home
        Device.touch(password.getHeaderView().getBinding().imgHeaderBack);
        DeviceDocuments.idleUntil(() -> find(main.getSupportFragmentManager().getFragments(), PasswordFragment.class) == null);
        assertEquals("the password screen did not close", null,
                find(main.getSupportFragmentManager().getFragments(), PasswordFragment.class));
    }

    @Test
    public void settingAPasswordWritesAProtectedCopyThatTheHomeListShows() throws Exception {
        // Device.putPdf gets the storage root, the folder name and the report's name, so what it
        // writes lands at the report's own path before the password is set.
        Device.putPdf(report.getParentFile().getParentFile(), "Documents", report.getName());
        chooseOption(report, R.id.dialogFileOption_password);
        FragmentPasswordBinding form = shown(PasswordFragment.class).getMBinding();
        // Both fields must match. The protected copy is expected next to the original, with
        // "_protected" added before the extension: report.pdf becomes report_protected.pdf.
        form.edPass1.setText("secret123");
        form.edPass2.setText("secret123");
        DeviceDocuments.tap(form.tvSetPass);
        File protectedCopy = new File(report.getParentFile(), "report_protected.pdf");
        // The wait needs both the copy's row in the home list and the password screen closed.
        DeviceDocuments.idleUntil(() -> HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), protectedCopy.getName()) != null
                && find(main.getSupportFragmentManager().getFragments(), PasswordFragment.class) == null);
        assertTrue(protectedCopy.exists());
        assertNotNull("the home list did not show the protected copy",
                HomeOpenFileTest.row(HomeFileTabsTest.tabList(home, 0), protectedCopy.getName()));
        assertEquals("the password screen did not close", null,
                find(main.getSupportFragmentManager().getFragments(), PasswordFragment.class));
    }

    @Test
    public void aPinnedShortcutOpensTheFileThroughTheShortcutSplash() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Exactly one shortcut must be pinned. Its intent targets SplashShortcutActivity and
        // carries the file path in SHORTCUT_DATA as Base64 of the UTF-8 bytes; decoding it must
        // give the path back.
        chooseOption(report, R.id.dialogFileOption_shortcut);
        List<android.content.pm.ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(SplashShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(report.getPath(), new String(Base64.decode(shortcut.getStringExtra("SHORTCUT_DATA"), Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
