/*
 * Runs the text-to-speech activity under Robolectric against a fake speech engine that is
 * registered to answer the voice-data check. Each test clicks play and answers the started check
 * activity with a pass or a fail result. It then inspects the TextToSpeech the activity created
 * (read through getTts), the speaking flag, the buttons' enabled state, or the dialog that was
 * shown.
 */
package com.fenvidor.android.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.test.core.app.ApplicationProvider;

import com.sysafen.pdf.nomanland.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The text-to-speech screen checks the voice data, then speaks the text it is given. */
@RunWith(RobolectricTestRunner.class)
public class TtsActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void installVoiceEngine() {
        // the device's speech engine answers the voice data check
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new ActivityInfo();
        engine.activityInfo.packageName = "com.example.tts";
        engine.activityInfo.name = "com.example.tts.CheckVoiceData";
        // Registers one activity for ACTION_CHECK_TTS_DATA, so the package manager resolves the
        // check intent the activity starts for a result.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), engine);
    }

    private static Intent speak(Context context, String text) {
        // Launch intent with the text to speak plus language and country extras, en and GB here.
        return new Intent(context, TtsActivity.class).putExtra("text", text).putExtra("language", "en").putExtra("country", "GB");
    }

    @Test
    public void speaksTheTextAfterTheVoiceCheck() {
        try (ActivityController<TtsActivity> controller =
                     Robolectric.buildActivity(TtsActivity.class, speak(context, "Quarterly results")).setup()) {
            TtsActivity activity = controller.get();
            activity.findViewById(R.id.tts_play).performClick();
            // Clicking play starts the voice check for a result instead of speaking at once; the
            // next started-for-result intent must be that check.
            ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());

            // Returning CHECK_VOICE_DATA_PASS leads the activity to create its TextToSpeech.
            // onInit is then called by hand with SUCCESS, and only after that does the shadow
            // record the spoken text.
            shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
            TextToSpeech tts = TtsActivity.getTts(activity);
            ShadowTextToSpeech shadow = shadowOf(tts);
            shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals("Quarterly results", shadow.getLastSpokenText());
            // While speaking, the speaking flag is set and play is disabled, so a second click
            // cannot start the speech again.
            assertTrue(activity.speaking);
            assertFalse(activity.findViewById(R.id.tts_play).isEnabled());

            // stop while speaking halts the speech and gives play back
            activity.findViewById(R.id.tts_stop).performClick();
            assertTrue(shadow.isStopped());
            assertTrue(activity.findViewById(R.id.tts_play).isEnabled());
            // stop when idle closes the screen
            activity.findViewById(R.id.tts_stop).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void missingVoiceDataOffersTheInstall() {
        try (ActivityController<TtsActivity> controller =
                     Robolectric.buildActivity(TtsActivity.class, speak(context, "x")).setup()) {
            TtsActivity activity = controller.get();
            // Same start as the passing test, but answered with CHECK_VOICE_DATA_FAIL.
            activity.findViewById(R.id.tts_play).performClick();
            ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
            // The main looper is run so the posted dialog shows. Afterwards no TextToSpeech
            // exists, and the latest alert's message is the install prompt string.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, TtsActivity.getTts(activity));
            assertEquals(context.getString(R.string.tts_install_message),
                    shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        }
    }
}
