// Stand-in for ML Kit's Chinese script recognizer options (com.google.mlkit:text-recognition-chinese is not served; the Latin
// recognizer is, and is used as it is). These options name the chinese module, which this device does not have, so the
// recognizer built from them fails and the caller's failure path runs.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import java.util.concurrent.Executor;

public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    public ChineseTextRecognizerOptions() {
    }

    @Override public int getLoggingEventId() { return 1; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_CHINESE; }
    @Override public String getConfigLabel() { return "taser_tflite_gocrchinese_mobile"; }
    @Override public String getLanguageHint() { return "zh"; }
    @Override public String getLoggingLibraryName() { return "text-recognition-chinese"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "optional-module-text-chinese"; }
    @Override public String getModuleId() { return "com.google.mlkit.dynamite.text.chinese"; }
    @Override public Executor getExecutor() { return null; }
    @Override public boolean getIsThickClient() { return true; }
}
