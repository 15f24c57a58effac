package com.fenvidor.android.tts;

import android.speech.tts.TextToSpeech;

final class TtsInitListener implements TextToSpeech.OnInitListener {
    private final TtsActivity activity;
    
    public TtsInitListener(TtsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onInit(int status)
    {
        // Starts speaking once the engine calls back with a success status.
        if (status == TextToSpeech.SUCCESS) {
            activity.startSpeaking();
        }
    }
}
