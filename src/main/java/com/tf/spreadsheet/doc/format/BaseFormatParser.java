package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.BinaryTextStream;
import java.security.InvalidParameterException;

/*
 * Class BaseFormatParser
 *
 * This class has 1 method
 *   1) public void readHeader(count, shift)
 */

class BaseFormatParser {

    protected BinaryTextStream parser;	// 바이트 스트림을 해석하는 객체
    protected int type;                 // index of the current section
    protected int end;      			// end offset of the current section
    protected boolean finished;
    final FormatContext owner;

    /**
     * Constructor
     *
     * @param	aOwner	A back reference to owner class
     */
    private BaseFormatParser(final FormatContext aOwner) {
        owner = aOwner;
        // One stream is made per parser and reused; each parse call loads its own buffer into it.
        parser = new BinaryTextStream();
        type = 0;
    }

    public BaseFormatParser(final FormatContext aOwner, final byte unused) {
        this(aOwner);
    }

    /**
     * Reads the offsets of a section and positions the stream at its start
     *
     * @param	count	number of sections
     * @param	shift	index of the section to read
     */
    public final void readHeader(final int count, final int shift) {

        // Rejects a section index outside the count, including a count of zero or less.
        if(count <= shift) {
        	throw new InvalidParameterException();
        }

    	// The header holds one two-byte start offset per section, and the next offset is where
    	// this section ends. The last section has no next offset, so it ends at the buffer
    	// capacity.
    	type = shift;

        // skip to corresponding element
        if(shift == 0) {
            // do nothing
        } else if(shift == 1) {
            // Section n's offset is 2*n bytes in.
            parser.skip(2);
        } else if (shift == 2) {
            parser.skip(4);
        } else {
            parser.skip(2 * shift);
        }

        // element offset
        int scan = parser.readUnsignedShort();

        // element end
        end = (count - 1 == shift) ? parser.capacity() : parser.readUnsignedShort();

        // reset scan pointer
        parser.position = scan;
    }

}
