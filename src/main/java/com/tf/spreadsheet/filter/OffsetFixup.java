package com.tf.spreadsheet.filter;

/*
 * Handles offsets during export.
 * */
public final class OffsetFixup
{

    private int offset;
    private int delta;
    private int value;
    /**
     * Target of the patch; its position is read when the fixup is applied.
     */
    final RecordWriter writer;
    private boolean relative;

    public OffsetFixup(RecordWriter writer, int i, int j, int k, boolean flag)
    {
        this.writer = writer;
        offset = i;
        delta = j;
        value = k;
        relative = flag;
    }

    /** 
     * Once the given offset is reached, writes the distance from the
     * recorded start to the writer's current position at the target index.
     */
     public final boolean applyIfReached(int currentCodeOffset)
    {
        if(currentCodeOffset >= offset)
        {
            // Example: position 40 and delta 10 give 30, or 29 when relative, written at index
            // value.
            int newOffset = (writer.position - delta);

            newOffset = relative? newOffset-1: newOffset;
            writer.writeShortAt(value, (short) newOffset);
            return true;
        } else
        {
            return false;
        }
    }
}
