package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.EncodedPath;

/**
 * Little-endian reads within the current BIFF record, as RecordReader and BiffStringReader do
 * them; the records parse themselves through it.
 */
public interface BiffDataReader {

    int readByte();

    int readShort();

    int readShort(int index);

    int readInt();

    double readDouble();

    void skip(int n);

    int getPos();

    void setPos(int offset);

    byte[] getRecord();

    int getRecordLength();

    int readRow();

    int readCol();

    /** An 8-bit string whose length is the record's next byte. */
    String readString();

    /** An 8-bit string of length bytes. */
    String readString(int length);

    /** A string of length characters whose option byte follows. */
    String readUnicode(int length);

    /** A string whose length (a short) and option byte follow. */
    String readUnicode();

    /** A string of length characters whose option byte follows, with its rich-text and extended data. */
    EncodedPath readEncodedUnicode(int length);

    /** A string of length characters with its rich-text and extended data, as the option byte says. */
    EncodedPath readEncodedUnicode(int length, int unicodeFlag);
}
