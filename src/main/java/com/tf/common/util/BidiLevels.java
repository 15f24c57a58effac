package com.tf.common.util;

import java.text.Bidi;

/**
 * Bidi Levels 적용 관련 메소드를 포함한 클래스.
 */
public final class BidiLevels
{
    
    /**
     * Bidi 객체에 포함된 text의 각 Run의 direction 에 따라 level 을 지정한다.<br>
     * Bidi.getRunLevel 로 얻어진 값이 level에 적용된다.
     * @param bidi Bidi 객체
     * @param levels [out] 적용될 level 배열
     * @param offset levels 에서의 적용될 위치.
     */
    public static void applyRunLevels(Bidi bidi, byte[] levels, int offset) {

        // Writes levels[offset .. offset + bidi.getLength()). The range is checked before anything
        // is written.
        int limit = bidi.getLength() + offset;

        if (offset < 0 || limit > levels.length) {
            throw new IndexOutOfBoundsException("levels.length = " + levels.length + " start: " + offset + " limit: " + limit);
        }

        int runCount = bidi.getRunCount();
        for (int runIndex = 0, i = offset; runIndex < runCount; runIndex++) {
            int runLimit = bidi.getRunLimit(runIndex);
            byte level = (byte) bidi.getRunLevel(runIndex);
            // Run limits count from the start of the bidi text, so they are shifted by offset.
            // Example: offset 5 with run limits 3 and 7 fills levels[5..8) and then [8..12).
            for (; i < runLimit + offset; i++) {
                levels[i] = level;
            }
        }
    }
}
