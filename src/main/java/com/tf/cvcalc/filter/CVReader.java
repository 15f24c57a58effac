/*
 * Reads little-endian values from a byte buffer at a cursor, m_nOffset, which each sequential read
 * advances by the bytes it consumes. The overloads that take an offset read without moving the
 * cursor. Strings are read either as raw bytes in a charset or through the shared CVStringReader,
 * and after that parse the cursor is set to where the parser stopped. Callers set m_bBuf and
 * m_nOffset before reading, and a read past the buffer end throws ArrayIndexOutOfBoundsException.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.io.UnsupportedEncodingException;

import juvu.awt.Color;

public class CVReader {
    /**
     * buffer
     */
    public byte[] m_bBuf;

    /**
     * offset into m_bBuf, where data is located
     */
    public int m_nOffset;

    public CVStringReader stringReader = new CVStringReader();

    public int m_nRecordType;

    public int m_nRecordLength;

    /**
     * read 4 bytes from m_bBuf stream
     * 
     * @return
     */
    public int readInt() {
	int b1 = (m_bBuf[m_nOffset] & 0xff);
	int b2 = (m_bBuf[m_nOffset + 1] & 0xff);
	int b3 = (m_bBuf[m_nOffset + 2] & 0xff);
	int b4 = (m_bBuf[m_nOffset + 3] & 0xff);
	m_nOffset += 4;
	// Bytes are combined lowest first, so 01 02 00 00 yields 0x0201 = 513, and the top byte
	// carries the sign.
	return (b4 << 24) | b1 | (b2 << 8) | (b3 << 16);
    }

    public int readInt(int offset) {
	int b1 = (m_bBuf[offset] & 0xff);
	int b2 = (m_bBuf[offset + 1] & 0xff);
	int b3 = (m_bBuf[offset + 2] & 0xff);
	int b4 = (m_bBuf[offset + 3] & 0xff);
	return (b4 << 24) | b1 | (b2 << 8) | (b3 << 16);
    }

    /**
     * read 2 bytes from m_bBuf stream
     * 
     * @return
     */

    public int readShort() {
	// The result is an unsigned 16-bit value in 0..65535, so FF FF gives 65535 rather than -1.
	int ret = (m_bBuf[m_nOffset] & 0xFF) | ((m_bBuf[m_nOffset + 1] & 0xFF) << 8);
	m_nOffset += 2;
	return ret;
    }

    public int readShort(int offset) {
	return (m_bBuf[offset] & 0xFF) | ((m_bBuf[offset + 1] & 0xFF) << 8);
    }

    /**
     * read a length-prefixed string from m_bBuf stream
     * 
     * @return
     */

    public String readString() {
	// The one-byte length prefix allows at most 255 bytes, which are decoded with the platform
	// default charset.
	int nSize = readByte();
	return readString(nSize);
    }

    public String readString(int nSize) {
	String ret = new String(m_bBuf, m_nOffset, nSize);
	m_nOffset += nSize;
	return ret;
    }

    /**
     * read string
     * 
     * @return
     */


    public final String readUnicode() {
	// The count comes from one byte, so it is at most 255 characters, and the flag byte and
	// character data follow it.
	int len = readByte();
	return readUnicode(len);
    }


    /**
     * read 1 byte from m_bBuf stream 
     * @return (int)
     */
    public int readByte() {
	return (m_bBuf[m_nOffset++] & 0xff);
    }

    public void skip(int nSkip) {
	if (nSkip <= 0) {
	    m_nOffset -= nSkip;
	} else {
	    m_nOffset += nSkip;
	}
    }

    public String readString(int size, String encoding) {
	String ret = null;
	try {
	    ret = new String(m_bBuf, m_nOffset, size, encoding);
	} catch (UnsupportedEncodingException e) {
	    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
	    // The fallback advances the cursor itself, so returning here keeps it from being advanced
	    // twice.
	    return readString(size);
	}
	m_nOffset += size;
	return ret;
    }

    public final String readUnicode(int len){
	String unicode = null;

	ExternalNameRef externalNamenRef = stringReader.parse(m_bBuf, len, m_nOffset);
	// The cursor is taken from the parser even when parsing failed and null is returned, so it
	// then points wherever parsing stopped.
	m_nOffset = stringReader.getNextPos();
	if(externalNamenRef!=null)
	    unicode = externalNamenRef.name;
	
	return unicode;
    }

    public int readRow() {
	return readShort();
    }

    public int readCol() {
	return readShort();
    }

    public double readDouble() {
	long b1 = (m_bBuf[m_nOffset + 0] & 0xffL) << 0;
	long b2 = (m_bBuf[m_nOffset + 1] & 0xffL) << 8;
	long b3 = (m_bBuf[m_nOffset + 2] & 0xffL) << 16;
	long b4 = (m_bBuf[m_nOffset + 3] & 0xffL) << 24;
	long b5 = (m_bBuf[m_nOffset + 4] & 0xffL) << 32;
	long b6 = (m_bBuf[m_nOffset + 5] & 0xffL) << 40;
	long b7 = (m_bBuf[m_nOffset + 6] & 0xffL) << 48;
	// The shift by 56 pushes out the sign-extended high bits of the last byte, so no mask is
	// needed.
	long b8 = ((long) m_bBuf[m_nOffset + 7]) << 56;

	double ret = Double.longBitsToDouble(b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8);
	m_nOffset += 8;

	// NaN bits are returned as read, and only other values go through normalizeDouble.
	if (!Double.isNaN(ret)) {
	    ret = TextUtils.normalizeDouble(ret);
	}

	return ret;
    }

    public double readRK() {
	int val = readInt();
	double ret = 0.0;
	// Bit 1 marks a signed integer held in the upper 30 bits; otherwise those bits are the top of
	// a double whose low 32 bits are zero. Bit 0 then divides by 100, so 0x7D3 gives 500 / 100 =
	// 5.0.
	if ((val & 0x02) != 0)
	    ret = val >> 2;
	else {
	    ret = Double.longBitsToDouble(((long) (val & ~0x03)) << 32);
	}
	if ((val & 0x01) != 0)
	    ret /= 100.0;
	return ret;
    }

    public int readRGB() {
	// Arguments are evaluated left to right, so the three bytes go to the constructor in buffer
	// order, and the fourth byte is skipped.
	Color color = new Color(readByte() & 0xFF, readByte() & 0xFF, readByte() & 0xFF);
	skip(1);
	return color.getRGB();
    }
}
