package com.tf.spreadsheet.doc;

/**
 * One cell's value and format index, as a row ({@link Row}) holds it. The value kinds are the
 * {@link FormulaToken} subclasses; {@link #getType()} tells them apart (0 blank, 1 number,
 * 2 text, 3 boolean, 4 error, -1 empty text).
 */
public interface Cell
{
    Object getValue(Spreadsheet workbook);

    String getText(Spreadsheet workbook);

    String getDisplayString(Spreadsheet workbook);

    String getDisplayText(Spreadsheet workbook, boolean sorting);

    /** The characters shown for this cell, with its number format applied. */
    char[] getChars(Spreadsheet workbook);

    short getType();

    boolean isNull();

    boolean isBlank();

    boolean isText();

    boolean isNumeric();

    boolean isReference();

    boolean isEmptyText();

    boolean isArray();

    boolean isError();

    boolean isBoolean();

    boolean isFormula();

    boolean isEmpty();

    double getNumber();

    int getInt();

    byte getByte();

    boolean getBoolean();

    short getFormatIndex();

    void setFormatIndex(short format);

    void setValueByte(Spreadsheet book, byte value, short format);

    void setDoubleValue(Spreadsheet book, double value, short format);

    void setIntValue(Spreadsheet book, int value, short format);

    void setContent(Spreadsheet book, ExternalNameRef string, short format);

    /** The rich text a cell holds, or null. */
    ExternalNameRef getContent();

    void setBooleanValue(Spreadsheet book, boolean value, short format);

    void setBytesValue(Spreadsheet book, byte[] value, String text, short format);

    Object clone();
}
