/*
 * Reads records from an input stream. Each record has a 4-byte little-endian header with type and
 * length, and its data is placed in m_bBuf after the header. When m_decryptSource is set, the data
 * just read is overwritten with the matching bytes of that buffer, found through the stream
 * position.
 */
package com.tf.cvcalc.filter;

import com.tf.io.SeekableStream;

import java.io.IOException;
import java.io.InputStream;


public class CVOleReader extends CVReader {

    public InputStream m_istream;

	protected byte[] m_decryptSource;

    public void read(byte[] b, int off, int nLen) throws IOException {

        int nRead = 0;
        // Loops because a single read may return fewer bytes than asked. End of stream stops the
        // loop early and leaves the rest of the buffer unchanged.
        while (nRead < nLen) {
            int n = m_istream.read(b, off + nRead, nLen - nRead);
            if (n < 0)
                break;
            nRead += n;
        }
    }

    public void readHeader() throws IOException {
        read(m_bBuf, 0, 4);

        m_nRecordType = (short) ((0x00FF & (int) (m_bBuf[0])) 
        		| ((0x00FF & (int) (m_bBuf[1])) << 8));

        m_nRecordLength = ((0x00FF & (int) (m_bBuf[2])) 
        		| ((0x00FF & (int) (m_bBuf[3])) << 8));
    }

    public void readRecord() throws IOException {
        readHeader();

        readRecordData(m_nRecordLength);
    }

  
    public void readRecordData(int aRecordLength) throws IOException {
        
        m_nOffset = 4;
                
        read(m_bBuf, 4, aRecordLength);

		// Replacement requires m_istream to be a SeekableStream. Its position after the read,
		// minus the record length, gives the data's start; for example, position 120 with length
		// 20 copies from offset 100. Records of type 0x0809 keep the stream bytes.
		if (m_decryptSource != null && m_nRecordType != 0x0809)
			System.arraycopy(m_decryptSource, (int)((SeekableStream)m_istream).getPosition() - aRecordLength, m_bBuf, 4, aRecordLength);
    }
}
