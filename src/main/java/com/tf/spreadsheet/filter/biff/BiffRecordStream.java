/*
 * Reads BIFF records into the inherited buffer m_bBuf, where the 4-byte header sits at bytes 0–3
 * and the record data starts at byte 4. init, or the two-argument constructor, must run before
 * readRecord, because it sets the stream and allocates the buffer. readRecord reads the header
 * first, then the data. When m_decryptSource is set, the data bytes read from the stream are
 * overwritten with bytes from that array.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.io.SeekableStream;
import com.tf.spreadsheet.filter.BiffDataReader;
import com.tf.spreadsheet.filter.BiffStringReader;

import java.io.InputStream;

public class BiffRecordStream extends BiffStringReader implements BiffDataReader {

    public InputStream m_istream;
    protected byte[] m_decryptSource;

    public BiffRecordStream() {
        super();
    }

    public BiffRecordStream(InputStream in, int bufferSize) {
        init(in, bufferSize);
    }

    public boolean hasMoreElement() {
        // Record data fills buffer bytes 4 to length+3, so data is left while the offset is below
        // length+4. For example, a length of 10 gives true until the offset reaches 14.
        if (m_nOffset < m_nRecordLength + 4) {
            return true;
        } else {
            TFLog.trace(TFLog.Category.CALC, "offset = " + m_nOffset + ", recordLength = "
                    + m_nRecordLength);
            return false;
        }
    }

    public void init(InputStream in, int bufferSize) {
        m_istream = in;
        m_bBuf = new byte[bufferSize];
    }

    /**
     * A single InputStream.read may return fewer bytes than asked for, so the loop keeps reading.
     * At end of stream it stops quietly and leaves the rest of buf unchanged.
     */
    public void read(byte[] buf, int off, int len) throws java.io.IOException {
        int total = 0;
        while (total < len) {
            int n = m_istream.read(buf, off + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
    }

    public void readHeader() throws java.io.IOException {
        read(m_bBuf, 0, 4);
        // Both fields are little-endian and masked with 0xff so signed bytes do not spread into
        // the high bits. For example, bytes 0x3C,0x00 give type 0x003C, and the length ranges from
        // 0 to 65535.
        m_nRecordType = (short) ((m_bBuf[0] & 0xff) | ((m_bBuf[1] & 0xff) << 8));
        m_nRecordLength = (m_bBuf[2] & 0xff) | ((m_bBuf[3] & 0xff) << 8);
    }

    @Override
    public void readRecord() throws java.io.IOException {
        readHeader();
        readRecordData(m_nRecordLength);
    }

    public void readRecordData(int length) throws java.io.IOException {
        // Resetting the offset to just past the header makes later field reads start at the first
        // data byte.
        m_nOffset = 4;
        read(m_bBuf, 4, length);
        
        // if 'm_decryptSource' is not null, this means the encrypted contents exists
        if (m_decryptSource != null && m_nRecordType != 2057) {
            SeekableStream seekableStream = (SeekableStream) m_istream;
            long pos = seekableStream.getPosition();  // Total Position
            
            // After the read, the stream position is just past this record's data, so subtracting
            // the length finds where the data began. For example, position 1024 with length 20
            // copies from index 1004 of m_decryptSource. Record type 2057 keeps the bytes read
            // from the stream.
            int srcOff = (int)(pos - length);         // Adjust to the relative position
            
            System.arraycopy(m_decryptSource, srcOff, m_bBuf, 4, length);
        }
    }
}
