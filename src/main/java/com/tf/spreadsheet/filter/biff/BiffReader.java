package com.tf.spreadsheet.filter.biff;

import com.tf.common.framework.context.ContextKey;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.filter.BiffDataReader;
import com.tf.spreadsheet.filter.FormulaTokens;

import java.io.IOException;

/**
 * Reader that gives the records access to the workbook and its parsing helpers.
 */
public interface BiffReader extends BiffDataReader {
    public Spreadsheet getBook();

    public boolean isBiff7();

    public Sheet getSheet();

    public FormulaTokens getFormatMgr();

    public BiffFormulaParser getFormulaParser();

    public BiffFormulaParser getExternFormulaParser();

    public void setUnsupport(ContextKey key);

    public void addName(String name, byte[] formula, int extraDataOffset, int extraDataSize,
            boolean local);

    /** A string of the given length, two bytes a character when isHighByte is set. */
    public ExternalNameRef readString(boolean isHighByte, int length) throws IOException;

    /** A single-byte string of the given length in the given charset. */
    public String readString(int length, String charset);
}
