/*
 * Reads a number-format record: a 16-bit index, then the format string, which is a plain string in
 * BIFF7 and a Unicode string with a 16-bit length otherwise. The string is compiled by the book's
 * defaultFormat into a FormatEntry, which is stored in the shared map under the index.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.format.FormatException;

import java.util.HashMap;

/**
 * Biff8 Format entry
 * 
 */

public final class FormatNameRecord extends BiffRecord {

    private HashMap<Integer, FormatEntry> formats;

    public FormatNameRecord(BiffReader reader, HashMap<Integer, FormatEntry> formats) {
        super(reader);
        this.formats = formats;
    }

    @Override
    public final void parse() {
        final BiffReader reader = getReader();

        final int ifnt = reader.readShort();
        final String fmt;

        // A BIFF7 string carries its own length. Otherwise the 16-bit count is read first and
        // passed in.
        if (reader.isBiff7()) {
            fmt = reader.readString();
        } else {
            final int bytelen = reader.readShort();

            fmt = reader.readUnicode(bytelen);
        }

        FormatEntry e = new FormatEntry();
        // If compiling throws, the error is logged and the entry is still stored, without its
        // contents. A repeated index replaces the earlier entry.
        try {
            e.setContents(fmt, reader.getBook().defaultFormat.compileOrEmpty(fmt));

            if (DebugLog.isDebugEnabled()) System.out.println("index = " + ifnt + " :: FormatRecord.parse() " + fmt);
        } catch (FormatException err) {
            TFLog.error(TFLog.Category.CALC, err.getMessage(), err);
        }

        formats.put(ifnt, e);
    }

}
