/*
 * Serves characters from chars, which wraps at length rather than chars.length. Nothing in the
 * class fills either field, so both are set from outside. Wrap-around applies only while
 * pushed-back characters are being replayed.
 */
package com.tf.spreadsheet.doc.format.parser;

public final class CircularCharBuffer implements CharStream {
    /**
     * Starts at -1 so that the first next() returns chars[0].
     */
    public int index = -1;
    public int pending = 0;
    public char[] chars = new char[0];
    public int length = 0;
    public int mark;

    @Override
    public final char next() {
        // Characters pushed back by rewind are replayed with wrap-around
        if(this.pending > 0) {
            --this.pending;
            ++this.index;
            if(this.index == this.length) {
                this.index = 0;
            }

            return this.chars[this.index];
        } else {
            ++this.index;
            return this.chars[this.index];
        }
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final void rewind(int count) {
        this.pending += count;
        this.index -= count;
        if(this.index < 0) {
            this.index += this.length;
        }

    }

    @Override
    public final char[] getLastChars(int count) {
        char[] result = new char[count];
        if(this.index + 1 >= count) {
            System.arraycopy(this.chars, this.index - count + 1, result, 0, count);
        } else {
            int start = this.length - (count - this.index - 1);
            System.arraycopy(this.chars, start, result, 0, count - this.index - 1);
            System.arraycopy(this.chars, 0, result, count - this.index - 1, this.index + 1);
        }

        return result;
    }

    @Override
    public final char beginToken() {
        this.mark = -1;
        char c = this.next();
        this.mark = this.index;
        return c;
    }

    @Override
    public final String getImage() {
        return this.index >= this.mark?new String(this.chars, this.mark, this.index - this.mark + 1):(new String(this.chars, this.mark, this.length - this.mark)).concat(new String(this.chars, 0, this.index + 1));
    }
}
