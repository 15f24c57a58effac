// Stand-in for ML Kit's Devanagari script recognizer options (com.google.mlkit:text-recognition-devanagari is not served; the Latin
// recognizer is, and is used as it is). These options name the devanagari module, which this device does not have, so the
// recognizer built from them fails and the caller's failure path runs.
package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import java.util.concurrent.Executor;

public class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {
    public DevanagariTextRecognizerOptions() {
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_DEVANAGARI; }
    @Override public String getConfigLabel() { return "taser_tflite_gocrdevanagari_mobile"; }
    @Override public String getLanguageHint() { return "hi"; }
    @Override public String getLoggingLibraryName() { return "text-recognition-devanagari"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "optional-module-text-devanagari"; }
    @Override public String getModuleId() { return "com.google.mlkit.dynamite.text.devanagari"; }
    @Override public Executor getExecutor() { return null; }
    @Override public boolean getIsThickClient() { return true; }
}
