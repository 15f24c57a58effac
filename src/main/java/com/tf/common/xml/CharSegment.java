package com.tf.common.xml;

// A segment of a char array from start to end, linked to the segment before it.
final class CharSegment {
    final CharSegment parent;
    final char[] buffer;
    final int start;
    final int end;

    /**
     * The buffer is shared, not copied, so later writes to the array show through this segment.
     */
    public CharSegment(CharSegment parent, char[] buffer, int start, int end) {
        this.parent = parent;
        this.buffer = buffer;
        this.start = start;
        this.end = end;
    }
}
