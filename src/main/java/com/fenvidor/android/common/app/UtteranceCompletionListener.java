/*
 * Clears the activity's speaking flag whenever text-to-speech reports a finished utterance,
 * whatever its utteranceId, so the activity can tell that speech has stopped.
 */
package com.fenvidor.android.common.app;

import android.speech.tts.TextToSpeech;

final class UtteranceCompletionListener implements TextToSpeech.OnUtteranceCompletedListener {
    final TFActivity activity;
    
    /**
     * Constructor.
     */
    private UtteranceCompletionListener(TFActivity activity) {
        this.activity = activity;
    }

    public UtteranceCompletionListener(TFActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onUtteranceCompleted(String utteranceId) {
        activity.speaking = false;
    }
}
