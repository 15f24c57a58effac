/*
 * Starts ShowNoteActivity with "title" and "note" extras and checks that the title becomes the
 * activity title and the note fills the content view. It then clicks OK and checks that the
 * activity finishes.
 */
package com.fenvidor.android.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The slide notes screen shows a slide's notes under its title; OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShowNoteActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheNoteAndClosesOnOk() {
        Intent intent = new Intent(context, ShowNoteActivity.class)
                .putExtra("title", "Slide 3").putExtra("note", "Mention the Q3 numbers");
        try (ActivityController<ShowNoteActivity> controller = Robolectric.buildActivity(ShowNoteActivity.class, intent).setup()) {
            ShowNoteActivity activity = controller.get();
            // Idles the main looper so that work posted during set-up has run before the views are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Slide 3", activity.getTitle().toString());
            assertEquals("Mention the Q3 numbers", ((TextView) activity.findViewById(R.id.show_note_content)).getText().toString());

            activity.findViewById(R.id.show_note_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // The test expects RESULT_CANCELED, the code an activity finishes with when no other
            // result has been set.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
