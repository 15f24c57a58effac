/*
 * Splits a string into maximal runs of equal direction level, where level 1 marks right-to-left or
 * digit text and 0 the rest. The constructor does all the work: splitRuns gives each character a
 * level, stores it in levels and closes a run whenever the level changes, so the runs cover the
 * string in order with no gaps. hasRtl is set only when a Hebrew or Arabic character is seen, not
 * for digits or neutrals. getRunStart and getRunEnd read the bounds back by run index.
 */
package com.fenvidor.android.pdf.blocker;

import java.util.ArrayList;

final class DirectionRuns {
    ArrayList<DirectionRun> runs;
    private String text;
    private int length;
    private byte[] levels;
    boolean hasRtl;
    final PageTextLayout parent;

    public final int getRunStart(int index) {
        return this.runs.get(index).start;
    }

    public final int getRunEnd(int index) {
        return this.runs.get(index).end;
    }

    private void splitRuns() {
        char[] chars = this.text.toCharArray();
        int runStart = 0;
        // An empty string never enters the loop, so it yields no runs.
        for (int i = 0; i < this.length; ++i) {

            // Characters that are not neutral, digit or RTL, such as Latin letters, keep level 0.
            int level = 0;

            // A neutral character takes the RTL level from the nearest strong characters around it.
            if (DirectionRuns.isNeutralChar(chars[i])) {
                boolean rightRtl = false;
                int j = i - 1;
                for (; j >= 0 && j < this.length; --j) {
                    // Neutrals and digits are skipped, so each scan stops at the first strong
                    // character and notes only whether that one is RTL.
                    if (DirectionRuns.isNeutralChar(chars[j]) || DirectionRuns.isAsciiDigit(chars[j])) continue;
                    if (DirectionRuns.isRtlChar(chars[j])) {
                        rightRtl = true;
                    }
                    break;
                }
                // True when the backward scan ran off the start without meeting a strong
                // character; the forward scan sets the matching flag below.
                boolean leadEdge = j < 0;
                boolean leftRtl = false;
                int k = i + 1;
                for (; k >= 0 && k < this.length; ++k) {
                    if (DirectionRuns.isNeutralChar(chars[k]) || DirectionRuns.isAsciiDigit(chars[k])) continue;
                    if (DirectionRuns.isRtlChar(chars[k])) {
                        leftRtl = true;
                    }
                    break;
                }
                boolean trailEdge = k >= this.length;
                // A neutral becomes level 1 when the strong characters on both sides are RTL, or
                // one side is RTL and the other reaches the string edge; e.g. the space in
                // Hebrew-space-Hebrew is 1, in Hebrew-space-Latin it stays 0.
                if (rightRtl && leftRtl || rightRtl && trailEdge || leftRtl && leadEdge) {
                    level = 1;
                }
            } else if (DirectionRuns.isAsciiDigit(chars[i])) {
                level = 1;
            } else if (DirectionRuns.isRtlChar(chars[i])) {
                level = 1;
                this.hasRtl = true;
            }
            this.levels[i] = (byte)level;
            if (i == 0) {
                runStart = 0;
            } else if (i > 0 && this.levels[i - 1] != level) {
                DirectionRun run = new DirectionRun(this, runStart, i, this.levels[i - 1]);
                this.runs.add(run);
                runStart = i;
            }
            // The last character closes the final run, so a one-character string yields a single
            // run from 0 to 1.
            if (i != this.length - 1) continue;
            DirectionRun run = new DirectionRun(this, runStart, i + 1, level);
            this.runs.add(run);
        }
    }

    // Hebrew and Arabic blocks, including presentation forms.
    private static boolean isRtlChar(char ch) {
        return '\u0600' <= ch && ch <= '\u06ff' || '\u0750' <= ch && ch <= '\u077f' || '\u08a0' <= ch && ch <= '\u08ff' || '\ufb50' <= ch && ch <= '\ufdff' || '\ufe70' <= ch && ch <= '\ufeff' || '\u0590' <= ch && ch <= '\u05ff';
    }

    private static boolean isNeutralChar(char ch) {
        return ' ' == ch || '!' <= ch && ch <= '/' || ':' <= ch && ch <= '@' || '[' <= ch && ch <= '`' || '{' <= ch && ch <= '~';
    }

    public static boolean isAsciiDigit(char ch) {
        return '0' <= ch && ch <= '9';
    }

    public DirectionRuns(PageTextLayout owner, String str) {
        this.parent = owner;
        this.text = str;
        this.length = str.length();
        this.levels = new byte[this.length];
        this.runs = new ArrayList(10);
        this.hasRtl = false;
        this.splitRuns();
    }
}
