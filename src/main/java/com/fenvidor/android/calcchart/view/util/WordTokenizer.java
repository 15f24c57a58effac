/*
 * Splits a string into alternating runs of simple characters, as TextLineIterator.isSimpleChar
 * defines them, and all other characters. The constructor sets nothing, so the caller assigns
 * text, length, position, inSpace and both start fields before the first call.
 */
package com.fenvidor.android.calcchart.view.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class WordTokenizer implements Iterator<String> {
    int length;
    String text;
    int position;
    boolean inSpace;
    int spaceStart;
    int wordStart;

    public WordTokenizer() {
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.length;
    }

    @Override
    public final String next() {
        return nextToken();
    }

    /**
     * For "ab" followed by two characters above U+08FF and then "c", starting with inSpace true,
     * successive calls return "ab", the two-character run, then "c"; if inSpace does not match the
     * first character, the first token is empty.
     */
    public final String nextToken() {
        String s = this.text;
        int currStart = this.position;
        int textLength = this.length;
        while (currStart < textLength) {
            char c = s.charAt(currStart);
            if (TextLineIterator.isSimpleChar(c)) {
                if (!this.inSpace) {
                    this.inSpace = true;
                    this.wordStart = currStart;
                    this.position = currStart;
                    return s.substring(this.spaceStart, currStart);
                }
            } else {
                if (this.inSpace) {
                    this.inSpace = false;
                    this.spaceStart = currStart;
                    this.position = currStart;
                    return s.substring(this.wordStart, currStart);
                }
            }
            currStart++;
        }

        int lastStart = this.position;
        if (lastStart >= textLength)
            throw new NoSuchElementException();
        this.position = textLength;
        return s.substring(lastStart);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
