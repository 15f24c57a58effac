/*
 * Presents count characters of a char array, starting at offset, as a CharSequence and GetChars
 * without copying them. The array is kept by reference, so later writes to it show through, and
 * every index passed in is relative to offset.
 */
package com.fenvidor.android.common.text;

import android.text.GetChars;

final class CharArraySlice implements GetChars, CharSequence {
    char[] chars;
    int offset;
    int count;

    public CharArraySlice(char[] chars, int offset, int count) {
        this.chars = chars;
        this.offset = offset;
        this.count = count;
    }

    /**
     * Drops the slice's array reference; the second argument is not read and null is returned.
     */
    public static char[] releaseChars(CharArraySlice slice, char[] chs) {
        slice.chars = null;
        return null;
    }

    @Override
    public final char charAt(int index) {
        return this.chars[index + this.offset];
    }

    @Override
    public final void getChars(int begin, int end, char[] dest, int destOffset) {
        if (begin >= 0 && end >= 0 && begin <= this.count && end <= this.count) {
            System.arraycopy(this.chars, this.offset + begin, dest, destOffset, end - begin);
        } else {
            throw new IndexOutOfBoundsException(begin + ", " + end);
        }
    }

    @Override
    public final int length() {
        return this.count;
    }

    @Override
    public final CharSequence subSequence(int begin, int end) {
        if (begin >= 0 && end >= 0 && begin <= this.count && end <= this.count) {
            return new String(this.chars, this.offset + begin, end - begin);
        } else {
            throw new IndexOutOfBoundsException(begin + ", " + end);
        }
    }

    @Override
    public final String toString() {
        return new String(this.chars, this.offset, this.count);
    }
}
