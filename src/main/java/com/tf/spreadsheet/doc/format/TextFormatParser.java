/*
 * Formats a text cell value with a compiled number format. formatText picks the section meant for
 * text, then walks its codes. Placeholder codes append the value, and other codes go through
 * appendLiteral and appendEscaped, which read their operands from the shared stream and write into
 * the shared buffer. A numeric or date code means the section is not for text, and the value comes
 * back unchanged.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.BinaryTextStream;

/**
 * This class parses the Text format
 * 
 */
final class TextFormatParser extends FormatPatternWriter {
    
    public TextFormatParser(FormatContext owner) {
        super(owner);
        owner4 = owner;
    }

    /**
     * Format text value with given text format.
     * 
     * @param format
     *            The format definition
     * @param text
     *            The value to be formatted
     * @return Formatted text or null
     */
    public final char[] formatText(final byte[] format, final String text) {
        byte technicalType;

        try {
            // initial environments
            localeTag = "";
            locale = FormatContext.defaultLocale;
            symbols = FormatContext.localeDateSymbols;
            shortSymbols = FormatContext.usDateSymbols;
            // Buffer and locale state are fields shared across calls, so each call resets them
            // first.
            buffer = new StringBuffer();
            parser.setBuffer(format);
            technicalType = parser.readByte();
            byte count = parser.readByte();

            // select the section used for text values
            switch (count) {
            // With four sections the fourth is used for text. With two or three, the last one is
            // used when the type byte passes hasFlag2, else the first.
            case 4:
                readHeader(count, 3);
                break;
            case 3:
                readHeader(count, BinaryTextStream.hasFlag2(technicalType) ? 2 : 0);
                break;
            case 2:
                readHeader(count, BinaryTextStream.hasFlag2(technicalType) ? 1 : 0);
                break;
            case 1:
                readHeader(count, 0);
                break;
            }

            boolean output = false;
            char[] textCharArray = null;
            // parse meta info
            while (parser.position < end) {
                byte code = parser.readByte();

                // Codes 0 and 1 insert the value, and it is inserted again for each such code.
                if (code == 0 || code == 1) {// text place holder
                    buffer.append(text);
                    output = true;
                } else if (code == 2
						|| code == 4
						|| code == 3
						|| code == 5) {
                    return text.toCharArray(); // not a text section
                } else if (code == 6) {
                    return text.toCharArray();
                } else {
                    appendLiteral(code);
                }
            }

            textCharArray = new char[buffer.length()];
            // Without any placeholder the literals are discarded and the value is returned as
            // given.
            if (output == false) {
                return text.toCharArray(); // if not, returns text as itself
            }
            
            if (textCharArray.length != 0) {
				buffer.getChars(0, textCharArray.length, textCharArray, 0);
            }

            return textCharArray;
        } catch (Exception e) {
            // Any parse error, including a FormatException from an unknown code, yields null.
            return null;
        }
    }
    FormatContext owner4;

    @Override
    public final void appendEscaped(final byte code) {
        if (code == 42) {
            // repeated fill character; read and ignored
            parser.readChar();
        } else if (code == 41) {
            // width character; read and ignored
            parser.readChar();
        } else if (code == 40) {
            // font color: marker followed by the color split into two chars
            int color = parser.readInt();
            buffer.append('\uffff');
            buffer.append('c');
            buffer.append((char)((color >> 16) & 0xFFFF));
            buffer.append((char)(color & 0xFFFF));
        } else 
        	throw new FormatException();
    }

    @Override
    public final void appendLiteral(final byte code) {
        if (code == 39) {// literal
            buffer.append(parser.readChar());
        } else if (code == 43) {
            buffer.append(parser.readString(parser.readUnsignedByte()));
        } else if (code == 44) {
            // Codes 44, 45 and 46 read their strings only to move the stream past them; only 39
            // and 43 add text.
            parser.readString(parser.readUnsignedByte());
        } else if (code == 45) {
            int nc = parser.readUnsignedByte();
            // A count of 0 means one length-prefixed string follows. Otherwise nc chars are read,
            // followed by a byte count of bytes to skip.
            if (nc == 0) {
                parser.readString(parser.readUnsignedByte());
            } else {
                for (int i = 0; i < nc; i++) {
                    parser.readChar();
                }
                int ns = parser.readUnsignedByte();
                parser.skip(ns);
            }
        } else if (code == 46) {
            parser.readString(parser.readUnsignedByte());
        } else if (code == '/') {
            skipOne();
        } else {
            appendEscaped(code);
        }
    }
}
