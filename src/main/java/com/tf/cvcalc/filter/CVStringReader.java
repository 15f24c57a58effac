/*
 * Parses a string stored as a flag byte, optional run count and extra-block size, the characters,
 * optional formatting runs and an optional extra block. It returns the text with its runs as an
 * ExternalNameRef. Each parse resets the buffer, text and runs, so one instance serves repeated
 * calls, and getNextPos then reports the offset just past what was read. Any exception during
 * parsing, including a read past the buffer end, yields null.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.text.StringRun;

public class CVStringReader {

    private byte[] m_buf;
    private int m_offset;
    private String m_unicode;
    private StringRun[] m_runs;

    private int readByte() {
	return m_buf[m_offset++] & 0xff;
    }

    private int readInt() {
	int b1 = (m_buf[m_offset] & 0xff);
	int b2 = (m_buf[m_offset + 1] & 0xff);
	int b3 = (m_buf[m_offset + 2] & 0xff);
	int b4 = (m_buf[m_offset + 3] & 0xff);
	m_offset += 4;
	return (b4 << 24) | b1 | (b2 << 8) | (b3 << 16);
    }

    private int readShort() {
	// The cast to short makes this signed. The char cast restores the 16-bit code unit, and the
	// run count is masked back to unsigned.
	return (short) ((m_buf[m_offset++] & 0xFF) | ((m_buf[m_offset++] & 0xFF) << 8));
    }

    public int getNextPos() {
	return m_offset;
    }

    private void skipBytes(int cb) {
	// Negative counts and counts beyond the buffer end throw, and parse turns that into a null
	// result.
	if (cb < 0 || cb > m_buf.length - m_offset)
	    throw new IndexOutOfBoundsException("cb: " + cb);
	m_offset += cb;
    }

    public ExternalNameRef parse(byte buf[], int len, int offset) {
	m_buf = buf;
	m_unicode = "";
	m_runs = null;
	
	byte flag;
	int	fExtSt;
	int	fRichSt;
	int	crun;

	// The flag byte sits at offset and the data starts after it, and len counts characters, not
	// bytes.
	m_offset = offset + 1;

	int cch = len;
	flag = buf[offset];

	int fHighByte;

	try {
	    // Bit 0 selects two-byte characters, and bit 3 adds a run count and run table. Bit 2 adds
	    // a four-byte size for an extra block, which is skipped after the text and runs.
	    fHighByte = flag & 0x01;
	    fRichSt = (flag & 0x08) >> 3;
	    fExtSt = (flag & 0x04) >> 2;

	    if (fExtSt == 1) { // Asian version.
		if (fRichSt == 1) { // Rich-text exist
		    // Here the order is run count, extra-block size, characters, runs, and then the extra
		    // block.
		    crun = readShort() & 0xFFFF;
		    int nFareast = (int) readInt();
		    if (fHighByte == 1) {
			for (int i = 0; i < cch * 2; i += 2) {
			    char ch = (char) readShort();
			    m_unicode += ch;
			}
		    }else{
			for(int i=0;i<cch;++i){
			    char ch = (char) readByte();
			    m_unicode += ch;
			}
		    }
		    
		    m_runs = new StringRun[crun];
		    for (int i = 0; i < crun; i++) {
			int ich = (int) readShort();
			int ifnt = (int) readShort();
			// Font indices above 4 are lowered by one, so 5 becomes 4, while 0 to 4 stay as they
			// are.
			if(ifnt > 4)
			    ifnt--;
			m_runs[i] = new StringRun((short) ich, (short) ifnt);
		    }

		    skipBytes(nFareast);
		} else { // not rich text
		    int nFareast = (int) readInt();
		    if (fHighByte == 1) {
			for (int i = 0; i < cch * 2; i += 2) {
			    char ch = (char) readShort();
			    m_unicode += ch;
			}
		    }else{
			for(int i=0;i<cch;++i){
			    char ch = (char) readByte();
			    m_unicode += ch;
			}
		    }
		    
		    skipBytes(nFareast);
		}
	    } else { // Non-Asian version
		if (fRichSt == 1) {
		    // Without the extra block, the runs directly follow the characters and nothing is
		    // skipped.
		    crun = readShort() & 0xFFFF;
		    if (fHighByte == 1) {// Unicode.
			for (int i = 0; i < cch * 2; i += 2) {
			    char ch = (char) readShort();
			    m_unicode += ch;
			}
		    }else{
			for(int i=0;i<cch;++i){
			    char ch = (char) readByte();
			    m_unicode += ch;
			}
		    }
		    
		    m_runs = new StringRun[crun];
		    for (int i = 0; i < crun; i++) {
			int ich = (int) readShort();
			int ifnt = (int) readShort();
			if(ifnt > 4)
			    ifnt--;
			m_runs[i] = new StringRun((short) ich, (short) ifnt);
		    }
		} else {
		    if (fHighByte == 1) {// Unicode.
			for (int i = 0; i < cch * 2; i += 2) {
			    char ch = (char) readShort();
			    m_unicode += ch;
			}
		    }else{
			for(int i=0;i<cch;++i){
			    char ch = (char) readByte();
			    m_unicode += ch;
			}
		    }
		    
		}
	    }

	    return new ExternalNameRef(m_unicode, m_runs);
	} catch (Exception e) {
	    return null;
	}
    }
}
