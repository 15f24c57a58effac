/*
 * Copies and rewrites formula bytes. Read methods consume little-endian values from m_inFormula at
 * m_nOffset, and write methods append little-endian values to the growable m_toFormula at
 * m_nIndex. readHeader and writeRecord pass bytes straight from input to output, and write(offset,
 * value) patches positions already written. m_inFormula and m_nEOF are not assigned in this class,
 * so they must be set before any read.
 */
package com.tf.cvcalc.filter;


public class CVFormulaRWriter {

    protected byte[] m_toFormula;

    protected byte[] m_inFormula;
	
    protected int m_nIndex;
	
    protected int m_nOffset;

    protected int m_nEOF;
	
    protected int m_nEndOffset;
	
	/**
	 * Holds the next allocation size; it starts equal to the initial 256-byte buffer.
	 */
	private int m_nArrayLength = 256;
	protected byte m_header;
	private static final int INC_LENGTH = 256;

    public CVFormulaRWriter() {
        m_toFormula = new byte[256];
    }

    public void write(byte b) {
        checkBuf(1);
        m_toFormula[m_nIndex++] = b;
    }

    public void write(int data) {
        checkBuf(4);
        m_toFormula[m_nIndex++] = (byte) data;
        m_toFormula[m_nIndex++] = (byte)(data >> 8);
        m_toFormula[m_nIndex++] = (byte)(data >> 16);
        m_toFormula[m_nIndex++] = (byte)(data >> 24);
    }

    /**
     * Patches two bytes at offset without moving m_nIndex. checkBuf only checks room at m_nIndex,
     * so offset must already lie inside the buffer.
     */
    public void write(int offset, int value) {
        checkBuf(2);
        m_toFormula[offset]   = (byte)(value);
        m_toFormula[offset+1] = (byte)(value >> 8);
    }

    /**
     * Unlike the int overload, this one does no buffer check at all.
     */
    public void write(int offset, short value) {
        m_toFormula[offset]     = (byte) value;
        m_toFormula[offset + 1] = (byte) (value >> 8);
    }

    /**
     * Writes a one-byte count prefix, then the name's bytes in the default charset.
     */
    public void write(String name) {
        checkBuf(1);
        byte[] data = name.getBytes();
        m_toFormula[m_nIndex++] = (byte)data.length;
        write(data);
    }

    public void write(short data) {
        checkBuf(2);
        m_toFormula[m_nIndex++] = (byte) data;
        m_toFormula[m_nIndex++] = (byte) (data >> 8);
    }
		
    public void write(byte[] data) {
        write(data, data.length);
    }

    public void write(byte[] data, int length) {
        checkBuf(length);
        System.arraycopy(data, 0, m_toFormula, m_nIndex, length);
        m_nIndex += length;
    }

    private void checkBuf(int length) {
        // Grows in 256-byte steps until the buffer is strictly larger than m_nIndex + length. For
        // example, index 250 needing 6 bytes grows the buffer from 256 to 512.
        while (m_nIndex + length >= m_toFormula.length) {
            resizeArray();
        }
    }
		
	private void resizeArray(){
		
		// Copies the old bytes out, allocates m_nArrayLength + 256 bytes, then copies them back.
		byte[] temp = new byte[m_nArrayLength];
		System.arraycopy(m_toFormula, 0, temp, 0, m_toFormula.length);
		m_nArrayLength += INC_LENGTH;
		m_toFormula = new byte[m_nArrayLength];
		System.arraycopy(temp, 0, m_toFormula, 0, temp.length);

	}
	
	   public boolean i2b(int num) {
	        return num == 1;
	    }
	    
	    public boolean isEOF() {
	        // True only while 0 < m_nOffset < m_nEOF, so at offset 0 it returns false.
	        return (m_nOffset > 0 && m_nOffset < m_nEOF);
	    }
	    
	    public byte readByte() {
	        short data = (short)(m_inFormula[m_nOffset++] & 0x00FF);
	        return (byte) data;
	    }
	    
	    public void readHeader() {
	        m_header = m_inFormula[m_nOffset++];
	        checkBuf(1);
	        m_toFormula[m_nIndex++] = m_header;
	    }
	    
	    public int readInt() {
	        // Four bytes, little-endian; for example 01 02 00 00 gives 513.
	        return (0x00FF & m_inFormula[m_nOffset++] | (0x00FF & m_inFormula[m_nOffset++]) << 8 | (0x00FF & m_inFormula[m_nOffset++]) << 16 | (0x00FF & m_inFormula[m_nOffset++]) << 24);
	    }
	    
	    public int readLength() {
	        // One unsigned byte, in the range 0..255.
	        return (short)(m_inFormula[m_nOffset++] & 0x00FF);
	    }

	    /**
	     * Unsigned 16-bit little-endian value in 0..65535; the bytes FF 80 give 0x80FF, which is
	     * 33023.
	     */
	    public int readShort() {
	        byte b = m_inFormula[m_nOffset++];
	        int data = (short)((short)b & 0x00FF);
	        b = m_inFormula[m_nOffset++];
	        short temp = (short)((short)b & 0x00FF);
	        temp <<= 8;
	        data |= (temp & 0x0000FF00);
	        return data;
	    }
	
	    public void skip(int offset) {
	        m_nOffset += offset;
	    }

	    /**
	     * Copies nLen bytes verbatim from the input position to the output and advances both
	     * cursors.
	     */
	    public void writeRecord(int nLen) {
	    	checkBuf(nLen);       
	    	System.arraycopy(m_inFormula, m_nOffset, m_toFormula, m_nIndex, nLen);

	        m_nOffset += nLen;
	        m_nIndex += nLen;
	    }
	
}
