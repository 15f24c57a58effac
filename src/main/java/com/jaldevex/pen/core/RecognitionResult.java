/*
 * Holds up to five candidate codes with their error scores, and each score slot starts at
 * Float.MAX_VALUE, the worst finite value.
 */
package com.jaldevex.pen.core;

// 识别结果
public final class RecognitionResult {
    public char[] codes = new char[5];
    public float[] errors = new float[5];
    public int cntCandidate = 0;

    public RecognitionResult() {
        // The bound comes from codes.length, which equals errors.length (5).
        int j = 0, jl = codes.length;
        for (; j < jl; ) {
            errors[j++] = Float.MAX_VALUE;
        }
    }
}
