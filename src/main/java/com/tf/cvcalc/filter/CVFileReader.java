/*
 * Reads records from the in-memory array m_source, with m_nIndex as the read position. Each record
 * is a 4-byte little-endian header holding type and length, followed by its data, which is copied
 * into m_bBuf after the header.
 */
package com.tf.cvcalc.filter;


public class CVFileReader extends CVReader {

    protected byte[] m_source;

    protected int m_nIndex = 0;
	
    public void read(byte[] buf, int length) {
        // The buf argument is ignored; data always goes into m_bBuf at m_nOffset.
        System.arraycopy(m_source, m_nIndex, m_bBuf, m_nOffset, length);
        m_nIndex += length;
    }
	
	public void readHeader() {
        
		System.arraycopy(m_source, m_nIndex, m_bBuf, 0, 4);
        
        m_nRecordType = (short)((0x00FF & (int)(m_bBuf[0]))
        | ((0x00FF & (int)(m_bBuf[1])) << 8));

        m_nRecordLength = ((0x00FF & (int)(m_bBuf[2])) | ((0x00FF & (int)(m_bBuf[3])) << 8));
        
        m_nIndex += 4;
	}

	
	public void readRecord() {
        readHeader();
        // Offset 4 places the record data after the four header bytes already in m_bBuf.
        m_nOffset = 4;
		read(m_bBuf, m_nRecordLength);

	}

}
