/*
 * Copies record bytes from the inherited input buffer, read at m_nOffset, into a growable output
 * buffer written at position, and can patch 16-bit values written earlier. addFixup queues an
 * OffsetFixup. Each flushFixups call applies and drops the fixups whose offset the read cursor has
 * reached, so it must be called as copying advances and before the output is used.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;

import java.util.ArrayList;
import java.util.List;

public class RecordWriter extends BiffStringReader
{
    protected byte[] buffer;
    // TF internal size
    protected int length;
    protected List<OffsetFixup> fixups;
    protected int position;
    protected int reserved;
    protected byte lastByte;
    private int growthStep;

    public RecordWriter()
    {
        // buffer.length always equals growthStep, which ensureCapacity relies on when it copies.
        growthStep = 256;
        buffer = new byte[growthStep];
        fixups = new ArrayList<OffsetFixup>();
    }

    public final void copyByte()
    {
        byte b = 0;
        b = (byte) readByte();
        // The copied byte is also kept in lastByte.
        writeByte(lastByte = b);
    }

    public final void flushFixups()
    {
        int i = 0;
        for (; i < fixups.size(); i++)
        {
            OffsetFixup fixup = (OffsetFixup) fixups.get(i);
            if (fixup.applyIfReached(m_nOffset))
            {
                // Stepping i back after the removal keeps the next fixup, which slides into slot
                // i, from being skipped.
                fixups.remove(i);
                i--;
            }
        }
    }

    public final void writeByte(byte b)
    {
        ensureCapacity(1);

        buffer[position++] = b;
    }

    public final void copyBytes(int count)
    {
        ensureCapacity(count);

        try
        {
            System.arraycopy(m_bBuf, m_nOffset, buffer, position, count);
        }
        catch(Exception e)
        {
            // A failed copy is only traced; both cursors still advance by count.
            TFLog.trace(TFLog.Category.CALC, "FormulaRWriter.writeRecord()");
        }

        m_nOffset += count;
        position += count;
    }

    public final void writeInt(int i)
    {
        ensureCapacity(4);

        buffer[position++] = (byte) i;
        buffer[position++] = (byte) (i >> 8);
        buffer[position++] = (byte) (i >> 16);
        buffer[position++] = (byte) (i >> 24);
    }

    /**
     * index must already lie inside the buffer, because capacity is checked against position, not
     * against index; writeShortAt has the same rule.
     */
    public final void writeShort(int index, int value)
    {
        ensureCapacity(2);

        buffer[index] = (byte) value;
        buffer[index + 1] = (byte) (value >> 8);
    }

    public final void addFixup(int offset, int decrement, int destOffset)
    {
        addFixupWithFlag(offset, decrement, destOffset, false);
    }

    public final void addFixupWithFlag(int offset, int decrement, int destOffset, boolean flag)
    {
        // Example: after addFixup(10, 4, 2), reading to offset 10 while position is 20 writes 16
        // into buffer[2..3]; with flag true it writes 15.
        fixups.add(new OffsetFixup(this, offset, decrement, destOffset, flag));
    }

    public final void writeShortAt(int index, short value)
    {
        ensureCapacity(2);

        buffer[index] = (byte)value;
        buffer[index + 1] = (byte)(value >> 8);
    }

    public final void writeShortValue(short value)
    {
        ensureCapacity(2);

        buffer[position++] = (byte) value;
        buffer[position++] = (byte) (value >> 8);
    }

    public final void writeBytes(byte[] byteArrayValue)
    {
        int newSize = byteArrayValue.length;

        ensureCapacity(newSize);

        System.arraycopy(byteArrayValue, 0, buffer, position, newSize);

        position += newSize;
    }

    public static boolean isOne(int i)
    {
        return i == 1;
    }

    private void ensureCapacity(int amount) {
        byte[] sacrificalBuffer;

        // Grows by 256 bytes per pass until position + amount is below the length, so one byte
        // always stays free: position 250 plus 8 grows the buffer from 256 to 512.
        while ((position + amount) >= buffer.length) {
            sacrificalBuffer = new byte[growthStep];

            // The old bytes are copied out and then back because buffer is replaced by a larger
            // array; the temporary array has the old size.
            System.arraycopy(buffer, 0, sacrificalBuffer, 0, buffer.length);

            buffer = new byte[growthStep += 256];

            System.arraycopy(sacrificalBuffer, 0, buffer, 0, sacrificalBuffer.length);
        }
    }

    public boolean isNotEOF()
    {
        // True while the read cursor lies in [0, length); length is a separate field from the
        // output buffer's size.
        return m_nOffset >= 0 && m_nOffset < length;
    }

    public void readRecord() {}
}
