/*
 * Reads text passed in the Intent aloud through the platform TextToSpeech engine. Play first runs
 * the engine's voice data check. A passing result creates the engine, whose init callback starts
 * speech, and a failing one offers to install the data. A speaking flag, shared with the stop
 * button and the utterance listener, tracks whether speech is running. The engine is stopped and
 * shut down on back press and on destroy.
 */
package com.fenvidor.android.tts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.IntentUtils;

import java.util.HashMap;
import java.util.Locale;

public class TtsActivity extends LordedorActivity {
	private static final PorterDuffColorFilter grayFilter = new PorterDuffColorFilter(
			Color.GRAY, PorterDuff.Mode.MULTIPLY);
	private static final PorterDuffColorFilter cyanFilter = new PorterDuffColorFilter(
			Color.CYAN, PorterDuff.Mode.MULTIPLY);

	private TextToSpeech tts;

	/**
	 * Set just before speak and cleared by the stop button or the utterance listener; the stop
	 * button reads it to choose between stopping speech and closing the screen.
	 */
	boolean speaking = false;

	public static TextToSpeech getTts(TtsActivity activity) {
		return activity.tts;
	}

	public final void startSpeaking() {
		updateControls(false);

		Intent intent = getIntent();

		String language = intent.getStringExtra("language");
		String country = intent.getStringExtra("country");
		String text = intent.getStringExtra("text");

		// Missing extras become empty strings, so the Locale constructor below never receives
		// null.
		if (language == null) {
			language = "";
		}

		if (country == null) {
			country = "";
		}

		Locale locale = new Locale(language, country);

		int result = tts.isLanguageAvailable(locale);

		// A locale the engine lacks data for or cannot speak falls back to US English; any other
		// result, including partial matches, uses the requested locale.
		if (result == TextToSpeech.LANG_MISSING_DATA
				|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
			locale = Locale.US;
			tts.setLanguage(locale);
		} else {
			tts.setLanguage(locale);
		}

		// Start the tts
		final HashMap<String, String> myHashAlarm = new HashMap<String, String>(
				1);
		// The engine reports utterance completion only for text queued with an utterance id, so
		// without this entry the listener set below would never fire.
		myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");

		speaking = true;
		// QUEUE_FLUSH drops anything still queued or playing before this text starts.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
		tts.setOnUtteranceCompletedListener(new UtteranceListener(this));
	}

	public final void updateControls(boolean enabled) {
		ImageButton button = ((ImageButton) findViewById(R.id.tts_play));
		button.setEnabled(enabled);
		// While disabled, the play button is multiplied with gray and the progress image with cyan
		// to show that speech is running; enabling clears both filters.
		if (enabled) {
			button.clearColorFilter();
		} else {
			button.setColorFilter(grayFilter);
		}

		ImageView progress = ((ImageView) findViewById(R.id.tts_progress));
		if (enabled) {
			progress.clearColorFilter();
		} else {
			progress.setColorFilter(cyanFilter);
		}		
	}

	public static void checkTtsData(TtsActivity activity) {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// Request code 0 is what onActivityResult matches to handle the check result.
		IntentUtils.startActivityForResultSafely(activity, checkIntent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// The engine is created only after the data check passes; its init listener then
				// calls startSpeaking.
				tts = new TextToSpeech(this, new TtsInitListener(this));
			} else {
				showDialog(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tts);

		final TtsActivity activity = this;

		final ImageButton play = ((ImageButton) findViewById(R.id.tts_play));
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {

				if (getTts(activity) == null) {
					checkTtsData(activity);
				} else {
					activity.startSpeaking();
				}

			}
		});

		final ImageButton stop = ((ImageButton) findViewById(R.id.tts_stop));
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				
				// While speech runs, this button stops it and re-enables play; otherwise it closes
				// the activity.
				if(getTts(activity) != null && activity.speaking) {
					getTts(activity).stop();
					activity.speaking = false;
					activity.updateControls(true);
				} else {
					activity.finish();
				}
			}
		});
	}

	@Override
	public Dialog onCreateDialog(int id) {
		if (id == 0) {
			// Missing data dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.tts_install_title);
			builder.setMessage(R.string.tts_install_message);

			final TtsActivity activity = this;

			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							Intent intent = new Intent(
									TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
							IntentUtils.startActivitySafely(activity, intent);
						}
					});
			builder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			return builder.create();
		}

		return null;
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press releases the engine before the default handling, which normally finishes the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
		}		
		return super.onKeyDown(keyCode, event);
	}

}
