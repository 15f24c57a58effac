/*
 * Completion callback for the activity's utterance: it clears the speaking flag and re-enables the
 * controls.
 */
package com.fenvidor.android.tts;

import android.speech.tts.TextToSpeech;

final class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    private final TtsActivity activity;
    
    public UtteranceListener(TtsActivity activity) {
        this.activity = activity;
    }

    public static TtsActivity getActivity(UtteranceListener listener) {
        return listener.activity;
    }
    
    @Override
    public final void onUtteranceCompleted(String utteranceId) {
    	activity.speaking = false;
    	final UtteranceListener listener = this;
        // View changes must run on the UI thread, so the control update is posted there rather
        // than done in this callback.
        activity.runOnUiThread(new Runnable(){
            @Override
            public final void run() {
                UtteranceListener.getActivity(listener).updateControls(true);
            }
        });
    }
}
