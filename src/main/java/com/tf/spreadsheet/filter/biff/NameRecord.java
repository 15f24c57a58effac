/*
 * Parses a defined-name record into public fields that the caller reads after parse. It reads the
 * fixed header, keeping the larger of the two sheet indexes, then reads the name as a byte string
 * in BIFF7 and as Unicode otherwise. When the formula size is positive, the bytes left in the
 * record buffer from the current read position are copied into extraData, limited to what the
 * buffer holds. The offsets the caller uses are set alongside that copy.
 */
package com.tf.spreadsheet.filter.biff;

/**
 * Biff 5 Name record
 * 
 */
public final class NameRecord extends BiffRecord {

    public String name;

    public int flags;

    private int shortcutKey = 0;
    private int nameLength = 0;

    public int formulaSize = 0;
    public int externalSheetIndex = 0;

    private int sheetTab = 0;
    private int menuTextLength = 0;
    private int descriptionLength = 0;
    private int helpTopicLength = 0;
    private int statusTextLength = 0;

    public byte[] formula;

    public byte[] extraData;
    public int extraDataSize;
    public int extraDataOffset;

    public int formulaOffset;

    public NameRecord(BiffReader reader) {
        super(reader);
    }

    @Override
    public final void parse() {
        final BiffReader reader = getReader();

        this.flags = reader.readShort();

        this.shortcutKey = reader.readByte();
        this.nameLength = reader.readByte();
        this.formulaSize = reader.readShort();
        this.externalSheetIndex = reader.readShort();

        this.sheetTab = reader.readShort();

        // For example, externalSheetIndex 0 and sheetTab 2 leave 2. When the values are equal or
        // the tab index is smaller, the read value stays.
        if (sheetTab > externalSheetIndex) this.externalSheetIndex = sheetTab;

        this.menuTextLength = reader.readByte();
        this.descriptionLength = reader.readByte();
        this.helpTopicLength = reader.readByte();
        this.statusTextLength = reader.readByte();

        this.name = (reader.isBiff7()) ? reader.readString(nameLength) : reader
                .readUnicode(nameLength);

        if (this.formulaSize > 0) {
            // This is the raw record buffer, and pos is the read position just after the name, so
            // the copy starts at the formula bytes.
            byte[] buf = reader.getRecord();

            final int pos = reader.getPos();

            // For example, a record length of 40 with text lengths 0, 0, 0 and 5 gives 35.
            this.extraDataSize = reader.getRecordLength() - menuTextLength - descriptionLength
                    - helpTopicLength - statusTextLength;

            // Limits the copy to the bytes left in the buffer so arraycopy cannot run past its
            // end. For example, a buffer of 100 bytes, pos 30 and a computed 80 gives 70. A null
            // buffer or negative position gives 0 and an empty array.
            final int available = (buf == null || pos < 0) ? 0 : Math.max(0, buf.length - pos);
            this.extraDataSize = Math.max(0, Math.min(this.extraDataSize, available));

            this.extraData = new byte[extraDataSize];
            if (extraDataSize > 0) {
                System.arraycopy(buf, pos, extraData, 0, extraDataSize);
            }

            // For example, formulaSize 11 gives formulaOffset 9, and extraDataOffset is always 2.
            // If formulaSize is 0 or less, both offsets stay 0 and extraData stays null.
            this.formulaOffset = formulaSize - 2;
            this.extraDataOffset = 2;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("[NAME]\n");
        sb.append("    Name = ").append(this.name).append("\n");
        sb.append("    grbit = ").append(this.flags).append("\n");
        sb.append("    chKey = ").append(this.shortcutKey).append("\n");
        sb.append("    cch = ").append(this.nameLength).append("\n");
        sb.append("    cce = ").append(this.formulaSize).append("\n");
        sb.append("    ixals = ").append(this.externalSheetIndex).append("\n");
        sb.append("    itab = ").append(this.sheetTab).append("\n");
        sb.append("    cchCustMenu = ").append(this.menuTextLength).append("\n");
        sb.append("    cchDescription = ").append(this.descriptionLength).append("\n");
        sb.append("    cchHelptopic = ").append(this.helpTopicLength).append("\n");
        sb.append("    cchStatustext = ").append(this.statusTextLength).append("\n");
        sb.append("    rgch = ").append(this.name).append("\n");
        sb.append("    rgce = ").append(this.formula).append("\n");
        sb.append("[/NAME]\n");
        return sb.toString();
    }

}
