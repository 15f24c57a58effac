/*
 * Parses a SUPBOOK record into a ReferenceTable sized by the sheet count. A 16-bit marker, read by
 * the position-taking readShort, is compared with two fixed values to sort the record into
 * internal references, add-in functions, or neither. For neither, the encoded path and the sheet
 * names are read and stored in the table, and the table is marked linked when the path begins with
 * "Analysis". The table is added to the book's sheetTable only when the count is positive;
 * otherwise supBook is set back to null.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.EncodedPath;
import com.tf.spreadsheet.doc.ReferenceTable;

/**
 * SUPBOOK record: a workbook supplying external references.
 */
public final class SupBookRecord extends BiffRecord {

    public ReferenceTable supBook;
    private boolean internalReferences;
    private boolean addInFunctions;
    private EncodedPath virtualPath;
    private String[] sheetNames;
    private int tabCount = 0;

    public SupBookRecord(BiffReader r) {
        super(r);
    }

    @Override
    public final void parse() {
        final BiffReader reader = this.getReader();
        this.tabCount = reader.readShort();
        this.supBook = new ReferenceTable(reader.getBook(), this.tabCount);

        // marker of internal references or add-in functions
        int sig = reader.readShort(reader.getPos());
        this.internalReferences = sig == 0x0401;
        this.addInFunctions = sig == 0x3a01;

        boolean link = false;

        // Each sheet name may be at most 31 characters. A longer one throws a RuntimeException,
        // which stops the parse before the table is registered.
        if (!(this.internalReferences || this.addInFunctions)) {
            int len = reader.readShort();
            int grbit = reader.readByte();

            this.virtualPath = reader.readEncodedUnicode(len, grbit);

            sheetNames = new String[tabCount];

            for (int i = 0; i < tabCount; i++) {
                int l = reader.readShort();

                if (l > 31) {
                    throw new RuntimeException();
                }
                sheetNames[i] = reader.readUnicode(l);
            }

            String s = virtualPath.name;

            // A path must be longer than 8 characters, so exactly "Analysis" does not set the link
            // flag.
            if ((s != null) && (s.length() > 8) && (s.substring(0, 8).equals("Analysis"))) {
                link = true;
            }
        }

        final ReferenceTable t = supBook;

        t.lazy = this.internalReferences;
        t.dirty = this.addInFunctions;
        t.linked = link;

        // Names and source are copied only for an external workbook. For the other two kinds they
        // stay unset on the table.
        if (!t.lazy && !t.dirty) {
            t.setNames(sheetNames);
            t.source = this.virtualPath;
        }

        // When the count is zero the table is not registered, and supBook becomes null, so callers
        // see no table.
        if (tabCount > 0) {
            reader.getBook().sheetTable.add(t);
        }
        else {
            supBook = null;
        }

    }

    @Override
    public String toString() {
        // The count, path and names are shown only for an external workbook. For the other kinds
        // only the kind is printed.
        StringBuffer sb = new StringBuffer("[SUPBOOK]\n");

        if (this.internalReferences) {
            sb.append("    Internal references\n");
        }

        if (this.addInFunctions) {
            sb.append("    Add-in functions\n");
        }

        if (!this.internalReferences && !this.addInFunctions) {
            sb.append("    Ctabs = ").append(this.tabCount).append('\n');
            if (this.virtualPath != null) {
                sb.append("    StVirtPath = ").append(this.virtualPath.toString()).append('\n');
            }
            if (sheetNames != null) {
                for (int i = 0; i < this.sheetNames.length; i++) {
                    sb.append("    ").append(this.sheetNames[i]).append('\n');
                }
            }
        }
        sb.append("[/SUPBOOK]\n");

        return sb.toString();

    }
}
