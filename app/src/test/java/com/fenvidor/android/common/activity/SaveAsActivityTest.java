/*
 * Starts SaveAsActivity with an intent built by IntentUtils, types into the name field and clicks
 * OK. The screen answers through its result intent, read from the shadow: the chosen path in
 * "selected_dir", an "overwrited_file" flag and the picked format id. Before each OK click the
 * main looper is idled for one second of simulated time, so delayed work posted after the name
 * changes runs first.
 */
package com.fenvidor.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvidor.android.common.dialog.SaveAsRadioItem;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The Save as screen that IntentUtils opens returns the path under the name and format chosen; an empty name is refused and an existing one asks first. */
@RunWith(RobolectricTestRunner.class)
public class SaveAsActivityTest {

    @Test
    public void returnsThePathUnderTheNameTyped() throws IOException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File folder = new File(caller.get().getFilesDir(), "Docs");
            folder.mkdirs();
            File source = new File(folder, "report.docx");
            try (FileOutputStream out = new FileOutputStream(source)) {
                out.write("PK".getBytes());
            }
            // The existing file is lower-case while the name typed later is "Taken", so the
            // overwrite question must appear even though the case differs.
            new File(folder, "taken.docx").createNewFile();
            Intent intent = IntentUtils.createSaveAsIntentDefault(source.getPath(), "docx", caller.get(), 0);

            try (ActivityController<SaveAsActivity> controller = Robolectric.buildActivity(SaveAsActivity.class, intent).setup()) {
                SaveAsActivity activity = controller.get();
                EditText name = activity.findViewById(R.id.file_name_enter_text);
                // The name field starts with the source name without its extension.
                assertEquals("report", name.getText().toString());

                // A name of only spaces counts as empty, so OK is disabled.
                name.setText("  ");
                assertFalse(activity.findViewById(R.id.btn_save_as_ok).isEnabled());

                name.setText("Taken");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                activity.findViewById(R.id.btn_save_as_ok).performClick();
                AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertTrue(ask.isShowing());
                assertFalse(activity.isFinishing());
                // The negative answer keeps the screen open, so another name can be tried.
                ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

                name.setText("copy");
                assertTrue(activity.findViewById(R.id.btn_save_as_ok).isEnabled());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                activity.findViewById(R.id.btn_save_as_ok).performClick();
                assertTrue(activity.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                Intent result = shadowOf(activity).getResultIntent();
                // The path is the source folder plus the typed name plus the extension; the flag
                // is false because copy.docx did not exist, and its true default makes the extra's
                // presence part of the check.
                assertEquals(new File(folder, "copy.docx").getPath(), result.getStringExtra("selected_dir"));
                assertFalse(result.getBooleanExtra("overwrited_file", true));
            }
        }
    }

    @Test
    public void returnsTheFormatPicked() throws IOException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            File source = new File(caller.get().getFilesDir(), "letter.docx");
            source.createNewFile();
            // Each item holds a numeric id, a label string resource and an extension; the ids
            // double as the radio buttons' view ids, as the findViewById(182) below shows.
            SaveAsRadioItem[] formats = {new SaveAsRadioItem(151, android.R.string.copy, ".doc"), new SaveAsRadioItem(182, android.R.string.paste, ".txt")};
            // 151 is the format selected at start, so its extension is shown first.
            Intent intent = IntentUtils.createSaveAsIntent(caller.get(), source.getPath(), 151, formats, 2);

            try (ActivityController<SaveAsActivity> controller = Robolectric.buildActivity(SaveAsActivity.class, intent).setup()) {
                SaveAsActivity activity = controller.get();
                assertEquals(".doc", ((TextView) activity.findViewById(R.id.manager_file_extension)).getText().toString());
                ((RadioButton) activity.findViewById(182)).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                activity.findViewById(R.id.btn_save_as_ok).performClick();
                Intent result = shadowOf(activity).getResultIntent();
                // Picking item 182 swaps the extension: letter.docx becomes letter.txt in the same
                // folder.
                assertEquals(new File(source.getParentFile(), "letter.txt").getPath(), result.getStringExtra("selected_dir"));
                assertEquals(182, result.getIntExtra("selected_radio_item_id", 0));
            }
        }
    }
}
