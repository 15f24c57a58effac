/*
 * Holds copies of one or more consecutive BIFF records, each as a little-endian ByteBuffer
 * including its 4-byte header, with the first record's type kept in recordType. ChartBiffFilter
 * builds chunks while reading and later reads them back by position or by iteration.
 */
package com.tf.cvchart.filter;

import com.tf.spreadsheet.filter.RecordReader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecordChunk implements Iterable<ByteBuffer> {

    private List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();

    int recordType;

    /**
     * Returns null rather than throwing when index is past the end; e.g. with two buffers, index 2
     * gives null.
     */
    public final ByteBuffer getBuffer(int index) {
        if (buffers.size() - 1 < index) {
            return null;
        }
        return buffers.get(index);
    }

    public final void addRecord(ChartRecordReader stream) {
        int length;
        RecordReader rr;
        byte[] newData, sourceData;
        ByteBuffer buffer;

        rr = stream.recordReader;
        // The copy covers the 4-byte header plus the body, taken from the reader's current buffer,
        // so it must be made before the reader moves on.
        length = rr.m_nRecordLength + 4;
        newData = new byte[length];
        sourceData = rr.m_bBuf;
        System.arraycopy(sourceData, 0, newData, 0, length);

        buffer = ByteBuffer.wrap(newData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffers.add(buffer);
    }

    public RecordChunk(ChartRecordReader stream) {
        recordType = stream.recordReader.m_nRecordType;
        addRecord(stream);
    }

    @Override
    public final Iterator<ByteBuffer> iterator() {
        return buffers.iterator();
    }
}
