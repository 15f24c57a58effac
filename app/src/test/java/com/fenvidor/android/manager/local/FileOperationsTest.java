/*
 * Robolectric tests for the storage screen's file actions: new folder, rename, copy, move and
 * delete, along with the action bar and its "…" popup. Tests pick a row with select, which first
 * lets settle run the main looper for a while so late list updates arrive before the row index is
 * taken. Dialog input goes through type, and the OK button's enabled state shows whether a name is
 * accepted. Copy and move results are handed straight to the fragment's onActivityResult with a
 * "selected_dir" extra instead of coming back from the folder chooser screen.
 */
package com.fenvidor.android.manager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.manager.ManagerTestState;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * New folder, rename, copy, move and delete from the storage list, with their dialogs; names
 * that are empty or already taken are refused, and so is a move into the files' own folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void forgetState() throws Exception {
        ManagerTestState.reset();
    }

    /**
     * Settles first, then takes the row index from the freshly waited-for list, so the long press
     * lands on the named file even if an earlier operation changed the rows.
     */
    private static void select(LocalFragment fragment, File folder, String name) throws InterruptedException {
        settle();
        List<String> names = LocalActivityTest.waitForList(fragment, folder);
        // Selection is entered through the long-click listener with a null view.
        fragment.listView.getOnItemLongClickListener().onItemLongClick(fragment.listView, null, names.indexOf(name), 0);
        ManagerTestState.pause();
    }

    /** Lets the storage watcher's late news of the last operation reach the list. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of idling the main looper and sleeping 100 ms, about 1.5 seconds in all,
        // give work from other threads time to post to the main looper and be run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        ManagerTestState.pause();
    }

    /** The text dialog the button opened, with the name typed in; returns its OK button. */
    private static Button type(String name) {
        // Idling lets the dialog opened by the last click show, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_text)).setText(name);
        // The positive button is returned so callers can check whether the name was accepted
        // (enabled) or refused (disabled).
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void newFolderIsTappedInTheActionBar() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            LocalActivityTest.waitForList(fragment, docs);
            shadowOf(Looper.getMainLooper()).idle();
            // a finger on the bar's New folder opens the folder name dialog
            View button = fragment.newFolderButton;
            // The touch point is the button's centre in window coordinates, so sending the events
            // to the decor view reaches the button by the normal hit test instead of a direct
            // performClick.
            int[] at = new int[2];
            button.getLocationInWindow(at);
            float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
            View window = controller.get().getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            ManagerTestState.pause();
            // The down event and an up event 50 ms later at the same point form a tap.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // An OK button that is enabled with "New" typed shows that the name dialog opened from
            // the touch.
            assertTrue(type("New").isEnabled());
        } finally {
            controller.close();
        }
    }

    @Test
    public void theActionBarsMoreButtonOffersOnlyWhatStorageDoes() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            select(fragment, docs, "a.pdf");
            DeviceDocuments.tap(controller.get().findViewById(R.id.file_menu_more));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ViewGroup offered = (ViewGroup) popup.getContentView();
            // Every visible entry in the popup should be able to act; those with no click listener
            // are collected, and the list must end up empty.
            List<CharSequence> idle = new ArrayList<>();
            for (int i = 0; i < offered.getChildCount(); i++) {
                View label = offered.getChildAt(i);
                // Only visible labels count, so entries hidden for this storage are not reported.
                if (label.getVisibility() == View.VISIBLE && !label.hasOnClickListeners()) {
                    idle.add(((TextView) label).getText());
                }
            }
            assertEquals("labels in the popup that do nothing", List.of(), idle);
        } finally {
            controller.close();
        }
    }

    /**
     * Native graphics mode gives buttons a real text layout, so line counts and ellipsis counts
     * mean something here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theActionBarsLabelsReadWholeOnAPhone() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            LocalActivityTest.waitForList(fragment, docs);
            shadowOf(Looper.getMainLooper()).idle();
            View bar = controller.get().findViewById(com.fenvidor.android.manager.viewer.R.id.file_action_menubar);
            List<CharSequence> cut = new ArrayList<>();
            // The bar is checked with no file selected, then again below with one selected,
            // because the shown buttons differ.
            readWhole(bar, cut);
            // a file selected: its actions in the bar and the rest behind "…"
            select(fragment, docs, "a.pdf");
            readWhole(bar, cut);
            DeviceDocuments.tap(controller.get().findViewById(R.id.file_menu_more));
            // The "…" popup's labels are checked too, and all cut labels from the three passes are
            // gathered in one list.
            readWhole(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), cut);
            assertEquals("labels that wrap or are cut", List.of(), cut);
        } finally {
            controller.close();
        }
    }

    /** Delete touched in the "…" popup closes it; after No one touch on "…" opens it again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deleteTouchedInThePopupClosesIt() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            select(fragment, docs, "a.pdf");
            View more = controller.get().findViewById(R.id.file_menu_more);
            Device.touch(more);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The Delete button sits in the popup's content view, which shows that Delete is
            // offered through "…" on a phone.
            assertEquals("Delete in the popup", popup.getContentView(), fragment.deleteButton.getParent());
            Device.touch(fragment.deleteButton);
            // Delete opens a confirm dialog; touching No cancels it.
            Device.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
            assertFalse("popup after Delete and No", popup.isShowing());
            Device.touch(more);
            // One touch is enough to reopen the popup after it closed by itself.
            assertTrue("popup after one touch on …", popup.isShowing());
        } finally {
            controller.close();
        }
    }

    /** Two files selected (a long press, then a tap): Rename leaves the bar. */
    @Test
    public void renameLeavesTheBarWhenASecondFileIsTapped() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        Device.putPdf(root, "Docs", "b.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            select(fragment, docs, "a.pdf");
            // With one file selected, Rename is shown.
            assertTrue(fragment.renameButton.isShown());
            List<String> names = LocalActivityTest.waitForList(fragment, docs);
            // A plain tap on a second row adds it to the selection, since selection mode is
            // already on.
            fragment.listView.performItemClick(null, names.indexOf("b.pdf"), 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("Rename with two files selected", !fragment.renameButton.isShown());
        } finally {
            controller.close();
        }
    }

    /** Adds the shown labels under the view whose text takes more than one line or is cut. */
    private static void readWhole(View view, List<CharSequence> cut) {
        // Hidden views and everything under them are skipped, so labels not on screen are not
        // reported.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Button) {
            Layout text = ((Button) view).getLayout();
            // A missing layout counts as cut, as does text over more than one line or text with an
            // ellipsis on its first line.
            if (text == null || text.getLineCount() != 1 || text.getEllipsisCount(0) > 0) {
                cut.add(((Button) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                readWhole(((ViewGroup) view).getChildAt(i), cut);
            }
        }
    }

    @Test
    public void newFolderAndRenameRefuseEmptyAndTakenNames() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        // The existing folder "Old" and the file b.pdf are the names the dialogs must refuse.
        new File(docs, "Old").mkdirs();
        Device.putPdf(root, "Docs", "a.pdf");
        Device.putPdf(root, "Docs", "b.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            LocalActivityTest.waitForList(fragment, docs);

            ManagerTestState.pause();
            fragment.newFolderButton.performClick();
            // "old" differs from "Old" only in case but is still refused, with the folder-exists
            // toast, so the check ignores case.
            assertFalse(type("old").isEnabled());
            assertEquals(context.getString(R.string.msg_exist_folder_name), ShadowToast.getTextOfLatestToast());
            assertFalse(type("").isEnabled());
            Button ok = type("New");
            assertTrue(ok.isEnabled());
            ok.performClick();
            // The folder is made on the disk first; then the list must show it.
            Device.idleUntil(() -> new File(docs, "New").isDirectory());
            assertTrue(LocalActivityTest.waitForList(fragment, docs).contains("New"));

            select(fragment, docs, "a.pdf");
            fragment.renameButton.performClick();
            // "B.pdf" clashes with b.pdf only when case is ignored, and it is refused with the
            // file-exists toast.
            assertFalse(type("B.pdf").isEnabled());
            assertEquals(context.getString(R.string.msg_exist_file_name), ShadowToast.getTextOfLatestToast());
            ok = type("c.pdf");
            assertTrue(ok.isEnabled());
            ok.performClick();
            Device.idleUntil(() -> new File(docs, "c.pdf").exists());
            // The rename moves the file: the old name is gone and the new one is listed.
            assertFalse(new File(docs, "a.pdf").exists());
            assertTrue(LocalActivityTest.waitForList(fragment, docs).contains("c.pdf"));
        } finally {
            controller.close();
        }
    }

    /** A name typed key by key into the rename field, as a keyboard types it, keeps its dots, the first one too (dots alone are on the way to a name); a "/" is refused. */
    @Test
    public void renameKeepsADotTypedKeyByKey() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        Device.putPdf(root, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            select(fragment, docs, "a.pdf");
            fragment.renameButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditText field = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.enter_text);
            // An input connection from the field is used as a keyboard would use it, so each
            // character passes through the field's input handling.
            InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
            // Select-all first, so the typed text replaces the old name instead of adding to it.
            keyboard.performContextMenuAction(android.R.id.selectAll);
            // Committed one key at a time: a lone "." is let through as the start of a name, and
            // the "/" is dropped.
            for (char key : ".harbour/.ledger".toCharArray()) {
                keyboard.commitText(String.valueOf(key), 1);
            }
            // The "/" is gone while both dots stay, giving ".harbour.ledger".
            assertEquals(".harbour.ledger", field.getText().toString());
        } finally {
            controller.close();
        }
    }

    @Test
    public void copyMoveAndDeleteWithProgress() throws Exception {
        File root = Device.mount(context);
        File docs = new File(root, "Docs");
        File target = new File(root, "Target");
        target.mkdirs();
        Device.putPdf(root, "Docs", "a.pdf");
        Device.putPdf(root, "Docs", "b.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, docs);
        try {
            LocalActivity activity = controller.get();
            LocalFragment fragment = LocalActivityTest.fragment(activity);

            // copy: the folder chooser is asked for the target, then the copy runs with its progress dialog
            select(fragment, docs, "a.pdf");
            fragment.copyButton.performClick();
            // Copy first starts the folder chooser screen, which is checked by its class name.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChooseDirectoryActivity.class.getName(), chooser.getComponent().getClassName());
            fragment.onActivityResult(114, Activity.RESULT_OK, new Intent().putExtra("selected_dir", target.getPath()));
            // The wait also needs the adapter to stop being checkable, which shows the copy has
            // ended selection mode.
            Device.idleUntil(() -> new File(target, "a.pdf").exists() && !fragment.adapter.checkable);
            // Copying leaves the source in place.
            assertTrue(new File(docs, "a.pdf").exists());
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));

            // move into the files' own folder is refused
            select(fragment, docs, "a.pdf");
            fragment.moveButton.performClick();
            // Picking the files' own folder for the move is refused with the same-directory toast,
            // and the file stays where it was.
            fragment.onActivityResult(115, Activity.RESULT_OK, new Intent().putExtra("selected_dir", docs.getPath()));
            assertEquals(context.getString(com.fenvidor.android.manager.viewer.R.string.msg_same_directory), ShadowToast.getTextOfLatestToast());
            assertTrue(new File(docs, "a.pdf").exists());

            // move beside the copy: the name is taken there, so the moved file gets a free one
            fragment.onActivityResult(115, Activity.RESULT_OK, new Intent().putExtra("selected_dir", target.getPath()));
            Device.idleUntil(() -> !new File(docs, "a.pdf").exists());
            // target already holds the copied a.pdf, so the moved file is given the free name "a
            // (1).pdf".
            assertTrue(new File(target, "a (1).pdf").exists());
            assertEquals(List.of("..", "b.pdf"), LocalActivityTest.waitForList(fragment, docs));

            // delete asks first
            select(fragment, docs, "b.pdf");
            fragment.deleteButton.performClick();
            ManagerTestState.pause();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Device.idleUntil(() -> !new File(docs, "b.pdf").exists());
            // String.valueOf turns a missing toast into "null" so the comparison does not throw
            // while the delete is still running.
            Device.idleUntil(() -> context.getString(R.string.msg_delete_completed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals(List.of(".."), LocalActivityTest.waitForList(fragment, docs));
        } finally {
            controller.close();
        }
    }

    /**
     * Work/Docs2's path string begins with Work/Docs's path but is not inside it, so the move must
     * go ahead instead of being refused as a move into itself.
     */
    @Test
    public void aFolderMovesIntoASiblingWhoseNameBeginsWithItsOwn() throws Exception {
        File root = Device.mount(context);
        File work = new File(root, "Work");
        File docs2 = new File(work, "Docs2");
        docs2.mkdirs();
        Device.putPdf(work, "Docs", "a.pdf");
        ActivityController<LocalActivity> controller = LocalActivityTest.open(context, work);
        try {
            LocalFragment fragment = LocalActivityTest.fragment(controller.get());
            select(fragment, work, "Docs");
            fragment.moveButton.performClick();
            fragment.onActivityResult(115, Activity.RESULT_OK, new Intent().putExtra("selected_dir", docs2.getPath()));
            // The folder arrives whole, with its file inside, and nothing is left at the old
            // place.
            Device.idleUntil(() -> new File(docs2, "Docs/a.pdf").exists());
            assertTrue(new File(docs2, "Docs/a.pdf").exists());
            assertFalse(new File(work, "Docs").exists());
        } finally {
            controller.close();
        }
    }

    /**
     * Runs the manager directly, with no screen, to check that a favourite under a renamed folder
     * follows it.
     */
    @Test
    public void renamingAFolderKeepsTheFavoritesInsideIt() throws Exception {
        File root = Device.mount(context);
        File file = Device.putPdf(root, "Docs", "a.pdf");
        FavoriteUtils.addFavorite(context, new LocalFile(file.getPath()));
        new LocalFileManager(context).renameFile(new LocalFile(new File(root, "Docs").getPath()), "Papers");
        // The favourite now answers at Papers/a.pdf, the file's path after the rename.
        assertTrue(FavoriteUtils.isFavorite(context, new LocalFile(new File(root, "Papers/a.pdf").getPath())));
    }
}
