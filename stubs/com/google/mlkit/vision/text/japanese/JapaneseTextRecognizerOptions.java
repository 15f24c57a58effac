// Stand-in for ML Kit's Japanese script recognizer options (com.google.mlkit:text-recognition-japanese is not served; the Latin
// recognizer is, and is used as it is). These options name the japanese module, which this device does not have, so the
// recognizer built from them fails and the caller's failure path runs.
package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import java.util.concurrent.Executor;

public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    public JapaneseTextRecognizerOptions() {
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_JAPANESE; }
    @Override public String getConfigLabel() { return "taser_tflite_gocrjapanese_mobile"; }
    @Override public String getLanguageHint() { return "ja"; }
    @Override public String getLoggingLibraryName() { return "text-recognition-japanese"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "optional-module-text-japanese"; }
    @Override public String getModuleId() { return "com.google.mlkit.dynamite.text.japanese"; }
    @Override public Executor getExecutor() { return null; }
    @Override public boolean getIsThickClient() { return true; }
}
