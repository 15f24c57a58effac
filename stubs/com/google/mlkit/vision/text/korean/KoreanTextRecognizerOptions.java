// Stand-in for ML Kit's Korean script recognizer options (com.google.mlkit:text-recognition-korean is not served; the Latin
// recognizer is, and is used as it is). These options name the korean module, which this device does not have, so the
// recognizer built from them fails and the caller's failure path runs.
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import java.util.concurrent.Executor;

public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {
    public KoreanTextRecognizerOptions() {
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_KOREAN; }
    @Override public String getConfigLabel() { return "taser_tflite_gocrkorean_mobile"; }
    @Override public String getLanguageHint() { return "ko"; }
    @Override public String getLoggingLibraryName() { return "text-recognition-korean"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "optional-module-text-korean"; }
    @Override public String getModuleId() { return "com.google.mlkit.dynamite.text.korean"; }
    @Override public Executor getExecutor() { return null; }
    @Override public boolean getIsThickClient() { return true; }
}
