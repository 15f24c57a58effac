/*
 * Models a text selection as a mark and a dot, each with an offset, a Direction bias and an
 * integer state. Start and end are the smaller and larger offset, so either end may come first.
 * equals and hashCode compare offsets and biases but not states. expandToWord grows the mark's
 * position into the surrounding run of same-class characters within its paragraph, and widens the
 * result further to take in whole fields.
 */
package com.fenvidor.android.show.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextAttributes;

public final class TextRange {
    public int dotOffset;
    public Direction dotBias;
    public int dotState;
    public int markOffset;
    public Direction markBias;
    public int markState;

    public TextRange(int markOffset, Direction markBias, int dotOffset, Direction dotBias, int markState, int dotState) {
        this.markOffset = markOffset;
        this.markBias = markBias;
        this.dotOffset = dotOffset;
        this.dotBias = dotBias;
        this.markState = markState;
        this.dotState = dotState;
    }

    public final int getEndOffset() {
        return Math.max(this.markOffset, this.dotOffset);
    }

    public final int getStartOffset() {
        return Math.min(this.markOffset, this.dotOffset);
    }

    /**
     * True when mark and dot differ; a caret has both at the same offset.
     */
    public final boolean isRange() {
        return this.markOffset != this.dotOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != TextRange.class) {
            return false;
        }
        TextRange localRange = (TextRange) obj;
        if (this.markOffset != localRange.markOffset || this.markBias != localRange.markBias) {
            return false;
        }
        if (this.dotOffset != localRange.dotOffset || this.dotBias != localRange.dotBias) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.markOffset;
        result = 31 * result + (this.markBias != null ? this.markBias.hashCode() : 0);
        result = 31 * result + this.dotOffset;
        result = 31 * result + (this.dotBias != null ? this.dotBias.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Calls toString on both biases, so it requires them to be non-null.
        Object[] arrayOfObject = new Object[6];
        arrayOfObject[0] = Integer.valueOf(this.markOffset);
        arrayOfObject[1] = this.markBias.toString();
        arrayOfObject[2] = Integer.valueOf(this.dotOffset);
        arrayOfObject[3] = this.dotBias.toString();
        arrayOfObject[4] = Integer.valueOf(this.markState);
        arrayOfObject[5] = Integer.valueOf(this.dotState);
        return String.format("Range[mark:%d, mark-bias:%s, dot:%d, dot-bias:%s, mark-state:%d, dot-state:%d]", arrayOfObject);
    }

    /**
     * Example: paragraph "ab cd" plus its terminator at offsets 0 to 5, with mark 4 on 'd', scans
     * left over 'd' and 'c' to start 3 and stops on the right at the terminator, giving 3 to 5.
     * Returns null for a paragraph holding only its terminator, for an empty result, or on
     * BadLocationException.
     */
    public final TextRange expandToWord(DefaultStyledDocument document) {
        try {
            int offset = this.markOffset;
            // Offsets past the end are pulled back to the last character.
            if (offset >= document.getLength() + 1) {
                offset = document.getLength() - 1;
            }
            DocumentElement line = document.getParagraphElement(offset);
            // A paragraph of length 1 holds only its terminator, so there is no word to select.
            if (line.getEndOffset() - line.getStartOffset() <= 1) {
                return null;
            }
            // A caret on the terminator uses the character just before it.
            if (line.getEndOffset() - 1 == offset) {
                offset--;
            }
            int startOffset = offset;
            int range = offset + 1;
            // The text leaves out the terminator, and the indexes below are relative to the
            // paragraph start.
            String text = document.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset() - 1);
            int textType = getCharType(text.charAt(offset - line.getStartOffset()));
            while (offset >= line.getStartOffset()) {
                int charType = getCharType(text.charAt(offset - line.getStartOffset()));
                if (textType != charType) {
                    break;
                }
                startOffset = offset;
                offset--;
            }
            // Scanning right stops before the terminator, so the result never includes it.
            while (range < line.getEndOffset() - 1 && getCharType(text.charAt(range - line.getStartOffset())) == textType) {
                range++;
            }
            boolean startWithField;
            boolean endWithField;
            if (TextAttributes.getFieldData(document.getCharacterElement(startOffset)) != null) {
                startWithField = true;
            } else {
                startWithField = false;
            }
            if (TextAttributes.getFieldData(document.getCharacterElement(range)) != null) {
                endWithField = true;
            } else {
                endWithField = false;
            }
            // If only one end touches a field, that end is moved out of the field; if both do,
            // both are widened to cover their fields.
            if (startWithField != endWithField) {
                if (startWithField) {
                    startOffset = document.findFieldEndOffset(startOffset, null);
                } else if (endWithField) {
                    range = document.findFieldStartOffset(range, null);
                }
            } else if (startWithField) {
                startOffset = document.findFieldStartOffset(startOffset, null);
                range = document.findFieldEndOffset(range, null);
            }
            if (startOffset != range) {
                // The mark gets FORWARD bias at the start and the dot BACKWARD bias at the end,
                // with states 0 and 2.
                return new TextRange(startOffset, Direction.FORWARD, range, Direction.BACKWARD, 0, 2);
            }
            return null;
        } catch (BadLocationException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 0: whitespace or control, 1: word character, 2: any other character
    private static int getCharType(char c) {
        if (Character.isWhitespace(c) || c <= ' ') {
            return 0;
        }
        if (c == '\'' || Character.isLetterOrDigit(c)) {
            return 1;
        }
        return 2;
    }
}
