/*
 * Presents a slice of a char array as a CharSequence without copying it; charAt adds the offset,
 * so later changes to the array show through.
 */
package com.fenvidor.android.print;

final class CharArraySequence implements CharSequence {
    char[] chars;

    int length;

    int offset;

    public CharArraySequence(char[] chars, int offset, int length) {
        this.chars = chars;
        this.offset = offset;
        this.length = length;
    }

    public final char charAt(int index) {
        return this.chars[this.offset + index];
    }

    public final int length() {
        return this.length;
    }

    public final CharSequence subSequence(int start, int end) {
        // The child shares the array, so start 2 and end 5 on offset 3 give offset 5 and length 3.
        return new CharArraySequence(this.chars, this.offset + start, end - start);
    }
}
