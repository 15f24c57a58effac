/*
 * Classifies a compiled number format by scanning the codes of its first section. The byte buffer
 * opens with a technical id and a section count. readHeader then moves the shared stream to
 * section 0 and sets end to that section's end offset. The scan stops at the first code that
 * decides the type and steps over the operands of codes that do not.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.BinaryTextStream;

/*
 * Class FormatTypeParser
 *
 * Inheritance
 *   BaseFormatParser
 *     FormatTypeParser
 *
 * Determines the type of a compiled number format from its first section.
 */
final class FormatTypeParser extends BaseFormatParser {

    /**
     * Constructor
     *
     * @param	aOwner3	A back reference to owner class
     */
    private FormatTypeParser(FormatContext aOwner3) {
        // The base class's one-argument constructor is private, so its byte-argument constructor
        // is called.
        super(aOwner3, (byte) 0);
        owner3 = aOwner3;
    }

    public FormatTypeParser(FormatContext aOwner3, byte unused) {
        this(aOwner3);
    }

    /**
     * Get format type for given format data
     *
     * @return	int type
     */
    public final int getFormatType(byte[] aData) {
        int count;
        // Returned when no deciding code is met or when parsing throws.
        int format_type = 16777216;

        try {
            parser.setBuffer(aData);
            parser.readByte(); // technical id
            int formatCount = parser.readByte(); // formats count
            // A count of zero or less makes readHeader throw, and the catch below turns that into
            // the default type.
            readHeader(formatCount, 0);

            // parse meta info of the first section
            while (parser.position < end) {
                byte code = parser.readByte();
                boolean flag1;
                boolean flag2;

                // Code 0 ends the scan early, leaving the default type.
                if (code == 0) {
                    break;
                }

                if (code == 5) { // date time
                    byte flags = parser.readByte();
                    flag1 = BinaryTextStream.hasFlag2(flags);
                    flag2 = BinaryTextStream.hasFlag4(flags);

                    if (flag1 == true) {
                        format_type = flag2 == true ? 67108868 : 67108865;
                    } else {
                        format_type = flag2 == true ? 67108866 : 67108864;
                    }

                    break;
                } else if (code == 2) {
                    format_type = BinaryTextStream.hasFlag1(parser.readByte()) == true ? 33685248 : 33619968;
                    break;
                } else if (code == 3) {
                    format_type = 50266112;
                    break;
                } else if (code == 4) {
                    format_type = BinaryTextStream.hasFlag1(parser.readByte()) == true ? 33881856 : 33816576;
                    break;
                } else if (code == 1) {
                    format_type = 134217728;
                    break;
                } else if (code == 6) {
                    // Codes that do not decide the type have their operands skipped so the next
                    // read lands on a code. 43, 44 and 46 carry a count byte followed by that many
                    // two-byte units, and 45 carries two such lists. Any other code is read with
                    // no operand.
                    parser.skip(9); // 1 byte & 8 bytes
                } else if (code == 43 || code == 44) {
                    count = parser.readUnsignedByte();
                    parser.skip(count * 2); // count * 2 bytes
                } else if (code == 45) {
                    count = parser.readUnsignedByte();
                    parser.skip(count * 2);
                    count = parser.readUnsignedByte();
                    parser.skip(count * 2);
                } else if (code == 46) {
                    count = parser.readUnsignedByte();
                    parser.skip(count * 2);
                } else if (code == 47) {
                    parser.skip(1);
                } else if (code == 42 || code == 41) {
                    parser.skip(2);
                } else if (code == 40) {
                    parser.skip(4); // color
                }
            }
        } catch (Exception ignored) {
        }

        return format_type;
    }
    FormatContext owner3;
}
